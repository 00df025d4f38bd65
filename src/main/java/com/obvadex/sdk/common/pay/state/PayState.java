/*
 * Holds per-channel payment switches in static fields that callers set: a rebate flag, a VIP flag
 * and a list of per-type on/off entries. The query methods read these fields, and a value of 1
 * means enabled.
 */
package com.obvadex.sdk.common.pay.state;

import com.obvadex.sdk.common.pay.entity.PayTypeInfo;

import java.util.List;

public final class PayState {

    /**
     * Both flags default to 0, so they read as off until set.
     */
    private static int rebateState = 0;  // 充值返利状态
    private static int openVip = 0; // 是否开通VIP
    private static List<PayTypeInfo> payTypes; // 各支付方式的开启状态


    /**
     * 当前渠道是否支持充值返利功能
     */
    public static boolean isRebateEnabled() {
        return rebateState == 1;
    }

    /**
     * 设置当前渠道的充值返利功能是否开启
     */
    public static void setRebateState(int rebateState) {
        PayState.rebateState = rebateState;
    }

    /**
     * 当前渠道是否开通vip
     */
    public static boolean isVipOpened() {
        return openVip == 1;
    }

    /**
     * 设置当前渠道VIP状态
     */
    public static void setOpenVip(int openVip) {
        PayState.openVip = openVip;
    }

    /**
     * 设置当前渠道各支付方式的开启状态
     */
    public static void setPayTypes(List<PayTypeInfo> payTypeList) {
        PayState.payTypes = payTypeList;
    }


    /**
     * 当前渠道是否支持此种的充值方式
     */
    public static boolean isPayTypeEnabled(int payType) {
        // The first entry with a matching type decides. A null or empty list, or an unlisted type,
        // counts as disabled; for example, entries (13, state 1) then (13, state 0) give true for
        // 13.
        if ( payTypes != null && payTypes.size()>0 ) {
            for (PayTypeInfo payTypeInfo : payTypes) {
                if (payTypeInfo.getPayType() == payType) {
                    return payTypeInfo.getState() == 1;
                }
            }
        }
        return false;
    }

    /**
     * 是否开启了充值功能
     */
    public static boolean isPayEnabled() {
        return true;
    }


    /**
     * 是否是支付组A
     */
    public static boolean isPayGroupA() {
        // Group membership depends only on which types are enabled, so a channel can be in both
        // groups, for example with types 2 and 13 both enabled.
        return isPayTypeEnabled(2)
                || isPayTypeEnabled(12)
                || isPayTypeEnabled(201);
    }


    /**
     * 是否是支付组B
     */
    public static boolean isPayGroupB() {
        // Type 3 counts for group B here, though PayOrderActivity.startPay maps no presenter to
        // it.
        return isPayTypeEnabled(202)
                || isPayTypeEnabled(16)
                || isPayTypeEnabled(20)
                || isPayTypeEnabled(3)
                || isPayTypeEnabled(13)
                ;
    }

}
