/*
 * Shows the paged list of resumes sent in for one job, whose id arrives as the "jobId" extra, with
 * sort headers for time, age and expected salary, and a filter icon. requestResumeList posts the
 * shared map, which holds the page, the job, the sort key "O" and any filter entries. The reply
 * comes back through resultHandler, which passes it to showResumes to append that page to
 * displayedItems. Paging relies on a placeholder row with a null apply_id at the end of the list:
 * when the adapter draws it, the next page is requested, and showResumes removes it before
 * appending. reload resets paging and the adapter whenever the sort or the filter changes.
 */
package dy.dz;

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
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.ResumeListItem;
import dy.bean.ResumeListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ResumeActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;
	private TextView rightText;

	// 筛选头
	private TextView newApplyText;// 最新简历
	private TextView ageText;// 年龄排序
	private TextView salaryText;// 期望薪资

	private List<ResumeListItem> items;
	/**
	 * Rows behind the adapter: every page loaded so far plus at most one trailing placeholder,
	 * whereas items holds only the latest page.
	 */
	private List<ResumeListItem> displayedItems;
	private ResumeListAdapter adapter;
	private ListView listView;

	// 下标
	private RelativeLayout timeLayout;
	private RelativeLayout salaryLayout;
	private RelativeLayout ageLayout;
	private ImageView timeIndexIcon;
	private ImageView ageIndexIcon;
	private ImageView salaryIndexIcon;
	private ImageView filterIcon;

	private DisplayImageOptions imageOptions;

	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;

	/**
	 * Next page to request, starting at 1 and advanced in showResumes; a pageCount of 0 means the
	 * total is not known yet.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	/**
	 * Keeps getView from sending a second request while the placeholder row is redrawn; it is
	 * cleared when any response arrives.
	 */
	private boolean loadingNextPage = false;

	private String jobId;
	// 排序
	private int timeSortCount = 1;
	private int salarySortCount = 0;
	private int ageSortCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		jobId = getIntent().getStringExtra("jobId");
		requestResumeList();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResumeActivity.this.finish();
			}
		});
		newApplyText = (TextView) findViewById(R.id.tvNewApply);
		ageText = (TextView) findViewById(R.id.tvAge);
		salaryText = (TextView) findViewById(R.id.tvHopeSalary);
		rightText = (TextView) findViewById(R.id.tvRight);
		rightText.setVisibility(View.GONE);
		rightText.setText("筛选");

		titleText.setText("简历");

		timeLayout = (RelativeLayout) findViewById(R.id.rlTime);
		salaryLayout = (RelativeLayout) findViewById(R.id.rlHopeSalary);
		ageLayout = (RelativeLayout) findViewById(R.id.rlAge);
		timeIndexIcon = (ImageView) findViewById(R.id.ivTimeIndexIcon);
		ageIndexIcon = (ImageView) findViewById(R.id.ivAgeIndexIcon);
		salaryIndexIcon = (ImageView) findViewById(R.id.ivSalaryIndexIcon);
		filterIcon = (ImageView) findViewById(R.id.ivFilter);

		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无简历");
		emptyButton.setVisibility(View.GONE);

		// Default sort key, matching timeSortCount starting odd.
		map.put("O", "timeD");
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		listView = (ListView) findViewById(R.id.lvNewEnlist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResumeListItem item = (ResumeListItem) parent.getAdapter().getItem(position);
				// The loading placeholder row has no apply_id and opens nothing.
				if (item.apply_id == null) {
					return;
				}
				Intent intent = new Intent(ResumeActivity.this, DzCandidateDetailActivity_2.class);
				intent.putExtra("resumeListItem", item);
				// Records the row so onActivityResult can find it again when the detail screen
				// returns an updated item.
				item.currentPosition = position;
				// The request code is 20, but onActivityResult only looks at the result code,
				// acting on 21.
				startActivityForResult(intent, 20);
			}
		});

		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trace: the first tap sees 1 (odd), so it sends "timeU" with the desc icon and
				// the counter goes to 2; the next tap sees 2 (even) and sends "timeD".
				if (timeSortCount % 2 == 0) {
					map.put("O", "timeD");
					timeIndexIcon.setImageResource(R.drawable.icon_order_asc);
				} else {
					map.put("O", "timeU");
					timeIndexIcon.setImageResource(R.drawable.icon_order_desc);
				}
				timeSortCount++;
				changeConditionBg(0);
				reload();
			}
		});

		ageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Age starts at 0, so its first tap sends "ageU" with the asc icon; salary works
				// the same way with "treatmentU" and "treatmentD".
				if (ageSortCount % 2 == 0) {
					map.put("O", "ageU");
					ageIndexIcon.setImageResource(R.drawable.icon_order_asc);
				} else {
					map.put("O", "ageD");
					ageIndexIcon.setImageResource(R.drawable.icon_order_desc);
				}
				ageSortCount++;
				changeConditionBg(1);
				reload();
			}
		});

		salaryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (salarySortCount % 2 == 0) {
					map.put("O", "treatmentU");
					salaryIndexIcon.setImageResource(R.drawable.icon_order_asc);
				} else {
					salaryIndexIcon.setImageResource(R.drawable.icon_order_desc);
					map.put("O", "treatmentD");
				}
				salarySortCount++;
				changeConditionBg(2);
				reload();
			}
		});

		filterIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResumeActivity.this, FilterActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Highlights the chosen header (0 time, 1 age, 2 salary) and greys the other two. It also
	 * resets their icons to none and their counters to 0, so returning to a column starts from its
	 * even branch: after an age tap, the next time tap sends "timeD".
	 */
	protected void changeConditionBg(int type) {
		switch (type) {
		case 0: // 时间
			ageSortCount = 0;
			salarySortCount = 0;
			newApplyText.setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			ageText.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			salaryText.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			ageIndexIcon.setImageResource(R.drawable.icon_order_none);
			salaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;

		case 1:// 年龄
			timeSortCount = 0;
			salarySortCount = 0;
			newApplyText.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			ageText.setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			salaryText.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			timeIndexIcon.setImageResource(R.drawable.icon_order_none);
			salaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;

		case 2:// 期望薪资
			timeSortCount = 0;
			ageSortCount = 0;
			newApplyText.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			ageText.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			salaryText.setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			ageIndexIcon.setImageResource(R.drawable.icon_order_none);
			timeIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity. A response with success other than 1 hides the
	 * list and shows the empty view, unless earlier pages are already on screen.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ResumeListResp resp = (ResumeListResp) msg.obj;
			loadingNextPage = false;

			// On failure the list is hidden only when nothing has been shown yet; a failed next
			// page leaves the earlier rows in place.
			if (resp.success == 1) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				showResumes(resp);
			} else if (displayedItems == null || displayedItems.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		}
	};

	private void showResumes(ResumeListResp resp) {
		if (items == null) {
			items = new ArrayList<ResumeListItem>();
		}

		if (displayedItems == null) {
			displayedItems = new ArrayList<ResumeListItem>();
		}

		// Worked example with ten rows per page: a total of 25 gives (24 / 10) + 1 = 3 pages, and
		// 10 gives 1. pageCount is computed once per reload and only when the response's own
		// pageCount is non-zero.
		if (pageCount == 0 && resp.pageInfo.pageCount != 0) {
			pageCount = (resp.pageInfo.total - 1) / 10 + 1;
		}
		System.out.println("pageSumNew=" + pageCount + " pageIndex=" + pageIndex);

		items.clear();
		// items is replaced by this page's list; only displayedItems keeps the earlier pages.
		items = resp.list;

		// The adapter is built lazily over displayedItems; reload sets it to null, so the first
		// response after a reload binds a new one.
		if (adapter == null) {
			adapter = new ResumeListAdapter(this, R.layout.new_enlist_list_item, displayedItems);
			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			// On later pages the last row is the placeholder added with the previous page, so it
			// is removed before the new rows go in.
			if (pageIndex != 1)
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			displayedItems.addAll(items);

			// The comparison uses pageIndex before the increment. With 3 pages, page 1 and page 2
			// each get a placeholder, pageIndex ends at 3 and then 4, and page 3 gets none, so
			// scrolling stops.
			if (pageCount > pageIndex++) {
				ResumeListItem i = new ResumeListItem();
				i.apply_id = null;// 标记为空
				displayedItems.add(i);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResume() {
		super.onResume();

		// Filter conditions are read back from mCache on every resume.
		LinkedHashMap<String, String> map_resp = (LinkedHashMap<String, String>) mCache.getAsObject("map_condition");
		String str_params = null;
		boolean hasSelected = false;
		if (map_resp != null && !map_resp.isEmpty()) {
			for (String key : map_resp.keySet()) {

				if (TextUtils.isEmpty(str_params))
					str_params = key + "=" + map_resp.get(key);
				else
					str_params += "&" + key + "=" + map_resp.get(key);

				System.out.println("key=" + key + "value=" + map_resp.get(key));

				// The filter icon is lit when a key containing "W" has a value other than "none";
				// the loop stops at the first such key.
				if (key.contains("W") && !map_resp.get(key).equals("none")) {
					hasSelected = true;
					break;
				}
			}
		}
		System.out.println("hasSelected=" + hasSelected);
		if (hasSelected)
			filterIcon.setImageResource(R.drawable.icon_condition_b_effective);
		else {
			filterIcon.setImageResource(R.drawable.icon_condition_b_none);
		}

		// Copies every condition into map, so the next request carries the filter along with
		// paging and sort keys.
		if (map_resp != null && !map_resp.isEmpty()) {
			for (String key : map_resp.keySet()) {
				if (TextUtils.isEmpty(str_params))
					str_params = key + "=" + map_resp.get(key);
				else
					str_params += "&" + key + "=" + map_resp.get(key);
				map.put(key, map_resp.get(key));
			}
		}

		// The flag is cleared before reloading, so a later resume refetches only if it has been
		// set again.
		if (SharedPreferenceUtil.getInfoBoolean(this, "is_change_filter", false)) {
			SharedPreferenceUtil.putInfoBoolean(this, "is_change_filter", false);
			reload();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 21:
			// Only rstatus is copied back, into the row at the position stored before the detail
			// screen was opened.
			ResumeListItem resumeListItemRes = (ResumeListItem) data.getSerializableExtra("resumeListItem");
			if (displayedItems != null) {
				if (resumeListItemRes != null) {
					displayedItems.get(resumeListItemRes.currentPosition).rstatus = resumeListItemRes.rstatus;
					adapter.notifyDataSetChanged();
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resets paging, empties the shown rows and drops the adapter so the next response starts
	 * again from page 1; the map keeps the current sort and filter keys.
	 */
	private void reload() {
		pageIndex = 1;
		pageCount = 0;
		items = null;
		if (displayedItems != null)
			displayedItems.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		adapter = null;
		requestResumeList();
	}

	private void requestResumeList() {
		// The first request uses page 1; a request triggered by the placeholder uses the value
		// showResumes has already advanced.
		map.put("pageId", pageIndex + "");
		map.put("job_id", jobId);
		CommonController.getInstance().post("http://api.recruit.example/company/getResumeList", map, this,
				pageIndex, resultHandler, ResumeListResp.class);
	}

	@Override
	public void init() {
		// Clears the change flag and the cached conditions, so the screen opens unfiltered and
		// onResume does not reload right away.
		SharedPreferenceUtil.putInfoBoolean(this, "is_change_filter", false);
		mCache.remove("condition_resp");
		mCache.remove("map_condition");

		// 图片加载
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo)
				.showImageOnFail(R.drawable.default_resume_logo).cacheInMemory(true).cacheOnDisc(true).build();

		initViews();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.resume_activity);
	}

	/**
	 * Draws either a resume row or, for the placeholder, a loading footer that also starts the
	 * next-page request.
	 */
	class ResumeListAdapter extends ArrayAdapter<ResumeListItem> {
		int layoutRes;
		LayoutInflater inflater;

		public ResumeListAdapter(Context context, int textViewResourceId, List<ResumeListItem> objects) {
			super(context, textViewResourceId, objects);
			layoutRes = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResumeListItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}

			TextView resumeTitleText = ViewHolder.get(convertView, R.id.tvResumeTitle);
			TextView userFullNameText = ViewHolder.get(convertView, R.id.tvUserFullName);
			TextView userAgeText = ViewHolder.get(convertView, R.id.tvUserAge);
			ImageView userSexIcon = ViewHolder.get(convertView, R.id.ivUserSex);
			TextView userHeightText = ViewHolder.get(convertView, R.id.tvUserHeight);
			TextView userWeightText = ViewHolder.get(convertView, R.id.tvUserWeight);
			TextView awordText = ViewHolder.get(convertView, R.id.tvAword);
			ImageView logoIcon = ViewHolder.get(convertView, R.id.ivInterviewerPhoto);
			ImageView flagIcon = ViewHolder.get(convertView, R.id.ivFlag);

			// 占位项：加载下一页
			if (item.apply_id == null) {
				// Drawing the placeholder is what fetches the next page; the flag limits this to
				// one request until resultHandler clears it.
				if (!loadingNextPage) {
					loadingNextPage = true;
					requestResumeList();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return convertView;
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}

			imageLoader.displayImage(item.logo, logoIcon, imageOptions);
			resumeTitleText.setText(item.job_title);
			if (item.gender.equals("女")) {
				userSexIcon.setImageDrawable(getResources().getDrawable(R.drawable.female));
			} else {
				userSexIcon.setImageDrawable(getResources().getDrawable(R.drawable.male));
			}
			userFullNameText.setText(item.full_name);
			userAgeText.setText(item.age);
			// Height is divided by 100 for display, so "175" shows as "1.75".
			userHeightText.setText(Float.parseFloat(item.height) / 100 + "");
			userWeightText.setText(item.weight);
			awordText.setText(item.aword);
			return convertView;
		}
	}
}
