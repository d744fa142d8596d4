/*
 * Callback for a range edit, receiving the minimum and maximum as strings or a cancel notice.
 */
package com.peldavik.base.ui.view.menu;

public interface IRangeEditListener {
    void editFine(String minValue, String maxValue);

    void editCancel();
}
