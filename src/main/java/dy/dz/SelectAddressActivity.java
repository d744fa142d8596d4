/*
 * Shows the user's published jobs as a paged list, with the first job preselected, and passes the
 * chosen jobs to the lucky-money count screen. loadJobList posts a request for currentPage, and
 * the handler gets the parsed reply. It hands each non-empty page to bindPositions, which appends
 * the page to items, the list behind the adapter. While more pages remain, a placeholder row goes
 * at the end; when the adapter draws it, it requests the next page, so scrolling to the bottom
 * drives paging. The activity registers on EventBus in onCreate, unregisters in onDestroy, and
 * closes when a LuckyMoneySuccessEvent arrives.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class SelectAddressActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backView;
	private TextView rightText;
	private BootstrapButton confirmButton;
	private ListView listView;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionView;
	private BootstrapButton defaultMentionButton;
	/**
	 * Page number the next request asks for; bindPositions moves it forward after each bound page.
	 */
	private int currentPage = 1;
	/**
	 * Zero means the page count is still unknown; while it stays zero, bindPositions adds nothing
	 * to the list.
	 */
	private int totalPages = 0;
	/**
	 * Set in getView when the placeholder starts a request and cleared by the handler on any
	 * reply, so one placeholder triggers one request.
	 */
	private boolean loadingMore = false;
	/**
	 * Holds only the latest page's list and is replaced by reference on each bind.
	 */
	private ArrayList<PositionItem> fetchedItems = new ArrayList<PositionItem>();
	/**
	 * The adapter is built over this same list instance, so rows added here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<PositionItem> items = new ArrayList<PositionItem>();
	private AddressAdapter2 adapter;
	private DisplayImageOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// The default job photo stands in while loading, for an empty URI and on failure, with
		// caching in memory and on disc.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_job_photo).showImageForEmptyUri(R.drawable.default_job_photo).showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The first request goes out with currentPage at 1.
		loadJobList();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_select_address);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backView = (ImageView) findViewById(R.id.ivBack);
		rightText = (TextView) findViewById(R.id.tvRight);
		rightText.setText("添加地址");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addAddress();
			}
		});
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		listView = (ListView) findViewById(R.id.lvPin);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		titleView.setText("工作地址");
		defaultMentionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addAddress();
			}
		});
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String title = "";
				String job_id = "";
				int count = 0;
				// Example: selected jobs A (id 3) and B (id 7) give title "A，B，", job_id "3,7,"
				// and count 2; titles use a full-width comma, ids an ASCII comma.
				for (PositionItem item : items) {
					if (item.isSelect) {
						title += (item.job_title + "，");
						job_id += (item.job_id + ",");
						count++;
					}
				}
				// Each selected item adds at least a separator, so an empty title means nothing
				// was selected.
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(SelectAddressActivity.this, "请至少选择一个职位", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Drops the single trailing separator, so "3,7," becomes "3,7".
					title = title.substring(0, title.length() - 1);
					job_id = job_id.substring(0, job_id.length() - 1);
					Log.i("aab", "title = " + title);
					Log.i("aab", "job_id = " + job_id);
					Intent intent = new Intent(SelectAddressActivity.this, SelectLuckyMoneyNumberActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("jobId", job_id);
					intent.putExtra("count", count);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Clearing loadingMore on every reply, empty or not, lets a later draw of the placeholder try
	 * again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AllPositionResp response = (AllPositionResp) msg.obj;
			loadingMore = false;
			// Any null level or an empty list shows the empty-state layout in place of the list,
			// only while no jobs have been loaded yet.
			if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
				bindPositions(response);
			} else if (items.isEmpty()) {
				defaultLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		};
	};

	private void loadJobList() {
		LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();
		requestMap.put("select_type", "0");
		// The page number is sent as a decimal string.
		requestMap.put("page_id", "" + currentPage);
		CommonController.getInstance().postWithAK("http://api.example/jp/app/v1/job/publishJobList", requestMap, SelectAddressActivity.this, handler, AllPositionResp.class);
	}

	private void bindPositions(AllPositionResp response) {
		if (fetchedItems == null) {
			fetchedItems = new ArrayList<PositionItem>();
		}
		if (items == null) {
			items = new ArrayList<PositionItem>();
		}
		if (totalPages == 0) {
			// The page count is read once, from the first reply whose page.num is nonzero.
			if (0 != response.data.page.num) {
				totalPages = response.data.page.pageCount;
			}
		}
		fetchedItems.clear();
		// The clear acts on the previous page's list; items already holds its entries through
		// addAll, so the shown rows stay.
		fetchedItems = (ArrayList<PositionItem>) response.data.list;
		if (adapter == null) {
			adapter = new AddressAdapter2(SelectAddressActivity.this, R.layout.address_list_item, items);
			listView.setAdapter(adapter);
		}
		if (totalPages != 0) {
			// drop the "loading more" placeholder left by the previous page
			if (currentPage != 1) {
				// The last row is the placeholder added on the previous bind; removing it through
				// the adapter edits items as well.
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			items.addAll(fetchedItems);
			if (1 == currentPage) {
				// On the first page the first job starts selected, so confirm works without a tap.
				items.get(0).isSelect = true;
			}
			// more pages left: append a placeholder row (job_id == null)
			if (totalPages > currentPage++) {
				// The post-increment compares the page just bound, then advances. Example: with
				// totalPages 3, page 1 gives 3 > 1, so a placeholder is added and currentPage
				// becomes 2; after page 3, 3 > 3 fails, so no placeholder is added.
				PositionItem item = new PositionItem();
				item.job_id = null;
				items.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Draws both job rows and the placeholder row, reusing convertView when the list passes one
	 * in.
	 */
	class AddressAdapter2 extends ArrayAdapter<PositionItem> {
		LayoutInflater inflater;
		int itemLayout;

		public AddressAdapter2(Context context, int textViewResourceId, List<PositionItem> objects) {
			super(context, textViewResourceId, objects);
			itemLayout = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PositionItem item = getItem(position);
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(itemLayout, parent, false);
			}

			final TextView jobTitle = ViewHolder.get(view, R.id.tvJobTitle);
			TextView subtitle = ViewHolder.get(view, R.id.tvSubtitle);
			final ImageView selectIcon = ViewHolder.get(view, R.id.ivSelecetedIcon);
			// A null job_id marks the placeholder row. Drawing it starts the next page request,
			// and later redraws of this row before the reply arrives do not start another.
			if (item.job_id == null) {
				// placeholder row reached: load the next page
				if (!loadingMore) {
					loadingMore = true;
					loadJobList();
				}
				// The placeholder row hides the job content and shows the bottom loading area
				// instead.
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			} else {
				// Recycled views may have been placeholders, so both areas are reset for a job
				// row.
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				jobTitle.setText(item.job_title);
				subtitle.setText(item.relate_merchant_count);
				// The icon mirrors isSelect each time the row is drawn.
				if (item.isSelect) {
					selectIcon.setImageResource(R.drawable.icon_pay_press);
				} else {
					selectIcon.setImageResource(R.drawable.icon_pay_nomarl);
				}
				selectIcon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
			}
			return view;
		}
	}

	private void addAddress() {
	}

	@Subscribe
	public void onEventMainThread(LuckyMoneySuccessEvent event) {
		// @Subscribe with no thread mode runs on the thread that posts the event.
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus stops delivering to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
