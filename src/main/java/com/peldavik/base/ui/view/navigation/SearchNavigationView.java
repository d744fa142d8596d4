/*
 * Builds a search navigation bar from search_navigation_layout: a left area with text and an icon,
 * a search EditText with a clear icon, a right icon, an unread badge and a divider. The
 * constructors read the styled XML attributes once to choose a skin, text sizes, labels and the
 * hint. The public setters change the same child views afterwards. An internal TextWatcher shows
 * or hides the clear icon as text is typed. Taps on the left area, the right icon, the clear icon
 * and, once enabled, the edit box all pass through onClick to a single SearchNavigationListener.
 */
package com.peldavik.base.ui.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.StringUtil;

/**
 * The view is the click listener for every child it wires, so onClick must tell the sources apart
 * by view id.
 */
public class SearchNavigationView extends RelativeLayout implements View.OnClickListener {

    /**
     * These are the values of the search_skin XML attribute and of setSkin; SKIN_GREEN is used
     * when the attribute is absent.
     */
    public static final int SKIN_GREEN = 0; // 绿色背景的搜索框
    public static final int SKIN_WHITE = 1; // 白色背景的搜索框
    public static final int SKIN_ALPHA = 2; // 透明的搜索框

    private TextView leftText;
    private TextView leftIcon;
    private TextView rightIcon;
    private EditText editText;
    private ImageView cleanIcon;
    private View unreadBadgeView;
    /**
     * Stays null until setNavigationListener is called; onClick checks for null before each
     * callback, so clicks without a listener do nothing beyond local effects.
     */
    private SearchNavigationListener navigationListener;

    /**
     * Holds the last non-blank hint that was applied, because the clear action re-applies it after
     * emptying the text.
     */
    private String editHint;
    /**
     * Both colors are computed by setSkin; an unknown skin keeps the previous values, which are 0
     * before any skin has been set.
     */
    private int backgroundColor;
    private int textColor;
    /**
     * False by default, so setUnreadCount does nothing until setShowBadge(true) is called.
     */
    private boolean showBadge;
    private View dividerView;

    public SearchNavigationView(Context context) {
        // With null attrs, initViews skips every XML-driven step: no skin, no text sizes, no hint,
        // and the children keep their layout defaults.
        this(context, null);
    }

    public SearchNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public SearchNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    /**
     * Must run before any setter, because it assigns every child field and all setters dereference
     * those fields.
     */
    private void initViews(AttributeSet attrs) {
        // Inflates the layout into this RelativeLayout itself, so the findViewById calls below
        // search this view's own children.
        inflate(getContext(), R.layout.search_navigation_layout, this);

        LinearLayout leftLayout = findViewById(R.id.left_layout);
        // The whole left layout is one click target, so a tap on either the text or the icon is
        // reported as onLeftClick.
        leftLayout.setOnClickListener(this);

        leftText = findViewById(R.id.left_text);
        leftIcon = findViewById(R.id.left_icon);
        rightIcon = findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);

        editText = findViewById(R.id.edit_text);
        // The watcher reads cleanIcon, which is assigned a few lines further down. This works
        // because no text change happens in this method before that assignment; moving a setText
        // call above it would dereference null.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Any non-empty content shows the clear icon, even a single space; for example,
                // typing "ab" shows it and deleting back to "" hides it.
                if (text.toString().length() > 0) {
                    cleanIcon.setVisibility(VISIBLE);
                } else {
                    cleanIcon.setVisibility(GONE);
                }
            }
        });

        cleanIcon = findViewById(R.id.iv_clean);
        cleanIcon.setOnClickListener(this);

        unreadBadgeView = findViewById(R.id.unread_num);
        dividerView = findViewById(R.id.nav_divider);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.SearchNavigationView);

            // A missing attribute falls back to SKIN_GREEN, so a view styled in XML gets the green
            // skin by default.
            int searchSkin = typedArray.getInt(
                    R.styleable.SearchNavigationView_search_skin, SKIN_GREEN);
            String leftTextValue = typedArray.getString(
                    R.styleable.SearchNavigationView_search_text_left);
            String leftIconValue = typedArray.getString(
                    R.styleable.SearchNavigationView_search_icon_left);
            String rightIconValue = typedArray.getString(
                    R.styleable.SearchNavigationView_search_icon_right);
            editHint = typedArray.getString(
                    R.styleable.SearchNavigationView_search_edit_hint);

            // The defaults of 20 sp, 13 sp and 17 sp are converted to pixels here. On a display
            // with a scaledDensity of 2.0, the icon default becomes 40 px. getDimension also
            // returns pixels, which is why the setTextSize calls below use COMPLEX_UNIT_PX: this
            // avoids scaling the value a second time.
            float iconSize = typedArray.getDimension(
                    R.styleable.SearchNavigationView_search_icon_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0f, getResources().getDisplayMetrics()));
            float editSize = typedArray.getDimension(
                    R.styleable.SearchNavigationView_search_edit_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, getResources().getDisplayMetrics()));
            float textSize = typedArray.getDimension(
                    R.styleable.SearchNavigationView_search_text_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, getResources().getDisplayMetrics()));

            boolean showDivider = typedArray.getBoolean(
                    R.styleable.SearchNavigationView_search_show_divider,
                    false);

            setSkin(searchSkin);
            // The divider is shown when the attribute is true, and it is also shown for the white
            // skin even when the attribute is false; the green and alpha skins hide it unless the
            // attribute is set.
            if (showDivider) {
                setDividerVisibility(VISIBLE);
            } else {
                if (searchSkin == SKIN_WHITE) {
                    setDividerVisibility(VISIBLE);
                } else {
                    setDividerVisibility(GONE);
                }
            }

            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editSize);
            leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            setLeftText(leftTextValue);
            setLeftIcon(leftIconValue);
            // The String overload also adjusts the EditText's right margin, so when the attribute
            // is absent, space is still reserved where the right icon would be.
            setRightIcon(rightIconValue);
            // Re-applies the hint just read; a blank or missing value leaves the layout's own hint
            // on screen.
            setEditHint(editHint);

            // Recycled only after every attribute has been read; the TypedArray must not be used
            // after this call.
            typedArray.recycle();
        }
    }

    /**
     * Returns the inner EditText itself, so callers can change it in ways the setters below do not
     * cover.
     */
    public EditText getmEditText() {
        return editText;
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    /**
     * Chooses the colors per skin inside the switch and applies them after it. An unknown skin
     * therefore re-applies the previous colors and still resets both icon backgrounds. The alpha
     * skin makes the edit box INVISIBLE, which keeps its layout space, and leaves its background
     * unchanged.
     */
    public void setSkin(int skin) {
        switch (skin) {
            case SKIN_GREEN:
                editText.setVisibility(VISIBLE);
                backgroundColor = getResources().getColor(R.color.theme_green);
                editText.setBackgroundResource(R.drawable.gray_corner_stroke_bg);
                textColor = getResources().getColor(R.color.white);
                break;
            case SKIN_WHITE:
                editText.setVisibility(VISIBLE);
                editText.setBackgroundResource(R.drawable.edittext_gray_bg);
                backgroundColor = getResources().getColor(R.color.white);
                textColor = getResources().getColor(R.color.normal_font);
                break;
            case SKIN_ALPHA:
                editText.setVisibility(INVISIBLE);
                backgroundColor = getResources().getColor(R.color.transparent);
                textColor = getResources().getColor(R.color.normal_font);
                break;
            default:
                break;
        }
        setBackgroundColor(backgroundColor);
        leftText.setTextColor(textColor);
        leftIcon.setTextColor(textColor);
        // Icon backgrounds are reset to transparent on every call, so setLeftIconBackground and
        // setRightIconBackground must be called after setSkin if their result is to persist.
        leftIcon.setBackgroundResource(R.color.transparent);
        rightIcon.setTextColor(textColor);
        rightIcon.setBackgroundResource(R.color.transparent);
    }

    /**
     * Only toggles the badge's visibility and does not display the number: for example, 0 or -1
     * hide the badge and 3 shows it.
     */
    public void setUnreadCount(long count) {
        if (!showBadge) {
            return;
        }

        if (count <= 0) {
            unreadBadgeView.setVisibility(View.GONE);
        } else {
            unreadBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A blank value hides the view but leaves its previous text in place, so showing it again
     * through other means would reveal the old text.
     */
    public void setLeftText(String text) {
        if (StringUtil.isNotBlank(text)) {
            leftText.setText(text);
            leftText.setVisibility(VISIBLE);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftIcon(String text) {
        if (StringUtil.isNotBlank(text)) {
            // The string is parsed as HTML, so character references in it are shown as the
            // characters they denote.
            leftIcon.setText(Html.fromHtml(text));
            leftIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    public void setLeftIcon(int resId) {
        // A resource id of 0 or below hides the icon instead of setting its text.
        if (resId > 0) {
            leftIcon.setText(resId);
            leftIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    public void setLeftIconColor(int color) {
        leftIcon.setTextColor(color);
    }

    /**
     * The value goes to setBackgroundResource, so it must be a resource id rather than a color
     * int.
     */
    public void setLeftIconBackground(int color) {
        leftIcon.setBackgroundResource(color);
    }

    /**
     * When a right icon is shown, the EditText's right margin is set to 0. When it is hidden, the
     * margin becomes MobileUtil.dpToPx(context, 44). The int overload below does not touch this
     * margin, so hiding the icon through that overload keeps whatever margin was last set here.
     */
    public void setRightIcon(String text) {
        MarginLayoutParams params = (MarginLayoutParams) editText.getLayoutParams();
        if (StringUtil.isNotBlank(text)) {
            params.rightMargin = 0;
            rightIcon.setText(Html.fromHtml(text));
            rightIcon.setVisibility(VISIBLE);
        } else {
            params.rightMargin = MobileUtil.dpToPx(getContext(), 44);
            rightIcon.setVisibility(GONE);
        }
        // The params object is modified in place and then set again, which is what makes the new
        // margin take effect in the layout.
        editText.setLayoutParams(params);
    }

    public void setRightIcon(int resId) {
        if (resId > 0) {
            rightIcon.setText(resId);
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    public void setRightIconColor(int color) {
        rightIcon.setTextColor(color);
    }

    public void setRightIconBackground(int color) {
        rightIcon.setBackgroundResource(color);
    }

    /**
     * A blank hint is ignored, so both the displayed hint and the one the clear action restores
     * stay as they were.
     */
    public void setEditHint(String hint) {
        if (StringUtil.isNotBlank(hint)) {
            editHint = hint;
            editText.setHint(hint);
        }
    }

    @Override
    public void onClick(View v) {
        // The edit_text branch can only be reached after setEditTextClickAble, because that method
        // is where this listener is attached to the EditText.
        if (v.getId() == R.id.left_layout) {
            if (navigationListener != null) {
                navigationListener.onLeftClick();
            }
        } else if (v.getId() == R.id.right_icon) {
            if (navigationListener != null) {
                navigationListener.onRightClick();
            }
        } else if (v.getId() == R.id.edit_text) {
            if (navigationListener != null) {
                navigationListener.onEditClick();
            }
        } else if (v.getId() == R.id.iv_clean) {
            // Clearing the text also hides the clear icon through the watcher. The hint restored
            // is the last one given, from XML or setEditHint.
            editText.setText("");
            editText.setHint(editHint);
            if (navigationListener != null) {
                // The callback runs after the text has been cleared, so the listener, and any
                // watchers added earlier, already see empty text.
                navigationListener.onClean();
            }
        }
    }

    /**
     * Makes the EditText's parent focusable, including in touch mode, so that the container can
     * hold focus itself.
     */
    public void disableAutoTouch() {
        ViewGroup parent = (ViewGroup) editText.getParent();
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
    }

    /**
     * Blank text is ignored, so this method cannot empty the box; clearEditText does that.
     * Non-empty text makes the watcher show the clear icon.
     */
    public void setEditText(String text) {
        if (StringUtil.isNotBlank(text)) {
            editText.setText(text);
        }
    }

    /**
     * Turns the edit box into a button: it no longer takes focus on touch, and taps are routed
     * through onClick to onEditClick.
     */
    public void setEditTextClickAble() {
        editText.setFocusableInTouchMode(false);
        editText.setClickable(true);
        editText.setOnClickListener(this);
    }

    /**
     * Only changes what later setUnreadCount calls do; turning the badge off while it is visible
     * leaves it visible.
     */
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setNavigationListener(SearchNavigationListener listener) {
        this.navigationListener = listener;
    }

    /**
     * Returns 0 until the view has been laid out.
     */
    public int getEditTextWidth() {
        return editText.getWidth();
    }

    public void setEditTextVisibility(int visibility) {
        editText.setVisibility(visibility);
    }

    /**
     * Watchers added here run in addition to the internal watcher that controls the clear icon.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Unlike the clear icon, this does not restore the hint or call onClean, although the watcher
     * still hides the clear icon.
     */
    public void clearEditText() {
        editText.setText("");
    }

    public void setEditTextFocus(boolean focus) {
        if (focus) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
    }

    public void cleanEditAction() {
        // Setting IME_NULL removes the specific action from the keyboard's action key for this
        // edit box.
        editText.setImeOptions(EditorInfo.IME_NULL);
    }

}
