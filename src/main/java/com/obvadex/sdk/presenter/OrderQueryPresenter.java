/*
 * Checks the outcome of a payment order after a fixed 3-second wait. queryOrder posts the order id
 * as background message 16. The handler shows a pending state, sleeps, then queries the order. A
 * success carrying user data updates UserManager and broadcasts the user-info-changed action that
 * BalancePresenter and UserInfoPresenter listen for, then shows the order result. Network failures
 * and other failures each get their own view call.
 */
package com.obvadex.sdk.presenter;

import android.content.Intent;
import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.sdk.account.request.OrderQueryRequest;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;

public class OrderQueryPresenter extends BaseWorkerPresenter<OrderQueryPresenter.OrderView> {

    public interface OrderView {
        void showPending();
        void showError(String error);
        void showOrderResult(int result, int amount, String timeString, String tips);
        void showNetworkError();
    }

    public OrderQueryPresenter(OrderView view) {
        super(view);
    }

    /**
     * A null id becomes an empty string, so the handler's String check still passes and the query
     * is made. sendToTarget delivers the message to the handler it was obtained from.
     */
    public void queryOrder(String orderid) {

        Message msg = obtainBackgroundMessage();

        msg.what = 16;
        msg.obj = orderid == null ? "" : orderid;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch(msg.what) {
            case 16:
                // Only String payloads are queried; queryOrder always supplies one.
                if (msg != null && msg.obj instanceof String) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showPending();
                        }
                    });

                    try {
                        // Waits 3 seconds before asking, while the view shows the pending state.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final OrderQueryRequest task = new OrderQueryRequest().queryOrder((String) msg.obj);
                    if (task.isSuccess()) {
                        UserInfo userInfo = task.getUserInfo();
                        if (userInfo != null) {
                            // 如果用户信息不为空，更新用户信息
                            UserManager.setUserInfo(userInfo);
                            // The broadcast lets listening presenters refresh their views for the
                            // updated user.
                            BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.USER_INFO_CHANGED"));

                        }

                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // The view gets the order state, the amount, the time text and the
                               // server message as the tips.
                               mView.showOrderResult(task.getState(), task.getMoney(),
                                       task.getTimeString(), task.getMessage());
                           }
                       });

                    }else if(task.isNetworkFailed()){
                        // Network failures get a dedicated view call that carries no server
                        // message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.showNetworkError();
                            }
                        });

                    }
                    else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.showError(task.getMessage());
                            }
                        });

                    }
                }
                break;
        }
    }
}
