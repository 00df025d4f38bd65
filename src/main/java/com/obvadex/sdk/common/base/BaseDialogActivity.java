package com.obvadex.sdk.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvadex.framework.base.BaseActivity;
import com.obvadex.sdk.common.c.ResourceIds;

/**
 * Dialog-styled activity: a frame ({@code ResourceIds.Layout.activityCommonDialog}) with a title,
 * a content slot ({@code Id.layoutContent}) filled from createContentView()/getContentView() and
 * up to two buttons.
 * Title and buttons may be set before super.onCreate; they are kept in fields and applied when
 * the frame is built.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    /**
     * Setters store their values here so they can be applied when the frame exists. Before that,
     * the setters only store.
     */
    private String dialogTitle;
    private boolean showTitle = true;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;

    /**
     * False until buildFrame has looked up the views. applyTitle and applyButtons return early
     * until then.
     */
    private boolean frameBuilt;
    private View titleLayout;
    private TextView titleView;
    private View buttonLayout;
    private View buttonDivider;
    private TextView positiveButton;
    private TextView negativeButton;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityCommonDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // buildFrame looks up the views of getLayoutResId(), so it must run after super.onCreate.
        super.onCreate(savedInstanceState);
        buildFrame();
    }

    /**
     * Content of the dialog. Subclasses override this or createContentView.
     */
    protected View getContentView() {
        return null;
    }

    /**
     * Content of the dialog, asked for by the frame; by default getContentView().
     */
    protected View createContentView() {
        return getContentView();
    }

    /**
     * Any lookup may give null, and findText also gives null for a non-TextView. Each use checks
     * for this, so a layout without a view just drops that part.
     */
    private void buildFrame() {
        titleLayout = findViewById(ResourceIds.Id.layoutTitle);
        titleView = findText(ResourceIds.Id.tvTitle);
        buttonLayout = findViewById(ResourceIds.Id.layoutBottomBtn);
        buttonDivider = findViewById(ResourceIds.Id.viewDivider);
        negativeButton = findText(ResourceIds.Id.btnCancel);
        positiveButton = findText(ResourceIds.Id.btnConfirm);

        View content = createContentView();
        // layoutAddview is used only when the layout has no layoutContent.
        View slot = findViewById(ResourceIds.Id.layoutContent);
        if (slot == null) {
            slot = findViewById(ResourceIds.Id.layoutAddview);
        }
        // With no content, or a slot that is not a ViewGroup, the content is not added and no
        // error is raised.
        if (content != null && slot instanceof ViewGroup) {
            // A View can have only one parent, and addView throws IllegalStateException for a view
            // still attached, so it is detached first.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ((ViewGroup) slot).addView(content);
        }

        // Applied after the content, which may still set the title (ServiceDialogActivity).
        frameBuilt = true;
        applyTitle();
        applyButtons();
        setupWindow();
    }

    private TextView findText(int id) {
        View view = findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }

    /**
     * Before the frame is built this only stores the title, and buildFrame applies it.
     */
    public void setDialogTitle(String title) {
        this.dialogTitle = title;
        applyTitle();
    }

    /**
     * false hides the title row even when a title is set.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        applyTitle();
    }

    /**
     * Right button. A null listener makes it close the dialog.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        applyButtons();
    }

    /**
     * Left button. A null listener makes it close the dialog.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        applyButtons();
    }

    private void applyTitle() {
        if (!frameBuilt) {
            return;
        }
        // The row shows only with showTitle true and a non-empty title. The text is set even while
        // hidden.
        boolean visible = showTitle && !TextUtils.isEmpty(dialogTitle);
        if (titleView != null) {
            titleView.setText(dialogTitle);
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void applyButtons() {
        if (!frameBuilt) {
            return;
        }
        // Null or "" text hides a button. With both empty, the button bar and divider are hidden
        // too.
        boolean hasPositive = !TextUtils.isEmpty(positiveText);
        boolean hasNegative = !TextUtils.isEmpty(negativeText);
        if (buttonLayout != null) {
            buttonLayout.setVisibility(hasPositive || hasNegative ? View.VISIBLE : View.GONE);
        }
        if (buttonDivider != null) {
            buttonDivider.setVisibility(hasPositive || hasNegative ? View.VISIBLE : View.GONE);
        }
        // A lone button gets the one-button background, otherwise left and right shapes.
        setupButton(negativeButton, negativeText, negativeListener,
                hasPositive ? ResourceIds.Drawable.selectorDialogBottomLeftBtn : ResourceIds.Drawable.selectorDialogBottomOneBtn);
        setupButton(positiveButton, positiveText, positiveListener,
                hasNegative ? ResourceIds.Drawable.selectorDialogBottomRightBtn : ResourceIds.Drawable.selectorDialogBottomOneBtn);
    }

    private void setupButton(TextView button, String text, final View.OnClickListener listener, int background) {
        if (button == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        // A background of 0 leaves the layout's own background.
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        // Each applyButtons call replaces the listener. The one captured is the listener held at
        // that call.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The window wraps the frame (which sets its own width) and is centred.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
