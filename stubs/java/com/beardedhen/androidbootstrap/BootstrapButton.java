/* Stand-in for Android-Bootstrap 1.x's com.beardedhen.androidbootstrap.BootstrapButton (the served 2.x has another
 * API): a Button whose colours follow its Bootstrap type ("default", "primary", "success", "info", "warning",
 * "danger", "inverse"), darker when pressed and faded when disabled; bb_type, bb_size and bb_roundedCorners are read
 * from XML. */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.zenroro.xiaomei.R;

public class BootstrapButton extends Button {
    private boolean roundedCorners;

    public BootstrapButton(Context context) {
        this(context, null);
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        String type = null;
        String size = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BootstrapButton);
            type = a.getString(R.styleable.BootstrapButton_bb_type);
            size = a.getString(R.styleable.BootstrapButton_bb_size);
            roundedCorners = a.getBoolean(R.styleable.BootstrapButton_bb_roundedCorners, false);
            a.recycle();
        }
        setAllCaps(false);
        if (size != null) {
            setBootstrapSize(size);
        }
        setBootstrapType(type);
    }

    /** Colours the button after a Bootstrap type; an unknown type looks like "default". */
    public void setBootstrapType(String type) {
        // normal fill, pressed fill, border, text
        int[] c;
        if ("primary".equals(type)) {
            c = new int[] {0xFF428BCA, 0xFF3071A9, 0xFF357EBD, 0xFFFFFFFF};
        } else if ("success".equals(type)) {
            c = new int[] {0xFF5CB85C, 0xFF449D44, 0xFF4CAE4C, 0xFFFFFFFF};
        } else if ("info".equals(type)) {
            c = new int[] {0xFF5BC0DE, 0xFF31B0D5, 0xFF46B8DA, 0xFFFFFFFF};
        } else if ("warning".equals(type)) {
            c = new int[] {0xFFF0AD4E, 0xFFEC971F, 0xFFEEA236, 0xFFFFFFFF};
        } else if ("danger".equals(type)) {
            c = new int[] {0xFFD9534F, 0xFFC9302C, 0xFFD43F3A, 0xFFFFFFFF};
        } else if ("inverse".equals(type)) {
            c = new int[] {0xFF222222, 0xFF080808, 0xFF080808, 0xFFFFFFFF};
        } else {
            c = new int[] {0xFFFFFFFF, 0xFFE6E6E6, 0xFFCCCCCC, 0xFF333333};
        }
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] {-android.R.attr.state_enabled}, shape(0xFFE0E0E0, 0xFFD0D0D0));
        bg.addState(new int[] {android.R.attr.state_pressed}, shape(c[1], c[2]));
        bg.addState(new int[0], shape(c[0], c[2]));
        setBackground(bg);
        setTextColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, new int[0]},
                new int[] {0xFF999999, c[3]}));
    }

    private void setBootstrapSize(String size) {
        float sp;
        int padV;
        int padH;
        if ("xsmall".equals(size)) {
            sp = 11;
            padV = 2;
            padH = 6;
        } else if ("small".equals(size)) {
            sp = 12;
            padV = 5;
            padH = 10;
        } else if ("large".equals(size)) {
            sp = 18;
            padV = 10;
            padH = 16;
        } else {
            sp = 14;
            padV = 6;
            padH = 12;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        float d = getResources().getDisplayMetrics().density;
        setPadding((int) (padH * d), (int) (padV * d), (int) (padH * d), (int) (padV * d));
    }

    private GradientDrawable shape(int fill, int border) {
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable g = new GradientDrawable();
        g.setColor(fill);
        g.setStroke(Math.max(1, (int) d), border);
        g.setCornerRadius((roundedCorners ? 6 : 2) * d);
        return g;
    }
}
