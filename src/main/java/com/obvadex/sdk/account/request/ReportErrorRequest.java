package com.obvadex.sdk.account.request;

import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.server.ServerConfig;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Uploads a statistics event or crash log (cmd 901).
 */
public class ReportErrorRequest extends BaseRequest {

    /**
     * @param itemid   event id (1 init, 2 crash, 3/4 and 7/8 pay cancel/fail)
     * @param dataId   data id of the event, "0" when none
     * @param errorLog crash log, "" when none
     */
    public ReportErrorRequest reportError(int itemid, String dataId, String errorLog) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 901);
        // A null dataId goes out as "", not "0", and a null errorLog as "".
        params.put("item", itemid);
        params.put("value", dataId == null ? "" : dataId);
        params.put("log", errorLog == null ? "" : errorLog);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // The reply body is never read. Any reply for 901 counts as success, and every cmd returns
        // true.
        if (cmd == 901) {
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
