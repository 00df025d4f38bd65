package com.obvadex.framework;

import android.app.Application;
import android.content.Context;

import com.obvadex.framework.helper.ActivityHolder;

/**
 * Holds the application Context for the framework classes and hooks up activity tracking.
 */
public class FwManager {

    private static Context appContext;
    private static boolean callbacksRegistered;

    private FwManager() {
    }

    /**
     * Stores the application context; on an Application it also registers ActivityHolder so the
     * current activity can be looked up later. Safe to call more than once.
     */
    public static synchronized void init(Context context) {
        // A null context is ignored and the earlier stored context is kept.
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        appContext = app != null ? app : context;
        // Registers at most once per process, and only for an Application. A later init with a
        // different Application does not register again.
        if (!callbacksRegistered && appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
            callbacksRegistered = true;
        }
    }

    /**
     * Null until init has been called with a non-null context.
     */
    public static Context getContext() {
        return appContext;
    }
}
