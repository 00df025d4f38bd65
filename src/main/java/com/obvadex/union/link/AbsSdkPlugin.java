package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.core.SdkState;

/**
 * Base of a union plugin: maps the union calls onto one SDK. It reads the settings and the current
 * user and activity from SdkState and hands login and pay results to the game's listeners there.
 */
public abstract class AbsSdkPlugin {

    private final Context context;

    /**
     * The context is kept for the plugin's whole life, and getContext returns it unchanged.
     */
    public AbsSdkPlugin(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Called from the Application's onCreate. */
    public abstract void onApplicationCreate(Application application);

    /** Called by SdkState.initSdk once the config is read. */
    public void onUSDKInit() {
    }

    public abstract void login(Activity activity);

    /** Forgets the current user and tells the game's OnLogoutListener. */
    public void logout(Activity activity) {
        // The user is cleared before the listener runs, so inside onLogout the game already sees
        // no current user.
        SdkState.setCurrentUser(null);
        OnLogoutListener listener = SdkState.getLogoutListener();
        // Like every notify below, this does nothing when the game set no listener.
        if (listener != null) {
            listener.onLogout();
        }
    }

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void exit(Activity activity, RoleInfo info, OnExitListener listener);

    /**
     * The plugin's own pay data for PayHelper; null (the default) lets PayHelper ask the server
     * through PayDataRequest.
     */
    public PayResponse requestPayData(PayInfo payInfo) {
        return null;
    }

    public String getSdkId() {
        // The simple class name, so renaming the class changes the id, and equal names in
        // different packages give equal ids.
        return getClass().getSimpleName();
    }

    /** The manifest's eg_extra. */
    public String getSDKParams() {
        // A null config gives "". A config whose extra was never set gives null.
        return SdkState.getConfig() != null ? SdkState.getConfig().getExtra() : "";
    }

    /**
     * These read SdkState at call time rather than at construction, so they see settings read
     * after the plugin was built.
     */
    protected long getAppId() {
        return SdkState.getAppId();
    }

    protected String getAppKey() {
        return SdkState.getAppKey();
    }

    protected int getOrientation() {
        return SdkState.getOrientation();
    }

    protected Activity getCurrentActivity() {
        return SdkState.getCurrentActivity();
    }

    protected void setCurrentUser(UserInfo userInfo) {
        SdkState.setCurrentUser(userInfo);
    }

    protected void notifyLoginSuccess(UserInfo userInfo) {
        OnLoginListener listener = SdkState.getLoginListener();
        if (listener != null) {
            listener.onLoginSuccess(userInfo);
        }
    }

    protected void notifyLoginFailed(String errorMsg) {
        OnLoginListener listener = SdkState.getLoginListener();
        if (listener != null) {
            listener.onLoginFailed(errorMsg);
        }
    }

    protected void notifyPaySuccess() {
        OnPayListener listener = SdkState.getPayListener();
        if (listener != null) {
            listener.onPaySuccess();
        }
    }

    protected void notifyPayFailed(String errorMsg) {
        OnPayListener listener = SdkState.getPayListener();
        if (listener != null) {
            listener.onPayFailed(errorMsg);
        }
    }

    protected void notifyPayCancel() {
        OnPayListener listener = SdkState.getPayListener();
        if (listener != null) {
            listener.onPayCancel();
        }
    }

    /**
     * What the server (or the plugin) answered for a pay: the pay data, the server order id, the
     * ext and the flag message.
     */
    public static class PayResponse {
        /**
         * Immutable: every field is set once, in the constructor.
         */
        private final boolean success;
        private final String payData;
        private final String orderId;
        private final String ext;
        private final String flagMsg;

        public PayResponse(boolean success, String payData, String orderId, String ext, String flagMsg) {
            this.success = success;
            this.payData = payData;
            this.orderId = orderId;
            this.ext = ext;
            this.flagMsg = flagMsg;
        }

        /**
         * PayDataRequest sets success only with a non-empty order id. A plugin's own answer sets
         * success and the order id separately.
         */
        public boolean isSuccess() {
            return success;
        }

        public String getPayData() {
            return payData;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getExt() {
            return ext;
        }

        public String getFlagMsg() {
            return flagMsg;
        }
    }
}
