package com.obvadex.sdk.common.permission;

/**
 * Result of PermissionActivity.requestPermissions; exactly one method is called, on the main
 * thread.
 */
public interface PermissionCallback {

    /** Every asked permission is granted. */
    void onPermissionGranted();

    /** At least one asked permission is denied. */
    void onPermissionDenied();
}
