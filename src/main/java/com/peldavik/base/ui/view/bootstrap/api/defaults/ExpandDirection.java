/*
 * Maps an integer attribute value to an expand direction: 0 gives UP, and 1 or any other value
 * gives DOWN.
 */
package com.peldavik.base.ui.view.bootstrap.api.defaults;

public enum ExpandDirection {

    UP,
    DOWN;

    public static ExpandDirection fromAttributeValue(int value) {

        switch (value) {

            case 0:
                return ExpandDirection.UP;

            case 1:
                return ExpandDirection.DOWN;

            default:
                return ExpandDirection.DOWN;
        }
    }
}
