/*
 * Shows a real-name form for a known user passed in the curr_userinfo extra, and submits name and
 * ID card through RealNameVerifyPresenter along with that user's username and token. When
 * needquery is 1, it first asks the presenter for existing real-name data; the answer fills the
 * form and locks it. Both paths mark the user as verified and store it either in AccountStore for
 * saved accounts or as the UserManager current user. After a submit it also broadcasts a user-info
 * change and closes. When force_collect is set, the back key does nothing.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.user.AccountStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.RealNameVerifyPresenter;

public class IdentityCollectFullActivity extends BaseTitleActivity implements View.OnClickListener,
        RealNameVerifyPresenter.RealNameVerifyView {
    private LoadingView loadingHelper;
    private TextView tipText;
    private EditText nameInput;
    private EditText idCardInput;
    private Button submitButton;
    private View loadingContainer;
    /**
     * From the force_collect extra. When true, onKeyDown swallows the back key.
     */
    private boolean forceCollect;
    private UserInfo userInfo;
    private String identityTips;

    protected int getLayoutResId() {
        return ResourceIds.Layout.activityIdentityCollectFull;
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public RealNameVerifyPresenter createPresenter() {
        return new RealNameVerifyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("实名认证");
        isActive = true;
        // Without a user there is no username or token to send, so the page closes before any view
        // is bound.
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
        } else {
            forceCollect = getIntent().getBooleanExtra("force_collect", false);
            identityTips = getIntent().getStringExtra("identity_tips");
            loadingContainer = findViewById(ResourceIds.Id.layoutContent);
            tipText = (TextView) findViewById(ResourceIds.Id.tvIdentityTips);
            nameInput = (EditText) findViewById(ResourceIds.Id.etUsername);
            idCardInput = (EditText) findViewById(ResourceIds.Id.etCard);
            submitButton = (Button) findViewById(ResourceIds.Id.btnSubmit);
            // An empty or missing identity_tips extra keeps the layout's own tip text.
            if (!TextUtils.isEmpty(identityTips)) {
                tipText.setText(identityTips);
            }
            submitButton.setOnClickListener(this);
            // The default of -1 means no query; only 1 starts one.
            int needQuery = getIntent().getIntExtra("needquery", -1);
            if (needQuery == 1) {
                ((RealNameVerifyPresenter) mPresenter).queryRealNameInfo(userInfo.getUsername(), userInfo.getToken());
            }
            loadingHelper = new LoadingView(loadingContainer);
        }

    }

    public void onClick(View v) {
        if (v == submitButton) {
            String name = nameInput.getText().toString();
            String idcard = idCardInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空");
            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtil.show("身份证号码不能为空");
            } else {
                // The credentials come from the userInfo passed at launch, not from UserManager,
                // so the request is made for that account.
                String username = userInfo.getUsername();
                String token = userInfo.getToken();
                ((RealNameVerifyPresenter) mPresenter).submit(username, token, name, idcard);
            }
        }

    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onIdentityVerified(String name, String idcard) {
        // Updates the in-memory copy first and then stores it. Saved accounts go to AccountStore;
        // others only become the current user in UserManager.
        userInfo.setIdentityStatus(1);
        userInfo.setRealName(name);
        userInfo.setIdCard(idcard);
        if (userInfo != null && userInfo.isSavedAccount()) {
            AccountStore.save(userInfo);
        } else {
            UserManager.setCurrentUser(userInfo);
        }
        ToastUtil.show("已提交实名认证信息");
        // Broadcast so that any receiver of USER_INFO_CHANGED can reload the updated user.
        BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.USER_INFO_CHANGED"));
        finish();
    }

    @Override
    public void showError(String msg) {
        loadingHelper.dismiss();
        ToastUtil.show(msg);
    }

    /**
     * Handles the answer to the needquery lookup. The status is stored the same way as after a
     * submit, but name and ID card are only shown in the form and not written into userInfo.
     */
    @Override
    public void onRealNameInfo(String name, String idcard) {
        userInfo.setIdentityStatus(1);
        if (userInfo != null && userInfo.isSavedAccount()) {
            AccountStore.save(userInfo);
        } else {
            UserManager.setCurrentUser(userInfo);
        }
        loadingHelper.dismiss();
        nameInput.setText(name);
        idCardInput.setText(idcard);
        // The inputs and the button are disabled so the same data cannot be sent again. The page
        // stays open.
        nameInput.setEnabled(false);
        idCardInput.setEnabled(false);
        submitButton.setEnabled(false);
        submitButton.setText("已实名认证");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so back does not close a forced collection.
            if (forceCollect) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Static flag raised in onCreate and lowered in finish after super.finish.
     */
    public static boolean isActive = false;
    @Override
    public void finish() {
        super.finish();
        isActive = false;
    }
}
