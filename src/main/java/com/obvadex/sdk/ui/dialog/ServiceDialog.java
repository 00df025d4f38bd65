/*
 * Lists customer-service contacts for the qq, wechat and phone channels, read from
 * SdkConfigManager's ServiceInfo when the dialog is created. A row is hidden when its value is
 * empty, and the dividers are shown or hidden to match. Each row's button acts on its value: qq
 * opens through ActionHelper.openQq, wechat is copied to the clipboard and phone is dialed. After
 * acting, each button dismisses the dialog.
 */
package com.obvadex.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.ServiceInfo;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;

/**
 * 客服渠道的弹窗
 */
public class ServiceDialog extends BaseDialog implements View.OnClickListener {

    private TextView qqText;
    private TextView wechatText;
    private TextView phoneText;
    private Button copyWechatButton, qqButton, callButton;
    private View qqLayout, wechatLayout, phoneLayout, divider2, divider1;
    /**
     * These stay null when no ServiceInfo is available, which hides every row.
     */
    private String qq, wechat, phone, qqUrl;

    public ServiceDialog(Context context) {
        super(context);
        // No button texts are set, so BaseDialog hides its button divider and attaches no
        // bottom-button listeners.
        setDialogTitle("客服");
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, ResourceIds.Layout.dialogService, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wechatText = (TextView) findViewById(ResourceIds.Id.tvWx);
        qqText = (TextView) findViewById(ResourceIds.Id.tvQq);
        phoneText = (TextView) findViewById(ResourceIds.Id.tvPhone);
        qqButton = (Button) findViewById(ResourceIds.Id.btnQq);
        callButton = (Button) findViewById(ResourceIds.Id.btnPhone);
        copyWechatButton = (Button) findViewById(ResourceIds.Id.btnWx);
        qqLayout = findViewById(ResourceIds.Id.llQq);
        wechatLayout = findViewById(ResourceIds.Id.llWx);
        phoneLayout = findViewById(ResourceIds.Id.llPhone);
        divider1 = findViewById(ResourceIds.Id.viewDivider1);
        divider2 = findViewById(ResourceIds.Id.viewDivider2);
        qqButton.setOnClickListener(this);
        copyWechatButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        // Read once at creation; later config changes do not update an open dialog.
        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            qq = serviceInfo.getQq();
            qqUrl = serviceInfo.getQqUrl();
            wechat = serviceInfo.getWeixin();
            phone = serviceInfo.getPhone();
        }

        qqLayout.setVisibility(TextUtils.isEmpty(qq) ? View.GONE : View.VISIBLE);
        wechatLayout.setVisibility(TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
        phoneLayout.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // && binds tighter than ||. divider1 is hidden when wechat is empty, or when both phone
        // and qq are empty.
        divider1.setVisibility(TextUtils.isEmpty(phone) && TextUtils.isEmpty(qq) ||
                TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
        // Shown only when both phone and qq are non-empty; for example, qq set with phone empty
        // hides it.
        divider2.setVisibility(TextUtils.isEmpty(phone) || TextUtils.isEmpty(qq) ? View.GONE : View.VISIBLE);
        if (serviceInfo != null) {
            // Each line is the tip text plus the value. A null value would append the text "null",
            // but its row is already hidden because isEmpty(null) is true.
            qqText.setText(serviceInfo.getQqTip() + qq);
            wechatText.setText(serviceInfo.getWeixinTip() + wechat);
            phoneText.setText(serviceInfo.getPhoneTip() + phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == qqButton) {
            // With an empty value the tap does nothing and the dialog stays open.
            if (!TextUtils.isEmpty(qq)) {
                ActionHelper.openQq(qq, qqUrl);
                dismiss();
            }
        } else if (v == copyWechatButton) {
            if (!TextUtils.isEmpty(wechat)) {
                ActionHelper.copyToClipboard(wechat);
                ToastUtil.show("已复制");
                dismiss();
            }
        } else if (v == callButton) {
            ActionHelper.callPhone(phone);
            dismiss();
        }
    }
}
