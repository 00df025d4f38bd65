/*
 * Shows one push message, passed as the "pushinfo" extra, in a dialog-style activity and remembers
 * for each message type which message id the user last dismissed. onCreate reads the extra and
 * sets up the single button through showPushDialog before calling super.onCreate. Unless the show
 * type is 2, it then closes the page when the stored read id for that type equals this message's
 * id. The button handlers call markMessageRead to store the id in LoginStateManager. A forced
 * message also blocks the back key and outside touches, so exiting the game is the only way out.
 */
package com.obvadex.sdk.ui.activity;

import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.sdk.common.base.BaseDialogActivity;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.LoginStateManager;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.PushInfo;

/**
 * 推送消息弹窗
 */


public class MessageActivity extends BaseDialogActivity {

    /**
     * Filled from the intent in onCreate; when it stays null the activity finishes at once.
     */
    private PushInfo pushInfo;// 推送的内容

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if(getIntent() != null){
            pushInfo = getIntent().getParcelableExtra("pushinfo");
        }

        // Without a message, super.onCreate still runs before finish so the base activity is set
        // up, and the early return skips every later step.
        if(pushInfo == null){
            super.onCreate(savedInstanceState);
            finish();
            return ;
        }else {
            // The button is configured before super.onCreate runs.
            showPushDialog(pushInfo);
        }
        super.onCreate(savedInstanceState);

        int msgType = pushInfo.getMsgType();
        int msgId = pushInfo.getMsgId();
        int showtype = pushInfo.getShowType();

        // Show type 2 skips the read check, so such a message appears every time. Example: msgType
        // 2, stored id 15, msgId 15 closes the page, while msgId 16 is shown. A msgType outside
        // 1–3 leaves oldMsgId at 0, so a msgId of 0 counts as already read.
        if(showtype != 2) {

            int oldMsgId = 0;
            if(msgType == 1) {
                oldMsgId = LoginStateManager.getInstance().getReadMsgIdTypeOne();
            }else if(msgType == 2){
                oldMsgId = LoginStateManager.getInstance().getReadMsgIdTypeTwo();
            }else if(msgType == 3){
                oldMsgId = LoginStateManager.getInstance().getReadMsgIdTypeThree();
            }
            if(oldMsgId == msgId){
                finish();
                return ;
            }
        }

        // Content is rendered as HTML at 16dip, and LinkMovementMethod makes its links tappable.
        messageText = (TextView) findViewById(ResourceIds.Id.tvDialogMessage);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        messageText.setText(Html.fromHtml(pushInfo.getContent()));
    }

    @Override
    protected View getContentView() {
        return View.inflate(this, ResourceIds.Layout.dialogMessage, null);
    }

    /**
     * Sets only the negative button. forceFlag 1 disables outside-touch dismissal, and its button
     * marks the message read, finishes, exits the game and kills the process. Any other flag gets
     * a button that finishes and marks the message read.
     */
    private void showPushDialog(PushInfo pushInfo) {

        final int msgType = pushInfo.getMsgType();
        final int msgId = pushInfo.getMsgId();
        String title = pushInfo.getTitle();
        String content = pushInfo.getContent();
        final int forceFlag = pushInfo.getForceFlag();

        if (forceFlag == 1) {
            setFinishOnTouchOutside(false);

            setNegativeButton("退出游戏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markMessageRead(msgType, msgId);
                    finish();
                    // 退出游戏
                    ActionHelper.exitGame();
                    Process.killProcess(Process.myPid());
                }
            });
        } else {
            setNegativeButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    markMessageRead(msgType, msgId);
                }
            });
        }
    }

    private TextView messageText;

    /**
     * Types other than 1–3 store nothing, so those messages are never remembered as read.
     */
    private void markMessageRead(int msgType, int msgId){
        if(msgType == 1){
            LoginStateManager.getInstance().setReadMsgIdTypeOne(msgId);
        }else if(msgType == 2){
            LoginStateManager.getInstance().setReadMsgIdTypeTwo(msgId);
        }else if(msgType == 3) {
            LoginStateManager.getInstance().setReadMsgIdTypeThree(msgId);
        }
    }


    /**
     * For forced messages the back key is consumed, leaving the exit button as the only way to
     * leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && pushInfo.getForceFlag() == 1) {
            // 不放过返回键事件
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
