/*
 * Holds process-wide SDK state in static fields: app context, config, current user, activities,
 * plugins and listeners. initSdk needs setApplicationCreated(true) and an app context set first.
 * It then reads manifest meta-data into a new SdkConfig, runs InitHelper.init, adds the channel
 * id, and initializes the plugin(s), returning whether a plugin was present. Most getters fall
 * back to defaults when config or user is unset.
 */
package com.obvadex.union.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.SdkConfig;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.util.RawResUtil;
import com.obvadex.union.util.SdkUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SdkState {
	private static Context appContext;
	private static SdkConfig config;
	private static boolean applicationCreated;
	private static UserInfo currentUser;
	/**
	 * Weak reference written by setActivity; PayHelper.start stores the paying activity here.
	 */
	private static WeakReference<Activity> activityRef;
	/**
	 * Strong reference, separate from activityRef; EGamePlugin.login sets it before login.
	 */
	private static Activity currentActivity;
	/**
	 * getActivePlugin returns extraPlugin only when extraPluginEnabled is true and extraPlugin is
	 * non-null; initSdk also calls onUSDKInit on extraPlugin whenever it is non-null.
	 */
	private static AbsSdkPlugin plugin, extraPlugin;
	private static boolean extraPluginEnabled;
	private static OnLoginListener loginListener;
	private static OnLogoutListener logoutListener;
	private static OnPayListener payListener;
	private static boolean initialized;
	private static String sdkTag;

	public static int getSdkVersionCode() {
		return 103;
	}

	public static String getSdkVersionName() {
		return "1.0.3";
	}

	/**
	 * Looks up a raw resource named eg_ver in the app package, parses it as JSON and returns its
	 * "vn" field. Any exception along the way is printed and the default "1.0.0" is returned; a
	 * missing "vn" key gives the same default.
	 */
	public static String readVersionName(Context context) {
		String versionName = "1.0.0";
		try {
			String json = RawResUtil.readText(context,
					context.getResources().getIdentifier("eg_ver", "raw", context.getPackageName()));
			JSONObject jsonObject = new JSONObject(json);
			versionName = jsonObject.optString("vn", "1.0.0");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public static void setApplicationCreated(boolean applicationCreate) {
		applicationCreated = applicationCreate;
	}

	public static boolean isApplicationCreated() {
		return applicationCreated;
	}

	public static void setPlugin(AbsSdkPlugin sdkPlugin) {
		plugin = sdkPlugin;
	}

	public static AbsSdkPlugin getPlugin() {
		return plugin;
	}

	public static AbsSdkPlugin getActivePlugin() {
		// E.g. extraPlugin set but extraPluginEnabled false returns plugin; both set and enabled
		// returns extraPlugin.
		return extraPluginEnabled && extraPlugin != null ? extraPlugin : plugin;
	}

	public static String getSdkTag() {
		return sdkTag;
	}

	public static void setSdkTag(String sdkTag) {
		SdkState.sdkTag = sdkTag;
	}

	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(UserInfo user) {
		currentUser = user;
	}

	public static Activity getActivity() {
		return activityRef != null ? activityRef.get() : null;
	}

	public static void setActivity(Activity activity) {
		// The previous reference is cleared before replacing it; passing null yields a reference
		// whose get returns null.
		if (activityRef != null) {
			activityRef.clear();
		}
		activityRef = new WeakReference<Activity>(activity);
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static boolean isLoggedIn() {
		// Login state is only whether a UserInfo is stored; setCurrentUser(null) logs out.
		return currentUser != null;
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static SdkConfig getConfig() {
		return config;
	}

	public static OnLoginListener getLoginListener() {
		return loginListener;
	}

	public static void setLoginListener(OnLoginListener loginListener) {
		SdkState.loginListener = loginListener;
	}

	public static void setLogoutListener(OnLogoutListener logoutListener) {
		SdkState.logoutListener = logoutListener;
	}

	public static OnLogoutListener getLogoutListener() {
		return logoutListener;
	}

	public static OnPayListener getPayListener() {
		return payListener;
	}

	public static void setPayListener(OnPayListener payListener) {
		SdkState.payListener = payListener;
	}

	/**
	 * Throws IllegalArgumentException before reading anything unless setApplicationCreated(true)
	 * ran first.
	 */
	public static boolean initSdk() {
		if (!isApplicationCreated()) {
			throw new IllegalArgumentException(
					"EgApplication没有实例化. 请继承EgApplication，或者在游戏方的Application的onCreate里调用EgSDK.onApplicationCreate函数");
		}

		try {
			// Any exception in this block, such as missing meta-data, is printed and rethrown as
			// IllegalArgumentException, leaving config either unset or holding only the values set
			// before the failure.
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);
			// eg_appid is read with getInt, so it is limited to int range even though stored as
			// long; a missing key reads as 0.
			long appId = appInfo.metaData.getInt("eg_appid");
			String appKey = appInfo.metaData.getString("eg_appkey");
			int orientation = appInfo.metaData.getInt("eg_orientation");
			String extra = appInfo.metaData.getString("eg_extra");

			config = new SdkConfig();
			config.setAppId(appId);
			config.setAppKey(appKey);
			// An eg_orientation of 0 or missing means landscape; any other value means portrait.
			config.setOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			config.setExtra(extra);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("sdk初始化失败，请检查参数是否配置正确.");
		}

		// Runs after config is built and before the channel id is added to it.
		InitHelper.init();

		String channelId = SdkUtil.getChannelId();
		config.setChannelId(channelId);

		com.obvadex.union.util.LogUtil.debug("--appid=" + config.getAppId());
		com.obvadex.union.util.LogUtil.debug("--channelid=" + config.getChannelId());
		com.obvadex.union.util.LogUtil.debug("--orientation=" + config.getOrientation());

		// With no plugin, initialized ends false and neither prepare nor any onUSDKInit runs.
		if (plugin == null) {
			com.obvadex.union.util.LogUtil.debug("--sdkPlugin is null.");
			initialized = false;
		} else {
			com.obvadex.union.util.LogUtil.debug("--sdkPlugin=" + plugin.getClass().getName());
			com.obvadex.union.util.LogUtil.debug("--sdkId=" + plugin.getSdkId());
			com.obvadex.union.util.LogUtil.debug("--sdkParams=" + plugin.getSDKParams());

			// prepare runs only when needsPrepare reports it is required, and always before the
			// plugins' onUSDKInit.
			if (SdkUtil.needsPrepare(appContext)) {
				SdkUtil.prepare(appContext);
			}
			plugin.onUSDKInit();
			if (extraPlugin != null) {
				extraPlugin.onUSDKInit();
			}

			initialized = true;
		}
		return initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static long getAppId() {
		// Defaults when initSdk has not built a config: app id 0, empty key and channel, portrait
		// orientation.
		return config != null ? config.getAppId() : 0l;
	}

	public static String getAppKey() {
		return config != null ? config.getAppKey() : "";
	}

	public static String getChannelId() {
		return config != null ? config.getChannelId() : "";
	}

	public static int getOrientation() {
		return config != null ? config.getOrientation() : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	public static String getUserId() {
		// User getters return empty strings when nobody is logged in; getToken reads
		// getTokenInner, not the token set at login.
		return currentUser != null ? currentUser.getUserId() : "";
	}

	public static String getUserName() {
		return currentUser != null ? currentUser.getUserName() : "";
	}

	public static String getToken() {
		return currentUser != null ? currentUser.getTokenInner() : "";
	}
}
