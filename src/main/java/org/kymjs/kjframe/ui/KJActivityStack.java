/*
 * One process-wide instance, reached through create, records activities in a Stack. KJActivity
 * adds and removes itself, topActivity reads the newest entry and AppExit finishes them all.
 */
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The activities that are open, newest on top. KJActivity adds itself in onCreate and removes
 * itself in onDestroy.
 */
public class KJActivityStack {
    private static KJActivityStack instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private KJActivityStack() {
    }

    /**
     * Synchronized so two first calls on different threads cannot make two instances.
     */
    public static synchronized KJActivityStack create() {
        if (instance == null) {
            instance = new KJActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry; an activity that is not in the stack is ignored.
        activityStack.remove(activity);
    }

    /**
     * 栈顶的activity，没有时返回null
     */
    public Activity topActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        // The last element is the most recently added activity.
        return activityStack.lastElement();
    }

    /**
     * Whether any activity is open.
     */
    public boolean isCreated() {
        return !activityStack.isEmpty();
    }

    /**
     * Finishes every open activity. The process is left running.
     */
    public void AppExit(Context context) {
        // finish() leads to onDestroy, which removes the activity, so a copy is walked.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // An activity that is already finishing is left alone rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the stack at once, because the onDestroy calls that remove each activity come
        // later.
        activityStack.clear();
    }
}
