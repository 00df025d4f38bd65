package com.obvadex.sdk.common.c;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directory prefixes used by the SDK. They depend on the Context, so they are filled by
 * init (called from ActionHelper.init) and stay null until then. All end in "/" except dataDir,
 * to which callers add "/" themselves.
 */
public class PathConfig {

    /** Public pictures folder for saved screenshots (quick register). */
    public static String IMAGE_DIR;
    /** Apks unpacked from a plugin package. */
    public static String apkDir;
    /** Data files unpacked from a plugin package (no trailing "/"). */
    public static String dataDir;
    /** Account files in the app's internal storage. */
    public static String internalUserDir;
    /** Account files on the SD card. */
    public static String sdUserDir;
    /** Downloaded pay plugins. */
    public static String pluginDir;

    /**
     * Computes every directory from the context. A null context leaves the fields unchanged.
     */
    @SuppressWarnings("deprecation")
    public static void init(Context context) {
        // Only a non-null context assigns the fields. Calling init again recomputes all six.
        // Nothing here creates the directories; these are path strings only.
        if (context == null) {
            return;
        }
        // External base: the app's own external files dir, or the SD card root when it is missing.
        File externalBase = context.getExternalFilesDir(null);
        if (externalBase == null) {
            // getExternalFilesDir returns null when shared storage is unavailable. The fallback
            // keeps every external path non-null.
            externalBase = Environment.getExternalStorageDirectory();
        }
        String external = externalBase.getAbsolutePath();

        // The internal path sits under the app's own files dir, so it is usable without external
        // storage.
        internalUserDir = context.getFilesDir().getAbsolutePath() + "/egame/user/";
        sdUserDir = external + "/egame/user/";
        dataDir = external + "/egame/data";
        apkDir = external + "/egame/apk/";
        pluginDir = external + "/egame/plugin/";
        // Unlike the other external paths, this is the shared public pictures folder, not the
        // app's own external dir.
        IMAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/egame/";
    }
}
