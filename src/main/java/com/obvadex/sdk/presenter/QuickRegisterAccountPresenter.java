/*
 * Fetches a generated account name and password through RxUtil and hands them to the view, or
 * shows the server's message both as a toast and through showError. loadQuickRegisterAccount shows
 * loading before starting, and the result handler checks ActionHelper.isViewValid before any view
 * call.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.AccountRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.page.RxUtil;

/**
 * Loads new quick-register credentials, a login name and password, for display.
 */
public class QuickRegisterAccountPresenter extends BaseWorkerPresenter<QuickRegisterAccountPresenter.QuickRegisterAccountView> {

    public interface QuickRegisterAccountView {
        void showLoading();
        void showError(String error);
        void showAccountInfo(String loginName, String loginPwd);
    }

    public QuickRegisterAccountPresenter(QuickRegisterAccountView view) {
        super(view);
    }

    /**
     * No stamp is kept, so if this is called again while a load is running, both results reach the
     * view and the last to arrive wins.
     */
    public void loadQuickRegisterAccount() {

        mView.showLoading();

        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected AccountRequest load() {
                // Each call builds a new request object, so nothing from a previous load is
                // reused.
                return new AccountRequest().requestAccount();
            }
        }).subscribe(new RxUtil.ResultHandler<AccountRequest>() {
            @Override
            protected void handleResult(AccountRequest task) {
                // The result may come back after the view is gone; it is then dropped.
                if (!ActionHelper.isViewValid(mView)) {
                    return;
                }
                if(task.isSuccess()){
                    mView.showAccountInfo(task.getUsername(), task.getPassword());
                }else{
                    ToastUtil.show(task.getMessage());
                    mView.showError(task.getMessage());
                }
            }
        });
    }
}
