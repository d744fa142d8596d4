/*
 * Adds no behaviour of its own: each constructor only passes its arguments to SeekBar, so range
 * and stepping are SeekBar's.
 */
package dy.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 分档滑动条：进度只取整数档位（0到max）
 */
public class DiscreteSeekBar extends SeekBar {

	public DiscreteSeekBar(Context context) {
		super(context);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
