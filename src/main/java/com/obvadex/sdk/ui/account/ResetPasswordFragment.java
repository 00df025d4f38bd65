/*
 * Runs the password reset form with username, SMS code and new password. Tapping send hands the
 * username to a new SmsCodePresenter, whose callbacks drive a progress dialog, a countdown on the
 * send button and, through showPhone, the phone number for the request. Submission needs that
 * phone and the username captured at the code request, then passes the typed username, phone, code
 * and new password to the activity's AccountPresenter. The fragment's own ValidatePresenter only
 * loads service config for the service dialog and shares the same progress dialog.
 */
package com.obvadex.sdk.ui.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvadex.framework.base.BaseMvpFragment;
import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.ServiceInfo;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.AccountPresenter;
import com.obvadex.sdk.presenter.SmsCodePresenter;
import com.obvadex.sdk.presenter.ValidatePresenter;
import com.obvadex.sdk.ui.activity.LoginActivity;

/**
 * @Fragment 找回密码
 */
public class ResetPasswordFragment extends BaseMvpFragment implements View.OnClickListener, ValidatePresenter.ValidateView
        , SmsCodePresenter.SmsCodeView {

    private TextView sendCodeView;
    private EditText usernameEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button submitButton;

    /**
     * LoadingView overlays this container through showLoadingView and hideLoadingView, separate
     * from the progress dialog.
     */
    private View loadingContainer;
    private LoadingView loadingHelper;

    private ProgressDialog progressDialog;

    private ImageView closeIcon;
    private ImageView serviceIcon;
    private ImageView passwordToggleIcon;

    private LoginActivity loginActivity;


    // 发送验证码
    private SmsCodePresenter verifyCodePresenter;
    /**
     * username is captured when a code is requested and phone arrives through showPhone; submit
     * needs both non-empty, and clearForm blanks them.
     */
    private String username;
    private String phone;


    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.fragmentFindPwd;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sendCodeView = (TextView) view.findViewById(ResourceIds.Id.tvGetCode);
        submitButton = (Button) view.findViewById(ResourceIds.Id.btnSubmit);
        usernameEdit = (EditText) view.findViewById(ResourceIds.Id.etUsername);
        codeEdit = (EditText) view.findViewById(ResourceIds.Id.etCode);
        passwordEdit = (EditText) view.findViewById(ResourceIds.Id.etPwd);

        closeIcon = (ImageView) view.findViewById(ResourceIds.Id.ivBack);
        serviceIcon = (ImageView) view.findViewById(ResourceIds.Id.ivService);
        loadingContainer = view.findViewById(ResourceIds.Id.llContainer);
        passwordToggleIcon = (ImageView) view.findViewById(ResourceIds.Id.ivTogglePwd);

        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggleIcon.setImageResource(ResourceIds.Drawable.icPwdHide);

        closeIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        loadingHelper = new LoadingView(loadingContainer);

        // One dialog serves both code sending and config loading, so each show sets its message
        // first; the user cannot cancel it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
    }

    public ValidatePresenter createPresenter() {
        return new ValidatePresenter(this);
    }


    @Override
    public void onClick(View v) {
        if (v == closeIcon) { //返回登录界面
            loginActivity.showPage(8);
        } else if (v == serviceIcon) {
            ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
            // Service info is cached in SdkConfigManager; when absent it is fetched first and
            // onConfigLoaded opens the dialog afterwards.
            if (serviceInfo == null) { // 没有则获取
                ((ValidatePresenter) mPresenter).loadConfig();
            } else {
                PageNavigator.openServiceDialog(getActivity());
            }
        } else if (v == sendCodeView) {
            // Only emptiness is checked here; the username or phone format is checked in submit.
            username = usernameEdit.getText().toString();
            if (TextUtils.isEmpty(username)) {
                showToast(ResourceIds.Strings.inputAccountOrPhoneHint);
            } else {
                verifyCodePresenter = new SmsCodePresenter(this);
                verifyCodePresenter.sendSmsCode(username, "", 2);
            }
        } else if (v == passwordToggleIcon) {
            // The visible state is recognised only by the exact text-class visible-password value
            // set below, so the two setInputType calls must stay in step with this comparison.
            if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggleIcon.setImageResource(ResourceIds.Drawable.icPwdHide);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggleIcon.setImageResource(ResourceIds.Drawable.icPwdShow);
            }

            if (!TextUtils.isEmpty(passwordEdit.getText())) {
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
            }
        } else if (v == submitButton) {
            submit();
        }
    }

    /**
     * 提交信息
     */
    private void submit() {
        // Checks run in order: username present, username or phone format, a completed code
        // request, then code present and the password rule. Example: a user who fills every box
        // but never taps send, or whose request produced no phone, gets the request-code-first
        // message.
        String userName = usernameEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String newPwd = passwordEdit.getText().toString();

        // 输入效验
        if (TextUtils.isEmpty(userName)) {
            showToast(ResourceIds.Strings.inputAccountOrPhoneHint);
        } else if (!ActionHelper.isValidUsername(userName)
                && !ActionHelper.isValidPhone(userName)) {
            showToast(ResourceIds.Strings.inputCorrectAccountOrPhone);
        } else if (!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(username)) {
            if (TextUtils.isEmpty(code)) {
                showToast(ResourceIds.Strings.codeHint);
            } else if (!ActionHelper.isValidPassword(newPwd)) {
                showToast(ResourceIds.Strings.passwordHintLimit);
            } else { // 信息通过
                ((AccountPresenter) loginActivity.getPresenter()).resetPassword(userName, phone, code, newPwd);

                hideSoftInput(getActivity());
            }
        } else {
            showToast(ResourceIds.Strings.requestCodeFirst);
        }
    }

    @Override
    public void showCodeLoading() {
        // The message is set on each show because the same dialog also carries the config loading
        // text.
        progressDialog.setMessage(getString(ResourceIds.Strings.gettingCode));
        progressDialog.show();
    }

    @Override
    public void onSendSuccess() {
        progressDialog.dismiss();
        ToastUtil.show(ResourceIds.Strings.getCodeSuccessTip);
    }

    @Override
    public void showCodeError(String msg) {
        progressDialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onCountdownTick(int counter) {
        // The send button stays disabled while the countdown runs, so no new code can be requested
        // until onCountdownFinished.
        sendCodeView.setEnabled(false);
        // Example: a tick with counter 30 shows "30s".
        sendCodeView.setText(counter + "s");
    }

    @Override
    public void onCountdownFinished() {
        sendCodeView.setEnabled(true);
        // setText with a resource id restores the button's label.
        sendCodeView.setText(ResourceIds.Strings.getCode);
    }

    @Override
    public void showPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 清空表单
     */
    public void clearForm() {
        // The null check skips everything before onViewCreated has found the views; blanking
        // username and phone makes the next submit need a new code request.
        if (usernameEdit != null) {
            usernameEdit.setText("");
            codeEdit.setText("");
            passwordEdit.setText("");
            username = "";
            phone = "";
            loadingHelper.dismiss();
        }
    }

    public void showLoadingView() {
        loadingHelper.showLoadingText(getString(ResourceIds.Strings.requesting));
    }

    public void hideLoadingView() {
        loadingHelper.dismiss();
    }

    @Override
    public void showLoading() {
        progressDialog.setMessage(getString(ResourceIds.Strings.loading));
        progressDialog.show();
    }

    @Override
    public void onConfigLoaded() {
        progressDialog.dismiss();
        // Opens the service dialog once config has arrived, completing the tap that found no
        // cached service info.
        PageNavigator.openServiceDialog(getActivity());
    }

    @Override
    public void onConfigFailed() {
        // On failure only the dialog closes; no service dialog opens.
        progressDialog.dismiss();
    }
}
