/*
 * Lets a dropdown menu view return to its default selection through a single reset call.
 */
package com.peldavik.base.ui.view.menu;

public interface IPopupDownMenuView {
    void reset();
}
