/*
 * Lists recently viewed jobs that are kept in the inherited mCache under "jobListItems", and lets
 * the user open, delete or clear them. onCreate reads the cached list and either binds it to
 * RecentlyViewAdapter or shows the empty layout. The adapter fills each row from JobListItem
 * fields, falling back to alternate fields when the preferred one is empty. Deleting one row or
 * clearing all goes through a confirmation dialog, and both actions change jobItems and then
 * update or remove the cache entry so the change outlasts this screen.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenroro.xiaomei.R;

import dy.bean.JobListItem;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.io.Serializable;
import java.util.List;

public class RecentlyViewListActtivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private ImageView recycleButton;
	private DisplayImageOptions imageOptions;

	private List<JobListItem> jobItems;
	private ListView listView;
	private RecentlyViewAdapter viewAdapter;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton clearButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same default drawable covers the loading, empty-URI and failure cases, and images
		// are cached in memory and on disc.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_job_photo)
				.showImageForEmptyUri(R.drawable.default_job_photo)
				.showImageOnFail(R.drawable.default_job_photo)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// listView and emptyLayout must already be assigned by init when this runs; a null cache
		// result means nothing has been stored, and the empty layout is shown.
		jobItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
		// The adapter exists only when jobItems is non-null, which the clear handlers rely on
		// through their null check.
		if (jobItems != null) {
			viewAdapter = new RecentlyViewAdapter(this,
					R.layout.fix_job_list_item, jobItems);
			listView.setAdapter(viewAdapter);
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		recycleButton = (ImageView) findViewById(R.id.ivRight);
		backButton.setVisibility(View.VISIBLE);
		recycleButton.setVisibility(View.GONE);
		recycleButton.setImageResource(R.drawable.icon_recycle);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recycleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear prompt appears only when there is something to clear; with a null or
				// empty list the tap does nothing.
				if (jobItems != null && jobItems.size() > 0) {
					confirmClearAll();
				}
			}
		});

		// A second entry point to the same clear-all flow, guarded the same way as the hidden
		// recycle icon.
		findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jobItems != null && jobItems.size() > 0) {
					confirmClearAll();
				}
			}
		});

		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("最近浏览");
		listView = (ListView) findViewById(R.id.lvRecentlyView);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		clearButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无浏览");
		clearButton.setVisibility(View.GONE);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.recently_view_list_activity);
	}

	/**
	 * Binds cached JobListItem rows into the fix_job_list_item layout.
	 */
	class RecentlyViewAdapter extends ArrayAdapter<JobListItem> {

		int layoutResId;
		LayoutInflater inflater;

		public RecentlyViewAdapter(Context context, int layoutResId,
				List<JobListItem> objects) {
			super(context, layoutResId, objects);
			this.layoutResId = layoutResId;
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final JobListItem item = getItem(position);
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(this.layoutResId, parent, false);
			} else {
				view = convertView;
			}

			TextView tvSalary = ViewHolder.get(view, R.id.tvSalary);
			TextView tvSubTitle = ViewHolder.get(view, R.id.tvSubTitle);
			TextView tvJobInfo = ViewHolder.get(view, R.id.tvJobInfo);
			TextView tvTitle = ViewHolder.get(view, R.id.tvTitle);
			TextView tvDist = ViewHolder.get(view, R.id.tvDist);
			TextView tvName = ViewHolder.get(view, R.id.tvName);
			ImageView ivPhoto = ViewHolder.get(view, R.id.ivPositionPhoto);

			// The layout also holds a loading row, which is always hidden here because cached
			// items are already complete.
			view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.logo, ivPhoto, imageOptions);
			// Each field pair prefers the first value and falls back to the second when the first
			// is null or empty, for example job_title over title.
			if (!TextUtils.isEmpty(item.job_title)) {
				tvTitle.setText(item.job_title);
			} else {
				tvTitle.setText(item.title);
			}
			if (!TextUtils.isEmpty(item.base_treatment)) {
				tvSalary.setText(item.base_treatment);
			} else {
				tvSalary.setText(item.salary);
			}
			if (!TextUtils.isEmpty(item.sub_title)) {
				tvSubTitle.setText(item.sub_title);
			} else {
				tvSubTitle.setText(item.content);
			}
			// Example: dist "3.2" with dist_unit "km" shows "3.2km", while an empty unit shows
			// just "3.2".
			if (TextUtils.isEmpty(item.dist_unit)) {
				tvDist.setText(item.dist);
			} else {
				tvDist.setText(item.dist + item.dist_unit);
			}
			if (!TextUtils.isEmpty(item.company_title)) {
				tvJobInfo.setText(item.company_title);
			} else {
				tvJobInfo.setText(item.m_title);
			}
			tvName.setText(item.job_title_mini);
			// The short title is shown only for items whose logo_type is exactly "industry".
			if (TextUtils.equals(item.logo_type, "industry")) {
				tvName.setVisibility(View.VISIBLE);
			} else {
				tvName.setVisibility(View.GONE);
			}

			// Opens the job detail screen with the job and merchant ids from the cached item.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RecentlyViewListActtivity.this,
							JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", item.job_id);
					intent.putExtra("merchant_id", item.merchant_id);
					startActivity(intent);
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					confirmDeleteItem(position);
					return true;
				}
			});
			return view;
		}

	}

	/**
	 * Asks for confirmation, then removes the row at position from jobItems and writes the
	 * shortened list back to the cache.
	 */
	private void confirmDeleteItem(final int position) {
		TextView content = new TextView(this);
		final String confirmDelete = "确认删除？";
		content.setText(confirmDelete);
		content.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));

		myDialog = new MyDialog(this, "提示", confirmDelete, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						jobItems.remove(position);
						viewAdapter.notifyDataSetChanged();
						// Rewriting the whole list under the same key is what makes the removal
						// persist across visits.
						mCache.put("jobListItems", (Serializable) jobItems);
						// Once the last row is removed, the list is hidden in favour of the empty
						// layout.
						if (jobItems.size() <= 0) {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	/**
	 * Asks for confirmation, then drops the cache entry and empties the in-memory list so both
	 * views of the data agree.
	 */
	private void confirmClearAll() {
		TextView content = new TextView(this);
		final String confirmDelete = "确认删除？";
		content.setText(confirmDelete);
		content.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));

		myDialog = new MyDialog(this, "提示", confirmDelete,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removing the key makes a later onCreate read null and show the empty
						// layout, rather than an empty list.
						mCache.remove("jobListItems");
						jobItems.clear();
						viewAdapter.notifyDataSetChanged();
						listView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}
}
