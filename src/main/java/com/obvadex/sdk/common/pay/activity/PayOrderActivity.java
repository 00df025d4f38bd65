/*
 * Runs one payment in a transparent, full-screen activity started for a result, and returns the
 * outcome to the caller as intent extras. On create it either pays at once through
 * DirectPayPresenter when the stored pay type is 99999, or starts LoadingPresenter.
 * LoadingPresenter's startPay callback picks a PayPresenter by the order's pay type. Presenters
 * report back through the view and loading callbacks, and each ending calls finishWithResult with
 * a code: 1 for success, 2 for failure, 3 for cancel, and 4 when no message is passed. It shares
 * static state with PayLauncher: the payFlowActive flag, the pay type and the order id.
 */
package com.obvadex.sdk.common.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvadex.framework.base.BaseActivity;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.pay.presenter.AlipayPresenter;
import com.obvadex.sdk.common.pay.presenter.DirectPayPresenter;
import com.obvadex.sdk.common.pay.presenter.IpaynowPresenter;
import com.obvadex.sdk.common.pay.presenter.LoadingPresenter;
import com.obvadex.sdk.common.pay.presenter.PayPresenter;
import com.obvadex.sdk.common.pay.presenter.WechatPayPresenter;
import com.obvadex.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.obvadex.sdk.common.pay.presenter.WebPayPresenter;
import com.obvadex.sdk.common.pay.state.PayLauncher;
import com.obvadex.sdk.core.account.task.CreateOrderTask;
import com.obvadex.sdk.ui.activity.OnlineControlIdentityActivity;
import com.obvadex.sdk.ui.dialog.TipDialog;

/**
 * 订单界面，从统一的地方跳转到支付界面
 */
public class PayOrderActivity extends BaseActivity implements DirectPayPresenter.DirectPayView, LoadingPresenter.LoadingCallback {


    private DirectPayPresenter cashierPresenter; //充值流程中转
    private ProgressDialog progressDialog; // 调起支付的等待进度框
    private LoadingPresenter prepPresenter; // 准备支付
    /**
     * PayLauncher sets this flag to true before starting this activity, and onDestroy clears it;
     * while it is true, PayLauncher.launch refuses to start another payment.
     */
    public static boolean payFlowActive;

    @Override
    protected int getLayoutResId() {
        return 0;
    }


    protected void finishWithResult(int code, String msg) {
        // A null or empty message becomes "unknown msg", so the caller always gets a non-empty
        // pay_msg.
        String message = TextUtils.isEmpty(msg) ? "unknown msg" : msg;
        Intent resultData = new Intent();
        resultData.putExtra("pay_result", code);
        resultData.putExtra("pay_msg", message);
        // The order id and pay type come from PayLauncher's static fields; startPay may already
        // have replaced the pay type with the order's real type.
        resultData.putExtra("pay_outorderid", PayLauncher.getOutOrderId());
        resultData.putExtra("pay_type", PayLauncher.getPayType());
        // RESULT_OK is sent for every outcome, including failures, so the caller must read
        // pay_result to tell them apart.
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // setFinishOnTouchOutside exists only from API 11, hence the check; false keeps a tap
        // outside the window from ending the payment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false);
        }

        // The dialog is created before either presenter starts, so showLoading has a dialog to
        // show; showLoading and hideLoading do nothing while it is null.
        initProgressDialog();

        // 支付类型为99999时直接支付，其余先走加载流程
        prepPresenter = new LoadingPresenter(this);
        cashierPresenter = new DirectPayPresenter(this, this);
        // 99999 is the value PayLauncher.launch stores for its public pay type 34.
        if (PayLauncher.getPayType() == 99999) {
            cashierPresenter.pay();
        } else {
            prepPresenter.start();
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        // Touches and plain cancel cannot dismiss the dialog; back presses reach the key listener
        // below instead.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Back works as a double press. A first press, or one more than 1000 ms after
                    // the last, only records the time, while a second press within 1000 ms
                    // finishes with code 2. For example, presses at t=0 and t=600 ms cancel, but
                    // presses at t=0 and t=1500 ms do not.
                    if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finishWithResult(2, "支付已取消（如果已调出支付界面，请不要支付以免出现掉单的情况~）");
                    }
                    // Consuming the back key-down keeps the dialog's default back handling from
                    // running.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // payPresenter stays null until startPay runs, so only the presenters that exist are
        // forwarded onResume.
        if (payPresenter != null) {
            payPresenter.onResume();
        }

        if (cashierPresenter != null) {
            cashierPresenter.onResume();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag here, however the activity ends, lets PayLauncher start a new payment.
        payFlowActive = false;
        // 关闭progressDialog，防止Activity退出之后导致的异常
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private PayPresenter payPresenter; // 支付流程中转

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payPresenter != null) {
            // Only payPresenter receives activity results; any result that arrives before startPay
            // has run is dropped.
            payPresenter.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Time of the last back press seen by the progress dialog; its initial 0 means the first press
     * only arms the double press.
     */
    private long lastBackPressTime = 0L;


    // --------- 中转支付的时候更新界面的方法


    /**
     * 显示等待的进度条
     */
    @Override
    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏等待的进度条
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    // --------- 支付返回的结果处理

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess() {
        finishWithResult(1, "支付成功");
    }

    @Override
    public void showError(String errMsg) {
        finishWithResult(2, errMsg);
    }

    /**
     * 支付取消了
     */
    @Override
    public void onPayCancel() {
        finishWithResult(3, "支付取消");
    }

    @Override
    public void onDownloadComplete() {
        // Code 4 with a null message, so pay_msg arrives as "unknown msg".
        finishWithResult(4, null);
    }

    // 开始支付，下面仅仅是判断选择哪个流派的支付方式
    @Override
    public void startPay(CreateOrderTask task) {
        // 根据不同的支付方式启动不同的流程
        int realPayType = task.getPayType();
        // Overwrites the launcher's pay type with the order's type, so the result's pay_type
        // reports the type actually used.
        PayLauncher.setPayType(realPayType);
        // Types 2, 12, 13, 16, 20, 201 and 202 each map to a presenter. On a first call, any other
        // type leaves payPresenter null and ends with code 2.
        if (realPayType == 2) {
            payPresenter = new AlipayPresenter(this, this, task);
        } else if (realPayType == 13 || realPayType == 12) {
            payPresenter = new WechatPayPresenter(this, this, task);
        } else if (realPayType == 16 || realPayType == 20) {
            payPresenter = new WeiXinPluginPresenter(this, this, task);
        } else if (realPayType == 201) {
            payPresenter = new IpaynowPresenter(this, this, task);
        } else if (realPayType == 202) {
            payPresenter = new WebPayPresenter(this, this, task);
        }

        if (payPresenter != null) {
            payPresenter.pay();
        } else {
            finishWithResult(2, "支付失败(unknow paytype)");
        }
    }

    /**
     * 拉取预支付失败了
     *
     * @param error 错误码
     * @param msg   错误消息
     */
    @Override
    public void onError(int error, String msg) {
        onPayError(error, msg);
    }


    /**
     * 处理支付订单失败，按错误码分别处理：防沉迷认证跳转、提示联系客服或直接返回失败。
     *
     * @param code 错误码
     * @param msg  错误消息
     */
    @Override
    public void onPayError(int code, String msg) {
         // 200018 and 200019 open the identity screen with key_fcm_type 2 and 1 respectively and
         // pass msg as the tip, then finish this activity with code 4.
         if (code == 200018 || code == 200019) {
            Intent intent = new Intent(this, OnlineControlIdentityActivity.class);
            int type;
            if (code == 200018) {
                type = 2;
            } else {
                type = 1;
            }
            intent.putExtra("key_fcm_type", type);
            intent.putExtra("key_fcm_tip", msg);
            startActivity(intent);
            finishWithResult(4, null);
        } else if (code == 200017) {
            TipDialog dialog = new TipDialog(this, msg);
            dialog.setHtmlEnabled(true);
            dialog.setMessageGravity(Gravity.LEFT);
            dialog.setCancelButton("关闭", cancelClickListener);
            dialog.setConfirmButton("联系客服", contactServiceClickListener);
            dialog.show();
        } else {
            finishWithResult(2, msg);
        }
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult(4, null);
        }
    };

    private View.OnClickListener contactServiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The service dialog is opened from this activity just before it finishes.
            PageNavigator.openServiceDialog(PayOrderActivity.this);
            finishWithResult(4, null);
        }
    };


}
