/*
 * Loads the membership info for a VIP screen. loadVipInfo shows the loading state, runs the
 * request through RxUtil and passes the finished request to a result handler. The handler does
 * nothing when the view is no longer valid. Otherwise a successful request fills all eight text
 * fields, and a failed one toasts the server message and shows the failure state.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.QqVipInfoRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.page.RxUtil;
import com.obvadex.sdk.common.page.RxUtil.BackgroundTask;
import com.obvadex.sdk.common.page.RxUtil.ResultHandler;

public class VipPresenter extends BaseWorkerPresenter<VipPresenter.VipView> {

    public VipPresenter(VipView view) {
        super(view);
    }

    public void loadVipInfo() {
        mView.showLoading();
        RxUtil.runAsync(new BackgroundTask() {
            @Override
            protected Object compute() {
                return fetchInfo();
            }

            // Returns the request object even when it failed, so the handler can read its status
            // and message.
            protected QqVipInfoRequest fetchInfo() {
                return new QqVipInfoRequest().requestQqInfo();
            }
        }).subscribe(new ResultHandler<QqVipInfoRequest>() {
            @Override
            protected void handleResult(QqVipInfoRequest task) {
                // Skips a view that is no longer valid, since the request can outlive the screen.
                if(ActionHelper.isViewValid(mView)) {
                    if (task.isSuccess()) {
                        mView.showVipInfo(task.getQqTitle(), task.getQqVip(), task.getQqVipUrl(), task.getQqVipTip(),
                                task.getIntroTitle(), task.getIntroContent(), task.getLevelTitle(), task.getLevelContent());
                    } else {
                        ToastUtil.show(task.getMessage());
                        mView.showLoadFailed();
                    }
                }
            }
        });
    }

    public interface VipView {

        void showLoading();

        void showVipInfo(String qqTitle, String qqVip, String qqVipUrl, String qqVipTip,
                         String introTitle, String introContent, String levelTitle, String levelContent);

        void showLoadFailed();

    }

}
