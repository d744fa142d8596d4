/*
 * Empty interface with no methods.
 */
package com.peldavik.base.ui.view.menu;

public interface MenuListener {
}
