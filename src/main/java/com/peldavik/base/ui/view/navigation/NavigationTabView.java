/*
 * Draws a horizontal row of text tabs above a thin green underline that follows the selected tab.
 * setTabItems rebuilds the row and, once the first tab has been laid out, sizes the underline to
 * match it. Tapping another tab recolours the old and new tabs, slides and resizes the underline
 * over 300 ms, and then notifies the registered listener. selectedIndex links clicks, colours and
 * the animation, and counts child positions in tabContainer, which match positions in the list
 * given to setTabItems.
 */
package com.peldavik.base.ui.view.navigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.MobileUtil;

import java.util.List;

public class NavigationTabView extends LinearLayout {
    LinearLayout tabContainer;
    private List<TabItem> tabItems;
    private View indicator;
    /**
     * Position of the highlighted tab in tabContainer; setTabItems resets it to 0.
     */
    private int selectedIndex;
    private OnTabClickListener onTabClickListener;

    public NavigationTabView(Context context) {
        this(context, null);
    }

    public NavigationTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Children are stacked vertically: the tab row first, then the indicator beneath it.
     */
    private void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);

        tabContainer = new LinearLayout(getContext());
        // Zero height with weight 1 lets the row take all the vertical space left after the 1 dp
        // indicator.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        params.weight = 1;
        tabContainer.setLayoutParams(params);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer);

        indicator = new View(getContext());
        // Starts 30 dp wide by 1 dp tall, until the first tab's measured width replaces the width.
        indicator.setLayoutParams(new ViewGroup.LayoutParams(MobileUtil.dpToPx(getContext(), 30), MobileUtil.dpToPx(getContext(), 1)));
        indicator.setBackgroundColor(getResources().getColor(R.color.theme_green));
        addView(indicator);

        Log.d("NavigationTabView", "init: ");
    }

    /**
     * Replaces all tabs and moves the selection back to tab 0, leaving the text colours as they
     * were; every tab starts in the normal colour.
     */
    public void setTabItems(List<TabItem> tabs) {
        this.tabItems = tabs;
        selectedIndex = 0;
        tabContainer.removeAllViews();
        for (int i = 0, size = tabs.size(); i < size; i++) {
            TabItem tabItem = tabs.get(i);
            final TextView tabView = createTabView(tabItem, i);
            if (i == 0) {
                // Posting defers the sizing until after layout, when getMeasuredWidth returns the
                // real width instead of 0.
                tabView.post(() -> {
                    updateIndicator(tabView);
                });
            }
            tabContainer.addView(tabView);
        }
    }

    private void updateIndicator(TextView tabView) {
        int width = tabView.getMeasuredWidth();
        setIndicatorWidth(width);
    }

    /**
     * The 12 dp x offset equals the tabs' left margin, so the underline lines up under the first
     * tab; this method is only reached for tab 0.
     */
    private void setIndicatorWidth(int width) {
        final ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = width;
        indicator.setX(MobileUtil.dpToPx(getContext(), 12));
        indicator.setLayoutParams(params);
    }

    private TextView createTabView(TabItem tabItem, final int index) {
        Log.d("NavigationTabView", "createTabView: ");
        TextView textView = new FontTextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = MobileUtil.dpToPx(getContext(), 12);
        params.rightMargin = MobileUtil.dpToPx(getContext(), 12);
        textView.setText(tabItem.getText());
        textView.setTextColor(getResources().getColor(R.color.normal_font));
        textView.setLayoutParams(params);
        // The index is captured per tab, so it must stay equal to the view's position in
        // tabContainer.
        textView.setOnClickListener(view -> onTabItemClicked(tabItem, index, view));
        return textView;
    }

    private void onTabItemClicked(TabItem tabItem, int index, View view) {
        selectTab(view, tabItem, index);
    }

    private void selectTab(View tabView, TabItem tabItem, int index) {
        // Re-tapping the selected tab does nothing, and the listener is not notified.
        if (index == selectedIndex) {
            return;
        }
        TextView textView = (TextView) tabContainer.getChildAt(selectedIndex);
        textView.setTextColor(getResources().getColor(R.color.normal_font));

        TextView clickedView = (TextView) tabContainer.getChildAt(index);
        clickedView.setTextColor(getResources().getColor(R.color.theme_green));
        // This must run before selectedIndex changes, because the old index supplies the
        // animation's start position and width.
        animateIndicator(selectedIndex, index);
        selectedIndex = index;

        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(tabItem);
        }
    }

    /**
     * Reads the current positions and widths of both tabs, then animates a 0..1 fraction that
     * onIndicatorAnimationUpdate maps onto the underline's width and x.
     */
    private void animateIndicator(int oldIndex, int newIndex) {
        final View lastView = tabContainer.getChildAt(oldIndex);
        final float startX = lastView.getX();
        final int startWidth = lastView.getWidth();

        final View currView = tabContainer.getChildAt(newIndex);
        final float endX = currView.getX();
        final int endWidth = currView.getWidth();

        // Decelerate interpolation makes the underline move quickly at first and then settle
        // slowly.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setTarget(indicator);
        animator.addUpdateListener(animation -> {
            onIndicatorAnimationUpdate(startWidth, endWidth, startX, endX, animation);
        });
        animator.start();
    }

    /**
     * For example, moving from a 100 px tab at x 36 to a 60 px tab at x 160, a fraction of 0.5
     * gives width 80 and x 98.
     */
    private void onIndicatorAnimationUpdate(int startWidth, int endWidth, float startX, float endX, ValueAnimator animation) {
        final float progress = (float) animation.getAnimatedValue();
        final LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
        layoutParams.width = interpolateInt(progress, startWidth, endWidth);
        indicator.setLayoutParams(layoutParams);

        final float x = interpolateFloat(progress, startX, endX);
        indicator.setX(x);
    }


    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(TabItem item);
    }

    private float interpolateFloat(float progress, float startX, float endX) {
        return startX + (endX - startX) * progress;
    }

    private int interpolateInt(float progress, int startWidth, int endWidth) {
        // The cast truncates toward zero, so a width of 80.7 becomes 80.
        return (int) (startWidth + (endWidth - startWidth) * progress);
    }

}
