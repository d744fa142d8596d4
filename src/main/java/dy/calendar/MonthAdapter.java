package dy.calendar;

import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * 月历格子的适配器：创建格子的控件，并按日期填写
 */
public abstract class MonthAdapter {

	/**
	 * @param position 格子序号（从第一行的星期日起）
	 */
	public abstract View createCellView(ViewGroup parent, int position);

	/**
	 * @param calendar 格子的日期；第一行和最后一行可能有上月、下月的日期
	 */
	public abstract void bindCellView(ViewGroup parent, View view, int position, Calendar calendar);
}
