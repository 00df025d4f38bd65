/*
 * Runs one payment at a time through a singleton. start checks its arguments, stores the activity
 * and PayInfo, and then takes one of two paths. On direct pay it posts the order id straight to
 * the main-thread handler. Otherwise it queues REQUEST_PAY_DATA on a background HandlerThread,
 * which fetches pay data, brackets the call with show and hide dialog messages, and posts success
 * or failure back. The main-thread handler copies the response into the PayInfo, calls
 * SdkUtil.startPay, and clears the activity and the paying flag that start checks.
 */
package com.obvadex.union.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.channel.ChannelManager;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.request.PayDataRequest;
import com.obvadex.union.util.Res;
import com.obvadex.union.util.SdkUtil;
import com.obvadex.union.util.ToastUtil;

/**
 * Both threads share the fields below: start and the worker queue messages, and the UI-thread
 * handler reads and resets these fields in response.
 */
public class PayHelper {
	private static PayHelper instance;
	private HandlerThread handlerThread;
	private PayWorker workerHandler;
	/**
	 * Set by start when a request is queued and cleared on the main thread after success or
	 * failure, so a second start in between only shows a toast.
	 */
	private boolean paying;
	private Activity activity;
	private PayInfo payInfo;
	private ProgressDialog progressDialog;

	/**
	 * Codes handled by uiHandler; REQUEST_PAY_DATA below is the only code handled by the worker.
	 */
	private static final int SHOW_WAITING_DIALOG = 0x10;
	private static final int HIDE_WAITING_DIALOG = 0x13;
	private static final int ASYNC_CALL_SUCCESS = 0x11;
	private static final int ASYNC_CALL_FAILURE = 0x12;
	// handled on the worker thread: fetch the pay data
	private static final int REQUEST_PAY_DATA = 0x20;

	/**
	 * Bound to the main looper so that dialog calls, toasts and startPay run on the UI thread,
	 * whichever thread sends the message.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_WAITING_DIALOG:
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case ASYNC_CALL_SUCCESS:
				// msg.obj is either a PayResponse posted by the worker or the order id String
				// posted by start on the direct-pay path.
				if (activity != null && payInfo != null && msg.obj != null) {
					if ((msg.obj instanceof AbsSdkPlugin.PayResponse) || (msg.obj instanceof String)) {
						if (msg.obj instanceof AbsSdkPlugin.PayResponse) {
							AbsSdkPlugin.PayResponse payResponse = (AbsSdkPlugin.PayResponse) msg.obj;
							payInfo.setServerPayData(payResponse.getPayData());
							payInfo.setServerOrderId(payResponse.getOrderId());
							payInfo.setServerExt(payResponse.getExt());
							payInfo.setFlagMsg(payResponse.getFlagMsg());
							com.obvadex.union.util.LogUtil.debug("--serverPayData=" + payInfo.getServerPayData());
							com.obvadex.union.util.SdkUtil.startPay(activity, payInfo);
						} else {
							// Direct-pay path: the caller's order id itself is stored as the
							// server pay data.
							payInfo.setServerPayData((String) msg.obj);
							com.obvadex.union.util.LogUtil.debug("--eg_serverPayData=" + payInfo.getServerPayData());
							com.obvadex.union.util.SdkUtil.startPay(activity, payInfo);
						}
					} else {
						ToastUtil.show(SdkState.getAppContext().getString(Res.string.pay_failed) + "(internal error)");
					}
				} else {
					ToastUtil.show(SdkState.getAppContext().getString(Res.string.pay_failed) + "(internal error)");
				}
				// Runs after every success outcome, internal error included, so the next start can
				// queue a new request and this activity reference is dropped.
				activity = null;
				paying = false;
				break;
			case ASYNC_CALL_FAILURE:
				ToastUtil.show(SdkState.getAppContext().getString(Res.string.pay_failed));
				activity = null;
				paying = false;
				break;
			case HIDE_WAITING_DIALOG:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// Nulled because start builds a fresh dialog for each payment.
					progressDialog = null;
				}
				break;
			}
		}
	};

	private PayHelper() {
		// Started once in the private constructor, so every worker message for the singleton runs
		// on this one thread in queue order.
		handlerThread = new HandlerThread("PayHelper:" + getClass().getSimpleName());
		handlerThread.start();
		workerHandler = new PayWorker(handlerThread.getLooper());
	}

	private class PayWorker extends Handler {

		PayWorker(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_PAY_DATA:
				// With no PayInfo set, the message is dropped and nothing is posted back.
				if (payInfo != null) {
					uiHandler.sendEmptyMessage(SHOW_WAITING_DIALOG);
					// Blocks this worker thread; the show and hide messages around it reach
					// uiHandler's queue in that order.
					AbsSdkPlugin.PayResponse response = requestPayResponse();
					uiHandler.sendEmptyMessage(HIDE_WAITING_DIALOG);
					if (response != null && response.isSuccess()) {
						uiHandler.obtainMessage(ASYNC_CALL_SUCCESS, response).sendToTarget();
					} else {
						uiHandler.sendEmptyMessage(ASYNC_CALL_FAILURE);
					}
				}
				break;
			}
		}
	}

	/**
	 * Asks the active plugin first and returns its response if it reports success. Otherwise it
	 * falls back to PayDataRequest with the user, app, order and role fields, whose result is
	 * returned as is (possibly null or unsuccessful).
	 */
	private AbsSdkPlugin.PayResponse requestPayResponse() {
		AbsSdkPlugin.PayResponse response = null;
		AbsSdkPlugin plugin = SdkState.getActivePlugin();
		if (plugin != null) {
			response = plugin.requestPayData(payInfo);
			if (response != null && response.isSuccess()) {
				return response;
			}
		}
		String userId = SdkState.getUserId();
		long appId = SdkState.getAppId();
		// The price is scaled by 100 into fen, e.g. a price of 6 sends 600.
		int moneyFen = payInfo.getPrice() * 100;
		String currency = payInfo.getPriceUnitDesc();
		String uOrderId = payInfo.getOrderId();
		String serverId = payInfo.getServerId();
		String roleId = payInfo.getRoleId();
		String roleName = payInfo.getRoleName();
		String ext = payInfo.getExt1();
		Context context = SdkState.getAppContext();
		int channelType = ChannelManager.getInstance().getChannelType();
		// Two package-installed checks, sent below as 1 or 0 flags along with the isEg result.
		boolean isAlipayInstalled = SdkUtil.isAppInstalled(context, "com.eg.android.AlipayGphone");
		boolean isWeixinInstalled = SdkUtil.isAppInstalled(context, "com.tencent.mm");
		boolean isEG = SdkUtil.isEg();
		return new PayDataRequest().request(userId, appId, moneyFen, currency, uOrderId, serverId, roleId, roleName, ext, "",
				channelType, isAlipayInstalled ? 1 : 0, isWeixinInstalled ? 1 : 0, isEG ? 1 : 0);
	}

	/**
	 * Lazily created under the class lock, so concurrent first calls get one instance and one
	 * worker thread.
	 */
	public static synchronized PayHelper getInstance() {
		if (instance == null) {
			instance = new PayHelper();
		}
		return instance;
	}

	/**
	 * Each rejected argument ends with a toast and changes no state. Otherwise the activity and
	 * PayInfo are replaced, the activity is handed to SdkState, and a new dialog is built even if
	 * a payment is already running.
	 */
	public synchronized void start(Activity activity, PayInfo payInfo) {
		if (activity == null) {
			ToastUtil.show("activity is null.");
			return;
		}
		if (payInfo == null) {
			ToastUtil.show("payInfo is null.");
			return;
		}
		if (TextUtils.isEmpty(payInfo.getOrderId())) {
			ToastUtil.show(activity.getString(Res.string.order_id_empty));
			return;
		}
		com.obvadex.union.util.LogUtil.debug("--payInfo=" + payInfo.toString());
		this.activity = activity;
		this.payInfo = payInfo;
		SdkState.setActivity(this.activity);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(this.activity.getString(Res.string.paying));

		// Direct pay is tested before the paying flag, so it skips the worker and never sets
		// paying.
		if (SdkUtil.isDirectPay(SdkState.getActivePlugin())) {
			uiHandler.obtainMessage(ASYNC_CALL_SUCCESS, this.payInfo.getOrderId()).sendToTarget();
		} else if (paying) {
			ToastUtil.show(this.activity.getString(Res.string.paying));
		} else {
			paying = true;
			workerHandler.sendEmptyMessage(REQUEST_PAY_DATA);
		}
	}

	public synchronized String getOrderId() {
		// Empty string until a start call has stored a PayInfo.
		return payInfo != null ? payInfo.getOrderId() : "";
	}
}
