/*
 * Builds one register screen whose icon, hint, code row, tabs and title are set once in
 * onViewCreated from the register type. Type 0 is phone with an SMS code, 1 is account and 2 is
 * quick register. Submitting validates the fields locally, captures the view as a bitmap for type
 * 2, and then calls register on the hosting LoginActivity's AccountPresenter; saveScreenshot later
 * stores that bitmap. The fragment's own presenter fills in quick-register credentials each time
 * the fragment is shown, and an SmsCodePresenter made per request drives the send button's
 * countdown. Focus, touch and editor listeners show and hide the clear buttons and the password
 * toggle.
 */
package com.obvadex.sdk.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvadex.framework.base.BaseMvpFragment;
import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.FileUtil;
import com.obvadex.framework.utils.ImageUtil;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.PathConfig;
import com.obvadex.sdk.common.util.R;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.presenter.AccountPresenter;
import com.obvadex.sdk.presenter.SmsCodePresenter;
import com.obvadex.sdk.presenter.QuickRegisterAccountPresenter;
import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.ui.activity.LoginActivity;

/**
 * One screen for three register modes chosen by the "bundle_key_reqister_type" argument. The two
 * tabs always lead to the other two modes, and the activity's AccountPresenter does the
 * registering. The QuickRegisterAccountPresenter here only loads prefilled quick-register
 * credentials.
 */
public class LoginRegisterFragment extends BaseMvpFragment implements
        View.OnClickListener, SmsCodePresenter.SmsCodeView, QuickRegisterAccountPresenter.QuickRegisterAccountView {

    /*功能标识，0：手机注册，1：账号注册，2：快速注册    ，默认为手机注册*/
    private int registerType = 0;

    /**
     * Set by casting in onCreate, so this fragment must be hosted by a LoginActivity; its
     * presenter is cast to AccountPresenter both for registering and for clearing the register
     * stamp.
     */
    private LoginActivity activity;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText codeInput;
    private ImageButton passwordToggle;
    private Button submitButton;
    private TextView sendCodeButton;
    private View codeRow;
    private ImageView leftTabIcon;
    private View leftTab;
    private ImageView rightTabIcon;
    private View rightTab;
    private ImageView backButton;
    private TextView leftTabLabel;
    private TextView rightTabLabel;
    private TextView titleLabel;
    private TextView licenseLink;
    private TextView hintLabel;
    private ImageView accountIcon;
    private ImageView clearAccountButton;
    private ImageView clearPasswordButton;
    private CheckBox agreementCheckBox;
    private View tipAnchorView;
    private LoadingView loadingHelper;
    private SmsCodePresenter smsSender;
    /**
     * Visibility used every time the clear buttons or the password toggle are hidden; GONE removes
     * them from the layout instead of leaving empty space.
     */
    private int defaultHidden = View.GONE;
    private ProgressDialog progressDialog;
    /**
     * Drawing-cache bitmap captured on a quick-register submit and read later by saveScreenshot.
     */
    private Bitmap screenshotBitmap;

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button once the account text is non-empty and hides it again when
            // the text is emptied, including when setText fills or clears the field.
            clearAccountButton.setVisibility(TextUtils.isEmpty(s) ? defaultHidden : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as the account watcher, applied to the password field's clear button.
            clearPasswordButton.setVisibility(TextUtils.isEmpty(s) ? defaultHidden : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public BasePresenter initPresenter() {
        // Returns a QuickRegisterAccountPresenter; onHiddenChanged and showError cast mPresenter
        // back to that type, so the two must stay in step.
        return createPresenter();
    }

    /**
     * Stores the type under the key that onCreate reads back; for example, newInstance(2) gives
     * the quick-register screen.
     */
    public static LoginRegisterFragment newInstance(int regType) {
        LoginRegisterFragment fragment = new LoginRegisterFragment();
        Bundle data = new Bundle();
        data.putInt("bundle_key_reqister_type", regType);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LoginActivity) getActivity();
        // Reads the type stored by newInstance; if the key is absent, Bundle.getInt returns 0,
        // which is phone mode.
        registerType = getArguments().getInt("bundle_key_reqister_type");
    }

    /**
     * Hiding clears the register stamp in the activity's AccountPresenter. Showing again dismisses
     * any leftover loading text and, for quick register, asks for a fresh set of credentials.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) { // 隐藏了
            ((AccountPresenter)
                    activity.getPresenter()).clearRegisterStamp();
        } else { // 显示了
            // The null check covers calls made before onViewCreated has created loadingHelper.
            if (loadingHelper != null) loadingHelper.dismiss();
            if (registerType == 2) {
                ((QuickRegisterAccountPresenter) mPresenter).loadQuickRegisterAccount();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmentRegister;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog cannot be cancelled by touch or back, so it stays up until onSendSuccess or
        // showCodeError dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.gettingCode));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        accountInput = (EditText) view.findViewById(R.id.etUsername);
        passwordInput = (EditText) view.findViewById(R.id.etPwd);
        submitButton = (Button) view.findViewById(R.id.btnRegister);
        passwordToggle = (ImageButton) view.findViewById(R.id.ivTogglePwd);
        // Quick register never shows the toggle. For the other types it is made visible here, but
        // setupListeners hides it again until the password field is touched.
        passwordToggle.setVisibility(registerType == 2 ? View.GONE : View.VISIBLE);
        backButton = (ImageView) view.findViewById(R.id.ivBack);
        titleLabel = (TextView) view.findViewById(R.id.tvTitle);
        hintLabel = (TextView) view.findViewById(R.id.tvRegisterTips);
        sendCodeButton = (TextView) view.findViewById(R.id.tvGetCode);
        leftTabIcon = (ImageView) view.findViewById(R.id.ivLeft);
        rightTabIcon = (ImageView) view.findViewById(R.id.ivRight);
        leftTab = view.findViewById(R.id.layoutLeft);
        rightTab = view.findViewById(R.id.layoutRight);
        leftTabLabel = (TextView) view.findViewById(R.id.tvLeft);
        rightTabLabel = (TextView) view.findViewById(R.id.tvRight);
        codeInput = (EditText) view.findViewById(R.id.etCode);
        codeRow = view.findViewById(R.id.llAuthCode);
        tipAnchorView = view.findViewById(R.id.llContainer);
        licenseLink = (TextView) view.findViewById(R.id.tvUserLicence);
        accountIcon = (ImageView) view.findViewById(R.id.ivUsername);
        clearAccountButton = (ImageView) view.findViewById(R.id.ivClearAccount);
        clearPasswordButton = (ImageView) view.findViewById(R.id.ivClearPwd);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.cbLicence);

        sendCodeButton.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        licenseLink.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        // One LoadingView over the container is shared by the register text (showTip), the
        // credential-loading text (showLoading) and the retry error (showError), so each replaces
        // whichever is showing.
        loadingHelper = new LoadingView(tipAnchorView);

        // Must run after every view above is bound, since it sets visibility and listeners on
        // them.
        setupListeners();

        // Quick register leaves the password field's input type as the layout defines it; the
        // other types start masked.
        if (registerType != 2) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Only type 0 gets the phone icon, the code row and the phone hint; types 1 and 2 share
        // the account versions.
        accountIcon.setImageResource(registerType == 0 ? R.drawable.icPhone : R.drawable.icAccount);
        codeRow.setVisibility(registerType == 0 ? View.VISIBLE : View.GONE);
        accountInput.setHint(registerType == 0 ?
                R.string.phoneHint : R.string.accountHintLimit);

        // Each tab offers one of the two other modes. The left tab is quick unless the screen is
        // already quick, in which case it is phone. The right tab is account unless the screen is
        // already account, in which case it is phone. For example, type 2 shows left phone and
        // right account, and type 1 shows left quick and right phone.
        leftTab.setBackgroundResource(registerType == 2 ?
                R.drawable.selectorBtnReqisterPhone : R.drawable.selectorBtnReqisterQuickly);
        rightTab.setBackgroundResource(registerType == 1 ?
                R.drawable.selectorBtnReqisterPhone : R.drawable.selectorBtnReqisterAccount);
        leftTabIcon.setImageResource(registerType == 2 ?
                R.drawable.imgPhoneLogo : R.drawable.imgQuicklyLogo);
        rightTabIcon.setBackgroundResource(registerType == 1 ?
                R.drawable.imgPhoneLogo : R.drawable.imgAccountLogo);
        leftTabLabel.setText(registerType == 2 ?
                R.string.phoneRegister : R.string.quicklyRegister);
        rightTabLabel.setText(registerType == 1 ?
                R.string.phoneRegister : R.string.accountRegister);
        // The tip is shown only for quick register. Account register keeps its space (INVISIBLE),
        // while phone register removes it (GONE).
        hintLabel.setVisibility(registerType == 0 ?
                View.GONE : (registerType == 2 ? View.VISIBLE : View.INVISIBLE));
        titleLabel.setText(registerType == 0 ?
                R.string.phoneRegister :
                registerType == 2 ?
                        R.string.quicklyRegister : R.string.accountRegister);
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            // Stays empty outside phone mode, so types 1 and 2 pass an empty code to register.
            String codeStr = "";
            //格式判断
            if (registerType == 0) {//手机注册
                // Phone checks run in this order: empty phone, empty code, then phone format. So
                // an empty code is reported before a malformed number.
                if (TextUtils.isEmpty(account)) {
                    showToast(R.string.phoneHint);
                    return;
                }
                codeStr = codeInput.getText().toString();
                if (TextUtils.isEmpty(codeStr)) {
                    showToast(R.string.codeHint);
                    return;
                }
                if (!ActionHelper.isPhoneValid(account)) {
                    showToast(R.string.inputCorrectPhoneHint);
                    return;
                }
            } else {
                // Account and quick register both check the account text against the account rule
                // instead of the phone rule.
                if (!ActionHelper.isAccountValid(account)) {
                    showToast(R.string.accountHintLimit);
                    return;
                }
            }

            // The password and agreement checks apply to every mode, after the mode-specific
            // checks.
            if (!ActionHelper.isPasswordValid(password)) {
                showToast(R.string.passwordHintLimit);
                return;
            }

            if(!agreementCheckBox.isChecked()) {
                showToast("请勾选用户协议");
                return;
            }

            //截屏处理
            if (registerType == 2) {
                // Destroying the old cache first makes buildDrawingCache render the view as it is
                // now, so the bitmap shows the credentials as submitted. A bitmap left from an
                // earlier submit is recycled before it is replaced.
                View currentView = getView();
                currentView.destroyDrawingCache();
                currentView.setDrawingCacheEnabled(true);
                currentView.buildDrawingCache();
                if (screenshotBitmap != null && !screenshotBitmap.isRecycled()) {
                    screenshotBitmap.recycle();
                }
                screenshotBitmap = currentView.getDrawingCache();
            }

            ((AccountPresenter) activity.getPresenter()).register(registerType, account, password, codeStr);
            hideSoftInput(getActivity());
        } else if (view == passwordToggle) {
            // Compares with the visible-password value the else branch sets; the masked value has
            // the password variation instead, so it never matches here.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.drawable.icPwdHide);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setImageResource(R.drawable.icPwdShow);
            }
            // Puts the cursor back at the end of any text after the input type change.
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        } else if (view == backButton) {
            activity.onBackPressed();
        } else if (view == licenseLink) {
            // Removes every "/?" from the server base URL and then appends the license page path.
            // For example, a base of host/api/? gives host/api/html/license.html.
            String licenseUrl = ServerConfig.getBaseUrl().replace("/?", "");
            PageNavigator.openWebPage(licenseUrl + "/html/license.html");
        } else if (view == clearAccountButton) {
            accountInput.setText("");
        } else if (view == clearPasswordButton) {
            passwordInput.setText("");
        } else if (view == sendCodeButton) {
            // The account field doubles as the phone number here, with the same empty and format
            // checks as a phone submit.
            String phoneStr = accountInput.getText().toString();
            if (TextUtils.isEmpty(phoneStr)) {
                showToast(R.string.phoneHint);
            } else if (!ActionHelper.isPhoneValid(phoneStr)) {
                showToast(R.string.inputCorrectPhoneHint);
            } else {
                // A new SmsCodePresenter is made for each valid request and replaces the one held
                // in smsSender; its callbacks come back to this fragment's SmsCodeView methods.
                smsSender = new SmsCodePresenter(this);
                smsSender.sendSmsCode("", phoneStr, 1);
            }
        } else if (view == leftTab) {
            // These page ids follow the same conditions as the tab labels set in onViewCreated, so
            // a change to one needs the matching change to the other.
            activity.showPage(registerType == 2 ? 9 : 16);
        } else if (view == rightTab) {
            activity.showPage(registerType == 1 ? 9 : 17);
        }
    }

    /**
     * Starts with the clear buttons and cursors hidden. It shows them only while a field is
     * touched or reached through the keyboard's next or done action, and hides them again when
     * focus leaves.
     */
    private void setupListeners() {
        clearAccountButton.setVisibility(defaultHidden);
        clearPasswordButton.setVisibility(defaultHidden);
        accountInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        // For non-quick types the toggle starts hidden and the password masked with the hide icon,
        // so the toggle's first click switches to visible text.
        if (registerType != 2) {
            passwordToggle.setVisibility(defaultHidden);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icPwdHide);
        }
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus hides the clear button even when text remains; touching the field
                // brings it back.
                if (!b) clearAccountButton.setVisibility(defaultHidden);
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On losing focus the toggle is hidden together with the clear button, except in
                // quick register, where the toggle is never shown.
                if (!b) {
                    clearPasswordButton.setVisibility(defaultHidden);
                    if (registerType != 2) {
                        passwordToggle.setVisibility(defaultHidden);
                    }
                }
            }
        });
        accountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    accountInput.setCursorVisible(true);
                    clearAccountButton.setVisibility(TextUtils.isEmpty(accountInput.getText()) ? defaultHidden : View.VISIBLE);
                }
                // Returns false so the EditText still handles the touch itself and takes focus as
                // usual.
                return false;
            }
        });
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? defaultHidden : View.VISIBLE);
                    if (registerType != 2) {
                        passwordToggle.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false keeps the field's normal touch handling.
                return false;
            }
        });
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Moving on to the password field shows its controls.
                    case EditorInfo.IME_ACTION_NEXT:
                        passwordInput.setCursorVisible(true);
                        clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? defaultHidden : View.VISIBLE);
                        if (registerType != 2) {
                            passwordToggle.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning false lets the default editor action, such as moving focus to the next
                // field, still happen.
                return false;
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Done on the password field shows its controls again, in the same way as a
                    // touch does.
                    case EditorInfo.IME_ACTION_DONE:
                        passwordInput.setCursorVisible(true);
                        clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? defaultHidden : View.VISIBLE);
                        if (registerType != 2) {
                            passwordToggle.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });
        passwordInput.addTextChangedListener(passwordWatcher);
        accountInput.addTextChangedListener(accountWatcher);
    }

    @Override
    public void showPhone(String msg) {
    }

    @Override
    public void showCodeLoading() {
        // Shown when the SMS request starts; onSendSuccess and showCodeError are the only places
        // that dismiss it.
        progressDialog.show();
    }

    @Override
    public void onSendSuccess() {
        progressDialog.dismiss();
        ToastUtil.show(R.string.getCodeSuccessTip);
    }

    @Override
    public void showCodeError(String msg) {
        ToastUtil.show(msg);
        progressDialog.dismiss();
    }

    /**
     * Disables the send button for the length of the countdown. onCountdownFinished turns it back on.
     */
    @Override
    public void onCountdownTick(int count) {
        sendCodeButton.setEnabled(false);
        // For example, a count of 59 shows "59s".
        sendCodeButton.setText(count + "s");
    }

    @Override
    public void onCountdownFinished() {
        // Restores the button label and lets the user request another code.
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(R.string.getCode);
    }

    // <editor-fold defaultstate="collapsed" desc="截屏逻辑">
    public void saveScreenshot(String userId) {
        // 只有快速注册的才截屏
        if (registerType == 2
                && screenshotBitmap != null
                && !screenshotBitmap.isRecycled()) {

            // Reached only for quick register with a captured bitmap that has not been recycled;
            // in any other case the method does nothing.
            Bitmap bmp = screenshotBitmap;

            // Tries the system image store first. insertImage returns the new content URL, or null
            // on failure, and the isEmpty check below treats null as failure.
            String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    bmp, "", "");
            if (!TextUtils.isEmpty(url)) {
                // Asks the media scanner to pick up the inserted image so that it appears in the
                // gallery.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse(url)));
                ToastUtil.show(R.string.screenShortupToAlbum);
            } else {
                // The fallback file is named after the user id. For example, id 1001 gives
                // PathConfig.IMAGE_DIR + "1001.jpg", and any older file with that name is deleted
                // before saving.
                String pathWithName = PathConfig.IMAGE_DIR + userId + ".jpg";
                FileUtil.deleteFile(pathWithName);
                boolean isSaveSuccess = ImageUtil.saveBitmap(bmp, pathWithName, Bitmap.CompressFormat.JPEG);
                if (isSaveSuccess) {
                    ToastUtil.show(AppContext.getContext().getString(R.string.screenShortupBe) + pathWithName);
                } else {
                    ToastUtil.show(R.string.screenShortupFailed);
                }
            }
        }
    }

    // </editor-fold>

    public void showTip() {
        // Public for callers outside this fragment. It shares loadingHelper with the
        // credential-loading and error texts, so it replaces whichever of them is showing.
        loadingHelper.showLoadingText(getString(R.string.registering));
    }

    public void hideTip() {
        loadingHelper.dismiss();
    }

    /**
     * 开始加载数据，一般将提示设为加载中 
     */
    @Override
    public void showLoading() {
        // Shown before quick-register credentials are requested; showAccountInfo or showError
        // replaces it.
        loadingHelper.showLoadingText(getString(R.string.requestingInfo));
    }

    @Override
    public void showAccountInfo(String account, String password) {
        // Fills both fields with the loaded credentials. setText fires the watchers, which show
        // the clear buttons for non-empty values.
        loadingHelper.dismiss();
        accountInput.setText(account);
        passwordInput.setText(password);
    }


    /**
     * 错误提示
     */
    @Override
    public void showError(String errorMsg) {
        // Shows a fixed load-failed text; tapping it calls loadQuickRegisterAccount again on the
        // same presenter.
        loadingHelper.showErrorText(getString(R.string.loadFailedTips), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重试
                ((QuickRegisterAccountPresenter) mPresenter).loadQuickRegisterAccount();
            }
        });
    }

    public QuickRegisterAccountPresenter createPresenter() {
        // The presenter reports back through this fragment's QuickRegisterAccountView methods,
        // such as showLoading, showAccountInfo and showError.
        return new QuickRegisterAccountPresenter(this);
    }
}
