package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.UserInfoRequest;

/**
 * Logout flow: one user-info request in the background, then the view's onLogout.
 */
public class ExitPresenter extends BaseWorkerPresenter<ExitPresenter.ExitView> {

    public interface ExitView {
        void onLogout();
    }

    public ExitPresenter(ExitView view) {
        super(view);
    }

    public void requestLogout() {
        sendEmptyBackgroundMessage(17);
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.onLogout();
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleBackgroundMessage(Message msg) {

        switch(msg.what) {
            case 17:
                // The request's result is not checked; onLogout follows whether it succeeds or
                // fails.
                new UserInfoRequest().requestUserInfo();
                sendEmptyUiMessage(1);

                break;
        }
    }
}
