package com.obvadex.sdk.api;

/**
 * 支付结果接口
 */

public interface OnPayListener {
    /**
     * 支付成功
     */
    void onPaySuccess(String result);

    /**
     * 支付失败
     */
    void onPayFailed(String result);

    /**
     * 支付取消
     */
    void onPayCancel();
}
