/*
 * Shows the username being logged in and a link that cancels that request through the
 * AccountPresenter of the hosting LoginActivity. Once the activity is ready it asks that presenter
 * to load saved accounts; setUserName and setAccounts may arrive in either order, and each reruns
 * the match between the name and the list.
 */
package com.obvadex.sdk.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvadex.framework.base.BaseFragment;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.AccountPresenter;
import com.obvadex.sdk.ui.activity.LoginActivity;

import java.util.List;

/**
 * @Fragment 登录过程显示界面
 */
public class AccountSwitchFragment extends BaseFragment implements View.OnClickListener {

    private TextView accountNameView;
    private TextView switchAccountView;
    private LoginActivity loginActivity;

    private String userName;
    private List<UserInfo> accounts;
    private UserInfo matchedAccount;

    public static AccountSwitchFragment newInstance() {
        return new AccountSwitchFragment();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.fragmentLoginLoading;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountNameView = (TextView) view.findViewById(ResourceIds.Id.tvUsername);
        switchAccountView = (TextView) view.findViewById(ResourceIds.Id.tvChangeAccount);
        switchAccountView.setOnClickListener(this);

        // setUserName can run before the view exists; the stored name is applied here once the
        // view is built.
        if (userName != null) {
            accountNameView.setText(userName);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
        ((AccountPresenter) loginActivity.getPresenter()).loadAccounts();
    }


    @Override
    public void onClick(View v) {
        if (v == switchAccountView) {
            ((AccountPresenter) loginActivity.getPresenter()).cancelRequest();
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
        if (accountNameView != null) {
            accountNameView.setText(this.userName);
        }
        findMatchingAccount();
    }

    public void setAccounts(List<UserInfo> userInfos) {
        this.accounts = userInfos;
        findMatchingAccount();
    }

    private void findMatchingAccount() {
        // Keeps the first account whose username or phone equals userName; stays null when the
        // list is null, empty or has no match.
        this.matchedAccount = null;
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        for (UserInfo u : accounts) {
            if (TextUtils.equals(userName, u.getUsername())
                    || TextUtils.equals(userName, u.getPhone())
                    ) {
                this.matchedAccount = u;
                break;
            }
            this.matchedAccount = null;
        }
    }
}
