/*
 * Builds a common dialog shell with a title bar, a content area and up to two bottom buttons, from
 * fields set before the dialog is first created. The setters only store values, and initViews, run
 * from onCreate, reads them once. Changes made after creation therefore never reach the views.
 * Subclasses supply their body through createContentView and, after calling super.onCreate, look
 * up their own views or adjust window and windowParams. The window width is a fraction of the
 * screen width that depends on orientation.
 */
package com.obvadex.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.sdk.common.c.ResourceIds;

/**
 * 主要定义对话框基本样式。不同的对话框触发不同的回调和内容区域。
 */
public class BaseDialog extends Dialog {

    private RelativeLayout titleLayout;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;
    private View buttonDivider;
    /**
     * Used as the body only when createContentView returns null.
     */
    private View contentView;
    private LinearLayout buttonLayout;

    /**
     * Applied only to the title text.
     */
    private int gravity = Gravity.CENTER;
    /**
     * When true, the matching button dismisses the dialog before its listener runs.
     */
    private boolean dismissOnConfirm = true;
    private boolean dismissOnCancel = true;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * Size in dip for both buttons; 1 or less keeps the size from the layout.
     */
    private float textSize;

    protected Context context;
    /**
     * Filled in by initViews, so they are null until super.onCreate has run.
     */
    protected WindowManager.LayoutParams windowParams;
    protected Window window;

    public BaseDialog(Context context) {
        super(context, ResourceIds.Style.appThemeDialog);
        this.context = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(ResourceIds.Layout.dialogCommon);
        window = getWindow();

        windowParams = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int parentWidth = dm.widthPixels;
        int parentHeight = dm.heightPixels;
        // Portrait (width less than height) uses 80% of the width, otherwise 50%: 1080x1920 gives
        // 864px and 1920x1080 gives 960px. A square screen takes the 50% branch.
        if (parentWidth < parentHeight) {
            windowParams.width = (int) (parentWidth * 0.8);
        } else {
            windowParams.width = (int) (parentWidth * 0.5);
        }
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        // Changes to windowParams only take effect once they are written back here.
        window.setAttributes(windowParams);

        titleLayout = (RelativeLayout) findViewById(ResourceIds.Id.layoutTitle);
        titleView = (TextView) findViewById(ResourceIds.Id.tvTitle);
        confirmButton = (Button) findViewById(ResourceIds.Id.btnConfirm);
        cancelButton = (Button) findViewById(ResourceIds.Id.btnCancel);
        buttonDivider = findViewById(ResourceIds.Id.viewDivider);
        buttonLayout = (LinearLayout) findViewById(ResourceIds.Id.layoutBottomBtn);
        LinearLayout contentLayout = (LinearLayout) findViewById(ResourceIds.Id.layoutAddview);

        /**
         *  设置title
         */
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setGravity(gravity);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        // Values of 1 or less, including the default 0, leave the button text size unchanged.
        if (textSize > 1) {
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }

        /**
         * 设置主体内容区域
         */
        View contentView = createContentView();
        // A subclass body takes priority over the contentView field; if both are null the content
        // area stays empty.
        if (contentView != null) {
            contentLayout.addView(contentView);
        } else if (this.contentView != null) {
            contentLayout.addView(this.contentView);
        }

        /**
         * 设置按钮底部区域
         */
        buttonDivider.setVisibility(TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE);
        // A button is shown only when its text is non-empty, and either one reveals buttonLayout.
        // A lone button gets the one-button background and a pair gets the left and right
        // backgrounds. The divider is hidden only when both texts are empty.
        if (!TextUtils.isEmpty(cancelText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setBackgroundResource(TextUtils.isEmpty(confirmText)
                    ? ResourceIds.Drawable.selectorDialogBottomOneBtn
                    : ResourceIds.Drawable.selectorDialogBottomLeftBtn);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Dismissal happens before the caller's listener runs; the listener may be
                    // null.
                    if (dismissOnCancel) {
                        dismiss();
                    }
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(confirmText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
            confirmButton.setBackgroundResource(TextUtils.isEmpty(cancelText)
                    ? ResourceIds.Drawable.selectorDialogBottomOneBtn
                    : ResourceIds.Drawable.selectorDialogBottomRightBtn);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (dismissOnConfirm) {
                        dismiss();
                    }
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Subclasses override this to supply the body; returning null falls back to the contentView
     * field.
     */
    protected View createContentView() {
        return null;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    /**
     * The button appears only if confirmText is non-empty; a null listener leaves just the dismiss
     * behaviour.
     */
    public void setConfirmButton(String confirmText, View.OnClickListener confirmListener) {
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
    }

    /**
     * Keeps any cancel listener already set.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelButton(String cancelText, View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        this.cancelText = cancelText;
    }
}
