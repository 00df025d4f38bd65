/*
 * Opens the SDK's screens and acts on jump data through static methods. handleJump picks a
 * behaviour from a JumpInfo action id, and each open method builds an explicit Intent for one
 * activity and starts it from an Activity. Methods that take an Activity fall back to the one
 * ActivityHolder reports as current when given null, and the rest always use that current
 * activity. When no activity is found, the request is silently dropped.
 */
package com.obvadex.sdk.common.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvadex.framework.helper.ActivityHolder;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.entity.JumpInfo;
import com.obvadex.sdk.common.entity.RedPointInfo;
import com.obvadex.sdk.ui.activity.BindPhoneFullActivity;
import com.obvadex.sdk.ui.activity.FeedbackActivity;
import com.obvadex.sdk.ui.activity.GameWebActivity;
import com.obvadex.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.obvadex.sdk.ui.activity.ModifyPwdFullActivity;
import com.obvadex.sdk.ui.activity.MyGiftListActivity;
import com.obvadex.sdk.ui.activity.PersonalCenterActivity;
import com.obvadex.sdk.ui.activity.ReBindPhoneFullActivity;
import com.obvadex.sdk.ui.activity.RechargeActivity;
import com.obvadex.sdk.ui.activity.ServiceCenterActivity;
import com.obvadex.sdk.ui.activity.ServiceDialogActivity;
import com.obvadex.sdk.ui.activity.ServiceMsgActivity;
import com.obvadex.sdk.ui.activity.VipActivity;

public class PageNavigator {

    /**
     * 0 不处理
     * 1 跳系统浏览器
     * 2 跳APP内部浏览器
     * 22 复制
     */
    public static void handleJump(JumpInfo info) {
        // A null JumpInfo only shows a toast and opens nothing.
        if (info == null) {
            ToastUtil.show("无跳转数据");
            return;
        }
        // Action id 0 is a no-op with no toast, while any unlisted id, for example 3, reaches the
        // default branch and shows an "unsupported" toast.
        switch (info.getActId()) {
            case 0:
                break;
            case 1: {//系统浏览器
                ActionHelper.openUrl(info.getUrl());
                break;
            }
            case 2: {//webView(SDK的)
                openWebPage(info.getUrl());
                break;
            }
            case 22: {//复制
                // Copies the action data rather than the URL, then confirms with a toast.
                ActionHelper.copyText(info.getActData());
                ToastUtil.show("已复制");
                break;
            }
            default: {
                ToastUtil.show("不支持的跳转类型");
            }
            break;
        }
    }

    public static void openWebPage(String url) {
        // Always resolves the activity from ActivityHolder, so the page opens over whichever
        // activity is current at call time.
        Activity mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, GameWebActivity.class);
            Bundle bundle = new Bundle();
            // The URL travels under the extra key "web_url", so renaming this string must be
            // matched wherever that key is read.
            bundle.putString("web_url", url);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }
    }

    public static void openPersonalCenter(Activity mActivity, RedPointInfo redPointInfo) {
        // Unlike the methods below that take an Activity, a null activity here is not replaced by
        // the current one; the call just returns.
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, PersonalCenterActivity.class);
            // The red point data travels under "KEY_DATA"; this putExtra overload compiles only
            // because RedPointInfo is Parcelable or Serializable.
            intent.putExtra("KEY_DATA", redPointInfo);
            mActivity.startActivity(intent);
        }
    }

    //礼包列表
    public static void openGiftList(Activity mActivity) {
        // A null activity falls back to the current one, the same pattern used by
        // openServiceDialog, openCustomerService, openRecharge and openIdentityCollect.
        if (mActivity == null) mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, MyGiftListActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //服务消息
    public static void openServiceMsg() {
        // The no-argument openers share one shape: take the current activity, start the target
        // with no extras, or do nothing when no activity is current.
        Activity mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, ServiceMsgActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //意见反馈
    public static void openFeedback() {
        Activity mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, FeedbackActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //修改密码
    public static void openModifyPwd() {
        Activity mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, ModifyPwdFullActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //绑定手机号
    public static void openBindPhone() {
        Activity mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, BindPhoneFullActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //修改绑定手机号
    public static void openRebindPhone() {
        Activity mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, ReBindPhoneFullActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //客服对话
    public static void openServiceDialog(Activity mActivity) {
        if (mActivity == null) mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, ServiceDialogActivity.class);
            mActivity.startActivity(intent);
        }
    }

    // customer-service centre
    public static void openCustomerService(Activity mActivity) {
        if (mActivity == null) mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, ServiceCenterActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //VIP
    public static void openVip() {
        Activity mActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, VipActivity.class);
            mActivity.startActivity(intent);
        }
    }

    //充值中心
    public static void openRecharge(Activity activity) {
        if (activity == null) activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, RechargeActivity.class);
            activity.startActivity(intent);
        }
    }

    //实名信息采集，结果通过requestCode返回
    public static void openIdentityCollect(Activity activity, int mComeFromType,int requestCode) {
        if (activity == null) activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, IdentityCollectBeforeRegisterActivity.class);
            // The caller's origin type travels as an int under "intent_key_come_from_type".
            intent.putExtra("intent_key_come_from_type", mComeFromType);
            // The result comes back to onActivityResult of the activity used here, with this
            // requestCode; when null was passed, that is the current activity, not the caller.
            activity.startActivityForResult(intent,requestCode);
        }
    }
}
