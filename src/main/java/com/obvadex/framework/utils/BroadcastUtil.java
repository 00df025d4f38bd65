/*
 * Sends and registers SDK broadcasts inside the app's own process. Each call fetches the
 * LocalBroadcastManager afresh from FwManager's context. Every method quietly does nothing when
 * that context or an argument is null, so a caller gets no sign that a broadcast or registration
 * was dropped.
 */
package com.obvadex.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.obvadex.framework.FwManager;

/**
 * In-process broadcasts of the SDK's own actions, through LocalBroadcastManager on the app context.
 */
public class BroadcastUtil {

    private BroadcastUtil() {
    }

    private static LocalBroadcastManager manager() {
        Context context = FwManager.getContext();
        // Null until FwManager holds a context, and each public method below treats that as a
        // no-op.
        return context == null ? null : LocalBroadcastManager.getInstance(context);
    }

    public static void sendBroadcast(Intent intent) {
        LocalBroadcastManager lbm = manager();
        if (lbm != null && intent != null) {
            lbm.sendBroadcast(intent);
        }
    }

    /** Registers one receiver for every action of the filter. */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager lbm = manager();
        if (lbm != null && receiver != null && filter != null) {
            lbm.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager lbm = manager();
        if (lbm != null && receiver != null) {
            lbm.unregisterReceiver(receiver);
        }
    }
}
