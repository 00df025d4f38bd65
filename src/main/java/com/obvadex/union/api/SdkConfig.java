/*
 * A mutable holder with no checks; each field stays 0 or null until its setter runs.
 */
package com.obvadex.union.api;

/**
 * The union settings SdkState.initSdk reads from the manifest meta-data, plus the channel id.
 */
public class SdkConfig {

    /**
     * Held as a long, so ids beyond the int range fit.
     */
    private long appId;

    private String appKey;

    /**
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or SCREEN_ORIENTATION_PORTRAIT.
     */
    private int orientation;

    /** eg_extra: the plugin's own params. */
    private String extra;

    /**
     * Stored like the other fields; nothing here fills it in.
     */
    private String channelId;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
