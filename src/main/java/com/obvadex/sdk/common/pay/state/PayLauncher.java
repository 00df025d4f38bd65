/*
 * Starts a payment flow and keeps its state in static fields that PayOrderActivity reads. launch
 * checks the arguments, maps the public pay type to an internal one, stores type, target and info,
 * and sets PayOrderActivity.payFlowActive. It then starts that activity for a result with request
 * code 16, so the caller gets the outcome in onActivityResult. outOrderId is set only through
 * setOutOrderId and is read back when the activity returns its result.
 */
package com.obvadex.sdk.common.pay.state;

import android.app.Activity;
import android.content.Intent;

import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.api.PayInfo;
import com.obvadex.sdk.common.pay.activity.PayOrderActivity;
import com.obvadex.sdk.common.util.Utils;

/**
 * 支付调起器，辅助充值使用。
 */
public class PayLauncher {
    private static String outOrderId;// 记录下客户端准备支付的订单号
    private static int payTarget; // 记录下充值的对象类型
    private static int payType; // 记录下充值的方式
    private static PayInfo payInfo; // 记录下充值信息

    public static int getPayTarget() {
        return payTarget;
    }

    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int payType) {
        PayLauncher.payType = payType;
    }

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    public static void setOutOrderId(String orderId) {
        PayLauncher.outOrderId = orderId;
    }

    public static String getOutOrderId() {
        return PayLauncher.outOrderId;
    }


    /**
     * 启动充值流程
     *
     * @param activity 调起充值的页面
     * @param payType  大的充值类型
     * @param target   目标使用者（要充值给谁）
     * @param payInfo  充值信息
     * @return 充值是否启动成功
     */
    public static boolean launch(Activity activity, int payType, int target, PayInfo payInfo) {
        // (1) 参数检测
        if (payType == -1 || target == -1 || payInfo == null) {
            ToastUtil.show("支付参数错误");
            return false;
        }
        // A second launch is refused while an earlier payment activity is alive, returning false
        // without a toast.
        if (PayOrderActivity.payFlowActive) {
            return false;
        }

        // (2) 对不同的支付类型做处理
        int realPayType = 0;
        // The mapping is 32 to 2, 33 to 13 only if the com.tencent.mm package is installed, and 34
        // to 99999, which PayOrderActivity pays directly. Any other type is refused with a toast.
        if (payType == 32) {
            realPayType = 2;
        } else if (payType == 33) {
            if (!Utils.isAppInstalled("com.tencent.mm")) { // 检测微信是否存在
                ToastUtil.show("手机没有安装微信，请先安装微信");
                return false;
            }
            realPayType = 13;
        } else if ( payType == 34 ) {
            realPayType = 99999;
        } else {
            ToastUtil.show("暂不支持此支付方式");
            return false;
        }

        // (3) 启动充值流程
        PayLauncher.payType = realPayType;
        PayLauncher.payTarget = target;
        PayLauncher.payInfo = payInfo;
        // The flag is raised before startActivityForResult, so any launch attempted meanwhile is
        // already refused.
        PayOrderActivity.payFlowActive = true;
        Intent intent = new Intent(activity, PayOrderActivity.class);
        activity.startActivityForResult(intent, 16);
        return true;
    }
}
