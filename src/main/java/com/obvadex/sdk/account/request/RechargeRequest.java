/*
 * Prepares a recharge by sending three commands in one batch: 206 with amount, currency and
 * coupon, 301 with amount and currency, and 205 with no fields. onResponse dispatches on the
 * command. The 206 reply fills money, coin and coinSend and is the only one that sets success, 301
 * stores a coupon total, and 205 sets the first-pay flag. The getters return these values after
 * the replies are handled.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值请求
 */
public class RechargeRequest extends BaseRequest {

    private boolean firstPay;

    private int totalCoupons;

    /**
     * The boxed Doubles stay null until a 206 reply is parsed.
     */
    private Double money;

    private Double coin;

    private Double coinSend;

    public RechargeRequest requestRecharge(int money, String currency, String coupon) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 206);
        params.put("money", money);
        params.put("currency", currency);
        // A null coupon is sent as "" because Hashtable.put throws NullPointerException on null
        // values. currency has no such guard and must be non-null.
        params.put("coupon", coupon != null ? coupon : "");
        paramsArray.add(params);

        Hashtable<String, Object> params2 = new Hashtable<String, Object>();
        params2.put("cmd", 301);
        params2.put("money", money);
        params2.put("currency", currency);
        paramsArray.add(params2);

        Hashtable<String, Object> params3 = new Hashtable<String, Object>();
        params3.put("cmd", 205);
        paramsArray.add(params3);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        if (cmd == 206 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // The amounts arrive as strings and are parsed, so "6.00" becomes 6.0. A missing
                // key throws JSONException, which is only printed and leaves success unset.
                setMoney(Double.parseDouble(jsonObject.getString("money")));
                setCoin(Double.parseDouble(jsonObject.getString("coin")));
                setCoinSend(Double.parseDouble(jsonObject.getString("coinsend")));
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd == 301 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // optInt gives 0 when "total" is absent.
                int total = jsonObject.optInt("total");
                setTotalCoupons(total);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd == 205 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // Only state 1 marks a first payment; any other value or a missing key gives
                // false. This is the only branch whose parse failure sets success to false and
                // returns false.
                int result = jsonObject.optInt("state");
                setFirstPay(result==1);
            } catch (JSONException e) {
                e.printStackTrace();
                setSuccess(false);
                return false;
            }
        }
        return true;
    }

    public boolean isFirstPay() {
        return firstPay;
    }

    public void setFirstPay(boolean firstPay) {
        this.firstPay = firstPay;
    }

    public int getTotalCoupons() {
        return totalCoupons;
    }

    public void setTotalCoupons(int totalCoupons) {
        this.totalCoupons = totalCoupons;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getCoin() {
        return coin;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public Double getCoinSend() {
        return coinSend;
    }

    public void setCoinSend(Double coinSend) {
        this.coinSend = coinSend;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
