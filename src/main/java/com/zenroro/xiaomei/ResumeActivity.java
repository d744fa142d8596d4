/*
 * Shows the resumes for one job as a paged, sortable list, fetched page by page with the job id
 * passed in the launching intent. getData posts the request and the handler gets the reply, then
 * addData appends each page to allResumeListItems, the list behind DataAdapter. Every page but the
 * last ends in a placeholder row, and drawing that row asks for the next page. The sort headers
 * and the cached filter map both write into the shared request map, and refData resets paging and
 * reloads with the new map. Tapping a row opens its detail screen, and a returned status is
 * written back into the same row.
 */
package com.zenroro.xiaomei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.bean.ResumeListItem;
import com.zenroro.xiaomei.bean.ResumeListResp;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.SharedPreferenceUtil;
import com.zenroro.xiaomei.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ResumeActivity extends BaseActivity {

	private ImageView ivBack;
	private ListView lvNewEnlist;
	/**
	 * Holds only the page just received; replaced by result.list on each addData.
	 */
	private List<ResumeListItem> resumeListItems;
	/**
	 * Backing list of DataAdapter: every loaded page in order, plus at most one trailing
	 * placeholder whose apply_id is null.
	 */
	private List<ResumeListItem> allResumeListItems;
	private DataAdapter dataAdapter;
	/**
	 * Page number sent as pageId on the next request; addData advances it, and refData puts it
	 * back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Total page count, derived once from the first successful response; 0 means not yet known.
	 */
	private int pageSumNew = 0;
	private TextView tvNewApply;
	private TextView tvTop;
	private TextView tvAge;
	private TextView tvHopeSalary;

	private RelativeLayout rlDefault;
	private TextView tvDefaultMention;
	private BootstrapButton btnDefaultMention;

	/**
	 * The parity of each count picks the next sort direction for its header. timeCount starts at 1
	 * while the other two start at 0, so the first click on the time header sends timeU.
	 */
	private int timeCount = 1;
	private int salaryCount = 0;
	private int ageCount = 0;

	private DisplayImageOptions options;
	private RelativeLayout rlTime;
	private RelativeLayout rlAge;
	private RelativeLayout rlHopeSalary;
	private ImageView ivTimeIndexIcon;
	private ImageView ivSalaryIndexIcon;
	private ImageView ivAgeIndexIcon;
	private ImageView ivFilter;
	private TextView tvRight;
	private String jobId;
	/**
	 * Set by the placeholder row when it starts a request and cleared by the handler, so redrawing
	 * that row does not send the same page twice.
	 */
	private boolean loadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before getData because each request carries it as job_id.
		jobId = getIntent().getStringExtra("jobID");
		getData();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply is cast straight to ResumeListResp, matching the class given to post in
			// getData.
			ResumeListResp result = (ResumeListResp) msg.obj;
			loadingMore = false;
			// Only success == 1 appends rows; any other value hides the list and shows the
			// empty-state panel.
			if (result.success == 1) {
				lvNewEnlist.setVisibility(View.VISIBLE);
				rlDefault.setVisibility(View.GONE);
				addData(result);
			} else {
				lvNewEnlist.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
		};
	};

	private void initView() {
		tvTop = (TextView) findViewById(R.id.tvTop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvNewApply = (TextView) findViewById(R.id.tvNewApply);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvHopeSalary = (TextView) findViewById(R.id.tvHopeSalary);

		tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setVisibility(View.GONE);
		tvRight.setText("筛选");

		tvTop.setText("简历");

		rlTime = (RelativeLayout) findViewById(R.id.rlTime);
		rlHopeSalary = (RelativeLayout) findViewById(R.id.rlHopeSalary);
		rlAge = (RelativeLayout) findViewById(R.id.rlAge);

		ivTimeIndexIcon = (ImageView) findViewById(R.id.ivTimeIndexIcon);
		ivAgeIndexIcon = (ImageView) findViewById(R.id.ivAgeIndexIcon);
		ivSalaryIndexIcon = (ImageView) findViewById(R.id.ivSalaryIndexIcon);
		ivFilter = (ImageView) findViewById(R.id.ivFilter);
		rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);

		tvDefaultMention.setText("暂无简历");

		btnDefaultMention.setVisibility(View.GONE);

		// The default sort order, sent with the first request unless a header or cached filter
		// replaces it.
		map.put("O", "timeD");

		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		lvNewEnlist = (ListView) findViewById(R.id.lvNewEnlist);
		lvNewEnlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ResumeListItem resumeListItem = (ResumeListItem) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(ResumeActivity.this,
						CandidateDetailActivity.class);
				// The row itself travels to the detail screen; onActivityResult later uses its
				// currentPosition to find the row again, since request code 20 pairs with result
				// code 21.
				intent.putExtra("resumeListItem", resumeListItem);
				resumeListItem.currentPosition = position;
				startActivityForResult(intent, 20);
			}
		});

		rlTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even count gives timeD with the ascending icon, odd gives timeU with the
				// descending icon. For example, counts 1, 2, 3 send timeU, timeD, timeU.
				if (timeCount % 2 == 0) {
					map.put("O", "timeD");
					ivTimeIndexIcon.setImageResource(R.drawable.icon_order_asc);
				} else {
					map.put("O", "timeU");
					ivTimeIndexIcon
							.setImageResource(R.drawable.icon_order_desc);
				}
				timeCount++;

				// Picking a header resets the other two counts, so returning to one of them starts
				// again from its even branch.
				changeConditionBg(0);
				refData();

			}
		});

		rlAge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Age and salary start from the even branch, so their first click sends ageU or
				// treatmentU.
				if (ageCount % 2 == 0) {
					map.put("O", "ageU");
					ivAgeIndexIcon.setImageResource(R.drawable.icon_order_asc);
				} else {
					map.put("O", "ageD");
					ivAgeIndexIcon.setImageResource(R.drawable.icon_order_desc);
				}
				ageCount++;

				changeConditionBg(1);
				refData();
			}
		});

		rlHopeSalary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (salaryCount % 2 == 0) {
					map.put("O", "treatmentU");
					ivSalaryIndexIcon
							.setImageResource(R.drawable.icon_order_asc);
				} else {
					ivSalaryIndexIcon
							.setImageResource(R.drawable.icon_order_desc);
					map.put("O", "treatmentD");
				}
				salaryCount++;

				changeConditionBg(2);
				refData();
			}
		});

		ivFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResumeActivity.this,
						FilterActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Highlights the chosen header (0 time, 1 age, 2 salary), greys the other two, sets their
	 * icons to the no-order image and zeroes their counters. The chosen header keeps its own
	 * counter and icon.
	 */
	protected void changeConditionBg(int conditionIndex) {
		switch (conditionIndex) {
		case 0:
			ageCount = 0;
			salaryCount = 0;
			tvNewApply
					.setTextColor(getResources().getColor(
							R.color.select_value_highlight_font_color));
			tvAge.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			tvHopeSalary.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));

			ivAgeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 1:
			timeCount = 0;
			salaryCount = 0;
			tvNewApply.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			tvAge.setTextColor(getResources().getColor(
					R.color.select_value_highlight_font_color));
			tvHopeSalary.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));

			ivTimeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 2:
			timeCount = 0;
			ageCount = 0;
			tvNewApply.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			tvAge.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			tvHopeSalary.setTextColor(getResources().getColor(
					R.color.select_value_highlight_font_color));

			ivAgeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivTimeIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;

		default:
			break;
		}
	}

	private void addData(ResumeListResp result) {
		if (resumeListItems == null) {
			resumeListItems = new ArrayList<ResumeListItem>();
		}
		if (allResumeListItems == null) {
			allResumeListItems = new ArrayList<ResumeListItem>();
		}
		// Ten resumes per page, rounded up: total 25 gives (25 - 1) / 10 + 1 = 3 pages, and total
		// 10 gives 1. While pageCount is 0 the sum stays 0, so nothing is appended below.
		if (pageSumNew == 0 && result.pageInfo.pageCount != 0) {
			pageSumNew = (result.pageInfo.total - 1) / 10 + 1;

		}
		System.out.println("pageSumNew=" + pageSumNew + " pageIndex="
				+ pageIndex);
		resumeListItems.clear();
		resumeListItems = result.list;

		// The adapter is built only once per load sequence; refData sets it to null so the next
		// response attaches a fresh one.
		if (dataAdapter == null) {
			dataAdapter = new DataAdapter(this, R.layout.new_enlist_list_item,
					allResumeListItems);
			lvNewEnlist.setAdapter(dataAdapter);
		}

		if (pageSumNew != 0) {
			// After the first page, the last row is the previous placeholder, so it is removed
			// before the new rows go in.
			if (pageIndex != 1) {
				dataAdapter.remove((ResumeListItem) dataAdapter
						.getItem(dataAdapter.getCount() - 1));
			}
			allResumeListItems.addAll(resumeListItems);
			// The comparison uses pageIndex before it is incremented. With 3 pages, it is true
			// after pages 1 and 2 but false after page 3, so only the last page gets no
			// placeholder.
			if (pageSumNew > pageIndex++) {
				// an item without apply_id acts as the "load more" row
				ResumeListItem p = new ResumeListItem();
				p.apply_id = null;
				allResumeListItems.add(p);
			}
			dataAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String mapString = null;
		boolean hasSelected = false;
		LinkedHashMap<String, String> maps = (LinkedHashMap<String, String>) mCache
				.getAsObject("map_condition");
		if (maps != null && !maps.isEmpty()) {
			for (String key : maps.keySet()) {
				if (TextUtils.isEmpty(mapString)) {
					mapString = key + "=" + maps.get(key);
				} else {
					mapString = mapString + "&" + key + "=" + maps.get(key);
				}
				System.out.println("key=" + key + "value=" + maps.get(key));
				// The filter icon shows as active once any key containing W holds a value other
				// than none. The loop stops at the first such key.
				if (key.contains("W")) {
					if (!maps.get(key).equals("none")) {
						hasSelected = true;
						break;
					}
				}
			}
		}
		System.out.println("hasSelected=" + hasSelected);
		if (hasSelected) {
			ivFilter.setImageResource(R.drawable.icon_condition_b_effective);
		} else {
			ivFilter.setImageResource(R.drawable.icon_condition_b_none);
		}

		// Every cached condition is copied into the request map, so the next request carries the
		// filter.
		if (maps != null && !maps.isEmpty()) {
			for (String key : maps.keySet()) {
				if (TextUtils.isEmpty(mapString)) {
					mapString = key + "=" + maps.get(key);
				} else {
					mapString = mapString + "&" + key + "=" + maps.get(key);
				}
				map.put(key, maps.get(key));
			}
		}
		// A reload happens only when the is_change_filter flag is true. init clears that flag, so
		// the first onResume uses the request already sent from onCreate.
		if (SharedPreferenceUtil.getInfoBoolean(this, "is_change_filter",
				false)) {
			refData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 21 carries a changed item back. Its rstatus is copied onto the row at
		// its stored position, and the adapter then redraws the status icons.
		if (resultCode == 21) {
			ResumeListItem resumeListItem = (ResumeListItem) data
					.getSerializableExtra("resumeListItem");
			if (allResumeListItems != null && resumeListItem != null) {
				allResumeListItems.get(resumeListItem.currentPosition).rstatus = resumeListItem.rstatus;
				dataAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Resets paging to its first-request state and empties the shared list. The old adapter is
	 * notified so the rows disappear at once, then dropped so addData builds and attaches a new
	 * one.
	 */
	private void refData() {
		pageIndex = 1;
		pageSumNew = 0;
		loadingMore = false;
		resumeListItems = null;
		if (allResumeListItems != null) {
			allResumeListItems.clear();
		}
		if (dataAdapter != null) {
			dataAdapter.notifyDataSetChanged();
		}
		dataAdapter = null;
		getData();
	}

	private void getData() {
		// pageId and job_id go into the same map that holds the sort and filter keys, so every
		// request carries the current order and conditions.
		map.put("pageId", pageIndex + "");
		map.put("job_id", jobId);
		CommonController.getInstance().post("https://api.jobs-portal.example/company/getResumeList", map,
				this, pageIndex, handler, ResumeListResp.class);
	}

	@Override
	public void init() {
		// Clears the filter-changed flag and the cached conditions, so a new screen starts
		// unfiltered with the default filter icon.
		SharedPreferenceUtil.putInfoBoolean(this, "is_change_filter", false);
		mCache.remove("condition_resp");
		mCache.remove("map_condition");
		// One placeholder logo is used while loading, for an empty URI and on failure. Images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo)
				.showImageOnFail(R.drawable.default_resume_logo)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The view lookups in initView depend on the layout that loadViewLayout sets with
		// setContentView.
		initView();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.resume_activity);
	}

	class DataAdapter extends ArrayAdapter<ResumeListItem> {
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId,
				List<ResumeListItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResumeListItem bean = getItem(position);
			// Recycled rows are reused; each branch below sets the visibility of both content and
			// loading areas, so a row that was once a placeholder shows correctly.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvResumeTitle = ViewHolder.get(convertView,
					R.id.tvResumeTitle);
			TextView tvUserFullName = ViewHolder.get(convertView,
					R.id.tvUserFullName);
			TextView tvUserAge = ViewHolder.get(convertView, R.id.tvUserAge);
			TextView tvUserHeight = ViewHolder.get(convertView,
					R.id.tvUserHeight);
			TextView tvUserWeight = ViewHolder.get(convertView,
					R.id.tvUserWeight);
			TextView tvAword = ViewHolder.get(convertView, R.id.tvAword);
			ImageView ivInterviewerPhoto = ViewHolder.get(convertView,
					R.id.ivInterviewerPhoto);
			ImageView ivResumeReadStatus = ViewHolder.get(convertView,
					R.id.ivResumeReadStatus);
			ImageView ivFlag = ViewHolder.get(convertView, R.id.ivFlag);

			// A placeholder row (no apply_id) requests the next page the first time it is drawn, and
			// shows the loading footer instead of the item content.
			if (bean.apply_id == null) {
				// The request starts from drawing, so scrolling the placeholder into view is what
				// loads the next page.
				if (!loadingMore) {
					loadingMore = true;
					getData();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			} else {

				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);

				imageLoader.displayImage(bean.logo, ivInterviewerPhoto,
						options);
				tvResumeTitle.setText(bean.job_title);
				// This gender value selects the female icon; any other value gets the male icon.
				if (bean.gender.equals("女")) {
					tvUserFullName.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.female),
							null, null, null);
				} else {
					tvUserFullName.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.male), null,
							null, null);
				}
				// Status "0" shows the new-resume icon. Statuses "2", "3" and "4" also show a
				// matching flag, and any other status hides the flag.
				if (bean.rstatus.equals("0")) {
					ivResumeReadStatus
							.setImageResource(R.drawable.icon_resume_status_new);
				} else {
					ivResumeReadStatus
							.setImageResource(R.drawable.icon_resume_status_none);
				}

				ivFlag.setVisibility(View.VISIBLE);
				if (bean.rstatus.equals("2")) {
					ivFlag.setImageResource(R.drawable.interview_status_2);
				} else if (bean.rstatus.equals("3")) {
					ivFlag.setImageResource(R.drawable.interview_status_3);
				} else if (bean.rstatus.equals("4")) {
					ivFlag.setImageResource(R.drawable.interview_status_4);
				} else {
					ivFlag.setVisibility(View.GONE);
				}
				tvUserFullName.setText(bean.full_name);
				tvUserAge.setText(bean.age);
				// Height is parsed and divided by 100, so "175" is shown as 1.75.
				float height = Float.parseFloat(bean.height) / 100;
				tvUserHeight.setText(height + "");
				tvUserWeight.setText(bean.weight);
				tvAword.setText(bean.aword);
			}

			return convertView;
		}
	}
}
