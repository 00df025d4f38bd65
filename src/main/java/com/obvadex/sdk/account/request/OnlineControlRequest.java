/*
 * Queries per-user control settings with command 1501 and exposes them as an
 * OnlineControlResponse. queryOnlineControl sends one entry with the user name. onResponse copies
 * five reply fields into a new response object and stores it, and getResponse returns null until
 * such a reply has been handled. The nested type is a Serializable holder with getters and
 * setters.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线控制请求
 */
public class OnlineControlRequest extends BaseRequest {

    private OnlineControlResponse response;

    /**
     * username must be non-null, as Hashtable.put rejects null values.
     */
    public OnlineControlRequest queryOnlineControl(String username) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 1501);
        params.put("username", username);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // The opt methods do not throw for missing keys, so only the JSONObject constructor can
        // reach the catch, for example when the data is not a JSON object.
        if (cmd == 1501 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // The object is filled completely before setResponse, so getResponse never returns
                // a partly filled one.
                OnlineControlResponse response = new OnlineControlResponse();
                // Missing numeric keys read as 0 and missing text keys as "". A reply of {}
                // therefore yields all states 0 and empty tips rather than an error.
                response.setFcmState(jsonObject.optInt("fcmstate"));
                response.setFcmInterval(jsonObject.optInt("fcminterval"));
                response.setFcmType(jsonObject.optInt("fcmtype"));
                response.setFcmTip(jsonObject.optString("fcmtip"));
                response.setFcmTip2(jsonObject.optString("fcmtip2"));
                setResponse(response);
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                setSuccess(false);
                return false;
            }
        }

        return true;
    }

    public OnlineControlResponse getResponse() {
        return response;
    }

    public void setResponse(OnlineControlResponse response) {
        this.response = response;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }

    /**
     * 防沉迷返回
     */
    public static class OnlineControlResponse implements Serializable {

        /**
         * The fixed serialVersionUID keeps earlier serialized instances readable as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 4574608493207655632L;

        private int fcmState;
        private int fcmInterval;
        private int fcmType;
        private String fcmTip;
        private String fcmTip2;

        public int getFcmState() {
            return fcmState;
        }

        public void setFcmState(int fcmState) {
            this.fcmState = fcmState;
        }

        public int getFcmInterval() {
            return fcmInterval;
        }

        public void setFcmInterval(int fcmInterval) {
            this.fcmInterval = fcmInterval;
        }

        public int getFcmType() {
            return fcmType;
        }

        public void setFcmType(int fcmType) {
            this.fcmType = fcmType;
        }

        public String getFcmTip() {
            return fcmTip;
        }

        public void setFcmTip(String fcmTip) {
            this.fcmTip = fcmTip;
        }

        public String getFcmTip2() {
            return fcmTip2;
        }

        public void setFcmTip2(String fcmTip2) {
            this.fcmTip2 = fcmTip2;
        }
    }
}
