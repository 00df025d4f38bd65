/*
 * Logs in with a saved user name and token, and on failure clears the token stored for that user.
 * login sends commands 103, 802 and 208 in one batch and records the name and id. onError later
 * uses them to pick and check the stored UserInfo, so login must run before any error is handled.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.common.user.UserFileStore;
import com.obvadex.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class CachedTokenLoginRequest extends AuthRequest {

    private String userId;

    private String userName;

    private boolean loginFailed;

    public boolean isLoginFailed() {
        return loginFailed;
    }

    /**
     * 登录
     */
    public CachedTokenLoginRequest login(String userName, String token, String uid) {
        this.userName = userName;
        this.userId = uid;

        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 103);
        // userName must be non-null, since Hashtable.put throws NullPointerException on a null
        // value.
        params.put("username", userName);
        params.put("token", RSAUtil.getRSAEncrypt(token));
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

    @Override
    protected void onError(int cmd, String msg) {

        setMessage(msg);
        loginFailed = true;

        UserInfo userInfo = null;
        // A non-empty uid selects that stored user; otherwise the current user is loaded.
        if (!TextUtils.isEmpty(userId)) {
            userInfo = UserFileStore.loadUserById(userId);
        } else {
            userInfo = UserFileStore.loadCurrentUser();
        }

        // 登录失败时清除已保存用户的凭证
        if (userInfo != null && userName != null && userName.equals(
                userInfo.getUserName())) {
            // Reached only when the stored name equals the one used in login. Logging in as user A
            // while the loaded record belongs to user B leaves B's token intact, and a null
            // userName skips this step too.
            userInfo.setToken("");
            UserFileStore.saveUser(userInfo);
        }
    }
}
