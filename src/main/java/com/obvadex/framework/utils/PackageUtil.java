package com.obvadex.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Apk installation: the system installer, or "pm install" where the process is allowed to.
 */
public class PackageUtil {

    /** Returned by installSilent on success. */
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_INVALID_PATH = -1;
    public static final int INSTALL_FAILED = -2;
    public static final int INSTALL_FAILED_EXCEPTION = -3;

    private PackageUtil() {
    }

    /** Opens the system installer for the apk; false when it cannot be started. */
    public static boolean installNormal(Context context, String apkPath) {
        File file = apkPath == null ? null : new File(apkPath);
        if (context == null || file == null || !file.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context need not be an Activity. The read grant lets the
        // installer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority built below must match the provider declared in the manifest; otherwise
        // getUriForFile throws and false is returned.
        try {
            // From Android 7 a file Uri may not leave the app: the manifest's FileProvider serves it.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".egame.fileprovider", file)
                    : Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // No installer, or the apk lies outside the provider's folders.
            return false;
        }
    }

    /**
     * Runs "pm install -r" (needs system or root rights). Blocks until pm exits.
     * Returns INSTALL_SUCCEEDED (1) or a negative INSTALL_FAILED_* code.
     */
    public static int installSilent(Context context, String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return INSTALL_FAILED_INVALID_PATH;
        }
        Process process = null;
        try {
            // An argument array runs pm without a shell, so a path with spaces stays one argument.
            process = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", apkPath});
            StringBuilder out = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Reads stdout to its end before waitFor, so pm cannot stall on a full output pipe.
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            reader.close();
            int exit = process.waitFor();
            // Both a zero exit code and "Success" in the output are required. Output lines are
            // joined without separators.
            return exit == 0 && out.toString().contains("Success") ? INSTALL_SUCCEEDED : INSTALL_FAILED;
        } catch (Exception e) {
            return INSTALL_FAILED_EXCEPTION;
        } finally {
            if (process != null) {
                // Runs even when reading throws, so pm does not outlive the call.
                process.destroy();
            }
        }
    }
}
