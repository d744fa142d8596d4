/*
 * Frame holding one centred icon whose selected state shows whether the tab is active or has a
 * chosen item. setSelected and setHasSelectedItem together keep the icon selected while either
 * condition is true. reset clears the chosen-item flag and the icon.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MenuIconTab extends FrameLayout{
    private ImageView icon;
    /**
     * Set through setHasSelectedItem; while true, the icon stays lit even after the tab itself is
     * deselected.
     */
    boolean hasSelectedItem = false;

    public MenuIconTab(Context context, @DrawableRes int icon) {
        super(context);
        initIcon(icon);
    }

    private void initIcon(int res) {
        icon = new ImageView(getContext());
        icon.setImageResource(res);

        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        icon.setLayoutParams(params);
        addView(icon);
    }

    public void reset() {
        hasSelectedItem = false;
        // Only the icon is cleared; the frame's own selected state is left unchanged.
        icon.setSelected(false);
    }

    @Override
    public void setSelected(boolean active) {
        super.setSelected(active);
        if (active) {
            icon.setSelected(true);
        } else if (hasSelectedItem) {
            icon.setSelected(true);
        } else {
            icon.setSelected(false);
        }
    }

    public void setHasSelectedItem(boolean hasSelectedItem) {
        this.hasSelectedItem = hasSelectedItem;
        if (hasSelectedItem) {
            icon.setSelected(true);
        } else {
            // With no chosen item, the icon follows the tab's own selected state.
            icon.setSelected(isSelected());
        }
    }
}
