/*
 * Menu listener whose single callback delivers a MultipleSelectResult to the implementer.
 */
package com.peldavik.base.ui.view.menu;

public interface MultipleSelectListener extends MenuListener{
    void onSelected(MultipleSelectResult selectResult);
}
