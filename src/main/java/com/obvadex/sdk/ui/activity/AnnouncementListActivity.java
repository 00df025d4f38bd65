/*
 * Shows a titled list of announcements on top of the shared list screen, with an
 * AnnouncementPresenter supplying the data and an AnnouncementAdapter drawing the rows. When an
 * item is tapped, the announcement's action is handed to PageNavigator, which performs the jump.
 */
package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.base.BaseListActivity;
import com.obvadex.sdk.common.entity.AnnouncementInfo;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.presenter.AnnouncementPresenter;
import com.obvadex.sdk.ui.adapter.AnnouncementAdapter;

public class AnnouncementListActivity extends BaseListActivity implements AnnouncementPresenter.AnnouncementView {

    @Override
    public void onItemClick(int position, Object data) {
        // The list passes the bound row object as a plain Object, so it is cast here; each row in
        // this list holds an AnnouncementInfo.
        AnnouncementInfo info = (AnnouncementInfo) data;
        openAnnouncement(position, info);

    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("公告");
    }

    public AnnouncementPresenter createPresenter() {
        return new AnnouncementPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new AnnouncementAdapter();
    }

    public void openAnnouncement(int position, AnnouncementInfo announcementInfo) {
        // Only the action is used; the position is ignored.
        PageNavigator.handleJump(announcementInfo.getAction());
    }


}
