package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.api.PayInfo;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.server.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Creates a third-party pay order (cmd 201). The reply gives the server order id, the pay type the
 * server chose and the payload handed to the pay presenter.
 */
public class CreateOrderRequest extends BaseRequest {

    private String orderId;

    private int payType;

    private String payData;

    /**
     * @param payInfo the game's pay request (money in fen)
     * @param payType the pay type picked by the user (PayLauncher.getPayType())
     */
    public CreateOrderRequest createOrder(PayInfo payInfo, int payType) {
        // Stored so that getPayType answers before the reply and as the fallback when the reply
        // omits paytype.
        this.payType = payType;

        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 201);
        // With a null payInfo only cmd and paytype are sent.
        if (payInfo != null) {
            params.put("money", payInfo.getMoney());
            params.put("currency", nonNull(payInfo.getCurrency()));
            params.put("apporderid", nonNull(payInfo.getOrderId()));
            params.put("serverid", nonNull(payInfo.getServerId()));
            params.put("roleid", nonNull(payInfo.getRoleId()));
            params.put("rolename", nonNull(payInfo.getRoleName()));
            params.put("rolelevel", nonNull(payInfo.getRoleLevel()));
            params.put("servername", nonNull(payInfo.getServerName()));
            params.put("remark", nonNull(payInfo.getExt()));
            params.put("coupon", nonNull(payInfo.getCoupon()));
        }
        params.put("paytype", payType);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // Replies to other commands are ignored and do not change success.
        if (cmd != 201) {
            return true;
        }
        if (TextUtils.isEmpty(dataJsonStr)) {
            setSuccess(false);
            return false;
        }
        try {
            JSONObject json = new JSONObject(dataJsonStr);
            // A missing orderid becomes "" and makes the request fail below.
            orderId = json.optString("orderid", "");
            // The server may switch to another pay type; keep the requested one if it says nothing.
            payType = json.optInt("paytype", payType);
            // An absent paydata becomes ""; it does not affect success.
            payData = json.optString("paydata", "");
            // Success needs a non-empty server order id; payData may still be empty.
            boolean ok = !TextUtils.isEmpty(orderId);
            setSuccess(ok);
            return ok;
        } catch (JSONException e) {
            e.printStackTrace();
            setSuccess(false);
            return false;
        }
    }

    /** @return the server order id, null before a successful reply */
    public String getOrderId() {
        return orderId;
    }

    /** @return the pay type the server chose (the requested one until a reply arrives) */
    public int getPayType() {
        return payType;
    }

    /** @return the third-party pay payload */
    public String getPayData() {
        return payData;
    }


    /**
     * Same base URL as the other requests: ServerConfig's.
     */
    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
