/*
 * Shows a paged list of lucky-money messages, optionally narrowed by an order id taken from the
 * intent, and opens the detail screen for a tapped row. onCreate sends the first page request, and
 * responseHandler takes each reply and either binds it through bindPage or shows the empty-state
 * layout. bindPage appends each page to adapterItems, the adapter's backing list, and ends it with
 * a null-id placeholder while more pages remain. When the adapter binds that placeholder it calls
 * requestPage for the next page, so scrolling to the bottom drives loading, and requestedPage
 * keeps a page from being asked for twice.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.MessageListItem;
import dy.bean.MessageListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DzLuckyMoneyHistoryActivity extends BaseActivity{

	private TextView titleView;
	
	private ImageView backButton;
	
	private ListView listView;
	
	/**
	 * Rows of the most recent reply only; bindPage copies them into adapterItems.
	 */
	private List<MessageListItem> items;
	
	/**
	 * Backing list shared with the adapter: every loaded row in order, plus at most one trailing
	 * placeholder.
	 */
	private List<MessageListItem> adapterItems;
	
	private LuckyMoneyHistoryAdapter adapter;
	
	private DisplayImageOptions imageOptions;
	
	private MessageListResp response;
	
	private RelativeLayout emptyLayout;
	
	private TextView emptyText;
	
	private BootstrapButton emptyButton;
	
	private String orderId;
	
	/**
	 * Next page to request; starts at 1 and bindPage advances it after each bound page.
	 */
	private int page = 1;
	 
	/**
	 * Total page count, computed once from the first reply that reports pages; zero means not
	 * known yet.
	 */
	private int pageCount = 0;
	
	/**
	 * Page last requested by the placeholder; onCreate's first request does not set it, so it
	 * stays 0 until then.
	 */
	private int requestedPage = 0;
	
	private boolean isDz = false;
	
	/** 获取数据后绑定页面 */
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// Only a successful reply with rows is bound; an empty or failed reply shows the empty
			// layout only when nothing has been loaded, so rows from earlier pages stay on screen.
			response = (MessageListResp) msg.obj;
			
			if (response.success == 1) {
				if (null != response.list&& response.list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					bindPage(response);
				} else if (null == adapterItems || adapterItems.isEmpty()) {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if (null == adapterItems || adapterItems.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}

	};
	
	private void bindPage(MessageListResp response) {
		if (null == items) {
			items = new ArrayList<MessageListItem>();
		}
		if (null == adapterItems) {
			adapterItems = new ArrayList<MessageListItem>();
		}
		// Assumes ten rows per page: a total of 25 gives (24 / 10) + 1 = 3 pages.
		// pageInfo.pageCount only decides whether to compute; the value comes from total.
		if (pageCount == 0 && response.pageInfo.pageCount != 0) {
			pageCount = (response.pageInfo.total - 1) / 10 + 1;
		}

		items.clear();
		items = response.list;
		// Created once, on the first bound page, around adapterItems, so later additions to that
		// list reach the view after notifyDataSetChanged.
		if (null == adapter) {
			adapter = new LuckyMoneyHistoryAdapter(this,
					R.layout.luckymoney_history_list_item, adapterItems);
			listView.setAdapter(adapter);
		}

		// While pageCount is still zero, the reply's rows are not added to the list.
		if (pageCount != 0) {
			// From page 2 on, the last entry is the placeholder left by the previous call, and it
			// is removed before the new rows go in.
			if (page != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			// The check below reads page before incrementing it. With 3 pages: after page 1, 3 > 1
			// adds a placeholder and page becomes 2; after page 3, 3 > 3 fails, so no placeholder,
			// though page still moves to 4.
			adapterItems.addAll(items);
			/* 还有下一页时追加 id 为空的占位项，显示加载更多 */
			if (pageCount > page++) {
				MessageListItem item = new MessageListItem();
				item.id = null;
				adapterItems.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		// Refreshes the bound rows each time the screen comes back to the front, such as after the
		// detail screen closes.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.topic_bg_default)
		.showImageForEmptyUri(R.drawable.topic_bg_default)
		.showImageOnFail(R.drawable.topic_bg_default).cacheInMemory(true)
		.cacheOnDisc(true).build();
		
		// May be null or empty, in which case requestPage sends no order_id.
		orderId = getIntent().getStringExtra("order_id");
		
		requestPage();
	}
	
	
	@Override
	public void init() {
		isDz = SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("红包历史");

		listView = (ListView) findViewById(R.id.lvMessage);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无消息");
		emptyButton.setVisibility(View.GONE);
	}
	
	private void requestPage() {
		// When the placeholder triggers this call, bindPage has already advanced page to the next
		// one to fetch.
		map.put("pageId", "" + page);
		if(!TextUtils.isEmpty(orderId)){
			map.put("order_id", orderId);
		}
		// The reply reaches responseHandler as a MessageListResp.
		CommonController
				.getInstance()
				.post("https://api.recruit.example/FastRecruit/getRedpackMessageDZ",
						map,
						DzLuckyMoneyHistoryActivity.this,
						page,
						responseHandler,
						MessageListResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.message_list_activity);
	}
	
	class LuckyMoneyHistoryAdapter extends ArrayAdapter<MessageListItem>{

		LayoutInflater inflater;
		
		int layoutId;
		
		public LuckyMoneyHistoryAdapter(Context context, int textViewResourceId,
				List<MessageListItem> objects) {
			super(context, textViewResourceId, objects);
			// The layout id is kept because getView inflates rows itself.
			layoutId = textViewResourceId;
			inflater = getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MessageListItem item = getItem(position);
			// Views are recycled, so both branches below reset the content and loading sections
			// and the click listener every time.
			if (null == convertView) {
				convertView = inflater.inflate(layoutId, parent, false);
			}
			
			TextView titleView = ViewHolder.get(convertView,
					R.id.tvTitle);
			TextView subTitleView = ViewHolder
					.get(convertView, R.id.tvSubtitle);
			TextView infoView = ViewHolder
					.get(convertView, R.id.tvInfo);
			
			TextView moneyView = ViewHolder
					.get(convertView, R.id.tvMoney);
			
			// A null id marks the placeholder row, and binding it is what fetches the next page; a
			// rebind of that row before the reply arrives does not request the same page again.
			if (null == item.id) {
				// A failed reply leaves page unchanged and requestedPage equal to it, so later
				// binds of the placeholder send no new request.
				if (requestedPage != page) {
					requestedPage = page;
					requestPage();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				// Drops a listener left from a recycled content row, so tapping the footer does
				// nothing.
				convertView.setOnClickListener(null);
			}else {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				
				titleView.setText(item.title);
				subTitleView.setText(item.content);
				infoView.setText(item.ext);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The detail screen gets this row's id as message_id.
						Intent intent = new Intent(DzLuckyMoneyHistoryActivity.this, DzLuckyMoneyMessageDetailActivity.class);
						intent.putExtra("message_id", item.id);
						startActivity(intent);
					}
				});
			}
			
			return convertView;
		}
	}
}
