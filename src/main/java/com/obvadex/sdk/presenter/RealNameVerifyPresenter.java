/*
 * Verifies a name and ID card number for a given account and can prefill the form from stored
 * data. submit keeps all four values in fields and posts background message 16, whose handler runs
 * the verify request synchronously and posts each view call with runOnUiThread. queryRealNameInfo
 * runs separately through RxUtil and reports only a record whose state is 1.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.IdentityVerifyRequest;
import com.obvadex.sdk.account.request.RealNameInfoRequest;
import com.obvadex.sdk.common.page.RxUtil;

public class RealNameVerifyPresenter extends BaseWorkerPresenter<RealNameVerifyPresenter.RealNameVerifyView> {

    /**
     * Written by submit and read by the 16 handler later on the background thread; a new submit
     * before that replaces them.
     */
    private String username;
    private String token;
    private String name;
    private String idcard;

    public RealNameVerifyPresenter(RealNameVerifyView view) {
        super(view);
    }

    public void submit(String username, String token, String name, String idcard) {
        this.username = username;
        this.token = token;
        this.name = name;
        this.idcard = idcard;
        sendEmptyBackgroundMessage(16);
    }

    public void queryRealNameInfo(final String username, final String token) {
        RxUtil.runAsync(new RxUtil.BackgroundTask() {

            @Override
            protected Object compute() {
                return request();
            }

            protected RealNameInfoRequest request() {
                return new RealNameInfoRequest().queryRealNameInfo(username, token);
            }

        }).subscribe(new RxUtil.ResultHandler<RealNameInfoRequest>() {

            @Override
            protected void handleResult(RealNameInfoRequest task) {
                // A failed query or a state other than 1 is dropped without any view call, leaving
                // the view untouched.
                if (task.isSuccess() && task.getState() == 1) {
                    mView.onRealNameInfo(task.getName(), task.getIdcard());
                }
            }

        });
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

                // Final so the UI runnables can read the result.
                final IdentityVerifyRequest task = new IdentityVerifyRequest()
                        .verifyIdentity(username, token, name, idcard);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the name and ID card as stored by submit, so the view sees
                            // what was sent, not server values.
                            mView.onIdentityVerified(name, idcard);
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

    public interface RealNameVerifyView {
        void showLoading();

        void showError(String message);

        void onIdentityVerified(String name, String idcard);

        void onRealNameInfo(String name, String idcard);
    }
}
