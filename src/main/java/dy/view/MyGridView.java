/*
 * Keeps a GridView from scrolling on its own when placed inside a scrolling parent. By default it
 * measures tall enough to show every row. setHaveScrollbar(true) restores normal height measuring.
 * Calls to setFocusable are ignored.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	private boolean haveScrollbar = false;// 是否有滚动条

	public MyGridView(Context context) {
		super(context);

	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	/**
	 * Read only on the next onMeasure, so changing it affects layout only after a new measure
	 * pass.
	 */
	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	public void setFocusable(boolean focusable) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (haveScrollbar == false) {
			// Integer.MAX_VALUE >> 2 is the largest size MeasureSpec's 30 size bits can hold, and
			// AT_MOST lets the grid take the full height of all its rows.
			int expandSpec = View.MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
