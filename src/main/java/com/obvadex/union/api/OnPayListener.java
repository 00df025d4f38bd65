package com.obvadex.union.api;

/**
 * The game's pay callback of the union layer.
 */
public interface OnPayListener {

    void onPaySuccess();

    void onPayFailed(String errorMsg);

    /**
     * A cancel is reported here, apart from onPayFailed.
     */
    void onPayCancel();
}
