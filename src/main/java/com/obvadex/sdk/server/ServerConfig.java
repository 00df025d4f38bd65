package com.obvadex.sdk.server;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvadex.sdk.common.core.AppContext;

/**
 * The API endpoint, read once from the manifest meta-data "egame_server_url" (it ends in "/?").
 */
public final class ServerConfig {

    private static final String META_SERVER_URL = "egame_server_url";

    /**
     * volatile so a URL cached by one thread is seen by the others; two threads may both read the
     * manifest, and both store the same value.
     */
    private static volatile String sBaseUrl;

    private ServerConfig() {
    }

    /**
     * Returns "" while the SDK has no Context or the manifest has no URL; a failed read is not
     * cached, so a later call tries again.
     */
    public static String getBaseUrl() {
        String url = sBaseUrl;
        if (url != null) {
            return url;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Without a meta-data bundle url stays null, which is handled as empty below.
            url = metaData == null ? null : metaData.getString(META_SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            // url is still null here, so "" is returned and nothing is cached.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        sBaseUrl = url;
        return url;
    }
}
