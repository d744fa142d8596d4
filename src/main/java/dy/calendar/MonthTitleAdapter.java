/*
 * Abstract adapter that MonthTitleView calls seven times, once to create and once to bind each
 * weekday header cell.
 */
package dy.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * 月历星期标题的适配器
 */
public abstract class MonthTitleAdapter {

	public abstract View createTitleView(ViewGroup parent);

	/**
	 * @param dayOfWeek 0为星期日，6为星期六
	 */
	public abstract void bindTitleView(View view, int dayOfWeek);
}
