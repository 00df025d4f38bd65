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
import com.obvadex.sdk.presenter.ExitPresenter;

/**
 * 客服中心
 */
public class ServiceCenterActivity extends BaseTitleActivity implements View.OnClickListener, ExitPresenter.ExitView {

    private TextView nameView;
    private TextView emailView;
    private TextView phoneButton;
    private TextView qqView;
    private TextView wechatView;
    private TextView qqGroupButton;
    private TextView websiteView;
    private TextView timeView;
    private TextView websiteButton;

    private LinearLayout phoneRow;
    private LinearLayout feedbackRow;
    private View wechatRow;
    private View qqRow;
    private View websiteRow;
    private View timeRow;

    /**
     * The presenter built here is the one later cast to ExitPresenter in initViews, so both must
     * stay in step.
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
     * from onLogout, finds every view already set.
     */
    private void initViews() {
        nameView = (TextView) findViewById(ResourceIds.Id.tvGameQqTips);
        emailView = (TextView) findViewById(ResourceIds.Id.tvGameQq);
        phoneButton = (TextView) findViewById(ResourceIds.Id.btnGame);

        qqView = (TextView) findViewById(ResourceIds.Id.tvServicePhoneTips);
        wechatView = (TextView) findViewById(ResourceIds.Id.tvServicePhone);
        qqGroupButton = (TextView) findViewById(ResourceIds.Id.btnCallServicePhone);

        websiteView = (TextView) findViewById(ResourceIds.Id.tvPlayerQqgroupTips);
        timeView = (TextView) findViewById(ResourceIds.Id.tvPlayerQqgroup);
        websiteButton = (TextView) findViewById(ResourceIds.Id.btnJoinQqGroup);

        phoneRow = (LinearLayout) findViewById(ResourceIds.Id.layoutFaq);
        feedbackRow = (LinearLayout) findViewById(ResourceIds.Id.layoutFeedback);
        wechatRow = findViewById(ResourceIds.Id.layoutServicePhone);
        qqRow = findViewById(ResourceIds.Id.viewDividerServicePhone);
        websiteRow = findViewById(ResourceIds.Id.layoutPlayerQqgroup);
        timeRow = findViewById(ResourceIds.Id.viewDividerPlayerQqgroup);

        phoneButton.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        qqGroupButton.setOnClickListener(this);
        websiteButton.setOnClickListener(this);

        // With no cached service info, the request is made instead, and the page is filled when
        // the presenter calls onLogout.
        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            showServiceInfo(serviceInfo);
        } else {
            ((ExitPresenter) mPresenter).requestLogout();
        }
    }

    /**
     * Fills texts and hides rows whose value is empty; a null argument leaves every view as the
     * layout defines it.
     */
    private void showServiceInfo(ServiceInfo serviceInfo) {
        if (serviceInfo != null) {
            nameView.setText(serviceInfo.getQqTip());
            emailView.setText(serviceInfo.getQq());
            qqView.setText(serviceInfo.getPhoneTip());
            wechatView.setText(serviceInfo.getPhone());
            websiteView.setText(serviceInfo.getQqGroupTip());
            timeView.setText(serviceInfo.getQqGroup());

            // The divider follows its row, so an empty phone hides both together.
            wechatRow.setVisibility(TextUtils.isEmpty(serviceInfo.getPhone()) ? View.GONE : View.VISIBLE);
            qqRow.setVisibility(wechatRow.getVisibility());
            websiteRow.setVisibility(TextUtils.isEmpty(serviceInfo.getQqGroup()) ? View.GONE : View.VISIBLE);
            timeRow.setVisibility(websiteRow.getVisibility());
        }
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityServiceCenter;
    }

    public ExitPresenter createPresenter() {
        return new ExitPresenter(this);
    }

    /**
     * The service info is read again on every click instead of being kept, so clicks see the
     * current config; a null value makes the action buttons do nothing.
     */
    @Override
    public void onClick(View v) {
        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();

        if (v == phoneButton) {
            if (serviceInfo != null) {
                AppUtils.openQqChat(serviceInfo.getQq(), serviceInfo.getQqUrl());
            }
        } else if (v == qqGroupButton) {
            if (serviceInfo != null) {
                AppUtils.dial(serviceInfo.getPhone());
            }
        } else if (v == websiteButton) {
            if (serviceInfo != null) {
                AppUtils.joinQqGroup(serviceInfo.getQqGroupKey(), serviceInfo.getQqGroup());
            }
        } else if (v == feedbackRow) {
            PageNavigator.openFeedback();
        }
    }

    /**
     * Called by ExitPresenter when its request finishes; re-reads the config, which may still be
     * null.
     */
    @Override
    public void onLogout() {
        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
        showServiceInfo(serviceInfo);
    }
}
