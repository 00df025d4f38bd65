/*
 * Shows loading, runs the config request through RxUtil.runAsync, and on the result calls
 * onConfigLoaded or toasts the task's message and calls onConfigFailed, following the same steps
 * as SecondCheckPresenter with other callback names.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.ConfigRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.page.RxUtil;

/**
 * Reloads the platform config and reports pass or fail to the view.
 */
public class ValidatePresenter extends BaseWorkerPresenter<ValidatePresenter.ValidateView> {

    public ValidatePresenter(ValidateView view) {
        super(view);
    }

    public void loadConfig() {
        mView.showLoading();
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
                // When ActionHelper.isActive rejects the view, the result is dropped with neither
                // toast nor callback.
                if (!ActionHelper.isActive(mView)) {
                    return;
                }
                // Only the request's success is tested; whether an ID config was stored is not
                // checked here.
                if (task.isSuccess()) {
                    mView.onConfigLoaded();
                } else {
                    ToastUtil.show(task.getMessage());
                    mView.onConfigFailed();
                }
            }

        });
    }

    public interface ValidateView {
        void showLoading();

        void onConfigLoaded();

        void onConfigFailed();
    }
}
