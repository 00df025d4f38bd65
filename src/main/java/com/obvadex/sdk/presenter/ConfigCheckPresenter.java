/*
 * Requests the SDK config through RxUtil.runAsync and reports to the view whether the flow may go
 * on; unlike the other config presenters here it shows no loading state and has no active-view
 * check.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.ConfigRequest;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.page.RxUtil;

public class ConfigCheckPresenter extends BaseWorkerPresenter<ConfigCheckPresenter.ConfigCheckView> {

    public ConfigCheckPresenter(ConfigCheckView view) {
        super(view);
    }

    public void checkConfig() {
        RxUtil.runAsync(new RxUtil.BackgroundTask() {

            @Override
            protected Object compute() {
                return request();
            }

            protected ConfigRequest request() {
                return new ConfigRequest().requestConfig();
            }

        }).subscribe(new RxUtil.ResultHandler<ConfigRequest>() {

            @Override
            protected void handleResult(ConfigRequest task) {
                // Passing needs both a successful request and an ID config present afterwards; if
                // either is missing the view gets the task's message.
                if (task.isSuccess() && SdkConfigManager.getInstance().getIdConfigInfo() != null) {
                    mView.onCheckPassed();
                } else {
                    mView.showError(task.getMessage());
                }
            }

        });
    }

    public interface ConfigCheckView {
        void onCheckPassed();

        void showError(String message);
    }
}
