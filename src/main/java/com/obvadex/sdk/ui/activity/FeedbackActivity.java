/*
 * Collects feedback text and a contact from the user and sends both through FeedbackPresenter. The
 * presenter's callbacks drive a loading overlay over the form. On success, the screen toasts and
 * closes. On failure, only the overlay is hidden, so the entered text stays on screen for another
 * try. An icon in the title bar opens a ServiceDialog.
 */
package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.presenter.FeedbackPresenter;
import com.obvadex.sdk.ui.dialog.ServiceDialog;

public class FeedbackActivity extends BaseTitleActivity implements View.OnClickListener, FeedbackPresenter.FeedbackView {

    private ScrollView scrollView;
    private EditText contentInput;
    private EditText contactInput;
    private Button submitButton;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the title
        setTitleText(getString(ResourceIds.Strings.feedback));
        // open the service dialog from the title bar icon
        setTitleRightIconListener(ResourceIds.Id.ivTitleService, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDialog dialog = new ServiceDialog(FeedbackActivity.this);
                dialog.show();
            }
        });

        initViews();
    }

    /**
     * initialize components
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(ResourceIds.Id.scrollview);
        contentInput = (EditText) findViewById(ResourceIds.Id.etContent);
        contactInput = (EditText) findViewById(ResourceIds.Id.etContact);
        submitButton = (Button) findViewById(ResourceIds.Id.btnSubmit);
        submitButton.setOnClickListener(this);

        // The overlay is created during onCreate, before any submit can reach showLoading.
        loadingHelper = new LoadingView(scrollView);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityFeedback;
    }

    private LoadingView loadingHelper;

    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onSubmitSuccess() {
        loadingHelper.dismiss();
        showToast("提交成功");
        finish();
    }

    @Override
    public void onSubmitFailed() {
        // The screen stays open with the inputs intact so the user can resubmit.
        loadingHelper.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            ((FeedbackPresenter) mPresenter).submit(contactInput.getText().toString(), contentInput.getText().toString());
        }
    }

}
