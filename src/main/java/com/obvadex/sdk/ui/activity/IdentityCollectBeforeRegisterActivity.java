/*
 * Collects a real name and ID card number in a titled form whose mode comes from the comeFromType
 * extra. For comeFromType 0, 1 or 2, the presenter verifies the pair and the activity returns it
 * to its caller in a RESULT_OK Intent, or returns a skipIdCollect flag instead. Other types submit
 * the pair through the presenter. The title, tips, skip link and back behaviour all come from the
 * IdConfigInfo held by SdkConfigManager, which is read in onCreate and again on back. The static
 * isActive flag is raised before the view is built and lowered in finish.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.IdConfigInfo;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.RealNamePresenter;

public class IdentityCollectBeforeRegisterActivity extends BaseTitleActivity implements View.OnClickListener,
        RealNamePresenter.RealNameView {
    /**
     * Static, so it can be checked without an instance. It is true from onCreate, and only this
     * class's finish sets it back to false.
     */
    public static boolean isActive = false;
    private LoadingView loadingHelper;
    private TextView tipText;
    private TextView skipText;
    private TextView agreementText;
    private EditText nameInput;
    private EditText idCardInput;
    private Button submitButton;
    /**
     * Read from the intent_key_come_from_type extra, with a default of 0. Values 0, 1 and 2 take
     * the before-register path and 4 the after-login path.
     */
    private int comeFromType = 0;
    private View loadingContainer;
    private View headerView;

    protected int getLayoutResId() {
        return ResourceIds.Layout.activityIdentityCollectBeforeRegister;
    }

    @Override
    protected void onTitleBack() {
        onBackPressed();
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public RealNamePresenter createPresenter() {
        return new RealNamePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true while the base class builds the
        // screen.
        isActive = true;
        super.onCreate(savedInstanceState);
        headerView = findViewById(ResourceIds.Id.layoutRootContent);
        loadingContainer = findViewById(ResourceIds.Id.layoutContainer);
        tipText = (TextView) findViewById(ResourceIds.Id.tvIdentityTips);
        skipText = (TextView) findViewById(ResourceIds.Id.tvSkipIdCollect);
        agreementText = (TextView) findViewById(ResourceIds.Id.tvTip);
        nameInput = (EditText) findViewById(ResourceIds.Id.etUsername);
        idCardInput = (EditText) findViewById(ResourceIds.Id.etCard);
        submitButton = (Button) findViewById(ResourceIds.Id.btnSubmit);
        submitButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
        loadingHelper = new LoadingView(loadingContainer);
        // Must be read before bindConfigTips, whose switch and every later branch depend on it.
        comeFromType = getIntent().getIntExtra("intent_key_come_from_type", 0);
        // Runs last, once every view it writes to is bound. It may finish the activity at once if
        // no config is loaded.
        bindConfigTips();
    }

    public void onClick(View v) {
        if (v == submitButton) {
            String name = nameInput.getText().toString();
            String idcard = idCardInput.getText().toString();
            // Empty fields stop here with a toast and no request is sent. Whitespace-only input
            // passes, because TextUtils.isEmpty checks only length.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空");

            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtil.show("身份证号码不能为空");
            } else {
                // Before-registration flows only collect the data here; the caller receives it
                // through the result Intent in onVerified.
                if (comeFromType == 0
                        || comeFromType == 1
                        || comeFromType == 2) {
                    ((RealNamePresenter) mPresenter).verifyRealName(name, idcard);
                } else {
                    ((RealNamePresenter) mPresenter).submitIdentity(name, idcard);
                }
            }
        } else if (v == skipText) {
            //点击了跳过,直接返回
            Intent intent = new Intent();
            // The caller tells a skip from a completed form by which extra is present:
            // skipIdCollect here, or name and idcard in onVerified.
            intent.putExtra("skipIdCollect", true);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onVerified(String name, String idcard, int forceOffline, String offlineTips) {
        // A forced-offline answer opens OfflineForceActivity but does not stop the rest of the
        // method: the toast, the result and finish still follow.
        if (forceOffline == 1) {
            Intent offlineIntent = new Intent(this, OfflineForceActivity.class);
            offlineIntent.putExtra("key_offline_tip", offlineTips);
            startActivity(offlineIntent);
        }
        ToastUtil.show("已成功提交实名认证信息");

        // Only the before-register types return the pair. For other types finish runs with no
        // result set, so the caller receives RESULT_CANCELED.
        if (comeFromType == 0
                || comeFromType == 1
                || comeFromType == 2) {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("idcard", idcard);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void showError(String msg) {
        // Hides the loading view so the form can be edited and sent again.
        loadingHelper.dismiss();
        ToastUtil.show(msg);
    }

    /**
     * Fills the title, tips and agreement text for the current comeFromType. Tips are parsed as
     * HTML only when they contain a br tag, so plain text keeps any angle brackets as typed. The
     * agreement text is always parsed as HTML. Any type other than 0, 1, 2 or 4 leaves the
     * layout's own text.
     */
    private void bindConfigTips() {
        IdConfigInfo configInfo = SdkConfigManager.getInstance().getIdConfigInfo();
        // Without config the page cannot be labelled, so it closes at once without setting a
        // result.
        if (configInfo == null) {
            finish();
            return;
        }
        switch (comeFromType) {
            case 0:
            case 1:
            case 2:
                setTitleText(configInfo.getRealNameRegBeforeTitle() + "");
                String regBeforeTip = configInfo.getRealNameRegBeforeTip() + "";
                if (regBeforeTip.contains("<br>") || regBeforeTip.contains("<br/>")) {
                    tipText.setText(Html.fromHtml(regBeforeTip));
                } else {
                    tipText.setText(regBeforeTip);
                }
                agreementText.setText(Html.fromHtml(configInfo.getRealNameRegBeforeDescription() + ""));
                // The skip link is shown only when getRealNameRegBefore returns 1. With any other
                // value the user must submit the form or leave by back.
                if (configInfo.getRealNameRegBefore() == 1) {
                    skipText.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                setTitleText(configInfo.getRealNameLoginAfterTitle() + "");
                String loginAfterTip = configInfo.getRealNameLoginAfterTip() + "";
                if (loginAfterTip.contains("<br>") || loginAfterTip.contains("<br/>")) {
                    tipText.setText(Html.fromHtml(loginAfterTip));
                } else {
                    tipText.setText(loginAfterTip);
                }

                agreementText.setText(Html.fromHtml(configInfo.getRealNameLoginAfterDescription() + ""));
                // The back button is hidden when getRealNameLoginAfter is 2. onBackPressed blocks
                // the system back key in the same case.
                titleBackView.setVisibility(configInfo.getRealNameLoginAfter() == 2 ? View.GONE : View.VISIBLE);//2 表示不可返回
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Config is read again here rather than cached, so the check follows the current
        // SdkConfigManager state. A value of 2 turns back into a toast of the after-login tip.
        if (comeFromType == 4) {
            IdConfigInfo configInfo = SdkConfigManager.getInstance().getIdConfigInfo();
            if (configInfo != null && configInfo.getRealNameLoginAfter() == 2) {
                ToastUtil.show(configInfo.getRealNameLoginAfterTip() + "");
                return;
            }
        }
        if (comeFromType == 2
                || comeFromType == 1
                || comeFromType == 0) {
            // Closes without setting a result, so the caller receives RESULT_CANCELED.
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void finish() {
        // Cleared before super.finish. The soft keyboard is hidden as well, so it does not stay
        // open over the next screen.
        isActive = false;
        hideSoftInput(this);
        super.finish();
    }
}
