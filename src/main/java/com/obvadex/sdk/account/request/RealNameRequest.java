/*
 * Submits a name and ID number for real-name verification with command 121 and turns the reply's
 * state into the success flag.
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
 * 实名认证请求
 */
public class RealNameRequest extends BaseRequest {

    public RealNameRequest verifyRealName(String name, String idcard) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 121);
        params.put("name", name);
        params.put("idcard", idcard);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // Success means state == 1, so state 0 or 2 gives false. A missing state makes getInt
        // throw; that is only printed, leaving success as it was.
        if (cmd == 121 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                int state = jsonObject.getInt("state");
                setSuccess(state==1);
                // An empty server message does not overwrite a message that is already set.
                if (!TextUtils.isEmpty(message)) {
                    setMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
