/*
 * A view that shows a range editor for a data type and reports to a registered listener.
 */
package com.peldavik.base.ui.view.menu;

public interface IRangeEditView {
    void setRangeEditListener(IRangeEditListener listener);

    void showRangeEditView(int dataType);
}
