/* Stand-in for Android-Bootstrap 1.x's com.beardedhen.androidbootstrap.BootstrapEditText (the served 2.x has another
 * API): an EditText in a bordered box whose border turns blue when focused and whose fill greys when disabled;
 * be_roundedCorners is read from XML. */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenroro.xiaomei.R;

public class BootstrapEditText extends EditText {

    public BootstrapEditText(Context context) {
        this(context, null);
    }

    public BootstrapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean rounded = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BootstrapEditText);
            rounded = a.getBoolean(R.styleable.BootstrapEditText_be_roundedCorners, false);
            a.recycle();
        }
        float d = getResources().getDisplayMetrics().density;
        float radius = (rounded ? 6 : 2) * d;
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] {-android.R.attr.state_enabled}, box(0xFFEEEEEE, 0xFFCCCCCC, radius, d));
        bg.addState(new int[] {android.R.attr.state_focused}, box(0xFFFFFFFF, 0xFF66AFE9, radius, d));
        bg.addState(new int[0], box(0xFFFFFFFF, 0xFFCCCCCC, radius, d));
        setBackground(bg);
        int pad = (int) (8 * d);
        setPadding(pad, pad, pad, pad);
    }

    private static GradientDrawable box(int fill, int border, float radius, float d) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(fill);
        g.setStroke(Math.max(1, (int) d), border);
        g.setCornerRadius(radius);
        return g;
    }
}
