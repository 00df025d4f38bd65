/*
 * Sends feedback text and a contact with command 807 in a one-entry batch through sendRequest.
 */
package com.obvadex.sdk.account.request;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 意见反馈
 */
public class FeedbackRequest extends BaseRequest {

    public FeedbackRequest sendFeedback(String contact, String content) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();

        // contact and content must both be non-null, since Hashtable.put throws
        // NullPointerException on a null value.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 807);
        params.put("contact", contact);
        params.put("content", content);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // Success depends only on the command matching. Reply data is not read, so an empty body
        // still counts.
        if (cmd == 807) {
            setSuccess(true);
        }
        return true;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
