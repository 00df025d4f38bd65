/*
 * A mutable holder with no checks: the getters return what the setters stored, null or false until
 * set.
 */
package com.obvadex.union.api;

/**
 * The logged-in user the union layer hands to the game's OnLoginListener.
 */
public class UserInfo {

    private String userId;

    private String userName;

    private String token;

    private boolean newUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the value stored by setToken, though its name differs from the setter's.
     */
    public String getTokenInner() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
