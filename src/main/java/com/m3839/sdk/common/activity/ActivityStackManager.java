/*
 * Singleton list of activities in the order they were added. finishActivity takes one out and
 * finishes it, and AppUtils.killAllProcess walks a copy to finish them all. The list has no
 * locking.
 */
package com.m3839.sdk.common.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The SDK's open activities, oldest first.
 */
public final class ActivityStackManager {
    public static final ActivityStackManager instance = new ActivityStackManager();

    public final ArrayList<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes the activity and finishes it unless it is already finishing.
     */
    public final void finishActivity(Activity activity) {
        // An activity that is not in the list is still finished; remove just does nothing.
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
