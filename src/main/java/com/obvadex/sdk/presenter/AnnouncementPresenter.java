/*
 * Supplies the inherited list-paging logic with its settings for announcements: pages of 20 items,
 * command number 808 and AnnouncementInfo as the item class, with the view contract reused
 * unchanged from BaseListView.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.sdk.common.base.BaseListPresenter;
import com.obvadex.sdk.common.entity.AnnouncementInfo;

public class AnnouncementPresenter extends BaseListPresenter<AnnouncementPresenter.AnnouncementView, AnnouncementInfo> {

    public AnnouncementPresenter(AnnouncementView view) {
        super(view);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    protected int getCmd() {
        return 808;
    }

    @Override
    protected Class getClassType() {
        return AnnouncementInfo.class;
    }

    public interface AnnouncementView extends BaseListView<AnnouncementInfo> {
    }
}
