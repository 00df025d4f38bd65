/*
 * Hosts six account fragments in one container and shows one at a time through showPage, selected
 * by a numeric page type. On creation it tries a token login for the cached user, or else opens
 * the login page. AccountPresenter calls back through the AccountView methods to switch pages,
 * show progress and report results. Before register pages 9, 16 and 17 it may first open identity
 * collection, and onActivityResult returns to the chosen page and hands the collected data to the
 * presenter. A login or register success broadcasts, saves the user, dispatches the result through
 * MessageUtil and closes.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.core.MessageUtil;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.IdConfigInfo;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.user.UserFileStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.LoginStateManager;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.AccountPresenter;
import com.obvadex.sdk.ui.account.AccountLoginFragment;
import com.obvadex.sdk.ui.account.AccountSwitchFragment;
import com.obvadex.sdk.ui.account.LoginRegisterFragment;
import com.obvadex.sdk.ui.account.ResetPasswordFragment;

import java.util.List;

public class LoginActivity extends BaseTitleActivity implements AccountPresenter.AccountView {

    private AccountLoginFragment loginFragment;
    private AccountSwitchFragment accountSwitchFragment;
    private LoginRegisterFragment phoneRegisterFragment;
    private LoginRegisterFragment quickRegisterFragment;
    private LoginRegisterFragment accountRegisterFragment;
    private ResetPasswordFragment forgetPwdFragment;

    /**
     * True from the start of a token login until it fails, is cancelled or its request is cleared.
     * While true, progress shows the account switch page and showPage leaves the orientation
     * alone.
     */
    private boolean autoLoginPending = false;
    /**
     * Set only while onActivityResult calls showPage, so that call shows the register page instead
     * of opening identity collection again.
     */
    private boolean activityResultPending = false;//activity 刚刚返回，延迟请求页面跳转

    /**
     * The last page type passed to showPage. onBackPressed uses it to decide between leaving the
     * activity and returning to page 8.
     */
    private int currentType;

    /**
     * Once either of these flags is true it stays true for this activity, so later register pages
     * open directly.
     */
    private boolean skipIdCollect;//是否刚刚点击了跳过
    private boolean identityCollected;//是否刚刚已经提交了实名认证信息，准备跳转

    public static boolean isActive = false;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        // initFragments must run first, because every path in tryAutoLogin can reach showPage,
        // which hides and shows those fragments.
        initFragments();
        tryAutoLogin();
    }

    @Override
    public void finish() {
        super.finish();
        isActive = false;
    }

    /**
     * Falls back to page 8 when there is no cached user, the user has logged out, or the username,
     * token or user id is empty. Otherwise it starts the token login.
     */
    public void tryAutoLogin() {
        UserInfo cachedUser = UserFileStore.loadCurrentUser();
        boolean isLogout = LoginStateManager.getInstance().isLogout();
        if (cachedUser == null || isLogout) {
            showPage(8);
        } else {
            String userName = cachedUser.getUsername();
            String token = cachedUser.getToken();
            String userid = cachedUser.getUserId();
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userid)) {
                showPage(8);
            } else {
                if (ActionHelper.needSetOrientation()) {
                    // AppContext value 0 selects landscape; any other value selects portrait.
                    setRequestedOrientation(AppContext.getScreenOrientation() == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Stays true until the login fails, is cancelled or cleared, so callbacks in
                // between know the login is automatic.
                autoLoginPending = true;
                // Request type 3 is the token login; onLoginCancelled and onLoginFailed use mode 3
                // to refill the login form from these same parameters.
                int type = 3;
                Bundle data = new Bundle();
                data.putString("username", userName);
                data.putString("token", token);
                data.putString("userid", userid);
                ((AccountPresenter) getPresenter()).startRequest(type, data);
            }
        }
    }

    /**
     * Adds all six fragments to the same container in one transaction. Pages are later switched by
     * hide and show, so each fragment keeps its state. commitAllowingStateLoss avoids an exception
     * if the state has already been saved.
     */
    private void initFragments() {
        loginFragment = AccountLoginFragment.newInstance();
        // The argument matches the register type used by showRegistering and onRegisterFailed: 1
        // for account, 2 for quick, and any other value for phone.
        phoneRegisterFragment = LoginRegisterFragment.newInstance(0);
        quickRegisterFragment = LoginRegisterFragment.newInstance(2);
        accountRegisterFragment = LoginRegisterFragment.newInstance(1);
        accountSwitchFragment = AccountSwitchFragment.newInstance();
        forgetPwdFragment = ResetPasswordFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ResourceIds.Id.layoutContainer, loginFragment);
        transaction.add(ResourceIds.Id.layoutContainer, phoneRegisterFragment);
        transaction.add(ResourceIds.Id.layoutContainer, quickRegisterFragment);
        transaction.add(ResourceIds.Id.layoutContainer, accountRegisterFragment);
        transaction.add(ResourceIds.Id.layoutContainer, accountSwitchFragment);
        transaction.add(ResourceIds.Id.layoutContainer, forgetPwdFragment);
        transaction.commitAllowingStateLoss();
    }

    public void showPage(int type) {
        // The type is recorded even when the activity is finishing, so onBackPressed still sees
        // the requested page.
        this.currentType = type;
        if (isFinishing()) return;

        //首先，根据登录模式进行一次判断，如果需要跳转实名收集，则跳转。
        if (!skipIdCollect && !identityCollected && !activityResultPending) {
            // Register pages 9, 16 and 17 are redirected when getRealNameRegBefore is nonzero and
            // no flag blocks it. For example, showPage(16) opens identity collection with
            // comeFromType 0 and request code 1. A RESULT_OK for code 1 then calls showPage(16)
            // from onActivityResult, and this time the page is shown because activityResultPending
            // is true.
            switch (type) {
                case 9://注册和第三方保存
                case 16:
                case 17:
                    IdConfigInfo configInfo = SdkConfigManager.getInstance().getIdConfigInfo();
                    if (configInfo != null) {
                        if (configInfo.getRealNameRegBefore() != 0) {
                            int comeFromType;
                            int requestCode;
                            switch (type) {
                                case 9://注册和第三方保存
                                    requestCode = 2;
                                    comeFromType = 1;
                                    break;
                                case 16:
                                    requestCode = 1;
                                    comeFromType = 0;
                                    break;
                                case 17:
                                    requestCode = 3;
                                    comeFromType = 2;
                                    break;
                                default:
                                    requestCode = 1;
                                    comeFromType = 2;
                                    break;
                            }
                            // Returns without touching the fragments, so whichever page was
                            // visible stays under the new activity.
                            PageNavigator.openIdentityCollect(this, comeFromType, requestCode);
                            return;
                        }
                    }
                    break;
            }
        }

        // During a token login, the orientation set in tryAutoLogin is kept; otherwise the pages
        // run in portrait.
        if (!autoLoginPending && ActionHelper.needSetOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment is hidden first, so a type with no case below leaves the container empty.
        transaction.hide(loginFragment).hide(phoneRegisterFragment).hide(quickRegisterFragment).hide(accountRegisterFragment).hide(accountSwitchFragment).hide(forgetPwdFragment);
        switch (type) {
            case 8:
                transaction.show(loginFragment);
                break;
            case 9:
                transaction.show(phoneRegisterFragment);
                break;
            case 16:
                transaction.show(quickRegisterFragment);
                break;
            case 17:
                transaction.show(accountRegisterFragment);
                break;
            case 18:
                // The switch page shows the username that the presenter reports.
                accountSwitchFragment.setUserName(((AccountPresenter) getPresenter()).getUserName());
                transaction.show(accountSwitchFragment);
                break;
            case 19:
                // The reset form is cleared every time it is opened.
                forgetPwdFragment.clearForm();
                transaction.show(forgetPwdFragment);
                break;
        }
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void showLoginProgress(int loginType) {
        // A token login has no form to show loading on, so it moves to the account switch page
        // instead.
        if (autoLoginPending) {
            showPage(18);
        } else {
            loginFragment.showLoginLoading();
        }
    }

    @Override
    public void onLoginCancelled() {
        // The auto flag is cleared first so that showPage(8) below switches back to portrait.
        autoLoginPending = false;
        int loginType = ((AccountPresenter) getPresenter()).getMode();
        showPage(8);
        if (loginType == 3) {
            Bundle data = ((AccountPresenter) getPresenter()).getParams();
            String username = data.getString("username");
            String token = data.getString("token");
            String currUid = data.getString("userid");
            loginFragment.fillAccountWithToken(username, token, currUid);
        }
    }

    @Override
    public void onLoginSuccess(int loginType) {
        // Clears the logout mark, so the next tryAutoLogin attempts a token login again.
        LoginStateManager.getInstance().setLogout(false);
        notifyLoginSuccess();
        finish();
    }

    @Override
    public void onLoginFailed() {
        // A token login never showed loading on the form; a manual login hides its spinner.
        if (autoLoginPending) {
            autoLoginPending = false;
        } else {
            loginFragment.hideLoginLoading();
        }
        int loginType = ((AccountPresenter) getPresenter()).getMode();
        showPage(8);
        if (loginType == 3) {
            Bundle data = ((AccountPresenter) getPresenter()).getParams();
            String username = data.getString("username");
            String token = data.getString("token");
            String currUid = data.getString("userid");
            loginFragment.fillAccountWithToken(username, token, currUid);
        }
    }

    @Override
    public void onRequestCleared() {
        // With the request dropped, later progress callbacks are treated as manual logins.
        autoLoginPending = false;
    }

    @Override
    public void onSessionExpired() {
        if (loginFragment != null) {
            loginFragment.clearSavedPassword();
        }
    }

    @Override
    public void showRegistering(int registerType) {
        switch (registerType) {
            case 1:
                accountRegisterFragment.showTip();
                break;
            case 2:
                quickRegisterFragment.showTip();
                break;
            default:
                phoneRegisterFragment.showTip();
                break;
        }
    }

    @Override
    public void onRegisterSuccess(int registerType, UserInfo userInfo) {
        // Only quick registration (type 2) with a nonempty user id saves a screenshot, keyed by
        // that id.
        if (registerType == 2) {
            if (quickRegisterFragment != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                quickRegisterFragment.saveScreenshot(userInfo.getUserId());
            }
        }
        notifyLoginSuccess();
        finish();
    }

    @Override
    public void onRegisterFailed(int registerType) {
        switch (registerType) {
            case 1:
                accountRegisterFragment.hideTip();
                break;
            case 2:
                quickRegisterFragment.hideTip();
                break;
            default:
                phoneRegisterFragment.hideTip();
                break;
        }
    }

    @Override
    public void showResetLoading() {
        forgetPwdFragment.showLoadingView();
    }

    @Override
    public void onResetSuccess(String userName, String newPwd) {
        // After a reset the user returns to the login page with the username filled in and the
        // password empty.
        ToastUtil.show(ResourceIds.Strings.hasModifiedPwdAndLoginAgain);
        if (forgetPwdFragment != null) {
            forgetPwdFragment.clearForm();
        }
        showPage(8);
        if (loginFragment != null) {
            loginFragment.fillAccount(userName, "");
        }
    }

    @Override
    public void onResetFailed() {
        forgetPwdFragment.hideLoadingView();
    }

    @Override
    public void showAccounts(List<UserInfo> userInfos, int loginType) {
        // Account lists are applied only for loginType 0; other types are ignored here.
        if (loginType == 0) {
            loginFragment.setAccounts(userInfos);
            accountSwitchFragment.setAccounts(userInfos);
        }
    }

    @Override
    public void onBackPressed() {
        // On the login page, back first clears the presenter's request stamp. A loading form only
        // drops its spinner; otherwise a login-cancel failure is dispatched and the activity
        // closes.
        if (currentType == 8 && loginFragment != null) {
            ((AccountPresenter) mPresenter).clearRequestStamp();
            if (loginFragment.isLoading()) {
                loginFragment.hideLoginLoading();
            } else {
                MessageUtil.dispatchLoginFailed(getString(ResourceIds.Strings.loginCancel));
                super.onBackPressed();
            }
        } else {
            // Back on any other page returns to page 8. Leaving the switch page also clears the
            // request stamp.
            if (currentType == 18
                    && accountSwitchFragment != null) {
                ((AccountPresenter) mPresenter).clearRequestStamp();
            }
            showPage(8);
        }
    }

    /**
     * Shared by login success and register success, each of which calls finish right after it.
     */
    private void notifyLoginSuccess() {
        BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.LOGIN_SUCCESS"));
        UserInfo ui = UserManager.getCurrentUser();
        if (ui != null) {
            // The game is told only when a current user exists; the broadcast above is always
            // sent. The account is kept for the next login.
            UserFileStore.saveUser(ui);
            MessageUtil.dispatchLoginSuccess(ui.getUserId(), ui.getToken(), ui.getMobileBind());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 收集实名信息后，返回姓名和身份证号码
        if (resultCode == RESULT_OK) {
            //跳转页面控制
            activityResultPending = true;
            // Request codes match those chosen in showPage: 1 returns to page 16, 2 to page 9 and
            // 3 to page 17.
            switch (requestCode) {
                case 1://通过用户名注册前
                    showPage(16);
                    break;
                case 2://通过短信注册前
                    showPage(9);
                    break;
                case 3://第三方保存前
                    showPage(17);
                    break;
            }
            activityResultPending = false;
            //保存信息
            if (data != null) {
                // The identity data reaches the presenter only after the page is shown.
                // identityCollected then stops later showPage calls from opening identity
                // collection again.
                if (data.hasExtra("name")) {
                    String name = data.getStringExtra("name");
                    String idcard = data.getStringExtra("idcard");
                    ((AccountPresenter) mPresenter).setIdentity(name, idcard);
                    identityCollected = true;
                } else if (data.hasExtra("skipIdCollect")) {
                    skipIdCollect = data.getBooleanExtra("skipIdCollect", false);
                }
            }
        }
        // Every result, whatever its request code, is also passed on to the login fragment.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
