/*
 * Search-specific navigation callbacks for an edit tap and for clearing.
 */
package com.peldavik.base.ui.view.navigation;

public interface SearchNavigationListener extends NavigationListener {

    void onEditClick();

    void onClean();
}
