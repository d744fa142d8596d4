/*
 * Subclass of the photoview library's PhotoView that adds nothing. Its three constructors only
 * forward, so it can be created in code or inflated from layouts with or without a style.
 */
package dy.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可双指缩放、双击放大的图片控件（photoview库的PhotoView），点击回调可用dy.photoview.PhotoViewAttacher的类型
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
