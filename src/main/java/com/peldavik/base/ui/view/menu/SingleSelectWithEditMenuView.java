/*
 * Extends the single-select menu with a row below the list for entering a numeric range: min and
 * max fields, a label and an OK button. Tapping min or max asks an attached IRangeEditView to show
 * its editor (0 for min, 1 for max), and that editor reports back through editFine; OK also calls
 * editFine with the current field texts. editFine checks the range and sends the listener a
 * SelectResult whose value is "min,max", with either side possibly empty. initValue reads that
 * same format back into the fields.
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

public class SingleSelectWithEditMenuView extends SingleSelectMenuView implements View.OnClickListener, IRangeEditListener {
	private TextView minText, maxText;
	/**
	 * Null until setRangeEditView is called; taps on min and max do nothing before then.
	 */
	private IRangeEditView rangeEditView;

	public SingleSelectWithEditMenuView(Context context, MenuData data, SingleSelectListener listener) {
		super(context, data, listener);
	}

	/**
	 * Runs from the superclass constructor. minText and maxText have no initializers, so the
	 * values set here survive the subclass field initialization that follows.
	 */
	@Override
	protected void initView() {
		super.initView();
		// Calls this class's own private method, which adds the range row below the list built by
		// super.initView.
		setupListView();
	}

	private void setupListView() {
		View rangeView = View.inflate(mContext, R.layout.range_menu_layout, null);
		minText = (TextView) rangeView.findViewById(R.id.min_text);
		minText.setOnClickListener(this);
		maxText = (TextView) rangeView.findViewById(R.id.max_text);
		maxText.setOnClickListener(this);

		TextView rangeLabel = (TextView) rangeView.findViewById(R.id.label);
		rangeLabel.setText(this.mData.getLabel());

		TextView okButton = (TextView) rangeView.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		// The row has a fixed 74dp height, while the list above it takes the remaining space.
		rangeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(getContext(), 74)));
		addView(rangeView);
	}

	@Override
	public void reset() {
		super.reset();
		minText.setText("");
		maxText.setText("");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok_btn) {
			editFine(minText.getText().toString(), maxText.getText().toString());
		} else if (id == R.id.min_text) {
			if (rangeEditView != null) {
				rangeEditView.showRangeEditView(0);
			}
		} else if (id == R.id.max_text) {
			if (rangeEditView != null) {
				rangeEditView.showRangeEditView(1);
			}
		}
	}

	/**
	 * Both blank is valid. When both are numbers, min must be strictly below max: ("100","200") is
	 * valid and ("200","200") is not. Every other case depends on RegexUtil.checkIsNum, so a
	 * one-sided range passes only when that check accepts the blank side.
	 */
	private boolean isValidRange(String min, String max) {
		if (StringUtil.isBlank(min) && StringUtil.isBlank(max)) return true;
		if (!StringUtil.isBlank(min) && !StringUtil.isBlank(max) || !RegexUtil.checkIsNum(min)
				|| !RegexUtil.checkIsNum(max)) {
			if (RegexUtil.checkIsNum(min) && RegexUtil.checkIsNum(max)) {
				int minInt = Integer.parseInt(min);
				int maxInt = Integer.parseInt(max);
				if (minInt >= maxInt) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public void editFine(String min, String max) {
		boolean validRange = isValidRange(min, max);
		SelectResult.Builder2 builder = new SelectResult.Builder2().setDefaultTabName2(mData.getName())
				.setKey2(mData.getKey());
		// Invalid input shows an error toast and sends nothing to the listener.
		if (!validRange) {
			ToastUtil.showToast(mContext, mContext.getString(R.string.icon_error),
					"您输入的内容有误", Toast.LENGTH_SHORT);
			return;
		}
		// Examples with label L: ("100","") gives value "100," and name "100L以上"; ("","200") gives
		// ",200" and "200L以下"; ("100","200") gives "100,200" and "100-200L". Both blank matches no
		// branch, so the result carries only the key and tab name.
		if (StringUtil.isNotBlank(min) && StringUtil.isBlank(max)) {
			builder.setValue2(min + ",").setValueName2(min + mData.getLabel() + "以上").build();
		} else if (StringUtil.isBlank(min) && StringUtil.isNotBlank(max)) {
			builder.setValue2("," + max).setValueName2(max + mData.getLabel() + "以下").build();
		} else if (StringUtil.isNotBlank(min) && StringUtil.isNotBlank(max)) {
			builder.setValue2(min + "," + max).setValueName2(min + "-" + max + mData.getLabel()).build();
		}
		// The value and name set in the branches above stay on the builder, and this build
		// produces the result that is sent.
		if (listener != null) {
			listener.onSelected(builder.build());
		}
	}

	@Override
	public void editCancel() {

	}

	/**
	 * Registers this view as the editor's listener so the editor's confirm reaches editFine;
	 * rangeEditView must be non-null.
	 */
	public void setRangeEditView(IRangeEditView rangeEditView) {
		this.rangeEditView = rangeEditView;
		rangeEditView.setRangeEditListener(this);
	}

	@Override
	public String initValue(String value) {
		if (StringUtil.isBlank(value)) return null;
		String nameStr = isContainerValue(value);
		if (StringUtil.isNotBlank(nameStr)) {
			setSelectValue(value);
			return nameStr;
		} else {
			// The limit -1 keeps trailing empty strings. So ",200" gives two parts and the name
			// "200…以下", and "100," also gives two parts and the name "100…以上".
			String[] strings = value.split(",", -1);
			if (strings.length == 2) {
				minText.setText(strings[0]);
				maxText.setText(strings[1]);
				return getValueName(strings[0], strings[1], mData.getLabel());
			} else {
				return null;
			}
		}
	}

	/**
	 * Uses the same name format as editFine but needs no instance; returns null when both sides
	 * are blank.
	 */
	public static String getValueName(String min, String max, String label) {
		if (StringUtil.isNotBlank(min) && StringUtil.isBlank(max)) {
			return min + label + "以上";
		} else if (StringUtil.isBlank(min) && StringUtil.isNotBlank(max)) {
			return max + label + "以下";
		} else if (StringUtil.isNotBlank(min) && StringUtil.isNotBlank(max)) {
			return min + "-" + max + label;
		} else {
			return null;
		}
	}
}
