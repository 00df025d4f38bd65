package com.obvadex.sdk.common.core;

import android.os.Handler;
import android.os.Looper;

import com.obvadex.sdk.api.OnLoginListener;
import com.obvadex.sdk.api.OnPayListener;

/**
 * Runs work on the main thread and delivers login and pay results to the game's listeners stored
 * in AppContext. Each result is posted, so the listener always runs on the main thread; a missing
 * listener is skipped.
 */
public final class MessageUtil {

    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private MessageUtil() {
    }

    public static void post(Runnable r) {
        // Even when called on the main thread, the runnable runs later, never inside the caller's
        // stack.
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        // The delay counts from now on the uptime clock, which does not advance while the device
        // sleeps.
        sHandler.postDelayed(r, delayMillis);
    }

    /**
     * Reports a finished login: the user id, the token the game can check (EGameSDK.initLE) and
     * the server's phone-bind state.
     */
    public static void dispatchLoginSuccess(final String userId, final String token, final int mobileBind) {
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted, so a
                // listener replaced in between is the one called.
                OnLoginListener listener = AppContext.getLoginListener();
                if (listener != null) {
                    listener.onLoginSuccess(userId, token, mobileBind);
                }
            }
        });
    }

    public static void dispatchLoginFailed(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                OnLoginListener listener = AppContext.getLoginListener();
                if (listener != null) {
                    listener.onLoginFailed(msg);
                }
            }
        });
    }

    public static void dispatchPaySuccess(final String orderId) {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = AppContext.getPayListener();
                if (listener != null) {
                    listener.onPaySuccess(orderId);
                }
            }
        });
    }

    public static void dispatchPayFailed(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = AppContext.getPayListener();
                if (listener != null) {
                    listener.onPayFailed(msg);
                }
            }
        });
    }

    /**
     * The pay screen is closing without a result: reported as a cancel.
     */
    public static void notifyPayPageExit() {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = AppContext.getPayListener();
                if (listener != null) {
                    // A cancel carries no order id or message.
                    listener.onPayCancel();
                }
            }
        });
    }
}
