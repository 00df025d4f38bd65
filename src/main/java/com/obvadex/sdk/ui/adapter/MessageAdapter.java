/*
 * Binds personal messages to list rows, showing title, time and content rendered as HTML. A
 * message carrying a JumpInfo action gets a red "click to view" suffix, and its content view
 * becomes clickable with the JumpInfo as tag and the constructor's listener as handler.
 */
package com.obvadex.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.JumpInfo;
import com.obvadex.sdk.common.entity.MessageInfo;
import com.obvadex.sdk.ui.widget.LinkTextView;

public class MessageAdapter extends BaseRecyclerAdapter {

    private View.OnClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessageHolder((MessageViewHolder) holder, position);
    }

    /**
     * The listener is attached only to content views of messages that carry an action, and it
     * reads the JumpInfo from the view tag.
     */
    public MessageAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.Layout.itemPersonalMsg, parent, false));
    }

    public void bindMessageHolder(MessageViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The item is used without a null check, so every position must hold a MessageInfo.
        MessageInfo messageInfo = (MessageInfo) getDataAtIndex(position);

        holder.titleText.setText(messageInfo.getTitle());

        holder.timeText.setText(messageInfo.getTimeString());

        // Prefixing "" turns a null content into the text "null" instead of failing later.
        String contentJoiner = "" + messageInfo.getContent();

        // 如果是跳转，则设置跳转内容
        JumpInfo jumpInfo = messageInfo.getAction();
        // The JumpInfo travels to the listener through the view tag, so the handler needs no
        // position lookup.
        if (jumpInfo != null) {
            holder.contentText.setClickable(true);
            holder.contentText.setTag(jumpInfo);
            holder.contentText.setOnClickListener(clickListener);
            contentJoiner += " <font color='#c12727'>【点击查看】</font>";
        } else {
            // Only clickability is reset here. The tag and listener set for an earlier bound
            // message are left on the recycled view.
            holder.contentText.setClickable(false);
        }
        // The content is parsed as HTML, so markup inside the message text is rendered too, not
        // just the appended font tag.
        holder.contentText.setText(Html.fromHtml(contentJoiner));
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView titleText;
        private TextView timeText;
        private LinkTextView contentText;
        private View divider;

        MessageViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rlContent);
            titleText = (TextView) itemView.findViewById(ResourceIds.Id.tvName);
            timeText = (TextView) itemView.findViewById(ResourceIds.Id.tvTime);
            // The message view is cast to LinkTextView, so the layout must declare that widget
            // type for this id.
            contentText = (LinkTextView) itemView.findViewById(ResourceIds.Id.tvMsg);
            divider = itemView.findViewById(ResourceIds.Id.viewLine);
        }
    }
}
