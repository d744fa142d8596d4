/*
 * Wraps an already-inflated screen for choosing job responsibilities, and keeps the chosen ones in
 * the cached "recuit_detail" object. createView draws one tappable row per item into
 * llPreviewRoot. Tapping a row flips that item's is_checked flag, and saveData then rebuilds the
 * summary fields from the whole list. The "other responsibility" row opens a dialog that writes
 * free text into the same cached object and into tvResponsibility, so createView must run before
 * that dialog is used. The Next button only reports event code 2 to the callback.
 */
package com.zenroro.xiaomei.requirement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.zenroro.xiaomei.R;
import dy.bean.RecuitDetail;
import dy.bean.ResponsibilityItem;
import dy.util.ACache;
import dy.util.Utility;

import java.util.List;

public class ViewPositionResponsibility {
	public View view;
	public Context context;
	private ACache mCache;
	private List<ResponsibilityItem> mResponsibilityList;
	private TextView tvResponsibility;
	private LinearLayout llPreviewRoot;
	private RecuitDetail recuitDetail;
	private ListView lvResponsibility;
	/**
	 * Owner's callback; in this class it only receives code 2, sent from the Next button.
	 */
	private ViewPositionResponsibilityonClickEvent viewPositionResponsibilityonClickEvent;
	public interface ViewPositionResponsibilityonClickEvent {
		public void eventType(int value);
	}
	
	/**
	 * initView runs at once, so the passed view must already contain the ids it looks up.
	 */
	public ViewPositionResponsibility(Context context, ACache mCache, View view, ViewPositionResponsibilityonClickEvent viewPositionResponsibilityonClickEvent) {
		this.context = context;
		this.view = view;
		this.mCache = mCache;
		this.viewPositionResponsibilityonClickEvent = viewPositionResponsibilityonClickEvent;
		initView();
	}
	
	private void initView() {
		lvResponsibility = (ListView) view.findViewById(R.id.lvResponsibility);
		// The ListView stays hidden; the checklist is built by hand inside llPreviewRoot instead.
		lvResponsibility.setVisibility(View.GONE);
		llPreviewRoot = (LinearLayout) view.findViewById(R.id.llPreviewRoot);
		view.findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPositionResponsibilityonClickEvent.eventType(2);
			}
		});
		view.findViewById(R.id.rlOtherResponsibility).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showInputDialog();
			}
		});
	}
	
	/**
	 * tvResponsibility is only looked up here, and showInputDialog reads it. A null list only
	 * hides the ListView and leaves both the cache and mResponsibilityList unchanged.
	 */
	public void createView(List<ResponsibilityItem> responsibilityList) {
		tvResponsibility = (TextView) view.findViewById(R.id.tvResponsibility);
		if (responsibilityList != null) {
			mResponsibilityList = responsibilityList;
			// Saving before drawing makes the cache match any items that arrive already checked,
			// even if the user never taps a row.
			saveData();
			showResponsibilityList(responsibilityList);
		} else {
			lvResponsibility.setVisibility(View.GONE);
		}
	}
	
	// Stores the checked items as "/"-joined titles and ","-joined ids ("-1" when nothing is checked).
	private void saveData() {
		// The whole cached object is loaded, changed and put back, so its other fields, such as
		// the dialog's free text, are kept.
		recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		
		recuitDetail.responsibility_text = "";
		recuitDetail.responsibilityIndex = "";
		// Example: A (id 3, checked), B (id 5, unchecked) and C (id 7, checked) give text "A/C"
		// and index "3,7".
		for (int i = 0; i < mResponsibilityList.size(); i++) {
			if (mResponsibilityList.get(i).is_checked.equals("1")) {
				// An empty index means no checked item has been added yet, so this one starts both
				// strings without a separator.
				if (TextUtils.isEmpty(recuitDetail.responsibilityIndex)) {
					recuitDetail.responsibility_text = mResponsibilityList.get(i).title;
					recuitDetail.responsibilityIndex = mResponsibilityList.get(i).responsibility_id;
				} else {
					recuitDetail.responsibility_text = recuitDetail.responsibility_text + "/" + mResponsibilityList.get(i).title;
					recuitDetail.responsibilityIndex = recuitDetail.responsibilityIndex + "," + mResponsibilityList.get(i).responsibility_id;
				}
			}
		}
		if (TextUtils.isEmpty(recuitDetail.responsibilityIndex)) {
			recuitDetail.responsibilityIndex = "-1";
		}
		mCache.put("recuit_detail", recuitDetail);
	}
	
	private void showResponsibilityList(final List<ResponsibilityItem> responsibilityList) {
		// Clearing first means a repeated createView replaces the rows instead of adding
		// duplicates.
		llPreviewRoot.removeAllViews();
		for (int i = 0; i < responsibilityList.size(); i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(linearLayoutParams);
			
			final RelativeLayout relativeLayout = new RelativeLayout(context);
			LayoutParams relayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			relativeLayout.setLayoutParams(relayoutParams);
			
			final ImageView imageView = new ImageView(context);
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The image spans the row width, but FIT_END pushes the icon to the right edge, 10dp
			// in.
			rParams.rightMargin = Utility.dip2px(context, 10f);
			imageView.setScaleType(ScaleType.FIT_END);
			imageView.setLayoutParams(rParams);
			
			RelativeLayout.LayoutParams rParamsTextview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The 40dp right margin keeps long titles from running under the right-aligned icon.
			rParamsTextview.rightMargin = Utility.dip2px(context, 40f);
			final TextView textView = new TextView(context);
			textView.setLayoutParams(rParamsTextview);
			textView.setText(responsibilityList.get(i).title);
			textView.setPadding(Utility.dip2px(context, 10f), Utility.dip2px(context, 10f), 0, Utility.dip2px(context, 10f));
			textView.setTextColor(context.getResources().getColor(R.color.black));
			textView.setTextSize(16);
			
			relativeLayout.addView(textView);
			relativeLayout.addView(imageView);
			// The row index is kept as a string tag and parsed back in the click handler to find
			// the item.
			relativeLayout.setTag("" + i);
			
			// Row colours and icon come from mResponsibilityList, which createView sets to this
			// same list before calling here.
			if (mResponsibilityList.get(i).is_checked.equals("1")) {
				imageView.setImageResource(R.drawable.radio_button_press);
				relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_selected_background_color));
				textView.setTextColor(context.getResources().getColor(R.color.multi_select_list_selected_font_color));
			} else {
				imageView.setImageResource(R.drawable.radio_button);
				relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_noraml_background_color));
				textView.setTextColor(context.getResources().getColor(R.color.multi_select_list_noraml_font_color));
			}
			
			relativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Toggles the flag and the row's look in place without redrawing, then
					// recomputes the cached summary from the full list.
					int position = Integer.parseInt((String) relativeLayout.getTag());
					if (mResponsibilityList.get(position).is_checked.equals("1")) {
						mResponsibilityList.get(position).is_checked = "0";
						imageView.setImageResource(R.drawable.radio_button);
						relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_noraml_background_color));
						textView.setTextColor(context.getResources().getColor(R.color.multi_select_list_noraml_font_color));
					} else {
						imageView.setImageResource(R.drawable.radio_button_press);
						mResponsibilityList.get(position).is_checked = "1";
						relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_selected_background_color));
						textView.setTextColor(context.getResources().getColor(R.color.multi_select_list_selected_font_color));
					}
					saveData();
				}
			});
			
			linearLayout.addView(relativeLayout);
			// A 1px divider goes under every row except the last.
			if (i != responsibilityList.size() - 1) {
				View view = new View(context);
				view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				view.setBackgroundColor(context.getResources().getColor(R.color.scroll_menu_border_color));
				linearLayout.addView(view);
			}

			llPreviewRoot.addView(linearLayout);

		}
	}

	/**
	 * The context must be an Activity, because its inflater is used to build the dialog layout.
	 */
	private void showInputDialog() {
		// Reloads the cached object so the typed text is saved alongside the checked-item fields
		// written by saveData.
		recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.input_responsibility_dialog, null);
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setView(viewD, 0, 0, 0, 0);
		((TextView)viewD.findViewById(R.id.tvTop)).setText("补充岗位职责");
		final BootstrapEditText bootstrapEditText = (BootstrapEditText) viewD.findViewById(R.id.etMoreResponsibility);
		String text = tvResponsibility.getText().toString().trim();
		// The placeholder text is not copied into the editor, so the editor starts empty until
		// real text has been saved.
		if (!text.equals("点击输入岗位职责")) {
			bootstrapEditText.setText(text);
		}
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Trimmed input is stored even when empty; an empty value puts the placeholder
				// back on the label.
				recuitDetail.responsibility = bootstrapEditText.getText().toString().trim();
				mCache.put("recuit_detail", recuitDetail);
				if (!TextUtils.isEmpty(recuitDetail.responsibility)) {
					tvResponsibility.setText(recuitDetail.responsibility);
				} else {
					tvResponsibility.setText("点击输入岗位职责");
				}
				
				dlg.dismiss();
			}
		});

		dlg.show();
	}
}
