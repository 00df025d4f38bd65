/*
 * Shows short toasts by posting their creation to a Handler on the main looper, capturing
 * FwManager's context on the calling thread. Calls with no context, or with a null message, are
 * dropped.
 */
package com.obvadex.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obvadex.framework.FwManager;

/**
 * Short toasts through the app context; safe to call from any thread.
 */
public class ToastUtil {

    /**
     * Built when the class loads and bound to the main looper, so Toast.makeText always runs on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(final String msg) {
        final Context context = FwManager.getContext();
        if (context == null || msg == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(final int resId) {
        final Context context = FwManager.getContext();
        if (context == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
