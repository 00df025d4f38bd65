/*
 * Sends a single cmd 111 entry with the phone and the RSA-encrypted SMS code. It stores the
 * returned user info through AuthRequest's setter and leaves other commands to AuthRequest.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Binds a phone to the logged-in account with an SMS code (cmd 111). The reply is the updated
 * user info.
 */
public class BindPhoneRequest extends AuthRequest {

    public BindPhoneRequest bindPhone(String phone, String code) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 111);
        params.put("phone", phone == null ? "" : phone);
        // An empty code or a missing key sends an empty smscode.
        params.put("smscode", RSAUtil.getRSAEncrypt(code));
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        if (cmd == 111) {
            // Unlike AuthRequest's login branch, empty data here sets success to false.
            UserInfo info = TextUtils.isEmpty(dataJsonStr) ? null : parseUserInfo(dataJsonStr);
            setUserInfo(info);
            setSuccess(info != null);
            return info != null;
        }
        return super.onResponse(cmd, dataJsonStr, message);
    }
}
