/*
 * Installs apk files and xapk bundles, with the install step handed to one background handler
 * thread. init must run first: it keeps the context and package manager, creates the bookkeeping
 * tables and starts that thread. install routes a file by its extension. An xapk is unpacked on
 * its own thread, its data files are copied out, and its apk is passed to installApk. installApk
 * reads the package name, refuses a package already in progress and posts a message. The handler
 * then calls doInstall, which starts the system installer and informs the listener.
 */
package com.obvadex.sdk.common.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvadex.framework.utils.FileUtil;
import com.obvadex.framework.utils.PackageUtil;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.c.PathConfig;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.AppContext;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Singleton whose state is held in static fields, so calling init again replaces the tables and
 * starts another thread.
 */
@SuppressLint("HandlerLeak")
public class InstallHelper {

	private static InstallHelper instance = null;
	private static InstallHandler handler;
	private static PackageManager packageManager;
	private static HandlerThread installThread;
	private static Context appContext;

	/**
	 * Package names whose install has been posted but not finished; installApk refuses a second
	 * request for any name in this set.
	 */
	private static HashSet<String> installingPackages;
	/**
	 * Maps a package name to the last apk file handed to the system installer.
	 */
	private static Hashtable<String, String> installedPaths;
	/**
	 * Maps a package name to the xapk bundle its apk was unpacked from.
	 */
	private static Hashtable<String, String> xApkSources;
	private InstallListener listener;

	/**
	 * Message code that the handler switches on.
	 */
	private final int installMsgWhat = 0x20;

	private InstallHelper() {
	}

	public static InstallHelper getInstance() {
		if (instance == null) {
			instance = new InstallHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context;
		packageManager = appContext.getPackageManager();

		installingPackages = new HashSet<String>();
		installedPaths = new Hashtable<String, String>();
		xApkSources = new Hashtable<String, String>();

		installThread = new HandlerThread("InstallHelper " + getClass().getSimpleName());
		installThread.start();
		handler = new InstallHandler(installThread.getLooper());
	}

	/**
	 * Rejects empty or missing paths with a toast. A path ending in ".xapk" (case-sensitive) is
	 * unpacked; anything else is treated as an apk.
	 */
	public void install(String filePath) {
		if (TextUtils.isEmpty(filePath) || !FileUtil.isFileExist(filePath)) {
			ToastUtil.show(ResourceIds.Strings.filePathError);
			return ;
		}
		if (filePath.endsWith(".xapk")) {
			installXApk(filePath);
		} else{
			installApk(filePath);
		}
	}

	/**
	 * Entries whose name starts with "Android" are written below the data directory, with parent
	 * folders created. An entry ending in ".apk" is written into the apk directory; if the bundle
	 * holds several, only the last one is installed.
	 */
	public void installXApk(final String xApkFilePath) {
		ToastUtil.show("正在复制数据文件，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ZipFile zf = new ZipFile(xApkFilePath);
					String apkFilePath = "";
					for (Enumeration<? extends ZipEntry> zes = zf.entries(); zes.hasMoreElements();) {
						ZipEntry ze = zes.nextElement();
						// 跳过带上级目录的条目，避免写到目标目录之外
						if (ze.getName().contains("..")) {
							continue;
						}
						if (ze.getName().startsWith("Android") && !ze.isDirectory()) {
							FileUtil.createParentFolders(PathConfig.dataDir + "/" + ze.getName());
							FileUtil.writeFile(PathConfig.dataDir + "/" + ze.getName(),
									zf.getInputStream(ze));
						} else if (ze.getName().endsWith(".apk")) {
							apkFilePath = PathConfig.apkDir + ze.getName();
							FileUtil.writeFile(apkFilePath, zf.getInputStream(ze));
						}
					}
					zf.close();
					// If no apk entry was found or it cannot be parsed, pi is null and the
					// exception is caught below, which tells the user the install failed.
					PackageInfo pi = packageManager.getPackageArchiveInfo(apkFilePath, 0);
					String packageName = pi.packageName;
					//将packageName与XApk源文件对应记录
					xApkSources.put(packageName, xApkFilePath);
					installApk(apkFilePath);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(ResourceIds.Strings.installFailedAndTryAgain);
				}
			}
		}).start();
	}

	/**
	 * Returns silently for an empty or missing path. It toasts when the archive cannot be parsed
	 * or the package is already installing. Otherwise it marks the package and hands the path,
	 * name and version to the handler thread.
	 */
	public void installApk(String apkFilePath) {
		if (TextUtils.isEmpty(apkFilePath) || !FileUtil.isFileExist(apkFilePath)) {
			return ;
		}

		PackageInfo pi = packageManager.getPackageArchiveInfo(apkFilePath, 0);
		if (pi == null) {
			ToastUtil.show(ResourceIds.Strings.apkIsBroken);
			return ;
		}

		String packageName = pi.packageName;
		int versionCode = pi.versionCode;

		if (isInstalling(packageName)) {
			ToastUtil.show(ResourceIds.Strings.installingAndWait);
			return ;
		}

		installingPackages.add(packageName);

		Message msg = handler.obtainMessage();
		msg.what = installMsgWhat;
		Bundle data = new Bundle();
		data.putString("filePath", apkFilePath);
		data.putString("packageName", packageName);
		data.putInt("versionCode", versionCode);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	final class InstallHandler extends Handler {
		InstallHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case installMsgWhat:
					Bundle data = msg.getData();
					String filePath = data.getString("filePath");
					String packageName = data.getString("packageName");
					int versionCode = data.getInt("versionCode");
					// Hashtable rejects null keys, so a missing name becomes empty before
					// doInstall records it.
					if (packageName == null) {
						packageName = "";
					}
					doInstall(filePath, packageName, versionCode);
					break;
				default:
					break;
			}
		}
	}

	public boolean isInstalling(String packageName) {
		return installingPackages.contains(packageName);
	}

	/**
	 * Hands the file to the system installer, clears the installing mark, records the path and
	 * reports onInstallFallback. The mark is cleared as soon as the installer is started, so a new
	 * request for the same package is accepted right away.
	 */
	private void doInstall(final String filePath, final String packageName, final int versionCode) {
		Context context = AppContext.getContext();
		if (context.getPackageName().equals(packageName)) {
			PackageUtil.installNormal(appContext, filePath);

			installingPackages.remove(packageName);
			installedPaths.put(packageName, filePath);
			if (listener != null) {
				listener.onInstallFallback(filePath, packageName, versionCode);
			}
			return ;
		}

		boolean canSilent = false;

		if (canSilent) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onInstallStart(filePath, packageName, versionCode);
					}
					int result = PackageUtil.installSilent(appContext, filePath);

					installingPackages.remove(packageName);
					if (result != PackageUtil.INSTALL_SUCCEEDED) {
						PackageUtil.installNormal(appContext, filePath);
						installedPaths.put(packageName, filePath);
						if (listener != null) {
							listener.onInstallFallback(filePath, packageName, versionCode);
						}
					} else {
						if (listener != null) {
							if (result == PackageUtil.INSTALL_SUCCEEDED) {
								listener.onInstallSuccess(filePath, packageName, versionCode);
							} else{
								listener.onInstallFailed(filePath, packageName, versionCode, result);
							}
						}
					}
				}
			}).start();
		} else {
			PackageUtil.installNormal(appContext, filePath);
			installingPackages.remove(packageName);
			installedPaths.put(packageName, filePath);
			if (listener != null) {
				listener.onInstallFallback(filePath, packageName, versionCode);
			}
		}
	}

	/**
	 * doInstall calls these from the handler thread, so an implementation must switch to the main
	 * thread before touching views.
	 */
	public interface InstallListener {
		void onInstallStart(String filePath, String packageName, int versionCode);
		void onInstallFallback(String filePath, String packageName, int versionCode);
		void onInstallFailed(String filePath, String packageName, int versionCode, int result);
		void onInstallSuccess(String filePath, String packageName, int versionCode);
	}
}
