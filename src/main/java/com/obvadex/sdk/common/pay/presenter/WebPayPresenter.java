/*
 * Pays by loading server-supplied HTML into a WebView created here, then confirms the outcome by
 * querying the order when the presenter resumes. pay() reads the order id and the "html" field of
 * the pay data after 300 ms and sets awaitingResult. Each onResume while that flag is set
 * schedules an order query 3 s later on the background handler. The query result goes to the UI
 * handler, which clears the flag, hides loading and reports through notifyResult.
 */
package com.obvadex.sdk.common.pay.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvadex.framework.debug.LogUtil;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.sdk.account.request.CreateOrderRequest;
import com.obvadex.sdk.account.request.OrderQueryRequest;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;

import org.json.JSONObject;

/**
 * webview支付
 */
public class WebPayPresenter extends PayPresenter<PayPresenter.PayView> {


    /**
     * MSG_QUERY starts an order status query; MSG_ERROR carries the query result whether the order
     * succeeded or not.
     */
    private final int MSG_QUERY = 16;
    private final int MSG_SHOW_LOADING = 32;
    private final int MSG_HIDE_LOADING = 34;
    private final int MSG_ERROR = 36;
    private String orderId;
    private WebView webView;
    /**
     * Set once the HTML has loaded and cleared when a query result arrives, so onResume queries
     * only while a payment is pending.
     */
    private boolean awaitingResult;

    public WebPayPresenter(PayView view, Activity activity, CreateOrderRequest payTask) {
        super(view, activity, payTask);
        webView = new WebView(activity);
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (awaitingResult) {
            LogUtil.d("cysdk", "alipay web result query...");
            // Removing pending queries first means several quick resumes still lead to one query,
            // 3 s after the last resume.
            removeBackgroundMessages(MSG_QUERY);
            sendEmptyUiMessage(MSG_SHOW_LOADING);
            sendEmptyBackgroundMessageDelayed(MSG_QUERY, 3000);
        }
    }

    @Override
    public void pay() {
        // new Handler() binds to the calling thread's looper, so pay() must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    orderId = payTask.getOrderId();
                    // A missing "html" key loads an empty page; invalid JSON or null pay data
                    // throws, lands in the catch and is reported as a failure.
                    String html = new JSONObject(payTask.getPayData()).optString("html", "");
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    // Set only after loading succeeds, so a failed load never leads to a result
                    // query.
                    awaitingResult = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(2, activity.getString(ResourceIds.Strings.requestPayFailed));
                }
            }
        }, 300);
    }

    @SuppressLint("NewApi")
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_QUERY:
                sendEmptyUiMessage(MSG_SHOW_LOADING);
                // Queries the order id saved in pay(); a query before pay() has run would use a
                // null id.
                OrderQueryRequest task = new OrderQueryRequest().queryOrder(orderId);
                Message respMsg = obtainUiMessage();
                respMsg.what = MSG_ERROR;
                // When the query succeeds and returns user info, the info is saved and the
                // USER_INFO_CHANGED broadcast lets listeners refresh.
                if (task.isSuccess()) {
                    UserInfo userInfo = task.getUserInfo();
                    if (userInfo != null) {
                        UserManager.saveUserInfo(userInfo);
                        BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.USER_INFO_CHANGED"));
                    }
                }
                // arg1 carries the order state: handleUiMessage treats 1 as paid and any other
                // value as failure, with obj as the message.
                respMsg.arg1 = task.getState();
                respMsg.obj = task.getMsg();
                respMsg.sendToTarget();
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
            case MSG_ERROR:
                // Clearing the flag stops later onResume calls from querying again.
                awaitingResult = false;
                sendEmptyUiMessage(MSG_HIDE_LOADING);
                int result = msg.arg1;
                if (result == 1) {
                    notifyResult(1, mContext.getString(ResourceIds.Strings.paySuccess));
                } else {
                    // A null or empty message falls back to the request-failed string inside
                    // notifyResult.
                    notifyResult(2, (String) msg.obj);
                }
                break;
        }
    }

    /**
     * State 1 reports success, 2 an error with a fallback text for an empty message, and 3 a
     * cancel; other values do nothing.
     */
    private void notifyResult(int state, String errorMsg) {
        switch (state) {
            case 1:
                mView.onPaySuccess();
                LogUtil.d("egame", "支付流程结果：成功");
                break;
            case 2:
                mView.showError(TextUtils.isEmpty(errorMsg) ? activity.getString(ResourceIds.Strings.requestPayFailed) : errorMsg);
                LogUtil.d("egame", "支付流程结果：失败");
                break;
            case 3:
                mView.onPayCancel();
                LogUtil.d("egame", "支付流程结果：取消");
                break;
        }
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        webView.setBackgroundColor(0);
        webView.setHorizontalScrollBarEnabled(false);
        // On SDK 10 and lower the vertical scroll bar is hidden as well.
        if (Build.VERSION.SDK_INT <= 10) {
            webView.setVerticalScrollBarEnabled(false);
        }

        // From Lollipop a WebView rejects third-party cookies by default, so they are enabled for
        // the payment page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        //调整webview适应屏幕大小
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Sets the user agent to its current value, so it stays the default.
        setting.setUserAgentString(setting.getUserAgentString());
        setting.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        //启用缓存机制
        try {
            setting.setAppCacheEnabled(true);
            String cacheDirPath = mContext.getDir("cache", 0).getAbsolutePath();
            setting.setAppCachePath(cacheDirPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setting.setDatabaseEnabled(true);
            String databasePath = mContext.getDir("database", 0).getAbsolutePath();
            setting.setDatabasePath(databasePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Images load automatically only on SDK 19 and up.
        if (Build.VERSION.SDK_INT >= 19) {
            setting.setLoadsImagesAutomatically(true);
        } else {
            setting.setLoadsImagesAutomatically(false);
        }
        setting.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes page loads go to the network instead of the cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

}
