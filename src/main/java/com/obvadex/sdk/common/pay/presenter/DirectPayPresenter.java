/*
 * Places a coin order directly, without a third-party payment channel, so it takes no
 * CreateOrderRequest. pay() schedules a background message after 300 ms. The background step
 * reloads user, balance and config through UserManager, builds the order from the pay info held by
 * PayLauncher, records the returned order id and, on success, stores the new coin balance. Results
 * reach the view through UI messages: success as onPaySuccess, and failure as onPayError with the
 * server error code and message.
 */
package com.obvadex.sdk.common.pay.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import com.obvadex.sdk.account.request.CoinOrderRequest;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.pay.state.PayLauncher;
import com.obvadex.sdk.common.user.UserManager;

public class DirectPayPresenter extends PayPresenter<DirectPayPresenter.DirectPayView> {

    private final int MSG_PAY = 16;
    private final int MSG_SHOW_LOADING = 32;
    private final int MSG_HIDE_LOADING = 34;
    private final int MSG_RESULT = 35;
    private final int MSG_ERROR = 36;

    public DirectPayPresenter(DirectPayView view, Activity activity) {
        // No CreateOrderRequest is used; the order is built in the background step from
        // PayLauncher's pay info.
        super(view, activity, null);
    }

    @Override
    public void pay() {
        sendEmptyBackgroundMessageDelayed(MSG_PAY, 300);
    }

    @SuppressLint("NewApi")
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_PAY:
                sendEmptyUiMessage(MSG_SHOW_LOADING);

                // These reloads run on the background handler before the order request and are not
                // awaited on the UI side.
                UserManager.loadUser();
                UserManager.loadBalance();
                UserManager.loadConfig();

                long appid = AppContext.getAppId();
                int paywayof = 1;
                // Every order field is read from PayLauncher.getPayInfo(), so that pay info must
                // be set before pay() runs.
                int money = PayLauncher.getPayInfo().getMoney();
                String apporderid = PayLauncher.getPayInfo().getOrderId();
                String serverid = PayLauncher.getPayInfo().getServerId();
                String servername = PayLauncher.getPayInfo().getServerName();
                String roleid = PayLauncher.getPayInfo().getRoleId();
                String rolename = PayLauncher.getPayInfo().getRoleName();
                String rolelevel = PayLauncher.getPayInfo().getRoleLevel();
                String remark = PayLauncher.getPayInfo().getExt();
                String currency = PayLauncher.getPayInfo().getCurrency();
                String coupon = PayLauncher.getPayInfo().getCoupon();
                // Argument order matters: servername and rolelevel come after remark, not next to
                // serverid and roleid.
                CoinOrderRequest task = new CoinOrderRequest().createCoinOrder(appid, paywayof, money, apporderid,
                        serverid, roleid, rolename, remark, servername, rolelevel,
                        currency, coupon);

                sendEmptyUiMessage(MSG_HIDE_LOADING);
                String outOrderId = task.getOrderId();
                // The out order id is saved whether or not the order succeeded.
                PayLauncher.setOutOrderId(outOrderId);
                if (task.isSuccess()) {
                    //支付成功
                    UserManager.getInstance().setCoinBalance(task.getCoin());
                    Message uiMsg = obtainUiMessage();
                    uiMsg.what = MSG_RESULT;
                    uiMsg.sendToTarget();
                } else {
                    Message respMsg = obtainUiMessage();
                    respMsg.what = MSG_ERROR;
                    // arg1 carries the server error code and obj its message, both read back in
                    // handleUiMessage.
                    respMsg.arg1 = task.getErrorCode();
                    respMsg.obj = task.getMsg();
                    respMsg.sendToTarget();
                }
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
                mView.onPaySuccess();
                break;
            // A missing or non-String message falls back to the generic failure text; the error
            // code is passed through unchanged.
            case MSG_ERROR:
                String errMsg;
                if (msg.obj != null && msg.obj instanceof String) {
                    errMsg = (String) msg.obj;
                } else {
                    errMsg = "支付失败";
                }
                mView.onPayError(msg.arg1, errMsg);
                break;
        }
    }

    /**
     * Extends PayView with an error callback that carries the server error code next to the
     * message.
     */
    public interface DirectPayView extends PayPresenter.PayView {

        /**
         * @param errorCode 错误码
         * @param msg       错误信息
         */
        void onPayError(int errorCode, String msg);
    }
}
