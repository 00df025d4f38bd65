/*
 * Lists service messages, each with a time, content rendered from HTML and an optional jump
 * button. The button and its divider are shown only when the message carries an action. In that
 * case the button's tag holds that action's JumpInfo and its clicks go to the listener passed to
 * the constructor, which can read the target from the tag.
 */
package com.obvadex.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.JumpInfo;
import com.obvadex.sdk.common.entity.MessageInfo;
import com.obvadex.sdk.ui.widget.LinkTextView;

public class ServiceMsgAdapter extends BaseRecyclerAdapter {
    private View.OnClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ServiceMsgAdapter(View.OnClickListener listener) {
        clickListener = listener;
    }

    public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.Layout.itemServiceMsg, parent, false));
    }

    public void bindItemView(MessageViewHolder vh, int pos) {
        super.onBindViewHolder(vh, pos);
        MessageInfo messageInfo = (MessageInfo) getDataAtIndex(pos);
        vh.timeText.setText(messageInfo.getTimeString());
        // The content may contain HTML
        if (!TextUtils.isEmpty(messageInfo.getContent())) {
            // Html.fromHtml turns markup in the content into styled text.
            vh.contentText.setText(Html.fromHtml(messageInfo.getContent()));
        } else {
            // Recycled holders keep their old text, so an empty message must clear it explicitly.
            vh.contentText.setText("");
        }

        JumpInfo data = messageInfo.getAction();
        // If the action is empty, the list page does not display jump information
        if (null != data) {
            vh.jumpDivider.setVisibility(View.VISIBLE);
            vh.jumpButton.setVisibility(View.VISIBLE);
            // The listener gets the JumpInfo back through the tag, so no position lookup is
            // needed.
            vh.jumpButton.setTag(data);
            vh.jumpButton.setOnClickListener(clickListener);
        } else {
            // Both views are hidden here as well because a recycled row may have shown them for an
            // earlier message.
            vh.jumpDivider.setVisibility(View.GONE);
            vh.jumpButton.setVisibility(View.GONE);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        // Message time
        private TextView timeText;
        // Message Content
        private LinkTextView contentText;
        private View jumpDivider;
        private TextView jumpButton;

        MessageViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(ResourceIds.Id.tvTime);
            // The message text is held as a LinkTextView.
            contentText = (LinkTextView) itemView.findViewById(ResourceIds.Id.tvMsg);
            jumpDivider = itemView.findViewById(ResourceIds.Id.viewLine);
            jumpButton = (TextView) itemView.findViewById(ResourceIds.Id.tvDetail);
        }
    }
}
