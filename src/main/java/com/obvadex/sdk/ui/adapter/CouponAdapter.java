/*
 * Shows a list of coupons, each with a checkbox, and reports the coupon whose box the user checks
 * to a CouponSelectListener. Which box starts checked comes from chosenCouponId, compared against
 * each coupon's code at bind time. The coupon travels from bind to click through the checkbox tag,
 * and one click listener object is shared by every row.
 */
package com.obvadex.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.entity.CouponInfo;

public class CouponAdapter extends BaseRecyclerAdapter {

    private CouponSelectListener listener;
    /**
     * The tag set in bindCouponHolder supplies the coupon. Unchecking a box fires nothing, and
     * checking one does not uncheck the others until the rows are bound again.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            boolean isChecked = checkBox.isChecked();
            // 选中时通知监听器
            if (isChecked) {
                CouponInfo couponInfo = (CouponInfo) v.getTag();
                if (couponInfo != null && listener != null) {
                    listener.onCouponSelected(couponInfo);
                }
            }
        }
    };
    /**
     * This is compared with CouponInfo.getCouponCode, not with any other id. Null or empty leaves
     * every box unchecked.
     */
    private String chosenCouponId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponHolder((CouponViewHolder) holder, position);
    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value. Rows already on screen keep their check state until they are bound
     * again.
     */
    public void setChosenCouponId(String choosedCouponId) {
        this.chosenCouponId = choosedCouponId;
    }

    public CouponViewHolder createCouponHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context from AppContext rather than the parent's context,
        // while still passing parent for layout parameters.
        return new CouponViewHolder(LayoutInflater.from(AppContext.getContext())
                .inflate(ResourceIds.Layout.itemCouponChoose, parent, false));
    }

    public void bindCouponHolder(CouponViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The item is used without a null check, so every position must hold a CouponInfo.
        CouponInfo couponInfo = (CouponInfo) getDataAtIndex(position);
        // 设置满减内容
        holder.amountText.setText("满" + couponInfo.getQuotaLevelDescription() +
                "减" + couponInfo.getQuotaDescription());
        // 设置有效期
        holder.validityText.setText("（有效期：" + couponInfo.getTimeString() + "）");

        // Check state is set explicitly on both branches, because recycled holders would otherwise
        // keep the previous row's state.
        if (!TextUtils.isEmpty(chosenCouponId) &&
                chosenCouponId.equals(couponInfo.getCouponCode())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The click listener reads this tag, so it must be reset on every bind to follow the
        // recycled row's current coupon.
        holder.checkBox.setTag(couponInfo);

        // The divider is hidden only on the last row. With 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView validityText;
        private CheckBox checkBox;
        private View divider;

        CouponViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(ResourceIds.Id.tvCouponContent);
            validityText = (TextView) itemView.findViewById(ResourceIds.Id.tvCouponTime);
            checkBox = (CheckBox) itemView.findViewById(ResourceIds.Id.cbChoose);
            divider = itemView.findViewById(ResourceIds.Id.viewLine);
            // Attached once per holder rather than per bind. The coupon is carried by the tag
            // instead.
            checkBox.setOnClickListener(clickListener);
        }
    }

    public interface CouponSelectListener {
        void onCouponSelected(CouponInfo selectedCouponInfo);
    }
}
