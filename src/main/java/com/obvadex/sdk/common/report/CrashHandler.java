/*
 * Records a crash report when an uncaught exception ends a thread, then passes the exception on.
 * The report joins app config, device data and the stack traces of the cause chain into one
 * string. It logs that string and submits it through StatisticsReporter as item 2. It then waits a
 * second so the background send can start before the previous handler and ActionHelper.exitApp
 * run.
 */
package com.obvadex.sdk.common.report;

import android.content.Context;
import android.text.TextUtils;

import com.obvadex.framework.debug.LogUtil;
import com.obvadex.framework.utils.NetworkUtil;
import com.obvadex.framework.utils.SDCardUtil;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.core.AppContext;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured when this object is built, so it must be created before being installed as the
     * default handler; if it were built afterwards, it would capture itself and call itself again.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable is ignored and nothing is recorded.
        if (ex != null) {
            try {
                //保存奔溃堆栈信息
                recordCrash(ex);
                //关闭应用
                defaultHandler.uncaughtException(thread, ex);
                // Runs only if the previous handler returns instead of ending the process;
                // clearing the default keeps this handler from running again during exit.
                Thread.setDefaultUncaughtExceptionHandler(null);
                ActionHelper.exitApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void recordCrash(Throwable ex) {
        if (ex != null) {
            String errorlog = this.buildCrashReport(ex);
            if (!TextUtils.isEmpty(errorlog)) {
                LogUtil.d("crash", errorlog);
                //上报日志
                StatisticsReporter.submitStatistic(2, "0", errorlog);
                try {
                    // submitStatistic only queues the send on another thread, so this one-second
                    // pause gives it time before the process is taken down.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 使用:StringWriter和PrintWriter将堆栈转为字符串
     */
    private String buildCrashReport(Throwable ex) {
        try {
            if (ex != null) {
                StringBuffer sb = new StringBuffer("");
                sb.append(this.buildReportInfo(AppContext.getContext()));
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                // Each cause is printed again after the full trace, so with ex caused by A caused
                // by B, the text shows A twice and B three times.
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String result = writer.toString();
                sb.append("--崩溃日志--\n");
                sb.append(result);
                // The text is laid out as report info, the "--崩溃日志--" marker, the traces, then the
                // process id on its own line.
                return sb.toString() + "\nPID=" + android.os.Process.myPid();

            }
        } catch (Exception e) {
            // Any failure while building yields an empty string, which recordCrash treats as
            // nothing to report.
            e.printStackTrace();
            try {
                return "";
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 构建通用日志信息
     */
    public String buildReportInfo(Context context) {
        // 应用信息
        String appInfo = buildAppInfo();
        String appName = DeviceUtil.getAppName(context);
        // 手机信息
        String model = "机型：" + DeviceUtil.getDeviceModel() + "\n";
        String versionName = "系统：" + DeviceUtil.getOsName() + "\n";
        String sdk = "sdkInt：" + DeviceUtil.getSdkInt() + "\n";
        String hasSD = "是否有SD卡：" + SDCardUtil.hasSDCard() + "\n";
        String network = "网络类型：" + NetworkUtil.getNetworkType() + "\n";
        String reso = "分辨率：" + DeviceUtil.getResolution() + "\n";
        String availableMemory = "可用内存：" + DeviceUtil.getAvailableMemory() + "\n";
        String totalMemory = "总内存：" + SDCardUtil.getTotalInternalMemorySize() + "\n";
        String machineKey = "机器码：" + DeviceUtil.getMachineCode(context) + "\n";
        // The SDK version is a literal in this text and is not read from configuration.
        return "--游戏名称--\n" + appName + "\n\n" + "--SDK版本--\n" + "1.0.5" + "\n\n"
                + "--配置信息--\n" + appInfo + "\n\n" + "--手机信息--\n" + model
                + versionName + sdk + hasSD + network
                + reso + availableMemory + totalMemory + machineKey;
    }

    /**
     * 构建配置信息
     */
    public static String buildAppInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            // Each getter runs before its append, so if getAppKey throws, the text keeps the AppId
            // line and its newline and drops the rest.
            sb.append("AppId=" + AppContext.getAppId())
                    .append("\n")
                    .append("AppKey=" + AppContext.getAppKey())
                    .append("\n")
                    .append("ChannelId=" + AppContext.getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }


}
