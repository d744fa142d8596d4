/*
 * Builds a paged list of job postings for a host screen. Each page is requested with select_type
 * 99, and replies arrive on a Handler bound to the constructing thread's looper. getview inflates
 * the layout, finds its views and requests page 1, so it must run before any reply arrives. Each
 * reply appends rows to dataList and, while pages remain, adds a trailing row with a null job_id.
 * Binding that row calls loadPage, which the loading flag limits to one request at a time.
 * refreshView clears the rows and restarts at page 1.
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

import dy.bean.AllPositionResp;
import dy.bean.PositionItem;
import dy.controller.CommonController;
import dy.dz.PositionDetailsActivity;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PositionEnoughView {

	private ListView listView;
	private RelativeLayout defaultLayout;
	private TextView emptyTextView;// 默认缺省信息
	private BootstrapButton emptyButton;// 默认缺省按钮
	private PositionListAdapter adapter;
	private List<PositionItem> currentList;// 当前页数据
	/**
	 * Holds every row shown plus any trailing loading row. The adapter uses this same list, so
	 * adapter.remove changes it.
	 */
	private List<PositionItem> dataList;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@SuppressWarnings("unused")
	private int pageOffset = 0;

	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private int pageId = 1;// 页码，默认为1
	/**
	 * Zero until a reply reports its page count; it is then copied from the server once.
	 */
	private int pageCount = 0;
	private boolean loading = false;// 下一页请求进行中
	private Context context;

	public PositionEnoughView(Context context) {
		super();
		this.context = context;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared on every reply, whatever it contains, so the next loading row can request
			// again. Only loadPage sets it.
			loading = false;
			// Any exception while reading the reply, such as a missing list object, is caught and
			// printed instead of propagating.
			try {
				AllPositionResp response = (AllPositionResp) msg.obj;
				// A later page that arrives empty keeps the rows already loaded.
				if (response !=null && response.success==1 && response.list.list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					defaultLayout.setVisibility(View.GONE);
					showPositionList(response);
				} else if (dataList == null || dataList.isEmpty()) {
					listView.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The default job photo covers loading, an empty logo URL and failure. Images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_job_photo)
			.showImageForEmptyUri(R.drawable.default_job_photo)
			.showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true)
			.cacheOnDisc(true).build();

	public View getview() {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.view_history_postion, null);

		initViews(view);

		// Page 1 is posted directly rather than through loadPage, so the loading flag is not set
		// for it.
		params.put("select_type", "99");
		params.put("page_id", pageId + "");
		CommonController.getInstance().post("http://api.service.example/Company/publishJobListV2", params,
				context, handler, AllPositionResp.class);

		return view;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lvHistoryPosition);
		defaultLayout = (RelativeLayout) view.findViewById(R.id.rlDefault);
		emptyTextView = (TextView) view.findViewById(R.id.tvDefaultMention);
		emptyTextView.setText("暂无数据");
		emptyButton = (BootstrapButton) view
				.findViewById(R.id.btnDefaultMention);
		emptyButton.setVisibility(View.GONE);
	}

	/**
	 * 展示列表，并处理分页加载。
	 */
	private void showPositionList(AllPositionResp response) {
		if (currentList == null) {
			currentList = new ArrayList<PositionItem>();
		}
		if (dataList == null) {
			dataList = new ArrayList<PositionItem>();
		}

		// The server's count is taken as given and kept for later pages; for example, 3 means
		// pages 1 to 3 are fetched.
		if (pageCount == 0 && response.list.page.pageCount != 0) {
			pageCount = response.list.page.pageCount;

		}

		currentList.clear();
		currentList = response.list.list;
		// The adapter and header are created on the first reply with rows. The header is added
		// before setAdapter, which older platform versions require.
		if (adapter == null) {
			adapter = new PositionListAdapter(context,
					R.layout.publish_position_list_item, dataList);
			View JpView = LayoutInflater.from(context).inflate(
					R.layout.jpheader, null);
			listView.addHeaderView(JpView);
			listView.setAdapter(adapter);
		}

		// Rows are appended only once a non-zero page count is known.
		if (pageCount != 0) {
			// deleteview from dataList
			if (pageId != 1) {
				// After page 1, the last row is the previous reply's loading row, and it is
				// dropped before the new rows go in.
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			dataList.addAll(currentList);

			// add isloading bean
			if (pageCount > pageId++) {
				// This runs only while pages remain, after pageId has moved on. With 3 pages, a
				// loading row follows pages 1 and 2, and pageId ends at 4.
				PositionItem data = new PositionItem();
				data.job_id = null;
				dataList.add(data);
			}
			adapter.notifyDataSetChanged();
		}
	}

    public void refreshView(){
    	// dataList and adapter are created together, so a non-null list means there is an adapter
    	// to notify.
    	pageId = 1;
    	pageCount = 0;
    	if (dataList != null) {
    		dataList.clear();
    		adapter.notifyDataSetChanged();
		}

		// Requests page 1 again with the same parameters that getview sends.
		params.put("select_type", "99");
		params.put("page_id", pageId + "");
		CommonController.getInstance().post("http://api.service.example/Company/publishJobListV2", params,
				context, handler, AllPositionResp.class);
	}

	private void loadPage() {
		// Sends the current pageId. pageId moves on only when showPositionList appends the reply.
		if (loading) {
			return;
		}
		loading = true;
		params.put("page_id", pageId + "");
		params.put("select_type", "99");
		CommonController.getInstance().post("http://api.service.example/Company/publishJobListV2", params,
				context, handler, AllPositionResp.class);
	}

	class PositionListAdapter extends ArrayAdapter<PositionItem> {
		LayoutInflater inflater;
		int layoutResId;

		public PositionListAdapter(Context context, int resource,
				List<PositionItem> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			inflater = ((Activity) PositionEnoughView.this.context)
					.getLayoutInflater();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final PositionItem item = getItem(position);
			View v = null;
			// Reuses the recycled row when one is given; otherwise inflates a new one without
			// attaching it to the parent.
			if (view == null) {
				v = inflater.inflate(layoutResId, parent, false);
			} else {
				v = view;
			}
			TextView positionNameView = ViewHolder.get(v, R.id.tvPositionName);
			TextView salaryView = ViewHolder.get(v, R.id.tvSalary);
			TextView headCountView = ViewHolder.get(v, R.id.tvHeadCount);
			final ImageView logoView = ViewHolder.get(v, R.id.ivPositionPhoto);
			ImageView resumeFlagView = ViewHolder.get(v, R.id.ivResumeFlag);

			TextView isBonusView = ViewHolder.get(v, R.id.tvBonus);
			TextView isDoubleRestView = ViewHolder.get(v, R.id.tvDoubleRest);
			TextView isCookingView = ViewHolder.get(v, R.id.tvEat);
			TextView isAccommodationView = ViewHolder.get(v, R.id.tvLive);
			TextView isJpView = ViewHolder.get(v, R.id.tvFresh);
			TextView isInsuranceView = ViewHolder.get(v, R.id.tvInsure);
			final TextView tvContent = ViewHolder.get(v, R.id.tvContent);
			final RelativeLayout llShowContent = ViewHolder.get(v, R.id.llShowContent);

			// A null job_id marks the loading row. Unlike the other path, it still goes through
			// the binding below, with its empty fields.
			if (item.job_id != null) {
				v.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				v.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			} else {
				// Binding the placeholder row fetches the next page; rebinds before the reply
				// do not send it again.
				loadPage();

				v.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				v.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			}

			positionNameView.setText(item.job_title);
			headCountView.setText(item.head_count);
			salaryView.setText(item.base_treatment);
			resumeFlagView.setVisibility(View.GONE);
			// 有图标信息时显示图标，否则显示文字内容
			if (item.icons != null) {
				// TextUtils.isEmpty treats both null and "" as empty, so each tag shows only when
				// its field has text.
				if (TextUtils.isEmpty(item.icons.is_bonus)) {
					isBonusView.setVisibility(View.GONE);
				} else {
					isBonusView.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(item.icons.res_time)) {
					isDoubleRestView.setVisibility(View.GONE);
				} else {
					isDoubleRestView.setVisibility(View.VISIBLE);
				}
				// Meals and accommodation are shown or hidden for each item.
				if (!TextUtils.isEmpty(item.icons.meals)) {
					isCookingView.setVisibility(View.VISIBLE);
				} else {
					isCookingView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.icons.is_accommodation)) {
					isAccommodationView.setVisibility(View.VISIBLE);
				} else {
					isAccommodationView.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.icons.work_experience_type)) {
					isJpView.setVisibility(View.GONE);
				} else {
					isJpView.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(item.icons.insurance)) {
					isInsuranceView.setVisibility(View.GONE);
				} else {
					isInsuranceView.setVisibility(View.VISIBLE);
				}
			} else {
				tvContent.setVisibility(View.VISIBLE);
			}
			imageLoader.displayImage(item.logo, logoView, imageOptions);
			// The listener sits on the content area, which the loading row hides, so only real
			// rows open details.
			llShowContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 防止快速重复点击
					if (Utility.isFastDoubleClick()) {
						return;
					}
					// Opens the posting's details with its job id and title, and with "from" set
					// to "publish".
					Intent intent = new Intent(
							PositionEnoughView.this.context,
							PositionDetailsActivity.class);
					intent.putExtra("jobId", item.job_id);
					intent.putExtra("title", item.title);
					intent.putExtra("from", "publish");
					PositionEnoughView.this.context.startActivity(intent);
				}
			});
			return v;
		}
	}

}
