/*
 * Fetches a recharge quote in CNY for a whole-number amount, and forwards user-info-changed
 * broadcasts to the view. Each requestQuote call records lastRequestTime, and its handler shows a
 * result only if that time is still the latest, so after quick repeated requests only the newest
 * answer appears. Results are also dropped once ActionHelper.isAlive reports the view gone.
 */
package com.obvadex.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.RechargeRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.page.RxUtil;

import java.util.ArrayList;

public class BalancePresenter extends BaseWorkerPresenter<BalancePresenter.BalanceView>{

    public interface BalanceView {
        void showLoading();
        void showQuote(Double money, Double coin, Double coinSend);
        void showError(String error);
        void onUserInfoChanged();
    }

    /**
     * Time of the newest quote request; each handler compares its own captured copy against it.
     */
    private long lastRequestTime;

    public BalancePresenter(BalanceView view) {
        super(view);
    }

    /**
     * Example: requests at 100 ms and 250 ms. If the first answer arrives last, its time 100
     * differs from 250 and it is ignored. The coupon id is always sent empty.
     */
    public void requestQuote(final int money) {

        lastRequestTime = System.currentTimeMillis();
        final long time = lastRequestTime;
        mView.showLoading();
        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected RechargeRequest load() {
                return new RechargeRequest().requestRecharge(money, "CNY","");
            }
        }).subscribe(new RxUtil.ResultHandler<RechargeRequest>() {
            @Override
            protected void handleResult(RechargeRequest task) {
                if (ActionHelper.isAlive(mView)) {
                    if (time == lastRequestTime) {
                        if (task.isSuccess()) {
                            mView.showQuote(task.getMoney(), task.getCoin(), task.getCoinSend());
                        } else {
                            mView.showError(task.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);

        // Adding the action here is what lets handleBroadcast receive it.
        actions.add("com.obvadex.sdk.USER_INFO_CHANGED");
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);

        if (TextUtils.equals(intent.getAction(), "com.obvadex.sdk.USER_INFO_CHANGED")) {
            mView.onUserInfoChanged();
        }
    }
}
