package com.peldavik.base.ui.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.ui.view.font.IconTextView;
import com.peldavik.base.util.MobileUtil;

/**
 * Title bar: a left button, the centred title and up to two right buttons. The buttons show
 * icon-font characters; clicks go to the NavigationListener and are dropped while none is set.
 * XML attributes (declare-styleable BaseNavigationView): nav_title, nav_left_icon (empty hides
 * the left button), nav_right_icon, nav_right_second_icon, nav_background_color, nav_text_color.
 */
public class NavigationView extends LinearLayout implements View.OnClickListener {

    private static final String DEFAULT_LEFT_ICON = "\u2190";
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private IconTextView leftIcon;
    private TextView titleView;
    private IconTextView rightIcon;
    private IconTextView rightSecondIcon;
    private NavigationListener navigationListener;
    private int mBackgroundColor;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(MobileUtil.dpToPx(getContext(), 48));

        String title = null;
        String leftValue = DEFAULT_LEFT_ICON;
        String rightValue = null;
        String rightSecondValue = null;
        // An android:background colour counts as the bar colour; without one the bar is white.
        int backgroundColor = getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) getBackground()).getColor() : 0xFFFFFFFF;
        int textColor = DEFAULT_TEXT_COLOR;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseNavigationView);
            title = typedArray.getString(R.styleable.BaseNavigationView_nav_title);
            if (typedArray.hasValue(R.styleable.BaseNavigationView_nav_left_icon)) {
                leftValue = typedArray.getString(R.styleable.BaseNavigationView_nav_left_icon);
            }
            rightValue = typedArray.getString(R.styleable.BaseNavigationView_nav_right_icon);
            rightSecondValue = typedArray.getString(R.styleable.BaseNavigationView_nav_right_second_icon);
            backgroundColor = typedArray.getColor(R.styleable.BaseNavigationView_nav_background_color, backgroundColor);
            textColor = typedArray.getColor(R.styleable.BaseNavigationView_nav_text_color, textColor);
            typedArray.recycle();
        }

        int sideWidth = MobileUtil.dpToPx(getContext(), 88);
        // The left and right sides take the same width, so the title stays centred.
        LinearLayout leftLayout = new LinearLayout(getContext());
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftLayout, new LayoutParams(sideWidth, LayoutParams.MATCH_PARENT));
        leftIcon = createIcon(leftValue, textColor);
        leftLayout.addView(leftIcon);

        titleView = new FontTextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setTextColor(textColor);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(title);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout rightLayout = new LinearLayout(getContext());
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        addView(rightLayout, new LayoutParams(sideWidth, LayoutParams.MATCH_PARENT));
        rightSecondIcon = createIcon(rightSecondValue, textColor);
        rightLayout.addView(rightSecondIcon);
        rightIcon = createIcon(rightValue, textColor);
        rightLayout.addView(rightIcon);

        setBackgroundColor(backgroundColor);
    }

    /**
     * An empty or null icon leaves the button hidden.
     */
    private IconTextView createIcon(String icon, int color) {
        IconTextView iconView = new IconTextView(getContext());
        int padding = MobileUtil.dpToPx(getContext(), 12);
        iconView.setPadding(padding, 0, padding, 0);
        iconView.setGravity(Gravity.CENTER);
        iconView.setTextSize(20);
        iconView.setTextColor(color);
        iconView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        iconView.setOnClickListener(this);
        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setText(Html.fromHtml(icon));
        }
        return iconView;
    }

    public void setOnNavigationListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    public void setTextTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        super.setBackgroundColor(color);
    }

    /**
     * The bar's colour, which the screens give the status bar too; -1 is white.
     */
    public int getmBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void onClick(View v) {
        if (navigationListener == null) {
            return;
        }
        if (v == leftIcon) {
            navigationListener.onLeftClick();
        } else if (v == rightIcon) {
            navigationListener.onRightClick();
        } else if (v == rightSecondIcon) {
            navigationListener.onRightSecondClick();
        }
    }
}
