/*
 * Builds three equal-width wheels in a horizontal LinearLayout and keeps them in step. In linked
 * mode, selection listeners on the first two wheels refill the wheels to their right from the
 * nested lists stored by setPicker. Unlinked setPicker data and setNPicker leave the wheels
 * independent. The child helper turns any missing level or out-of-range index into an empty list,
 * so a bad index gives an empty wheel rather than an exception. setPicker or setNPicker should run
 * before setCurrentItems, because that method reads the stored lists.
 */
package com.peldavik.base.ui.view.pickerview.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.peldavik.base.ui.view.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The three wheels of an options picker, side by side in the given LinearLayout. With linked
 * data (setPicker) the second wheel shows the list that belongs to the first wheel's item and the
 * third the list of the first two; with setNPicker each wheel keeps its own list. A wheel without
 * data is hidden.
 */
public class WheelOptions<T> {

    /**
     * Left to right. addWheel gives each one width 0 and weight 1, so the three share the row
     * equally.
     */
    private final WheelView wv_option1;
    private final WheelView wv_option2;
    private final WheelView wv_option3;

    /**
     * These are read again on every selection change. setNPicker sets them to null, which makes
     * updateSecond and updateThird return at once.
     */
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    /**
     * Fixed at construction. When false, setPicker fills the later wheels once from index 0 and
     * attaches no listeners.
     */
    private final boolean linkage;

    public WheelOptions(View view, boolean linkage) {
        this.linkage = linkage;
        // The view must be a LinearLayout; any other view throws ClassCastException here.
        LinearLayout container = (LinearLayout) view;
        container.setOrientation(LinearLayout.HORIZONTAL);
        wv_option1 = addWheel(container);
        wv_option2 = addWheel(container);
        wv_option3 = addWheel(container);
    }

    private WheelView addWheel(LinearLayout container) {
        WheelView wheelView = new WheelView(container.getContext());
        container.addView(wheelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheelView;
    }

    /**
     * Linked data: options2Items.get(i) belongs to the first wheel's item i, and
     * options3Items.get(i).get(j) to items i and j of the first two wheels.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;

        wv_option1.setItems(options1Items);
        wv_option1.setCurrentItem(0);
        // Visibility depends on null, not on size, so an empty list keeps its wheel visible but
        // blank.
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (!linkage) {
            // Shows options2Items.get(0) and options3Items.get(0).get(0) for good. A null or
            // missing level gives an empty wheel through child.
            wv_option2.setItems(child(options2Items, 0));
            wv_option3.setItems(child(child(options3Items, 0), 0));
            return;
        }
        // The initial fill uses item 0 of the first wheel and item 0 of the second, which also
        // fills the third wheel.
        updateSecond(0, 0);
        wv_option1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Passes the second wheel's current index, so its position is kept where the new
                // list still has it.
                updateSecond(index, wv_option2.getCurrentItem());
            }
        });
        wv_option2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only a change on the second wheel refills the third directly. A change on the
                // first reaches the third through updateSecond.
                updateThird(wv_option1.getCurrentItem(), index, wv_option3.getCurrentItem());
            }
        });
    }

    /**
     * Separate lists, one a wheel, none depending on another.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wv_option1.setItems(options1Items);
        wv_option2.setItems(options2Items);
        wv_option3.setItems(options3Items);
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // Clears listeners left by an earlier linked setPicker, so they no longer refill the
        // wheels.
        wv_option1.setOnItemSelectedListener(null);
        wv_option2.setOnItemSelectedListener(null);
        mOptions2Items = null;
        mOptions3Items = null;
    }

    /**
     * Shows the second wheel's list for first-wheel item option1, keeping option2 when it still
     * exists there (else the last item), then does the same for the third wheel.
     */
    private void updateSecond(int option1, int option2) {
        if (mOptions2Items == null) {
            return;
        }
        wv_option2.setItems(child(mOptions2Items, option1));
        wv_option2.setCurrentItem(option2);
        // Reads back the second wheel's index after setCurrentItem instead of using option2, so
        // the third list matches the item actually shown.
        updateThird(option1, wv_option2.getCurrentItem(), wv_option3.getCurrentItem());
    }

    private void updateThird(int option1, int option2, int option3) {
        if (mOptions3Items == null) {
            return;
        }
        // For example, option1 2 and option2 1 select mOptions3Items.get(2).get(1). If either
        // index is missing, the result is an empty wheel.
        wv_option3.setItems(child(child(mOptions3Items, option1), option2));
        wv_option3.setCurrentItem(option3);
    }

    private static <E> List<E> child(List<List<E>> lists, int index) {
        // For example, with a list of size 3, index 3 or -1 returns a new empty list, and so does
        // a null entry.
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return new ArrayList<>();
        }
        return lists.get(index);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        if (linkage && mOptions2Items != null) {
            // Uses the first wheel's reported index rather than option1, so the nested lookup
            // matches the shown item.
            updateSecond(wv_option1.getCurrentItem(), option2);
            if (mOptions3Items != null) {
                // updateSecond passed the third wheel's old index. This second call applies the
                // requested option3 to the refilled list.
                updateThird(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), option3);
            }
        } else {
            // The unlinked path only moves the wheels and does not change their lists.
            wv_option2.setCurrentItem(option2);
            wv_option3.setCurrentItem(option3);
        }
    }

    /**
     * Always three entries; a hidden wheel reports 0.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getVisibility() == View.VISIBLE ? wv_option2.getCurrentItem() : 0;
        currentItems[2] = wv_option3.getVisibility() == View.VISIBLE ? wv_option3.getCurrentItem() : 0;
        return currentItems;
    }

    public void setTextContentSize(int textSize) {
        wv_option1.setTextSize(textSize);
        wv_option2.setTextSize(textSize);
        wv_option3.setTextSize(textSize);
    }

    /**
     * Each label is {prefix, suffix} or null.
     */
    public void setLabels(String[] label1, String[] label2, String[] label3) {
        setLabel(wv_option1, label1);
        setLabel(wv_option2, label2);
        setLabel(wv_option3, label3);
    }

    private void setLabel(WheelView wheelView, String[] label) {
        if (label == null) {
            wheelView.setLabel(null, null);
        } else {
            // For example, {"No."} gives the prefix "No." with a null suffix, and an empty array
            // gives two nulls.
            wheelView.setLabel(label.length > 0 ? label[0] : null, label.length > 1 ? label[1] : null);
        }
    }

    /**
     * This setter and the ones below apply one value to all three wheels, hidden ones included.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    public void setTypeface(Typeface font) {
        wv_option1.setTypeface(font);
        wv_option2.setTypeface(font);
        wv_option3.setTypeface(font);
    }

    public void setDividerColor(int dividerColor) {
        wv_option1.setDividerColor(dividerColor);
        wv_option2.setDividerColor(dividerColor);
        wv_option3.setDividerColor(dividerColor);
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        wv_option1.setDividerType(dividerType);
        wv_option2.setDividerType(dividerType);
        wv_option3.setDividerType(dividerType);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        wv_option1.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_option2.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_option3.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    public void setTextColorOut(int textColorOut) {
        wv_option1.setTextColorOut(textColorOut);
        wv_option2.setTextColorOut(textColorOut);
        wv_option3.setTextColorOut(textColorOut);
    }

    public void setTextColorCenter(int textColorCenter) {
        wv_option1.setTextColorCenter(textColorCenter);
        wv_option2.setTextColorCenter(textColorCenter);
        wv_option3.setTextColorCenter(textColorCenter);
    }

    public void isCenterLabel(boolean isCenterLabel) {
        wv_option1.isCenterLabel(isCenterLabel);
        wv_option2.isCenterLabel(isCenterLabel);
        wv_option3.isCenterLabel(isCenterLabel);
    }
}
