/*
 * Handles one reply entry per call according to its command. A login entry with data sets userInfo
 * and the request's success, while config and pay-type entries only update shared state in
 * SdkConfigManager and PayState. Subclasses reuse parseUserInfo and BaseUrlProvider and pass
 * unknown commands back here.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.pay.entity.PayTypeInfo;
import com.obvadex.sdk.common.pay.state.PayState;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.server.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the login requests that batch a login command (102/103) with game config (802) and the
 * pay-type list (208). Only the login reply decides success.
 */
public abstract class AuthRequest extends BaseRequest {

    private UserInfo userInfo;

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // A login entry with empty data skips every branch and returns true, with success left
        // unchanged.
        if ((cmd == 102 || cmd == 103) && !TextUtils.isEmpty(dataJsonStr)) {// 登录
            UserInfo info = parseUserInfo(dataJsonStr);
            setUserInfo(info);
            setSuccess(info != null);
            return info != null;
        } else if (cmd == 802 && !TextUtils.isEmpty(dataJsonStr)) {// 获取配置信息
            // Stores the text as it is; ConfigRequest instead reports parseConfig's result.
            SdkConfigManager.setConfig(dataJsonStr);
        } else if (cmd == 208 && !TextUtils.isEmpty(dataJsonStr)) {// 获取支付列表
            try {
                JSONObject jsonObj = new JSONObject(dataJsonStr);
                // A missing list key throws before any of the three setters runs; isrebate and
                // isvip default to 0.
                PayState.setPayTypes(PayTypeInfo.parsePayTypeList(jsonObj.getString("list")));
                PayState.setRebateState(jsonObj.optInt("isrebate"));
                PayState.setOpenVip(jsonObj.optInt("isvip"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached by every entry except a login with data, including unknown commands.
        return true;
    }

    /** Parses a UserInfo reply; null when it cannot be read. */
    protected static UserInfo parseUserInfo(String dataJsonStr) {
        try {
            return UserInfo.parse(dataJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    protected void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
