package com.obvadex.union.api;

/**
 * The game's login callback of the union layer.
 */
public interface OnLoginListener {

    /**
     * Called after a successful login, with the user's info.
     */
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String errorMsg);
}
