/*
 * Sends an SMS verification code and drives the 60-second resend countdown. sendSmsCode either
 * uses the given phone or first looks up the account's phone through RxUtil; sendCodeTo then posts
 * an SmsTarget as background message 17, whose handler sends the code and answers with UI message
 * 32 on success or 33 with the error text. Message 32 starts a chain of 34 messages, one per
 * second, that counts up in the countdown field until the view is told the wait is over.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.PhoneRequest;
import com.obvadex.sdk.account.request.SendSmsCodeRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.page.RxUtil;

public class SmsCodePresenter extends BaseWorkerPresenter<SmsCodePresenter.SmsCodeView> {

    /**
     * Ticks elapsed since the last successful send; reset to 0 by each 32 so a resend restarts the
     * countdown.
     */
    private int countdown;

    public SmsCodePresenter(SmsCodeView view) {
        super(view);
    }

    /**
     * If the phone check fails and userName is empty, nothing is sent and the view gets no
     * callback.
     */
    public void sendSmsCode(final String userName, String phone, final int optType) {
        // A given phone gets the code straight away; with only a user name the phone bound to
        // that account is looked up first.
        if (!ActionHelper.isEmpty(phone)) {
            sendCodeTo(phone, optType);
        } else if (!TextUtils.isEmpty(userName)) {
            // Look up the phone bound to the account first
            RxUtil.runAsync(new RxUtil.BackgroundTask() {

                @Override
                protected Object compute() {
                    return request();
                }

                protected PhoneRequest request() {
                    return new PhoneRequest().requestPhone(userName);
                }

            }).subscribe(new RxUtil.ResultHandler<PhoneRequest>() {

                @Override
                protected void handleResult(PhoneRequest task) {
                    // The lookup's failure paths only toast; no loading state has been shown yet,
                    // so the view is left as it was.
                    if (task.isSuccess()) {
                        if (!TextUtils.isEmpty(task.getPhone())) {
                            sendCodeTo(task.getPhone(), optType);
                        } else {
                            ToastUtil.show(AppContext.getContext().getString(ResourceIds.Strings.noPhoneAndContactCustomServer));
                        }
                    } else {
                        ToastUtil.show("" + task.getMessage());
                    }
                }

            });
        }
    }

    /**
     * Runs on the calling thread and hands the phone and type to the background handler inside a
     * SmsTarget.
     */
    private void sendCodeTo(String phone, int optType) {
        mView.showPhone(phone);
        mView.showCodeLoading();
        SmsTarget smsTarget = new SmsTarget();
        smsTarget.phone = phone;
        smsTarget.optType = optType;
        final Message msg = obtainBackgroundMessage();
        msg.what = 17;
        msg.obj = smsTarget;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17:
                // The type check drops any 17 message whose object is not an SmsTarget.
                if (msg.obj != null && (msg.obj instanceof SmsTarget)) {
                    SmsTarget smsTarget = (SmsTarget) msg.obj;
                    SendSmsCodeRequest sendTask = new SendSmsCodeRequest().sendCode("",
                            "", smsTarget.phone, smsTarget.optType);
                    if (sendTask.isSuccess()) {
                        sendEmptyUiMessage(32);
                    } else {
                        // The error text travels in obj so the UI handler can pass it to
                        // showCodeError.
                        Message uiMsg = obtainUiMessage();
                        uiMsg.what = 33;
                        uiMsg.obj = sendTask.getMessage();
                        uiMsg.sendToTarget();
                    }
                }
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 32:
                mView.onSendSuccess();
                // Reset before the first tick: the 34 sent now makes it 1 and shows 59, each later
                // tick lowers the shown value by one down to 1, and the 60th message, about 59
                // seconds after success, calls onCountdownFinished instead.
                countdown = 0;
                sendEmptyUiMessage(34);
                break;
            case 33:
                mView.showCodeError((String) msg.obj);
                break;
            case 34:
                // One tick per second for 60 seconds
                countdown++;
                if (countdown < 60) {
                    mView.onCountdownTick(60 - countdown);
                    sendEmptyUiMessageDelayed(34, 1000);
                } else {
                    mView.onCountdownFinished();
                }
                break;
        }
    }

    public interface SmsCodeView {
        void onCountdownTick(int countdown);

        void showPhone(String phone);

        void showCodeError(String message);

        void showCodeLoading();

        void onSendSuccess();

        void onCountdownFinished();
    }

    /**
     * Bundles phone and type into the single obj a Message carries; the values are fixed when
     * sendCodeTo runs, so a later call cannot change an already queued send.
     */
    private static class SmsTarget {

        String phone;
        int optType;
    }
}
