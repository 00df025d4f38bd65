package com.obvadex.framework.debug;

import android.util.Log;

/**
 * Debug logging, printed only while {@link #debug} is true.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "obvadex";

    /**
     * Public and mutable, and on by default until a caller sets it to false.
     */
    public static boolean debug = true;

    private LogUtil() {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf makes a null msg print as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
