/*
 * Runs the config check at the start of login. onCreate shows a loading text and asks
 * ConfigCheckPresenter, which answers through onCheckPassed or showError. A pass opens
 * LoginActivity and finishes this page without animation; an error shows a tappable text that runs
 * the same check again. The left flag, set on pass, back or destroy, makes any later result do
 * nothing.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obvadex.framework.base.BaseActivity;
import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.MessageUtil;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.presenter.ConfigCheckPresenter;

/**
 * First screen of the login: loads the SDK config (cmd 802), then opens LoginActivity. On failure
 * a tap retries; leaving with back reports a cancelled login to the game.
 */
public class GetConfigActivity extends BaseActivity implements ConfigCheckPresenter.ConfigCheckView {

    private LoadingView loadingView;
    /** Set once the page is left, so a late config result opens nothing. */
    private boolean left;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityGetConfig;
    }

    @Override
    public BasePresenter initPresenter() {
        return new ConfigCheckPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not finish the page; leaving goes through onBackPressed,
        // which reports the cancel.
        setFinishOnTouchOutside(false);
        View container = findViewById(ResourceIds.Id.layoutContainer);
        loadingView = new LoadingView(container);
        loadConfig();
    }

    private void loadConfig() {
        // Any earlier error text is removed first, so a retry replaces it with the loading text.
        loadingView.dismiss();
        loadingView.showLoadingText(getString(ResourceIds.Strings.loadingConfig));
        ((ConfigCheckPresenter) mPresenter).checkConfig();
    }

    @Override
    public void onCheckPassed() {
        if (left || isFinishing()) {
            return;
        }
        // Set before starting LoginActivity so a second pass result opens nothing more.
        left = true;
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void showError(String message) {
        if (left || isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
        loadingView.dismiss();
        loadingView.showErrorText(getString(ResourceIds.Strings.loadFailedAndClick), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConfig();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancel is sent once, and not after a pass has already handed over to LoginActivity.
        if (!left) {
            left = true;
            MessageUtil.dispatchLoginFailed(getString(ResourceIds.Strings.loginCancel));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        left = true;
        super.onDestroy();
    }
}
