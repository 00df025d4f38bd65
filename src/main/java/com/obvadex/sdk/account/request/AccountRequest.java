/*
 * Asks the server for an account name and password with command 120 and keeps them on the request.
 * requestAccount builds a one-entry batch and hands it to sendRequest with the inner provider,
 * whose base URL comes from ServerConfig. onResponse later parses the reply's JSON and fills the
 * two fields that the getters return.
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
 * 获取账号和密码
 */
public class AccountRequest extends BaseRequest {

    private String username;
    private String password;

    public AccountRequest requestAccount() {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 120);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // A reply for another command, or one with empty data, skips parsing and still returns
        // true, leaving success untouched.
        if (cmd == 120 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // getString throws when a key is absent. A reply lacking "password" therefore
                // jumps to the catch before setUsername runs, so neither field changes.
                String username = jsonObject.getString("username");
                String password = jsonObject.getString("password");
                setUsername(username);
                setPassword(password);
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                setSuccess(false);
                return false;
            }
        }
        return true;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
