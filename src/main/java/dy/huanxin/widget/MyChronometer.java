/*
 * A Chronometer that passes every window-visibility change to its parent as visible.
 */
package dy.huanxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

/**
 * 计时器，始终按窗口可见处理，使时间不会跳动
 * 
 */
public class MyChronometer extends Chronometer {

	public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyChronometer(Context context) {
		super(context);
	}
	
	/**
	 * Ignoring the real visibility means that hiding the window does not make the parent pause its
	 * tick updates.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(View.VISIBLE);
	}

}
