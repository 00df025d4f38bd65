package com.obvadex.sdk.common.user;

import com.obvadex.sdk.account.request.ConfigRequest;
import com.obvadex.sdk.account.request.UserInfoRequest;
import com.obvadex.sdk.common.c.LoginStateManager;

/**
 * The logged-in user, kept in memory; persistence goes through UserFileStore. The static getters
 * are null-safe and give "" or 0 when nobody is logged in.
 */
public final class UserManager {

    private static final UserManager sInstance = new UserManager();

    /**
     * Volatile because worker threads set it, for example after a pay query, while the UI thread
     * reads it.
     */
    private static volatile UserInfo sCurrentUser;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return sInstance;
    }

    public static UserInfo getCurrentUser() {
        return sCurrentUser;
    }

    public static UserInfo getUserInfo() {
        return getCurrentUser();
    }

    public static void setCurrentUser(UserInfo user) {
        sCurrentUser = user;
    }

    public static void setUserInfo(UserInfo user) {
        setCurrentUser(user);
    }

    /**
     * Makes the user current and writes it to the account files.
     */
    public static void saveUserInfo(UserInfo user) {
        setCurrentUser(user);
        UserFileStore.saveUser(user);
    }

    public static void saveCurrentUser(UserInfo user) {
        saveUserInfo(user);
    }

    public static boolean isLoggedIn() {
        return sCurrentUser != null;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static String getUsername() {
        // Read once into a local, so a logout on another thread between the checks cannot cause a
        // null dereference.
        UserInfo user = sCurrentUser;
        return user == null || user.getUsername() == null ? "" : user.getUsername();
    }

    public static String getToken() {
        UserInfo user = sCurrentUser;
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    public static String getUserId() {
        UserInfo user = sCurrentUser;
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }

    public static String getPhone() {
        UserInfo user = sCurrentUser;
        return user == null || user.getPhone() == null ? "" : user.getPhone();
    }

    /**
     * The phone only when the account reports it as bound (mobilebind 1), otherwise "".
     */
    public static String getBindPhone() {
        // For example, mobilebind 0 with phone "138..." gives "", while mobilebind 1 gives the
        // phone.
        UserInfo user = sCurrentUser;
        return user == null || user.getMobileBind() != 1 ? "" : getPhone();
    }

    public static String getAvatarUrl() {
        UserInfo user = sCurrentUser;
        return user == null || user.getAvatarUrl() == null ? "" : user.getAvatarUrl();
    }

    public static int getGradeLevel() {
        UserInfo user = sCurrentUser;
        return user == null ? 0 : user.getGradeLevel();
    }

    /**
     * Forgets the current user and marks the state as logged out, so the next login screen does
     * not log the cached account in automatically.
     */
    public static void logout() {
        // The account files are not touched; the saved account stays on the device.
        sCurrentUser = null;
        LoginStateManager.getInstance().setLogout(true);
    }

    /**
     * Refreshes the current user from the server (cmd 117). Blocks; call it off the main thread.
     * The refreshed user keeps the login token and the local saved flag.
     */
    public static void loadUser() {
        UserInfoRequest task = new UserInfoRequest().requestUserInfo(false);
        UserInfo fresh = task.getUserInfo();
        // On failure the current user is left as it was.
        if (task.isSuccess() && fresh != null) {
            // With nobody logged in sCurrentUser is null and nothing is carried over.
            fresh.keepLocalFields(sCurrentUser);
            setCurrentUser(fresh);
        }
    }

    /**
     * The coin balance comes with the user info, so this is the same refresh as loadUser.
     */
    public static void loadBalance() {
        loadUser();
    }

    /**
     * Refreshes the platform config (cmd 802) into SdkConfigManager. Blocks.
     */
    public static void loadConfig() {
        new ConfigRequest().requestConfig();
    }

    /**
     * Applies the coin balance a coin payment reports (cmd 203 "coin" is the balance left after
     * the payment), so the cached balance matches the server without another refresh.
     */
    public void setCoinBalance(double coin) {
        // Nothing happens when nobody is logged in; the value is not stored anywhere else.
        UserInfo user = sCurrentUser;
        if (user != null) {
            user.setCoinBalance(coin);
        }
    }
}
