/*
 * Pays through a separately installed WeChat pay plugin app. pay() reads the plugin package,
 * download URL and version code from the pay data. If a matching plugin is installed, it starts
 * the plugin's PayActivity; otherwise it downloads the plugin APK, hands it to the installer and
 * tells the view. The plugin reports back by broadcast to ResultReceiver, which reaches the
 * presenter through the static instance field set in the constructor and cleared after one result.
 */
package com.obvadex.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.obvadex.framework.debug.LogUtil;
import com.obvadex.framework.download.core.DownloadFile;
import com.obvadex.framework.download.core.IProgressListener;
import com.obvadex.framework.utils.FileUtil;
import com.obvadex.sdk.account.request.CreateOrderRequest;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.PathConfig;
import com.obvadex.sdk.common.download.PluginDownloader;
import com.obvadex.sdk.common.page.InstallHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPluginPresenter extends PayPresenter<PayPresenter.PayView> {

    /**
     * Handles two broadcast actions: the plain WeChat one carries an int resultCode, and the
     * mini-program one a string respCode. A broadcast that arrives while instance is null is
     * ignored.
     */
    public static class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (instance != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "pay.weixin.plugin.payresult")) {
                    // A missing extra defaults to -3, which falls into the failure branch; 0 is
                    // success and -2 a cancel.
                    int resultCode = intent.getIntExtra("resultCode", -3);
                    String resultMsg = intent.getStringExtra("resultMsg");
                    LogUtil.d("weixin plugin pay onReceive resultCode=" + resultCode + " resultMsg=" + resultMsg);
                    if (resultCode == 0) {
                        instance.mView.onPaySuccess();
                    } else if (resultCode == -2) {
                        instance.mView.onPayCancel();
                    } else {
                        instance.mView.showError("支付失败");
                    }
                    // Clearing instance makes later broadcasts for this payment do nothing.
                    instance = null;
                } else if (TextUtils.equals(action, "pay.weixin.ipaynow.miniprogram.plugin.payresult")) {
                    final String respCode = intent.getStringExtra("respCode");
                    String errorCode = intent.getStringExtra("errorCode");
                    final String errorMsg = intent.getStringExtra("errorMsg");
                    LogUtil.d("cysdk", "weixin miniprogram pay onReceive respCode=" + respCode + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                    // The view is updated 500 ms after the broadcast, and instance is read again
                    // at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 00 is success, 02 a cancel, and anything else a failure.
                            if (TextUtils.equals(respCode, "00")) {
                                instance.mView.onPaySuccess();
                            } else if (TextUtils.equals(respCode, "02")) {
                                instance.mView.onPayCancel();
                            } else {
                                instance.mView.showError("支付失败");
                            }
                            instance = null;
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Static link between the broadcasts and the current presenter; each new presenter replaces
     * the previous one.
     */
    public static WeiXinPluginPresenter instance;

    public WeiXinPluginPresenter(PayView view, Activity activity, CreateOrderRequest payTask) {
        super(view, activity, payTask);
        instance = this;
    }

    @Override
    public void pay() {
        // Loading stays shown while the plugin runs or downloads; in this class only the
        // download-finished path hides it.
        mView.showLoading();
        final String payData = payTask.getPayData();
        final int payType = payTask.getPayType();
        LogUtil.d("weixin plugin pay payData=" + payData);

        try {
            JSONObject obj = new JSONObject(payData);
            final String pluginPackageName = obj.optString("plugpackage");
            final String pluginDownloadUrl = obj.optString("plugurl");
            // Missing keys give an empty string or 0 instead of throwing; only malformed JSON
            // reaches the catch.
            final int pluginVersionCode = obj.optInt("plugcode");
            if (DeviceUtil.isPluginInstalled(pluginPackageName, pluginVersionCode)) {
                //插件安装并且版本支持
                launchPlugin(pluginPackageName, payType, payData);
            } else {
                // Without a download URL the payment cannot go on and is reported as failed.
                if (!TextUtils.isEmpty(pluginDownloadUrl)) {
                    //下载插件
                    final String fileName = FileUtil.getFileName(pluginDownloadUrl);
                    PluginDownloader.download(pluginDownloadUrl, PathConfig.pluginDir + fileName, new IProgressListener() {
                        @Override
                        public void onStateChanged(DownloadFile task, int state) {
                            // When the download finishes, the APK goes to the installer and
                            // onDownloadComplete tells the view; the plugin is not started here.
                            if (state == IProgressListener.STATE_FINISHED) {
                                mView.hideLoading();
                                InstallHelper.getInstance().install(PathConfig.pluginDir + fileName);
                                mView.onDownloadComplete();
                            }
                        }

                        @Override
                        public void onError(DownloadFile task, int error) {
                            mView.showError("下载支付插件失败");
                        }
                    });
                } else {
                    mView.showError("支付失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // error:001 marks pay data that could not be parsed as JSON.
            mView.showError("支付失败(error:001)");
        }
    }

    private void launchPlugin(String pluginPackageName, int payType, String payData) {
        if (activity != null) {
            // Pay type 16 selects the plain WeChat action; 20 and every other type use the
            // mini-program action, which is also the default.
            String action = WeiXinPluginConstants.miniProgramPayAction;
            if (payType == 16) {
                action = WeiXinPluginConstants.wxPayAction;
            } else if (payType == 20) {
                action = WeiXinPluginConstants.miniProgramPayAction;
            }

            // The plugin must provide an activity named PayActivity inside its own package, since
            // this explicit component is what starts.
            ComponentName componentName = new ComponentName(pluginPackageName, pluginPackageName + ".PayActivity");

            Intent localIntent = new Intent();
            localIntent.setAction(action);
            localIntent.putExtra(WeiXinPluginConstants.payInfoExtra, payData);
            // The explicit component set next picks the target activity; the action tells the
            // plugin which flow to run.
            localIntent.setPackage(activity.getPackageName());
            localIntent.setComponent(componentName);
            activity.startActivity(localIntent);
            LogUtil.d("weixin plugin pay called plugin");
        }
    }

    /**
     * Action and extra names shared with the plugin app; both sides must use the same strings.
     */
    public static class WeiXinPluginConstants {
        public static String payInfoExtra = "payinfo";
        public static String wxPayAction = "paytype.wx";
        public static String miniProgramPayAction = "paytype.wx.ipaynow.miniprogram";
    }
}
