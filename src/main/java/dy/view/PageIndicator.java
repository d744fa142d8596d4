package dy.view;

import android.support.v4.view.ViewPager;

/**
 * Page indicator driven by a ViewPager, receiving its page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    /**
     * Call when the pager's adapter changes so the indicator redraws its pages.
     */
    void notifyDataSetChanged();
    
    /**
     * Bind view pager.
     * 
     * @param view view pager.
     */
    void setViewPager(ViewPager view);
    
    /**
     * Bind view pager and set the histroy position.
     * 
     * @param view view pager.
     * @param initialPosition init position.
     */
    void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * Set current position.
     * 
     * @param item item position.
     */
    void setCurrentItem(int item);
    
    /**
     * Set OnPageChangeListener.
     * 
     * @param listener listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
