/*
 * Sends one cmd 1001 request to the server at ServerConfig's base URL, carrying the pay's user,
 * app, price, order, role, channel and installed-app flags, and turns the answer into an
 * AbsSdkPlugin.PayResponse. request builds a single parameter table, passes it to sendRequest,
 * then reads isSuccess and the fields that onResponse fills from the answer's data JSON. A pay
 * counts as successful only when the answer carries a non-empty order id.
 */
package com.obvadex.union.request;

import android.text.TextUtils;

import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.union.link.AbsSdkPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Asks the server for the pay data of a union pay (cmd 1001): the server creates the order and
 * answers the pay data, its order id, the ext and a flag message.
 */
public class PayDataRequest extends BaseRequest {

    /**
     * Filled by onResponse; on a fresh object these stay null until a cmd 1001 answer with data is
     * parsed.
     */
    private String payData;

    private String orderId;

    /**
     * The server's ext from the answer, not the ext parameter the game passes in.
     */
    private String ext;

    private String flagMsg;

    /**
     * @param money            the price in fen
     * @param alipayInstalled  1 when Alipay is installed, else 0
     * @param weixinInstalled  1 when WeChat is installed, else 0
     * @param isEg             1 when the EGame plugin pays, else 0
     */
    public AbsSdkPlugin.PayResponse request(String userId, long appId, int money, String currency, String uOrderId,
                                            String serverId, String roleId, String roleName, String ext,
                                            String coupon, int channelType, int alipayInstalled,
                                            int weixinInstalled, int isEg) {
        // One request table inside a list, the shape sendRequest takes.
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The command number that onResponse checks each answer against.
        params.put("cmd", 1001);
        params.put("userid", nonNull(userId));
        params.put("appid", appId);
        params.put("money", money);
        params.put("currency", nonNull(currency));
        params.put("uorderid", nonNull(uOrderId));
        params.put("serverid", nonNull(serverId));
        params.put("roleid", nonNull(roleId));
        params.put("rolename", nonNull(roleName));
        params.put("ext", nonNull(ext));
        params.put("coupon", nonNull(coupon));
        params.put("channeltype", channelType);
        params.put("isalipay", alipayInstalled);
        params.put("isweixin", weixinInstalled);
        params.put("iseg", isEg);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        // this.ext is the answer's ext; a bare ext here would be the parameter the game sent.
        return new AbsSdkPlugin.PayResponse(isSuccess(), payData, orderId, this.ext, flagMsg);
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // Answers for other commands return true and leave the fields and the success flag as they
        // are.
        if (cmd != 1001) {
            return true;
        }
        // An empty or null data string fails the pay and leaves the fields unchanged.
        if (TextUtils.isEmpty(dataJsonStr)) {
            setSuccess(false);
            return false;
        }
        try {
            JSONObject json = new JSONObject(dataJsonStr);
            // Missing keys become empty strings, so none of the four fields is null after a parse.
            payData = json.optString("paydata", "");
            orderId = json.optString("orderid", "");
            ext = json.optString("ext", "");
            flagMsg = json.optString("flagmsg", "");
            // Success rests only on the order id: {"paydata":"x","orderid":""} fails, while
            // {"orderid":"A1"} succeeds with empty pay data.
            boolean ok = !TextUtils.isEmpty(orderId);
            setSuccess(ok);
            return ok;
        } catch (JSONException e) {
            // Malformed JSON throws in the JSONObject constructor, before any field is set, and
            // fails the pay.
            e.printStackTrace();
            setSuccess(false);
            return false;
        }
    }


    /**
     * Gives sendRequest the server base URL from ServerConfig.
     */
    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
