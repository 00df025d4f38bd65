/*
 * Checks UserFileStore on the internal user folder: a saved user reads back by id, its file does
 * not hold the name in plain text, the last save becomes the current user, and deleting removes
 * that one user's file.
 */
package com.obvadex.sdk.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.c.PathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UserFileStoreTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
    }

    /**
     * A minimal user JSON; the token is "t-" plus the id, so reads can be checked against it.
     */
    private static UserInfo user(String id, String name) {
        return UserInfo.parse("{\"userid\":\"" + id + "\",\"username\":\"" + name + "\",\"token\":\"t-" + id + "\"}");
    }

    @Test
    public void savedUserReadsBackAndIsNotStoredInPlain() throws Exception {
        assertTrue(UserFileStore.saveUser(user("7001", "player7001")));

        UserInfo back = UserFileStore.loadUserById("7001");
        assertEquals("player7001", back.getUserName());
        assertEquals("t-7001", back.getToken());
        // The user's file is the id plus ".uc" under internalUserDir; its raw bytes must not
        // contain the user name.
        String stored = new String(Files.readAllBytes(new File(PathConfig.internalUserDir + "7001.uc").toPath()));
        assertFalse(stored.contains("player7001"));
    }

    @Test
    public void currentUserIsTheLastSavedAndDeleteRemovesIt() {
        UserFileStore.saveUser(user("7002", "first"));
        UserFileStore.saveUser(user("7003", "second"));
        // 7003 was saved last, so it is the current user; two distinct ids give two stored users.
        assertEquals("7003", UserFileStore.loadCurrentUser().getUserId());
        assertEquals(2, UserFileStore.loadAllUsers().size());

        assertTrue(UserFileStore.deleteUser(user("7003", "second")));
        assertNull(UserFileStore.loadUserById("7003"));
        assertEquals(1, UserFileStore.loadAllUsers().size());
        // An empty id reads as no user.
        assertNull(UserFileStore.readUserFile(""));
    }
}
