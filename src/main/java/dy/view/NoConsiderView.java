/*
 * Builds a paged list of résumés, requested with status set to 4, for embedding in a host screen.
 * getview must run before refreshView or any reply: it inflates the layout, finds the list and
 * placeholder views and requests page 1. Each reply appends its rows to dataList. While pages
 * remain, it also adds a trailing row with a null apply_id, and binding that row requests the next
 * page. refreshView resets paging and starts again from page 1.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.ResumeListItem;
import dy.bean.ResumeListNewResp;
import dy.controller.CommonController;
import dy.dz.DzCandidateDetailActivity_2;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NoConsiderView {
	private TextView defaultMentionView;

	private RelativeLayout defaultLayout;
	private ListView listView;
	private ResumeListAdapter adapter;
	/**
	 * Holds only the latest reply's rows; each response replaces it.
	 */
	private List<ResumeListItem> currentList;
	/**
	 * Holds every row shown plus any trailing loading row. It is also the adapter's backing list,
	 * so adapter.remove and adapter.clear change it.
	 */
	private List<ResumeListItem> dataList;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private int pageId = 1;
	/**
	 * Zero means unknown; it is set once, from the first reply that reports pages.
	 */
	private int pageCount = 0;
	/**
	 * The page already requested from the loading row, so redraws do not request it again.
	 * refreshView sets it back to 0.
	 */
	private int requestedPageId = 0;
	private Context context;

	public NoConsiderView(Context context) {
		super();
		this.context = context;
	}

	/**
	 * An empty list or a failure shows the placeholder only when no rows are loaded yet.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler runs this on the looper of the thread that constructed the
			// object. listView and defaultLayout must already be set by getview.
			ResumeListNewResp response = (ResumeListNewResp) msg.obj;
			if (response.code == 1 && response.data != null) {
				if (response.data.list != null && response.data.list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					defaultLayout.setVisibility(View.GONE);
					showResumeList(response);
				} else if (dataList == null || dataList.isEmpty()) {
					listView.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}
			} else if (dataList == null || dataList.isEmpty()) {
				listView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Shared by all rows. The default job photo covers loading, an empty logo URL and failure, and
	 * images are cached in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_job_photo)
			.showImageForEmptyUri(R.drawable.default_job_photo)
			.showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true)
			.cacheOnDisc(true).build();
	private void loadPage() {
		params.put("page_id", pageId + "");
		params.put("status", 4 + "");
		CommonController.getInstance().postWithAK("http://jp.service.example/jp/app/v1/resume/resumeListv1",
				params, context, pageId, handler, ResumeListNewResp.class);
	}

	public View getview() {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.view_alternative, null);
		initViews(view);
		loadPage();
		return view;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lvNewEnlist);
		defaultLayout = (RelativeLayout) view.findViewById(R.id.rlDefault);

		View btnDefaultMention = view
				.findViewById(R.id.btnDefaultMention);
		btnDefaultMention.setVisibility(View.GONE);
		defaultMentionView = (TextView) view
				.findViewById(R.id.tvDefaultMention);
		defaultMentionView.setText("暂时没有不考虑简历");
	}

	private void showResumeList(ResumeListNewResp response) {
		if (currentList == null) {
			currentList = new ArrayList<ResumeListItem>();
		}
		if (dataList == null) {
			dataList = new ArrayList<ResumeListItem>();
		}

		// The page count is derived from the total at ten rows per page: a total of 25 gives 24 /
		// 10 + 1 = 3. It is computed once, on the first reply whose pageCount is non-zero.
		if (pageCount == 0 && response.data.page.pageCount != 0) {
			pageCount = (response.data.page.total - 1) / 10 + 1;

		}

		currentList.clear();
		// currentList now points at the reply's own list, so the clear above empties only the
		// earlier list object.
		currentList = response.data.list;
		if (adapter == null) {
			adapter = new ResumeListAdapter(context,
					R.layout.new_enlist_list_item_dispose, dataList);

			View JpView = LayoutInflater.from(context).inflate(
					R.layout.jpheader, null);
			// The header is added before setAdapter, which older platform versions require.
			listView.addHeaderView(JpView);

			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			// deleteview from dataList
			if (pageId != 1) {
				// From page 2 on, the last row is the loading row added by the previous reply, so
				// it is removed before the new rows are appended.
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}

			dataList.addAll(currentList);

			// add isloading bean
			if (pageCount > pageId++) {
				// This runs only while pages remain, after pageId has already advanced. With 3
				// pages, a loading row follows pages 1 and 2 but not page 3, and pageId ends at 4.
				ResumeListItem data = new ResumeListItem();
				data.apply_id = null;
				dataList.add(data);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resets paging to 1 and clears loaded rows, so it reloads from the first page.
	 */
	public void refreshView() {
		// adapter.clear also empties dataList, so the next reply is handled as page 1 with nothing
		// to remove. Resetting requestedPageId lets the next cycle's page 2 be requested.
		pageId = 1;
		pageCount = 0;
		requestedPageId = 0;
		if (adapter != null) {
			adapter.clear();
		}
		// These keys stay in params, so later loadPage calls send them too.
		params.put("page_id", pageId + "");
		params.put("W7", 55555 + "");
		params.put("W6", "none");
		params.put("W5", "none");
		params.put("W4", "none");
		params.put("W2", "none");
		params.put("W1", "none");
		params.put("status", 4 + "");
		CommonController.getInstance().postWithAK("http://jp.service.example/jp/app/v1/resume/resumeListv1",
				params, context, pageId, handler, ResumeListNewResp.class);

	}

	class ResumeListAdapter extends ArrayAdapter<ResumeListItem> {
		LayoutInflater inflater;
		int layoutResId;

		public ResumeListAdapter(Context context, int resource,
				List<ResumeListItem> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			inflater = ((Activity) NoConsiderView.this.context)
					.getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ResumeListItem item = getItem(position);
			if (convertView == null)
				convertView = inflater.inflate(layoutResId, parent, false);

			TextView interviewTitle = ViewHolder.get(convertView,
					R.id.tvResumeTitle);
			TextView moneyView = ViewHolder.get(convertView, R.id.tvMoney);
			TextView userFullNameView = ViewHolder.get(convertView,
					R.id.tvUserFullName);
			ImageView sexView = ViewHolder.get(convertView, R.id.ivUserSex);
			TextView ageView = ViewHolder.get(convertView, R.id.tvUserAge);
			TextView heightView = ViewHolder.get(convertView, R.id.tvUserHeight);
			TextView weightView = ViewHolder.get(convertView, R.id.tvUserWeight);
			TextView awordView = ViewHolder.get(convertView, R.id.tvAword);
			View line = ViewHolder.get(convertView, R.id.view_line_one);
			// setLayerType exists only from API 11, hence the version check. On those versions the
			// divider line is drawn in software.
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
				line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
					
	
			ImageView interviewerPhotoView = ViewHolder.get(convertView,
					R.id.ivInterviewerPhoto);
			// A null apply_id marks the loading row. It hides the content, shows the loading
			// footer and returns before any other field is bound.
			if (item.apply_id == null) {
				// Redrawing this row before the response arrives sends no second request.
				if (requestedPageId != pageId) {
					requestedPageId = pageId;
					loadPage();
				}
	
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return convertView;
				
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}
			imageLoader.displayImage(item.logo, interviewerPhotoView,imageOptions);
			// Only the exact value "女" selects the female icon. Any other value, null included,
			// shows the male one.
			if ("女".equals(item.gender)) {
				sexView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.female));
			} else {
				sexView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.male));
			}
			userFullNameView.setText(item.full_name);
			ageView.setText(item.age);
			// The views named for height and weight show the city and the work-experience text.
			heightView.setText(item.city_name);
			weightView.setText(item.work_exp_show);
			awordView.setText(item.aword);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the candidate detail screen for this row. item.interview must be
					// non-null, because its title is read here.
					Intent intent = new Intent(NoConsiderView.this.context,
							DzCandidateDetailActivity_2.class);
					intent.putExtra("apply_id", item.apply_id);
					intent.putExtra("resume_id", item.resume_id);
					intent.putExtra("title", item.interview.title);
					context.startActivity(intent);
				}
			});

			return convertView;
		}
	}
}
