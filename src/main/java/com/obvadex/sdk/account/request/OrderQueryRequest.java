/*
 * Looks up an order's result with command 202 and, in the same batch, refreshes the user's info
 * with command 117. onResponse dispatches on the command: the 202 branch stores state, money, the
 * time text and the reply message, and the 117 branch parses a UserInfo. Both branches write the
 * shared success flag.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询充值结果
 */
public class OrderQueryRequest extends BaseRequest {

    private int state;
    private int money;
    private String timeString;
    private UserInfo userInfo;

    public OrderQueryRequest queryOrder(String orderId) {
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 202);
        params.put("orderid", orderId);
        paramsArray.add(params);

        Hashtable<String, Object> params2 = new Hashtable<String, Object>();
        params2.put("cmd", 117);
        paramsArray.add(params2);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {

        // Each branch sets success. A failing branch handled after a passing one turns success
        // back to false, and a passing one handled after a failure turns it true again.
        if (cmd == 202 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // optInt and optString fall back to 0 and "", so a reply without "money" gives
                // money 0. Only a malformed JSON string reaches the catch.
                int state = jsonObject.optInt("state");
                int money = jsonObject.optInt("money");
                String timeString = jsonObject.optString("timestring");
                setState(state);
                setMoney(money);
                setTimeString(timeString);
                // The server message is kept only from the 202 reply, not from the 117 one.
                setMessage(message);
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                setSuccess(false);
                return false;
            }
        } else if (cmd == 117 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                // This catch takes any Exception, so whatever UserInfo.parse throws becomes a
                // false return instead of escaping.
                UserInfo userInfo = UserInfo.parse(dataJsonStr);
                setUserInfo(userInfo);
                setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
                setSuccess(false);
                return false;
            }
        }
        return true;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
