package com.obvadex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the device's part for tests and the start: starts the activities the SDK asks for, runs
 * the main looper while background requests finish, and reads what a screen shows.
 */
public final class ScreenDriver {

    /** How the user answers a runtime permission request. */
    public static boolean grantPermissions = true;

    /** Builds and resumes an activity, as the system does for a started intent. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup runs create, start, post-create, resume and visible in that order, as a launch
        // does on a device.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        // Runs what the activity posted while starting, before its permission request is read.
        idle();
        T activity = controller.get();
        // Only the last request is answered. An earlier one made during the same start is left
        // unanswered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // A new int array is all 0, which is PERMISSION_GRANTED, so the granted branch needs
            // no fill.
            int[] results = new int[request.requestedPermissions.length];
            if (grantPermissions) {
                // Granted at the application too, so checkSelfPermission agrees with the result
                // handed to the activity.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // The answer is delivered by hand, then the looper runs whatever that posted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }
        return activity;
    }

    /** Opens the next activity that was asked for from any context; null when there is none. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity has already taken the intent off the queue, so an implicit one,
        // with no component, is dropped.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // Only classes on the test's classpath can be loaded this way.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** Opens started activities until one of the given class shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextOf(Class<T> cls) throws Exception {
        // 15 s of wall clock, not looper time. Activities of other classes are opened and passed
        // over.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Activity a = next();
            if (cls.isInstance(a)) {
                return (T) a;
            }
            // Sleeps only when nothing was started, so a backlog of started activities is worked
            // through without delay.
            if (a == null) {
                Thread.sleep(20);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " was started");
    }

    /** Runs the main looper until the condition holds (background work finishing meanwhile). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Checked before each idle, so a condition that is already true returns after a single
        // idle.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            idle();
            Thread.sleep(20);
        }
        // A final idle, so work posted as the condition became true has also run.
        idle();
    }

    public static void idle() {
        // Runs only the tasks already due; delayed posts wait until the clock reaches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the main looper run what it posted. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The texts of every shown TextView under the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // The text wins. An empty field shows its hint in brackets instead, for example
            // "[password]".
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, with children in index order, so texts come out in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
