package com.obvadex.sdk.common.c;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obvadex.framework.helper.ActivityHolder;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.api.RoleInfo;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.page.InstallHelper;
import com.obvadex.sdk.server.ServerConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Small static helpers: view checks, input rules, system intents (dial, QQ, browser, clipboard),
 * leaving the game and uploading role info. Where two names exist for one thing, one holds the
 * body and the other delegates.
 */
public class ActionHelper {

    /** 11-digit mainland mobile number starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 6-20 letters, digits or underscores. */
    private static final Pattern PASSWORD = Pattern.compile("^\\w{6,20}$");
    /** 6-20 letters, digits or underscores, starting with a letter. */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z]\\w{5,19}$");

    /**
     * Called by EGameSDK.init after AppContext.init: computes the storage paths and readies the
     * installer the pay plugins use.
     */
    public static void init() {
        // AppContext.init must have run first, because both calls take its context.
        PathConfig.init(AppContext.getContext());
        InstallHelper.getInstance().init(AppContext.getContext());
    }

    // ---------------------------------------------------------------- view checks

    /**
     * True when view can still be updated: an Activity that is not finishing or destroyed, a
     * Fragment (support or framework) that is added to a live Activity, or any other non-null
     * object.
     */
    public static boolean isAlive(Object view) {
        if (view == null) {
            return false;
        }
        if (view instanceof Activity) {
            Activity activity = (Activity) view;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists from API 17; before that only isFinishing is checked.
            return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
        }
        if (view instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) view;
            // A fragment with no activity gives false through the null check of isAlive.
            return fragment.isAdded() && isAlive(fragment.getActivity());
        }
        if (view instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) view;
            return fragment.isAdded() && isAlive(fragment.getActivity());
        }
        // Anything else counts as alive as long as it is non-null.
        return true;
    }

    public static boolean isActive(Object view) {
        return isAlive(view);
    }

    public static boolean isViewValid(Object view) {
        return isAlive(view);
    }

    // ---------------------------------------------------------------- input rules

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** 11 digits starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPhoneValid(String phone) {
        return isValidPhone(phone);
    }

    /** 6-20 characters of letters, digits or underscores. */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    /** 6-20 characters of letters, digits or underscores, starting with a letter. */
    public static boolean isValidUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean isAccountValid(String username) {
        return isValidUsername(username);
    }

    /**
     * Whether the SDK forces the orientation of its pages: true once an SdkConfig (which carries
     * the game's orientation) has been given to init.
     */
    public static boolean needSetOrientation() {
        return AppContext.getSdkConfig() != null;
    }

    // ---------------------------------------------------------------- activities

    /**
     * Finishes the current activity and, where the API allows, the rest of its task. The caller
     * kills the process afterwards.
     */
    public static void exitGame() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        try {
            // finishAffinity exists from API 16; before that only the current activity is
            // finished.
            if (Build.VERSION.SDK_INT >= 16) {
                activity.finishAffinity();
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            // Logged only, so the caller's exit goes on.
            e.printStackTrace();
        }
    }

    public static void exitApp() {
        exitGame();
    }

    /** Height of the system status bar in pixels, 0 when unknown. */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Looked up by name among the platform's resources; 0 when no such id exists.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    // ---------------------------------------------------------------- system intents

    /** Puts text on the clipboard; callers show their own toast. */
    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyToClipboard(String text) {
        copyText(text);
    }

    /** Opens the dialer with phone filled in. */
    public static void callPhone(String phone) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed. A null phone opens an empty dialer.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone))));
    }

    /**
     * Opens a QQ chat: url when given, otherwise the chat with QQ number qq. Toasts when QQ is
     * not installed.
     */
    public static void openQqChat(String qq, String url) {
        String target = !TextUtils.isEmpty(url) ? url : "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // Needed because the application context starts it, outside any activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught here, and it gets a toast instead of a log.
            ToastUtil.show("请先安装QQ");
        }
    }

    public static void openQq(String qq, String url) {
        openQqChat(qq, url);
    }

    /** Opens url in the system browser. */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts the launcher activity of packageName, if it has one. */
    public static void launchApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // null when the package is not installed or has no launcher activity.
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Starts intent from the application context as a new task. */
    private static void startActivity(Intent intent) {
        // An application context may start an activity only as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing handler is logged and nothing opens.
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- amounts

    /**
     * Yuan text to fen, rounded half up: "12.34" gives 1234. Input that is not a number gives 0.
     */
    public static int yuanToFen(String yuan) {
        if (yuan == null) {
            return 0;
        }
        try {
            // "12.345" gives 1234.5, rounded to 1235. "0.005" gives 1, " 3 " gives 300, "1e2"
            // gives 10000 and "-1.5" gives -150. "" or "abc" throws NumberFormatException and
            // gives 0. Beyond the int range, intValue keeps only the low 32 bits.
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- role upload

    /**
     * Uploads the game role (cmd 902) on a new background thread. A null role is ignored.
     */
    public static void sendRoleInfo(final RoleInfo roleInfo) {
        if (roleInfo == null) {
            return;
        }
        // BaseRequest posts synchronously, so the upload runs off the calling thread. Its result
        // is not reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RoleInfoRequest().upload(roleInfo);
            }
        }).start();
    }

    /**
     * Cmd 902: roleid, rolename, rolelevel, serverid, servername. The server answers with {}.
     */
    private static class RoleInfoRequest extends BaseRequest {

        void upload(RoleInfo roleInfo) {
            ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("cmd", 902);
            // Hashtable rejects null values, so missing fields are sent as "".
            params.put("roleid", text(roleInfo.getRoleId()));
            params.put("rolename", text(roleInfo.getRoleName()));
            params.put("rolelevel", text(roleInfo.getRoleLevel()));
            params.put("serverid", text(roleInfo.getServerId()));
            params.put("servername", text(roleInfo.getServerName()));
            paramsArray.add(params);

            // Posted to whatever ServerConfig.getBaseUrl() returns at the time of the call.
            sendRequest(new BaseUrlProvider(), paramsArray);
        }

        private static String text(Object value) {
            return value == null ? "" : String.valueOf(value);
        }

        @Override
        protected boolean onResponse(int cmd, String dataJsonStr, String message) {
            // A reply for any other cmd counts as unusable data and clears success.
            return cmd == 902;
        }

        private static class BaseUrlProvider extends BaseRequestTask {
            @Override
            public String getBaseUrl() {
                return ServerConfig.getBaseUrl();
            }
        }
    }
}
