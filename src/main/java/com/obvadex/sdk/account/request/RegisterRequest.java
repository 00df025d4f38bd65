/*
 * Registers a new account and loads game config and payment types into shared state. register
 * picks the registration command from whether an SMS code is given, then appends commands 802 and
 * 208. It passes the list to execute with a gateway that uses ServerConfig's base URL. onResponse
 * keeps the parsed UserInfo and forwards the other two replies to SdkConfigManager and PayState.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.pay.entity.PayTypeInfo;
import com.obvadex.sdk.common.pay.state.PayState;
import com.obvadex.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends registration, game config and pay-type list in one batch, so a single round trip prepares
 * config and payment state.
 */
public class RegisterRequest extends BaseRequest {

    private UserInfo userInfo;

    public RegisterRequest register(String userName, String pwd, String code,
                                    String name, String idcard) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        // The first entry depends on code. An empty code sends 104 with userName under "username".
        // A code such as a six-digit SMS code sends 101 with userName under "phone" and the code
        // passed through RSAUtil.getRSAEncrypt.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // 1注册
        if (TextUtils.isEmpty(code)) {// 普通注册
            params.put("cmd", 104);
            params.put("username", userName);
            params.put("password", RSAUtil.getRSAEncrypt(pwd));
        } else {
            params.put("cmd", 101);
            params.put("phone", userName);
            params.put("smscode", RSAUtil.getRSAEncrypt(code));
            params.put("password", RSAUtil.getRSAEncrypt(pwd));
        }
        // 是否实名认证
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idcard)) {
            // Name and ID are added only when both are non-empty, so supplying only one of them
            // sends neither.
            params.put("name", name);
            params.put("idcard", idcard);
        }

        requestList.add(params);

        Hashtable<String, Object> params2 = new Hashtable<String, Object>();
        // 2获取游戏配置信息
        params2.put("cmd", 802);
        requestList.add(params2);

        // 3获取支付列表
        params = new Hashtable<>();
        // params now refers to a fresh table. The first table is already in the list, and putting
        // cmd 208 into it would overwrite the registration command.
        params.put("cmd", 208);
        requestList.add(params);

        execute(new LoginGateway(), requestList);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String msg) {

        // Only the registration reply sets success; config and pay-list replies update global state
        // but never decide success.
        if ((cmd == 104 || cmd == 101) && !TextUtils.isEmpty(dataJsonStr)) {// 验证登录
            this.setUserInfo(UserInfo.parse(dataJsonStr));
            this.setSuccess(true);
        } else if (cmd == 802 && !TextUtils.isEmpty(dataJsonStr)) {// 获取配置信息
            SdkConfigManager.setConfig(dataJsonStr);
        } else if (cmd == 208 && !TextUtils.isEmpty(dataJsonStr)) {// 获取支付列表

            try {
                JSONObject jsonObj = new JSONObject(dataJsonStr);
                // getString runs before any setter, so a reply without "list" throws and leaves
                // all three PayState values unchanged. A missing "isrebate" or "isvip" reads as 0.
                PayState.setPayTypes(PayTypeInfo.parsePayTypeList(jsonObj
                        .getString("list")));
                PayState.setRebateState(jsonObj.optInt("isrebate"));
                PayState.setOpenVip(jsonObj.optInt("isvip"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class LoginGateway extends BaseRequestTask {

        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }

    }

}
