package com.obvadex.union.core;

import com.obvadex.framework.FwManager;

/**
 * The union layer's own init, run by SdkState.initSdk before the plugins start.
 */
class InitHelper {

    private InitHelper() {
    }

    /** The union's toasts are the framework's, which need the app context. */
    static void init() {
        // SdkState must already hold the app context when this runs.
        FwManager.init(SdkState.getAppContext());
    }
}
