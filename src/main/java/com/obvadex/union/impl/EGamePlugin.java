/*
 * Bridges AbsSdkPlugin to EGameSDK. onUSDKInit builds the SDK config from the base class's app id,
 * key and orientation. login, pay and exit copy union types into the SDK's types and forward them,
 * saving the login activity in SdkState first. Two listener objects turn SDK callbacks into the
 * base class's notify calls, and login success also stores a UserInfo and shows the float view.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.api.OnLoginListener;
import com.obvadex.sdk.api.OnPayListener;
import com.obvadex.sdk.api.SdkConfig;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.core.SdkState;
import com.obvadex.union.link.AbsSdkPlugin;

public class EGamePlugin extends AbsSdkPlugin {
    /**
     * Passed to every EGameSDK.login call; success stores the user before notifying the game.
     */
    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        @Override
        public void onLoginSuccess(String userId, String token, int isAppReg) {
            UserInfo ui = new UserInfo();
            ui.setUserId(userId);
            ui.setToken(token);
            ui.setUserName(UserManager.getUsername());
            // isAppReg equal to 1 marks a new user; any other value does not.
            ui.setNewUser(isAppReg == 1);
            setCurrentUser(ui);
            notifyLoginSuccess(ui); // 通知游戏方登录成功

            // 登录成功后显示悬浮球
            Activity activity = getCurrentActivity();
            // The float view is skipped when there is no current activity or it is finishing.
            if (activity != null && !activity.isFinishing()) {
                EGameSDK.showFloatView(activity);
            }
        }

        @Override
        public void onLoginFailed(String errorMsg) {
            notifyLoginFailed(errorMsg); // 通知游戏方登录失败
        }
    };

    /**
     * Passed to every EGameSDK.pay call; each outcome is logged and forwarded to the matching
     * notify method, with success dropping the order id.
     */
    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPaySuccess(String orderId) {
            Log.d("egame", "支付成功----(订单号=" + orderId + ")");
            notifyPaySuccess();
        }

        @Override
        public void onPayFailed(String errorMsg) {
            Log.d("egame", "支付失败, 错误内容=" + errorMsg);
            notifyPayFailed(errorMsg);
        }

        @Override
        public void onPayCancel() {
            Log.d("egame", "支付取消");
            notifyPayCancel();
        }
    };

    public EGamePlugin(Context context){
        super(context);
    }

    @Override
    public void onUSDKInit() {
        super.onUSDKInit();
        // Taken from the base class; these are passed unchanged, so orientation is already an
        // ActivityInfo constant.
        long appId = getAppId();
        String appKey = getAppKey();
        int orientation = getOrientation();

        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(appId);
        sdkConfig.setAppKey(appKey);
        sdkConfig.setOrientation(orientation);

        // Calls super first, then initializes EGameSDK with the plugin's context.
        EGameSDK.init(this.getContext(), sdkConfig);
    }

    @Override
    public void login(Activity activity) {
        // The float view is shown on this activity once the login succeeds.
        SdkState.setCurrentActivity(activity);
        EGameSDK.login(activity, mOnLoginListener);
    }

    @Override
    public void logout(Activity activity) {
        // Base logout runs before EGameSDK.logout.
        super.logout(activity);
        EGameSDK.logout(activity);
    }

    @Override
    public void pay(Activity activity, PayInfo pi) {
        com.obvadex.sdk.api.PayInfo payInfo = new com.obvadex.sdk.api.PayInfo();
        // Price is converted to the SDK's money by multiplying by 100, e.g. 12 becomes 1200; buy
        // count, order, role, server and currency are copied as is.
        payInfo.setMoney(pi.getPrice() * 100);
        payInfo.setBuyNum(pi.getBuyNum());
        payInfo.setOrderId(pi.getOrderId());
        payInfo.setRoleId(pi.getRoleId());
        payInfo.setRoleName(pi.getRoleName());
        payInfo.setRoleLevel(pi.getRoleLevel());
        payInfo.setServerId(pi.getServerId());
        payInfo.setServerName(pi.getServerName());
        payInfo.setExt(pi.getExt1());
        payInfo.setProductName(pi.getProductName());
        payInfo.setCurrency(pi.getPriceUnitDesc());
        EGameSDK.pay(activity, payInfo, mOnPayListener);
    }

    @Override
    public void exit(Activity activity, RoleInfo info, OnExitListener listener) {
        com.obvadex.sdk.api.RoleInfo roleInfo = new com.obvadex.sdk.api.RoleInfo();
        // A null RoleInfo still sends an empty SDK RoleInfo to EGameSDK.exit.
        if (info != null) {
            roleInfo.setRoleId(info.getRoleId());
            roleInfo.setRoleName(info.getRoleName());
            roleInfo.setRoleLevel(info.getRoleLevel());
            roleInfo.setServerId(info.getServerId());
            roleInfo.setServerName(info.getServerName());
        }

        EGameSDK.exit(activity, roleInfo);
    }

    @Override
    public void onApplicationCreate(Application application) {
    }
}
