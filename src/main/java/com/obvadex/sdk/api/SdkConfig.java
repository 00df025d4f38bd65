package com.obvadex.sdk.api;

/**
 * Settings the game passes to EGameSDK.init: app id, app key and screen orientation.
 */
public class SdkConfig {

    /**
     * appId is 0 and appKey null until set. An unset orientation is 0, which is landscape.
     */
    private long appId;

    private String appKey;

    /**
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or SCREEN_ORIENTATION_PORTRAIT (1).
     */
    private int orientation;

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
}
