/*
 * Sends a real-name submission (cmd 113) and reads a state and a tip back from the reply.
 * verifyIdentity builds one parameter table and sends it with sendRequest to ServerConfig's base
 * URL. It returns this, so the caller can read the results later. onResponse handles only the cmd
 * 113 reply and fills state and tip, which the getters then expose.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.server.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Submits real-name details for a logged-in account (cmd 113). state 1 means the user is forced
 * offline, with tip as the text to show.
 */
public class IdentityVerifyRequest extends BaseRequest {

    /**
     * Stays 0 until a reply with data arrives. optInt also gives 0 when the key is missing.
     */
    private int state;

    private String tip;

    public IdentityVerifyRequest verifyIdentity(String username, String token, String name, String idcard) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 113);
        params.put("username", username == null ? "" : username);
        // Only the token is RSA-encrypted. Null name, username and idcard are sent as empty
        // strings.
        params.put("token", RSAUtil.getRSAEncrypt(token));
        params.put("name", name == null ? "" : name);
        params.put("idcard", idcard == null ? "" : idcard);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // Replies for other commands are reported as handled, and the success flag is left alone.
        if (cmd != 113) {
            return true;
        }
        // An empty data body still counts as success. state and tip then keep their earlier
        // values, which are 0 and null on a new request.
        if (TextUtils.isEmpty(dataJsonStr)) {
            setSuccess(true);
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataJsonStr);
            state = jsonObject.optInt("state");
            tip = jsonObject.optString("tip", "");
            setSuccess(true);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            setSuccess(false);
            return false;
        }
    }

    public int getState() {
        return state;
    }

    public String getTip() {
        return tip;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
