/*
 * Keeps a repeating online-control poll running for the logged-in user and opens a restriction or
 * identity screen from its results. A login broadcast posts UI message 258 two seconds later,
 * which may open the identity-collect screen and then starts or cancels polling from the ID
 * config. Background message 513 runs the query and hands a result to UI message 257, which may
 * open a screen and then schedules the next 513.
 */
package com.obvadex.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.OnlineControlRequest;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.IdConfigInfo;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.activity.IdentityCollectFullActivity;
import com.obvadex.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.obvadex.sdk.ui.activity.OfflineForceActivity;
import com.obvadex.sdk.ui.activity.OnlineControlActivity;
import com.obvadex.sdk.ui.activity.OnlineControlIdentityActivity;

import java.util.ArrayList;

public class AntiAddictionPresenter extends BaseWorkerPresenter {

    /**
     * One shared instance, created under the synchronized getInstance so concurrent first calls
     * cannot build two instances with separate poll chains.
     */
    private static AntiAddictionPresenter instance;

    private AntiAddictionPresenter() {
    }

    public static synchronized AntiAddictionPresenter getInstance() {
        if (instance == null) {
            instance = new AntiAddictionPresenter();
        }
        return instance;
    }


    public void start() {
    }


    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 257:
                // Records that the server interval scheduled the next poll; otherwise the fallback
                // below reschedules, also when the message object is missing or of another type.
                boolean isRequested = false;
                if (msg.obj != null && (msg.obj instanceof OnlineControlRequest.OnlineControlResponse)) {
                    OnlineControlRequest.OnlineControlResponse resp = (OnlineControlRequest.OnlineControlResponse) msg.obj;
                    if (resp != null) {
                        // Opens a screen only for a positive type when none of these five screens
                        // is up, so repeated results don't stack them; the rescheduling below
                        // happens either way.
                        if (resp.getFcmType() > 0
                                && !IdentityCollectBeforeRegisterActivity.isActive
                                && !OnlineControlActivity.isShowing
                                && !OnlineControlIdentityActivity.isShowing
                                && !OfflineForceActivity.isShowing
                                && !IdentityCollectFullActivity.isActive) {
                            Context context = AppContext.getContext();
                            Intent intent = null;
                            // Types 1 and 2 get the identity screen with just the type and tip;
                            // any other positive type, such as 3, passes the whole response.
                            switch (resp.getFcmType()) {
                                case 1:
                                case 2:
                                    intent = new Intent(context, OnlineControlIdentityActivity.class);
                                    intent.putExtra("key_fcm_type", resp.getFcmType());
                                    intent.putExtra("key_fcm_tip", resp.getFcmTip());
                                    break;
                                default:
                                    intent = new Intent(context, OnlineControlActivity.class);
                                    intent.putExtra("key_onlinecontrolresponse", resp);
                                    break;
                            }
                            // AppContext's context may not be an Activity, and starting an
                            // activity from a non-Activity context requires this flag.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        if (resp.getFcmState() == 1 && resp.getFcmInterval() > 0) {
                            // The interval is in seconds: a value of 60 gives a 60000 ms delay.
                            sendEmptyBackgroundMessageDelayed(513, resp.getFcmInterval() * 1000);
                            isRequested = true;
                        }
                    }
                }
                // Without a server-given interval, poll again after five minutes
                if (!isRequested) {
                    sendEmptyBackgroundMessageDelayed(513, 5 * 60 * 1000);
                }
                break;
            case 258:
                IdConfigInfo idConfigInfo = SdkConfigManager.getInstance().getIdConfigInfo();
                UserInfo userInfo = UserManager.getCurrentUser();
                if (userInfo != null
                        && userInfo.getAuthState() != 1
                        && idConfigInfo != null) {
                    int realNameLoginAfter = idConfigInfo.getRealNameLoginAfter();
                    // Only settings 1 and 2 open the identity-collect screen, tagged with
                    // come-from type 4.
                    if (realNameLoginAfter == 1 || realNameLoginAfter == 2) {
                        Context context = AppContext.getContext();
                        if (context != null) {
                            Intent intent = new Intent(context, IdentityCollectBeforeRegisterActivity.class);
                            intent.putExtra("intent_key_come_from_type", 4);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }

                // Config state 1 with a positive interval restarts polling at once; anything else,
                // including no config, cancels the pending poll.
                if (idConfigInfo != null && idConfigInfo.getFcmState() == 1 && idConfigInfo.getFcmInterval() > 0) {
                    restartPolling();
                } else {
                    removeBackgroundMessages(513);
                }
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case 513:
                String userName = UserManager.getUsername();
                // A logged-out or nameless user gets no reschedule, so polling stops until a later
                // login's 258 check restarts it.
                if (UserManager.isLoggedIn() && !TextUtils.isEmpty(userName)) {
                    OnlineControlRequest onlineTask = new OnlineControlRequest()
                            .queryOnlineControl(userName);
                    // Success leaves rescheduling to the 257 case; failure retries from here after
                    // five minutes.
                    if (onlineTask.isSuccess()) {
                        Message uiMsg = obtainUiMessage();
                        uiMsg.what = 257;
                        uiMsg.obj = onlineTask.getResponse();
                        uiMsg.sendToTarget();
                    } else {
                        sendEmptyBackgroundMessageDelayed(513, 5 * 60 * 1000);
                    }
                }
                break;
        }
    }

    /**
     * Removing the queued 513 before sending one keeps repeated logins from running parallel poll
     * chains.
     */
    private synchronized void restartPolling() {
        removeBackgroundMessages(513);
        sendEmptyBackgroundMessage(513);
    }

    @Override
    protected void setupActions(ArrayList actions) {
        // Adding the login action is what routes login broadcasts to handleBroadcast.
        super.setupActions(actions);
        actions.add("com.obvadex.sdk.LOGIN_SUCCESS");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        if (TextUtils.equals("com.obvadex.sdk.LOGIN_SUCCESS", intent.getAction())) {
            sendEmptyUiMessageDelayed(258, 2000);
        }
    }
}
