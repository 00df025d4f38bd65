package com.obvadex.sdk.common.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obvadex.sdk.common.entity.GlobalConfigPackageInfo;
import com.obvadex.sdk.common.entity.IdConfigInfo;
import com.obvadex.sdk.common.entity.ServiceInfo;

/**
 * Holds the platform config from command 802:
 * {"idconfig": {...}, "service": {...}, "package": {...}}.
 * A section missing from a reply keeps the value from an earlier reply.
 */
public final class SdkConfigManager {

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final SdkConfigManager sInstance = new SdkConfigManager();

    private volatile IdConfigInfo idConfigInfo;

    private volatile ServiceInfo serviceInfo;

    private volatile GlobalConfigPackageInfo packageConfig;

    private SdkConfigManager() {
    }

    public static SdkConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Parses and stores the 802 data. Returns false for empty or malformed JSON, which leaves the
     * stored config unchanged.
     */
    public static boolean parseConfig(String json) {
        return getInstance().apply(json);
    }

    /**
     * Same as parseConfig, for callers that don't need the result.
     */
    public static void setConfig(String json) {
        parseConfig(json);
    }

    private boolean apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        ConfigData data;
        try {
            // Malformed JSON throws JsonSyntaxException, which is caught and leaves the stored
            // config as it was.
            data = new Gson().fromJson(json, ConfigData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Gson returns null for whitespace-only input or the literal null, which TextUtils.isEmpty
        // lets through.
        if (data == null) {
            return false;
        }
        // Each section is replaced whole, not merged field by field. A reply carrying only
        // "service" keeps the earlier idconfig and package.
        if (data.idConfig != null) {
            idConfigInfo = data.idConfig;
        }
        if (data.service != null) {
            serviceInfo = data.service;
        }
        if (data.packageInfo != null) {
            packageConfig = data.packageInfo;
        }
        // true even when none of the three sections was present.
        return true;
    }

    /**
     * The real-name and anti-addiction policy; the built-in defaults before any config arrived.
     */
    public IdConfigInfo getIdConfigInfo() {
        IdConfigInfo info = idConfigInfo;
        // When nothing is stored, a fresh default is built on each call, so changes made to it are
        // not kept.
        return info != null ? info : new IdConfigInfo();
    }

    public IdConfigInfo getIdConfig() {
        return getIdConfigInfo();
    }

    /**
     * Customer-service contacts; null before any config arrived (the service screens then fetch
     * it).
     */
    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    /**
     * The companion app for SVIP gifts, or null when the config has none (the gift screen then
     * shows its plain fallback toast).
     */
    public GlobalConfigPackageInfo getPackageConfig() {
        return packageConfig;
    }

    /**
     * Shape of the 802 data.
     */
    private static class ConfigData {
        /**
         * The SerializedName values must match the server's keys; the Java field names are free to
         * change.
         */
        @SerializedName("idconfig")
        IdConfigInfo idConfig;
        @SerializedName("service")
        ServiceInfo service;
        @SerializedName("package")
        GlobalConfigPackageInfo packageInfo;
    }
}
