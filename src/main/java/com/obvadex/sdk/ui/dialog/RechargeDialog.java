/*
 * Shows the outcome of a payment order by querying it through OrderQueryPresenter as soon as the
 * dialog is created. It switches among querying, success and failure panels as the presenter calls
 * back through OrderView. The querying flag blocks the close icon and the back key while a query
 * is in flight. autoFinish decides whether closing or navigating away also finishes the host
 * activity, and on success it makes the dialog close itself. When payTarget is 1, success and
 * failure results are also passed to MessageUtil.
 */
package com.obvadex.sdk.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.core.MessageUtil;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.OrderQueryPresenter;

/**
 * 充值结果对话框
 */
public class RechargeDialog extends BaseDialog implements View.OnClickListener, OrderQueryPresenter.OrderView {

    private View failView;
    private View queryingView;
    private View successView;
    private ImageView closeIcon;
    private Button bindPhoneButton;
    private Button contactServiceButton;
    private Activity activity;
    private String orderId;
    /**
     * Only the value 1 causes results to be dispatched through MessageUtil.
     */
    private int payTarget;
    private TextView statusText;
    private boolean autoFinish = true;
    /**
     * Starts true because onCreate begins a query straight away.
     */
    private boolean querying = true;//查询结果的时候用,查询完成为false

    private OrderQueryPresenter presenter;

    public RechargeDialog(Activity activity, String orderId, int payTarget) {
        super(activity);
        this.activity = activity;
        this.orderId = orderId;
        this.payTarget = payTarget;
    }

    /**
     * 关闭对话框时是否同时结束所在的 Activity
     */
    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, ResourceIds.Layout.dialogPayResultQuery, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces BaseDialog's screen-fraction width with a fixed 230dp; this must follow
        // super.onCreate, which creates windowParams.
        windowParams.width = DeviceUtil.dpToPx(230.0F);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        // A tap outside cannot close the dialog; the only ways out are the close icon, the back
        // key and the two buttons.
        setCanceledOnTouchOutside(false);

        successView = findViewById(ResourceIds.Id.layoutPayResult);
        queryingView = findViewById(ResourceIds.Id.layoutQuerying);
        failView = findViewById(ResourceIds.Id.layoutQueryFailed);
        closeIcon = (ImageView) findViewById(ResourceIds.Id.ivClose);
        statusText = (TextView) findViewById(ResourceIds.Id.tvTips);
        bindPhoneButton = (Button) findViewById(ResourceIds.Id.btnBindPhone);
        contactServiceButton = (Button) findViewById(ResourceIds.Id.btnContactService);
        closeIcon.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        contactServiceButton.setOnClickListener(this);
        presenter = new OrderQueryPresenter(this);
        // The presenter is created just before the first query, since queryOrder uses it.
        queryOrder();
    }

    /**查询订单信息**/
    private void queryOrder() {
        querying = true;
        // Removes the retry listener left by showNetworkError, so tapping the status text cannot
        // start a second query while one is running.
        statusText.setOnClickListener(null);
        presenter.queryOrder(orderId);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {//关闭按钮
            if (querying) {//查询中的话提示等待
                ToastUtil.show("正在查询充值结果，请稍候...");
            } else {
                dismiss();
                if (autoFinish) {
                    activity.finish();
                }
            }
        } else if (v == bindPhoneButton) {
            // No bound phone opens the bind flow, and an existing one opens the rebind flow.
            if (TextUtils.isEmpty(UserManager.getBindPhone())) {
                PageNavigator.openBindPhone();
            } else {
                PageNavigator.openRebindPhone();
            }
            if (autoFinish) {
                dismiss();
                activity.finish();
            }
        } else if (v == contactServiceButton) {
            PageNavigator.openCustomerService(activity);
            // Applies a fade-in animation to the customer-service page that was just opened.
            activity.overridePendingTransition(ResourceIds.Anim.fadeIn, 0);
            if (autoFinish) {
                dismiss();
                activity.finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // During a query the back key is consumed and ignored. Otherwise the dialog closes, the
        // activity may finish, and the key still passes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//后退键.
            if (querying) {
                ToastUtil.show("正在查询充值结果，请稍候...");
                return true;
            }
            dismiss();
            if (autoFinish) {
                activity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showPending() {
        // Only changes the panels; querying stays as queryOrder set it.
        setState(1);
    }

    @Override
    public void showOrderResult(int state, int money, String timeString, String description) {
        querying = false;
        // State 1 is success; any other value is treated as a failure and its description is
        // shown.
        if (state == 1) {
            setState(2);//成功
            if (payTarget == 1) {
                MessageUtil.dispatchPaySuccess(orderId);
            }
        } else {
            setState(3);//失败
            statusText.setText(description);
            if (payTarget == 1) {
                MessageUtil.dispatchPayFailed(description);
            }
        }
    }

    @Override
    public void showError(String error) {
        querying = false;
        setState(3);
        statusText.setText(error);
    }

    //显示网络错误,点击提示文字重新查询
    @Override
    public void showNetworkError() {
        querying = false;
        setState(3);//3失败
        statusText.setText(ResourceIds.Strings.networkError);
        // Tapping the error text retries: queryOrder sets querying back to true and clears this
        // listener.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrder();
            }
        });
    }

    /**
     * Codes other than 1, 2 and 3 change nothing. For code 2 with autoFinish, the dialog is
     * dismissed and the activity finished right after the success panel is shown.
     */
    private void setState(int state) {
        if (state == 1) {//查询中
            successView.setVisibility(View.GONE);
            queryingView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
        } else if (state == 2) {//查询成功提示
            ToastUtil.show("充值成功");
            successView.setVisibility(View.VISIBLE);
            queryingView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            if (autoFinish) {
                dismiss();
                activity.finish();
            }
        } else if (state == 3) {//查询失败
            successView.setVisibility(View.GONE);
            queryingView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
        }
    }
}
