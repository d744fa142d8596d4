/*
 * Snaps the carousel after a user scroll: when a drag or fling has ended and the list goes idle,
 * it smooth-scrolls by the layout manager's centre offset along its orientation.
 */
package dy.view.carouselManageLayout;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动停下时，把离中间最近的选项滚到正中
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * Cleared by a drag or settle, and only an idle that follows a cleared flag triggers one
	 * re-centring.
	 */
	private boolean autoSet = true;

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (!(layoutManager instanceof CarouselLayoutManager)) {
			autoSet = true;
			return;
		}
		CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) layoutManager;
		if (!autoSet && newState == RecyclerView.SCROLL_STATE_IDLE) {
			int scrollNeeded = carouselLayoutManager.getOffsetCenterView();
			if (carouselLayoutManager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
				recyclerView.smoothScrollBy(scrollNeeded, 0);
			} else {
				recyclerView.smoothScrollBy(0, scrollNeeded);
			}
			autoSet = true;
		}
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
			autoSet = false;
		}
	}
}
