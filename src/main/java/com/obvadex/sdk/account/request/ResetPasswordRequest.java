/*
 * Resets a password with a phone number and SMS code using command 108, and keeps the UserInfo the
 * server returns. resetPassword passes both the new password and the code through
 * RSAUtil.getRSAEncrypt. onResponse parses the reply into userInfo.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 重设密码
 */
public class ResetPasswordRequest extends BaseRequest {

    private UserInfo userInfo;

    public ResetPasswordRequest resetPassword(String phone, String smsCode, String newPwd) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 108);
        params.put("phone", phone);
        params.put("password", RSAUtil.getRSAEncrypt(newPwd));
        params.put("smscode", RSAUtil.getRSAEncrypt(smsCode));
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // With empty data, userInfo stays null and success unset. UserInfo.parse is not wrapped in
        // a try, so its exceptions leave this method.
        if (cmd == 108 && !TextUtils.isEmpty(dataJsonStr)) {
            setUserInfo(UserInfo.parse(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
