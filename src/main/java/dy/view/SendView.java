/*
 * Shows a paged list of jobs the user has applied to, with an empty-state panel when nothing comes
 * back. getview inflates the layout, binds the widgets and sends the first page request. The
 * response comes back through the Handler, which switches visibility and passes the data to
 * updateList. updateList appends each page to the shared items list and, while more pages remain,
 * adds a placeholder with a null job_id. When the adapter draws that placeholder it requests the
 * next page. getview must run first, since it sets context, imageLoader and options.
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
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.activity.MyApplication;
import dy.bean.JobListItem;
import dy.bean.SendListResp;
import dy.controller.CommonController;
import dy.job.JobDetailActivityNewFrist;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 已投递
 *
 */
public class SendView {

	private Context context;
	private List<JobListItem> items;
	private List<JobListItem> currentItems;
	private JobListAdapter adapter;
	/**
	 * The 1-based page to request next; updateList increments it after each page is appended.
	 */
	private int pageIndex = 1;
	/**
	 * Stays 0 until a response with a nonzero pageInfo.num sets it; while it is 0, updateList
	 * appends nothing.
	 */
	private int pageCount = 0;
	private boolean isLoading = false;
	private RelativeLayout defaultLayout;
    private TextView defaultText;
    private BootstrapButton defaultButton;
	private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ListView listView;
    private MyApplication myApplication;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SendListResp response = (SendListResp) msg.obj;
			// Cleared before the success check, so a later render of the placeholder can request
			// again even after a failed response.
			isLoading = false;
			if (response.success == 1) {

				if (null == response.list || response.list.size() <= 0) {
					// An empty page after earlier pages leaves the list untouched; the empty-state
					// panel appears only when nothing has been loaded yet.
					if (items == null || items.isEmpty()) {
						listView.setVisibility(View.GONE);
						defaultLayout.setVisibility(View.VISIBLE);
					}
					return;
				}
				listView.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);

				updateList(response);

			} else if (items == null || items.isEmpty()) {
				listView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}

		}

	};

	/**
	 * 填充列表
	 */
	private void updateList(SendListResp response) {

		if (currentItems == null)
			currentItems = new ArrayList<JobListItem>();
		if (items == null)
			items = new ArrayList<JobListItem>();

		if (pageCount == 0 && response.pageInfo.num != 0) {
			pageCount = response.pageInfo.pageCount;
		}

		// The old page was already copied into items by addAll, so clearing it does not change
		// what is shown.
		currentItems.clear();
		currentItems = response.list;
		// The adapter wraps items itself, so later additions to items appear once
		// notifyDataSetChanged is called.
		if (adapter == null) {
			adapter = new JobListAdapter(context, R.layout.fix_job_list_item,
					items);
			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			if (pageIndex != 1) {
				// On later pages the last row is the placeholder added by the previous call; it is
				// removed before the new rows are appended, so it never ends up mid-list.
				adapter.remove(adapter.getItem(adapter.getCount() - 1)); // 去掉末尾的加载项
			}

			items.addAll(currentItems);

			// Post-increment: with pageCount 3, pageIndex 1 gives 3 > 1, so a placeholder is added
			// and pageIndex becomes 2; at pageIndex 3, 3 > 3 is false, so no placeholder is added
			// and paging stops.
			if (pageCount > pageIndex++) {
				JobListItem jobListItem = new JobListItem();
				jobListItem.job_id = null;
				items.add(jobListItem);
			}

			adapter.notifyDataSetChanged();
		}

	}

	public View getview(Context context, ImageLoader imageLoader) {
		this.context = context;
        this.imageLoader = imageLoader;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_job_photo) // 在加载过程中会显示的图片
                .showImageForEmptyUri(R.drawable.default_job_photo) // URI为空时显示的图片
                .showImageOnFail(R.drawable.default_job_photo)
                .cacheInMemory(true) // 图片添加至内存缓存
                .cacheOnDisc(true) // 图片添加至磁盘缓存
                .considerExifParams(true).build();
        
		// context must be an Activity, or this cast throws.
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.interview_list_activity_send, null);
		bindViews(v);
		return v;
	}

	/**
	 * 绑定控件
	 */
	private void bindViews(View v) {
		listView = (ListView) v.findViewById(R.id.lvSend);
		defaultLayout = (RelativeLayout) v.findViewById(R.id.rlDefault);
		defaultText = (TextView) v.findViewById(R.id.tvDefaultMention);
		defaultText.setText("尚未投递简历");
        defaultButton = (BootstrapButton) v.findViewById(R.id.btnDefaultMention);
        defaultButton.setVisibility(View.GONE);

        myApplication = (MyApplication) ((Activity) context).getApplication();
		// The first request is sent after listView and defaultLayout are bound, because the
		// Handler uses both.
		requestList();

	}

	/**
	 * 网络请求列表
	 */
	private void requestList() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The same pageIndex is also passed to post as its own argument.
		params.put("pageId", "" + pageIndex);
        params.put("user_lat", "" + myApplication.curLat);
        params.put("user_lng", "" + myApplication.curLng);
		CommonController.getInstance().post(
				"http://api.jobs.example/UserV3/getUserApplyResumeListV3", params, context,
				pageIndex, handler, SendListResp.class);
	}

	/**
	 * 列表适配器
	 * 
	 */
	class JobListAdapter extends ArrayAdapter<JobListItem> {

		int itemLayout;
		LayoutInflater inflater;

		public JobListAdapter(Context context, int layout,
				List<JobListItem> items) {
			super(context, layout, items);
			itemLayout = layout;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {

			final JobListItem item = getItem(position);
			if (cv == null) {
				cv = inflater.inflate(itemLayout, parent, false);
			}
			TextView tvSalary = ViewHolder.get(cv, R.id.tvSalary);
			TextView tvSubTitle = ViewHolder.get(cv, R.id.tvSubTitle);
			TextView tvJobInfo = ViewHolder.get(cv, R.id.tvJobInfo);
			TextView tvTitle = ViewHolder.get(cv, R.id.tvTitle);
			TextView tvDist = ViewHolder.get(cv, R.id.tvDist);
			TextView tvName = ViewHolder.get(cv, R.id.tvName);
			ImageView ivPositionPhoto = ViewHolder
					.get(cv, R.id.ivPositionPhoto);

			// A null job_id marks the placeholder row appended by updateList.
			if (item.job_id != null) {
				cv.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				cv.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			} else {
				// getView can run many times for the placeholder; isLoading allows one request
				// until the Handler clears it.
				if (!isLoading) {
					isLoading = true;
					requestList();
				}
				cv.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				cv.findViewById(R.id.llBottomloading)
						.setVisibility(View.VISIBLE);
			}

			imageLoader.displayImage(item.logo, ivPositionPhoto, options);
			tvTitle.setText(item.job_title);
			tvSalary.setText(item.base_treatment);
			tvSubTitle.setText(item.sub_title);
			tvDist.setText(item.dist);
			tvJobInfo.setText(item.company_title);
			tvName.setText(item.job_title_mini);

            // TextUtils.equals tolerates a null logo_type, which simply hides tvName.
            if(TextUtils.equals(item.logo_type,"industry")){
                tvName.setVisibility(View.VISIBLE);
            }else{
                tvName.setVisibility(View.GONE);
            }

			// Rows are recycled, so the listener is set again on every bind to capture the current
			// item.
			cv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", item.job_id);
                    intent.putExtra("merchant_id",item.merchant_id);
					context.startActivity(intent);
				}
			});

			return cv;
		}
	}

}
