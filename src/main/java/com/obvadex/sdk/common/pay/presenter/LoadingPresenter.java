package com.obvadex.sdk.common.pay.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.common.pay.state.PayLauncher;
import com.obvadex.sdk.core.account.task.CreateOrderTask;

/**
 * Creates the third-party pay order (cmd 201) for the pay started by PayLauncher, then hands it
 * to the callback: startPay(task) with the server's pay type and pay data, or onError.
 */
public class LoadingPresenter extends BaseWorkerPresenter<LoadingPresenter.LoadingCallback> {

    public interface LoadingCallback {
        void startPay(CreateOrderTask task);

        void onError(int error, String msg);

        void showLoading();

        void hideLoading();
    }

    private static final int MSG_CREATE_ORDER = 16;
    private static final int MSG_RESULT = 35;

    public LoadingPresenter(LoadingCallback callback) {
        super(callback);
    }

    /**
     * Shows the loading state and creates the order on the worker thread.
     */
    public void start() {
        // The loading state is hidden only in handleUiMessage, whatever the outcome.
        mView.showLoading();
        sendEmptyBackgroundMessage(MSG_CREATE_ORDER);
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_CREATE_ORDER) {
            // Runs on the worker thread with the pay info and type PayLauncher holds for the
            // current pay; the task goes back to the UI thread as MSG_RESULT.
            CreateOrderTask task = new CreateOrderTask().createOrder(PayLauncher.getPayInfo(), PayLauncher.getPayType());
            Message uiMsg = obtainUiMessage();
            uiMsg.what = MSG_RESULT;
            uiMsg.obj = task;
            uiMsg.sendToTarget();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_RESULT) {
            return;
        }
        CreateOrderTask task = (CreateOrderTask) msg.obj;
        mView.hideLoading();
        if (task.isSuccess()) {
            // Set before startPay so that the pay result carries this order's id.
            PayLauncher.setOutOrderId(task.getOrderId());
            mView.startPay(task);
        } else {
            // The server's message when it gives one, else a generic text, so onError never gets
            // an empty message.
            String message = task.getMessage();
            mView.onError(task.getErrorCode(), TextUtils.isEmpty(message) ? "创建订单失败" : message);
        }
    }
}
