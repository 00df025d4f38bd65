package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.UserInfoRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.page.RxUtil;

/**
 * Checks again that user info loads before the flow may continue.
 */
public class SecondCheckPresenter extends BaseWorkerPresenter<SecondCheckPresenter.SecondCheckView> {

    public SecondCheckPresenter(SecondCheckView view) {
        super(view);
    }

    public void checkRealName() {
        mView.showLoading();
        RxUtil.runAsync(new RxUtil.BackgroundTask() {

            @Override
            protected Object compute() {
                return request();
            }

            protected UserInfoRequest request() {
                return new UserInfoRequest().requestUserInfo();
            }

        }).subscribe(new RxUtil.ResultHandler<UserInfoRequest>() {

            @Override
            protected void handleResult(UserInfoRequest userInfoRequest) {
                // Skips callbacks after the view is gone, since the request finishes
                // asynchronously.
                if (!ActionHelper.isActive(mView)) {
                    return;
                }
                if (userInfoRequest.isSuccess()) {
                    mView.onCheckPassed();
                } else {
                    // Failure toasts the server message first, then tells the view.
                    ToastUtil.show(userInfoRequest.getMessage());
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
