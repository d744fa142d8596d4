package com.peldavik.base.ui.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 使用assets字体的EditText
 */
public class FontEditText extends EditText {

    public FontEditText(Context context) {
        super(context);
        initFont(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    private void initFont(Context context) {
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context, FontCache.TEXT_FONT));
        }
    }
}
