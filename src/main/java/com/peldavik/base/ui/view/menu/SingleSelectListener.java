/*
 * Callback through which single-select popups report the chosen item.
 */
package com.peldavik.base.ui.view.menu;

/**
 * SingleSelectMenuView 点击后的返回
 *
 */

public    interface SingleSelectListener extends MenuListener {

    void onSelected(SelectResult selectResult);
}
