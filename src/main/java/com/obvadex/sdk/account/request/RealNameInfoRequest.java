/*
 * Reads a user's real-name verification record with command 112. queryRealNameInfo sends the user
 * name and the token, the token passed through RSAUtil.getRSAEncrypt. onResponse copies state,
 * name and ID number from the reply into the fields read by the getters.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询实名验证信息
 */
public class RealNameInfoRequest extends BaseRequest {

    private int state;
    private String name;
    private String idcard;

    public RealNameInfoRequest queryRealNameInfo(String userName, String token) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 112);
        params.put("username", userName);
        params.put("token", RSAUtil.getRSAEncrypt(token));
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);

        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        if (cmd == 112 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // Absent keys fall back to 0 or "". A reply of {} therefore gives state 0 with an
                // empty name and idcard, and still counts as success.
                int state = jsonObject.optInt("state");
                String name = jsonObject.optString("name");
                String idcard = jsonObject.optString("idcard");
                setState(state);
                setName(name);
                setIdcard(idcard);
                setSuccess(true);
            } catch (JSONException e) {
                // A malformed reply is only printed: success is not changed and the method still
                // returns true.
                e.printStackTrace();
            }
        }
        return true;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
