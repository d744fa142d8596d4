/*
 * Builds a picker of up to three option wheels, configured through the nested Builder. The Builder
 * only collects settings and their defaults; build passes it to the constructor, which copies
 * every value into fields and then calls initPicker. initPicker inflates the layout, styles the
 * top bar or hands the inflated view to a CustomListener, and creates a WheelOptions over the
 * optionspicker container. Callers then supply data with setPicker or setNPicker and can move the
 * selection with setSelectOptions, and each of these pushes the three stored indices to the
 * wheels. Submit passes the wheel positions to OnOptionsSelectListener, cancel calls
 * OnCancelListener, and both then dismiss the picker.
 */
package com.peldavik.base.ui.view.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.IconTextView;
import com.peldavik.base.ui.view.pickerview.lib.WheelView;
import com.peldavik.base.ui.view.pickerview.listener.CustomListener;
import com.peldavik.base.ui.view.pickerview.view.BasePickerView;
import com.peldavik.base.ui.view.pickerview.view.WheelOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type shared by all three wheel levels; the view is its own click listener for
 * submit and cancel, which it tells apart by their tags.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    private RelativeLayout topBar;
    private TextView titleView;
    private IconTextView submitButton, cancelButton;
    private String submitText, cancelText, titleText;
    private int submitColor, cancelColor;
    private int bgColor, titleBgColor, titleColor;
    private int layoutRes, buttonTextSize, titleTextSize, contentTextSize;
    private boolean cyclicOption1, cyclicOption2, cyclicOption3;
    private boolean outSideCancelable;
    private boolean linkage;//联动
    private boolean centerLabel;//中间label
    private String[] labels1, labels2, labels3;
    private Typeface typeface;
    private int selectedOption1, selectedOption2, selectedOption3;//选中的option，用于第一屏显示
    private int textColorOut, textColorCenter, dividerColor;
    private WheelView.DividerType dividerType;
    /**
     * The constructor always replaces this value with the Builder's, which defaults to 2.0f.
     */
    private float lineSpacingMultiplier = 1.6f;
    private CustomListener customListener;//自定义布局监听
    private OnOptionsSelectListener optionsSelectListener;
    private OnCancelListener cancelListener;
    /**
     * Created in initPicker, so it is set once construction has finished; every data and selection
     * method goes through it.
     */
    WheelOptions<T> wheelOptions;

    private boolean dialogMode;

    /**
     * Every field is copied before initPicker runs, because initPicker reads them; that call must
     * therefore stay last.
     */
    public OptionsPickerView(Builder builder) {
        super(builder.context);
        this.optionsSelectListener = builder.optionsSelectListener;
        this.cancelListener = builder.cancelListener;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.titleText = builder.titleText;
        this.submitColor = builder.submitColor;
        this.cancelColor = builder.cancelColor;
        this.titleColor = builder.titleColor;
        this.bgColor = builder.bgColor;
        this.titleBgColor = builder.titleBgColor;
        this.buttonTextSize = builder.subCalSize;
        this.titleTextSize = builder.titleSize;
        this.contentTextSize = builder.contentTextSize;
        this.cyclicOption1 = builder.cyclicOption1;
        this.cyclicOption2 = builder.cyclicOption2;
        this.cyclicOption3 = builder.cyclicOption3;
        this.outSideCancelable = builder.outSideCancelable;
        this.linkage = builder.linkage;
        this.centerLabel = builder.centerLabel;
        this.labels1 = builder.labels1;
        this.labels2 = builder.labels2;
        this.labels3 = builder.labels3;
        this.typeface = builder.typeface;
        this.selectedOption1 = builder.selectedOption1;
        this.selectedOption2 = builder.selectedOption2;
        this.selectedOption3 = builder.selectedOption3;
        this.textColorCenter = builder.textColorCenter;
        this.textColorOut = builder.textColorOut;
        this.dividerColor = builder.dividerColor;
        this.lineSpacingMultiplier= builder.lineSpacingMultiplier;
        this.customListener = builder.customListener;
        this.layoutRes = builder.layoutRes;
        this.dialogMode = builder.dialogMode;
        this.dividerType = builder.dividerType;
        initPicker(builder.context);
    }

    /**
     * Runs the base class setup first, because the layout below is inflated into contentContainer,
     * which the later steps rely on.
     */
    private void initPicker(Context context) {
        setDialogOutSideCancelable(outSideCancelable);
        initViews();
        init();
        initEvents();

        // Without a CustomListener, the default layout must provide tvTitle, rv_topbar, btnSubmit
        // and btnCancel. With one, the inflated view goes to the listener and titleView stays
        // null. In both cases the layout must contain the optionspicker container looked up below.
        if (customListener == null) {
            LayoutInflater.from(context).inflate(layoutRes, contentContainer);
            // 顶部标题
            titleView = (TextView) findViewById(R.id.tvTitle);
            topBar = (RelativeLayout) findViewById(R.id.rv_topbar);
            // 确定和取消按钮
            submitButton = (IconTextView) findViewById(R.id.btnSubmit);
            cancelButton = (IconTextView) findViewById(R.id.btnCancel);
            // These tags are what onClick compares against; a custom layout that routes clicks
            // here needs the same String tags.
            submitButton.setTag("submit");
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // A null or empty text falls back to the ok and clean string resources.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(R.string.ok) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString(R.string.clean) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            //确定和取消按钮颜色
            submitButton.setTextColor(submitColor == 0 ? pickerview_timebtn_nor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ? pickerview_timebtn_nor : cancelColor);
            //标题
            titleView.setTextColor(titleColor == 0 ? pickerview_topbar_title : titleColor);
            //标题背景
            topBar.setBackgroundColor(titleBgColor == 0 ? pickerview_bg_topbar : titleBgColor);
            //确定或取消按钮大小
            submitButton.setTextSize(buttonTextSize);
            cancelButton.setTextSize(buttonTextSize);
            //标题
            titleView.setTextSize(titleTextSize);
            titleView.setText(titleText);
        } else {
            customListener.customLayout(LayoutInflater.from(context).inflate(layoutRes, contentContainer));
        }
        // 内容区域
        LinearLayout optionsPicker = (LinearLayout) findViewById(R.id.optionspicker);
        optionsPicker.setBackgroundColor(bgColor == 0 ? bgColor_default : bgColor);
        // The linkage flag is fixed at construction; it defaults to true and can only be changed
        // through the deprecated Builder.setLinkage.
        wheelOptions = new WheelOptions<>(optionsPicker, linkage);
        wheelOptions.setTextContentSize(contentTextSize);

        wheelOptions.setLabels(labels1, labels2, labels3);// 设置显示的label
        wheelOptions.setCyclic(cyclicOption1, cyclicOption2, cyclicOption3);//设置是否循环滚动
        wheelOptions.setTypeface(typeface);//设置字体样式
        setOutSideCancelable(outSideCancelable);
        // 设置标题
        if(titleView != null) {
            titleView.setText(titleText);
        }

        wheelOptions.setDividerColor(dividerColor);
        wheelOptions.setDividerType(dividerType);
        wheelOptions.setLineSpacingMultiplier(lineSpacingMultiplier);
        wheelOptions.setTextColorOut(textColorOut);
        wheelOptions.setTextColorCenter(textColorCenter);
        wheelOptions.isCenterLabel(centerLabel);
    }

    /**
     * 设置第一级选中项
     */
    public void setSelectOptions(int option1) {
        // Only level one changes; the other two stored indices keep their previous values and are
        // sent along with it.
        selectedOption1 = option1;
        updateCurrentItems();
    }

    /**
     * 设置前两级选中项
     */
    public void setSelectOptions(int option1, int option2) {
        selectedOption1 = option1;
        selectedOption2 = option2;
        updateCurrentItems();
    }

    /**
     * 设置三级选中项
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        selectedOption1 = option1;
        selectedOption2 = option2;
        selectedOption3 = option3;
        updateCurrentItems();
    }

    /**
     * Always pushes all three stored indices together: after (1, 4, 0), calling
     * setSelectOptions(2) sends (2, 4, 0).
     */
    private void updateCurrentItems() {
        if (wheelOptions != null) {
            wheelOptions.setCurrentItems(selectedOption1, selectedOption2, selectedOption3);
        }
    }

    /**
     * 设置一级选项数据
     */
    public void setPicker(List<T> optionsItems) {
        // The lower levels are passed as null, giving a single-level picker.
        setPicker(optionsItems, null, null);
    }

    /**
     * 设置二级联动选项数据
     */
    public void setPicker(List<T> options1Items,
                          List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /**
     * 设置三级联动效果
     */
    public void setPicker(List<T> options1Items,
                          List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        // 设置三级联动效果
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
        // Re-applies the stored selection after the data is set. A selection given to the Builder,
        // or set before any data existed, reaches the wheels at this point.
        updateCurrentItems();
    }

    /**
     * Takes three flat lists instead of nested ones, so each level's items do not depend on the
     * selection in the level above.
     */
    public void setNPicker(List<T> options1Items,
                           List<T> options2Items,
                           List<T> options3Items) {
        wheelOptions.setNPicker(options1Items, options2Items, options3Items);
        updateCurrentItems();
    }

    public void setSelectOptions(String empty) {
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a String tag. Only "submit" and "cancel" trigger a callback,
        // but every click that reaches this method dismisses the picker.
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            returnData();
        } else if (tag.equals("cancel")) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
        // Runs after returnData or onCancel, so those callbacks execute while the picker is still
        // showing.
        dismiss();
    }

    /**
     * Reads the positions from the wheels rather than from the stored selection, so it reports
     * whatever the user has scrolled to. It expects getCurrentItems to return at least three
     * entries, and it also passes clickView from the base class.
     */
    public void returnData() {
        if (optionsSelectListener != null) {
            int[] optionsCurrentItems = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2], clickView);
        }
    }

    @Override
    public boolean isDialog() {
        return dialogMode;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Collects settings with their defaults; fields that are never set stay at 0, false or null,
     * which the view treats as "use the default".
     */
    public static class Builder {

        /**
         * The default layout; setLayoutRes replaces it together with a CustomListener that
         * receives the inflated view.
         */
        private int layoutRes = R.layout.picker_view_options;

        private CustomListener customListener;

        private OnOptionsSelectListener optionsSelectListener;
        private OnCancelListener cancelListener;

        private String submitText;
        private String cancelText;
        private String titleText;
        private Context context;

        private int bgColor;//背景颜色
        private int titleBgColor;//标题栏背景色
        private int titleColor;//标题字体颜色
        private int textColorCenter;//中间文字颜色
        private int textColorOut;
        private int subCalSize = 14;//确定取消按钮大小
        private int titleSize = 16;//标题文字大小
        private int contentTextSize = 16;//内容文字大小
        private int submitColor, cancelColor;//按钮颜色
        private boolean outSideCancelable = true;//点击外部dismiss
        private boolean centerLabel = true;
        private boolean linkage = true;
        private int selectedOption1, selectedOption2, selectedOption3;
        private String[] labels1, labels2, labels3;
        private Typeface typeface;
        /**
         * This 2.0f default is the one that takes effect, because the view's own 1.6f initializer
         * is overwritten in its constructor.
         */
        private float lineSpacingMultiplier = 2.0f;
        private boolean cyclicOption1 = false;
        private boolean cyclicOption2 = false;
        private boolean cyclicOption3 = false;
        private int dividerColor;
        private WheelView.DividerType dividerType;
        private boolean dialogMode;

        /**
         * A null listener is allowed; submit then only dismisses the picker.
         */
        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setSubmitText(String textContentConfirm) {
            this.submitText = textContentConfirm;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }

        public Builder setTitleText(String textContentTitle) {
            this.titleText = textContentTitle;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialogMode = dialog;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            this.submitColor = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            this.cancelColor = textColorCancel;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setBgColor(int bgColorWheel) {
            this.bgColor = bgColorWheel;
            return this;
        }

        public Builder setTitleBgColor(int bgColorTitle) {
            this.titleBgColor = bgColorTitle;
            return this;
        }

        public Builder setTitleColor(int textColorTitle) {
            this.titleColor = textColorTitle;
            return this;
        }

        public Builder setSubCalSize(int textSizeSubmitCancel) {
            this.subCalSize = textSizeSubmitCancel;
            return this;
        }

        public Builder setTitleSize(int textSizeTitle) {
            this.titleSize = textSizeTitle;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            this.contentTextSize = textSizeContent;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /**
         * @deprecated
         */
        @Deprecated
        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder setLabels(String[] label1, String[] label2, String[] label3) {
            this.labels1 = label1;
            this.labels2 = label2;
            this.labels3 = label3;
            return this;
        }

        /**
         * Each entry is a template that is split on the literal "${text}" into a prefix and a
         * suffix. For example, "Level ${text} kg" becomes {"Level ", " kg"}. Entries map to levels
         * in order. A list with 0 or more than 3 entries matches no case, so all three label
         * arrays end up holding only nulls.
         */
        public Builder setLabels(List<String> labels) {
            // A null list leaves any previously set labels untouched.
            if (labels == null) return this;
            List<String[]> strings = new ArrayList<>();
            String[] label1 = new String[2];
            String[] label2 = new String[2];
            String[] label3 = new String[2];
            int labelSize = labels.size();
            switch (labelSize) {
                case 1: {
                    splitLabel(label1, labels.get(0));
                    label2[0] = null;
                    label2[1] = null;

                    label3[0] = null;
                    label3[1] = null;
                    break;
                }
                case 2: {
                    splitLabel(label1, labels.get(0));
                    splitLabel(label2, labels.get(1));

                    label3[0] = null;
                    label3[1] = null;
                    break;
                }
                case 3: {
                    splitLabel(label1, labels.get(0));
                    splitLabel(label2, labels.get(1));
                    splitLabel(label3, labels.get(2));
                    break;
                }
            }

            this.labels1 = label1;
            this.labels2 = label2;
            this.labels3 = label3;

            return this;
        }

        /**
         * String.split drops trailing empty pieces. So "Item ${text}" yields one piece (prefix
         * "Item ", suffix null), "${text} kg" yields {"", " kg"}, and "${text}" alone yields none,
         * leaving both entries null. Text with no placeholder becomes the prefix, and pieces after
         * the second one are ignored.
         */
        private void splitLabel(String[] labels, String text) {
            String[] strings = text.split("\\$\\{text\\}");
            if (strings.length >= 2) {
                labels[0] = strings[0];
                labels[1] = strings[1];
            } else {
                if (strings.length == 1) {
                    labels[0] = strings[0];
                    labels[1] = null;
                } else {
                    labels[0] = null;
                    labels[1] = null;
                }
            }
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setTypeface(Typeface font) {
            this.typeface = font;
            return this;
        }

        public Builder setCyclic(boolean cyclic, boolean cyclic2, boolean cyclic3) {
            this.cyclicOption1 = cyclic;
            this.cyclicOption2 = cyclic2;
            this.cyclicOption3 = cyclic3;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.selectedOption1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.selectedOption1 = option1;
            this.selectedOption2 = option2;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.selectedOption1 = option1;
            this.selectedOption2 = option2;
            this.selectedOption3 = option3;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        /**
         * Each call constructs a new view, which inflates its layout immediately from the current
         * settings, so one Builder can produce several pickers.
         */
        public OptionsPickerView build() {
            return new OptionsPickerView<>(this);
        }

    }

}
