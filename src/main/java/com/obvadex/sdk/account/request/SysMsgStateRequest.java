/*
 * Queries system message state with command 502 for a given stime and parses the reply into a
 * SysMsgStateInfo held on the request.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.entity.SysMsgStateInfo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 查询系统信的状态
 */
public class SysMsgStateRequest extends BaseRequest {

    private SysMsgStateInfo sysMsgState;

    public SysMsgStateRequest querySysMsgState(long stime) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 502);
        // stime is autoboxed, so the table holds it as a Long object.
        params.put("stime", stime);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // Empty data or another command leaves sysMsgState null and success unset. Exceptions from
        // SysMsgStateInfo.parse are not caught here.
        if (cmd == 502 && !TextUtils.isEmpty(dataJsonStr)) {
            setSysMsgState(SysMsgStateInfo.parse(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public SysMsgStateInfo getSysMsgState() {
        return sysMsgState;
    }

    public void setSysMsgState(SysMsgStateInfo sysMsgState) {
        this.sysMsgState = sysMsgState;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
