/*
 * Shows the payment methods as a single-choice list, tracked by row position. A row tap stores the
 * tapped position, redraws every row so only that checkbox stays checked, and then forwards the
 * same view to an optional external listener. Rows whose way type is 34 also show the coin
 * balance, and optionally the coin amount needed. The coin values and the flag are read at bind
 * time, so setting them changes the screen only after the next rebind.
 */
package com.obvadex.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.entity.RechargeWayInfo;

import java.text.DecimalFormat;

public class RechargeWayAdapter extends BaseRecyclerAdapter {

    /**
     * Defaults to 0, so the first row is checked until another position is chosen.
     */
    private int selectedPosition;
    private Context context;
    private boolean showNeedCoin; // Whether to show the coin amount needed for payment

    private View.OnClickListener itemSelectedListener; // The callback for a selected option
    // Coin amount needed for payment
    private Double needCoin = 0.0d;
    // Coin balance
    private Double coinBalance = 0.0d;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((RechargeWayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setShowNeedCoin(boolean showNeedCoin) {
        this.showNeedCoin = showNeedCoin;
    }

    public Double getNeedCoin() {
        return needCoin;
    }

    public void setNeedCoin(Double needCoin) {
        this.needCoin = needCoin;
    }

    public Double getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(Double coinBalance) {
        this.coinBalance = coinBalance;
    }

    public void setItemSelectedListener(View.OnClickListener onItemSelectedCallBack) {
        itemSelectedListener = onItemSelectedCallBack;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public RechargeWayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for the string lookups made when rows are bound.
        this.context = parent.getContext();
        return new RechargeWayViewHolder(LayoutInflater.from(AppContext.getContext())
                .inflate(ResourceIds.Layout.itemRechargeWay, parent, false));
    }

    public void bindItemView(RechargeWayViewHolder vh, int position) {
        super.onBindViewHolder(vh, position);

        RechargeWayInfo info = (RechargeWayInfo) getDataAtIndex(position);
        vh.title.setText(info.getName());
        vh.icon.setImageResource(info.getDrawableId());
        // The checkbox takes no taps itself; taps go to the container, and the checked state comes
        // only from selectedPosition.
        vh.checkBox.setClickable(false);
        vh.checkBox.setChecked(position == selectedPosition);
        vh.container.setTag(position);
        vh.container.setOnClickListener(itemClickListener);
        // The divider is hidden on the last row; with 3 items, only position 2 has no divider.
        vh.divider.setVisibility((position == getItemCount() - 1) ? View.GONE : View.VISIBLE);
        // The balance is shown only for way type 34
        vh.balanceText.setVisibility(34 == info.getWayType() ? View.VISIBLE
                : View.GONE);
        // The needed amount is shown only when enabled and for way type 34
        vh.needCoinText.setVisibility(showNeedCoin && (34 == info.getWayType()) ? View.VISIBLE : View.GONE);
        // The balance is formatted with two decimals, so 12.5 shows as 12.50. The needed amount
        // uses Double's own text, so 12.5 shows as 12.5. Both texts are set even when their views
        // are hidden.
        vh.balanceText.setText("(" + context.getString(ResourceIds.Strings.balance) + "："
                + new DecimalFormat("0.00").format(coinBalance) + ")");
        vh.needCoinText.setText("(" + context.getString(ResourceIds.Strings.needToPay) + "：" + needCoin + ")");

    }

    /**
     * Listeners for selection option
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer position stored in bindItemView, unboxed here.
            int position = (int) v.getTag();
            setSelectedPosition(position);
            // A full refresh is needed so the previously checked row is rebound and loses its
            // check.
            notifyDataSetChanged();
            // The external listener is optional and gets the same view, so it can read the
            // position from the tag.
            if (null != itemSelectedListener) {
                itemSelectedListener.onClick(v);
            }
        }
    };

    public class RechargeWayViewHolder extends RecyclerView.ViewHolder {
        // clickable option container
        private View container;
        // bottom divider
        private View divider;
        private ImageView icon;
        private TextView title;
        // needed coin amount
        private TextView needCoinText;
        private TextView balanceText;
        private CheckBox checkBox;

        RechargeWayViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ResourceIds.Id.layoutOther);
            divider = itemView.findViewById(ResourceIds.Id.viewDivider);
            icon = (ImageView) itemView.findViewById(ResourceIds.Id.ivIcon);
            title = (TextView) itemView.findViewById(ResourceIds.Id.tvName);
            // needed coin amount
            needCoinText = (TextView) itemView.findViewById(ResourceIds.Id.tvNeedCoin);
            //coin balance
            balanceText = (TextView) itemView.findViewById(ResourceIds.Id.tvCoinBalance);
            checkBox = (CheckBox) itemView.findViewById(ResourceIds.Id.checkbox);
        }
    }
}
