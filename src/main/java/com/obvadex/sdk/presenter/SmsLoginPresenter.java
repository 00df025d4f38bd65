/*
 * Logs in with a phone number and SMS code. requestSmsLogin keeps both in fields and posts
 * background message 16. The handler shows loading via runOnUiThread, runs PhoneLoginRequest, and
 * posts either the returned user or the error message to the view.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.PhoneLoginRequest;
import com.obvadex.sdk.common.user.UserInfo;

public class SmsLoginPresenter extends
        BaseWorkerPresenter<SmsLoginPresenter.SmsLoginView> {

    public interface SmsLoginView {
        void showLoading();
        void onLoginSuccess(UserInfo userInfo);
        void showError(String error);
    }

    private String phone;
    private String code;

    public SmsLoginPresenter(SmsLoginView view) {
        super(view);
    }

    /**
     * The values are read when message 16 is handled, so two quick calls can both end up sending
     * the later pair.
     */
    public void requestSmsLogin(String phone, String code) {
        this.phone = phone;
        this.code = code;
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch (msg.what) {
            case 16:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showLoading();
                    }
                });

                final PhoneLoginRequest task = new PhoneLoginRequest()
                        .requestPhoneLogin(phone, code);

                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The user goes to the view as returned. Unlike AccountPresenter's
                            // password and token logins, this presenter does not store it in
                            // UserManager.
                            mView.onLoginSuccess(task.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(task.getMessage());
                        }
                    });

                }

                break;
        }
    }
}
