/*
 * Drives the account login form: it fills the username and password boxes from arguments, a saved
 * account list or callers, checks the input and hands a login request to the AccountPresenter of
 * the hosting LoginActivity. Two modes share the form: a typed password, or a saved token that is
 * shown as masked text and sent with the user id instead. The token mode lives in usingToken and
 * token, and passwordWatcher ends it on any change to the password text, so code that writes the
 * masked text must either detach the watchers first or set the flags after the write. Its own
 * SecondCheckPresenter loads service config when the page becomes visible and drives the progress
 * dialog.
 */
package com.obvadex.sdk.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvadex.framework.base.BaseMvpFragment;
import com.obvadex.framework.base.BasePresenter;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.ServiceInfo;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.user.UserFileStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.AccountPresenter;
import com.obvadex.sdk.presenter.SecondCheckPresenter;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.dialog.AccountListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Fragment 账号登录
 */
public class AccountLoginFragment extends BaseMvpFragment implements View.OnClickListener,
        SecondCheckPresenter.SecondCheckView, AccountListPopup.AccountOperateListener {

    /**
     * 账号选择器依附view
     */
    LinearLayout anchorLayout;
    /**
     * Clear icons stay hidden until their box is touched and holds text; the dropdown icon opens
     * the saved-account popup and is hidden once the last account is deleted.
     */
    ImageView clearUsernameIcon;
    ImageView clearPasswordIcon;
    ImageView dropdownIcon;

    /**
     * Set from getActivity in onActivityCreated and null before then; click handlers and login
     * call through it, so they need the activity attached.
     */
    private LoginActivity loginActivity;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView forgetPasswordView;
    private TextView goRegisterView;
    private Button loginButton;
    private ImageButton togglePasswordButton;

    private View quickRegisterView;
    private View phoneRegisterView;
    private View accountRegisterView;

    private View contentView;
    /**
     * Wraps contentView; showLoginLoading and hideLoginLoading drive it and keep the loading flag
     * in step.
     */
    private LoadingView loadingHelper;
    private ProgressDialog progressDialog;
    /**
     * Built on the first dropdown tap and reused afterwards.
     */
    AccountListPopup accountPopup;

    /**
     * 用于标记上次登录的账号
     */
    private boolean usingToken;
    /**
     * Sent by login on the token path. userId is also set when the chosen account has no token,
     * and passwordWatcher blanks token on any password edit.
     */
    private String token;
    private String userId;

    /**
     * True between showLoginLoading and hideLoginLoading; isLoading reports it.
     */
    private boolean loading;


    /**
     * 账号列表
     */
    private List<UserInfo> accountList = new ArrayList<>();

    /**
     * Written into the password box on the token path so the box looks filled; login never sends
     * it, because usingToken switches the request to the token.
     */
    private final String maskedPassword = "XXXXXXXXXX";

    public static AccountLoginFragment newInstance() {
        return new AccountLoginFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        // The returned presenter becomes mPresenter, which onHiddenChanged casts back to
        // SecondCheckPresenter.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.fragmentLoginByAccount;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog cannot be cancelled or closed by an outside touch, so it goes away only
        // through onCheckPassed or onCheckFailed.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(ResourceIds.Strings.loadingConfig));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        quickRegisterView = view.findViewById(ResourceIds.Id.layoutQuicklyRegister);
        phoneRegisterView = view.findViewById(ResourceIds.Id.layoutPhoneRegister);
        accountRegisterView = view.findViewById(ResourceIds.Id.layoutAccountRegister);
        contentView = view.findViewById(ResourceIds.Id.llContainer);


        quickRegisterView.setOnClickListener(this);
        phoneRegisterView.setOnClickListener(this);
        accountRegisterView.setOnClickListener(this);

        loadingHelper = new LoadingView(contentView);


        anchorLayout = (LinearLayout) view.findViewById(ResourceIds.Id.llUsername);
        clearUsernameIcon = (ImageView) view.findViewById(ResourceIds.Id.ivClearAccount);
        clearPasswordIcon = (ImageView) view.findViewById(ResourceIds.Id.ivClearPwd);
        dropdownIcon = (ImageView) view.findViewById(ResourceIds.Id.ivMore);
        usernameEdit = (EditText) view.findViewById(ResourceIds.Id.etUsername);
        passwordEdit = (EditText) view.findViewById(ResourceIds.Id.etPwd);
        forgetPasswordView = (TextView) view.findViewById(ResourceIds.Id.tvFindPwd);
        goRegisterView = (TextView) view.findViewById(ResourceIds.Id.tvFastRegister);
        loginButton = (Button) view.findViewById(ResourceIds.Id.btnEnterGame);
        togglePasswordButton = (ImageButton) view.findViewById(ResourceIds.Id.ivTogglePwd);

        clearUsernameIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        dropdownIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        goRegisterView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);


        // The name is written before setupListeners attaches the text watchers, so they do not
        // fire, and it is removed from the arguments so a later recreation of the view does not
        // write it again.
        if (getArguments() != null && getArguments().containsKey("username")) {
            usernameEdit.setText(getArguments().getString("username"));
            getArguments().remove("username");
        }

        // Runs last because it sets the starting visibility of icons and cursors once all views
        // are found.
        setupListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Config is requested only when the page becomes visible and SdkConfigManager has no
        // service info cached.
        if (hidden == false) { //显示
            ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
            if (serviceInfo == null) {
                ((SecondCheckPresenter) mPresenter).loadConfig();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity; a view not matched here is ignored.
        if (v == loginButton) {
            login();
        } else if (v == goRegisterView) { // 切换到手机注册
            loginActivity.showPage(9);
        } else if (v == forgetPasswordView) { //找回密码
            loginActivity.showPage(19);
        } else if (v == togglePasswordButton) { //显示、隐藏密码
            if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                togglePasswordButton.setImageResource(ResourceIds.Drawable.icPwdHide);
            } else {
                // A token-backed box is emptied before its text turns visible; that write fires
                // passwordWatcher, which ends token mode, so the masked text is never shown
                // plainly and the next login needs a typed password.
                if (usingToken) {
                    passwordEdit.setText("");
                }
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                togglePasswordButton.setImageResource(ResourceIds.Drawable.icPwdShow);
            }
            // Puts the cursor after the last character; skipped for an empty box.
            if (!TextUtils.isEmpty(passwordEdit.getText())) {
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
            }
        } else if (v == dropdownIcon) { //显示pop弹窗
            hideSoftInput(getActivity());
            // The popup opens 200 ms after the keyboard is asked to hide; if it is already showing
            // by then the tap does nothing, and the arrow turns up only when it actually opens.
            anchorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (accountPopup != null && accountPopup.isShowing()) {

                    } else {
                        showAccountPopup();
                        dropdownIcon.setImageResource(ResourceIds.Drawable.icLoginArrowUp);

                    }
                }
            }, 200);

        } else if (v == clearUsernameIcon) {
            // Clearing the username clears the password too, which through passwordWatcher also
            // ends token mode.
            usernameEdit.setText("");
            passwordEdit.setText("");
        } else if (v == clearPasswordIcon) {
            passwordEdit.setText("");
        } else if (v == quickRegisterView) {
            loginActivity.showPage(16);
        } else if (v == phoneRegisterView) {
            loginActivity.showPage(9);
        } else if (v == accountRegisterView) {
            loginActivity.showPage(17);
        }
    }

    /**
     * 验证账号合法性
     */
    public void login() {
        // Checks run in order: username present, username or phone format, then the password rule,
        // which is skipped on the token path. Example: picking a saved account with a token leaves
        // usingToken true and the masked text in the box, so type 3 goes out with username, token
        // and userid; typing any character into the box first clears usingToken, and type 2 goes
        // out with the typed password.
        int type;
        String userName = usernameEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(ResourceIds.Strings.inputAccountOrPhoneHint);
        } else if (!ActionHelper.isValidUsername(userName)
                && !ActionHelper.isValidPhone(userName)) { //字母或手机号
            showToast(ResourceIds.Strings.inputCorrectAccountOrPhone);
        } else {
            Bundle data;
            if (!usingToken && !ActionHelper.isValidPassword(pwd)) {
                showToast(ResourceIds.Strings.passwordHintLimit);
            } else {
                if (!usingToken) {
                    type = 2;
                    data = new Bundle();
                    data.putString("username", userName);
                    data.putString("pwd", pwd);
                } else { // 使用缓存的token登录
                    type = 3;
                    data = new Bundle();
                    data.putString("username", userName);
                    data.putString("token", token);
                    data.putString("userid", userId);
                }
                ((AccountPresenter) loginActivity.getPresenter()).startRequest(type, data);
                hideSoftInput(getActivity());
            }
        }
    }

    /**
     * Fills the form for an account handed in by a caller and resets icons, cursors and the hidden
     * password mode. Both watchers are detached around the writes so that the masked text does not
     * end token mode, and reattached at the end. userId is stored even when the username is empty;
     * then the boxes and token state are left as they were.
     */
    public void fillAccountWithToken(String username, String token, String userid) {
        clearPasswordIcon.setVisibility(View.GONE);
        clearUsernameIcon.setVisibility(View.GONE);
        usernameEdit.setCursorVisible(false);
        passwordEdit.setCursorVisible(false);
        togglePasswordButton.setVisibility(View.GONE);
        userId = userid;
        usernameEdit.removeTextChangedListener(usernameWatcher);
        passwordEdit.removeTextChangedListener(passwordWatcher);
        // The token path is taken only when both username and token are non-empty; with only a
        // username, the password and any earlier token are cleared, as passwordWatcher would.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
            passwordEdit.setText(maskedPassword);
            passwordEdit.setSelection(maskedPassword.length());
            usingToken = true;
            this.token = token;
            usernameEdit.setText(username);
            usernameEdit.setSelection(username.length());
        } else if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username);
            usernameEdit.setSelection(username.length());
            passwordEdit.setText("");
            usingToken = false;
            this.token = "";
        }
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        togglePasswordButton.setImageResource(ResourceIds.Drawable.icPwdHide);

        usernameEdit.addTextChangedListener(usernameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    /**
     * 填充账号
     *
     * @param userName
     * @param newPwd
     */
    public void fillAccount(String userName, String newPwd) {
        // Does nothing before onViewCreated has found the views. With the watchers attached, the
        // password write ends token mode, so the form is left in typed-password mode.
        if (passwordEdit != null && usernameEdit != null) {
            usernameEdit.setText(userName + "");
            passwordEdit.setText(newPwd + "");
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            togglePasswordButton.setImageResource(ResourceIds.Drawable.icPwdHide);
            usernameEdit.setSelection(usernameEdit.getText().toString().length());

            usernameEdit.setCursorVisible(false);
            passwordEdit.setCursorVisible(false);
            clearUsernameIcon.setVisibility(View.GONE);
            clearPasswordIcon.setVisibility(View.GONE);
            togglePasswordButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示账号列表
     */
    private void showAccountPopup() {
        // Created once and reused; its width is taken from the anchor at creation only, and
        // dismissing it restores the down arrow.
        if (accountPopup == null) {
            accountPopup = new AccountListPopup(getActivity()
                    , 0);
            accountPopup.setWidth(anchorLayout.getWidth());
            accountPopup.setOnAccountOperateListener(this);
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dropdownIcon.setImageResource(ResourceIds.Drawable.icLoginArrowDown);
                }
            });
        }
        accountPopup.setAccounts(accountList);
        // Drops down from the username row, moved up by 2 dp converted to pixels.
        accountPopup.showAsDropDown(anchorLayout, 0, DeviceUtil.dpToPx(2f) * -1);
    }

    @Override
    public void onAccountDeleted(int position, UserInfo userInfo) {
        // position must index accountList, the list handed to the popup. The entry is removed from
        // memory and from UserFileStore, and the popup and dropdown icon are hidden once none
        // remain.
        accountList.remove(position);
        UserFileStore.deleteUser(userInfo);
        accountPopup.setAccounts(accountList);
        if (accountList.size() == 0) {
            dropdownIcon.setVisibility(View.GONE);
            accountPopup.dismiss();
        }
    }

    @Override
    public void onAccountClicked(int position, UserInfo userInfo) {
        // The watchers stay attached, so writing the password ends token mode; token and
        // usingToken are therefore set only after the masked text is written. Example: an account
        // with a token ends with usingToken true and that token; one without a token ends with an
        // empty box and usingToken false.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        togglePasswordButton.setImageResource(ResourceIds.Drawable.icPwdHide);
        userId = userInfo.getUserId();
        usernameEdit.setText(userInfo.getUsername() + "");
        usernameEdit.setSelection(usernameEdit.getText().toString().length());
        if (TextUtils.isEmpty(userInfo.getToken())) {
            passwordEdit.setText("");
        } else {
            passwordEdit.setText(maskedPassword);
            passwordEdit.setSelection(maskedPassword.length());
            token = userInfo.getToken();
            usingToken = true;
        }
        // setAccounts also calls this before any popup exists, hence the null check.
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
        usernameEdit.setCursorVisible(false);
        passwordEdit.setCursorVisible(false);
        clearUsernameIcon.setVisibility(View.GONE);
        clearPasswordIcon.setVisibility(View.GONE);
        togglePasswordButton.setVisibility(View.GONE);
    }

    /**
     * 输入框点击，键盘事件的监听
     */
    private void setupListeners() {

        // Icons and cursors start hidden; touches or IME actions show them, and focus loss hides
        // them again.
        clearPasswordIcon.setVisibility(View.GONE);
        clearUsernameIcon.setVisibility(View.GONE);
        usernameEdit.setCursorVisible(false);
        passwordEdit.setCursorVisible(false);
        togglePasswordButton.setVisibility(View.GONE);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        togglePasswordButton.setImageResource(ResourceIds.Drawable.icPwdHide);

        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearUsernameIcon.setVisibility(View.GONE);
                }
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPasswordIcon.setVisibility(View.GONE);
                    togglePasswordButton.setVisibility(View.GONE);
                }
            }
        });

        usernameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press shows the cursor and decides the clear icon from the
                // current text.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    usernameEdit.setCursorVisible(true);
                    clearUsernameIcon.setVisibility(TextUtils.isEmpty(usernameEdit.getText())
                            ? View.GONE : View.VISIBLE);
                }
                // Returning false lets the EditText handle the touch as usual, so focus and cursor
                // placement still happen.
                return false;
            }
        });

        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordEdit.setCursorVisible(true);
                    clearPasswordIcon.setVisibility(TextUtils.isEmpty(passwordEdit.getText())
                            ? View.GONE : View.VISIBLE);
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // In token mode any delete key empties the whole masked text, and the resulting
                // watcher call ends token mode.
                if (keyCode == KeyEvent.KEYCODE_DEL && usingToken) {
                    passwordEdit.setText("");
                }
                return false;
            }
        });

        usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The next action shows the password box's cursor and icons as a touch would;
                // returning false keeps the default focus move.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        passwordEdit.setCursorVisible(true);
                        clearPasswordIcon
                                .setVisibility(TextUtils.isEmpty(passwordEdit.getText()) ? View.GONE
                                        : View.VISIBLE);
                        togglePasswordButton.setVisibility(View.VISIBLE);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                    default:
                        break;
                }
                return false;
            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                switch (actionId) {
                    // The done action shows the same cursor and icons; returning false keeps the
                    // default IME handling.
                    case EditorInfo.IME_ACTION_DONE:
                        passwordEdit.setCursorVisible(true);
                        clearPasswordIcon
                                .setVisibility(TextUtils.isEmpty(passwordEdit.getText()) ? View.GONE
                                        : View.VISIBLE);
                        togglePasswordButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Watchers are attached last, after any username from the arguments has been written.
        passwordEdit.addTextChangedListener(passwordWatcher);
        usernameEdit.addTextChangedListener(usernameWatcher);
    }

    private TextWatcher usernameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied username also empties the password, which in turn lets passwordWatcher
            // end token mode.
            clearUsernameIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(s)) {
                passwordEdit.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change to the password text, including writes made by this class, ends token
            // mode; code writing masked text must detach this watcher or restore the flags
            // afterwards.
            token = "";
            usingToken = false;
            clearPasswordIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    /**
     * 设置账号列表
     *
     * @param userInfos
     */
    public void setAccounts(List<UserInfo> userInfos) {
        // Replaces the contents with the given entries; null or empty leaves the list empty. The
        // first account is applied only when the username box is empty, so a name already there is
        // kept.
        accountList.clear();
        if (userInfos != null && userInfos.size() > 0) {
            accountList.addAll(userInfos);
        }
        if (accountList.size() > 0 && TextUtils.isEmpty(usernameEdit.getText())) {
            onAccountClicked(0, accountList.get(0));
        }
    }

    /**
     * 清除保存的密码
     */
    public void clearSavedPassword() {
        // Emptying the box ends token mode through passwordWatcher; then each in-memory account
        // with the same username has its token blanked, so picking it again from the list gives an
        // empty password. UserFileStore is not written here.
        passwordEdit.setText("");
        String username = usernameEdit.getText().toString();
        if (!TextUtils.isEmpty(username) && accountList.size() > 0) {
            for (UserInfo u : accountList) {
                if (TextUtils.equals(username, u.getUsername())) {
                    u.setToken("");
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is skipped while this fragment is hidden.
        if (!this.isHidden()) {
            progressDialog.show();
        }
    }

    @Override
    public void onCheckPassed() {
        progressDialog.dismiss();
    }

    @Override
    public void onCheckFailed() {
        progressDialog.dismiss();
    }


    /**
     * Presenter for the service config check only; login requests use the activity's
     * AccountPresenter.
     */
    public SecondCheckPresenter createPresenter() {
        return new SecondCheckPresenter(this);
    }

    /**
     * 登录中
     */
    public void showLoginLoading() {
        loading = true;
        loadingHelper.showLoadingText(getString(ResourceIds.Strings.loginLoading));
    }

    public void hideLoginLoading() {
        loading = false;
        loadingHelper.dismiss();
    }

    public boolean isLoading() {
        return loading;
    }
}
