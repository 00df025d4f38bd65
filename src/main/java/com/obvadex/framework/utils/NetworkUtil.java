/*
 * Reports the active connection as a label for the SDK. A missing context, a missing
 * ConnectivityManager, or an active network that is absent or not connected all give NONE.
 */
package com.obvadex.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvadex.framework.FwManager;

/**
 * Network state from ConnectivityManager on the app context.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /** "WIFI", "MOBILE", "NONE" (no connection) or the type name of another connection. */
    public static String getNetworkType() {
        Context context = FwManager.getContext();
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                // Any other connected type returns the system's type name as it stands.
                return info.getTypeName();
        }
    }
}
