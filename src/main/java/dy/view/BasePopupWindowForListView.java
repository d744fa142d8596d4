/*
 * Base PopupWindow for list popups that stores its content view, that view's context and the data
 * list. It then runs the subclass setup hooks from its constructor and dismisses itself on a touch
 * outside.
 */
package dy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 列表弹出窗的基类：构造时依次调用beforeInitWeNeedSomeParams（有额外参数时）、initViews、
 * initEvents、init；触摸窗口外面时关闭
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

	/**
	 * 布局文件的最外层View
	 */
	protected View mContentView;
	protected Context context;
	/**
	 * ListView的数据集
	 */
	protected List<T> mDatas;

	public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, List<T> mDatas,
			Object... params) {
		super(contentView, width, height, focusable);
		this.mContentView = contentView;
		this.context = contentView.getContext();
		this.mDatas = mDatas;
		// This hook and the three init hooks run inside the superclass constructor, before
		// subclass field initializers, so subclass fields set in their declarations still hold
		// default values here.
		if (params != null && params.length > 0) {
			beforeInitWeNeedSomeParams(params);
		}

		// A background is needed for outside touches to reach the window.
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setOutsideTouchable(true);
		// ACTION_OUTSIDE is consumed after dismissing; every other event goes on to the popup.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		initViews();
		initEvents();
		init();
	}

	protected abstract void beforeInitWeNeedSomeParams(Object... params);

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	/**
	 * PopupWindow has no view lookup of its own, so this searches the content view.
	 */
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}
}
