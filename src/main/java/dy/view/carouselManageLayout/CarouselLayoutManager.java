/*
 * Lays out RecyclerView items on a line around the container centre, driven by a single pixel
 * scroll offset; item i is centred when scrollOffset equals i times the item size.
 * onLayoutChildren measures the first item once to get that size and applies any pending position.
 * Scroll calls move the offset and, without circleLayout, clamp it. Both paths end in fillData,
 * which rebuilds the visible children and reports the centre item. Smooth scrolling reuses the
 * same geometry through getOffsetForView.
 */
package dy.view.carouselManageLayout;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 旋转木马布局：一个选项在中间，两边各显示maxVisibleItems个。
 * Items all take the size of the first one and sit one item size apart along the orientation;
 * scrolling moves them through the centre. With circleLayout the list wraps around. A
 * PostLayoutListener (e.g. CarouselZoomPostLayoutListener) can scale each item by its distance
 * from the centre, and OnCenterItemSelectionListeners hear when another item reaches the centre.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager
		implements RecyclerView.SmoothScroller.ScrollVectorProvider {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnCenterItemSelectionListener {
		void onCenterItemChanged(int adapterPosition);
	}

	public interface PostLayoutListener {
		/**
		 * @param itemPositionToCenterDiff how many item sizes the child is from the centre, negative
		 *                                 before it
		 */
		void transformChild(View child, float itemPositionToCenterDiff, int orientation);
	}

	private final int orientation;
	private final boolean circleLayout;
	/**
	 * Taken from the first adapter item and used for every item. A value of 0 means not measured
	 * yet, which blocks scrolling.
	 */
	private int itemWidth;
	private int itemHeight;
	/**
	 * Scroll position in pixels; item i is centred at i * item size.
	 */
	private int scrollOffset;
	private int maxVisibleItems = 2;
	/**
	 * Set by scrollToPosition and consumed by the next onLayoutChildren.
	 */
	private int pendingPosition = RecyclerView.NO_POSITION;
	/**
	 * The last position reported to listeners. It is NO_POSITION before the first layout and while
	 * the adapter is empty.
	 */
	private int centerItemPosition = RecyclerView.NO_POSITION;
	private PostLayoutListener postLayoutListener;
	private final List<OnCenterItemSelectionListener> onCenterItemSelectionListeners = new ArrayList<>();

	/**
	 * @param orientation  HORIZONTAL (0) or VERTICAL (1)
	 * @param circleLayout whether the last item is followed by the first again
	 */
	public CarouselLayoutManager(int orientation, boolean circleLayout) {
		this.orientation = orientation;
		this.circleLayout = circleLayout;
	}

	public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
		this.postLayoutListener = postLayoutListener;
		requestLayout();
	}

	/**
	 * How many items show on each side of the centre one.
	 */
	public void setMaxVisibleItems(int maxVisibleItems) {
		this.maxVisibleItems = Math.max(0, maxVisibleItems);
		requestLayout();
	}

	public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
		onCenterItemSelectionListeners.add(listener);
	}

	public int getOrientation() {
		return orientation;
	}

	public int getCenterItemPosition() {
		return centerItemPosition;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean canScrollHorizontally() {
		// No children means no layout has run yet and the item size may be unknown, so scrolling
		// is refused until then.
		return getChildCount() != 0 && orientation == HORIZONTAL;
	}

	@Override
	public boolean canScrollVertically() {
		return getChildCount() != 0 && orientation == VERTICAL;
	}

	private int itemSize() {
		return orientation == VERTICAL ? itemHeight : itemWidth;
	}

	/**
	 * The offset that centres the last item. For example, 5 items of 100 px give 400, and an empty
	 * adapter gives 0.
	 */
	private int maxScrollOffset() {
		return Math.max(0, getItemCount() - 1) * itemSize();
	}

	@Override
	public void scrollToPosition(int position) {
		pendingPosition = position;
		requestLayout();
	}

	@Override
	public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
		// Clears the measured size so the next layout measures the new adapter's first item.
		// Clearing the centre position makes listeners hear the next centre item even if its
		// position is the same.
		removeAllViews();
		itemWidth = 0;
		itemHeight = 0;
		scrollOffset = 0;
		centerItemPosition = RecyclerView.NO_POSITION;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// With no items, all views are recycled and listeners hear NO_POSITION, once only, because
		// selectCenterItem reports only changes.
		if (state.getItemCount() == 0) {
			removeAndRecycleAllViews(recycler);
			selectCenterItem(RecyclerView.NO_POSITION);
			return;
		}
		// Only the first item is measured, once; every other item is laid out at this size
		// whatever its own.
		if (itemSize() == 0) {
			View view = recycler.getViewForPosition(0);
			addView(view);
			measureChildWithMargins(view, 0, 0);
			itemWidth = getDecoratedMeasuredWidth(view);
			itemHeight = getDecoratedMeasuredHeight(view);
			removeAndRecycleView(view, recycler);
		}
		if (pendingPosition != RecyclerView.NO_POSITION) {
			// A pending position past the end snaps to the last item. For example, 9 with 5 items
			// and size 100 gives offset 400.
			scrollOffset = Math.min(pendingPosition, state.getItemCount() - 1) * itemSize();
			pendingPosition = RecyclerView.NO_POSITION;
		} else if (!circleLayout) {
			// Keeps an offset from an earlier, longer list inside the new range. The circular
			// layout needs no clamp because fillData wraps positions.
			scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset()));
		}
		fillData(recycler, state.getItemCount());
	}

	private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (getChildCount() == 0 || delta == 0 || itemSize() == 0) {
			return 0;
		}
		int newOffset = scrollOffset + delta;
		if (!circleLayout) {
			newOffset = Math.max(0, Math.min(newOffset, maxScrollOffset()));
		}
		// Returns the amount actually moved, so at an end the RecyclerView sees less consumed than
		// it asked for. For example, offset 380, max 400 and delta 50 move only 20.
		int consumed = newOffset - scrollOffset;
		scrollOffset = newOffset;
		fillData(recycler, state.getItemCount());
		return consumed;
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
	}

	private static int mod(int value, int count) {
		// Java's % keeps the sign of the dividend, so the count is added back to wrap negatives:
		// mod(-1, 3) is 2.
		return ((value % count) + count) % count;
	}

	/**
	 * Lays out the centre item and its neighbours, nearest first, each adapter item once.
	 */
	private void fillData(RecyclerView.Recycler recycler, int itemCount) {
		// All children are scrapped first and picked back up by getViewForPosition below; any left
		// over are recycled after the loop.
		detachAndScrapAttachedViews(recycler);
		int size = itemSize();
		float currentPosition = (float) scrollOffset / size;
		// This is the item nearest the offset. For example, offset 150 and size 100 give position
		// 1.5 and centre 2, since round goes up on .5.
		int centre = Math.round(currentPosition);
		int centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		List<Integer> laidOut = new ArrayList<>();
		for (int step = 0; step <= maxVisibleItems * 2; step++) {
			// Steps alternate around the centre (0, -1, +1, -2, +2 and so on), so 2 *
			// maxVisibleItems + 1 slots are tried, nearest first.
			int layoutIndex = centre + (step % 2 == 0 ? step / 2 : -(step + 1) / 2);
			int adapterPosition = circleLayout ? mod(layoutIndex, itemCount) : layoutIndex;
			// Without circleLayout, slots off either end are skipped. With it, a short list wraps
			// onto items already placed, which this check also skips. For example, 3 items with
			// centre 0 and maxVisibleItems 2 give 0, 2, 1 and drop the repeats.
			if (adapterPosition < 0 || adapterPosition >= itemCount || laidOut.contains(adapterPosition)) {
				continue;
			}
			laidOut.add(adapterPosition);
			// Signed distance in item sizes from the exact scroll position. For offset 150 and
			// size 100, the item at index 2 gets 0.5 and is shifted half an item right or down.
			float diff = layoutIndex - currentPosition;
			View view = recycler.getViewForPosition(adapterPosition);
			addView(view);
			measureChildWithMargins(view, 0, 0);
			int left = centreX - itemWidth / 2;
			int top = centreY - itemHeight / 2;
			if (orientation == VERTICAL) {
				top += Math.round(diff * itemHeight);
			} else {
				left += Math.round(diff * itemWidth);
			}
			layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
			// The listener sees each child after layout, with the same diff, so it can scale the
			// child by its distance from the centre.
			if (postLayoutListener != null) {
				postLayoutListener.transformChild(view, diff, orientation);
			}
		}
		// Iterates over a copy because recycling a scrapped view removes it from the scrap list.
		for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
			recycler.recycleView(holder.itemView);
		}
		// In circle mode the centre index may be negative or past the end, so it is wrapped before
		// reporting. Non-circle offsets are clamped, so their centre is already in range.
		selectCenterItem(circleLayout ? mod(centre, itemCount) : centre);
	}

	private void selectCenterItem(int position) {
		// Listeners are called only when the centre item changes, not on every scroll frame.
		if (position != centerItemPosition) {
			centerItemPosition = position;
			for (OnCenterItemSelectionListener listener : onCenterItemSelectionListeners) {
				listener.onCenterItemChanged(position);
			}
		}
	}

	/**
	 * Pixels to scroll so that the item nearest the centre sits exactly in it.
	 */
	public int getOffsetCenterView() {
		int size = itemSize();
		if (size == 0) {
			return 0;
		}
		// Distance from the offset to the nearest centred offset. For example, offset 230 and size
		// 100 give 200 - 230 = -30, and 270 gives 300 - 270 = 30.
		return Math.round((float) scrollOffset / size) * size - scrollOffset;
	}

	/**
	 * Pixels to scroll so that the given child sits in the centre.
	 */
	int getOffsetForView(View view) {
		if (orientation == VERTICAL) {
			int centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
			// Positive when the child's centre is below or to the right of the container's centre,
			// which is how far the scroll offset must grow to centre it.
			return getDecoratedTop(view) + itemHeight / 2 - centreY;
		}
		int centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		return getDecoratedLeft(view) + itemWidth / 2 - centreX;
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		if (getChildCount() == 0 || itemSize() == 0) {
			return null;
		}
		// Only the sign matters: 1 when the target lies past the current offset, -1 when it lies
		// before it, and 0 when it is there. The smooth scroller moves in that direction until the
		// target view is attached.
		float direction = Math.signum(targetPosition * itemSize() - scrollOffset);
		return orientation == VERTICAL ? new PointF(0, direction) : new PointF(direction, 0);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			public int calculateDyToMakeVisible(View view, int snapPreference) {
				// LinearSmoothScroller scrolls by the negation of this value, so returning the
				// negated offset scrolls exactly far enough to centre the target, whatever
				// snapPreference is.
				return canScrollVertically() ? -getOffsetForView(view) : 0;
			}

			@Override
			public int calculateDxToMakeVisible(View view, int snapPreference) {
				return canScrollHorizontally() ? -getOffsetForView(view) : 0;
			}
		};
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
