/*
 * Listener for confirming two-column single-select results, one per column.
 */
package com.peldavik.base.ui.view.menu;

public interface DoubleColumnSingleSelectListener extends MenuListener {
    void onSelect(SelectResult first, SelectResult second, String name);
}
