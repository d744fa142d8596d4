package com.peldavik.base.ui.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用assets字体的TextView
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        initFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    private void initFont(Context context) {
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context, FontCache.TEXT_FONT));
        }
    }
}
