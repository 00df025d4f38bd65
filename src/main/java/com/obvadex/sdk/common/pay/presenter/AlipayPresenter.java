/*
 * Runs an Alipay payment for the order whose pay data comes from the CreateOrderRequest given to
 * the constructor. pay() queues a background message after 300 ms. The background handler wraps
 * the blocking PayTask.payV2 call in show and hide loading messages, then posts the result map to
 * the UI handler. The UI handler maps the result status to the view's success, cancel or error
 * callbacks, so every view call in this class happens in handleUiMessage.
 */
package com.obvadex.sdk.common.pay.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obvadex.sdk.account.request.CreateOrderRequest;
import com.obvadex.sdk.common.pay.entity.PayResult;

import java.util.Map;

public class AlipayPresenter extends PayPresenter<PayPresenter.PayView> {

    private final int MSG_PAY = 16;
    private final int MSG_SHOW_LOADING = 32;
    private final int MSG_HIDE_LOADING = 34;
    private final int MSG_RESULT = 35;
    private final int MSG_ERROR = 36;

    public AlipayPresenter(PayView view, Activity activity, CreateOrderRequest payTask) {
        super(view, activity, payTask);
    }

    @Override
    public void pay() {
        // The work goes through the background handler so payV2, which blocks until the Alipay
        // flow returns, does not run in the UI handler.
        sendEmptyBackgroundMessageDelayed(MSG_PAY, 300);
    }

    @SuppressLint("NewApi")
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_PAY:
                // The order string prepared for Alipay is passed to payV2 unchanged.
                String orderInfo = payTask.getPayData();
                sendEmptyUiMessage(MSG_SHOW_LOADING);
                PayTask alipay = new PayTask(activity);
                // true asks Alipay to show its own loading indicator; the returned map holds the
                // result fields that PayResult parses.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                sendEmptyUiMessage(MSG_HIDE_LOADING);

                // The result map travels in obj so handleUiMessage can parse it and call the view
                // on the UI side.
                Message uiMsg = obtainUiMessage();
                uiMsg.what = MSG_RESULT;
                uiMsg.obj = result;
                uiMsg.sendToTarget();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                mView.hideLoading();
                break;
            case MSG_RESULT:
                // A null or non-Map obj counts as a failure.
                if (msg.obj != null && msg.obj instanceof Map) {
                    Map result = (Map) msg.obj;
                    PayResult payResult = new PayResult(result);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 9000 is success, 6001 a user cancel, 8000 still processing and 6002 a
                    // network error; any other status shows the generic failure text.
                    if ("9000".equals(resultStatus)) {
                        //成功
                        mView.onPaySuccess();
                    } else if ("6001".equals(resultStatus)) {
                        //用户取消
                        mView.onPayCancel();
                    } else if ("8000".equals(resultStatus)) {
                        //正在处理交易
                        mView.showError("正在处理交易，请稍候");
                    } else if ("6002".equals(resultStatus)) {
                        //网络连接错误
                        mView.showError("网络连接错误");
                    } else {
                        mView.showError("支付失败");
                    }
                } else {
                    mView.showError("支付失败");
                }
                break;
            // Shows the String carried in obj, or the generic failure text when obj is missing or
            // not a String.
            case MSG_ERROR:
                String errMsg;
                if (msg.obj != null && msg.obj instanceof String) {
                    errMsg = (String) msg.obj;
                } else {
                    errMsg = "支付失败";
                }
                mView.showError(errMsg);
                break;
        }
    }
}
