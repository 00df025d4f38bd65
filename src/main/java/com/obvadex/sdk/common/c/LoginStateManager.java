package com.obvadex.sdk.common.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvadex.sdk.common.core.AppContext;

/**
 * Login and message state kept across launches in the SharedPreferences file
 * "egame_login_state". Each getter/setter pair uses one key.
 */
public class LoginStateManager {

    private static final String PREFS_NAME = "egame_login_state";

    private static final String KEY_READ_MSG_ID_ONE = "read_msg_id_1";
    private static final String KEY_READ_MSG_ID_TWO = "read_msg_id_2";
    private static final String KEY_READ_MSG_ID_THREE = "read_msg_id_3";
    private static final String KEY_LOGOUT = "is_logout";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_MSG_READ_TIME = "msg_read_time";
    private static final String KEY_SYS_MSG_READ_TIME = "sys_msg_read_time";
    /**
     * These key strings are the stored format. Renaming one makes values saved earlier unreadable.
     */
    private static final String KEY_LATEST_USER_FILE = "latest_user_file";

    private static LoginStateManager instance;

    private LoginStateManager() {
    }

    /**
     * synchronized makes the lazy creation happen once across threads. The instance keeps no
     * fields; every value lives in the prefs file.
     */
    public static synchronized LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    /** Opened on each use so the application context only has to exist by then. */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Id of the last read push message of type 1 (0 when none). */
    public int getReadMsgIdTypeOne() {
        return prefs().getInt(KEY_READ_MSG_ID_ONE, 0);
    }

    public void setReadMsgIdTypeOne(int msgId) {
        // apply() writes to disk in the background, but the in-memory map changes at once, so a
        // getter called right after already sees the new value.
        prefs().edit().putInt(KEY_READ_MSG_ID_ONE, msgId).apply();
    }

    /** Id of the last read push message of type 2 (0 when none). */
    public int getReadMsgIdTypeTwo() {
        return prefs().getInt(KEY_READ_MSG_ID_TWO, 0);
    }

    public void setReadMsgIdTypeTwo(int msgId) {
        prefs().edit().putInt(KEY_READ_MSG_ID_TWO, msgId).apply();
    }

    /** Id of the last read push message of type 3 (0 when none). */
    public int getReadMsgIdTypeThree() {
        return prefs().getInt(KEY_READ_MSG_ID_THREE, 0);
    }

    public void setReadMsgIdTypeThree(int msgId) {
        prefs().edit().putInt(KEY_READ_MSG_ID_THREE, msgId).apply();
    }

    /** True after the user logged out, so the next login is not automatic. */
    public boolean isLogout() {
        // Defaults to false, so a fresh install counts as not logged out.
        return prefs().getBoolean(KEY_LOGOUT, false);
    }

    public void setLogout(boolean logout) {
        prefs().edit().putBoolean(KEY_LOGOUT, logout).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /** Time of the newest personal message the user has seen. */
    public void saveMessageReadTime(long time) {
        prefs().edit().putLong(KEY_MSG_READ_TIME, time).apply();
    }

    /** Time of the newest service message the user has seen. */
    public void saveSysMessageReadTime(long time) {
        prefs().edit().putLong(KEY_SYS_MSG_READ_TIME, time).apply();
    }

    /** The time saved by saveSysMessageReadTime, 0 when none. */
    public long getSysMsgTime() {
        // 0 means "never saved"; a caller cannot tell it apart from a saved 0.
        return prefs().getLong(KEY_SYS_MSG_READ_TIME, 0L);
    }

    /** Name of the account file saved last. */
    public void saveLatestUserFile(String fileName) {
        // Passing null removes the key, and the getter then returns null again.
        prefs().edit().putString(KEY_LATEST_USER_FILE, fileName).apply();
    }

    /** The file saved by saveLatestUserFile, null when none. */
    public String getLatestUserFile() {
        return prefs().getString(KEY_LATEST_USER_FILE, null);
    }
}
