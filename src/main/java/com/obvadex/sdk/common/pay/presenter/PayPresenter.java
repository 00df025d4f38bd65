/*
 * Base class for the payment channel presenters: it keeps the activity and the created order for
 * subclasses and requires a pay() entry point. PayView lists the callbacks a channel uses to
 * report loading, outcome and a finished plugin download.
 */
package com.obvadex.sdk.common.pay.presenter;

import android.app.Activity;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.CreateOrderRequest;

public abstract class PayPresenter<V> extends BaseWorkerPresenter<V> {

    protected Activity activity;
    protected CreateOrderRequest payTask;

    public PayPresenter(V view, Activity activity, CreateOrderRequest payTask) {
        super(view);
        this.activity = activity;
        this.payTask = payTask;
    }

    public abstract void pay();

    public interface PayView {
        void showLoading();

        void showError(String msg);

        void hideLoading();

        void onPaySuccess();

        void onPayCancel();

        void onDownloadComplete();
    }
}
