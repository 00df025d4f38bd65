/*
 * Shows the result of claiming a gift. It uses BaseDialog's title and a single dismissing button,
 * with a body that shows a usage tip, a success line and the gift code. The copy button puts the
 * code on the clipboard, shows a toast and closes the dialog.
 */
package com.obvadex.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.entity.GiftInfo;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;

public class GiftDialog extends BaseDialog {

    private TextView usageView;
    private TextView successView;
    private TextView codeView;
    private Button copyButton;
    private GiftInfo giftInfo;

    public GiftDialog(Context context, GiftInfo giftInfo) {
        super(context);
        this.giftInfo = giftInfo;
        // Set in the constructor so that BaseDialog.onCreate finds them. Because only the cancel
        // text is set, the one-button background is used.
        setDialogTitle(context.getString(ResourceIds.Strings.tip));
        setCancelText(context.getString(ResourceIds.Strings.dialogEnsure));
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, ResourceIds.Layout.dialogGift, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        successView = (TextView) findViewById(ResourceIds.Id.tvGiftName);
        codeView = (TextView) findViewById(ResourceIds.Id.tvGiftCode);
        copyButton = (Button) findViewById(ResourceIds.Id.btnCopy);
        usageView = (TextView) findViewById(ResourceIds.Id.tvTips);
        // The text is a fixed prefix followed by giftInfo's usage, or by a default tip when the
        // usage is empty; giftInfo must be non-null here.
        usageView.setText(context.getString(ResourceIds.Strings.useGiftTipPre) +
                (TextUtils.isEmpty(giftInfo.getUsage()) ? context.getString(ResourceIds.Strings.useGiftTip) : giftInfo.getUsage()));
        successView.setText(context.getString(ResourceIds.Strings.getGiftSuccess));
        // With an empty code, the code view keeps its layout text and the copy button gets no
        // listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(giftInfo.getCode())) {
            codeView.setText(giftInfo.getCode());
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ActionHelper.copyToClipboard(giftInfo.getCode());
                    ToastUtil.show(ResourceIds.Strings.hasCopied);
                    dismiss();
                }
            });
        }
    }
}
