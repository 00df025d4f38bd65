package com.obvadex.union.util;

/**
 * The union layer's debug log: the framework's LogUtil under the tag "union".
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void debug(String msg) {
        // Every union message goes under the single tag "union", so filtering on it shows only
        // this layer.
        com.obvadex.framework.debug.LogUtil.d("union", msg);
    }
}
