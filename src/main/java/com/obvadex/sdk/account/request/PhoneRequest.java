/*
 * Fetches the phone number bound to a user with command 106. requestPhone sends one entry holding
 * the user name, and onResponse reads the "phone" key and stores it for getPhone.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询绑定的手机号
 */
public class PhoneRequest extends BaseRequest {

    private String phone;

    public PhoneRequest requestPhone(String username) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 106);
        params.put("username", username);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // Empty data or another command returns true with phone left null and success unset.
        if (cmd == 106 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // getString throws when "phone" is missing, so such a reply marks failure and
                // returns false instead of storing a value.
                String phone = jsonObject.getString("phone");
                setPhone(phone);
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                setSuccess(false);
                return false;
            }
        }
        return true;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
