package com.syneren;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, so that one page can close another.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    /**
     * Holds the activities themselves, so one not removed stays in memory.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity of the given class. */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy, so a remove during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // Exact class only: a subclass such as MainTwoActivity does not match MainActivity.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
