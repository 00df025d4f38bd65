/*
 * Shows the online-control prompt described by a serialized OnlineControlResponse extra. onCreate
 * picks two buttons by fcm type before super.onCreate, then fills the HTML tip. A missing extra or
 * type 0 closes the page at once. The identity button opens OnlineControlIdentityActivity with the
 * type and second tip, then closes this page. isShowing is true from onCreate until finish.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.sdk.account.request.OnlineControlRequest;
import com.obvadex.sdk.common.base.BaseDialogActivity;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.page.PageNavigator;

/**
 *  根据 type 的值不同，按钮显示会有所区别
 *  返回键是否可用不固定
 */


public class OnlineControlActivity extends BaseDialogActivity {

    /**
     * Response from the intent; read by the identity listener and the back-key check.
     */
    private OnlineControlRequest.OnlineControlResponse response;

    public static boolean isShowing = false;

    private TextView tipText;

    /**
     * Copy of the fcm type, read by the contact-service listener.
     */
    private int controlType;

    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            ActionHelper.exitGame();
            Process.killProcess(Process.myPid());
        }
    };

    /**
     * Forwards the type and the second tip, which the identity page uses to pick its own buttons
     * and message.
     */
    private View.OnClickListener identityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OnlineControlActivity.this, OnlineControlIdentityActivity.class);
            intent.putExtra("key_fcm_type", response.getFcmType());
            intent.putExtra("key_fcm_tip", response.getFcmTip2());
            startActivity(intent);
            finish();
        }
    };

    /**
     * For type 3 the page closes after opening customer service; for type 4 it stays open, so
     * exiting remains the only other choice.
     */
    private View.OnClickListener contactServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PageNavigator.openCustomerService(OnlineControlActivity.this);
            if(controlType == 3){
                // 仅提醒，直接关闭
                finish();
            }
        }
    };

    private View.OnClickListener knownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        isShowing = true;

        if(getIntent() != null && getIntent().hasExtra("key_onlinecontrolresponse")){
            response = (OnlineControlRequest.OnlineControlResponse) getIntent().getSerializableExtra("key_onlinecontrolresponse");
            controlType = response.getFcmType();

            // Type 0 means nothing to show; super.onCreate still runs before finish.
            if(controlType == 0){
                super.onCreate(savedInstanceState);
                finish();
                return ;
            }

            // Buttons by type: 1 is postpone plus identity, 2 is exit plus identity, 3 is dismiss
            // plus customer service, and 4 is exit plus customer service. Any other non-zero type
            // gets no buttons here but still shows its tip.
            setShowTitle(false);
            setShowTitle(false);
            if(controlType == 1){
                setNegativeButton("暂不填写", knownListener);
                setPositiveButton("填写身份验证", identityListener);
            }else if(controlType == 2){
                setNegativeButton("下线休息", exitListener);
                setPositiveButton("填写身份验证", identityListener);
            }else if(controlType == 3) {
                setNegativeButton("知道了", knownListener);
                setPositiveButton("联系客服", contactServiceListener);
            }else if(controlType == 4) {
                setNegativeButton("下线休息", exitListener);
                setPositiveButton("联系客服", contactServiceListener);
            }


            super.onCreate(savedInstanceState);

            // tipText is bound in getContentView during super.onCreate, which is why this follows
            // it.
            tipText.setText(Html.fromHtml(""+ response.getFcmTip()));

        }else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    @Override
    protected View getContentView() {
        View view  = getLayoutInflater().inflate(ResourceIds.Layout.activityOnlineControl, null);
        tipText = (TextView) view.findViewById(ResourceIds.Id.tvMessage);
        tipText.setGravity(Gravity.LEFT);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) unless isBackAllowed is true, so for types 1 and 3 the
        // key reaches super and closes the dialog, and for the other types it is swallowed.
        if(keyCode == KeyEvent.KEYCODE_BACK && !isBackAllowed()){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a response this returns false, so back is swallowed.
     */
    private boolean isBackAllowed() {
        return response != null &&
                (response.getFcmType() == 1 ||
                        response.getFcmType() == 3);
    }

    /**
     * Runs for every close, including the type-0 and missing-extra paths, so the flag is always
     * reset.
     */
    @Override
    public void finish() {
        super.finish();

        isShowing =false;
    }
}
