/*
 * Adds no behavior to View; it only supplies the constructors used from code and from XML
 * inflation.
 */
package com.peldavik.base.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
