/*
 * Binds announcement items to list rows. Each row shows a title, a dotted year.month.day date, and
 * pinned and new markers that are visible only when the matching flag equals 1.
 */
package com.obvadex.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.AnnouncementInfo;

import java.text.SimpleDateFormat;

public class AnnouncementAdapter extends BaseRecyclerAdapter {
    /**
     * One formatter instance is shared by every bind. It is applied to a millisecond value built
     * from the item's insert time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnnouncementHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnnouncementHolder((AnnouncementViewHolder) holder, position);
    }

    public AnnouncementViewHolder createAnnouncementHolder(ViewGroup parent, int viewType) {
        return new AnnouncementViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.Layout.itemAnnouncementList, parent, false));
    }

    public void bindAnnouncementHolder(AnnouncementViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AnnouncementInfo info = (AnnouncementInfo) getDataAtIndex(position);
        // A null item leaves the recycled row showing whatever it held before. Insert time is in
        // seconds and is multiplied by 1000 in long arithmetic: 86400 becomes 86400000 ms, one day
        // after the epoch in local time. A null title is shown as the text "null" because of the
        // appended "".
        if (info != null) {
            // 是否是重要公告
            holder.topFlag.setVisibility(info.getIsTop() == 1 ? View.VISIBLE : View.GONE);
            // 是否是新的
            holder.newFlag.setVisibility(info.getIsNew() == 1 ? View.VISIBLE : View.GONE);
            // 设置内容
            holder.titleText.setText(info.getTitle() + "");
            // 设置时间
            holder.timeText.setText(dateFormat.format(info.getInsertTime() * 1000L));
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding only sets values.
     */
    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        TextView topFlag;
        TextView titleText;
        TextView newFlag;
        TextView timeText;

        AnnouncementViewHolder(View itemView) {
            super(itemView);
            topFlag = (TextView) itemView.findViewById(ResourceIds.Id.tvTop);
            titleText = (TextView) itemView.findViewById(ResourceIds.Id.tvTitle);
            newFlag = (TextView) itemView.findViewById(ResourceIds.Id.tvNew);
            timeText = (TextView) itemView.findViewById(ResourceIds.Id.tvTime);
        }
    }
}
