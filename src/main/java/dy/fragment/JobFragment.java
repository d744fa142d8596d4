/*
 * Shows a paginated job list for the saved city and location, appends each page as it arrives, and
 * opens a detail screen when a real job row is tapped. onActivityCreated sends the first request,
 * and resultHandler receives every response and passes successes to showJobs. showJobs merges the
 * rows into displayItems, which is the list the adapter is built over. On a page that is not the
 * last, the final row is a placeholder whose job_id is "-1"; drawing it in getView requests the
 * next page, and showJobs removes it before adding the new rows. Tapped jobs are collected in
 * historyItems and written back to the cache under the key onResume reads.
 */
package dy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.job.JobDetailActivityNewFrist;
import dy.util.CurrentBottomState_DY;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.VerticalSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 职位Fragment
 */
public class JobFragment extends SuperFragment {
	/** 市id */
	private String cityId;
	/** 市名称 */
	private String cityName;

	/** jobList数据 */
	private List<JobListItem> listItems;

	/** 组成显示的数据 */
	private List<JobListItem> displayItems;
	/** 保存已点击的item */
	private List<JobListItem> historyItems;

	/** listView的adapter */
	private JobListAdapter adapter;
	/** 图片显示选项 */
	private DisplayImageOptions imageOptions;
	/** 上拉下拉刷新 */
	private VerticalSwipeRefreshLayout refreshLayout;

	/** 没有下一页数据时，显示的内容 */
	private RelativeLayout footerLayout;

	private ListView listView;

	/** 列表头部View */
	private View headerView;
	/**
	 * Footer holding rl_foot. It is added to the list in initViews, before any adapter is set, and
	 * its layout is made visible once the final page has been appended.
	 */
	private View footerView;

	/** 请求的页码 */
	private int pageNum = 1;
	/** 请求的页数 */
	private int pageCount = 0;
	/** 占位行已请求过的页码 */
	private int requestedPage = 0;

	/**
	 * 在Fragment执行onCreate时执行
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the registration lasts for the whole
		// fragment lifetime.
		EventBus.getDefault().register(this);

		CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 2);

		// The same default drawable covers loading, empty-URI and failed loads, and getView passes
		// these options for every row's logo.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * Fragment显示时，从缓存中读取已点击的职位
	 */
	@Override
	public void onResume() {
		super.onResume();
		SDKInitializer.initialize(getActivity().getApplication());
		// Restores the tapped-job history that the row click handler saved. A missing entry gives
		// an empty list, so the click handler can still append to it.
		historyItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
		if (historyItems == null) {
			historyItems = new ArrayList<JobListItem>();
		}
	}

	/**
	 * 每次创建、绘制该Fragment的View组件时回调该方法 Fragment将会显示该方法返回的View组件。
	 * 
	 * @param inflater
	 *            Layout转换器，它可将res/layout中的XML转换成android.view.View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is stored in the inherited view field, which initViews searches. The header and
		// footer are inflated without a parent so they can be attached to the ListView later.
		view = inflater.inflate(R.layout.job_fragment, container, false);
		headerView = inflater.inflate(R.layout.find_job_fragment_head, null);
		footerView = inflater.inflate(R.layout.recruit_fragment_new_foot, null);

		initViews();
		return view;
	}

	/**
	 * 确保与Fragment相关的Activity已经创建完毕的时候调用 此时可以执行UI操作
	 *
	 * @param savedInstanceState	保存实例的信息
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both values fall back to fixed defaults when unset, so requestJobs always sends a city
		// id and name.
		cityId = SharedPreferenceUtil.getInfoString(context, "selectCityId");
		cityName = SharedPreferenceUtil.getInfoString(context,
				"selectCityName");

		if (TextUtils.isEmpty(cityId)) {
			cityId = "10000";
		}

		if (TextUtils.isEmpty(cityName)) {
			cityName = "北京";
		}
		// The first request runs here with pageNum still 1. Later pages are requested only from
		// the placeholder row in getView.
		requestJobs();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		refreshLayout = (VerticalSwipeRefreshLayout) view
				.findViewById(R.id.swipe);
		listView = (ListView) view.findViewById(R.id.lvJobList);
		// 添加底部View
		listView.addFooterView(footerView);
		// 底部提示没有更多数据
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.rl_foot);
	}

	/**
	 * 显示请求到的职业列表信息
	 * 
	 * @param resp	请求到的职位信息
	 */
	private void showJobs(JobListResp resp) {
		if (listItems == null) {
			listItems = new ArrayList<JobListItem>();
		}
		if (displayItems == null) {
			displayItems = new ArrayList<JobListItem>();
		}

		// pageCount is taken only once, from the first response whose pageInfo.num is nonzero.
		// Until then it stays 0 and no rows are shown.
		if (pageCount == 0 && resp.pageInfo.num != 0) {
			pageCount = resp.pageInfo.pageCount;
		}

		// Clears the previous response's list, then points the field at the new one, which may be
		// null.
		listItems.clear();
		listItems = resp.list;

		// The header is attached before setAdapter. The adapter wraps displayItems itself, so
		// later edits to displayItems appear after notifyDataSetChanged.
		if (adapter == null) {
			adapter = new JobListAdapter(context,
					R.layout.new_job_list_item, displayItems);
			listView.addHeaderView(headerView);
			listView.setAdapter(adapter);
		}

		if (listItems != null && listItems.size() > 0) {
			// Without a known page count the received rows are dropped and the screen does not
			// change.
			if (pageCount == 0) {
				return;
			}

			// From page 2 on, the last row is the "-1" placeholder appended by the previous call.
			// Removing it through the adapter removes it from displayItems.
			if (pageNum != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}

			displayItems.addAll(listItems);

			// pageNum is incremented in both branches. Example with pageCount 3: page 1 leaves
			// pageNum 2 plus a placeholder, and page 2 leaves 3 plus a placeholder. Page 3 fails 3
			// > 3, leaves pageNum 4 and shows the footer.
			if (pageCount > pageNum++) {
				JobListItem item = new JobListItem();
				item.job_id = "-1";
				displayItems.add(item);
			} else {
				footerLayout.setVisibility(View.VISIBLE);
			}

			adapter.notifyDataSetChanged();
		} else if (displayItems.isEmpty()) {
		    // 没有数据
			JobListItem item = new JobListItem();
			// A null job_id makes getView show the no-data layout. This branch runs only when
			// nothing has been shown yet, so an empty later page keeps the rows already listed.
			item.job_id = null;
			displayItems.add(item);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求职位列表方法
	 **/
	private void requestJobs() {
		// map comes from the base class and is reused, so each call overwrites the same keys.
		// pageId carries the page to fetch.
		map.put("pageId", pageNum + "");
		String latString = SharedPreferenceUtil.getInfoString(context, "curLat");

		// Missing coordinates are sent as "0.0".
		if (TextUtils.isEmpty(latString)) {
			latString = "0.0";
		}

		String lngString = SharedPreferenceUtil.getInfoString(context, "curLng");
		if (TextUtils.isEmpty(lngString)) {
			lngString = "0.0";
		}

		map.put("user_lat", latString);
		map.put("user_lng", lngString);
		map.put("city_id", cityId);
		map.put("city_name", cityName);
		// The response is delivered to resultHandler as msg.obj, deserialized as JobListResp.
		CommonController.getInstance().postNoProgressDialog(
				"http://api.jobs.example/UserV3/getJobListByESV3",
				map, context, resultHandler, JobListResp.class);
	}

	/** 处理职位列表的Handler **/
	private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Stops the pull-to-refresh spinner for every response, whether it succeeded or not.
			refreshLayout.setRefreshing(false);
			JobListResp obj = (JobListResp) msg.obj;

			if (obj.success == 1) {
				// Only the first page's response is cached, replacing any earlier one, with a
				// save-time argument of 21600.
				if (pageNum == 1) {
					mCache.remove("findjoblistresp");
					mCache.put("findjoblistresp", obj, 21600);
				}
				showJobs(obj);
			} else if (displayItems == null || displayItems.isEmpty()) {
				if (displayItems == null) {
					displayItems = new ArrayList<JobListItem>();
				}
				// On failure with no rows loaded a single no-data row is shown. The header is added
				// only on the success path in showJobs.
				JobListItem item = new JobListItem();
				item.job_id =null;
				displayItems.add(item);
				if (adapter == null) {
					adapter = new JobListAdapter(context,
							R.layout.new_job_list_item, displayItems);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 当Hidden属性改变的时候调用
	 *
	 * @param hidden	hidden属性
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * 保存当前的fragment状态
	 *
	 * @param outState	输出的信息
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Marks the fragment as visible to the user and stores a fixed marker entry before the
		// superclass saves state.
		setUserVisibleHint(true);
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 职位列表的adapter
	 */
	class JobListAdapter extends ArrayAdapter<JobListItem> {
		/**
		 * Row layout id, inflated for each new row.
		 */
		int layoutResId;
		LayoutInflater layoutInflater;

		/**
		 * 构造方法
		 *
		 * @param context   context
		 * @param resource  资源id
		 * @param objects   列表
		 */
		public JobListAdapter(Context context, int resource,
				List<JobListItem> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			// Uses the hosting activity's inflater, so the adapter must be built while the
			// fragment is attached.
			layoutInflater = getActivity().getLayoutInflater();

		}

		/**
		 * listView的getView()方法
		 *
		 * @param position      item的位置
		 * @param convertView   可复用的view
		 * @param parent        父布局
		 * @return  设置了item点击事件的view
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// position counts from the adapter, which excludes the ListView header, so it indexes
			// displayItems directly.
			final JobListItem item = getItem(position);
			View view;
			if (convertView == null) {
				view = layoutInflater.inflate(layoutResId, parent, false);
			} else {
				view = convertView;
			}

			TextView tvSalary = ViewHolder.get(view, R.id.tvSalary);
			TextView tvSubTitle = ViewHolder.get(view, R.id.tvSubTitle);
			TextView tvJobInfo = ViewHolder.get(view, R.id.tvJobInfo);
			TextView tvTitle = ViewHolder.get(view, R.id.tvTitle);
			TextView tvDist = ViewHolder.get(view, R.id.tvDist);
			TextView tvName = ViewHolder.get(view, R.id.tvName);
			ImageView ivPositionPhoto = ViewHolder.get(view,
					R.id.ivPositionPhoto);
			// There are three kinds of row, chosen by job_id: empty or null gives the no-data row,
			// "-1" gives the loading placeholder, and anything else is a real job.
			if (TextUtils.isEmpty(item.job_id)) {
				view.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
			} else if (TextUtils.equals(item.job_id, "-1")) {
				view.findViewById(R.id.rlNoData).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				// getView can run many times for the same placeholder, and requestedPage limits
				// each pageNum to one request. Example: after page 1, pageNum is 2 and
				// requestedPage is 0. The first draw sets requestedPage to 2 and fetches page 2,
				// and later redraws skip the request.
				if (requestedPage != pageNum) {
					requestedPage = pageNum;
					requestJobs();
				}
			} else {
				view.findViewById(R.id.rlNoData).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				view.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
			}

			// Text and logo are set for every kind of row, from whatever fields the item holds.
			imageLoader.displayImage(item.logo, ivPositionPhoto,
					imageOptions);
			tvTitle.setText(item.job_title);
			tvSalary.setText(item.base_treatment);
			tvSubTitle.setText(item.sub_title);
			// Shows dist alone, or dist followed by dist_unit when a unit is present.
			if (TextUtils.isEmpty(item.dist_unit)) {
				tvDist.setText(item.dist);
			} else {
				tvDist.setText(item.dist + item.dist_unit);
			}
			tvJobInfo.setText(item.company_title);
			tvName.setText(item.job_title_mini);
			// The short title is shown only for logo_type "industry".
			if (TextUtils.equals(item.logo_type, "industry")) {
				tvName.setVisibility(View.VISIBLE);
			} else {
				tvName.setVisibility(View.GONE);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The no-data row (empty job_id) and the loading placeholder ("-1") open
					// nothing.
					if (TextUtils.isEmpty(item.job_id) || TextUtils.equals(item.job_id, "-1")) {
						return;
					}

					// Reads the row again from displayItems at the adapter position.
					JobListItem item = displayItems.get(position);

					try {
						boolean hasExist = false;
						// Also replaces an empty history with a fresh list.
						if (historyItems == null || historyItems.isEmpty()) {
							historyItems = new ArrayList<JobListItem>();
						}
						// A job already in history, matched by a non-empty job_id, is not added
						// again.
						for (int i = 0; i < historyItems.size(); i++) {
							if (historyItems.get(i) != null
									&& !TextUtils.isEmpty(historyItems.get(i).job_id)
									&& historyItems.get(i).job_id
											.equals(item.job_id)) {
								hasExist = true;
								break;
							}
						}
						if (!hasExist) {
							historyItems.add(item);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Saved even if the history update threw, under the key onResume reads back.
					mCache.put("jobListItems", (Serializable) historyItems);
					Intent intent = new Intent(context,
							JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", item.job_id);
					intent.putExtra("merchant_id",
							item.merchant_id);

					// Opens the detail screen with the jobId and merchant_id extras.
					startActivity(intent);
				}
			});

			return view;
		}
	}
}
