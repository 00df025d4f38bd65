/*
 * Displays a single message inside BaseDialog's shell, with one button that dismisses the dialog.
 * The message can be rendered as HTML and aligned with a chosen gravity. setMessageGravity and
 * setHtmlEnabled must be called before the dialog is first shown, because onCreate reads them only
 * once.
 */
package com.obvadex.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obvadex.sdk.common.c.ResourceIds;

/**
 * 提示消息弹窗
 */
public class TipDialog extends BaseDialog {

    private TextView messageView;
    private String message;
    private int messageGravity = Gravity.CENTER;
    private boolean htmlEnabled;

    public TipDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Only the cancel text is set, so a single full-width button appears that closes the
        // dialog with no further action.
        setCancelText("知道了");
    }

    public void setMessageGravity(int gravity) {
        messageGravity = gravity;
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, ResourceIds.Layout.dialogMessage, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = (TextView) findViewById(ResourceIds.Id.tvDialogMessage);
        // A null or empty message leaves the text from the layout.
        if (!TextUtils.isEmpty(message)) {
            if (htmlEnabled) {
                // Converts HTML markup in the message into styled text instead of showing the
                // tags.
                messageView.setText(Html.fromHtml(message));
            } else {
                messageView.setText(message);
            }
        }
        // Applied even when the message is empty.
        messageView.setGravity(messageGravity);
    }

    public void setHtmlEnabled(boolean htmlEnabled) {
        this.htmlEnabled = htmlEnabled;
    }
}
