/*
 * Keeps one process-wide Stack of activities. addActivity records each activity once,
 * finishActivity removes one and finishes it, and finishAllActivity finishes every recorded
 * activity and then empties the stack.
 */
package com.ixravan.carloan;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens, so that leaving the app can close them all.
 */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// The contains check stops an activity that registers a second time from being pushed
		// twice.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity that is already finishing is only removed from the stack and is not
			// finished again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
