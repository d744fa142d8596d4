package com.peldavik.base.ui.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图标字体的TextView，文字是图标字符
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        initFont(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    private void initFont(Context context) {
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context, FontCache.ICON_FONT));
        }
    }
}
