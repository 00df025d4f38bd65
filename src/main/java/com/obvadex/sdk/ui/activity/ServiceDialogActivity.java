package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.sdk.common.base.BaseDialogActivity;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.ServiceInfo;
import com.obvadex.sdk.common.util.AppUtils;
import com.obvadex.sdk.common.c.ResourceIds;

/**
 * 客服
 */
public class ServiceDialogActivity extends BaseDialogActivity implements View.OnClickListener {

    private TextView addressView;
    private TextView nameView;
    private TextView phoneView;

    private Button dialButton;
    private Button copyButton;
    private Button sendButton;

    private View nameRow;
    private View addressRow;
    private View phoneRow;
    private View actionRow;
    private View dividerRow;

    /**
     * These stay null when no service info is configured, and the rows below are then hidden.
     */
    private String name;
    private String code;
    private String address;
    private String phone;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);

        addressView = (TextView) findViewById(ResourceIds.Id.tvWx);
        nameView = (TextView) findViewById(ResourceIds.Id.tvQq);
        phoneView = (TextView) findViewById(ResourceIds.Id.tvPhone);

        dialButton = (Button) findViewById(ResourceIds.Id.btnQq);
        sendButton = (Button) findViewById(ResourceIds.Id.btnPhone);
        copyButton = (Button) findViewById(ResourceIds.Id.btnWx);

        nameRow = (LinearLayout) findViewById(ResourceIds.Id.llQq);
        addressRow = (LinearLayout) findViewById(ResourceIds.Id.llWx);
        phoneRow = (LinearLayout) findViewById(ResourceIds.Id.llPhone);
        actionRow = findViewById(ResourceIds.Id.viewDivider1);
        dividerRow = findViewById(ResourceIds.Id.viewDivider2);

        dialButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            name = serviceInfo.getQq();
            code = serviceInfo.getQqUrl();
            address = serviceInfo.getWeixin();
            phone = serviceInfo.getPhone();
        }

        // Each row is hidden when its value is empty (null or ""), so a dialog with no config
        // shows no rows.
        nameRow.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        addressRow.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        phoneRow.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // The first divider shows only when the address row and at least one of the name or phone
        // rows are visible.
        actionRow.setVisibility((TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) || TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        // The second divider shows only when both the name and phone rows are visible.
        dividerRow.setVisibility((TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) ? View.GONE : View.VISIBLE);

        // Texts are set only when info exists; they are built from the tip plus the value.
        if (serviceInfo != null) {
            nameView.setText(serviceInfo.getQqTip() + name);
            addressView.setText(serviceInfo.getWeixinTip() + address);
            phoneView.setText(serviceInfo.getPhoneTip() + phone);
        }
    }

    @Override
    protected View createContentView() {
        setDialogTitle(getString(ResourceIds.Strings.customServiceInfo));
        return View.inflate(this, ResourceIds.Layout.dialogService, null);
    }

    /**
     * The first two actions do nothing and keep the dialog open when their value is empty; dialing
     * always runs and closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == dialButton) {
            if (!TextUtils.isEmpty(name)) {
                AppUtils.openQqChat(name, code);
                finish();
            }
        } else if (v == copyButton) {
            if (!TextUtils.isEmpty(address)) {
                AppUtils.copyText(address);
                showToast("已复制");
                finish();
            }
        } else if (v == sendButton) {
            AppUtils.dial(phone);
            finish();
        }
    }
}
