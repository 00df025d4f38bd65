/*
 * Sends a phone-and-SMS-code login as command 109 and keeps the user parsed from the reply.
 * requestPhoneLogin builds one parameter table and hands it to the inherited execute with a
 * gateway that points at the configured server. It then returns this same object so the caller can
 * read the outcome. onResponse fills userInfo and the success flag when the reply matches.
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

public class PhoneLoginRequest extends BaseRequest {

    private UserInfo userInfo;

    public PhoneLoginRequest requestPhoneLogin(String phone, String smscode) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 109);
        params.put("phone", phone);
        // Only the SMS code is RSA-encrypted; the phone number is sent as given.
        params.put("smscode", RSAUtil.getRSAEncrypt(smscode));
        requestList.add(params);

        execute(new PhoneLoginGateway(), requestList);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String msg) {

        if (cmd == 109 && !TextUtils.isEmpty(dataJsonStr)) {// 手机验证码登录
            this.setUserInfo(UserInfo.parse(dataJsonStr));
            this.setSuccess(true);
        }
        // Returns true whatever the command or data. A reply with another cmd or empty data leaves
        // success and userInfo untouched.
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class PhoneLoginGateway extends BaseRequestTask {

        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
