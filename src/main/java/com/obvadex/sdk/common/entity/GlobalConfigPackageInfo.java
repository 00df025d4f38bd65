package com.obvadex.sdk.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The companion app named by the platform config (802 "package"), offered for SVIP gifts.
 */
public class GlobalConfigPackageInfo {

    /**
     * Keys are the lowercase names in the 802 "package" object; any key the server leaves out
     * stays null.
     */
    @SerializedName("packagename")
    private String packageName;
    @SerializedName("installedtip")
    private String installedTip;
    @SerializedName("notinstalledtip")
    private String notInstalledTip;
    @SerializedName("downloadurl")
    private String downloadUrl;

    public String getPackageName() {
        return packageName;
    }

    /**
     * Tip shown when the app is already installed.
     */
    public String getInstalledTip() {
        return installedTip;
    }

    /**
     * Tip shown when the app still has to be downloaded.
     */
    public String getNotInstalledTip() {
        return notInstalledTip;
    }

    /**
     * The download address for when the app is missing; may be null.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
