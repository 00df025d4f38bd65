package com.obvadex.sdk.common.util;

import com.obvadex.sdk.common.c.DeviceUtil;

/**
 * Misc helpers; the work is done in DeviceUtil.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Forwards pkg unchanged to DeviceUtil.isAppInstalled and returns its answer.
     */
    public static boolean isAppInstalled(String pkg) {
        return DeviceUtil.isAppInstalled(pkg);
    }
}
