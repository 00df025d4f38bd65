package com.obvadex.union.util;

import android.content.Context;

import com.obvadex.union.core.SdkState;

/**
 * The union layer's resource ids, looked up by name in the app's package (like ResourceIds) when
 * a nested class is first used, so SdkState must have its context by then.
 */
public final class Res {

    private Res() {
    }

    private static int id(String name, String type) {
        Context context = SdkState.getAppContext();
        // getIdentifier returns 0 for a missing name, so a missing resource leaves its constant at
        // 0 rather than failing here.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static final class string {
        /**
         * Resolved once, when string is first loaded. A null app context at that moment throws,
         * and the class fails to initialise.
         */
        public static final int pay_failed = id("eg_pay_failed", "string");
        public static final int order_id_empty = id("eg_order_cannot_be_empty", "string");
        public static final int paying = id("eg_paying_and_wait", "string");
    }
}
