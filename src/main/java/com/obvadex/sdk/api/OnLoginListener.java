/*
 * Two callbacks that report a login's outcome: success with user name, token and mobileBind, or
 * failure with a result string.
 */
package com.obvadex.sdk.api;

/**
 * 登陆回调接口
 */

public interface OnLoginListener {
    void onLoginSuccess(String userName, String token, int mobileBind);

    void onLoginFailed(String result);
}
