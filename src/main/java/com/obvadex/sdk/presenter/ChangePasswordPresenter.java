/*
 * Changes a user's password. changePassword stores the three values in fields, shows loading and
 * posts background message 16. That message's handler sends the request and reports success or
 * error to the view through runOnUiThread. The fields are read only when the message is handled,
 * so a second call before then replaces the values the first message sends.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.ChangePasswordRequest;
import com.obvadex.sdk.common.user.UserInfo;

public class ChangePasswordPresenter extends
        BaseWorkerPresenter<ChangePasswordPresenter.ChangePasswordView> {

    public interface ChangePasswordView {
        void showLoading();
        void onSuccess(UserInfo userInfo);
        void onError(String error);
    }

    /**
     * Held between changePassword and the background handler and shared by every queued message
     * 16.
     */
    private String username;
    private String password;
    private String newPassword;

    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
    }

    public void changePassword(String username, String password, String newpassword) {
        this.username = username;
        this.password = password;
        this.newPassword = newpassword;

        mView.showLoading();

        sendEmptyBackgroundMessage(16);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch (msg.what) {
            case 16:
                // The request runs inside the background handler, and each result is posted back
                // with runOnUiThread before the view is called. On success the view receives
                // whatever user the request returned; nothing is stored in UserManager here.
                final ChangePasswordRequest task = new ChangePasswordRequest().changePassword(username,
                        password, newPassword);

                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onSuccess(task.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onError(task.getMessage());
                        }
                    });

                }

                break;
        }
    }
}
