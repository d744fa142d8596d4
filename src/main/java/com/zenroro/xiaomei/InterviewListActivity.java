/*
 * Shows the interviews for one job as a paged list, with sortable columns and a filter. getData
 * posts the shared map (page number, job id, sort key under "O", and filter entries copied from
 * the cache in onResume), and the reply reaches handler, which passes a successful one to addData.
 * addData appends each page to allResumeListItems, the backing list of DataAdapter. It ends the
 * list with a footer item whose null interview_id makes getView request the next page when that
 * row is shown. Sort clicks and a changed filter go through refData, which resets the paging state
 * and the adapter before fetching page 1 again.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import dy.bean.InterviewListItem;
import dy.bean.InterviewListResp;
import dy.bean.ResumeListItem;
import dy.controller.CommonController;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import dy.dz.CandidateDetailActivity;
import dy.dz.FilterActivity;
import dy.job.BaseActivity;

public class InterviewListActivity extends BaseActivity {

	private TextView tvTop, tvRight;
	private ImageView ivBack;
	private ListView lvNewEnlist;
	private TextView tvNewApply, tvAge, tvHopeSalary,
			tvDefaultMention;
	private ImageView ivTimeIndexIcon, ivAgeIndexIcon,
			ivSalaryIndexIcon;
	private ImageView ivFilter;
	private RelativeLayout rlDefault, rlTime, rlAge, rlHopeSalary;
	private BootstrapButton btnDefaultMention;
	private DataAdapter dataAdapter;

	/**
	 * Every row shown so far, including at most one trailing footer item; DataAdapter is built on
	 * this list, so changing it changes the list view.
	 */
	private List<InterviewListItem> allResumeListItems;
	/**
	 * Holds only the most recent page from the server; addData replaces it on each reply.
	 */
	private List<InterviewListItem> resumeListItems;

	/**
	 * Next page to request; addData increments it after each page it appends, so page 1 is sent
	 * only until the first page is added.
	 */
	private int pageIndex = 1;
	/**
	 * Total number of pages, 0 until a reply with a nonzero pageCount arrives; addData derives it
	 * from the total at ten items per page.
	 */
	private int pageSumNew = 0;
	/**
	 * Last page number the footer asked for, so repeated binds of the same footer row send only
	 * one request.
	 */
	private int requestedPage = 0;
	private String jobId;

	/**
	 * Per-column click counters whose parity picks the order: even gives ascending, odd gives
	 * descending. timeCount starts at 1 because initView makes time ascending the default, so the
	 * first tap on the time column switches to descending.
	 */
	private int timeCount = 1, salaryCount = 0, ageCount = 0
			;

	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before getData, which sends it as job_id.
		jobId = getIntent().getStringExtra("jobID");
		getData();
	}

	private void initView() {
		tvTop = (TextView) this.findViewById(R.id.tvTop);
		ivBack = (ImageView) this.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvNewApply = (TextView) this.findViewById(R.id.tvNewApply);
		tvAge = (TextView) this.findViewById(R.id.tvAge);
		tvHopeSalary = (TextView) this.findViewById(R.id.tvHopeSalary);

		tvRight = (TextView) this.findViewById(R.id.tvRight);
		tvRight.setVisibility(View.GONE);
		tvRight.setText("筛选");
		tvTop.setText("面试");

		rlTime = (RelativeLayout) this.findViewById(R.id.rlTime);
		rlHopeSalary = (RelativeLayout) this.findViewById(R.id.rlHopeSalary);
		rlAge = (RelativeLayout) this.findViewById(R.id.rlAge);

		ivTimeIndexIcon = (ImageView) this.findViewById(R.id.ivTimeIndexIcon);
		ivAgeIndexIcon = (ImageView) this.findViewById(R.id.ivAgeIndexIcon);
		ivSalaryIndexIcon = (ImageView) this
				.findViewById(R.id.ivSalaryIndexIcon);
		ivFilter = (ImageView) this.findViewById(R.id.ivFilter);

		rlDefault = (RelativeLayout) this.findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView) this.findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton) this
				.findViewById(R.id.btnDefaultMention);

		tvDefaultMention.setText("暂无面试");
		btnDefaultMention.setVisibility(View.GONE);
		// Default sort key, sent with every request until a column is tapped.
		map.put("O", "timeU");

		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		lvNewEnlist = (ListView) this.findViewById(R.id.lvNewEnlist);
		lvNewEnlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InterviewListItem item = (InterviewListItem) parent.getAdapter()
						.getItem(position);
				// The loading footer (null interview_id) opens nothing.
				if (item.interview_id == null) {
					return;
				}
				// Only the row position, apply_id and a fixed rstatus of "1" are passed on to the
				// detail screen.
				ResumeListItem item2 = new ResumeListItem();
				item2.currentPosition = position;
				item2.apply_id = item.apply_id;
				item2.rstatus = "1";
				Intent intent = new Intent(InterviewListActivity.this,
						CandidateDetailActivity.class);
				intent.putExtra("resumeListItem", item2);
				startActivity(intent);
			}
		});

		rlTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: timeCount 1 gives timeD; the next tap (2) gives timeU. After another
				// column was tapped, changeConditionBg has set this to 0, so returning here starts
				// with ascending.
				if (timeCount % 2 == 0) {
					map.put("O", "timeU");
					ivTimeIndexIcon.setImageResource(R.drawable.icon_order_asc);
				} else {
					map.put("O", "timeD");
					ivTimeIndexIcon
							.setImageResource(R.drawable.icon_order_desc);

				}
				timeCount++;
				// Resets the other two counters and icons, so only one column shows a direction at
				// a time.
				changeConditionBg(0);
				// Changing the order reloads from page 1 rather than re-sorting the loaded rows.
				refData();
			}
		});

		rlAge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ageCount % 2 == 0) {
					map.put("O", "ageU");
					ivAgeIndexIcon.setImageResource(R.drawable.icon_order_asc);

				} else {
					map.put("O", "ageD");
					ivAgeIndexIcon
							.setImageResource(R.drawable.icon_order_desc);
				}
				ageCount++;
				changeConditionBg(1);
				refData();

			}
		});

		rlHopeSalary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (salaryCount % 2 == 0) {
					map.put("O", "treatmentU");
					ivSalaryIndexIcon
							.setImageResource(R.drawable.icon_order_asc);

				} else {
					ivSalaryIndexIcon
							.setImageResource(R.drawable.icon_order_desc);
					map.put("O",
							"treatmentD");
				}
				salaryCount++;
				changeConditionBg(2);
				refData();
			}
		});

		ivFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InterviewListActivity.this,
						FilterActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Highlights the chosen column (0 time, 1 age, 2 salary) and clears the other two. Zeroing
	 * their counters makes the next tap on either of them start with ascending.
	 */
	protected void changeConditionBg(int condition) {
		switch (condition) {
		case 0:
			ageCount = 0;
			salaryCount = 0;
			tvNewApply.setTextColor(this.getResources().getColor(
					R.color.select_value_highlight_font_color));
			tvAge.setTextColor(this.getResources().getColor(
					R.color.scroll_menu_font_color));
			tvHopeSalary.setTextColor(this.getResources().getColor(
					R.color.scroll_menu_font_color));
			ivAgeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 1:
			timeCount = 0;
			salaryCount = 0;
			tvNewApply.setTextColor(this.getResources().getColor(
					R.color.scroll_menu_font_color));
			tvAge.setTextColor(this.getResources().getColor(
					R.color.select_value_highlight_font_color));
			tvHopeSalary.setTextColor(this.getResources().getColor(
					R.color.scroll_menu_font_color));
			ivTimeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 2:
			timeCount = 0;
			ageCount = 0;
			tvNewApply.setTextColor(this.getResources().getColor(
					R.color.scroll_menu_font_color));
			tvAge.setTextColor(this.getResources().getColor(
					R.color.scroll_menu_font_color));
			tvHopeSalary.setTextColor(this.getResources().getColor(
					R.color.select_value_highlight_font_color));
			ivAgeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivTimeIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		}
	}

	private void addData(InterviewListResp result) {
		if (resumeListItems == null) {
			resumeListItems = new ArrayList<InterviewListItem>();
		}
		if (allResumeListItems == null) {
			allResumeListItems = new ArrayList<InterviewListItem>();
		}
		// Computed once per load. For example, a total of 25 gives (24 / 10) + 1 = 3 pages, and a
		// total of 10 gives 1 page. If pageCount is 0, this stays 0 and the reply adds nothing to
		// the list.
		if (pageSumNew == 0 && result.pageInfo.pageCount != 0) {
			pageSumNew = ((result.pageInfo.total - 1) / 10 + 1);
		}
		// Empties the previous page's list before pointing the field at this reply's list.
		resumeListItems.clear();
		resumeListItems = result.list;
		// The adapter is created lazily here and again after each refData. That requires
		// lvNewEnlist, which initView sets.
		if (dataAdapter == null) {
			dataAdapter = new DataAdapter(InterviewListActivity.this,
					R.layout.interview_list_item, allResumeListItems);
			lvNewEnlist.setAdapter(dataAdapter);
		}
		if (pageSumNew != 0) {
			// drop the loading placeholder left by the previous page
			if (pageIndex != 1) {
				// ArrayAdapter.remove acts on its backing list, allResumeListItems, so this drops
				// the footer appended for the page now arriving.
				dataAdapter.remove(dataAdapter.getItem(dataAdapter.getCount() - 1));
			}

			allResumeListItems.addAll(resumeListItems);

			// an item without interview_id acts as the "load more" footer
			if (pageSumNew > pageIndex++) {
				InterviewListItem p = new InterviewListItem();
				p.interview_id = null;
				allResumeListItems.add(p);
			}
			dataAdapter.notifyDataSetChanged();
		}

	}

	class DataAdapter extends ArrayAdapter<InterviewListItem> {
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int textViewResourceId,
				List<InterviewListItem> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are either the footer (null interview_id) or a real interview. The same layout
			// toggles llShowContent and llBottomloading, so recycled views must set both every
			// time.
			InterviewListItem bean = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvInterviewDate = ViewHolder.get(convertView,
					R.id.tvInterviewDate);
			TextView tvUserFullName = ViewHolder.get(convertView,
					R.id.tvUserFullName);
			TextView tvInterviewContact = ViewHolder.get(convertView,
					R.id.tvInterviewContact);
			TextView tvInterviewAddress = ViewHolder.get(convertView,
					R.id.tvInterviewAddress);
			TextView tvInterviewStatus = ViewHolder.get(convertView,
					R.id.tvInterviewStatus);
			ImageView ivInterviewerPhoto = ViewHolder.get(convertView,
					R.id.ivInterviewerPhoto);
			// Binding the footer row is what triggers the next page request. Only the first bind
			// for a given pageIndex sends the request.
			if (bean.interview_id == null) {
				// The first bind for a pageIndex records it and fetches. Later binds of the same
				// footer, such as after scrolling, do nothing until addData increments pageIndex.
				if (requestedPage != pageIndex) {
					requestedPage = pageIndex;
					getData();
				}
				convertView.findViewById(R.id.llShowContent)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);

				imageLoader.displayImage(bean.logo, ivInterviewerPhoto,
						options);

				// Any gender value other than this one gets the male icon.
				if (bean.gender.equals("女")) {
					tvUserFullName.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.female),
							null, null, null);
				} else {
					tvUserFullName.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.male), null,
							null, null);

				}

				tvInterviewDate.setText(bean.interview_time);
				tvUserFullName.setText(bean.full_name);
				tvInterviewAddress.setText(bean.address);
				// Contact name and phone number are joined with no separator.
				tvInterviewContact.setText(bean.contact + bean.phone_number);

				// Status "2" and "3" have their own texts; every other value shows the
				// waiting-for-confirmation text.
				if (bean.status.equals("2")) {
					tvInterviewStatus.setText("对方已经确认");
				} else if (bean.status.equals("3")) {
					tvInterviewStatus.setText("您取消了预约面试");
				} else {
					tvInterviewStatus.setText("等待确认");
				}
			}

			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The filter screen leaves its choices in the cache under "map_condition". init removes
		// that entry, so a new screen starts without a filter.
		LinkedHashMap<String, String> maps = (LinkedHashMap<String, String>) mCache
				.getAsObject("map_condition");
		String mapString = null;
		boolean hasSelected = false;
		if (maps != null && !maps.isEmpty()) {
			Set<String> keys = maps.keySet();
			for (Iterator<String> iterator2 = keys.iterator(); iterator2
					.hasNext();) {
				String key = iterator2.next();
				if (TextUtils.isEmpty(mapString)) {
					mapString = key + "=" + maps.get(key);
				} else {
					mapString += "&" + key + "=" + maps.get(key);
				}
				System.out.println("key=" + key + "value=" + maps.get(key));
				// The icon counts as active only if some key containing "W" has a value other than
				// "none". The loop stops at the first such key.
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

		if (maps != null && !maps.isEmpty()) {
			Set<String> keys = maps.keySet();
			for (Iterator<String> iterator2 = keys.iterator(); iterator2
					.hasNext();) {
				String key = iterator2.next();
				if (TextUtils.isEmpty(mapString)) {
					mapString = key + "=" + maps.get(key);
				} else {
					mapString += "&" + key + "=" + maps.get(key);
				}
				// Copies every cached filter entry into the request map, overwriting earlier
				// values for the same keys, including "O" if the cache holds it.
				map.put(key, maps.get(key));
			}
		}

		// A reload happens only when the filter screen has set this flag; init clears it for each
		// new screen.
		if (SharedPreferenceUtil.getInfoBoolean(
				InterviewListActivity.this,
				"is_change_filter", false)) {
			refData();
		}
	}

	/**
	 * Puts the paging state back to its start: page 1, no page total, no requested page. Otherwise
	 * the footer would not fetch again after a reload.
	 */
	private void refData() {
		pageIndex = 1;
		pageSumNew = 0;
		resumeListItems = null;
		requestedPage = 0;
		if (allResumeListItems != null) {
			allResumeListItems.clear();
		}
		if (dataAdapter != null) {
			// Lets the old adapter show the emptied list while page 1 is loading.
			dataAdapter.notifyDataSetChanged();
		}
		// Nulling the adapter makes the next addData build a fresh one and set it on the list,
		// after allResumeListItems is emptied above.
		dataAdapter = null;
		getData();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The reply arrives here from CommonController as an InterviewListResp.
			InterviewListResp result = (InterviewListResp) msg.obj;
			// Only success == 1 shows the list. Any other value hides it and shows the "暂无面试"
			// placeholder only when no items are loaded.
			if (result.success == 1) {
				lvNewEnlist.setVisibility(View.VISIBLE);
				rlDefault.setVisibility(View.GONE);
				addData(result);
			} else if (allResumeListItems == null || allResumeListItems.isEmpty()) {
				lvNewEnlist.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
		}
	};

	private void getData() {
		// Both values go into the shared map, so the sort key and filter entries already in it are
		// sent along.
		map.put("pageId", pageIndex + "");
		map.put("job_id", jobId);
		CommonController.getInstance().post(
				"https://api.recruit.example/company/getCompanyInterviewList", map,
				InterviewListActivity.this, handler, InterviewListResp.class);
	}

	@Override
	public void init() {
		// Clears any filter left from an earlier screen before the views are set up, so onResume
		// finds no cached conditions.
		SharedPreferenceUtil.putInfoBoolean(InterviewListActivity.this,
				"is_change_filter", false);
		mCache.remove("condition_resp");
		mCache.remove("map_condition");

		// Photos show the default resume logo while loading, for an empty URI and on failure, and
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo)
				.showImageOnFail(R.drawable.default_resume_logo)
				.cacheInMemory(true).cacheOnDisc(true).build();
		initView();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.interview_status_activity);

	}

}
