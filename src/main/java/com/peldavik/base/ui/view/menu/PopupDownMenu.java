/*
 * Builds a filter bar: a row of equal-width tabs above a frame that stacks a dimming mask, one
 * hidden popup per menu entry, and a min/max range editor that is created when first needed. Each
 * tab is linked to its popup only by sharing the entry's key as their view tag. current_tab holds
 * the key of the open popup, or null when nothing is open. Each selection callback closes the
 * menu, retitles the tab, writes key/value pairs into requestParams and hands that map to the
 * change listener. setMenuData must run before any open or close, because it creates the mask and
 * the popup frame.
 */
package com.peldavik.base.ui.view.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontEditText;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下拉菜单父布局
 */

public abstract class PopupDownMenu extends LinearLayout implements View.OnClickListener, DoubleColumnSingleSelectListener
        , IRangeEditView, SingleSelectListener {
    /**
     * Row of tabs, added first so it sits at the top of this vertical layout.
     */
    protected LinearLayout tabMenuView;
    /**
     * Holds every popup view, each tagged with its menu key and kept GONE except the open one; it
     * is created in setMenuData.
     */
    protected FrameLayout popupMenuViews;
    /**
     * Full-size dimming layer under the popups; a tap on it closes the menu.
     */
    protected View maskView;
    /**
     * Frame below the tab row and divider; its children stack the mask at index 0, the popups at 1
     * and the range editor at 2, so later ones draw on top.
     */
    protected FrameLayout containerView;
    /**
     * Key tag of the open tab, or null when nothing is open; isShowing and all tag lookups of the
     * open menu rely on it.
     */
    protected Object current_tab;
    /**
     * When true, opening the range editor hides the tab row, and hiding the editor hides this
     * whole view.
     */
    private boolean menuCanHide;
    //分割线颜色
    private int dividerColor = Color.parseColor("#eeeeee");
    //遮罩颜色
    private int maskColor = 0x88000000;
    //tab字体大小
    private float tabTextSize = 13;
    //tab字体颜色
    private ColorStateList tabTextColor;
    //tab图标
    private int tabIcon = R.drawable.selector_type;
    //回调
    protected MenuChangeListener mMenuChangeListener;
    /**
     * Told of every tab text change, with the key and the new text.
     */
    protected MenuTextChangeListener mMenuTextChangeListener;
    /**
     * Maps each menu key to its selected value; callbacks overwrite or remove entries, and this
     * same map object is handed to MenuChangeListener.
     */
    protected Map<String, String> requestParams;
    /**
     * Both edit fields stay null until the range editor is first opened.
     */
    private FontEditText minEditText;
    private FontEditText maxEditText;
    /**
     * Receives the min and max text when the confirm button is pressed.
     */
    private IRangeEditListener rangeEditListener;
    protected MenuDismissListener mMenuDismissListener;

    public PopupDownMenu(Context context) {
        this(context, null);
    }

    public PopupDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styleable attributes and builds the fixed children; menu content is added later by
     * setMenuData.
     */
    public PopupDownMenu(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        //设置tab字体颜色默认值
        tabTextColor = getResources().getColorStateList(R.color.menu_tab_color);
        //设置menu默认高度
        int defaultTabHeight = MobileUtil.dpToPx(context, 44);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopupDownMenu);
        dividerColor = typedArray.getColor(R.styleable.PopupDownMenu_pmDividerColor, dividerColor);
        ColorStateList tabTextColor2 = typedArray.getColorStateList(R.styleable.PopupDownMenu_pmTabTextColor);
        if (tabTextColor2 != null) {
            tabTextColor = tabTextColor2;
        }
        // Background of the tab row only, white when the attribute is unset.
        int tabBackgroundColor = typedArray.getColor(R.styleable.PopupDownMenu_pmMenuBackgroundColor, Color.WHITE);
        maskColor = typedArray.getColor(R.styleable.PopupDownMenu_pmMaskColor, maskColor);
        // 13 sp is used only when the attribute is missing. A value from XML arrives in pixels,
        // so it is turned back into sp, the unit MenuTab.setTextSize takes.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Example: with scaledDensity 2 and no attribute, 13 * 2 = 26 px comes back and is divided
        // to 13 again; a 15sp attribute arrives as 30 px and also ends as 15.
        tabTextSize = typedArray.getDimension(R.styleable.PopupDownMenu_pmTabTextSize, tabTextSize * scaledDensity) / scaledDensity;
        // Tab row height in pixels, 44 dp when the attribute is unset.
        int tabHeight = typedArray.getDimensionPixelSize(R.styleable.PopupDownMenu_pmTabHeight, defaultTabHeight);
        tabIcon = typedArray.getResourceId(R.styleable.PopupDownMenu_pmTabIcon, tabIcon);
        // recycle must follow the last read, since the array cannot be used afterwards.
        typedArray.recycle();


        //tab菜单视图
        tabMenuView = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(tabBackgroundColor);
        tabMenuView.setLayoutParams(layoutParams);
        // Indexes 0, 1 and 2 fix the order tab row, divider, container from top to bottom.
        addView(tabMenuView, 0);

        //底部的分割线
        View bottomLine = new View(getContext());
        // Half-dp hairline under the tab row.
        bottomLine.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(context, 0.5F)));
        bottomLine.setBackgroundColor(0xffdcdcdc);
        addView(bottomLine, 1);

        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(containerView, 2);

        requestParams = new HashMap<>();

        //获取焦点以便接收返回键
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The listener only runs while this view holds focus; a Back press closes an open menu and
        // consumes the event, otherwise the event passes through.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press closes the menu once and ACTION_UP is
                // not acted on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isShowing()) {
                        closeMenu();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * 设置菜单数据
     */
    public void setMenuData(@NonNull List<MenuData> dropdownMenuBeans) {
        // The mask and popup frame are created on the first call only and reused on later calls,
        // keeping their indexes 0 and 1 in containerView.
        if (maskView == null) {
            maskView = new View(getContext());
            maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            maskView.setBackgroundColor(maskColor);
            maskView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                }
            });
            containerView.addView(maskView, 0);
        }

        // Each call starts closed: mask and popup frame are hidden, and old tabs and popups are
        // dropped before rebuilding.
        maskView.setVisibility(View.GONE);
        if (popupMenuViews == null) {
            popupMenuViews = new FrameLayout(getContext());
            containerView.addView(popupMenuViews, 1);
        }
        popupMenuViews.setVisibility(View.GONE);
        popupMenuViews.removeAllViews();
        tabMenuView.removeAllViews();
        // Each entry yields one tab and at most one popup, both tagged with the entry's key; the
        // list order is the tab order.
        for (int i = 0, count = dropdownMenuBeans.size(); i < count; i++) {
            final MenuData menuData = dropdownMenuBeans.get(i);
            addTab(menuData, i == (count - 1));
            addMenuView(menuData);
        }
    }

    /**
     * Chooses the popup class from the entry's type and its multi-select flag: type 0 builds the
     * SingleSelect or MultipleSelect views, 1 the WithEdit variants, 2 the DoubleColumn ones, 3
     * MoreItemSelectMenuView. Any other type adds no popup, so its tab shows only the mask and the
     * empty frame.
     */
    private void addMenuView(final MenuData menuData) {
        int type = menuData.getType();
        switch (type) {
            //单选菜单
            case 0:
                if (menuData.isMultipleSelect()) {
                    createMultipleSelectMenuView(menuData);
                } else {
                    createSingleSelectMenuView(menuData);
                }
                break;
            //带编辑框的单选菜单
            case 1:
                if (menuData.isMultipleSelect()) {
                    createMultipleSelectWithEditMenuView(menuData);
                } else {
                    createSingleSelectWithEditMenuView(menuData);
                }
                break;
            case 2:
                if (menuData.isMultipleSelect()) {
                    createDoubleColumnMultipleSelectMenuView(menuData);
                } else {
                    createDoubleListSingleSelectMenuView(menuData);
                }
                break;
            case 3:
                createMoreItemSelectMenuView(menuData);
                break;
            default:
                break;
        }
    }



    /**
     * Two-column multi-select popup, half the screen tall; its callback carries both columns'
     * results.
     */
    private void createDoubleColumnMultipleSelectMenuView(final MenuData dropdownMenuBean) {
        DoubleColumnMultipleSelectMenuView doubleColumnMultipleSelectMenuView = new DoubleColumnMultipleSelectMenuView(
                getContext(), dropdownMenuBean, (doubleList, list, defaultTabName) ->
                onDoubleColumnMultipleSelect(dropdownMenuBean, doubleList, list, defaultTabName));

        doubleColumnMultipleSelectMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.getScreenHeight(getContext()) / 2));
        doubleColumnMultipleSelectMenuView.setTag(dropdownMenuBean.getKey());
        doubleColumnMultipleSelectMenuView.setVisibility(GONE);
        popupMenuViews.addView(doubleColumnMultipleSelectMenuView);
    }

    /**
     * Drops both columns' old keys, then puts back each non-blank value. The tab reads "多选" if
     * either column has a value, otherwise the entry name; for example, only the second column set
     * leaves that key alone in requestParams and "多选" on the tab. The tab is found by the entry
     * key, not by the result keys.
     */
    private void onDoubleColumnMultipleSelect(final MenuData dropdownMenuBean, MultipleSelectResult doubleList, MultipleSelectResult list, String defaultTabName3) {
        closeMenu();
        requestParams.remove(doubleList.getKey());
        requestParams.remove(list.getKey());
        // 拼装value 以便请求的时候使用
        String titleText = dropdownMenuBean.getName();
        if (StringUtil.isNotBlank(doubleList.getValue())) {
            requestParams.put(doubleList.getKey(), doubleList.getValue());
            titleText = "多选";
        }
        if (StringUtil.isNotBlank(list.getValue())) {
            requestParams.put(list.getKey(), list.getValue());
            titleText = "多选";
        }
        changeTabText(dropdownMenuBean.getKey(), titleText);
        onChange();
    }

    /**
     * Multi-select popup with range editing, half the screen tall; switchMenu hooks it up to this
     * view's range editor.
     */
    private void createMultipleSelectWithEditMenuView(final MenuData dropdownMenuBean) {
        MultipleSelectWithEditMenuView singleSelectWithEditMenuView = new MultipleSelectWithEditMenuView(getContext(), dropdownMenuBean,result ->
                onMultipleSelectWithEdit(result));

        singleSelectWithEditMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.getScreenHeight(getContext()) / 2));
        singleSelectWithEditMenuView.setTag(dropdownMenuBean.getKey());
        singleSelectWithEditMenuView.setVisibility(GONE);
        popupMenuViews.addView(singleSelectWithEditMenuView);
    }

    /**
     * Unlike the two-column case, the tab always becomes "多选" and the value is stored even when
     * blank.
     */
    private void onMultipleSelectWithEdit(MultipleSelectResult result) {
        closeMenu();
        changeTabText(result.getKey(), "多选");
        requestParams.put(result.getKey(), result.getValue());
        onChange();
    }

    /**
     * Plain multi-select popup, half the screen tall.
     */
    private void createMultipleSelectMenuView(final MenuData dropdownMenuBean) {
        MultipleSelectMenuView multipleSelectMenuView = new MultipleSelectMenuView(getContext(), dropdownMenuBean, result ->
                onMultipleSelect(result));

        multipleSelectMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MobileUtil.getScreenHeight(getContext()) / 2));
        multipleSelectMenuView.setTag(dropdownMenuBean.getKey());
        multipleSelectMenuView.setVisibility(GONE);
        popupMenuViews.addView(multipleSelectMenuView);
    }

    /**
     * Same steps as onMultipleSelectWithEdit: the tab always reads "多选" and the value is stored
     * even when blank.
     */
    private void onMultipleSelect(MultipleSelectResult result) {
        closeMenu();
        changeTabText(result.getKey(), "多选");
        requestParams.put(result.getKey(), result.getValue());
        onChange();
    }


    /**
     * The listener comes from the subclass, so each subclass decides what picks in this popup do;
     * the height wraps its content.
     */
    protected void createMoreItemSelectMenuView(final MenuData dropdownMenuBean) {
        MoreItemSelectMenuView moreItemSelectMenuView = new MoreItemSelectMenuView(getContext(), dropdownMenuBean, getMoreItemSelectMenuListener(dropdownMenuBean));

        moreItemSelectMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        moreItemSelectMenuView.setTag(dropdownMenuBean.getKey());
        moreItemSelectMenuView.setVisibility(GONE);
        popupMenuViews.addView(moreItemSelectMenuView);
    }

    /**
     * Called once for each type-3 entry while setMenuData builds the popups.
     */
    protected abstract MoreItemSelectMenuListener getMoreItemSelectMenuListener(MenuData dropdownMenuBean);

    /**
     * Single-select popup, half the screen tall, that routes picks to onSingleSelect together with
     * its entry.
     */
    protected void createSingleSelectMenuView(final MenuData dropdownMenuBean) {
        SingleSelectMenuView singleSelectMenuView = new SingleSelectMenuView(getContext(), dropdownMenuBean, result ->
                onSingleSelect(dropdownMenuBean, result));

        singleSelectMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MobileUtil.getScreenHeight(getContext()) / 2));
        singleSelectMenuView.setTag(dropdownMenuBean.getKey());
        singleSelectMenuView.setVisibility(GONE);
        popupMenuViews.addView(singleSelectMenuView);
    }

    /**
     * The tab shows the picked value name, or the entry name when that is blank; the value
     * replaces any earlier one under the result key, even if it is blank.
     */
    private void onSingleSelect(MenuData dropdownMenuBean, SelectResult selectResult) {
        closeMenu();
        String valueName = selectResult.getValueName();
        String menuText = StringUtil.isBlank(valueName) ? dropdownMenuBean.getName() : valueName;
        changeTabText(selectResult.getKey(), menuText);
        requestParams.put(selectResult.getKey(), selectResult.getValue());
        onChange();
    }


    /**
     * Passes this view as the callback target, so results come back through this class's listener
     * methods; switchMenu also wires up its range editing here.
     */
    private void createSingleSelectWithEditMenuView(final MenuData dropdownMenuBean) {
        SingleSelectWithEditMenuView singleSelectWithEditMenuView = new SingleSelectWithEditMenuView(getContext(), dropdownMenuBean, this);

        singleSelectWithEditMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MobileUtil.getScreenHeight(getContext()) / 2));
        singleSelectWithEditMenuView.setTag(dropdownMenuBean.getKey());
        singleSelectWithEditMenuView.setVisibility(GONE);
        popupMenuViews.addView(singleSelectWithEditMenuView);
    }

    /**
     * Two-column single-select popup that reports through onSelect below; the height wraps its
     * content.
     */
    protected void createDoubleListSingleSelectMenuView(final MenuData dropdownMenuBean) {
        DoubleColumnSingleSelectMenuView doubleColumnSingleSelectMenuView = new DoubleColumnSingleSelectMenuView(getContext(), dropdownMenuBean, this);

        doubleColumnSingleSelectMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        doubleColumnSingleSelectMenuView.setTag(dropdownMenuBean.getKey());
        doubleColumnSingleSelectMenuView.setVisibility(GONE);
        popupMenuViews.addView(doubleColumnSingleSelectMenuView);
    }

    /**
     * 添加一个tab
     */
    private void addTab(@NonNull MenuData dropdownMenuBean, boolean isLastOne) {
        // The tab gets an equal share of the row through weight 1 on zero width. Its default and
        // current text both start as the entry name, and its key tag links it to the matching
        // popup.
        MenuTab menuTab = new MenuTab(getContext());
        menuTab.setDefaultText(dropdownMenuBean.getName());
        menuTab.setText(dropdownMenuBean.getName());
        menuTab.setTextSize(tabTextSize);
        menuTab.setTextColor(tabTextColor);
        menuTab.setTabIcon(tabIcon);
        menuTab.setTag(dropdownMenuBean.getKey());
        // Each click toggles through switchMenu, which reads this tab's selected state and tag.
        menuTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(v);
            }
        });
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        menuTab.setLayoutParams(layoutParams);
        tabMenuView.addView(menuTab);
    }


    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Deselects the open tab and hides its popup and the frame with exit animations, then
        // clears current_tab. The range editor is hidden too, and the dismiss listener fires on
        // every call, even when nothing was open. setMenuData must have run first, because
        // maskView and popupMenuViews are dereferenced here.
        View tab = tabMenuView.findViewWithTag(current_tab);
        if (tab != null) {
            tab.setSelected(false);
        }
        View menu = popupMenuViews.findViewWithTag(current_tab);
        if (menu != null) {
            menu.setVisibility(GONE);
        }
        popupMenuViews.setVisibility(GONE);
        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
        maskView.setVisibility(GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
        current_tab = null;
        // This also hides the keyboard and, when menuCanHide is set, hides this whole view.
        hideRangeEditView();
        if (mMenuDismissListener != null) {
            mMenuDismissListener.menuDismiss();
        }
    }

    /**
     * 菜单是否在显示
     */
    public boolean isShowing() {
        // True while a tab key is recorded; closeMenu and hideRangeEditView both clear it.
        return current_tab != null;
    }

    /**
     * A selected tab closes everything. Otherwise, opening from closed shows the frame and mask
     * with entry animations, while switching from another tab only hides the previous popup and
     * deselects its tab, with no animation. The popup whose tag equals the tab's tag is then
     * shown, popups with editing get this view as their range editor, and current_tab takes the
     * new key.
     */
    public void switchMenu(View target) {

        Log.d("PopupDownMenu", "click tab: " + System.currentTimeMillis());
        if (target.isSelected()) {
            closeMenu();
        } else {
            if (current_tab == null) {
                Log.d("PopupDownMenu", "startMenuAnimTime : " + System.currentTimeMillis());
                popupMenuViews.setVisibility(VISIBLE);
                popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                Log.d("PopupDownMenu", "startMaskAnimTime: " + System.currentTimeMillis());
                maskView.setVisibility(VISIBLE);
                maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                Log.d("PopupDownMenu", "endMaskAnimTime: " + System.currentTimeMillis());
            } else {
                View currentMenu = popupMenuViews.findViewWithTag(current_tab);
                View currentTab = tabMenuView.findViewWithTag(current_tab);
                if (currentMenu != null) {
                    currentMenu.setVisibility(GONE);
                }
                if (currentTab != null) {
                    currentTab.setSelected(false);
                }
            }
            Log.d("PopupDownMenu", "startFindMenuTime: " + System.currentTimeMillis());
            View menu = popupMenuViews.findViewWithTag(target.getTag());
            if (menu != null) {
                menu.setVisibility(VISIBLE);
                Log.d("PopupDownMenu", "endFindMenuTime: " + System.currentTimeMillis());
            }
            // Attached on every open, so these popups reach the range editor through this view.
            if (menu instanceof SingleSelectWithEditMenuView) {
                ((SingleSelectWithEditMenuView) menu).setRangeEditView(this);
            }
            if (menu instanceof MultipleSelectWithEditMenuView) {
                ((MultipleSelectWithEditMenuView) menu).setRangeEditView(this);
            }
            // Set last, because the previous key was needed above to find the old popup and tab.
            current_tab = target.getTag();
            target.setSelected(true);
        }
        Log.d("PopupDownMenu", "end----: " + System.currentTimeMillis());

    }

    /**
     * 通过key获取tab
     */
    public View getTabView(String key) {
        // Null when no tab carries this key.
        return tabMenuView.findViewWithTag(key);
    }


    /**
     * 获取菜单视图
     */
    public IPopupDownMenuView getMenuView(String key) {
        // Null when no popup has this key or that popup does not implement IPopupDownMenuView.
        View view = popupMenuViews.findViewWithTag(key);
        if (view != null && view instanceof IPopupDownMenuView) {
            return (IPopupDownMenuView) view;
        } else {
            return null;
        }
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Resets each popup and tab, then clears requestParams; no change listener is called and
        // an open menu stays open. Returns early if setMenuData has never built the popup frame.
        if (popupMenuViews == null) {
            return;
        }
        int menuViewsCount = popupMenuViews.getChildCount();
        for (int i = 0; i < menuViewsCount; i++) {
            View view = popupMenuViews.getChildAt(i);
            if (view instanceof IPopupDownMenuView) {
                IPopupDownMenuView menuView = (IPopupDownMenuView) view;
                menuView.reset();
            }
        }
        // 重置tabView
        if (tabMenuView == null) {
            return;
        }
        int tabMenuViewsCount = tabMenuView.getChildCount();
        for (int i = 0; i < tabMenuViewsCount; i++) {
            View view = tabMenuView.getChildAt(i);
            // Tabs that are MenuTab or MenuIconTab are reset; any other children are skipped.
            if (view instanceof MenuTab) {
                MenuTab menuTab = (MenuTab) view;
                menuTab.reset();
            } else if (view instanceof MenuIconTab) {
                MenuIconTab menuIconTab = (MenuIconTab) view;
                menuIconTab.reset();
            }
        }
        if (requestParams != null) {
            requestParams.clear();
        }
    }

    /**
     * 创建范围编辑视图
     */
    private void createRangeEditView() {
        // Inflated once, on the first openRangeEdit; later calls find it by its "range_edit" tag.
        // It is pinned 60 dp tall to the container's bottom at index 2, above the mask and the
        // popups.
        View rangeEditView = View.inflate(getContext(), R.layout.range_edit_layout, null);
        // These fields must be set before focusRangeEditText runs, which openRangeEdit ensures by
        // creating the editor first.
        minEditText = (FontEditText) rangeEditView.findViewById(R.id.min_editText);
        maxEditText = (FontEditText) rangeEditView.findViewById(R.id.max_editText);
        rangeEditView.findViewById(R.id.edit_cancel_btn).setOnClickListener(this);
        rangeEditView.findViewById(R.id.edit_fine_btn).setOnClickListener(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , MobileUtil.dpToPx(getContext(), 60));
        layoutParams.gravity = Gravity.BOTTOM;
        rangeEditView.setLayoutParams(layoutParams);
        rangeEditView.setTag("range_edit");
        containerView.addView(rangeEditView, 2);
    }

    /**
     * Swaps the open popup for the range editor. The popup and its frame are hidden but
     * current_tab is kept, so the confirm button can show the same popup again; the mask is left
     * as it was.
     */
    private void openRangeEdit(int position) {
        if (menuCanHide) {
            tabMenuView.setVisibility(GONE);
        }
        View view = popupMenuViews.findViewWithTag(current_tab);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        popupMenuViews.setVisibility(View.GONE);
        View rangeEditView = containerView.findViewWithTag("range_edit");
        if (rangeEditView != null) {
            rangeEditView.setVisibility(View.VISIBLE);
        } else {
            createRangeEditView();
        }
        focusRangeEditText(position);

    }

    /**
     * Hides the keyboard, the editor and the mask, and clears current_tab. With menuCanHide set,
     * this whole view goes GONE and the tab row is made visible again for its next showing.
     */
    private void hideRangeEditView() {
        hideKeyboard();
        if (menuCanHide) {
            setVisibility(GONE);
            tabMenuView.setVisibility(VISIBLE);
        }
        View rangeEditView = containerView.findViewWithTag("range_edit");
        if (rangeEditView != null) {
            rangeEditView.setVisibility(View.GONE);
        }
        maskView.setVisibility(View.GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
        current_tab = null;
    }

    public void setMenuCanHide(boolean menuCanHide) {
        this.menuCanHide = menuCanHide;
    }

    /**
     * 切换改变
     */
    protected void onChange() {
        // Passes the live requestParams map, not a copy.
        if (mMenuChangeListener != null) {
            mMenuChangeListener.onChange(requestParams);
        }
    }

    /**
     * Handles the range editor's two buttons by view id. Cancel closes everything. Confirm reports
     * both raw texts, possibly empty, to the listener, hides the editor and shows again the popup
     * recorded in current_tab.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.edit_cancel_btn) {
            closeMenu();
            hideRangeEditView();

        } else if (i == R.id.edit_fine_btn) {
            if (rangeEditListener != null) {
                rangeEditListener.editFine(minEditText.getText().toString(), maxEditText.getText().toString());
            }
            // 隐藏范围编辑视图，展示下拉菜单
            View rangeEditView = containerView.findViewWithTag("range_edit");
            if (rangeEditView != null) {
                rangeEditView.setVisibility(GONE);
            }

            // current_tab was kept by openRangeEdit, so this finds the popup that opened the
            // editor; the mask was never hidden in between.
            View currentMenu = popupMenuViews.findViewWithTag(current_tab);
            if (currentMenu != null) {
                // 展示
                popupMenuViews.setVisibility(VISIBLE);
                currentMenu.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void showRangeEditView(int position) {
        // Entry point for popups with editing, which get this view through setRangeEditView in
        // switchMenu.
        openRangeEdit(position);
    }

    @Override
    public void setRangeEditListener(IRangeEditListener rangeEditListener) {
        this.rangeEditListener = rangeEditListener;
    }

    @Override
    public void onSelected(SelectResult selectResult) {
        closeMenu();
        String valueName = selectResult.getValueName();
        String menuText = StringUtil.isBlank(valueName) ? selectResult.getDefaultTabName() : valueName;
        changeTabText(selectResult.getKey(), menuText);
        requestParams.put(selectResult.getKey(), selectResult.getValue());
        onChange();
    }

    @Override
    public void onSelect(SelectResult doubleList, SelectResult list, String defaultTabName) {
        closeMenu();
        requestParams.remove(doubleList.getKey());
        requestParams.remove(list.getKey());
        // 拼装value 以便请求的时候使用
        String value = doubleList.getValue();
        String value2 = list.getValue();
        if (StringUtil.isBlank(value) && StringUtil.isBlank(value2)) {
            changeTabText(doubleList.getKey(), defaultTabName);
        } else if (StringUtil.isNotBlank(value) && StringUtil.isBlank(value2)) {
            changeTabText(doubleList.getKey(), doubleList.getValueName());
            requestParams.put(doubleList.getKey(), value);
        } else if (StringUtil.isNotBlank(value) && StringUtil.isNotBlank(value2)) {
            changeTabText(doubleList.getKey(), list.getValueName());
            requestParams.put(doubleList.getKey(), value);
            requestParams.put(list.getKey(), value2);
        }
        onChange();
    }

    /**
     * 菜单切换监听器
     */
    public interface MenuChangeListener {
        /**
         * Receives the whole key/value map after each selection.
         */
        void onChange(Map<String, String> requestParams);
    }

    /**
     * tabKey文本修改监听器
     */
    public interface MenuTextChangeListener {
        /**
         * Called from changeTabText with the key and the given text, whatever the tab type.
         */
        void onChange(String key, String text);
    }

    public void setMenuTextChangeListener(MenuTextChangeListener menuTextChangeListener) {
        mMenuTextChangeListener = menuTextChangeListener;
    }

    public void setMenuChangeListener(MenuChangeListener menuChangeListener) {
        this.mMenuChangeListener = menuChangeListener;
    }


    public void setMenuDismissListener(MenuDismissListener menuDismissListener) {
        mMenuDismissListener = menuDismissListener;
    }

    /**
     * 改变tab文本内容
     */
    public void changeTabText(String key, String text) {
        // Finds the tab by key. A MenuTab shows the text, while a MenuIconTab only marks a
        // selection, unless the text is blank or contains "默认". The text listener runs even when
        // no tab matches the key.
        View tabView = tabMenuView.findViewWithTag(key);
        if (tabView != null && tabView instanceof MenuTab) {
            MenuTab tab = (MenuTab) tabView;
            tab.setText(text);
        } else if (tabView != null && tabView instanceof MenuIconTab) {
            MenuIconTab tab = (MenuIconTab) tabView;
            // 判断是不是要显示选中图标
            if (StringUtil.isBlank(text)) {
                tab.setHasSelectedItem(false);
            } else if (text.contains("默认")) {
                tab.setHasSelectedItem(false);
            } else {
                tab.setHasSelectedItem(true);
            }
        }
        if (mMenuTextChangeListener != null) {
            mMenuTextChangeListener.onChange(key, text);
        }
    }

    /**
     * Position 0 picks the min field and any other position the max field; focus is requested
     * before the soft keyboard is asked for.
     */
    private void focusRangeEditText(int position) {
        EditText editText;
        if (position == 0) {
            editText = minEditText;
        } else {
            editText = maxEditText;
        }

        editText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The cast requires the context to be an Activity; nothing happens when no view in it holds
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) getContext()).getCurrentFocus();
        if (v == null) {
            return;
        }

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called at the end of every closeMenu.
     */
    public interface MenuDismissListener {
        void menuDismiss();
    }

}
