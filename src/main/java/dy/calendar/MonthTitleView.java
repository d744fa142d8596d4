/*
 * Lays out seven weekday header cells in one row of equal width. setAdapter rebuilds the cells
 * from a MonthTitleAdapter, and onMeasure and onLayout then divide the available width by seven.
 */
package dy.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 月历的星期标题：一行7格，从星期日开始
 */
public class MonthTitleView extends ViewGroup {

	public MonthTitleView(Context context) {
		super(context);
	}

	public MonthTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(MonthTitleAdapter adapter) {
		// Dropping the old cells first keeps exactly seven children even when an adapter is set a
		// second time.
		removeAllViews();
		for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
			View title = adapter.createTitleView(this);
			addView(title);
			adapter.bindTitleView(title, dayOfWeek);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = width / 7;
		int height = 0;
		// When the parent fixes the height, children get exactly that height; otherwise they
		// choose their own, and the row takes the tallest one.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Integer division leaves the remainder empty on the right: a width of 1000 px gives cells
		// of 142 px, which fill only 994 px.
		int cellWidth = (r - l) / 7;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * cellWidth, 0, (i + 1) * cellWidth, b - t);
		}
	}
}
