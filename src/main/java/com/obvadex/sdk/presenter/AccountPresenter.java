/*
 * Runs account flows for an AccountView: delayed password or cached-token login, registration,
 * password reset and listing stored accounts. startRequest saves mode and params and stamps the
 * attempt with the current time. The stamp travels in background message 17 to
 * runRequestAfterDelay, whose thread compares it with requestStamp before showing progress, after
 * the wait and after the network call. So clearRequestStamp or a newer startRequest quietly drops
 * an older attempt. Login outcomes come back as UI messages 1 to 4, read in handleUiMessage with
 * the shared mode field. Registration has its own registerStamp; reset and listing go through
 * RxUtil with no stamp.
 */
package com.obvadex.sdk.presenter;

import android.os.Bundle;
import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.AuthRequest;
import com.obvadex.sdk.account.request.CachedTokenLoginRequest;
import com.obvadex.sdk.account.request.RegisterRequest;
import com.obvadex.sdk.account.request.PasswordLoginRequest;
import com.obvadex.sdk.account.request.ResetPasswordRequest;
import com.obvadex.sdk.common.page.RxUtil;
import com.obvadex.sdk.common.user.UserFileStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class AccountPresenter extends BaseWorkerPresenter<AccountPresenter.AccountView> {
    public AccountPresenter(AccountView view) {
        super(view);
    }

    /**
     * Callbacks the presenter drives: the login ones arrive through UI messages in
     * handleUiMessage, onSessionExpired through runOnUiThread, onRequestCleared directly from
     * clearRequestStamp, and the rest from RxUtil result handlers.
     */
    public interface AccountView {
        /**
         * Called for UI message 1 with the stored mode, so the argument is the login type given to
         * startRequest, not a server code.
         */
        void showLoginProgress(int returnCode);

        void showRegistering(int type);
        void onRegisterSuccess(int type, UserInfo userInfo);
        void onRegisterFailed(int type);

        /**
         * Called for UI message 2, again with the mode field as it is when the message is handled.
         */
        void onLoginSuccess(int loginType);

        void onResetSuccess(String username, String newPwd);
        void onResetFailed();

        void showAccounts(List<UserInfo> list, int type);

        void onLoginCancelled();

        void onLoginFailed();
        void showResetLoading();

        void onRequestCleared();
        void onSessionExpired();
    }

    /**
     * Login type from the last startRequest: 2 means username and password, 3 means username,
     * token and user id. Also read by getUserName and handleUiMessage.
     */
    private int mode;
    /**
     * The Bundle passed to startRequest, held by reference. When a cached token is rejected, the
     * worker thread writes an empty token into it, so the caller's Bundle object changes too.
     */
    private Bundle params;
     /**
      * Identifies the live login attempt. It is volatile because the worker thread reads it while
      * startRequest or clearRequestStamp replace it. Any value other than the stamp carried by the
      * message cancels that attempt.
      */
     private volatile String requestStamp ;
    /**
     * Stamp of the latest register call; a result whose captured stamp no longer matches is
     * ignored.
     */
    private String registerStamp;

    // 实名认证信息
    private String realName;
    private String idCard;
    /**
     * Stores the identity that later password logins and registrations send. Call it before
     * startRequest or register, because both read these fields when the request is built.
     */
    public void setIdentity(String name, String idcard) {
        realName = name;
        idCard = idcard;
    }

    /**
     * Starts a login of the given type after a 3-second delay. Example: calls at 1000 ms and 1500
     * ms give stamps "1000" and "1500". The first message is removed if still queued; if its
     * thread is already running, it sees requestStamp "1500" and stops.
     */
    public void startRequest(int type, Bundle data) {
        mode = type;
        params = data;
        requestStamp = String.valueOf(System.currentTimeMillis());
        Message msg = obtainBackgroundMessage();
        msg.what = 17;
        msg.obj = requestStamp;

        // The removal must come before the send, or it would also remove the new message; it keeps
        // only the newest request queued.
        removeBackgroundMessages(17);
        sendBackgroundMessage(msg);

    }

    public int getMode() {
        return mode;
    }

    public Bundle getParams() {
        return params;
    }

    /**
     * Cancels any login in progress by changing the value the worker thread compares against, then
     * tells the view directly rather than through a message.
     */
    public void clearRequestStamp() {
        requestStamp = "";
        if (mView != null) {
            mView.onRequestCleared();
        }
    }

    /**
     * Makes any pending register result stop matching, so its handler does nothing.
     */
    public void clearRegisterStamp() {
        registerStamp = "";
    }

    /**
     * Clears the stamp, drops a queued message 17, then posts UI message 4, which calls
     * onLoginCancelled.
     */
    public void cancelRequest() {
        clearRequestStamp();
        removeBackgroundMessages(17);
        sendEmptyUiMessage(4);

    }

    /**
     * Resets the password with phone, SMS code and new password. userName is not sent and is only
     * handed back to onResetSuccess. On success the returned user is saved to UserFileStore before
     * the view is told.
     */
    public void resetPassword(final String userName, final String phone, final String smsCode, final String newPwd) {
        mView.showResetLoading();
        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected ResetPasswordRequest load() {
                return new ResetPasswordRequest().resetPassword(phone, smsCode, newPwd);
            }
        }).subscribe(new RxUtil.ResultHandler<ResetPasswordRequest>() {
            @Override
            protected void handleResult(ResetPasswordRequest task) {
                if (task.isSuccess()&& task.getUserInfo() != null) {

                    UserFileStore.saveUser(task.getUserInfo());
                    mView.onResetSuccess(userName, newPwd);
                } else {
                    ToastUtil.show(task.getMessage());
                    mView.onResetFailed();
                }
            }
        });
    }
    /**
     * Loads all stored users through RxUtil and shows them with type 0. A null from UserFileStore
     * becomes an empty list, so showAccounts is not given null.
     */
    public void loadAccounts() {
        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected List<UserInfo> load()
            {

                ArrayList<UserInfo> list;
                list = UserFileStore.loadAllUsers();
                return list == null ? new ArrayList<UserInfo>() : list;
            }
        }).subscribe(new RxUtil.ResultHandler<List<UserInfo>>() {
            @Override
            protected void handleResult(List<UserInfo> userInfos) {
                mView.showAccounts(userInfos,0);
            }
        });
    }
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.showLoginProgress(mode);
                break;
            case 2:
                mView.onLoginSuccess(mode);
                break;
            case 3:
                mView.onLoginFailed();
                break;
            case 4:
                mView.onLoginCancelled();
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch(msg.what) {
            case 17:
                // The stamp captured when startRequest ran; it is later compared against the
                // current requestStamp.
                final String timeStamp = (String)msg.obj;

                runRequestAfterDelay(timeStamp);

                break;
        }
    }

    // 延迟3秒后发起请求，时间戳变化即视为已取消
    private void runRequestAfterDelay(final String timeStamp) {
        // Each attempt gets its own thread, so the 3-second sleep does not hold up
        // handleBackgroundMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // First check: skips the attempt entirely if it was cancelled or replaced before
                // this thread started.
                if (timeStamp.equals(requestStamp)) {
                    sendEmptyUiMessage(1);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Second check, after the wait: cancelling during the 3 seconds prevents the
                    // network call.
                    if (timeStamp.equals(requestStamp)) {
                        AuthRequest task = null;

                        // Mode 2 sends username and password plus the identity from setIdentity;
                        // mode 3 sends a stored token and user id.
                        if (mode == 2) {
                            String username = params.getString("username");
                            String pwd = params.getString("pwd");
                            task = new PasswordLoginRequest().login(username,pwd, realName, idCard);
                        } else if (mode == 3) {
                            String username = params.getString("username");
                            String token = params.getString("token");
                            String userid = params.getString("userid");
                            task = new CachedTokenLoginRequest().login(username, token, userid);
                        }

                        // Third check, after the call: a result that arrives after cancellation is
                        // discarded without touching UserManager or the view.
                        if (timeStamp.equals(requestStamp)) {
                            // Success needs both the flag and a user; the user becomes the current
                            // one before UI message 2 is sent.
                            if (task.isSuccess() && task.getUserInfo()!= null) {
                                UserManager.setUserInfo(task.getUserInfo());

                                sendEmptyUiMessage(2);
                            } else {
                                // When the server rejects a cached token, the token in params is
                                // blanked so later readers of the Bundle do not reuse it, and the
                                // view is told the session expired; the failure toast and message
                                // 3 still follow.
                                if(task instanceof CachedTokenLoginRequest && ((CachedTokenLoginRequest)task).isLoginFailed()){
                                    params.putString("token", "");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(mView!=null){
                                                mView.onSessionExpired();
                                            }
                                        }
                                    });

                                }
                                showToast(task.getMessage());

                                sendEmptyUiMessage(3);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 注册
     */
    public void register(final int registerType, final String userName, final String pwd, final String smsCode ) {

        // A fresh stamp for each call. The final local copy lets the handler tell whether a newer
        // register or clearRegisterStamp came after it.
        registerStamp = String.valueOf(System.currentTimeMillis());
        final String stamp = registerStamp;
        mView.showRegistering(registerType);
        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected RegisterRequest load() {
                return new RegisterRequest().register(userName, pwd, smsCode, realName, idCard);
            }
        }).subscribe(new RxUtil.ResultHandler<RegisterRequest>() {
            @Override
            protected void handleResult(RegisterRequest task) {
                if (stamp.equals(registerStamp)) {
                    if (task.isSuccess()&& task.getUserInfo() != null) {
                        UserManager.setUserInfo(task.getUserInfo());
                        mView.onRegisterSuccess(registerType, task.getUserInfo());
                    } else {
                        ToastUtil.show(task.getMessage());
                        mView.onRegisterFailed(registerType);
                    }
                }
            }
        });
    }


    /**
     * Returns the username from params for modes 2 and 3 and an empty string for any other mode.
     * startRequest must have set params, and a missing key gives null.
     */
    public String getUserName() {
        String  userName="";

        if (mode == 2) {
            userName=params.getString("username");
        } else if (mode == 3) {
            userName=params.getString("username");
        }

        return  userName;
    }
}
