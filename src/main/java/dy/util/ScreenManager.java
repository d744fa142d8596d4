/*
 * Process-wide singleton stack of activities. pushActivity adds an activity or moves it to the
 * top, popActivity removes and finishes it, and popAllActivityExceptOne closes every entry of
 * other classes. Activities stay referenced here until popped.
 */
package dy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的界面栈：界面打开时压入，可弹出单个界面或关闭除某类外的全部界面
 */
public class ScreenManager {

	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * 压入栈顶（同一界面只记一次）
	 */
	public synchronized void pushActivity(Activity activity) {
		// Removing first moves an already recorded activity to the top instead of storing it
		// twice.
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	/**
	 * 从栈中移除并关闭该界面
	 */
	public synchronized void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 栈顶界面，栈空时为null
	 */
	public synchronized Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * 关闭栈中所有不属于cls的界面
	 */
	public synchronized void popAllActivityExceptOne(Class<?> cls) {
		// Iterating a copy lets popActivity remove entries during the loop; the class match is
		// exact, so subclasses of cls are closed too.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				popActivity(activity);
			}
		}
	}
}
