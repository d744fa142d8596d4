/*
 * Shows the interviews for one job, taken from the "jobId" intent extra, as a paged list that can
 * be sorted by time, age or expected salary. requestList posts the shared parameter map with
 * pageId and job_id, and responseHandler passes each successful reply to showInterviews, which
 * appends its rows to listItems. While more pages remain, a row with a null interview_id is
 * appended; drawing that row requests the next page, and the next reply removes it. Sort taps, and
 * a changed filter found in onResume, call reload, which resets paging and the list before asking
 * for page 1 again.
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

import dy.bean.InterviewListItem;
import dy.bean.InterviewListResp;
import dy.bean.ResumeListItem;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 面试列表
 */
public class DzInterviewListActivity extends BaseActivity {
	private ImageView backIcon;
	private TextView titleView;
	private TextView filterText;
	private RelativeLayout timeLayout;
	private RelativeLayout hopeSalaryLayout;
	private RelativeLayout ageLayout;
	private TextView newApplyText;	//显示时间
	private TextView ageText;		//显示年龄
	private TextView hopeSalaryText;	//显示期待工资
	private ImageView timeIndexIcon;
	private ImageView ageIndexIcon;
	private ImageView salaryIndexIcon;
	/**
	 * Total pages, fixed from the first reply whose pageInfo.pageCount is non-zero; 0 means not
	 * yet known, and showInterviews appends nothing while it stays 0.
	 */
	private int pageCount = 0;
	/**
	 * Rows of the latest reply only; showInterviews copies them into listItems.
	 */
	private List<InterviewListItem> items;
	/**
	 * Every loaded row plus, while more pages remain, one trailing placeholder. It is the
	 * adapter's backing list, so adapter.remove and adapter.clear change it too.
	 */
	private List<InterviewListItem> listItems;
	private ListView listView;
	private InterviewListAdapter adapter;
	private DisplayImageOptions displayOptions;
	private ImageView filterIcon;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;

	private int timeSortCount = 1;	//此变量是用来控制点击时间排序发生改变时Up和Down图标
	private int salarySortCount = 0;//此变量是用来控制点击工资排序发生改变时Up和Down图标
	private int ageSortCount = 0;	//此变量是用来控制点击年龄排序发生改变时Up和Down图标
	
	private String jobId;

	/**
	 * Passed to CommonController.post with every list request; msg.obj is cast to
	 * InterviewListResp. It touches listView and emptyLayout, so initViews must have run before a
	 * reply is handled.
	 */
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A success value of 1 shows the list. Any other value hides the list and shows the
			// empty layout with the text "暂无面试", unless rows are already loaded.
			InterviewListResp resp = (InterviewListResp) msg.obj;
			if (resp.success == 1) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				showInterviews(resp);
			} else if (listItems == null || listItems.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// jobId must be set before requestList, which sends it as job_id.
		jobId = getIntent().getStringExtra("jobId");
		requestList();
	}

	/**
	 * Next page to request; showInterviews advances it after each reply and reload sets it back to
	 * 1.
	 */
	private int pageIndex = 1;
	/**
	 * Page last sent by requestList; the placeholder row compares it with pageIndex so that
	 * redrawing the row does not repeat a request.
	 */
	private int requestedPage = 0;
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backIcon = (ImageView) findViewById(R.id.ivBack);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newApplyText = (TextView) findViewById(R.id.tvNewApply);		//时间UI操作
		ageText = (TextView) findViewById(R.id.tvAge);					//年龄UI操作
		hopeSalaryText = (TextView) findViewById(R.id.tvHopeSalary);	//期望薪资UI操作
		filterText = (TextView) findViewById(R.id.tvRight);				//筛选
		filterText.setVisibility(View.GONE);
		filterText.setText("筛选");
		titleView.setText("面试");
		timeLayout = (RelativeLayout) findViewById(R.id.rlTime);
		hopeSalaryLayout = (RelativeLayout) findViewById(R.id.rlHopeSalary);
		ageLayout = (RelativeLayout) findViewById(R.id.rlAge);
		timeIndexIcon = (ImageView) findViewById(R.id.ivTimeIndexIcon);
		ageIndexIcon = (ImageView) findViewById(R.id.ivAgeIndexIcon);
		salaryIndexIcon = (ImageView) findViewById(R.id.ivSalaryIndexIcon);
		filterIcon = (ImageView) findViewById(R.id.ivFilter);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无面试");
		emptyButton.setVisibility(View.GONE);

		// The default sort is time ascending. timeSortCount starts at 1 to match, so the first tap
		// on the time header switches to timeD.
		map.put("O", "timeU");
		filterText.setOnClickListener(new View.OnClickListener() {		//filterText设置监听

			@Override
			public void onClick(View v) {
			}
		});
		
		listView = (ListView) findViewById(R.id.lvNewEnlist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InterviewListItem item = (InterviewListItem) parent.getAdapter().getItem(position);
				// The loading placeholder row has no interview_id and opens nothing.
				if (item.interview_id == null) {
					return;
				}
				// Only the position, apply_id and an rstatus of "1" are passed on to the detail
				// screen.
				ResumeListItem resumeListItem = new ResumeListItem();
				resumeListItem.currentPosition = position;
				resumeListItem.apply_id = item.apply_id;
				resumeListItem.rstatus = "1";
				Intent intent = new Intent(DzInterviewListActivity.this, DzCandidateDetailActivity_2.class);
				intent.putExtra("resumeListItem", resumeListItem);
				startActivity(intent);
			}

		});
		
		timeLayout.setOnClickListener(new View.OnClickListener() {	// 时间上升或下降排序

					@Override
					public void onClick(View v) {
						// Even counts select ascending and odd counts descending.
						// changeConditionBg zeroes the other two counters, so switching to another
						// header always starts ascending there.
						if (timeSortCount % 2 == 0) {
							map.put("O", "timeU");
							timeIndexIcon.setImageResource(R.drawable.icon_order_asc);
						} else {
							map.put("O", "timeD");
							timeIndexIcon.setImageResource(R.drawable.icon_order_desc);
						}
						timeSortCount ++;
						changeConditionBg(0);
						reload();
					}

				});
		
		ageLayout.setOnClickListener(new View.OnClickListener() {	// 年龄上升或下降排序

					@Override
					public void onClick(View v) {
						// Same even/odd toggle; ageSortCount starts at 0, so the first tap sends
						// ageU. changeConditionBg(1) zeroes timeSortCount, so returning to time
						// starts with timeU.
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
		
		hopeSalaryLayout.setOnClickListener(new View.OnClickListener() {	// 期望工资上升或下降排序

					@Override
					public void onClick(View v) {
						// Same toggle between treatmentU and treatmentD. Here the icon is set
						// before the map entry, which makes no difference.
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

		filterIcon.setOnClickListener(new View.OnClickListener() {	// 进行到筛选页面进行筛选
					@Override
					public void onClick(View v) {
						// Nothing comes back to this activity directly; onResume reads
						// map_condition from mCache and the is_change_filter preference when the
						// screen returns.
						Intent intent = new Intent(DzInterviewListActivity.this, FilterActivity.class);
						startActivity(intent);
					}
				});
		
	}

	/**
	 * 适配器内部类
	 *
	 */
	class InterviewListAdapter extends ArrayAdapter<InterviewListItem> {
		LayoutInflater inflater;
		int layoutRes;

		/**
		 * ArrayAdapter keeps the given list as its data, so rows appended to listItems appear
		 * after notifyDataSetChanged.
		 */
		public InterviewListAdapter(Context context, int resource, List<InterviewListItem> objects) {
			super(context, resource, objects);
			this.layoutRes = resource;
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			InterviewListItem item = getItem(position);

			// Recycled rows may have shown either a placeholder or an interview, so both branches
			// below set the visibility of both sections.
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}


			TextView interviewDateText = (TextView) ViewHolder.get(convertView, R.id.tvInterviewDate);	//面试时间
			TextView interviewUserNameText = (TextView) ViewHolder.get(convertView, R.id.tvUserFullName);	//面试用户名
			TextView interviewContactText = (TextView) ViewHolder.get(convertView, R.id.tvInterviewContact);	//面试联系
			TextView interviewAddressText = (TextView) ViewHolder.get(convertView, R.id.tvInterviewAddress);   //面试地点
			TextView interviewStatusText = (TextView) ViewHolder.get(convertView, R.id.tvInterviewStatus);     //面试状态
			ImageView interviewUserPhotoIcon = (ImageView) ViewHolder.get(convertView, R.id.ivInterviewerPhoto);// 显示面试用户头像
			
			// 占位项：加载下一页
			if (item.interview_id == null) {
				// Example: after page 1 of 3, pageIndex is 2 and requestedPage is 1, so page 2 is
				// requested and requestedPage becomes 2; later redraws of the same row send
				// nothing.
				if (requestedPage != pageIndex) {
					requestList();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE); 
				return convertView;
			}
			convertView.findViewById(R.id.llShowContent).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.llBottomloading).setVisibility(
					View.GONE);

		
			imageLoader.displayImage(item.logo, interviewUserPhotoIcon,
					displayOptions);
			// Any gender other than "女" gets the male icon.
			if (item.gender.equals("女")) {
				interviewUserNameText.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.female), null,
						null, null);
			} else {
				interviewUserNameText.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.male), null,
						null, null);
			}
			interviewDateText.setText(item.interview_time);
			interviewUserNameText.setText(item.full_name);
			interviewAddressText.setText(item.address);
			// Contact name and phone number are joined with no separator.
			interviewContactText.setText(item.contact + item.phone_number);

			// 面试状态
			if (item.status.equals("2")) {	//对方已确认
				interviewStatusText.setText("对方已经确认");
			} else if (item.status.equals("3")) {	//已取消
				interviewStatusText.setText("您取消了预约面试");
			} else {
				interviewStatusText.setText("等待确认"); //默认
			}

			return convertView;
		}

	}

	/**
	 * Highlights the header of the chosen sort (0 time, 1 age, 2 salary), greys the other two,
	 * sets their icons to none and zeroes their tap counters. Any other index changes nothing.
	 */
	protected void changeConditionBg(int index) {
		switch (index) {
		case 0:
			ageSortCount = 0;
			salarySortCount = 0;
			newApplyText.setTextColor(getResources().getColor(
					R.color.select_value_highlight_font_color));
			ageText.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			hopeSalaryText.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));

			ageIndexIcon.setImageResource(R.drawable.icon_order_none);
			salaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 1:
			timeSortCount = 0;
			salarySortCount = 0;
			newApplyText.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			ageText.setTextColor(getResources().getColor(
					R.color.select_value_highlight_font_color));
			hopeSalaryText.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			timeIndexIcon.setImageResource(R.drawable.icon_order_none);
			salaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 2:
			timeSortCount = 0;
			ageSortCount = 0;
			newApplyText.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			ageText.setTextColor(getResources().getColor(
					R.color.scroll_menu_font_color));
			hopeSalaryText.setTextColor(getResources().getColor(
					R.color.select_value_highlight_font_color));
			ageIndexIcon.setImageResource(R.drawable.icon_order_none);
			timeIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		default:
			break;
		}
	}

	/**
	 * Appends one page of rows to listItems and keeps at most one placeholder row at the end. It
	 * works out pageCount on the first reply after a reload and advances pageIndex.
	 */
	private void showInterviews(InterviewListResp resp) {
		if (items == null) {
			items = new ArrayList<InterviewListItem>();
		}

		if (listItems == null) {
			listItems = new ArrayList<InterviewListItem>();
		}

		// Ten rows per page: a total of 25 gives 24 / 10 + 1 = 3 pages, and a total of 10 gives 1
		// page.
		if (pageCount == 0 && resp.pageInfo.pageCount != 0) {
			pageCount = (resp.pageInfo.total - 1) / 10 + 1;
		}
		// items now refers to this reply's list; the rows of the previous page were already copied
		// into listItems.
		items.clear();
		items = resp.list;

		// After reload sets adapter to null, a new adapter is built here and setAdapter runs
		// again.
		if (adapter == null) {
			adapter = new InterviewListAdapter(DzInterviewListActivity.this,
					R.layout.dz_interview_list_item, listItems);
			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			// Every page after the first arrives while the placeholder is the last row, so it is
			// removed before the new rows are appended.
			if (pageIndex != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			listItems.addAll(items);

			// Compares first, then increments. With 3 pages, after page 1 the check 3 > 1 adds a
			// placeholder and pageIndex becomes 2; after page 3 the check 3 > 3 fails, so the list
			// ends with no placeholder.
			if (pageCount > pageIndex++) {
				InterviewListItem item = new InterviewListItem();
				item.interview_id = null;
				listItems.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResume() {
		super.onResume();

		// Filter conditions cached under map_condition; null or empty means no filter is applied.
		LinkedHashMap<String, String> condition = (LinkedHashMap<String, String>) mCache
				.getAsObject("map_condition");
		String inputParams = null;
		boolean hasSelected = false;
		if (condition != null && !condition.isEmpty()) {
			// The loop stops at the first key containing W whose value is not "none". hasSelected
			// only chooses which filter icon is shown.
			for (String key : condition.keySet()) {
				if (TextUtils.isEmpty(inputParams)) {
					inputParams = key + "=" + condition.get(key);
				} else {
					inputParams += "&" + key + "=" + condition.get(key);
				}
				System.out.println("key=" + key + "value=" + condition.get(key));
				if (key.contains("W")
						&& !condition.get(key).equals("none")) {
					hasSelected = true;
					break;
				}
			}

		}
		System.out.println("hasSelected=" + hasSelected);
		if (hasSelected) {
			filterIcon.setImageResource(R.drawable.icon_condition_b_effective);
		} else {
			filterIcon.setImageResource(R.drawable.icon_condition_b_none);
		}
		// Copies every condition into the request map, so later requests carry the filter even
		// when no reload happens.
		if (condition != null && !condition.isEmpty()) {
			for (String key : condition.keySet()) {
				if (TextUtils.isEmpty(inputParams)) {
					inputParams = key + "=" + condition.get(key);
				} else {
					inputParams += "&" + key + "=" + condition.get(key);
				}
				map.put(key, condition.get(key));
			}
		}
		boolean isFilerChange = SharedPreferenceUtil.getInfoBoolean(this,
				"is_change_filter", false);

		// Reloads only when the preference reports a changed filter. init sets it to false, so
		// returning from other screens keeps the loaded pages.
		if (isFilerChange) {
			reload();
		}
	}

	/**
	 * Resets paging and empties the list so that the next reply is handled as page 1 with a new
	 * adapter.
	 */
	private void reload() {
		pageIndex = 1;
		pageCount = 0;
		items = null;
		if (adapter != null) {
			adapter.clear();
		}
		adapter = null;
		if (listItems != null) {
			listItems.clear();
		}
		requestList();
	}

	private void requestList() {
	
		// Recorded before posting so that the placeholder row does not request the same page
		// twice.
		requestedPage = pageIndex;
		// pageId and job_id overwrite earlier values in the shared map, which also holds the O
		// sort key and any copied filter conditions.
		map.put("pageId", "" + pageIndex);
		map.put("job_id", jobId);
		CommonController.getInstance().post("https://api.jobs.example/company/getCompanyInterviewList", 
				map, this,
				responseHandler, InterviewListResp.class);

	}

	@Override
	public void loadViewLayout() {
		// Provides the layout whose views initViews finds by id.
		setContentView(R.layout.interview_status_activity);
	}

	@Override
	public void init() {
		// 初始化清除上一次的筛选
		SharedPreferenceUtil.putInfoBoolean(DzInterviewListActivity.this,
				"is_change_filter", false);
		mCache.remove("condition_resp");
		mCache.remove("map_condition");
		// default_resume_logo is shown while an avatar loads, when its URI is empty and when
		// loading fails. Images are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo)
				.showImageOnFail(R.drawable.default_resume_logo)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// The views are wired after the cached filter is cleared, so onResume and the sort taps
		// start from an unfiltered map.
		initViews();
	}

}
