/*
 * Shows loading, runs the config request through RxUtil.runAsync, and on the result either tells
 * the view it passed or toasts the task's message and reports failure.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.ConfigRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.page.RxUtil;

/**
 * Loads the platform config again before the flow may continue.
 */
public class SecondCheckPresenter extends BaseWorkerPresenter<SecondCheckPresenter.SecondCheckView> {

    public SecondCheckPresenter(SecondCheckView view) {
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
                // When ActionHelper.isActive rejects the view, the result is dropped: no toast and
                // no callback.
                if (!ActionHelper.isActive(mView)) {
                    return;
                }
                // Success of the request is the only test; unlike ConfigCheckPresenter, the
                // presence of an ID config is not checked.
                if (task.isSuccess()) {
                    mView.onCheckPassed();
                } else {
                    ToastUtil.show(task.getMessage());
                    mView.onCheckFailed();
                }
            }

        });
    }

    public interface SecondCheckView {
        void showLoading();

        void onCheckPassed();

        void onCheckFailed();
    }

}
