/*
 * Builds a Sunday-first month grid. refresh finds the month that contains time and asks the
 * MonthAdapter to create and bind one cell per date, padding with days from the neighbouring
 * months to fill whole weeks. setAdapter and setTime both trigger refresh, and measuring and
 * layout derive the row count from the number of children.
 */
package dy.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * 月历：每行7天，从星期日开始，行数为该月需要的周数；格子由MonthAdapter创建和填写
 */
public class MonthView extends ViewGroup {

	private MonthAdapter adapter;
	/**
	 * Defaults to the current moment, so setting only an adapter shows the current month.
	 */
	private long time = System.currentTimeMillis();

	public MonthView(Context context) {
		super(context);
	}

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(MonthAdapter adapter) {
		this.adapter = adapter;
		refresh();
	}

	/**
	 * 显示time所在的月
	 */
	public void setTime(long time) {
		this.time = time;
		refresh();
	}

	/**
	 * 重新创建并填写全部格子
	 */
	public void refresh() {
		removeAllViews();
		// With no adapter set, the old cells are still cleared and the grid stays empty.
		if (adapter == null) {
			return;
		}
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(time);
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.SUNDAY is 1, so offset is 0 for a month that starts on Sunday and 6 for one
		// that starts on Saturday; it is also the number of leading days from the previous month.
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds up to whole weeks: a 31-day month starting on Wednesday (offset 3) gives
		// (3+31+6)/7*7 = 35 cells, five rows; a 28-day February starting on Sunday gives 28 cells.
		int cells = (offset + days + 6) / 7 * 7;
		Calendar day = (Calendar) first.clone();
		day.add(Calendar.DAY_OF_MONTH, -offset);
		for (int position = 0; position < cells; position++) {
			View cell = adapter.createCellView(this, position);
			addView(cell);
			// Each cell gets its own clone, so the adapter can keep or change the Calendar without
			// moving the loop's cursor.
			adapter.bindCellView(this, cell, position, (Calendar) day.clone());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		requestLayout();
	}

	private int rows() {
		// Never returns fewer than one row, so the divisions in measure and layout never divide by
		// zero.
		return Math.max(1, (getChildCount() + 6) / 7);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = width / 7;
		// Cells are square by default: a width of 700 gives 100 px cells and, with five rows, a
		// 500 px tall view. A fixed height is instead spread evenly over the rows.
		int cellHeight = cellWidth;
		int height = cellHeight * rows();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
			cellHeight = height / rows();
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l) / 7;
		int cellHeight = (b - t) / rows();
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i % 7) * cellWidth;
			int top = (i / 7) * cellHeight;
			getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
		}
	}
}
