/*
 * Static entry points a game calls to drive the SDK: setup, login, logout, payment, exit, the
 * float window and role reporting. init must come first, since login, pay, exit and showFloatView
 * silently do nothing until AppContext reports it initialized. Login and payment store their
 * listener in AppContext and start an activity from a task posted through MessageUtil. Their
 * results therefore come back later through those listeners rather than as return values. The
 * single float window instance is shared static state, replaced by showFloatView and cleared by
 * logout and exit.
 */
package com.obvadex.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.LoginRequest;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.LoginStateManager;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.core.MessageUtil;
import com.obvadex.sdk.common.page.FloatWindowManager;
import com.obvadex.sdk.common.permission.PermissionActivity;
import com.obvadex.sdk.common.permission.PermissionCallback;
import com.obvadex.sdk.common.report.CrashHandler;
import com.obvadex.sdk.common.report.StatisticsReporter;
import com.obvadex.sdk.common.user.UserFileStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.presenter.AntiAddictionPresenter;
import com.obvadex.sdk.ui.activity.GetConfigActivity;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.PayActivity;

public class EGameSDK {

    /**
     * sdk初始化
     */

    public static void init(Context context, SdkConfig sdkParams) {
        if (context == null) {
            throw new RuntimeException("context can't be null.");
        }

        if (sdkParams == null) {
            throw new RuntimeException("sdkParams can't be null.");
        }

        // AppContext must be set up before the other steps here, and it is what login, pay, exit
        // and showFloatView check before doing anything.
        AppContext.init(context, sdkParams);
        ActionHelper.init();

        StatisticsReporter.reportStatistic(1);
        AntiAddictionPresenter.getInstance().start();

        // 绑定全局异常捕捉器
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * 登陆逻辑 如果登陆活动处于激活状态，则不响应
     */
    public static void login(final Activity activity, final OnLoginListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }

        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }

        // A call made before init, or while LoginActivity is active, returns without asking for
        // permissions and without ever calling the listener.
        if (AppContext.isInitialized() && !LoginActivity.isActive) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            PermissionActivity.requestPermissions(activity, permissions, false, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    loginInternal(activity, listener);
                }

                @Override
                public void onPermissionDenied() {
                    // 权限被拒绝也继续登录
                    loginInternal(activity, listener);
                }
            });
        }
    }

    /**
     * The listener is stored in AppContext rather than passed in the Intent. The started
     * GetConfigActivity receives only the calling activity as its context.
     */
    private static void loginInternal(final Activity activity, final OnLoginListener listener) {
        MessageUtil.post(new Runnable() {
            @Override
            public void run() {
                AppContext.setLoginListener(listener);
                Intent intent = new Intent(activity, GetConfigActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 登出
     */
    public static void logout(final Activity activity) {
        // Unlike login, pay and exit, logout has no initialization check. Clearing the user and
        // hiding the float window happen together in one posted task.
        MessageUtil.post(new Runnable() {
            @Override
            public void run() {
                UserManager.logout();

                hideFloatWindow();
            }
        });

    }

    /**
     * 支付
     *
     * @param activity 当前activity
     * @param payInfo  支付信息
     * @param listener 支付回调
     */
    public static void pay(final Activity activity, final PayInfo payInfo, final OnPayListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");

        }

        if (payInfo == null) {
            throw new RuntimeException("payInfo can't be null.");

        }

        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }

        // Before init, pay returns silently. When no user is logged in it only shows a toast. In
        // neither case is the listener called.
        if (AppContext.isInitialized()) {
            if (!UserManager.isLoggedIn()) {
                // 未登录状态下不允许支付
                ToastUtil.show("请先登录");
                return;
            }

            // While PayActivity is already active, the call is dropped without notifying the
            // listener.
            if (!PayActivity.sActive) {
                // The server pay data is reset before the PayInfo goes into the Intent, so
                // whatever an earlier use stored there is not sent again.
                payInfo.setServerPayData("");
                MessageUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.setPayListener(listener);
                        Intent intent = new Intent(activity, PayActivity.class);
                        intent.putExtra("payinfo", payInfo);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 退出
     *
     * @param activity 当前activity
     */
    public static void exit(final Activity activity, final RoleInfo roleInfo) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }

        if (AppContext.isInitialized()) {

            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setTitle("您确定要退出游戏吗？");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Role info is sent and the float window hidden first. The one-second sleep
                    // then runs on the thread handling the click, before the whole process is
                    // killed, so nothing after this point runs.
                    sendRoleInfo(roleInfo);
                    hideFloatWindow();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Process.killProcess(Process.myPid());
                }
            });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * 显示浮动窗口
     */
    private static FloatWindowManager sFloatWindowManager;

    /**
     * Hiding also drops the reference, so a second call does nothing and showFloatView always
     * starts from null.
     */
    private static void hideFloatWindow() {
        if (sFloatWindowManager != null) {
            sFloatWindowManager.hide();
            sFloatWindowManager = null;
        }
    }

    public static void showFloatView(final Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }

        // A window is added only for a logged-in user after init. None is added when
        // FloatWindowManager.isActivityShowing returns true for this activity.
        if (AppContext.isInitialized() && UserManager.isLoggedIn() && !FloatWindowManager.isActivityShowing(activity)) {
            MessageUtil.post(new Runnable() {
                @Override
                public void run() {
                    // An earlier float window is hidden before it is replaced; exceptions from show
                    // are ignored.
                    hideFloatWindow();
                    // If show throws, the new instance is still kept in sFloatWindowManager, so
                    // the next hideFloatWindow call still reaches it.
                    sFloatWindowManager = new FloatWindowManager(activity);
                    try {
                        sFloatWindowManager.show();
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    /**
     * 角色信息上传
     */
    public static void sendRoleInfo(RoleInfo roleInfo) {
        ActionHelper.sendRoleInfo(roleInfo);
    }

    public static SdkConfig getSdkConfig() {
        return AppContext.getSdkConfig();
    }

    private static void saveUser(UserInfo info) {
        UserFileStore.saveUser(info);
    }

    /**
     * Logs in with credentials the caller already holds instead of going through the login
     * screens, reading the request's result as soon as login returns. On success the user becomes
     * current and is saved to UserFileStore. It returns false when the request failed or gave no
     * user.
     */
    public static boolean initLE(String userName, String token, String userId) {
        LoginRequest task = new LoginRequest().login(userName, token, userId);
        if (!task.isSuccess() || task.getUserInfo() == null) {
            return false;
        }
        UserManager.setCurrentUser(task.getUserInfo());
        saveUser(task.getUserInfo());
        LoginStateManager.getInstance().setLoggedIn(false);
        return true;
    }

}
