/*
 * Shows a dialog-styled activity that lists the QQ, WeChat and phone contacts from the cached
 * ServiceInfo and offers an action for each one, without using a presenter. onCreate copies the
 * four contact strings into fields once, hides each row whose value is empty, sets the two
 * dividers from the same values and then fills the labels. onClick works only from those fields,
 * and each action that runs closes the dialog.
 */
package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

    private TextView wechatView;
    private TextView qqView;
    private TextView phoneView;

    private Button qqButton;
    private Button copyWechatButton;
    private Button dialButton;

    private View qqRow;
    private View wechatRow;
    private View phoneRow;
    private View divider1;
    private View divider2;

    /**
     * These stay null when the config holds no ServiceInfo, and TextUtils.isEmpty treats null as
     * empty, so every row and both dividers are then hidden.
     */
    private String qq;
    private String qqUrl;
    private String wechat;
    private String phone;

    @Override
    public BasePresenter initPresenter() {
        // The dialog loads nothing, so it has no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the dialog window closes the activity.
        setFinishOnTouchOutside(true);

        wechatView = (TextView) findViewById(ResourceIds.Id.tvWx);
        qqView = (TextView) findViewById(ResourceIds.Id.tvQq);
        phoneView = (TextView) findViewById(ResourceIds.Id.tvPhone);

        qqButton = (Button) findViewById(ResourceIds.Id.btnQq);
        dialButton = (Button) findViewById(ResourceIds.Id.btnPhone);
        copyWechatButton = (Button) findViewById(ResourceIds.Id.btnWx);

        // Each row holds a contact's label and its button, so hiding a row also hides that button.
        qqRow = findViewById(ResourceIds.Id.llQq);
        wechatRow = findViewById(ResourceIds.Id.llWx);
        phoneRow = findViewById(ResourceIds.Id.llPhone);
        divider1 = findViewById(ResourceIds.Id.viewDivider1);
        divider2 = findViewById(ResourceIds.Id.viewDivider2);

        qqButton.setOnClickListener(this);
        copyWechatButton.setOnClickListener(this);
        dialButton.setOnClickListener(this);

        ServiceInfo serviceInfo = SdkConfigManager.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            qq = serviceInfo.getQq();
            qqUrl = serviceInfo.getQqUrl();
            wechat = serviceInfo.getWeixin();
            phone = serviceInfo.getPhone();
        }

        qqRow.setVisibility(TextUtils.isEmpty(qq) ? View.GONE : View.VISIBLE);
        wechatRow.setVisibility(TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
        phoneRow.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // The first divider shows only when the wechat row and at least one of the qq or phone
        // rows are visible.
        divider1.setVisibility((TextUtils.isEmpty(qq) && TextUtils.isEmpty(phone)) || TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
        // The second divider shows only when both the qq and phone rows are visible.
        divider2.setVisibility((TextUtils.isEmpty(qq) || TextUtils.isEmpty(phone)) ? View.GONE : View.VISIBLE);

        if (serviceInfo != null) {
            // Each label is the tip text followed by the raw value, joined by string
            // concatenation.
            qqView.setText(serviceInfo.getQqTip() + qq);
            wechatView.setText(serviceInfo.getWeixinTip() + wechat);
            phoneView.setText(serviceInfo.getPhoneTip() + phone);
        }
    }

    @Override
    protected View createContentView() {
        // The views looked up in onCreate come from the layout inflated here.
        setDialogTitle(getString(ResourceIds.Strings.customServiceInfo));
        return View.inflate(this, ResourceIds.Layout.dialogService, null);
    }

    @Override
    public void onClick(View v) {
        if (v == qqButton) {
            if (!TextUtils.isEmpty(qq)) {
                AppUtils.openQqChat(qq, qqUrl);
                // The dialog closes only when an action actually ran; with an empty value, a tap
                // leaves it open.
                finish();
            }
        } else if (v == copyWechatButton) {
            if (!TextUtils.isEmpty(wechat)) {
                AppUtils.copyText(wechat);
                showToast("已复制");
                finish();
            }
        } else if (v == dialButton) {
            // This button sits inside the phone row, which is hidden when phone is empty, so it
            // can only be reached when there is a number.
            AppUtils.dial(phone);
            finish();
        }
    }
}
