/*
 * Checks whether external storage is mounted with read and write access, and formats the internal
 * data partition's total size in binary units.
 */
package com.obvadex.framework.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * External storage state and internal storage size.
 */
public class SDCardUtil {

    private SDCardUtil() {
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Total size of the internal data partition, e.g. "25.60 GB". */
    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return formatSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    private static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; 27,487,790,694 bytes
        // divides three times to 25.60 GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", size, units[unit]);
    }
}
