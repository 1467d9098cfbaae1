/*
 * Keeps opened activities on a stack, newest on top, and drops finished ones before each add and
 * before finishing the newest.
 */
package com.telletro.app.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The open screens, in the order they were opened.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        removeFinished();
        activityStack.add(activity);
    }

    private void removeFinished() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            // Iterator.remove lets entries be dropped during the walk without a
            // ConcurrentModificationException.
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
    }

    /** Finishes the screen opened last. */
    public void finishActivity() {
        removeFinished();
        if (!activityStack.isEmpty()) {
            // Because finished entries were dropped first, the pop takes the newest activity that
            // is not already finishing.
            activityStack.pop().finish();
        }
    }
}
