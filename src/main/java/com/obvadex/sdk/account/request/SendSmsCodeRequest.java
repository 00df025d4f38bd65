package com.obvadex.sdk.account.request;

import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.server.ServerConfig;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Asks the server to send an SMS verification code (cmd 110).
 */
public class SendSmsCodeRequest extends BaseRequest {

    /**
     * @param reserved1 not sent; every caller passes ""
     * @param reserved2 not sent; every caller passes ""
     * @param phone     the phone that receives the code
     * @param optType   1 phone register, 2 reset password, 4 bind phone
     */
    public SendSmsCodeRequest sendCode(String reserved1, String reserved2, String phone, int optType) {
        // reserved1 and reserved2 are not put in the params. Only phone and optype go with cmd
        // 110.
        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 110);
        params.put("phone", phone == null ? "" : phone);
        // Sent as given. It is not checked against 1, 2 or 4.
        params.put("optype", optType);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // No data is read; the reply arriving with code 0 means the code was sent.
        if (cmd == 110) {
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
