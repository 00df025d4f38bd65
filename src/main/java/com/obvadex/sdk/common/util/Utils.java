package com.obvadex.sdk.common.util;

import com.obvadex.sdk.common.c.AmountFormatter;

/**
 * Misc helpers; the work is done in AmountFormatter.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isAppInstalled(String pkg) {
        return AmountFormatter.isAppInstalled(pkg);
    }
}
