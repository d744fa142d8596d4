/*
 * Shows the user's interview list as a paged ListView filled from a remote endpoint. getview
 * inflates the layout and sends the first request, and the handler receives each parsed
 * SubscribeListResp as msg.obj, switching between the list and the empty layout. updateList
 * appends each page to pageItems, the adapter's backing list, and adds a placeholder row while
 * more pages remain. Binding that placeholder in getView requests the next page, and loadingMore
 * stops a second request while one is pending. refreshData changes one loaded row's status
 * afterwards.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.activity.MyApplication;
import dy.bean.JobListItem;
import dy.bean.SubscribeListResp;
import dy.controller.CommonController;
import dy.job.InterviewStatusActivity;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SubscribeView {
	private Context context;
	private ImageLoader imageLoader;
	private RelativeLayout emptyLayout;
	private ListView listView;
	private SubscribeAdapter adapter;
	/**
	 * Rows of the most recent page only; every row shown lives in pageItems.
	 */
	private List<JobListItem> responseItems;
	private List<JobListItem> pageItems;
	private SubscribeListResp response;
	/**
	 * Number of the next page to request, starting at 1 and advanced by updateList after each page
	 * is appended.
	 */
	private int pageIndex = 1;
	/**
	 * Zero means the page count is still unknown, and updateList then appends nothing.
	 */
	private int totalPages = 0;
	private DisplayImageOptions displayOptions;
	private TextView defaultMention;
	private BootstrapButton defaultButton;
	private MyApplication app;
	private boolean loadingMore = false;

	/**
	 * The no-argument Handler runs handleMessage on the looper of the thread that builds this
	 * object, so the view updates below happen there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			response = (SubscribeListResp) msg.obj;
			// Cleared before any check, so after a failed or empty reply the next bind of the
			// footer row can send a new request.
			loadingMore = false;
			if (response.success == 1) {
				// An empty or missing list shows the empty layout only when no rows are loaded yet.
				if (response.list == null || response.list.size() <= 0) {
					if (pageItems == null || pageItems.isEmpty()) {
						listView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					updateList(response);
				}
			} else if (pageItems == null || pageItems.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private void updateList(SubscribeListResp response) {
		if (responseItems == null) {
			responseItems = new ArrayList<JobListItem>();
		}
		if (pageItems == null) {
			pageItems = new ArrayList<JobListItem>();
		}
		// The page count is taken only once, from the first reply whose pageInfo.num is not zero.
		if (totalPages == 0 && response.pageInfo.num != 0) {
			totalPages = response.pageInfo.pageCount;
		}
		// Clearing the previous page's list leaves pageItems untouched, because addAll copied its
		// elements into pageItems.
		responseItems.clear();
		responseItems = response.list;

		// The adapter is created once over pageItems, so later appends only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new SubscribeAdapter(context, R.layout.job_list_item,
					pageItems);
			listView.setAdapter(adapter);
		}
		if (totalPages != 0) {
			// drop the loading footer added for the previous page
			if (pageIndex != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}

			pageItems.addAll(responseItems);
			// With a pageCount of 3: page 1 passes 3 > 1 and adds a footer, page 2 passes 3 > 2
			// and adds one, and page 3 fails 3 > 3 and adds none. pageIndex ends at 4.
			if (totalPages > pageIndex++) {
				// an item without resume_id acts as the "load more" footer
				JobListItem item = new JobListItem();
				item.resume_id = null;
				pageItems.add(item);
			}
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * The context must be an Activity, because it is cast to get the layout inflater and the
	 * application.
	 */
	public View getview(Context activity, ImageLoader imageLoader) {
		this.context = activity;
		this.imageLoader = imageLoader;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_job_photo)
				.showImageForEmptyUri(R.drawable.default_job_photo)
				.showImageOnFail(R.drawable.default_job_photo)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.interview_list_activity_subscribe, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lvSubscribe);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.rlDefault);
		defaultMention = (TextView) view.findViewById(R.id.tvDefaultMention);
		defaultMention.setText("\u6682\u65e0\u9762\u8bd5\u901a\u77e5");
		defaultButton = (BootstrapButton) view.findViewById(R.id.btnDefaultMention);
		defaultButton.setVisibility(View.GONE);
		app = (MyApplication) ((Activity) context).getApplication();
		// Sends the request for page 1 as soon as the views are found.
		loadData();
	}

	private void loadData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// pageIndex has already been advanced past the last appended page, so a footer bind asks
		// for the next one.
		params.put("pageId", "" + pageIndex);
		params.put("user_lat", "" + app.curLat);
		params.put("user_lng", "" + app.curLng);
		CommonController.getInstance().post("http://api.jobs.example/User/getUserInterviewList",
				params, context, pageIndex, handler, SubscribeListResp.class);
	}

	/**
	 * Binds JobListItem rows, treating an item with a null resume_id as the loading footer.
	 */
	class SubscribeAdapter extends ArrayAdapter<JobListItem> {
		int itemLayout;
		LayoutInflater inflater;

		public SubscribeAdapter(Context context, int textViewResourceId,
				List<JobListItem> objects) {
			super(context, textViewResourceId, objects);
			itemLayout = textViewResourceId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final JobListItem item = this.getItem(position);
			View view = null;

			if (convertView == null) {
				view = inflater.inflate(itemLayout, parent, false);
			} else {
				view = convertView;
			}
			TextView positionName = ViewHolder.get(view,
					R.id.tvPositionName);
			TextView headCount = ViewHolder.get(view, R.id.tvHeadCount);
			TextView detailTime = ViewHolder.get(view, R.id.tvDetailTime);
			TextView companyName = ViewHolder.get(view, R.id.tvCompanyName);
			TextView salary = ViewHolder.get(view, R.id.tvSalary);
			TextView salaryUnit = ViewHolder.get(view, R.id.tvSalaryUnit);
			TextView defaultText = ViewHolder.get(view, R.id.tvDefault);
			TextView dist = ViewHolder.get(view, R.id.tvDist);
			ImageView photo = ViewHolder.get(view, R.id.ivPositionPhoto);
			TextView flag = ViewHolder.get(view, R.id.tvFlag);
			// Binding the footer row starts the next page request, unless a request is already
			// waiting for its response.
			if (item.resume_id == null) {
				if (!loadingMore) {
					loadingMore = true;
					loadData();
				}
				// The footer returns before any field is bound, showing only the loading area.
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);

				return view;
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
			}
			positionName.setText(item.job_title);
			defaultText.setText(item.job_title);
			companyName.setText(item.company_title);
			salary.setText(item.sub_title);
			salaryUnit.setText(item.base_treatment_unit);
			detailTime.setText(item.base_treatment);
			headCount.setText(item.head_count + "名");
			dist.setText(item.dist + item.dist_unit);

			// Only a photo_type of "1" shows the job title over the default area.
			if (TextUtils.equals(item.photo_type, "1")) {
				defaultText.setVisibility(View.VISIBLE);
			} else {
				defaultText.setVisibility(View.GONE);
			}
			flag.setVisibility(View.VISIBLE);
			// apply_status must be non-null for content rows. "0" hides the flag, while "2", "3"
			// and "4" each set their own text and background.
			if (item.apply_status.equals("2")) {
				flag.setText("\u9762\u8bd5");
				flag.setBackgroundResource(R.drawable.icon_tag_interview);
			} else if (item.apply_status.equals("3")) {
				flag.setText("\u5df2\u53d6\u6d88");
				flag.setBackgroundResource(R.drawable.icon_cancel);
			} else if (item.apply_status
					.equals("0")) {
				flag.setVisibility(View.GONE);
			} else if (item.apply_status.equals("4")) {
				flag.setText("\u653e\u5f03");
				flag.setBackgroundResource(R.drawable.icon_tag_cannel);
			}

			// An empty or failed logo falls back to default_job_photo through displayOptions.
			imageLoader.displayImage(item.logo, photo, displayOptions);
			RelativeLayout rlShowContent = ViewHolder.get(view,
					R.id.llShowContent);
			// The listener captures this row's item and position, and passes interview_id and the
			// position on to InterviewStatusActivity.
			rlShowContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							InterviewStatusActivity.class);
					intent.putExtra("interview_id", item.interview_id);
					intent.putExtra("currentPosition", position);
					context.startActivity(intent);
				}
			});
			return view;

		}

	}

	/**
	 * At least one page must be loaded, because pageItems and adapter are null before then, and
	 * position must index pageItems.
	 */
	public void refreshData(String status, int position) {
		pageItems.get(position).status = status;
		adapter.notifyDataSetChanged();
		HttpLog.i("refresh  subscribe");
	}
}
