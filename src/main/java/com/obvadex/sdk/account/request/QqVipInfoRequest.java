/*
 * Fetches the texts of the QQ VIP page with a parameterless cmd 114 request and keeps each reply
 * field in its own string for the getters. requestQqInfo sends the request and returns this.
 * onResponse later fills all eight fields from the reply JSON, and each falls back to an empty
 * string when its key is missing. Until a reply parses, every getter returns null.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.server.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Loads the texts of the QQ VIP page for the logged-in user (cmd 114).
 */
public class QqVipInfoRequest extends BaseRequest {

    /**
     * All eight fields are written together, only in onResponse. After a successful parse, none of
     * them is null.
     */
    private String qqTitle;
    private String qqVip;
    private String qqVipUrl;
    private String qqVipTip;
    private String introTitle;
    private String introContent;
    private String levelTitle;
    private String levelContent;

    public QqVipInfoRequest requestQqInfo() {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 114);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // Replies for other commands are reported as handled, and the success flag is left alone.
        if (cmd != 114) {
            return true;
        }
        // An empty body counts as failure here, unlike in IdentityVerifyRequest. The fields keep
        // their earlier values.
        if (TextUtils.isEmpty(dataJsonStr)) {
            setSuccess(false);
            return false;
        }
        try {
            JSONObject json = new JSONObject(dataJsonStr);
            qqTitle = json.optString("qq_title", "");
            qqVip = json.optString("qq_vip", "");
            qqVipUrl = json.optString("qq_vip_url", "");
            qqVipTip = json.optString("qq_vip_tip", "");
            introTitle = json.optString("intro_title", "");
            introContent = json.optString("intro_content", "");
            levelTitle = json.optString("level_title", "");
            levelContent = json.optString("level_content", "");
            setSuccess(true);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            setSuccess(false);
            return false;
        }
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public String getQqVip() {
        return qqVip;
    }

    public String getQqVipUrl() {
        return qqVipUrl;
    }

    public String getQqVipTip() {
        return qqVipTip;
    }

    public String getIntroTitle() {
        return introTitle;
    }

    public String getIntroContent() {
        return introContent;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public String getLevelContent() {
        return levelContent;
    }

    /**
     * Supplies ServerConfig.getBaseUrl() as the base URL for sendRequest.
     */
    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
