package com.obvadex.union.api;

/**
 * Passed to AbsSdkPlugin.exit. EGamePlugin leaves the exit to EGameSDK's own confirm dialog and
 * calls nothing on it.
 */
public interface OnExitListener {
}
