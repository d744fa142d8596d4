/*
 * Callback for a navigation bar's left, right and second-right clicks.
 */
package com.peldavik.base.ui.view.navigation;

public interface NavigationListener {
	void onLeftClick();

	void onRightClick();

	void onRightSecondClick();
}
