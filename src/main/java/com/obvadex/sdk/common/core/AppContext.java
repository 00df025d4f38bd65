package com.obvadex.sdk.common.core;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.obvadex.framework.FwManager;
import com.obvadex.sdk.api.OnLoginListener;
import com.obvadex.sdk.api.OnPayListener;
import com.obvadex.sdk.api.SdkConfig;
import com.obvadex.sdk.common.c.ResourceIds;

/**
 * Global SDK state: the application Context, the game's SdkConfig and the game's listeners.
 */
public final class AppContext {

    /**
     * volatile so values written by init on one thread are seen by callers on any other thread.
     */
    private static volatile Context sContext;

    private static volatile SdkConfig sConfig;

    private static volatile boolean sInitialized;

    private static volatile OnLoginListener sLoginListener;

    private static volatile OnPayListener sPayListener;

    private AppContext() {
    }

    /**
     * Stores the application Context and the config, and hands the Context to the framework and
     * to ResourceIds (which must have it before any resource id is read).
     */
    public static void init(Context context, SdkConfig config) {
        // getApplicationContext keeps an Activity from being held for the life of the process.
        // When it returns null, the passed Context is used as is.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        sContext = appContext;
        sConfig = config;
        FwManager.init(appContext);
        ResourceIds.setContext(appContext);
        // Set last, so once isInitialized is true, the Context, config, framework and ResourceIds
        // are all already in place.
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * The application Context, or null before init.
     */
    public static Context getContext() {
        return sContext;
    }

    public static SdkConfig getSdkConfig() {
        return sConfig;
    }

    public static long getAppId() {
        // The volatile field is read once into a local, so the null check and the call see the
        // same config.
        SdkConfig config = sConfig;
        return config == null ? 0L : config.getAppId();
    }

    public static String getAppKey() {
        SdkConfig config = sConfig;
        // A missing config and a null key both give "".
        return config == null || config.getAppKey() == null ? "" : config.getAppKey();
    }

    /**
     * SdkConfig carries no channel, so the channel is always empty.
     */
    public static String getChannelId() {
        return "";
    }

    /**
     * 0 (SCREEN_ORIENTATION_LANDSCAPE) or 1 (SCREEN_ORIENTATION_PORTRAIT); portrait before init.
     */
    public static int getScreenOrientation() {
        SdkConfig config = sConfig;
        // The config's value is returned unchanged; only the pre-init case is fixed to portrait.
        return config == null ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : config.getOrientation();
    }

    public static void setLoginListener(OnLoginListener listener) {
        sLoginListener = listener;
    }

    public static OnLoginListener getLoginListener() {
        return sLoginListener;
    }

    public static void setPayListener(OnPayListener listener) {
        sPayListener = listener;
    }

    public static OnPayListener getPayListener() {
        return sPayListener;
    }
}
