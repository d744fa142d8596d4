/* Stand-in for android-wheel's kankan.wheel.widget.WheelView (not served by any registry): a vertical wheel picker
 * that shows its adapter's items around the current one, scrolls by drag and fling, and tells its change, scroll
 * and click listeners. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Unlike android-wheel's WheelView, a View that draws its items itself, this stub is a ViewGroup
 * that holds the item views as children.
 */
public class WheelView extends ViewGroup {
    /**
     * Fixed at five in this stub; android-wheel also starts at five but lets setVisibleItems
     * change it.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /** Index of the first child view. */
    private int firstIndex;
    private int itemHeight;
    /** Pixels the items are moved down from their rest place while scrolling. */
    private int scrollOffset;
    private boolean scrolling;
    private boolean dragging;
    private float downY;
    private float lastY;
    private int lastFlingY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private final Paint bandPaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                moveItems(y - lastFlingY);
                lastFlingY = y;
                if (!scroller.isFinished()) {
                    postDelayed(this, 16);
                    return;
                }
            }
            finishScrolling();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(Math.max(1, density));
        bandPaint.setColor(0x14000000);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to item index; an index outside the adapter's items is ignored. */
    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored in this stub, which always jumps straight to the item;
        // android-wheel scrolls to it when the flag is true.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /** Shows the items around the current one (one more on each side for scrolling). */
    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        firstIndex = Math.max(0, currentItem - half);
        int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + half);
        for (int i = firstIndex; i <= last; i++) {
            View item = viewAdapter.getItem(i, null, this);
            if (item != null) {
                addView(item);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int innerWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.EXACTLY);
        int maxChildWidth = 0;
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        int width = resolveSize(maxChildWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (b - t) / 2 - itemHeight / 2 + (firstIndex - currentItem) * itemHeight;
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + itemHeight);
            top += itemHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getHeight() / 2 - itemHeight / 2;
        canvas.drawRect(0, top, getWidth(), top + itemHeight, bandPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, scrollOffset);
        super.dispatchDraw(canvas);
        canvas.restore();
        int top = getHeight() / 2 - itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // a touch during a fling stops it and goes on as a drag
                dragging = scrolling;
                removeCallbacks(flingStep);
                scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) {
                    moveItems((int) (event.getY() - lastY));
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    lastFlingY = 0;
                    scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -1000000, 1000000);
                    post(flingStep);
                } else {
                    int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        for (OnWheelClickedListener l : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                            l.onItemClicked(this, index);
                        }
                    }
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    finishScrolling();
                }
                recycleTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleTracker() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Moves the items by delta pixels; the item nearest the middle becomes the current one. */
    private void moveItems(int delta) {
        scrollOffset += delta;
        int steps = Math.round(scrollOffset / (float) itemHeight);
        int index = currentItem - steps;
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            index = Math.max(0, Math.min(count - 1, index));
            steps = currentItem - index;
            scrollOffset = steps * itemHeight;
            scroller.forceFinished(true);
        }
        scrollOffset -= steps * itemHeight;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // This stub snaps straight back onto the current item; android-wheel animates this last
        // stretch when the wheel stops.
        scrollOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }
}
