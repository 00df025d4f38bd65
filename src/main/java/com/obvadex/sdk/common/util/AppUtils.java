package com.obvadex.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.core.AppContext;

/**
 * Customer-service actions used by the service screens. Most of them are ActionHelper's.
 */
public final class AppUtils {

    private static final String QQ_GROUP_URI = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    private AppUtils() {
    }

    public static void copyText(String text) {
        ActionHelper.copyText(text);
    }

    public static void dial(String phone) {
        ActionHelper.callPhone(phone);
    }

    public static void openQqChat(String qq, String url) {
        ActionHelper.openQqChat(qq, url);
    }

    public static boolean isActivityAlive(Activity activity) {
        return ActionHelper.isAlive(activity);
    }

    /**
     * Opens QQ's join-group page for the group key. The group number is not needed by QQ; it is
     * only shown when QQ is missing.
     */
    public static void joinQqGroup(String key, String group) {
        Context context = AppContext.getContext();
        // Without a context or a key, nothing happens and no message is shown.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // The group key is appended as is at the end of the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_GROUP_URI + key));
        // The context may not be an Activity, and starting an activity from a context that is not
        // one needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The group number is shown so the user can join by hand once QQ is installed.
            ToastUtil.show(TextUtils.isEmpty(group) ? "请先安装QQ" : "请先安装QQ，QQ群：" + group);
        }
    }
}
