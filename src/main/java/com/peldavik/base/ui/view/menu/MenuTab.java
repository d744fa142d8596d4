/*
 * Horizontal tab showing a single-line label followed by an icon, both centred. The label colour
 * comes from a colour state list, so it follows the view's state. XML attributes can set the
 * label's text, size and icon, and setters can change them later. setDefaultText stores the text
 * that reset puts back.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.MobileUtil;

public class MenuTab extends LinearLayout {

    private FontTextView textView;
    private ImageView iconView;
    private String defaultText;

    public MenuTab(Context context) {
        this(context, null);
    }

    public MenuTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(@Nullable AttributeSet attrs) {

        textView = new FontTextView(getContext());
        // Single line with an end ellipsis, so a long label is cut short instead of wrapping onto
        // more lines.
        textView.setSingleLine();
        int padding = MobileUtil.dpToPx(getContext(), 5);
        textView.setPadding(padding, 0,0,0);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // After each layout pass, the label's left edge is moved back to 0 if it was
                // placed at a negative x; the log line records the tab's width.
                if (left<0){
                    v.setLeft(0);
                }

                Log.d("MenuTab", "onLayoutChange: "+getWidth());

            }
        });


        iconView = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Leaves a 7 dp gap between the label and the icon.
        iconParams.leftMargin = MobileUtil.dpToPx(getContext(),7);
        iconView.setLayoutParams(iconParams);
        // The text colour follows the view's state through this colour state list;
        // setTextColor(int) replaces it with one fixed colour.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.menu_tab_color);
        textView.setTextColor(colorStateList);
        // Without XML attributes, the text, size and icon are not set here and wait for the
        // setters.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MenuTab);
            String text = typedArray.getString(R.styleable.MenuTab_menu_text);
            textView.setText(text);
            // getDimension returns pixels, so the size is applied in pixels;
            // the 13 sp fallback is converted to pixels first.
            float textSize = typedArray.getDimension(R.styleable.MenuTab_menu_text_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Falls back to the selector_type drawable when no icon attribute is given.
            int icon = typedArray.getResourceId(R.styleable.MenuTab_menu_icon, R.drawable.selector_type);
            iconView.setImageResource(icon);
            // The TypedArray is recycled only after its last read.
            typedArray.recycle();
        }

        addView(textView);
        addView(iconView);
        setGravity(Gravity.CENTER);
    }


    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void reset() {
        // defaultText is null until setDefaultText is called.
        textView.setText(defaultText);
    }

    public void setTextSize(float textSize) {
        // The plain TextView setTextSize takes scaled sp, unlike the pixel size applied from the
        // XML attribute.
        textView.setTextSize(textSize);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public void setText(String text) {
        // A null text is ignored and the current label stays.
        if (text == null) return;
        textView.setText(text);
    }

    public void setText(@StringRes int text) {
        // A negative id is ignored; any other value must name a valid string resource.
        if (text < 0) return;
        textView.setText(text);
    }

    public void setTabIcon(@DrawableRes  int icon){
        iconView.setImageResource(icon);
    }

}
