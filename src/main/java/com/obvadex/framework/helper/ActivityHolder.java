package com.obvadex.framework.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Tracks live activities; the current one is the last resumed activity not yet destroyed.
 * Registered as lifecycle callbacks by FwManager.init.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {

    /**
     * One instance per process, so every caller shares the same activity list.
     */
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    // Ordered oldest first; the last entry is the current activity.
    private final ArrayList<Activity> activities = new ArrayList<>();

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the last resumed, not yet destroyed activity, or null when there is none.
     */
    public synchronized Activity getCurrentActivity() {
        // Safe to call from any thread, because every change to the list is synchronized.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added at creation, so a new activity is current before it is resumed.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Move to the end so it becomes the current one.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Destroying the current activity makes the entry before it current, which is the
        // previously resumed one.
        activities.remove(activity);
    }

    /**
     * Started, paused and stopped leave the list alone, so a paused or stopped activity stays
     * current until another is created or resumed, or it is destroyed.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
