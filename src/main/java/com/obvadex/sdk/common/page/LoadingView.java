/*
 * Shows a loading or error placeholder inside a target view: each show method inflates its layout
 * through a ViewHelper, puts an optional message in the layout's tvTips text and hands the view to
 * the helper to add, while dismiss asks the same helper to remove all it holds.
 */
package com.obvadex.sdk.common.page;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.ui.widget.helper.ViewHelper;
import com.obvadex.sdk.ui.widget.helper.ViewHelperImpl;

/**
 * Description:加载页面，包括加载中、加载错误等状态的绘制控制
 */
public class LoadingView {
    /**
     * Null when the ViewHelper constructor is given null; then every method here does nothing.
     */
    private ViewHelper helper;

    public LoadingView(View targetView) {
        this(new ViewHelperImpl(targetView));
    }

    public LoadingView(ViewHelper viewHelper) {
        this.helper = viewHelper;
    }

    public void showLoading() {
        showLoadingText(null);
    }

    public void showError(View.OnClickListener clickListener) {
        showErrorText(null, clickListener);
    }

    public void showErrorText(String msg, View.OnClickListener clickListener) {
        if (helper != null) {
            View errorView = helper.inflate(ResourceIds.Layout.viewLoadError);
            TextView tvTips = (TextView) errorView.findViewById(ResourceIds.Id.tvTips);
            // A null or empty message leaves the layout's own tips text in place.
            if (!TextUtils.isEmpty(msg)) {
                tvTips.setText(msg);
            }
            // The listener is set on the whole error view, so a tap anywhere on it triggers the
            // listener.
            errorView.setOnClickListener(clickListener);
            helper.addView(errorView);
        }
    }

    public void showLoadingText(String msg) {
        if (helper != null) {
            View loadingView = helper.inflate(ResourceIds.Layout.viewLoading);
            TextView tvTips = (TextView) loadingView.findViewById(ResourceIds.Id.tvTips);
            if (!TextUtils.isEmpty(msg)) {
                tvTips.setText(msg);
            }
            helper.addView(loadingView);
        }
    }

    public void dismiss() {
        if (helper != null)
            helper.removeAll();
    }
}
