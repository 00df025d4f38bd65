/*
 * Lets the signed-in user bind a phone number with an SMS code. onCreate reads the stored user and
 * closes the screen if there is none; otherwise it wires the inputs, a progress dialog and a
 * loading overlay. The send-code tap checks the phone and asks a new SmsCodePresenter for a code,
 * which drives the countdown and the progress dialog through this view. The submit tap checks both
 * fields and calls the BindPhonePresenter. On success, the new user info is saved and broadcast
 * before the screen closes.
 */
package com.obvadex.sdk.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.presenter.BindPhonePresenter;
import com.obvadex.sdk.presenter.SmsCodePresenter;

public class BindPhoneFullActivity extends BaseTitleActivity implements View.OnClickListener, BindPhonePresenter.BindPhoneView, SmsCodePresenter.SmsCodeView {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeText;
    private Button submitButton;
    private ScrollView scrollView;

    private UserInfo userInfo;
    private ProgressDialog progressDialog;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityBindPhoneFull;
    }

    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    private LoadingView loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored user there is nothing to bind to, so the activity finishes before any
        // view or dialog is set up.
        userInfo = UserManager.getUserInfo();
        if (null == userInfo) {
            finish();
        } else {
            setTitleText(getString(ResourceIds.Strings.bindPhone));

            // Non-cancelable so the user cannot dismiss it while the code request is in flight; it
            // is closed by the send result callbacks.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(ResourceIds.Strings.gettingCode));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);

            phoneInput = (EditText) findViewById(ResourceIds.Id.etPhone);
            codeInput = (EditText) findViewById(ResourceIds.Id.etCode);
            sendCodeText = (TextView) findViewById(ResourceIds.Id.tvGetCode);
            submitButton = (Button) findViewById(ResourceIds.Id.btnBindPhone);
            scrollView = (ScrollView) findViewById(ResourceIds.Id.scrollview);
            //event listening
            sendCodeText.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            // The overlay covers the scroll view. showLoading shows it and showError dismisses it;
            // on success the screen closes instead.
            loadingHelper = new LoadingView(scrollView);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing view identity with the two wired views.
        if (v == sendCodeText) {
            // get the verification code
            String phone = phoneInput.getText().toString();
            // if the phone number is empty
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(ResourceIds.Strings.inputPhoneToBind);
            } else if (!ActionHelper.isValidPhone(phone)){
                ToastUtil.show(ResourceIds.Strings.inputCorrectPhoneHint);
            } else {
                // The code request is tied to the current username; the literal 4 is passed
                // through to sendSmsCode unchanged.
                String username = userInfo.getUsername();
                // A fresh SmsCodePresenter is made on each request rather than reusing mPresenter;
                // its callbacks (countdown and send result) still arrive here through SmsCodeView.
                new SmsCodePresenter(this).sendSmsCode(username, phone, 4);
                // hide the keyboard after requesting the code
                hideSoftInput(this);
            }

        } else if (v == submitButton) {
            // Submit only checks that both fields are non-empty; the phone format is not checked
            // again here.
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(ResourceIds.Strings.inputPhoneToBind);
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.show(ResourceIds.Strings.codeHint);
            } else {
                ((BindPhonePresenter) mPresenter).bindPhone(phone, code);
                hideSoftInput(this);
            }
        }
    }

    @Override
    public void onCountdownTick(int count) {
        // Sending stays disabled while the countdown runs so the user cannot request codes
        // repeatedly; onCountdownFinished re-enables it.
        sendCodeText.setEnabled(false);
        // The count is shown with a seconds suffix, for example 30 becomes "30s".
        sendCodeText.setText(count + "s");
    }

    @Override
    public void onCountdownFinished() {
        sendCodeText.setEnabled(true);
        // Restores the original label from the string resource once the countdown ends.
        sendCodeText.setText(ResourceIds.Strings.getCode);
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onBindSuccess(UserInfo info) {
        //save new user information, send notice
        UserManager.saveUserInfo(info);
        // Other screens listening for this action can refresh their user data. The save and the
        // broadcast happen even if the activity is already finishing.
        BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.USER_INFO_CHANGED"));
        // The toast and finish are skipped when the activity is already closing.
        if (!isFinishing()) {
            ToastUtil.show(ResourceIds.Strings.bindPhoneSuccess);
            finish();
        }
    }

    @Override
    public void showError(String error) {
        // Nothing is shown once the activity is finishing, so a late error does not toast over
        // another screen.
        if (!isFinishing()) {
            loadingHelper.dismiss();
            ToastUtil.show(error);
        }
    }


    /**
     * This view callback does nothing on this screen.
     */
    @Override
    public void showPhone(String message) {

    }

    @Override
    public void showCodeLoading() {
        // The dialog can't be cancelled by the user; it is closed only by onSendSuccess or
        // showCodeError.
        progressDialog.show();
    }

    @Override
    public void onSendSuccess() {
        progressDialog.dismiss();
        ToastUtil.show(ResourceIds.Strings.careAuthCode);
    }

    @Override
    public void showCodeError(String message) {
        progressDialog.dismiss();
        ToastUtil.show(message);
    }
}
