package com.obvadex.sdk.common.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvadex.sdk.common.core.AppContext;

/**
 * Maps a game package name to the name of the last account file saved for it. The map is kept
 * in the SharedPreferences file "egame_package_user", one key per package name.
 */
public class PackageUserIndex {

    private static final String PREFS_NAME = "egame_package_user";

    private static PackageUserIndex instance;

    private PackageUserIndex() {
    }

    public static synchronized PackageUserIndex getInstance() {
        if (instance == null) {
            instance = new PackageUserIndex();
        }
        return instance;
    }

    /** Opened on each use so the application context only has to exist by then. */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Records fileName as the latest account file of pkgName.
     */
    public void saveUserFile(String pkgName, String fileName) {
        // A null package name is dropped and nothing is written.
        if (pkgName == null) {
            return;
        }
        // The package name itself is the key, so each package keeps only its newest file name. A
        // null fileName removes the entry.
        prefs().edit().putString(pkgName, fileName).apply();
    }

    /**
     * The latest account file of pkgName, or null when none was saved.
     */
    public String getUserFile(String pkgName) {
        if (pkgName == null) {
            return null;
        }
        // null both for a package never saved and for a null name.
        return prefs().getString(pkgName, null);
    }
}
