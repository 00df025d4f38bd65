/*
 * Changes a password with command 107 and keeps the UserInfo the server returns. changePassword
 * sends one entry holding the user name and both passwords, each password passed through
 * RSAUtil.getRSAEncrypt. onResponse parses the reply into the userInfo field.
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
 * 修改密码
 */
public class ChangePasswordRequest extends BaseRequest {

    private UserInfo userInfo;

    public ChangePasswordRequest changePassword(String username, String password, String newpassword) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 107);
        params.put("username", username);
        params.put("password", RSAUtil.getRSAEncrypt(password));
        params.put("newpassword", RSAUtil.getRSAEncrypt(newpassword));
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // An empty reply or another command leaves userInfo null and success unset. The parse is
        // not wrapped in a try, so whatever UserInfo.parse throws leaves this method.
        if (cmd == 107 && !TextUtils.isEmpty(dataJsonStr)) {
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
