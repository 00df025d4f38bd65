package com.obvadex.sdk.common.c;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.obvadex.sdk.common.core.AppContext;

import java.math.BigDecimal;

/**
 * Amount text, screen metrics, device information and installed-package checks. Everything
 * uses the application context from AppContext unless a Context is passed.
 */
public class DeviceUtil {

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Fen to yuan text with two decimals: 600 gives "6.00", 1234 gives "12.34".
     */
    public static String format(int fen) {
        // valueOf gives scale 0 and movePointLeft(2) raises it to 2, so 600 becomes 6.00 and
        // setScale(2) never has to round. A negative amount works the same way: -5 gives "-0.05".
        // toPlainString keeps exponent notation out of the text.
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * Screen size in pixels as {width, height}, from the display metrics.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The app's label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        // Any failure while reading the label gives "", including a missing package.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    /** Manufacturer and model, e.g. "Xiaomi MI 8". */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Android release, e.g. "Android 9". */
    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Screen size as "width*height". */
    public static String getResolution() {
        int[] size = getScreenSize();
        return size[0] + "*" + size[1];
    }

    /** Memory currently available to apps, as readable text (e.g. "1.20 GB"). */
    public static String getAvailableMemory() {
        Context context = AppContext.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // availMem is in bytes. formatFileSize turns it into locale-aware text.
        return Formatter.formatFileSize(context, memoryInfo.availMem);
    }

    /** The device's ANDROID_ID, or "" when there is none. */
    public static String getMachineCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString returns null when the value is unset.
        return id == null ? "" : id;
    }

    /**
     * True when pkg is installed with a version code of at least minVersionCode.
     */
    @SuppressWarnings("deprecation")
    public static boolean isPluginInstalled(String pkg, int minVersionCode) {
        PackageInfo info = getPackageInfo(pkg);
        // versionCode is the deprecated int code, hence the suppression. A missing package fails
        // the check whatever minVersionCode is.
        return info != null && info.versionCode >= minVersionCode;
    }

    /** True when pkg is installed. */
    public static boolean isAppInstalled(String pkg) {
        return getPackageInfo(pkg) != null;
    }

    private static PackageInfo getPackageInfo(String pkg) {
        // A null or empty name counts as not installed, without asking PackageManager.
        if (pkg == null || pkg.length() == 0) {
            return null;
        }
        try {
            // Needs AppContext.init to have run, since getContext is null before that.
            // NameNotFoundException is the only "not installed" signal.
            return AppContext.getContext().getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
