/*
 * Anti-addiction forced-offline dialog. It shows the "key_offline_tip" extra as HTML, and its
 * single button closes the page, exits the game and kills the process. The back key is always
 * swallowed. The static isShowing flag is true from onCreate until finish.
 */
package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.sdk.common.base.BaseDialogActivity;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;

/**
 * 防沉迷强制退出提示框
 */


public class OfflineForceActivity extends BaseDialogActivity {

    /**
     * Static flag shared by all instances, set at the start of onCreate and cleared in finish.
     */
    public static boolean isShowing = false;

    private TextView tipText;
    private String offlineTip;

    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            ActionHelper.exitGame();
            Process.killProcess(Process.myPid());
        }
    };

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        isShowing = true;

        // Title and button are set before super.onCreate.
        setDialogTitle("防沉迷提示");
        setPositiveButton("下线休息", exitListener);

        super.onCreate(savedInstanceState);

        if(getIntent() != null && getIntent().hasExtra("key_offline_tip")){
            offlineTip = getIntent().getStringExtra("key_offline_tip");

            // tipText is assigned only in getContentView, so this line relies on that method
            // having run inside super.onCreate.
            tipText.setText(Html.fromHtml(""+ offlineTip));
        }

    }

    @Override
    protected View getContentView() {
        View view  = getLayoutInflater().inflate(ResourceIds.Layout.dialogMessage, null);
         tipText = (TextView)view.findViewById(ResourceIds.Id.tvDialogMessage);
        tipText.setGravity(Gravity.LEFT);

        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, leaving the exit button as the only way out.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();

        isShowing =false;
    }
}
