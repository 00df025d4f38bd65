/*
 * Binds gift packs to list rows, loading each icon with Glide and showing name, content and one of
 * three states driven by the gift's status. Status 1 shows a claim button and the remaining share
 * as a percentage. Status 2 shows the activation code and a copy button. Status 3 shows a disabled
 * button with the remaining share. The click listener given to the constructor is attached to each
 * row's button, with the GiftInfo as the button tag, so the caller handles the action. The base
 * adapter's item id is the gift's own id.
 */
package com.obvadex.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.GiftInfo;

public class GiftAdapter extends BaseRecyclerAdapter {

    /**
     * Captured from the parent in createGiftHolder and used during binding to resolve colors and
     * strings. Holders are always created before they are bound, so it is set by then.
     */
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * The listener receives the button view and can recover the gift from its tag.
     */
    public GiftAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGiftHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGiftHolder((GiftViewHolder) holder, position);
    }

    /**
     * Gives the base adapter the gift's id as each item's identity.
     */
    @Override
    protected String getItemId(Object item) {
        return getGiftId((GiftInfo) item);
    }

    protected String getGiftId(GiftInfo data) {
        return data.getId();
    }

    public GiftViewHolder createGiftHolder(ViewGroup parent, int viewType) {
        // Kept in a field so bindGiftHolder can reach resources without going through the holder.
        context = parent.getContext();
        return new GiftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.Layout.itemGiftList, parent, false));
    }

    public void bindGiftHolder(GiftViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The item is used without a null check, so every position must hold a GiftInfo.
        GiftInfo giftInfo = (GiftInfo) getDataAtIndex(position);
        // 设置游戏图标
        Glide.with(holder.itemView.getContext())
                .load(giftInfo.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(ResourceIds.Drawable.imgDefaultIcon)
                .centerCrop()
                .crossFade()
                .into(holder.imageView);

        // 设置游戏名称
        holder.nameText.setText(giftInfo.getName());
        // 设置礼包内容
        holder.descText.setText(giftInfo.getContent());


        // Only statuses 1 to 3 are handled. Any other value leaves the button, code and progress
        // views as the recycled row last had them, though the tag and listener below are still
        // refreshed.
        switch (giftInfo.getStatus()) {
            case 1: // 未领取
            {
                // 设置未领取时的按钮
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(ResourceIds.Strings.receive);
                // 背景
                holder.actionButton.setBackgroundResource(ResourceIds.Drawable.selectorBgRedStrokerBtn);
                // 文字颜色
                holder.actionButton.setTextColor(context.getResources().getColorStateList(ResourceIds.Color.selectorRedText));
                // 隐藏激活码
                holder.codeText.setVisibility(View.GONE);
                // 显示剩余百分比
                holder.progressLayout.setVisibility(View.VISIBLE);
                // 设置剩余礼包百分比
                int progress = (int) (giftInfo.getRemainCount() * 100f / giftInfo.getTotalCount());
                // The remaining share is computed in float and truncated by the int cast. For
                // example, 37 remaining of 200 gives 3700/200 = 18.5, which shows as 18. A total
                // of 0 gives Infinity, cast to Integer.MAX_VALUE, or NaN when the remainder is
                // also 0, cast to 0.
                holder.progressBar.setProgress(progress);
                // %% emits a literal percent sign, so 18 is shown as "18%".
                holder.percentText.setText(String.format("%d%%", progress));
            }
            break;

            // Unlike status 1, the code line is shown and the progress block hidden, so the row
            // only offers copying.
            case 2: // 已领取，未复制
            {
                // 设置已领取时的按钮
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(ResourceIds.Strings.copy);
                // 文字颜色
                holder.actionButton.setTextColor(context.getResources().getColorStateList(ResourceIds.Color.selectorRedText));
                // 背景
                holder.actionButton.setBackgroundResource(ResourceIds.Drawable.selectorBgRedStrokerBtn);
                // 显示激活码
                holder.codeText.setVisibility(View.VISIBLE);
                // 隐藏剩余百分比
                holder.progressLayout.setVisibility(View.GONE);
                // 显示激活码
                holder.codeText.setText(context.getString(ResourceIds.Strings.activationCode) + ":" + giftInfo.getCode());
            }
            break;

            // The button is disabled and greyed, but the tag and listener are still attached
            // below.
            case 3: // 已领取、已复制
            {
                // 设置已领取时的按钮
                holder.actionButton.setEnabled(false);
                holder.actionButton.setText(ResourceIds.Strings.hasReceived);
                // 文字颜色
                holder.actionButton.setTextColor(context.getResources().getColorStateList(ResourceIds.Color.selectorGetAuthcodeText));
                // 背景
                holder.actionButton.setBackgroundResource(ResourceIds.Drawable.selectorCommonBtnGrayMore);
                // 隐藏激活码
                holder.codeText.setVisibility(View.GONE);
                // 显示剩余百分比
                holder.progressLayout.setVisibility(View.VISIBLE);
                // 设置剩余礼包百分比
                int progress = (int) (giftInfo.getRemainCount() * 100f / giftInfo.getTotalCount());
                holder.progressBar.setProgress(progress);
                holder.percentText.setText(String.format("%d%%", progress));
            }
            break;
        }

        // 设置按钮数据和点击事件
        holder.actionButton.setTag(giftInfo);
        // Set on every bind, so recycled rows always carry the listener and the gift for their
        // current position.
        holder.actionButton.setOnClickListener(clickListener);
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        private TextView actionButton;
        private ImageView imageView;
        private TextView nameText;
        private ProgressBar progressBar;
        private LinearLayout progressLayout;
        private TextView percentText;
        private TextView codeText;
        private TextView descText;
        private View divider;

        GiftViewHolder(View itemView) {
            super(itemView);
            actionButton = (TextView) itemView.findViewById(ResourceIds.Id.btnGet);
            imageView = (ImageView) itemView.findViewById(ResourceIds.Id.ivIcon);
            nameText = (TextView) itemView.findViewById(ResourceIds.Id.tvGameName);
            progressBar = (ProgressBar) itemView.findViewById(ResourceIds.Id.pbGiftSurplus);
            progressLayout = (LinearLayout) itemView.findViewById(ResourceIds.Id.layoutRemain);
            percentText = (TextView) itemView.findViewById(ResourceIds.Id.tvRemain);
            codeText = (TextView) itemView.findViewById(ResourceIds.Id.code);
            descText = (TextView) itemView.findViewById(ResourceIds.Id.giftContent);
            divider = itemView.findViewById(ResourceIds.Id.viewLine);
        }
    }
}
