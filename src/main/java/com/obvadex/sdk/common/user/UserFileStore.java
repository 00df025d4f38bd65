/*
 * Persists user accounts as encrypted files named after the user id with a ".uc" suffix, kept in
 * an internal directory and, when SD caching is enabled, also in an SD-card directory. saveUser
 * writes the internal copy, then the optional SD copy, then records the file name in two places:
 * the latest-login record and an index keyed by this app's package name. loadCurrentUser reads
 * those two records back in that order and, if neither yields an account, falls back to the first
 * account found by listing the user directory. Reads prefer the SD directory when caching is on
 * and fall back to internal storage only when the SD side yields nothing. Several entry points
 * return false or null early when FileUtil reports no SD card, even for work that would touch only
 * internal storage.
 */
package com.obvadex.sdk.common.user;

import android.text.TextUtils;

import com.obvadex.framework.FwManager;
import com.obvadex.framework.debug.LogUtil;
import com.obvadex.framework.utils.FileUtil;
import com.obvadex.sdk.common.c.DataCipher;
import com.obvadex.sdk.common.c.LoginStateManager;
import com.obvadex.sdk.common.c.PackageUserIndex;
import com.obvadex.sdk.common.c.PathConfig;
import com.obvadex.sdk.common.c.StorageSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 账号信息持久化
 *
 */
public final class UserFileStore {
    /**
     * 获取普通账号的文件名
     */
    public static String toUserFileName(String userid) {
        // A null or empty id maps to "" rather than to ".uc". For example, "42" becomes "42.uc".
        // readUserFile treats "" as "no file" and returns null.
        return TextUtils.isEmpty(userid) ? "" : userid + ".uc";
    }

    /**
     * 将账号信息转换为对应的文件名
     */
    public static String toUserFileName(UserInfo userData) {
        // A null user gets the same empty name as an empty id.
        return userData == null ? "" : toUserFileName(userData.getUserId());
    }

    /**
     * 保存账号信息
     */
    public static boolean saveUser(UserInfo user) {
        boolean isSuccess = false;
        // A null user returns false without touching any storage or index.
        if (user == null) return isSuccess;

        try {
            // The whole save is gated on an SD card being present. Without one, nothing is
            // written, not even the internal copy.
            if (!FileUtil.isSDCardAvailable()) {
                return isSuccess;
            }
            // 文件名
            String fileName = toUserFileName(user);

            // Paths are joined by plain concatenation, so each directory value has to carry its
            // own trailing separator.
            String sdWriteFile = PathConfig.sdUserDir + fileName;
            String internalStorageWriteFile = PathConfig.internalUserDir + fileName;

            // With SD caching on, the SD file is created before the JSON check, so an empty file
            // can be left on the SD card even when nothing is saved.
            if (StorageSettings.isSdCacheEnabled() && !FileUtil.isExist(sdWriteFile)) {
                FileUtil.createFile(sdWriteFile, FileUtil.TYPE_FILE);
            }

            // The user's toString output is what gets encrypted and stored, and fromJson must be
            // able to parse it back. An empty result skips every write and the index updates, and
            // the method returns false.
            String userInfoOfJson = user.toString();

            if (!TextUtils.isEmpty(userInfoOfJson)) {

                // The encrypted string becomes bytes with the platform default charset. The
                // readers rebuild it with new String(bytes) under the same default before
                // decrypting.
                byte[] data = DataCipher.encrypt(userInfoOfJson).getBytes();

                // 保存在内置储存中
                if (!FileUtil.isExist(internalStorageWriteFile)) {
                    FileUtil.createFile(internalStorageWriteFile, FileUtil.TYPE_FILE);
                }
                // The internal copy is always rewritten once the JSON is non-empty. The SD copy
                // below is optional, so internal storage is the fallback every reader uses.
                FileUtil.rewriteData(internalStorageWriteFile, data);

                // 允许缓存在Sd卡中 则保存
                if (StorageSettings.isSdCacheEnabled() && FileUtil.isSDCardAvailable()) {
                    if (!FileUtil.isExist(sdWriteFile)) {
                        FileUtil.createFile(sdWriteFile, FileUtil.TYPE_FILE);
                    }
                    FileUtil.rewriteData(sdWriteFile, data);
                }

                // 保存到sp
                LoginStateManager.getInstance().saveLatestUserFile(fileName);
                // 存储包名索引
                String pkgName = FwManager.getContext().getPackageName();
                PackageUserIndex.getInstance().saveUserFile(pkgName, fileName);

                LogUtil.d("egame", "fileName:" + fileName);

                // True means the JSON was non-empty and no step threw. An exception after a
                // partial write returns false even though a file may already be on disk.
                isSuccess = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 删除账号信息
     */
    public static boolean deleteUser(UserInfo info) {
        boolean isSuccess = false;

        if (info == null) {
            return isSuccess;
        }
        try {
            // Deletion does not clear the latest-login record or the package index. Those may
            // still name this file, and reading it afterwards returns null.
            String fileName = toUserFileName(info);
            String sdWriteFile = PathConfig.sdUserDir + fileName;
            String internalStorageWriteFile = PathConfig.internalUserDir + fileName;

            // 存在 sd 中 则删除
            if (FileUtil.isSDCardAvailable() && FileUtil.isExist(sdWriteFile)) {
                // The SD copy is deleted whether or not SD caching is on now, so a copy saved while
                // it was on cannot come back.
                FileUtil.deleteFile(sdWriteFile);
            }
            // 从内置储存中 删除
            if (FileUtil.isExist(internalStorageWriteFile)) {
                FileUtil.deleteFile(internalStorageWriteFile);
            }

            // True is returned even when neither copy existed, so it only means nothing threw.
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }


    /**
     * 从sp读出最近一次登录的用户
     */
    public static UserInfo loadLatestFromSp() {
        UserInfo info = null;
        if (!FileUtil.isSDCardAvailable()) {
            return info;
        }
        try {
            // This is the name saveUser stored last. An empty or stale name makes readUserFile
            // return null, and loadCurrentUser then moves on to the package index.
            String fileName = LoginStateManager.getInstance().getLatestUserFile();
            info = readUserFile(fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 根据包名索引 读取最近账号信息
     */
    public static UserInfo loadLatestFromPackageIndex() {
        UserInfo info = null;
        if (!FileUtil.isSDCardAvailable()) {
            return info;
        }
        try {
            String pkgName = FwManager.getContext().getPackageName();
            // The index maps this app's package name to the file saved last from it, so each app
            // can find its own most recent account.
            String fileName = PackageUserIndex.getInstance().getUserFile(pkgName);
            info = readUserFile(fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 挑选最优账号规则，优先级
     */
    public static UserInfo loadBestUser() {
        UserInfo info = null;
        if (!FileUtil.isSDCardAvailable()) {
            return info;
        }
        // loadAllUsers can return null, so both null and an empty list mean no account.
        ArrayList<UserInfo> users = loadAllUsers();
        if (users != null && users.size() > 0) {
            // The first entry in the order produced by FileUtil.listFilesNewestFirst is taken, so
            // that sort order decides which account wins.
            info = users.get(0);
        }
        return info;
    }


    /**
     * 读取并解密账号文件，Sd卡中没有时读取内置储存
     */
    public static UserInfo readUserFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) return null;

        byte[] firstByteData = null;
        // The SD copy is read only when caching is on and the SD user directory exists. Otherwise
        // only the internal copy is consulted.
        if (StorageSettings.isSdCacheEnabled() && FileUtil.isSDCardAvailable() && FileUtil.isExist(PathConfig.sdUserDir)) {
            firstByteData = FileUtil.getFileData(PathConfig.sdUserDir + fileName);
        }

        // A missing or zero-length SD file falls back to the internal copy of the same name.
        if (firstByteData == null || firstByteData.length == 0) {
            if (FileUtil.isExist(PathConfig.internalUserDir)) {
                firstByteData = FileUtil.getFileData(PathConfig.internalUserDir + fileName);
            }
        }

        if (firstByteData != null && firstByteData.length > 0) {
            // A decrypt result that is empty yields null. The return value of fromJson is passed
            // through unchecked.
            String userJsonData = DataCipher.decrypt(new String(firstByteData));
            if (!TextUtils.isEmpty(userJsonData)) {
                return UserInfo.fromJson(userJsonData);
            }
        }
        return null;
    }

    /**
     * 读取所有缓存的账号，没有账号文件时返回 null
     */
    public static ArrayList<UserInfo> loadAllUsers() {
        ArrayList<UserInfo> users = null;
        try {
            List<File> files = null;

            if (StorageSettings.isSdCacheEnabled() && FileUtil.isSDCardAvailable() && FileUtil.isExist(PathConfig.sdUserDir)) {
                files = FileUtil.listFilesNewestFirst(PathConfig.sdUserDir);
            }

            // The two directories are never merged. Internal files are listed only when the SD
            // listing is missing or empty.
            if (files == null || files.size() == 0) {
                if (FileUtil.isExist(PathConfig.internalUserDir)) {
                    files = FileUtil.listFilesNewestFirst(PathConfig.internalUserDir);
                }
            }

            if (files != null && files.size() != 0) {
                users = new ArrayList<>();
                // Files that are empty, decrypt to nothing or fail to parse are skipped. A
                // directory holding only such files therefore yields an empty, non-null list.
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    byte[] firstByteData = FileUtil.getFileData(file.getAbsolutePath());
                    if (firstByteData != null && firstByteData.length > 0) {
                        String jsonValue = DataCipher.decrypt(new String(firstByteData));
                        if (!TextUtils.isEmpty(jsonValue)) {
                            UserInfo userData = UserInfo.fromJson(jsonValue);
                            if (userData != null) {
                                LogUtil.d("egame", "--sd卡中缓存的账号：" + userData.getUserId());
                                users.add(userData);
                            }
                        }
                    }
                }
            }

            // Returns null when neither directory has files, and also when any step throws,
            // discarding accounts already parsed.
            return users;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前用户
     */
    public static UserInfo loadCurrentUser() {
        // The three sources are tried in order and the first non-null account wins. Each source
        // repeats the SD check itself.
        if (!FileUtil.isSDCardAvailable()) {
            return null;
        }
        UserInfo info = null;
        try {
            // 1 从sp中读取最近的登录账号
            info = loadLatestFromSp();
            if (info != null) {
                LogUtil.d("egame", "SP中找到账号：" + info.getUserId());
                return info;
            }

            // 2 根据包名索引 读取最近账号信息
            info = loadLatestFromPackageIndex();
            if (info != null) {
                LogUtil.d("egame", "sd卡中根据包名找到账号：" + info.getUserId());
                return info;
            }

            // 3 挑选最优账号规则
            info = loadBestUser();
            if (info != null) {
                LogUtil.d("egame", "sd卡中挑选到最优的账号：" + info.getUserId());
                return info;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike the load methods above, this lookup does not require an SD card and reads through
     * readUserFile directly.
     */
    public static UserInfo loadUserById(String userid) {
        String fileName = toUserFileName(userid);
        return readUserFile(fileName);
    }
}
