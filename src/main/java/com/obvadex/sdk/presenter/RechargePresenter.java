/*
 * Gets recharge quotes for an amount, currency and coupon, and reloads the user's balance.
 * requestQuote shows loading, runs RechargeRequest through RxUtil, then shows either the quote
 * with coupon count and first-pay flag or the error, but only while ActionHelper.isAlive still
 * holds. loadBalance fetches user info with requestUserInfo(false), stores it in UserManager and
 * notifies the view; it shows no loading and reports no failure.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.RechargeRequest;
import com.obvadex.sdk.account.request.UserInfoRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.page.RxUtil;
import com.obvadex.sdk.common.user.UserManager;

public class RechargePresenter extends BaseWorkerPresenter<RechargePresenter.RechargeView>{

    public interface RechargeView {
        void showLoading();
        void showQuote(Double money, Double coin, Double coinSend, int totalCoupons,boolean isFirstPay);
        void showError(String error);
        void onBalanceLoaded();
    }

    public RechargePresenter(RechargeView view) {
        super(view);
    }

    /**
     * No request time is kept, unlike BalancePresenter, so overlapping requests each reach the
     * view and the last to arrive is what is shown.
     */
    public void requestQuote(final int money, final String currency, final String couponId) {

        mView.showLoading();
        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected RechargeRequest load() {
                return new RechargeRequest().requestRecharge(money, currency,couponId);
            }
        }).subscribe(new RxUtil.ResultHandler<RechargeRequest>() {
            @Override
            protected void handleResult(RechargeRequest task) {
                if (ActionHelper.isAlive(mView)) {
                    if (task.isSuccess()) {
                        mView.showQuote(task.getMoney(),
                                task.getCoin(), task.getCoinSend(),task.getTotalCoupons(),task.isFirstPay());
                    } else {
                        mView.showError(task.getMessage());
                    }
                }
            }
        });
    }

    public void loadBalance() {

        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected UserInfoRequest load() {
                // Passes false, where UserInfoPresenter.refreshUserInfo passes true;
                // UserInfoRequest defines what the flag changes.
                return new UserInfoRequest().requestUserInfo(false);
            }
        }).subscribe(new RxUtil.ResultHandler<UserInfoRequest>() {
            @Override
            protected void handleResult(UserInfoRequest task) {
                // Failures are silent: the view is called only when a user came back and has been
                // stored.
                if (task.isSuccess() && task.getUserInfo() != null) {

                    UserManager.setUserInfo(task.getUserInfo());
                    mView.onBalanceLoaded();
                }
            }
        });
    }


}
