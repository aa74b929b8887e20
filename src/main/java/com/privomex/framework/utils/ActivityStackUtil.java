package com.privomex.framework.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps every live activity. BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class ActivityStackUtil {
    private static ActivityStackUtil instance;
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityStackUtil() {
    }

    public static synchronized ActivityStackUtil getInstance() {
        if (instance == null) {
            instance = new ActivityStackUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Returns the most recently added live activity (the top one), or null if there is none.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Returns the most recently added live activity of that class, or null if there is none.
     */
    public Activity getActivityByClassName(String className) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every activity in the stack and empties it.
     */
    public void KillActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
