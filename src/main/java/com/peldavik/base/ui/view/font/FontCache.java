package com.peldavik.base.ui.view.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * assets里的字体只读一次
 */
class FontCache {

    /**
     * 文字字体
     */
    static final String TEXT_FONT = "fonts/text_font.ttf";
    /**
     * 图标字体，图标以字符写在strings里
     */
    static final String ICON_FONT = "fonts/iconfont.ttf";

    private static final Map<String, Typeface> cache = new HashMap<>();

    private FontCache() {
    }

    static synchronized Typeface get(Context context, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
