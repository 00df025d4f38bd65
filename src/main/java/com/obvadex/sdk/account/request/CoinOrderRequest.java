/*
 * Builds one cmd 203 entry from the order fields and sends it to ServerConfig's base url. On the
 * matching reply it keeps the server order id and the remaining coin for the getters. Replies to
 * other commands are ignored with true, and success depends only on the reply data being non-empty
 * JSON.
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
 * Pays an order with the account's coin balance (cmd 203). Not enough coins comes back as an
 * error code with a message.
 */
public class CoinOrderRequest extends BaseRequest {

    /**
     * Null until a reply parses; an empty string when the reply has no orderid.
     */
    private String orderId;

    /**
     * 0 before a reply, and also when coin is absent or not a number.
     */
    private double coin;

    public CoinOrderRequest createCoinOrder(long appid, int payway, int money, String apporderid,
                                            String serverid, String roleid, String rolename,
                                            String remark, String servername, String rolelevel,
                                            String currency, String coupon) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 203);
        params.put("appid", appid);
        params.put("payway", payway);
        params.put("money", money);
        params.put("apporderid", nonNull(apporderid));
        params.put("serverid", nonNull(serverid));
        params.put("roleid", nonNull(roleid));
        params.put("rolename", nonNull(rolename));
        params.put("remark", nonNull(remark));
        params.put("servername", nonNull(servername));
        params.put("rolelevel", nonNull(rolelevel));
        params.put("currency", nonNull(currency));
        params.put("coupon", nonNull(coupon));
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        if (cmd != 203) {
            // Entries for other commands return true and leave success untouched.
            return true;
        }
        if (TextUtils.isEmpty(dataJsonStr)) {
            setSuccess(false);
            return false;
        }
        try {
            JSONObject json = new JSONObject(dataJsonStr);
            orderId = json.optString("orderid", "");
            coin = json.optDouble("coin", 0);
            // Success does not require an orderid, unlike CreateOrderRequest, which fails on an
            // empty one.
            setSuccess(true);
            return true;
        } catch (JSONException e) {
            // Malformed JSON keeps the earlier field values and marks the request failed.
            e.printStackTrace();
            setSuccess(false);
            return false;
        }
    }

    /** @return the server order id, null when none came back */
    public String getOrderId() {
        return orderId;
    }

    /** @return the remaining coin balance after paying */
    public double getCoin() {
        return coin;
    }


    /**
     * An inner class, so each instance holds this request; it points requests at
     * ServerConfig.getBaseUrl().
     */
    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
