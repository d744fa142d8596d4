package com.peldavik.base.ui.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示一列选项，中间两条分隔线之间的一项为选中项。
 * Dragging scrolls the items, a fling keeps them moving, and when the wheel stops it settles on
 * the nearest item and reports that index. A cyclic wheel wraps around its ends.
 */
public class WheelView extends View {

    /**
     * 分隔线：FILL 整行宽，WRAP 只包住文字
     */
    public enum DividerType {
        FILL, WRAP
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<?> items = new ArrayList<>();
    private String labelPrefix;
    private String labelSuffix;
    private boolean centerLabel = true;
    private boolean cyclic;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private int itemHeight;

    /**
     * Scroll position in pixels: item i is centred when totalScrollY == i * itemHeight.
     */
    private int totalScrollY;
    private int selectedIndex;
    private OnItemSelectedListener onItemSelectedListener;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = clamp(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : maxScrollY();
                scroller.fling(0, totalScrollY, 0, (int) -velocityY, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setColor(0xFF2A2A2A);
        paintIndicator.setColor(0xFFD5D5D5);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public List<?> getItems() {
        return items;
    }

    /**
     * Moves to the item at once, clamped to the list; it does not call the listener.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        int size = items.size();
        selectedIndex = size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
        totalScrollY = selectedIndex * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * @param size in sp
     */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = size * getResources().getDisplayMetrics().scaledDensity;
            paintOuterText.setTextSize(px);
            paintCenterText.setTextSize(px);
            measureItemHeight();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            paintOuterText.setTypeface(typeface);
            paintCenterText.setTypeface(typeface);
            measureItemHeight();
        }
    }

    /**
     * The colour setters keep their default for 0.
     */
    public void setTextColorOut(int color) {
        if (color != 0) {
            paintOuterText.setColor(color);
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        if (color != 0) {
            paintCenterText.setColor(color);
            invalidate();
        }
    }

    public void setDividerColor(int color) {
        if (color != 0) {
            paintIndicator.setColor(color);
            invalidate();
        }
    }

    public void setDividerType(DividerType type) {
        if (type != null) {
            this.dividerType = type;
            invalidate();
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            this.lineSpacingMultiplier = Math.max(1.0f, multiplier);
            measureItemHeight();
        }
    }

    /**
     * The label is put before and after each item's text, e.g. "" and "年".
     */
    public void setLabel(String prefix, String suffix) {
        this.labelPrefix = prefix;
        this.labelSuffix = suffix;
        invalidate();
    }

    /**
     * true: only the centred item shows the label.
     */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    private void measureItemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        itemHeight = Math.max(1, (int) ((fm.descent - fm.ascent) * lineSpacingMultiplier));
        totalScrollY = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    private int maxScrollY() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private int clamp(int scrollY) {
        return cyclic ? scrollY : Math.max(0, Math.min(scrollY, maxScrollY()));
    }

    /**
     * Index of position (may lie outside the list); -1 when there is no such item.
     */
    private int itemIndex(int position) {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        if (cyclic) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    private String itemText(int index, boolean centre) {
        String text = String.valueOf(items.get(index));
        if (!centerLabel || centre) {
            text = (labelPrefix == null ? "" : labelPrefix) + text + (labelSuffix == null ? "" : labelSuffix);
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            textWidth = Math.max(textWidth, (int) paintCenterText.measureText(itemText(i, true)));
        }
        int width = resolveSize(textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            totalScrollY = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Scrolls to the nearest item, or, when already there, takes it as the selection.
     */
    private void settle() {
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        int position = Math.round((float) totalScrollY / itemHeight);
        int target = clamp(position * itemHeight);
        if (target != totalScrollY) {
            scroller.startScroll(0, totalScrollY, 0, target - totalScrollY, 200);
            invalidate();
            return;
        }
        int index = itemIndex(target / itemHeight);
        if (cyclic) {
            // Keeps the numbers small after many turns.
            totalScrollY = index * itemHeight;
        }
        if (index >= 0 && index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && selectedIndex < items.size()) {
            float half = paintCenterText.measureText(itemText(selectedIndex, true)) / 2f + itemHeight / 4f;
            left = getWidth() / 2f - half;
            right = getWidth() / 2f + half;
        }
        canvas.drawLine(left, top, right, top, paintIndicator);
        canvas.drawLine(left, bottom, right, bottom, paintIndicator);

        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = (int) Math.floor((float) totalScrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int position = first; position <= first + VISIBLE_ITEMS + 2; position++) {
            int index = itemIndex(position);
            if (index < 0) {
                continue;
            }
            float y = centerY + position * itemHeight - totalScrollY;
            boolean centre = Math.abs(y - centerY) < itemHeight / 2f;
            canvas.drawText(itemText(index, centre), getWidth() / 2f, y + baselineShift,
                    centre ? paintCenterText : paintOuterText);
        }
    }
}
