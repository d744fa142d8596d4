package dy.view.carouselManageLayout;

import android.view.View;

/**
 * 缩放效果：中间的选项原大，越远越小，并向中间靠拢，不留空隙
 */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

	@Override
	public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
		float distance = Math.abs(itemPositionToCenterDiff);
		// Scale drops 0.25 per item step and never goes below half size: a diff of 0 gives 1, a
		// diff of 1 gives 0.75, and a diff of 2 or more gives 0.5.
		float scale = Math.max(0.5f, 1f - 0.25f * distance);
		child.setScaleX(scale);
		child.setScaleY(scale);
		// A smaller item leaves half its lost size on each side; move it in by that much per step.
		float shift = -Math.signum(itemPositionToCenterDiff) * distance * (1f - scale) / 2f;
		if (orientation == CarouselLayoutManager.VERTICAL) {
			child.setTranslationY(shift * child.getHeight());
			child.setTranslationX(0);
		} else {
			child.setTranslationX(shift * child.getWidth());
			child.setTranslationY(0);
		}
	}
}
