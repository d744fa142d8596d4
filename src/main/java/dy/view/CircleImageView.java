/*
 * Subclass of the hdodenhof CircleImageView library view that only forwards the three standard
 * view constructors, so layouts can use it under this package name.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，圆形裁剪和边框由de.hdodenhof的CircleImageView绘制
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
