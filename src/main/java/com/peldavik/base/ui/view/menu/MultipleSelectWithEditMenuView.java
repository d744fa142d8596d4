/*
 * Adds a minimum-maximum range row to the multi-select menu, placed between the item list and the
 * confirm button. Tapping either bound asks an attached IRangeEditView to open its editor, and
 * editFine writes the entered pair back into the two text fields. On confirm the pair is checked
 * first. A valid pair becomes an extra menu item appended after the selected items before the
 * shared result goes to the listener; an invalid pair only shows an error toast. Taps on the
 * bounds do nothing until setRangeEditView is called.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavik.base.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.RegexUtil;
import com.peldavik.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultipleSelectWithEditMenuView extends MultipleSelectMenuView implements View.OnClickListener, IRangeEditListener {
    private TextView minText;
    private TextView maxText;

    private IRangeEditView rangeEditView;

    /**
     * All building happens in initView, which the superclass constructor calls, so the range
     * fields are already set when this body runs.
     */
    public MultipleSelectWithEditMenuView(Context context, MenuData data, MultipleSelectListener listener) {
        super(context, data, listener);


    }


    @Override
    protected void initView() {
        // super.initView adds the list and the button first. This class's private initListView
        // does not override the superclass's private one, so both run, in that order.
        super.initView();
        initListView();
    }

    private void initListView() {
        View rangeView = View.inflate(mContext, R.layout.new_range_menu_layout, null);
        minText = rangeView.findViewById(R.id.min_text);
        minText.setOnClickListener(this);
        maxText = rangeView.findViewById(R.id.max_text);
        maxText.setOnClickListener(this);
        TextView hintView = rangeView.findViewById(R.id.edit_hint);
        String editHint = mData.getEditHint();

        if (StringUtil.isNotBlank(editHint)) {
            hintView.setText(editHint);
        } else {
            // Without a hint, the hint view is hidden rather than left empty.
            hintView.setVisibility(GONE);
        }


        ((TextView) rangeView.findViewById(R.id.label)).setText(mData.getLabel());
        rangeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(getContext(), 45)));
        // Index 1 places the range row between the list (0) and the confirm button; without items
        // the superclass adds neither, and the range row is the only child.
        addView(rangeView, Math.min(1, getChildCount()));
    }


    @Override
    public void reset() {
        super.reset();
        // Clearing both bounds means the next confirm sends no range item.
        minText.setText("");
        maxText.setText("");
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.min_text) {
            if (rangeEditView != null) {
                // 0 asks the editor for the minimum bound and 1 for the maximum.
                rangeEditView.showRangeEditView(0);
            }

        } else if (i == R.id.max_text) {
            if (rangeEditView != null) {
                rangeEditView.showRangeEditView(1);
            }

        }
    }


    /**
     * Registers this view as the editor's listener so edited values come back through editFine.
     * rangeEditView must not be null here.
     */
    public void setRangeEditView(IRangeEditView rangeEditView) {
        this.rangeEditView = rangeEditView;
        rangeEditView.setRangeEditListener(this);
    }


    @Override
    protected void onOkBtnClick() {
        String minValue = minText.getText().toString();
        String maxValue = maxText.getText().toString();
        // On failure the listener is not called, and both the selection and the bounds stay as
        // they are.
        if (!checkRange(minValue, maxValue)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.icon_error), "您输入的内容有误", Toast.LENGTH_SHORT);
        } else {
            if (listener != null) {
                Collection<MenuItem> values = selectedMap.values();
                List<MenuItem> items = new ArrayList<>(values);
                // Null when both bounds are blank; in that case only the list selection is sent.
                MenuItem editValue = getEditValue(minValue, maxValue);
                if (editValue != null) {
                    items.add(editValue);
                }

                selectResult.setValueList(items);
                listener.onSelected(selectResult);
            }
        }
    }

    // both blank is valid; one side blank needs both to pass the number check; both filled needs min < max
    private boolean checkRange(String minValue, String maxValue) {
        if (StringUtil.isBlank(minValue) && StringUtil.isBlank(maxValue)) {
            return true;
        } else if ((StringUtil.isBlank(minValue) || StringUtil.isBlank(maxValue))
                && (RegexUtil.checkIsNum(minValue) && RegexUtil.checkIsNum(maxValue))) {

            return true;
        } else if (RegexUtil.checkIsNum(minValue) && RegexUtil.checkIsNum(maxValue)) {

            // With both bounds filled: 5 and 10 pass, while 10 and 5, or 7 and 7, fail because min
            // must be strictly lower than max.
            return Integer.parseInt(minValue) < Integer.parseInt(maxValue);
        } else {
            return false;
        }

    }


    /**
     * The value puts a comma between the bounds and leaves the missing side empty, so min 3 alone
     * gives "3," and max 8 alone gives ",8". The name joins the bounds with the menu label and a
     * fixed suffix. Returns null when both are blank.
     */
    public MenuItem getEditValue(String minValue, String maxValue) {
        MenuItem menuItem = new MenuItem();
        if (StringUtil.isNotBlank(minValue) && StringUtil.isBlank(maxValue)) {
            menuItem.setName(minValue + mData.getLabel() + "以上");
            menuItem.setValue(minValue + ",");
        } else if (StringUtil.isBlank(minValue) && StringUtil.isNotBlank(maxValue)) {
            menuItem.setName(maxValue + mData.getLabel() + "以下");
            menuItem.setValue("," + maxValue);
        } else if (StringUtil.isNotBlank(minValue) && StringUtil.isNotBlank(maxValue)) {
            menuItem.setName(minValue + "-" + maxValue + mData.getLabel());
            menuItem.setValue(minValue + "," + maxValue);
        } else {
            menuItem = null;
        }
        return menuItem;
    }


    @Override
    public void editCancel() {

    }


    @Override
    public void editFine(String minValue, String maxValue) {
        minText.setText(minValue);
        maxText.setText(maxValue);
    }
}
