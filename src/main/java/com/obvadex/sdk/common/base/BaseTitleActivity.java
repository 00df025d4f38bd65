package com.obvadex.sdk.common.base;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvadex.framework.base.BaseActivity;
import com.obvadex.sdk.common.c.ResourceIds;

/**
 * Activity with a title bar (back arrow, title, optional right icon) above the layout of
 * getLayoutResId. The bar ({@code ResourceIds.Layout.viewTitleBar}) is added by this class, so
 * the subclass layouts do not contain it.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    /** Back arrow of the title bar; null when the bar is hidden. */
    protected View titleBackView;
    private View titleBar;
    private TextView titleView;
    /** Title set before the bar exists; applied when it is built. */
    private String pendingTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBar is set only by setContentView; if that has not run by now, the colour falls
        // back to commonBlue.
        if (isSetStatusBarBg()) {
            applyStatusBarColor();
        }
    }

    /**
     * Puts the layout under the title bar, unless isTitleBarVisible() is false.
     */
    @Override
    public void setContentView(int layoutResID) {
        // An id of 0 is no resource, so the plain layout is set without a bar.
        if (!isTitleBarVisible() || ResourceIds.Layout.viewTitleBar == 0) {
            super.setContentView(layoutResID);
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // Inflated with root for its layout params but not attached, so it can be added first.
        View bar = inflater.inflate(ResourceIds.Layout.viewTitleBar, root, false);
        root.addView(bar);

        FrameLayout content = new FrameLayout(this);
        // Height 0 with weight 1 makes the content fill all the height left below the bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inflater.inflate(layoutResID, content, true);

        super.setContentView(root);
        bindTitleBar(bar);
    }

    private void bindTitleBar(View bar) {
        titleBar = bar;
        titleBackView = bar.findViewById(ResourceIds.Id.btnTitlebarBack);
        View title = bar.findViewById(ResourceIds.Id.tvTitlebarName);
        titleView = title instanceof TextView ? (TextView) title : null;
        // The right icon is shown only by setTitleRightIconListener.
        View rightIcon = bar.findViewById(ResourceIds.Id.ivTitleService);
        if (rightIcon != null) {
            rightIcon.setVisibility(View.GONE);
        }
        if (titleBackView != null) {
            titleBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBack();
                }
            });
        }
        if (pendingTitle != null && titleView != null) {
            titleView.setText(pendingTitle);
        }
    }

    public void setTitleText(String title) {
        // Stored even when the bar exists, so a later setContentView shows the latest title.
        pendingTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Same as setTitleText.
     */
    public void setPageTitle(String title) {
        setTitleText(title);
    }

    /**
     * Shows the title bar view viewId (the right icon, ResourceIds.Id.ivTitleService) and sets its
     * click listener.
     */
    public void setTitleRightIconListener(int viewId, View.OnClickListener listener) {
        View view = titleBar != null ? titleBar.findViewById(viewId) : null;
        if (view == null) {
            // Falls back to the whole layout when the bar is absent or does not contain viewId.
            view = findViewById(viewId);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }

    /**
     * Click on the back arrow; by default onNavigateBack().
     */
    protected void onTitleBack() {
        onNavigateBack();
    }

    /**
     * Leaves the page from the title bar; by default onBackPressed().
     */
    protected void onNavigateBack() {
        onBackPressed();
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    /**
     * Whether the status bar takes the title bar's colour.
     */
    protected boolean isSetStatusBarBg() {
        return true;
    }

    private void applyStatusBarColor() {
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color;
        Drawable background = titleBar != null ? titleBar.getBackground() : null;
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        } else if (ResourceIds.Color.commonBlue != 0) {
            color = getResources().getColor(ResourceIds.Color.commonBlue);
        } else {
            // With no colour known, the status bar is left as it is.
            return;
        }
        Window window = getWindow();
        // The colour shows only with translucent status off and system bar backgrounds drawn by
        // the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
