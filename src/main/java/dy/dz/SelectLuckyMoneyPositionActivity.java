/*
 * Lets the user pick one or more of their posted jobs, then passes the chosen titles, ids and
 * count to SelectLuckyMoneyNumberActivity. onCreate posts page 1 of the job list. dataHandler
 * receives each page, and bindPositions appends it to positionItems, the list the PositionAdapter
 * displays directly. A trailing item with a null job_id stands for the next page: when the adapter
 * binds that row it calls loadPositions again, unless the loading flag shows a request is still
 * pending. The screen registers on the default EventBus and finishes itself when a
 * LuckyMoneySuccessEvent is posted.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AllPositionResp;
import dy.bean.LuckyMoneySuccessEvent;
import dy.bean.PositionItem;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择红包招人的职位
 */
public class SelectLuckyMoneyPositionActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backImage;
	private TextView rightText;
	private ListView listView;
	private RelativeLayout emptyLayout;

	/**
	 * pageId is the next page to request, and bindPositions advances it after each page. pageCount
	 * stays 0 until a response with a nonzero page.num supplies the total.
	 */
	private int pageId = 1;
	private int pageCount = 0;
	/**
	 * True while a page request is outstanding; cleared when its response arrives.
	 */
	private boolean loading = false;
	/**
	 * resultItems holds only the latest page's list. positionItems accumulates every page plus any
	 * placeholder and is the adapter's backing list.
	 */
	private ArrayList<PositionItem> resultItems = new ArrayList<PositionItem>();
	private ArrayList<PositionItem> positionItems = new ArrayList<PositionItem>();

	private DisplayImageOptions imageOptions;

	private View headerView;
	private BootstrapButton confirmButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the subscriber method below can close
		// the screen.
		EventBus.getDefault().register(this);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_job_photo)
				.showImageForEmptyUri(R.drawable.default_job_photo)
				.showImageOnFail(R.drawable.default_job_photo)
				.cacheInMemory(true).cacheOnDisc(true).build();

		loadPositions();
	}

	public void loadViewLayout() {
		setContentView(R.layout.activity_selectlucky_position);
	}

	public void init() {
		titleText = (TextView) findViewById(R.id.tvTop);
		backImage = (ImageView) findViewById(R.id.ivBack);

		rightText = (TextView) findViewById(R.id.tvRight);
		rightText.setText("红包历史");
		rightText.setVisibility(View.GONE);
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectLuckyMoneyPositionActivity.this,
						DzLuckyMoneyHistoryActivity.class);
				startActivity(intent);
			}
		});

		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		listView = (ListView) findViewById(R.id.lvPin);

		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);

		titleText.setText("红包招人");
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断有没有职位要发送，没有则不往下走
				String title = "";
				String jobId = "";
				int count = 0;
				// Example: selected jobs "A" (id 5) and "B" (id 9) give title "A，B，" and jobId
				// "5,9," after this loop. The substrings below drop the trailing separator, and
				// count is 2. Titles use a full-width comma and ids a plain one.
				for (PositionItem item : positionItems) {
					if (item.isSelect) {
						title = title + item.job_title + "，";
						jobId = jobId + item.job_id + ",";
						count++;
					}
				}
				// title stays empty only when no item is selected, so it doubles as the
				// nothing-selected check.
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(SelectLuckyMoneyPositionActivity.this,
							"请至少选择一个职位", Toast.LENGTH_SHORT).show();
				} else {
					title = title.substring(0, title.length() - 1);
					jobId = jobId.substring(0, jobId.length() - 1);
					Log.i("aab", "title = " + title);
					Log.i("aab", "job_id = " + jobId);
					Intent intent = new Intent(
							SelectLuckyMoneyPositionActivity.this,
							SelectLuckyMoneyNumberActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("jobId", jobId);
					intent.putExtra("count", count);
					startActivity(intent);
				}

			}
		});

		headerView = getLayoutInflater().inflate(
				R.layout.select_luckymoney_position_head, null);
		TextView textView = (TextView) headerView.findViewById(R.id.tvHead);
		textView.setText("温馨提示：选择你要急招的职位，将会用红包的形式发送给相符的求职者！");

		// The header takes list row 0 but is not part of the adapter, so adapter positions still
		// index positionItems.
		listView.addHeaderView(headerView);
	}

	/**
	 * Get the company position data
	 */
	private void loadPositions() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("select_type", "0");
		map.put("page_id", "" + pageId);
		// Set before posting so that a placeholder row bound while this request is in flight does
		// not start a second request.
		loading = true;
		CommonController.getInstance().postWithAK(
				"http://jp.jobapp.example/jp/app/v1/job/publishJobList", map,
				SelectLuckyMoneyPositionActivity.this, dataHandler,
				AllPositionResp.class);
	}

	private PositionAdapter adapter;
	private Handler dataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loading = false;
			// A null, empty or missing list shows the empty layout and hides the list only while
			// no jobs have been loaded yet.
			AllPositionResp resp = (AllPositionResp) msg.obj;
			if (resp != null && resp.data != null && resp.data.list != null
					&& resp.data.list.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				bindPositions(resp);
			} else if (positionItems.isEmpty()) {

				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);

			}

		};
	};

	/**
	 * 绑定数据
	 */
	private void bindPositions(final AllPositionResp resp) {
		if (resultItems == null)
			resultItems = new ArrayList<PositionItem>();
		if (positionItems == null)
			positionItems = new ArrayList<PositionItem>();

		// Only the first response with a nonzero page.num sets the total; later pages never
		// overwrite it.
		if (pageCount == 0 && resp.data.page.num != 0) {
			pageCount = resp.data.page.pageCount;
		}

		// Clearing the previous page's list leaves positionItems intact, because addAll already
		// copied its elements there.
		resultItems.clear();
		resultItems = (ArrayList<PositionItem>) resp.data.list;

		// The adapter is built once around positionItems, so later pages only need addAll and
		// notifyDataSetChanged. ArrayAdapter.remove below edits that same list.
		if (adapter == null) {
			adapter = new PositionAdapter(SelectLuckyMoneyPositionActivity.this,
					R.layout.luckymoney_position_list_item, positionItems);
			listView.setAdapter(adapter);
		}
		// While the total is unknown, nothing is added, even if the response carries items.
		if (pageCount != 0) {
			// drop the loading placeholder left by the previous page
			if (pageId != 1)
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			positionItems.addAll(resultItems);

			// The first job of the first page starts out selected.
			if (pageId == 1) {
				PositionItem item = positionItems.get(0);
				item.isSelect = true;
			}
			// an item without job_id acts as the "load more" placeholder
			if (pageCount > pageId++) {
				PositionItem loadingItem = new PositionItem();
				loadingItem.job_id = null;
				positionItems.add(loadingItem);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Closes this screen when a LuckyMoneySuccessEvent arrives
	 */
	@Subscribe
	public void onEventMainThread(LuckyMoneySuccessEvent event) {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Shows positionItems, drawing real jobs with a selection icon and the null-job_id placeholder
	 * as a loading row.
	 */
	class PositionAdapter extends ArrayAdapter<PositionItem> {
		LayoutInflater inflater;
		int layoutRes;

		public PositionAdapter(Context context, int resource,
				List<PositionItem> objects) {
			super(context, resource, objects);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final PositionItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			TextView tvTitle = ViewHolder.get(convertView, R.id.tvJobTitle);// 职位
			TextView tvSubtitle = ViewHolder.get(convertView, R.id.tvSubtitle);// 公司数量
			TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalary);// 工资

			ImageView ivSelect = ViewHolder.get(convertView,
					R.id.ivSelecetedIcon);

			// Binding the placeholder row is what requests the next page; loadPositions runs only
			// when no request is already outstanding.
			if (item.job_id == null) {
				if (!loading)
					loadPositions();
				// Both sections are set on every bind because convertView may be recycled from
				// either kind of row.
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
				// Cleared because a recycled view may still carry a real row's toggle listener,
				// and the placeholder must not be selectable.
				convertView.setOnClickListener(null);
				return convertView;
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
				tvTitle.setText(item.job_title);
				tvSubtitle.setText(item.relate_merchant_count);
				tvSalary.setText(item.base_treatment);

				if (item.isSelect)
					ivSelect.setImageResource(R.drawable.icon_pay_press);
				else
					ivSelect.setImageResource(R.drawable.icon_pay_nomarl);
			}

			// Tapping flips isSelect on the item itself. notifyDataSetChanged redraws the icon,
			// and the confirm button later reads these same flags.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.isSelect)
						item.isSelect = false;
					else
						item.isSelect = true;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
