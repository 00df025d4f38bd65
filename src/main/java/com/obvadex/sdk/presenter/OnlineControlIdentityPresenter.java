/*
 * Submits a name and ID card number for identity verification on behalf of a user and token.
 * verify stores the four values and posts background message 16. The handler shows loading through
 * runOnUiThread, runs IdentityVerifyRequest, then reports either the verified state and tip or the
 * error message. The fields are read when the message is handled, not when verify is called.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.IdentityVerifyRequest;

public class OnlineControlIdentityPresenter extends
        BaseWorkerPresenter<OnlineControlIdentityPresenter.RealNameView> {

    public interface RealNameView {
        void showLoading();
        void onVerified(String name, String idcard, int state, String tip);
        void showError(String error);
    }

    private String username;
    private String token;
    private String name;
    private String idCard;

    public OnlineControlIdentityPresenter(RealNameView view) {
        super(view);
    }

    /**
     * Loading is not shown here; the background handler shows it once message 16 is being handled.
     */
    public void verify(String username, String token, String name, String idcard) {
        this.username = username;
        this.token = token;
        this.name = name;
        this.idCard = idcard;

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

                final IdentityVerifyRequest task = new IdentityVerifyRequest().verifyIdentity(username,
                        token, name, idCard);

                if(task.isSuccess()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes back the name and ID card from the fields, read when this
                            // runnable runs, with the server's state and tip. A later verify call
                            // made before then could show the newer values.
                            mView.onVerified(name, idCard, task.getState(), task.getTip());
                        }
                    });
                }else{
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
