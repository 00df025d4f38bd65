/*
 * Opens WeChat with the order's pay data, then learns the outcome by querying the server once the
 * activity resumes. pay() records the order id and sets awaitingResult. onResume clears that flag,
 * shows loading and schedules a background query. The background handler saves a returned user on
 * success and posts the order state to the UI handler, which reports success only for state 1.
 */
package com.obvadex.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.sdk.account.request.CreateOrderRequest;
import com.obvadex.sdk.account.request.OrderQueryRequest;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;

/**
 * WeChat pay (types 12 and 13) without the WeChat SDK: the order's pay data (a WeChat pay URI)
 * is opened in WeChat with an ACTION_VIEW intent. When the user comes back the order is queried
 * (cmd 202), as WebPayPresenter does.
 */
public class WechatPayPresenter extends PayPresenter<PayPresenter.PayView> {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final int MSG_QUERY = 16;
    private final int MSG_SHOW_LOADING = 32;
    private final int MSG_RESULT = 35;

    private String orderId;
    /**
     * Set only after startActivity returns, so onResume queries only when WeChat was actually
     * opened; cleared on the first resume so later resumes do not query again.
     */
    private boolean awaitingResult;

    public WechatPayPresenter(PayView view, Activity activity, CreateOrderRequest payTask) {
        super(view, activity, payTask);
    }

    @Override
    public void pay() {
        orderId = payTask.getOrderId();
        String payData = payTask.getPayData();
        if (TextUtils.isEmpty(payData)) {
            mView.showError(activity.getString(ResourceIds.Strings.requestPayFailed));
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payData));
            // Limiting the intent to WeChat's package makes a missing WeChat show up as
            // ActivityNotFoundException instead of the URI opening in some other app.
            intent.setPackage(WECHAT_PACKAGE);
            activity.startActivity(intent);
            awaitingResult = true;
        } catch (ActivityNotFoundException e) {
            mView.showError("手机没有安装微信，请先安装微信");
        } catch (Exception e) {
            e.printStackTrace();
            mView.showError(activity.getString(ResourceIds.Strings.requestPayFailed));
        }
    }

    /**
     * Back from WeChat: the result is known only to the server, so the order is queried.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (awaitingResult) {
            awaitingResult = false;
            // Drops any query still pending, so two queries for the same order cannot stack up.
            removeBackgroundMessages(MSG_QUERY);
            sendEmptyUiMessage(MSG_SHOW_LOADING);
            // The query runs on the worker thread 2000 ms later, after the loading state has been
            // posted to the UI.
            sendEmptyBackgroundMessageDelayed(MSG_QUERY, 2000);
        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_QUERY) {
            OrderQueryRequest task = new OrderQueryRequest().queryOrder(orderId);
            if (task.isSuccess()) {
                UserInfo userInfo = task.getUserInfo();
                if (userInfo != null) {
                    // Saved before the broadcast, so receivers that read UserManager see the
                    // refreshed user.
                    UserManager.saveUserInfo(userInfo);
                    BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.USER_INFO_CHANGED"));
                }
            }
            Message uiMsg = obtainUiMessage();
            uiMsg.what = MSG_RESULT;
            // A failed query sends 0, which the UI treats as unpaid; on success the server's state
            // is passed on unchanged.
            uiMsg.arg1 = task.isSuccess() ? task.getState() : 0;
            uiMsg.obj = task.getMessage();
            uiMsg.sendToTarget();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_RESULT:
                mView.hideLoading();
                // State 1 is a paid order; anything else (unpaid, failed, no answer) is a failure.
                if (msg.arg1 == 1) {
                    mView.onPaySuccess();
                } else {
                    String error = (String) msg.obj;
                    mView.showError(TextUtils.isEmpty(error) ? activity.getString(ResourceIds.Strings.requestPayFailed) : error);
                }
                break;
        }
    }
}
