/*
 * Fetches one gift's details with command 602 and parses the reply into a GiftInfo held on the
 * request.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.entity.GiftInfo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 查询礼包详情
 */
public class GiftDetailRequest extends BaseRequest {

    private GiftInfo giftInfo;

    public GiftDetailRequest requestGiftDetail(String giftId) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 602);
        // Concatenating with "" turns a null giftId into the text "null" instead of a null value,
        // so the Hashtable put does not throw.
        params.put("gid", "" + giftId);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // Empty data or another command leaves giftInfo null and success unset. GiftInfo.parse is
        // called without a try, so its exceptions propagate.
        if (cmd == 602 && !TextUtils.isEmpty(dataJsonStr)) {
            setGiftInfo(GiftInfo.parse(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
