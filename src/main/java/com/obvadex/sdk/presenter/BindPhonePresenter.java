/*
 * Binds a phone number to the account off the UI thread. bindPhone stores the phone and code in
 * fields and posts background message 16, whose handler runs the request synchronously and posts
 * each view call back with runOnUiThread: loading first, then the returned user info or the error
 * message.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.BindPhoneRequest;
import com.obvadex.sdk.common.user.UserInfo;

public class BindPhonePresenter extends BaseWorkerPresenter<BindPhonePresenter.BindPhoneView> {

    /**
     * Read later by the 16 handler, not at call time, so a second bindPhone before the first
     * request runs replaces both values.
     */
    private String phone;
    private String code;

    public BindPhonePresenter(BindPhoneView view) {
        super(view);
    }

    public void bindPhone(String phone, String code) {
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

                // Final so the UI runnables below can read the finished task.
                final BindPhoneRequest task = new BindPhoneRequest().bindPhone(phone, code);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onBindSuccess(task.getUserInfo());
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

    public interface BindPhoneView {
        void showLoading();

        void onBindSuccess(UserInfo userInfo);

        void showError(String message);
    }
}
