package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 播放GIF动画的View，解码由pl.droidsonroids的GifDrawable完成
 */
public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Plays the GIF resource in a loop. Where the gif library's native decoder cannot be loaded
	 * (e.g. on a desktop JVM), the first frame is shown as a still image.
	 */
	public void setGifImage(int resId) {
		try {
			setImageDrawable(new GifDrawable(getResources(), resId));
		} catch (IOException | RuntimeException | LinkageError e) {
			setImageResource(resId);
		}
	}
}
