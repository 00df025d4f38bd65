/*
 * Asks only for platform config with cmd 802 and sets success from SdkConfigManager.parseConfig.
 * AuthRequest, by contrast, stores the same reply through setConfig without checking it.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.core.SdkConfigManager;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 查询平台配置
 */
public class ConfigRequest extends BaseRequest {

    public ConfigRequest requestConfig() {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 802);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // Empty data or another command leaves success unchanged and still returns true.
        if (cmd == 802 && !TextUtils.isEmpty(dataJsonStr)) {
            setSuccess(SdkConfigManager.parseConfig(dataJsonStr));
        }
        return true;
    }

    /**
     * Points this request at ServerConfig.getBaseUrl().
     */
    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
