/*
 * Pays through the Ipaynow plugin. The constructor initialises the plugin with the activity. pay()
 * hands it the order's pay data and registers this presenter as the result receiver. The plugin
 * later calls onIpaynowTransResult, which maps its response code to the view callbacks.
 */
package com.obvadex.sdk.common.pay.presenter;

import android.app.Activity;

import com.obvadex.sdk.account.request.CreateOrderRequest;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPresenter extends PayPresenter<PayPresenter.PayView> implements ReceivePayResult {

    public IpaynowPresenter(PayView view, Activity activity, CreateOrderRequest payTask) {
        super(view, activity, payTask);
        IpaynowPlugin.getInstance().init(activity);
    }

    @Override
    public void pay() {
        String payData = payTask.getPayData();      //获取到请求支付中心的报文

        IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(payData);
    }


    /**
     * 支付结果异步回调
     */

    @Override
    public void onIpaynowTransResult(ResponseParams resp) {
        // A null response is reported as unpaid.
        if (resp == null) {
            mView.showError("未支付");
            return;
        }

        String respCode = resp.respCode;
        String errorCode = resp.errorCode;
        String respMsg = resp.respMsg;

        // 00 is success and 02 a cancel; 01 shows failure with the error code and reason, 03 an
        // unknown state with the reason, and any other code the generic text.
        if ("00".equals(respCode)) {
            mView.onPaySuccess();
        } else if ("02".equals(respCode)) {
            mView.onPayCancel();
        } else {
            StringBuilder temp = new StringBuilder();
            if ("01".equals(respCode)) {
                temp.append("交易状态:失败").append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);
            } else if ("03".equals(respCode)) {
                temp.append("交易状态:未知").append("\n").append("原因:" + respMsg);
            } else {
                temp.append("支付失败");
            }

            mView.showError(temp.toString());
        }
    }
}
