/*
 * Lets the user pick a position from a grid grouped by section and returns the choice to the
 * caller as result code 21 with "title" and "positionid" extras. onCreate draws the list from
 * mCache when it is there; otherwise it requests the list, and handler caches a successful reply
 * before drawing it. showView rebuilds llRoot from the response, three items to a row. A position
 * created through CreateJobActivity is passed back as the same kind of result. The create button
 * works only when the "has_sub_merchant" preference is true.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import dy.bean.RecruitPositionResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.job.BaseActivity;

public class PositionListActivity extends BaseActivity {
	private TextView tvTop;
	private ImageView ivBack;
	private LinearLayout llRoot;
	private RecruitPositionResp recruitPositionResp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// showView uses llRoot, which is assigned in init, so init must already have run by this
		// point.
		recruitPositionResp = (RecruitPositionResp) mCache.getAsObject("recruitPositionResp");
		if (recruitPositionResp != null) {
			showView(recruitPositionResp);
		} else {
			// The reply goes to handler as a RecruitPositionResp.
			CommonController.getInstance().post("http://api.jobapp.example/Company/getPositionList", map, this, handler, RecruitPositionResp.class);
		}
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("选择职位");

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears is_change_filter and then finishes without setting a result.
				SharedPreferenceUtil.putInfoBoolean(PositionListActivity.this, "is_change_filter", false);
				finish();
			}
		});

		llRoot = (LinearLayout) findViewById(R.id.llRoot);

		findViewById(R.id.btnCreateJob).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens CreateJobActivity with request code 20 only when has_sub_merchant is true.
				// Because the default is false, an unset preference shows the no-store toast.
				if (SharedPreferenceUtil.getInfoBoolean(PositionListActivity.this, "has_sub_merchant", false)) {
					Intent intent = new Intent(PositionListActivity.this, CreateJobActivity.class);
					startActivityForResult(intent, 20);
				} else {
					MentionUtil.showToast(PositionListActivity.this, "您还没有添加门店");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not request code 20. The created position's title and
		// id are forwarded unchanged as this screen's own result.
		if (resultCode == 21) {
			finishActivity(data.getStringExtra("title"), data.getStringExtra("positionid"));
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			recruitPositionResp = (RecruitPositionResp) msg.obj;
			// A null reply or a success value other than 1 only shows a toast. On success the
			// response is cached under the key onCreate reads, with 60 * 60 = 3600 passed as the
			// time, and is then drawn.
			if (recruitPositionResp != null && recruitPositionResp.success == 1) {
				mCache.put("recruitPositionResp", recruitPositionResp, 60 * 60);
				showView(recruitPositionResp);
			} else {
				MentionUtil.showToast(PositionListActivity.this, "网络异常，请稍后重试");
			}
		};
	};

	private void showView(RecruitPositionResp result) {
		// Cleared first so that drawing again does not append duplicate sections.
		llRoot.removeAllViews();
		// Each section adds a vertical layout that holds its title, followed by its rows. The rows
		// are siblings of the title layout inside llRoot, not children of it.
		for (int i = 0; i < result.list.size(); i++) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			TextView textView = new TextView(this);
			textView.setText(result.list.get(i).title);
			textView.setPadding(18, Utility.dip2px(this, 22), 18, 0);
			textView.setTextColor(getResources().getColor(R.color.section_title_color));
			textView.setTextSize(20);

			linearLayout.addView(textView);

			llRoot.addView(linearLayout);

			for (int k = 0; k < result.list.get(i).list.size(); k++) {
				// 每行三个，行首新建一个水平容器
				if (k % 3 == 0) {
					LinearLayout childLinearLayout1 = new LinearLayout(this);
					childLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
					childLinearLayout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					llRoot.addView(childLinearLayout1);
				}

				final TextView textView2 = new TextView(this);
				textView2.setPadding(10, Utility.dip2px(this, 11), 10, Utility.dip2px(this, 11));
				textView2.setText(result.list.get(i).list.get(k).title);
				// A non-empty selectedStatus marks the item as selected and gives it white text,
				// with the default background for the 不限 item and red for any other. Unselected
				// items get the plain round background.
				if (!TextUtils.isEmpty(result.list.get(i).list.get(k).selectedStatus)) {
					if (textView2.getText().equals("不限")) {
						textView2.setBackgroundResource(R.drawable.bg_selector_round_default);
					} else {
						textView2.setBackgroundResource(R.drawable.bg_selector_round_red);
					}

					textView2.setTextColor(getResources().getColor(R.color.white));
				} else {
					textView2.setBackgroundResource(R.drawable.bg_selector_round);
					textView2.setTextColor(getResources().getColor(R.color.circle_button_title_color));
				}
				// Weight 1 with MATCH_PARENT width shares the row evenly. The same object is
				// reused for the spacers below, so each spacer takes the same share as an item.
				final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = Utility.dip2px(this, 5);
				layoutParams.leftMargin = Utility.dip2px(this, 5);
				layoutParams.topMargin = Utility.dip2px(this, 8);
				layoutParams.weight = 1;
				textView2.setLayoutParams(layoutParams);
				textView2.setGravity(Gravity.CENTER);
				textView2.setTextSize(16);
				// The position_id travels on the view tag and is read back, with the trimmed
				// title, on click.
				textView2.setTag(result.list.get(i).list.get(k).position_id);
				textView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishActivity(textView2.getText().toString().trim(), (String) textView2.getTag());
					}
				});
				((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textView2);

				// 最后一行不满三个时用不可见的占位补齐
				if (result.list.get(i).list.size() == k + 1) {
					// With 4 items, 4 % 3 = 1 item is left in the last row, so two invisible
					// spacers are added. With 5 items, 2 are left, so one spacer is added. A
					// multiple of 3 adds none.
					int moreItem = result.list.get(i).list.size() % 3;
					if (moreItem == 1) {
						TextView textViewMore = new TextView(this);
						textViewMore.setLayoutParams(layoutParams);
						textViewMore.setTag("more");
						textViewMore.setVisibility(View.INVISIBLE);

						TextView textViewMore1 = new TextView(this);
						textViewMore1.setLayoutParams(layoutParams);
						textViewMore1.setTag("more");
						textViewMore1.setVisibility(View.INVISIBLE);

						((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textViewMore);
						((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textViewMore1);
					}

					if (moreItem == 2) {
						TextView textViewMore = new TextView(this);
						textViewMore.setLayoutParams(layoutParams);
						textViewMore.setTag("more");
						textViewMore.setVisibility(View.INVISIBLE);

						((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textViewMore);
					}
				}

			}
		}
	}

	private void finishActivity(String title, String id) {
		Intent intent = new Intent();
		intent.putExtra("positionid", id);
		intent.putExtra("title", title);

		// Code 21 is the same value onActivityResult accepts from CreateJobActivity, so both paths
		// return to the caller in one shape.
		setResult(21, intent);
		finish();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.position_list_activity);
	}

	@Override
	public void onBackPressed() {
		// Only defers to the default, so system back finishes without the is_change_filter reset
		// that the back icon does.
		super.onBackPressed();
	}
}
