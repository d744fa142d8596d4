/*
 * Listener for confirming two-column multi-select results, one per column.
 */
package com.peldavik.base.ui.view.menu;

public interface DoubleColumnMultipleSelectListener extends MenuListener {
    public void onSelect(MultipleSelectResult first, MultipleSelectResult second, String name);
}
