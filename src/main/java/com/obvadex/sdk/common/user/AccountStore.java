package com.obvadex.sdk.common.user;

/**
 * The saved-account list; a thin wrapper over UserFileStore.
 */
public final class AccountStore {

    private AccountStore() {
    }

    public static void save(UserInfo user) {
        UserFileStore.saveUser(user);
    }

    /**
     * Identical to save; both go through UserFileStore.saveUser.
     */
    public static void updateAccount(UserInfo user) {
        UserFileStore.saveUser(user);
    }
}
