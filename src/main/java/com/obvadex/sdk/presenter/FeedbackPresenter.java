/*
 * Sends user feedback in two steps: submit validates on the caller's thread and posts background
 * message 17, whose handler sends the request and reports through UI message 1 for success or 2
 * for failure, the latter also toasting the server's message.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.FeedbackRequest;

public class FeedbackPresenter extends BaseWorkerPresenter<FeedbackPresenter.FeedbackView> {

    /**
     * Kept in fields because the 17 handler reads them later on the background thread.
     */
    private String contact;
    private String content;

    public FeedbackPresenter(FeedbackView view) {
        super(view);
    }

    public void submit(String contact, String content) {
        this.contact = contact;
        this.content = content;
        // Contact is checked before content, so with both empty only the contact prompt shows and
        // nothing is sent.
        if (TextUtils.isEmpty(this.contact)) {
            showToast("请输入联系方式");
        } else if (TextUtils.isEmpty(this.content)) {
            showToast("请输入反馈内容");
        } else {
            mView.showLoading();
            sendEmptyBackgroundMessage(17);
        }
    }


    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                mView.onSubmitSuccess();
                break;
            case 2:
                mView.onSubmitFailed();
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17:
                FeedbackRequest task = new FeedbackRequest().sendFeedback(contact, content);
                if (task.isSuccess()) {
                    // Results go through UI messages so the view callbacks run from
                    // handleUiMessage rather than here on the background thread.
                    sendEmptyUiMessage(1);
                } else {
                    sendEmptyUiMessage(2);
                    showToast(task.getMessage());
                }
                break;
        }
    }

    public interface FeedbackView {
        void showLoading();

        void onSubmitSuccess();

        void onSubmitFailed();
    }
}
