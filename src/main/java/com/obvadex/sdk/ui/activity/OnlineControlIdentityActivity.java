/*
 * Identity-verification form opened from the online-control prompt. onCreate reads the type and
 * tip extras and sets the buttons by type before super.onCreate, then binds the name and ID-card
 * fields. Submitting checks that both are non-empty and calls
 * OnlineControlIdentityPresenter.verify with the user's username and token. The presenter answers
 * through showLoading, showError and onVerified. On success the local user is marked verified and
 * saved, a USER_INFO_CHANGED broadcast goes out, and a forced-offline dialog may open before the
 * page closes.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseDialogActivity;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.user.AccountStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.presenter.OnlineControlIdentityPresenter;

/**
 *  用户点击“填写身份验证”，即进入身份验证界面
 */

public class OnlineControlIdentityActivity extends BaseDialogActivity implements OnlineControlIdentityPresenter.RealNameView {

    /**
     * Current user loaded in onCreate; its username and token go into the request, and it is
     * updated and saved on success.
     */
    private UserInfo userInfo;

    public static boolean isShowing = false;

    private View rootView;
    private LoadingView loadingView;

    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView tipView;

    /**
     * HTML tip from the intent; may stay null.
     */
    private String tipText;

    private int controlType;

    /**
     * Only emptiness is checked, so a name of a single space passes to the presenter.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = nameEdit.getText().toString();
            String idcard = idCardEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空");
            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtil.show("身份证号码不能为空");
            } else {
                String username = userInfo.getUsername();
                String token = userInfo.getToken();
                ((OnlineControlIdentityPresenter) mPresenter).verify(username, token, name, idcard);
            }
        }
    };

    private View.OnClickListener laterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            ActionHelper.exitGame();
            Process.killProcess(Process.myPid());
        }
    };

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public OnlineControlIdentityPresenter createPresenter() {
        return new OnlineControlIdentityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowing = true;

        // A missing type stays 0, which makes onCreate close the page.
        if (getIntent() != null && getIntent().hasExtra("key_fcm_type")) {
            controlType = getIntent().getIntExtra("key_fcm_type", 0);
        }

        if (getIntent() != null && getIntent().hasExtra("key_fcm_tip")) {
            tipText = getIntent().getStringExtra("key_fcm_tip");
        }

        userInfo = UserManager.getCurrentUser();
        // A type-0 or missing type, or no logged-in user, closes the page before any form is
        // shown.
        if (controlType == 0 || userInfo == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            setShowTitle(false);

            // Type 1 offers postponing, type 2 only offers exiting besides submitting, and other
            // non-zero types set no buttons here.
            if(controlType == 1){
                setNegativeButton("暂不填写", laterListener);
                setPositiveButton("提交信息", submitListener);
            }else if(controlType == 2){
                setNegativeButton("下线休息", exitListener);
                setPositiveButton("提交信息", submitListener);
            }


            super.onCreate(savedInstanceState);
            nameEdit = (EditText) findViewById(ResourceIds.Id.etUsername);
            tipView  = (TextView) findViewById(ResourceIds.Id.tvMessage);
            idCardEdit = (EditText) findViewById(ResourceIds.Id.etCard);

            // rootView is assigned in getContentView during super.onCreate, so the overlay can
            // only be created after it.
            loadingView = new LoadingView(rootView);
            // A missing tip shows as empty text.
            tipView.setText(Html.fromHtml(tipText == null ? "" : tipText));
        }
    }

    @Override
    protected View getContentView() {
        // Keeps the inflated layout so the loading overlay can attach to it.
        return rootView = View.inflate(this, ResourceIds.Layout.activityOnlineControlIdentity, null);
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    /**
     * Updates the local user to verified with the submitted name and ID, and saves it to the
     * account list for a sub-account or as the current user otherwise. The broadcast lets other
     * screens refresh their user data.
     */
    @Override
    public void onVerified(String name, String idcard, int forceOffline, String offlineTips) {
        // 更新本地实名认证信息，并选择更新账号列表
        userInfo.setRealNameStatus(1);
        userInfo.setRealName(name);
        userInfo.setIdCard(idcard);
        if (userInfo != null && userInfo.isSubAccount()) {
            AccountStore.updateAccount(userInfo);
        } else {
            UserManager.saveCurrentUser(userInfo);
        }
        ToastUtil.show("已提交实名认证信息");

        BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.USER_INFO_CHANGED"));

        // Example: forceOffline 1 opens OfflineForceActivity with offlineTips and then closes this
        // page; any other value just closes it.
        if (forceOffline == 1) {
            Intent intent = new Intent(OnlineControlIdentityActivity.this, OfflineForceActivity.class);
            intent.putExtra("key_offline_tip", offlineTips);
            startActivity(intent);
        }
        // 关闭页面
        OnlineControlIdentityActivity.this.finish();
    }

    @Override
    public void showError(String msg) {
        // Removing the overlay lets the user fix the fields and submit again.
        loadingView.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && !isBackAllowed()){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back works only for type 1; type 2 users must submit or exit.
     */
    private boolean isBackAllowed() {
        return controlType == 1;
    }

    @Override
    public void finish() {
        super.finish();

        isShowing =false;
    }
}
