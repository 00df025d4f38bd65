package com.obvadex.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.framework.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Presenter with two message queues: a UI handler on the main looper (handleUiMessage) and a
 * background handler on its own HandlerThread (handleBackgroundMessage). Actions added in
 * setupActions are received as local broadcasts and passed to handleBroadcast.
 * The base uses no message codes of its own.
 */
public class BaseWorkerPresenter<V> extends BasePresenter<V> {

    private Handler uiHandler;
    private HandlerThread workerThread;
    private Handler backgroundHandler;
    private BroadcastReceiver actionReceiver;

    public BaseWorkerPresenter() {
        super();
        init();
    }

    public BaseWorkerPresenter(V view) {
        super(view);
        init();
    }

    private void init() {
        // Bound to the main looper whatever thread builds the presenter.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
        // Each presenter gets its own thread, named after the subclass. It runs until onDestroy,
        // so a presenter that is never destroyed leaves it running.
        workerThread = new HandlerThread(getClass().getSimpleName() + "-worker");
        workerThread.start();
        backgroundHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };

        // Called from the constructor: overrides must not rely on their own fields here.
        ArrayList<String> actions = new ArrayList<>();
        // The action list is fixed here. Actions a subclass would add later are never registered.
        setupActions(actions);
        if (!actions.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            // A receiver exists only when setupActions added at least one action, which is why
            // onDestroy checks for null.
            actionReceiver = new BaseBroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    handleBroadcast(context, intent);
                }
            };
            BroadcastUtil.registerReceiver(actionReceiver, filter);
        }
    }

    /** Adds the broadcast actions this presenter listens to. */
    protected void setupActions(ArrayList<String> actions) {
    }

    /** Receives the actions added in setupActions, on the main thread. */
    protected void handleBroadcast(Context context, Intent intent) {
    }

    /** Runs on the main thread. */
    protected void handleUiMessage(Message msg) {
    }

    /** Runs on the worker thread. */
    protected void handleBackgroundMessage(Message msg) {
    }

    public Message obtainUiMessage() {
        return uiHandler.obtainMessage();
    }

    public Message obtainBackgroundMessage() {
        return backgroundHandler.obtainMessage();
    }

    public void sendUiMessage(Message msg) {
        uiHandler.sendMessage(msg);
    }

    public void sendBackgroundMessage(Message msg) {
        backgroundHandler.sendMessage(msg);
    }

    public void sendEmptyUiMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    public void sendEmptyBackgroundMessage(int what) {
        backgroundHandler.sendEmptyMessage(what);
    }

    public void sendEmptyUiMessageDelayed(int what, long delayMs) {
        uiHandler.sendEmptyMessageDelayed(what, delayMs);
    }

    public void sendEmptyBackgroundMessageDelayed(int what, long delayMs) {
        backgroundHandler.sendEmptyMessageDelayed(what, delayMs);
    }

    public void removeBackgroundMessages(int what) {
        backgroundHandler.removeMessages(what);
    }

    /** Runs the task directly when already on the main thread, otherwise posts it. */
    public void runOnUiThread(Runnable task) {
        // On the main thread the task runs before this method returns. From any other thread it
        // runs later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    /** Safe from any thread. */
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /** Unregisters the receiver, drops pending messages and stops the worker thread. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering, so a second onDestroy does not unregister it
        // twice.
        if (actionReceiver != null) {
            BroadcastUtil.unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        // A null token removes every pending message and posted Runnable.
        uiHandler.removeCallbacksAndMessages(null);
        backgroundHandler.removeCallbacksAndMessages(null);
        // Messages sent to backgroundHandler after this are not processed. A message already being
        // handled still finishes.
        workerThread.quit();
    }
}
