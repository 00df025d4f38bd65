package com.obvadex.union.util;

/**
 * The union layer's toasts: the framework's ToastUtil.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String msg) {
        // The framework's toast needs FwManager.init, done in InitHelper, before the first call.
        com.obvadex.framework.utils.ToastUtil.show(msg);
    }
}
