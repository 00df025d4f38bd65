/*
 * Logs in with username and password (cmd 102). The same request batches config (802) and the
 * pay-type list (208).
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class PasswordLoginRequest extends AuthRequest {

    /**
     * 账号密码登录
     */
    public PasswordLoginRequest login(final String account, final String pwd, String name, String idNo) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 102);
        // The account is sent as given, with no empty-string default for null.
        params.put("username", account);
        params.put("password", RSAUtil.getRSAEncrypt(pwd));
        // Name and ID number go with the login only when both are non-empty. If just one is given,
        // both are left out.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNo)) {
            params.put("name", name);
            params.put("idcard", idNo);
        }
        paramsArray.add(params);

        Hashtable<String, Object> params2 = new Hashtable<String, Object>();
        params2.put("cmd", 802);
        paramsArray.add(params2);

        Hashtable<String, Object> payTypeParams = new Hashtable<String, Object>();
        payTypeParams.put("cmd", 208);
        paramsArray.add(payTypeParams);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }
}
