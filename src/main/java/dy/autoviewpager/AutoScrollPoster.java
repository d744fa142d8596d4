/*
 * Each page is a new ImageView, center-cropped and sized to fill the container. It is added to the
 * container and returned as the page object, and ImageLoader loads the URL from getItem(position)
 * into it.
 */
package dy.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自动翻页的海报（横幅）：每页一张图片，数据为图片地址
 */
public class AutoScrollPoster extends AutoScrollableView<String> {

	public AutoScrollPoster(Context context) {
		super(context);
	}

	public AutoScrollPoster(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(getItem(position), imageView);
		return imageView;
	}
}
