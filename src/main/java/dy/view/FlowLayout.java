/*
 * Lays out children left to right and wraps to a new line when the next one won't fit inside the
 * padding. onMeasure sums line widths and heights to size the view. onLayout repeats the same wrap
 * rule on the final width, records each line's children and height in lineViews and lineHeights,
 * and then places them. Both passes add fixed spacing: 20 pixels after each child horizontally and
 * 15 pixels to each child's height.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }
    /**
     * Rebuilt on every onLayout call; entry i of lineHeights is the height of the children in
     * entry i of lineViews.
     */
    private List<List<View>> lineViews = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width_Size = MeasureSpec.getSize(widthMeasureSpec);
        int width_Mode = MeasureSpec.getMode(widthMeasureSpec);
        int height_Size = MeasureSpec.getSize(heightMeasureSpec);
        int height_Mode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + 10 + 5;
            // lineWidth already includes the 20-pixel spacing of earlier children. With 300 pixels
            // free and three 100-pixel children without margins: 0+100 fits (lineWidth 120),
            // 120+100 fits (240), and 240+100 exceeds 300, so the third child starts a new line
            // with lineWidth 120 and width becomes 240.
            if (lineWidth + childWidth > width_Size - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth + 10 + 10;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth + 10 + 10;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last line is never closed by a wrap, so it is folded in here; with no children
            // the loop doesn't run, and width and height stay 0 before padding.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // An EXACTLY spec wins outright; otherwise padding is added to the content size.
        if (width_Mode != MeasureSpec.EXACTLY) {
            width = width + getPaddingLeft() + getPaddingRight();
        } else {
            width=width_Size;
        }
        if (height_Mode == MeasureSpec.EXACTLY) {
            height = height_Size;
        } else {
            height += getPaddingBottom() + getPaddingTop();
        }
        setMeasuredDimension(width,height);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first so lines from an earlier pass don't remain.
        lineViews.clear();
        lineHeights.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight =0;

        List<View> viewList = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // Same wrap test as onMeasure, but against the actual width, and with margins added
            // here because childWidth excludes them.
            if (lineWidth + childWidth + lp.leftMargin + lp.rightMargin> width - getPaddingLeft() - getPaddingRight()) {
                lineHeights.add(lineHeight);
                lineViews.add(viewList);
                viewList = new ArrayList<>();
                lineHeight =  childHeight + lp.topMargin + lp.bottomMargin + 10 + 5;
                lineWidth = 0;
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin + 10+10;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin + 10+5);
            viewList.add(childView);
        }
        // The line still open when the loop ends is stored here.
        lineViews.add(viewList);
        lineHeights.add(lineHeight);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineSize = lineViews.size();
        for (int i = 0; i < lineSize; i++) {
            List<View> viewList1 = lineViews.get(i);
            int linHeight = lineHeights.get(i);
            for (int j = 0; j < viewList1.size(); j++) {
                View childView = viewList1.get(j);
                // GONE children are not placed and don't advance left, even though the grouping
                // above counted their width.
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int num = childView.getMeasuredWidth();
                // Margins offset the child within its slot; the child keeps its measured size.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                childView.layout(lc, tc, lc + childView.getMeasuredWidth(), tc + childView.getMeasuredHeight());
                left += num + lp.leftMargin +10+ lp.rightMargin+10;
            }
            left = getPaddingLeft();
            // Lines stack by their recorded heights, which already include the 15-pixel spacing.
            top += linHeight;
        }
    }
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
