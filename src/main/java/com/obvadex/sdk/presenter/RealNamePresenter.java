/*
 * Offers two ways to check a real name and ID card number, each showing loading, running the
 * request through RxUtil.runAsync and reporting through the same view calls. submitIdentity sends
 * the current user's name and token with the pair and forwards the server's state and tip;
 * verifyRealName sends only the pair. A failed request in either case reaches showError with the
 * task's message.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.IdentityVerifyRequest;
import com.obvadex.sdk.account.request.RealNameRequest;
import com.obvadex.sdk.common.page.RxUtil;
import com.obvadex.sdk.common.user.UserManager;

public class RealNamePresenter extends BaseWorkerPresenter<RealNamePresenter.RealNameView> {

    public RealNamePresenter(RealNameView view) {
        super(view);
    }

    public void submitIdentity(final String name, final String idcard) {
        mView.showLoading();
        RxUtil.runAsync(new RxUtil.BackgroundTask() {

            @Override
            protected Object compute() {
                return request();
            }

            protected IdentityVerifyRequest request() {
                // Credentials are read when the background task runs, not when submitIdentity is
                // called.
                String username = UserManager.getUsername();
                String token = UserManager.getToken();
                return new IdentityVerifyRequest().verifyIdentity(username, token, name, idcard);
            }

        }).subscribe(new RxUtil.ResultHandler<IdentityVerifyRequest>() {

            @Override
            protected void handleResult(IdentityVerifyRequest task) {
                if (task.isSuccess()) {
                    // The view receives the name and ID card as submitted, not values returned by
                    // the server.
                    mView.onVerified(name, idcard, task.getState(), task.getTip());
                } else {
                    mView.showError(task.getMessage());
                }
            }

        });
    }

    public void verifyRealName(final String name, final String idcard) {
        mView.showLoading();
        RxUtil.runAsync(new RxUtil.BackgroundTask() {

            @Override
            protected Object compute() {
                return request();
            }

            protected RealNameRequest request() {
                return new RealNameRequest().verifyRealName(name, idcard);
            }

        }).subscribe(new RxUtil.ResultHandler<RealNameRequest>() {

            @Override
            protected void handleResult(RealNameRequest task) {
                if (task.isSuccess()) {
                    // This request gives no state or tip, so the view gets -1 and null and must
                    // accept them in place of server values.
                    mView.onVerified(name, idcard, -1, null);
                } else {
                    mView.showError(task.getMessage());
                }
            }

        });
    }

    public interface RealNameView {
        void showLoading();

        void showError(String message);

        void onVerified(String name, String idcard, int state, String tip);
    }
}
