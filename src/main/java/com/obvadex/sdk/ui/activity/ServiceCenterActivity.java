/*
 * Shows the customer service page with the QQ, phone and QQ group contacts taken from the
 * ServiceInfo cached in SdkConfigManager. onCreate sets the title and calls initViews, which binds
 * the views and click handlers and then either fills the page at once or asks ServiceInfoPresenter
 * to load the info. The presenter reports back through onServiceInfoLoaded, which reads the config
 * again. The click handler also reads the config when a view is tapped rather than keeping a copy,
 * so it always acts on whatever is cached at that moment. The phone and QQ group rows, with their
 * dividers, are hidden when their value is empty.
 */
package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.ServiceInfo;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.util.AppUtils;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.ServiceInfoPresenter;

/**
 * 客服中心
 */
public class ServiceCenterActivity extends BaseTitleActivity implements View.OnClickListener, ServiceInfoPresenter.ServiceInfoView {

    /**
     * Each contact has a tip label, a value view and an action button; showServiceInfo fills the
     * first two and onClick handles the third.
     */
    private TextView qqTipView;
    private TextView qqView;
    private TextView qqChatButton;
    private TextView phoneTipView;
    private TextView phoneView;
    private TextView callPhoneButton;
    private TextView qqGroupTipView;
    private TextView qqGroupView;
    private TextView joinQqGroupButton;

    private LinearLayout faqRow;
    private LinearLayout feedbackRow;
    /**
     * The rows and dividers are typed as plain View because only their visibility is changed.
     */
    private View phoneRow;
    private View phoneDivider;
    private View qqGroupRow;
    private View qqGroupDivider;

    /**
     * The presenter built here is the one later cast to ServiceInfoPresenter in initViews, so both
     * must stay in step.
     */
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("客服中心");
        initViews();
    }

    /**
     * Binds views and click handlers first, so that showServiceInfo, whether called now or later
     * from onServiceInfoLoaded, finds every view already set.
     */
    private void initViews() {
        qqTipView = (TextView) findViewById(ResourceIds.Id.tvGameQqTips);
        qqView = (TextView) findViewById(ResourceIds.Id.tvGameQq);
        qqChatButton = (TextView) findViewById(ResourceIds.Id.btnGame);

        phoneTipView = (TextView) findViewById(ResourceIds.Id.tvServicePhoneTips);
        phoneView = (TextView) findViewById(ResourceIds.Id.tvServicePhone);
        callPhoneButton = (TextView) findViewById(ResourceIds.Id.btnCallServicePhone);

        qqGroupTipView = (TextView) findViewById(ResourceIds.Id.tvPlayerQqgroupTips);
        qqGroupView = (TextView) findViewById(ResourceIds.Id.tvPlayerQqgroup);
        joinQqGroupButton = (TextView) findViewById(ResourceIds.Id.btnJoinQqGroup);

        faqRow = (LinearLayout) findViewById(ResourceIds.Id.layoutFaq);
        feedbackRow = (LinearLayout) findViewById(ResourceIds.Id.layoutFeedback);
        phoneRow = findViewById(ResourceIds.Id.layoutServicePhone);
        phoneDivider = findViewById(ResourceIds.Id.viewDividerServicePhone);
        qqGroupRow = findViewById(ResourceIds.Id.layoutPlayerQqgroup);
        qqGroupDivider = findViewById(ResourceIds.Id.viewDividerPlayerQqgroup);

        qqChatButton.setOnClickListener(this);
        faqRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        callPhoneButton.setOnClickListener(this);
        joinQqGroupButton.setOnClickListener(this);

        // With no cached service info, the request is made instead, and the page is filled when
        // the presenter calls onServiceInfoLoaded.
        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            showServiceInfo(serviceInfo);
        } else {
            ((ServiceInfoPresenter) mPresenter).loadServiceInfo();
        }
    }

    /**
     * Accepts null because onServiceInfoLoaded may pass a config that is still empty; in that case
     * nothing is changed and the page keeps its layout text.
     */
    private void showServiceInfo(ServiceInfo serviceInfo) {
        if (serviceInfo != null) {
            qqTipView.setText(serviceInfo.getQqTip());
            qqView.setText(serviceInfo.getQq());
            phoneTipView.setText(serviceInfo.getPhoneTip());
            phoneView.setText(serviceInfo.getPhone());
            qqGroupTipView.setText(serviceInfo.getQqGroupTip());
            qqGroupView.setText(serviceInfo.getQqGroup());

            // A row is hidden only when its value is empty, so a phone of "" sets the phone row to
            // GONE while any non-empty number keeps it VISIBLE.
            phoneRow.setVisibility(TextUtils.isEmpty(serviceInfo.getPhone()) ? View.GONE : View.VISIBLE);
            // The divider copies the row's visibility, so this line must come after the row's own
            // setVisibility; with the phone row GONE, the divider becomes GONE as well.
            phoneDivider.setVisibility(phoneRow.getVisibility());
            qqGroupRow.setVisibility(TextUtils.isEmpty(serviceInfo.getQqGroup()) ? View.GONE : View.VISIBLE);
            qqGroupDivider.setVisibility(qqGroupRow.getVisibility());
        }
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityServiceCenter;
    }

    /**
     * Passes this activity as the presenter's view, which is how the presenter reaches
     * onServiceInfoLoaded.
     */
    public ServiceInfoPresenter createPresenter() {
        return new ServiceInfoPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // If no info is cached yet, the QQ, phone and group buttons do nothing, while the feedback
        // row still works because it does not use the info.
        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();

        if (v == qqChatButton) {
            if (serviceInfo != null) {
                AppUtils.openQqChat(serviceInfo.getQq(), serviceInfo.getQqUrl());
            }
        } else if (v == callPhoneButton) {
            if (serviceInfo != null) {
                AppUtils.dial(serviceInfo.getPhone());
            }
        } else if (v == joinQqGroupButton) {
            if (serviceInfo != null) {
                // The QQ group is joined by its key and its displayed group value, both taken from
                // the same cached info.
                AppUtils.joinQqGroup(serviceInfo.getQqGroupKey(), serviceInfo.getQqGroup());
            }
        } else if (v == feedbackRow) {
            PageNavigator.openFeedback();
        }
    }

    /**
     * Called by ServiceInfoPresenter when its request finishes; re-reads the config, which may
     * still be null.
     */
    @Override
    public void onServiceInfoLoaded() {
        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
        showServiceInfo(serviceInfo);
    }
}
