package com.obvadex.sdk.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent activity that asks for runtime permissions and reports the result to a
 * PermissionCallback, then finishes. Declared in the manifest with a transparent theme.
 */
public class PermissionActivity extends Activity {

    /**
     * Checked in onRequestPermissionsResult so results of other requests are ignored.
     */
    private static final int REQUEST_CODE = 0x5E01;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_FORCE_ALL = "force_all";

    /** Callback of the running request; kept statically because it cannot go in the Intent. */
    private static PermissionCallback sCallback;

    private String[] permissions;
    private boolean forceAll;
    /** Whether the denied permissions were already asked for a second time (forceAll). */
    private boolean askedAgain;

    /**
     * Asks for the permissions not granted yet and reports to cb.
     *
     * @param forceAll true: when some are denied but may still be asked for, ask once more before
     *                 reporting onPermissionDenied
     */
    public static void requestPermissions(Activity from, String[] permissions, boolean forceAll, PermissionCallback cb) {
        // Before M, missing() is always empty and runtime requests do not exist, so the callback
        // is called at once, on the caller's thread.
        if (from == null || permissions == null || permissions.length == 0
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || missing(from, permissions).isEmpty()) {
            // Nothing to ask for: the permissions are granted (or granted at install before M).
            if (cb != null) {
                cb.onPermissionGranted();
            }
            return;
        }
        // Replaces any earlier callback; only one request can be pending at a time.
        sCallback = cb;
        Intent intent = new Intent(from, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_FORCE_ALL, forceAll);
        from.startActivity(intent);
        // With the transparent theme this keeps the screen from visibly changing.
        from.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        forceAll = getIntent().getBooleanExtra(EXTRA_FORCE_ALL, false);
        // The intent extras are read again above, so the fields are filled after recreation too.
        if (savedInstanceState != null) {
            // Recreated while the system dialog is open: its result still arrives here.
            return;
        }
        // Checked again here because permissions may have been granted between the start and this
        // point.
        List<String> missing = missing(this, permissions);
        if (missing.isEmpty()) {
            deliver(true);
            return;
        }
        askFor(missing);
    }

    private void askFor(List<String> missing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        } else {
            deliver(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, asked, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result means the request was interrupted; it counts as denied.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (allGranted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        // Asks again at most once; the second result always reaches deliver.
        if (!allGranted && forceAll && !askedAgain && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> again = new ArrayList<>();
            for (String permission : missing(this, permissions)) {
                // Permissions set to "don't ask again" are not asked a second time.
                if (shouldShowRequestPermissionRationale(permission)) {
                    again.add(permission);
                }
            }
            // When every denied permission is set to "don't ask again", denial is reported at
            // once.
            if (!again.isEmpty()) {
                askedAgain = true;
                askFor(again);
                return;
            }
        }
        deliver(allGranted);
    }

    private void deliver(boolean granted) {
        // Cleared before the callback, so a callback that starts a new request keeps its own
        // callback.
        PermissionCallback cb = sCallback;
        sCallback = null;
        // Finishes before reporting, so the callback runs with this activity already closing.
        finish();
        overridePendingTransition(0, 0);
        if (cb != null) {
            if (granted) {
                cb.onPermissionGranted();
            } else {
                cb.onPermissionDenied();
            }
        }
    }

    /**
     * The permissions of the list that are not granted yet.
     */
    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missing;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
