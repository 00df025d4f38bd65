// Stand-in for the third-party ipaynow billing SDK (com.ipaynow.plugin.api.IpaynowPlugin), not the
// real one. It never takes a payment: pay answers respCode "02" (cancelled) unless a test has set
// the next respCode with setNextRespCode.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * ipaynow pay entry. Only the members the SDK calls are present.
 */
public class IpaynowPlugin {

    /** Code answered when no test has set one: the user cancelled. */
    public static final String RESP_CANCELLED = "02";

    private static IpaynowPlugin instance;
    private static String nextRespCode;

    private Activity activity;
    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static synchronized IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    /**
     * For tests only: the respCode the next pay call answers. It is used once, then the default
     * cancel answer applies again. Null clears it.
     */
    public static synchronized void setNextRespCode(String respCode) {
        nextRespCode = respCode;
    }

    private static synchronized String takeNextRespCode() {
        String code = nextRespCode;
        nextRespCode = null;
        return code == null ? RESP_CANCELLED : code;
    }

    public IpaynowPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Like the real plugin, answers later on the main thread, not inside this call. The pay data
     * is not sent anywhere. Nothing is answered when no receiver is set.
     */
    public void pay(String payData) {
        final ReceivePayResult target = receiver;
        if (target == null) {
            return;
        }
        final ResponseParams resp = new ResponseParams();
        resp.respCode = takeNextRespCode();
        if ("00".equals(resp.respCode)) {
            resp.respMsg = "stand-in: paid (set by a test)";
        } else if (RESP_CANCELLED.equals(resp.respCode)) {
            resp.respMsg = "stand-in: user cancelled";
        } else {
            resp.errorCode = "STAND_IN";
            resp.respMsg = "stand-in: not paid";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(resp);
            }
        });
    }
}
