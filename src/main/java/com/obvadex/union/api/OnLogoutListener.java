package com.obvadex.union.api;

/**
 * The game's logout callback of the union layer.
 */
public interface OnLogoutListener {

    /**
     * Called when the user is logged out.
     */
    void onLogout();
}
