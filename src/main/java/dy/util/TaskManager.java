/*
 * Process-wide singleton list of activities that can be finished one at a time or all together.
 * Duplicates are ignored on add.
 */
package dy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，以便一次全部关闭
 */
public class TaskManager {

	private static TaskManager instance;
	private List<Activity> activities = new ArrayList<Activity>();

	private TaskManager() {
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 移除并关闭一个界面
	 */
	public synchronized void finshActivity(Activity activity) {
		activities.remove(activity);
		// finish is skipped for an activity that is already finishing.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭全部记录的界面
	 */
	public synchronized void finshAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared after the loop, so it ends empty even when some activities were
		// already finishing.
		activities.clear();
	}
}
