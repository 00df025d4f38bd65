/*
 * A dialog-like window that lists the coupons usable for a recharge amount and returns the one the
 * user picks. The amount comes from the "money" intent extra and goes to the presenter. The
 * currently chosen coupon id comes from "couponid" and goes to the adapter so it can mark that
 * coupon. Picking a coupon, either through a row click or the adapter's select callback, sets
 * RESULT_OK with the coupon under "couponinfo" and closes the window. The close button finishes
 * without setting a result.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.base.BaseListActivity;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.CouponInfo;
import com.obvadex.sdk.presenter.CouponPresenter;
import com.obvadex.sdk.ui.adapter.CouponAdapter;

public class CouponChooseActivity extends BaseListActivity implements View.OnClickListener, CouponPresenter.CouponView, CouponAdapter.CouponSelectListener {

    private ImageView closeButton;

    /**
     * Clicking an item selects the coupon.
     */
    @Override
    public void onItemClick(int position, Object data) {
        onCouponItemClick(position, (CouponInfo) data);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public CouponPresenter createPresenter() {
        // recharge amount passed by the caller
        int money = getIntent().getIntExtra("money", 0);
        return new CouponPresenter(this, money);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        CouponAdapter adapter = new CouponAdapter();
        adapter.setListener(this);
        // id of the currently chosen coupon, if any
        String couponId = getIntent().getStringExtra("couponid");
        // getStringExtra returns null when no coupon was chosen before.
        adapter.setChosenCouponId(couponId);
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityCouponChoose;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCloseButton();
        setupWindow();
    }

    private void initCloseButton() {
        closeButton = (ImageView) findViewById(ResourceIds.Id.ivClose);
        closeButton.setOnClickListener(this);
    }

    private void setupWindow() {
        // do not close when touching outside
        setFinishOnTouchOutside(false);
        // center vertically
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // size relative to the screen
        WindowManager.LayoutParams lp = window.getAttributes();
        int[] screenSize = DeviceUtil.getScreenSize();
        // The shorter screen side is used, so the size is the same in portrait and landscape. For
        // example, on a 1080x1920 screen the width is 864 and the height is 864 * 1.5 = 1296.
        lp.width = (int) (Math.min(screenSize[0], screenSize[1]) * 0.8);
        lp.height = (int) (lp.width * 1.5);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // No result is set on this path, so the caller receives the default RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    public void onCouponItemClick(int position, CouponInfo couponInfo) {
        // The base list handling runs first; the selection is then returned and the activity
        // finishes.
        super.onItemClick(position, couponInfo);
        onCouponSelected(couponInfo);
    }

    @Override
    public void onCouponSelected(CouponInfo coupon) {
        Intent data = new Intent();
        data.putExtra("couponinfo", coupon);
        // The caller reads the chosen coupon from the "couponinfo" extra of this result.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected boolean isSetStatusBarBg() {
        return false;
    }
}
