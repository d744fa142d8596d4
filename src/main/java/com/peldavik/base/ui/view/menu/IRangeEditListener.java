package com.peldavik.base.ui.view.menu;

/**
 * Callback for a range edit that gives two string values on confirm, or a cancel.
 */
public interface IRangeEditListener {
    void editFine(String val1, String val2);

    void editCancel();
}
