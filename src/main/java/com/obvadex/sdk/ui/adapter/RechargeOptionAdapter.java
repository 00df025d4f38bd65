/*
 * Binds recharge option rows, each showing a denomination with its unit and a price in
 * parentheses. Which row looks selected is decided only by the option id set through
 * setSelectedId, compared against each option's id at bind time. Row taps are not handled here:
 * the row's position is put in the click area's tag and the tap is forwarded to the listener given
 * to the constructor, which is expected to change the selection.
 */
package com.obvadex.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.entity.RechargeOptionInfo;

public class RechargeOptionAdapter extends BaseRecyclerAdapter {

    private Context context;
    private View.OnClickListener clickListener;
    //stored selected amount's id, used to update ui
    private int selectedId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((RechargeOptionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RechargeOptionAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setSelectedId(int selectId) {
        // No redraw is triggered here; the caller must notify the adapter for rows to update.
        this.selectedId = selectId;
    }

    public RechargeOptionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new RechargeOptionViewHolder(LayoutInflater.from(AppContext.getContext())
                .inflate(ResourceIds.Layout.itemRechargeOption, parent, false));
    }

    public void bindItemView(RechargeOptionViewHolder vh, int position) {
        super.onBindViewHolder(vh, position);

        RechargeOptionInfo info = (RechargeOptionInfo) getDataAtIndex(position);
        // For example, an option with denomination 100 and unit X reads "100 X", and its price
        // text reads "(100元)".
        vh.amountText.setText(info.getDenomination() + " " + info.getUnit());
        //if selected? set selected state
        vh.amountText.setSelected((selectedId == info.getId()));
        // The tag carries the row position so the shared listener can tell which option was
        // tapped.
        vh.clickArea.setTag(position);
        vh.clickArea.setOnClickListener(clickListener);
        vh.priceText.setText("(" + info.getDenomination() + "元)");
        vh.priceText.setSelected((selectedId == info.getId()));
    }

    public class RechargeOptionViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView priceText;
        private View clickArea;

        RechargeOptionViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(ResourceIds.Id.tvContent);
            priceText = (TextView) itemView.findViewById(ResourceIds.Id.tvTip);
            clickArea = itemView.findViewById(ResourceIds.Id.layoutContainer);
        }
    }

}
