/*
 * Shows the list of service messages, built on BaseListActivity, with MessageListPresenter as its
 * presenter and ServiceMsgAdapter for the rows. Tapping an item reads the JumpInfo stored in the
 * clicked view's tag and passes it to PageNavigator.handleJump.
 */
package com.obvadex.sdk.ui.activity;

import android.view.View;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.base.BaseListActivity;
import com.obvadex.sdk.common.entity.JumpInfo;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.MessageListPresenter;
import com.obvadex.sdk.ui.adapter.ServiceMsgAdapter;

/**
 * 消息中心
 */

public class ServiceMsgActivity extends BaseListActivity implements MessageListPresenter.MessageListView {
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void setupViews() {
        // The base setup runs first, and the title is set afterwards.
        super.setupViews();
        setTitleText("服务消息");
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityServerMsgList;
    }

    @Override
    protected String getEmptyText() {
        return "暂无消息";
    }

    public MessageListPresenter createPresenter() {
        return new MessageListPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new ServiceMsgAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is expected to hold a JumpInfo; a tag of any other
                // non-null type throws ClassCastException here.
                JumpInfo jumpInfo = (JumpInfo) v.getTag();
                onJumpClick(jumpInfo);
            }
        });
    }

    /**
     * Protected, so a subclass can change what a message tap does.
     */
    protected void onJumpClick(JumpInfo jumpInfo) {
        PageNavigator.handleJump(jumpInfo);
    }
}
