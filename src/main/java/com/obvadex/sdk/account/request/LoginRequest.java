package com.obvadex.sdk.account.request;

import com.obvadex.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Token login for an account handed in by the game (cmd 103), batched with config (802) and the
 * pay-type list (208).
 */
public class LoginRequest extends AuthRequest {

    /**
     * @param userName account name
     * @param token    login token, sent RSA-encrypted
     * @param userId   the account's user id; the server identifies the account by name and token,
     *                 so it is not sent
     */
    public LoginRequest login(String userName, String token, String userId) {
        // One batch: login first, then config (802) and pay types (208), which carry no params.
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 103);
        // Hashtable rejects null values, so a null name is sent as "".
        params.put("username", userName == null ? "" : userName);
        params.put("token", RSAUtil.getRSAEncrypt(token));
        paramsArray.add(params);

        Hashtable<String, Object> params2 = new Hashtable<String, Object>();
        params2.put("cmd", 802);
        paramsArray.add(params2);

        Hashtable<String, Object> params3 = new Hashtable<String, Object>();
        params3.put("cmd", 208);
        paramsArray.add(params3);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }
}
