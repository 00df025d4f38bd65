/*
 * Full-page screen for the logged-in user to change their password. onCreate loads the current
 * user and closes without a user; otherwise it binds the views and masks both password fields.
 * Confirming checks both passwords for 4–16 characters and passes the username, old password and
 * new password to ChangePasswordPresenter. The presenter reports back through showLoading,
 * onSuccess and onError. The two eye buttons switch their field between masked and visible text.
 * onSuccess stores the returned user either in the account list or as the current user, depending
 * on whether the loaded user is a sub-account.
 */
package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.user.AccountStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.presenter.ChangePasswordPresenter;

/**
 * 游戏内修改密码
 */


public class ModifyPwdFullActivity extends BaseTitleActivity implements View.OnClickListener, ChangePasswordPresenter.ChangePasswordView {

    /**
     * Container that the LoadingView overlay is attached to.
     */
    private ViewGroup rootView;
    private LoadingView loadingView;

    private TextView currentUserView;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private Button confirmButton;
    private ImageButton oldEyeButton;

    private ImageButton newEyeButton;

    /**
     * User loaded in onCreate; supplies the username for the request and the sub-account check in
     * onSuccess.
     */
    private UserInfo userInfo;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * The presenter is given this activity as its view; onClick casts mPresenter back to
     * ChangePasswordPresenter, so the two must stay matched.
     */
    public ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserManager.getCurrentUser();
        // With no current user the page closes and no views or listeners are bound.
        if(userInfo == null){
            finish();
        }else {

            setPageTitle("修改密码");

            rootView = (ViewGroup) findViewById(ResourceIds.Id.layoutContent);

            currentUserView = (TextView) findViewById(ResourceIds.Id.tvUsername);

            oldPwdEdit = (EditText) findViewById(ResourceIds.Id.etOldPwd);
            newPwdEdit = (EditText) findViewById(ResourceIds.Id.etNewPwd);

            confirmButton = (Button) findViewById(ResourceIds.Id.btnOk);

            oldEyeButton= (ImageButton) findViewById(ResourceIds.Id.ivToggleOldPwd);

            newEyeButton = (ImageButton) findViewById(ResourceIds.Id.ivToggleNewPwd);

            loadingView = new LoadingView(rootView);

            confirmButton.setOnClickListener(this);
            oldEyeButton.setOnClickListener(this);
            newEyeButton.setOnClickListener(this);

            currentUserView.setText("当前用户：" + userInfo.getUsername());

            // Both fields start masked. The eye toggles treat a field as visible only when its
            // type exactly equals text plus visible-password.
            oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityModifyPwdFull;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String oldPwd = oldPwdEdit.getText().toString();
            // The old password is checked first, so only one toast shows. Examples: "abc" (3
            // characters) is rejected, 16 characters pass, and 17 are rejected.
            if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 4 || oldPwd.length() > 16) {
                showToast("请输入4-16位旧密码");
                return;
            }
            String password = newPwdEdit.getText().toString();
            if (TextUtils.isEmpty(password) || password.length() < 4 || password.length() > 16) {
                showToast("请输入4-16位新密码");
                return;
            }

            String username = userInfo.getUsername();
            ((ChangePasswordPresenter) mPresenter).changePassword(username, oldPwd, password);
            // The keyboard is hidden after the request has been handed to the presenter.
            hideSoftInput(ModifyPwdFullActivity.this);
        }else if(v == oldEyeButton){
            // 旧密码眼睛
            if (oldPwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldEyeButton.setImageResource(ResourceIds.Drawable.icPwdHide);
            } else {
                oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                oldEyeButton.setImageResource(ResourceIds.Drawable.icPwdShow);
            }
            // Changing the input type moves the caret, so it is put back after the last character;
            // this is skipped when the field is empty.
            if (!TextUtils.isEmpty(oldPwdEdit.getText())) {
                oldPwdEdit.setSelection(oldPwdEdit.getText().toString().length());
            }
        }
        else if(v == newEyeButton){
            // 新密码眼睛
            if (newPwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newEyeButton.setImageResource(ResourceIds.Drawable.icPwdHide);
            } else {
                newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                newEyeButton.setImageResource(ResourceIds.Drawable.icPwdShow);
            }
            // Same caret restore for the new-password field.
            if (!TextUtils.isEmpty(newPwdEdit.getText())) {
                newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
            }
        }
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    /**
     * The sub-account check uses the user loaded in onCreate, but the record saved is the one the
     * presenter returned. The overlay is not dismissed because the page finishes.
     */
    @Override
    public void onSuccess(UserInfo userInfo) {
        if (this.userInfo != null && this.userInfo.isSubAccount()) {
            AccountStore.updateAccount(userInfo);
        } else {
            UserManager.saveCurrentUser(userInfo);
        }
        ToastUtil.show("修改成功");
        finish();
    }

    /**
     * Removing the overlay lets the user correct the input and confirm again.
     */
    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(errorMsg);
        loadingView.dismiss();
    }
}
