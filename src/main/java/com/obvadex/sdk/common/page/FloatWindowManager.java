/*
 * Shows a draggable floating button and a gift tip beside it as application-level windows over one
 * activity, and keeps the two windows in step. The constructor builds the window layout params,
 * inflates the views with their touch handling, and registers a receiver for show and hide
 * broadcasts. show() then adds both windows, and hide() removes them and unregisters the receiver.
 * Every move of the button goes through updateFloatLayout, which also repositions the tip. A
 * counter is bumped on each touch-down and on hide; a delayed auto-hide task checks it to tell
 * whether it is still current before sliding the button half off screen.
 */
package com.obvadex.sdk.common.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvadex.framework.base.BaseBroadcastReceiver;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.MessageUtil;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.IdConfigInfo;
import com.obvadex.sdk.common.entity.RedPointInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.widget.RedPointImageView;

/**
 * Floating button and its side tip, added as application-level windows on the current activity.
 * The button docks to the nearer side edge and slides half out of view after 3 seconds without
 * touches.
 */
public class FloatWindowManager {

    /**
     * Static, so isVisible() reports the last state set by setVisible on any instance.
     */
    private static boolean visible = false;
    /**
     * Static so that isActivityShowing can compare against the activity of the live instance;
     * hide() clears it.
     */
    private static Activity currentActivity;

    /**
     * Starts false, becomes true after each touch release, and goes back to false when the
     * auto-hide task tucks the button away. While it is false, a tap only brings the button back
     * instead of opening the personal center.
     */
    private boolean clickable = false;
    /**
     * Read once from the id config; when it is false, updateFloatLayout never makes the tip
     * visible.
     */
    private boolean giftTipEnabled = false;
    private RedPointInfo redPointInfo;
    private RedPointImageView floatView;
    private View giftTipView;
    private LinearLayout removeArea;
    private ImageView removeIcon;
    /**
     * Screen width at index 0 and height at index 1, in pixels. It is filled in registerReceiver,
     * which the constructor calls before any touch or show() reads it.
     */
    private int[] screenSize;
    private WindowManager windowManager;
    private WindowManager.LayoutParams floatParams;
    private WindowManager.LayoutParams giftTipParams;
    private WindowManager.LayoutParams tipParams;

    /**
     * Bumped on every touch-down and in hide(). Each auto-hide task carries the value it was
     * posted with and acts only if no bump has happened since.
     */
    private int clickCounter;
    /**
     * Distance in pixels that a finger may travel before a press becomes a drag.
     */
    private int touchSlop;
    private int lastY;
    /**
     * True between show() and hide(); guards against adding the windows twice or removing them
     * when they were never added.
     */
    private boolean added;
    private BaseBroadcastReceiver receiver;

    /**
     * The order of these calls matters: initLayoutParams creates the window manager and touch
     * slop, initViews uses measured sizes, and registerReceiver fills screenSize, which the touch
     * handler and show() read.
     */
    public FloatWindowManager(Activity activity) {
        currentActivity = activity;
        IdConfigInfo idConfigInfo = SdkConfigManager.getInstance().getIdConfig();
        giftTipEnabled=idConfigInfo != null && idConfigInfo.giftPackage;
        initLayoutParams();
        initViews();
        registerReceiver();
    }

    /**
     * Builds the window param sets as TYPE_APPLICATION windows that neither take focus nor block
     * touches outside themselves. They are anchored top-left so that x and y are plain screen
     * offsets. The slop is 10dp scaled by density, so at density 3.0 it is 30 pixels.
     */
    private void initLayoutParams() {
        windowManager = (WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE);

        floatParams = new LayoutParams();
        floatParams.type = LayoutParams.TYPE_APPLICATION;
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        floatParams.gravity = Gravity.TOP | Gravity.LEFT;
        floatParams.width = LayoutParams.WRAP_CONTENT;
        floatParams.height = LayoutParams.WRAP_CONTENT;

        giftTipParams = new LayoutParams();
        giftTipParams.type = LayoutParams.TYPE_APPLICATION;
        giftTipParams.format = PixelFormat.RGBA_8888;
        giftTipParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        giftTipParams.gravity = Gravity.TOP | Gravity.LEFT;
        giftTipParams.width = DeviceUtil.dpToPx(40);
        giftTipParams.height = LayoutParams.WRAP_CONTENT;

        tipParams = new LayoutParams();
        tipParams.type = LayoutParams.TYPE_APPLICATION;
        tipParams.format = PixelFormat.RGBA_8888;
        tipParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        tipParams.gravity = Gravity.TOP | Gravity.LEFT;
        tipParams.width = LayoutParams.WRAP_CONTENT;
        tipParams.height = LayoutParams.WRAP_CONTENT;

        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        touchSlop = (int) (10 * metric.density);
    }

    /**
     * Inflates the button, the gift tip and a remove area. Each is measured with an unspecified
     * spec so that its measured size can place the windows before any layout pass, and the tip
     * click and button touch handling are attached here.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(currentActivity);

        floatView = (RedPointImageView) inflater.inflate(ResourceIds.Layout.viewFloatMenu, null);
        floatView.setDotSize(DeviceUtil.dpToPx(20));
        giftTipView = inflater.inflate(ResourceIds.Layout.viewFloatGiftbagTip, null);
        removeArea = (LinearLayout) inflater.inflate(ResourceIds.Layout.viewFloatRemove, null);
        removeIcon = (ImageView) removeArea.findViewById(ResourceIds.Id.ivFloatRemove);

        giftTipView.measure(0, 0);
        floatView.measure(0, 0);
        removeArea.measure(0, 0);

        giftTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PageNavigator.openPersonalCenter(currentActivity, redPointInfo);
            }
        });
        // Tracks one gesture at a time: the press point, the last clamped drag position, and
        // whether the slop has been crossed.
        floatView.setOnTouchListener(new OnTouchListener() {
            private int downX;
            private int downY;
            private int posX;
            private int posY;
            private boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clickCounter++;
                        moved = false;
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();

                        // 根据X坐标自动停靠
                        if (floatParams.x <= screenSize[0] / 2) {
                            // A press on a button tucked half off screen first pulls it fully into
                            // view at that edge; for example, x = -60 becomes 0.
                            floatParams.x = 0;
                        } else {
                            floatParams.x = screenSize[0] - floatView.getMeasuredWidth();
                        }
                        updateFloatLayout(floatView, floatParams);

                        floatView.setImageResource(ResourceIds.Drawable.floatMenuPressed);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Until the finger leaves the slop square the gesture stays a tap; once it
                        // has left, the gesture stays a drag.
                        if (moved || Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                            moved = true;
                            // Centers the button under the finger, then clamps it inside the
                            // screen width and between the status bar and the bottom edge.
                            // Example: on a screen 1080 wide with a button 120 wide, a finger at x
                            // 1070 gives 1010, which is clamped to 960.
                            posX = (int) event.getRawX() - floatView.getMeasuredWidth() / 2;
                            posY = (int) event.getRawY() - floatView.getMeasuredHeight() / 2;

                            if (posX < 0) {
                                posX = 0;
                            }
                            if (posX > screenSize[0] - floatView.getMeasuredWidth()) {
                                posX = screenSize[0] - floatView.getMeasuredWidth();
                            }

                            int statusHeight = ActionHelper.getStatusBarHeight(currentActivity);
                            if (posY < statusHeight) {
                                posY = statusHeight;
                            }
                            if (posY > screenSize[1] - floatView.getMeasuredHeight()) {
                                posY = screenSize[1] - floatView.getMeasuredHeight();
                            }

                            floatParams.x = posX;
                            floatParams.y = posY;
                            updateFloatLayout(floatView, floatParams);
                            consumed = true;
                        } else{
                            moved=false;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // After a drag the button docks at the nearer edge.
                        if (moved) {
                            moved = false;
                            // Uses the last drag position, so on a 1080-wide screen a drag ending
                            // at x 500 docks left and one ending at 600 docks right.
                            if (posX <= screenSize[0] / 2) {
                                floatParams.x = 0;
                                updateFloatLayout(floatView, floatParams);
                            } else {
                                floatParams.x = screenSize[0] - floatView.getMeasuredWidth();
                                updateFloatLayout(floatView, floatParams);
                            }
                        }
                        else{
                            // clickable is false before the first release and after an auto-hide,
                            // so such a tap only reveals the button.
                            if(clickable) {
                                PageNavigator.openPersonalCenter(currentActivity, redPointInfo);
                            }
                        }
                        // 3秒后自动隐藏
                        MessageUtil.postDelayed(new FloatAutoHideTask(clickCounter), 3 * 1000L);
                        floatView.setImageResource(ResourceIds.Drawable.floatMenu);
                        clickable=true;
                        break;

                    // Only restores the normal image; no auto-hide is scheduled, so the button
                    // stays where it is.
                    case MotionEvent.ACTION_CANCEL:
                        floatView.setImageResource(ResourceIds.Drawable.floatMenu);
                        break;
                }
                return consumed;
            }
        });
    }

    /**
     * Moves a window, then places the tip beside the button, 5dp left of the button's right edge
     * and 28dp above its vertical center. For example, with a 120-pixel button at x 0 and 3 pixels
     * per dp, the tip x is 105. Errors from the first update are swallowed. The tip shows only
     * when x is not negative (the button is not tucked past the left edge) and the config enables
     * it.
     */
    private void updateFloatLayout(View view, LayoutParams params) {
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
        }

        lastY = params.y;
        giftTipParams.x = params.x + floatView.getWidth() - DeviceUtil.dpToPx(5);
        giftTipParams.y = params.y + floatView.getMeasuredHeight() / 2 - DeviceUtil.dpToPx(28);
        windowManager.updateViewLayout(giftTipView, giftTipParams);
        giftTipView.setVisibility(params.x >= 0&&giftTipEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Also reads the screen size here. The show and hide actions only toggle visibility through
     * setVisible, which has no effect until show() has added the windows.
     */
    private void registerReceiver() {
        screenSize = DeviceUtil.getScreenSize();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvadex.sdk.SHOW_FLOAT_VIEW");
        filter.addAction("com.obvadex.sdk.HIDE_FLOAT_VIEW");

        receiver = new BaseBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);

                String action = intent.getAction();
                if ("com.obvadex.sdk.SHOW_FLOAT_VIEW".equals(action)) {
                    setVisible(true);
                } else if ("com.obvadex.sdk.HIDE_FLOAT_VIEW".equals(action)) {
                    setVisible(false);
                }
            }
        };
        BroadcastUtil.registerReceiver(receiver, filter);
    }

    /**
     * Does nothing unless a user is logged in and the windows are not yet added. The button starts
     * half off the left edge and vertically centered; for example, with a 120-pixel button on a
     * 1920-pixel-high screen, x is -60 and y is 900. The tip starts hidden.
     */
    public void show() {
        if (!UserManager.isLoggedIn() || added) {
            return;
        }
        added = true;

        floatParams.x = -floatView.getMeasuredWidth() / 2;
        floatParams.y = (screenSize[1] - floatView.getMeasuredHeight()) / 2;
        giftTipParams.x = DeviceUtil.dpToPx(55);
        giftTipParams.y = screenSize[1] / 2 - giftTipView.getMeasuredHeight();

        windowManager.addView(giftTipView, giftTipParams);
        windowManager.addView(floatView, floatParams);
        giftTipView.setVisibility(View.GONE);

        setVisible(true);
    }

    /**
     * Unregisters the receiver on every call. It removes the windows and clears the activity only
     * when they were added.
     */
    public void hide() {
        BroadcastUtil.unregisterReceiver(receiver);
        if (added) {
            added = false;
            // Auto-hide tasks still posted see a changed counter and leave the removed windows be.
            clickCounter++;
            windowManager.removeView(floatView);
            windowManager.removeView(giftTipView);
            currentActivity = null;
        }
    }

    /**
     * Has no effect before show(). Showing restores only the button; the tip comes back on the
     * next updateFloatLayout call.
     */
    public void setVisible(boolean visible) {
        if (added) {
            if(visible) {
                floatView.setVisibility(View.VISIBLE);
            }
            else{
                floatView.setVisibility(View.GONE);
                giftTipView.setVisibility(View.GONE);
            }
            this.visible=visible;
        }
    }

    public static boolean isVisible() {
        return visible;
    }

    /**
     * True only for the activity handed to the live instance, and only until hide() clears it.
     */
    public static boolean isActivityShowing(Activity activity) {
        return currentActivity != null && currentActivity == activity;
    }

    /**
     * Runs 3 seconds after a release. If no touch-down or hide has happened since, it slides the
     * button half past its nearer edge and makes the next tap only reveal it. Example: a 120-pixel
     * button docked right on a 1080-pixel screen moves to x 1020.
     */
    private class FloatAutoHideTask implements Runnable {
        private int snapshotCounter;

        public FloatAutoHideTask(int counter) {
            snapshotCounter = counter;
        }

        @Override
        public void run() {
            if (snapshotCounter == clickCounter) {
                if (floatParams.x <= screenSize[0] / 2) {
                    floatParams.x = -floatView.getMeasuredWidth() / 2;
                } else {
                    floatParams.x = screenSize[0] - floatView.getMeasuredWidth() / 2;
                }
                clickable=false;
                updateFloatLayout(floatView, floatParams);
            }
        }
    }

}
