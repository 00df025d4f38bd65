package com.obvadex.union.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.core.SdkState;
import com.obvadex.union.impl.EGamePlugin;
import com.obvadex.union.link.AbsSdkPlugin;

/**
 * Helpers of the union layer: channel id, pay start and the checks PayHelper sends to the server.
 */
public class SdkUtil {

    private SdkUtil() {
    }

    /** The text of the raw resource egame_channel, "" when the app has none. */
    public static String getChannelId() {
        Context context = SdkState.getAppContext();
        int resId = context.getResources().getIdentifier("egame_channel", "raw", context.getPackageName());
        // 0 means the app has no egame_channel raw resource.
        if (resId == 0) {
            return "";
        }
        try {
            // Trimmed, so a trailing newline in the file is not part of the id.
            return RawResUtil.readText(context, resId).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** No plugin in this tree needs preparing before its onUSDKInit. */
    public static boolean needsPrepare(Context context) {
        return false;
    }

    public static void prepare(Context context) {
    }

    /** Hands the pay, with the server's pay data filled in, to the active plugin. */
    public static void startPay(Activity activity, PayInfo payInfo) {
        // Pays through whichever plugin SdkState holds at call time.
        SdkState.getActivePlugin().pay(activity, payInfo);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A missing package throws NameNotFoundException, which is mapped to false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the EGame plugin is the one paying. */
    public static boolean isEg() {
        // instanceof, so a subclass of EGamePlugin counts as well.
        return SdkState.getActivePlugin() instanceof EGamePlugin;
    }

    /**
     * True for a plugin that pays without the server's pay data. None in this tree: EGamePlugin
     * takes the PayDataRequest path.
     */
    public static boolean isDirectPay(AbsSdkPlugin plugin) {
        return false;
    }
}
