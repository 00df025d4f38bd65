package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.ConfigRequest;

/**
 * Reloads the platform config in the background, then calls the view's onServiceInfoLoaded.
 */
public class ServiceInfoPresenter extends BaseWorkerPresenter<ServiceInfoPresenter.ServiceInfoView> {

    public interface ServiceInfoView {
        void onServiceInfoLoaded();
    }

    public ServiceInfoPresenter(ServiceInfoView view) {
        super(view);
    }

    public void loadServiceInfo() {
        // Message 17 runs the config request on the worker thread; UI message 1 then reports that
        // it finished.
        sendEmptyBackgroundMessage(17);
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            // Sent by the background handler after requestConfig returns.
            case 1:
                mView.onServiceInfoLoaded();
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleBackgroundMessage(Message msg) {

        switch(msg.what) {
            case 17:
                // The request's result is not checked; onServiceInfoLoaded follows whether it
                // succeeds or fails.
                new ConfigRequest().requestConfig();
                sendEmptyUiMessage(1);

                break;
        }
    }
}
