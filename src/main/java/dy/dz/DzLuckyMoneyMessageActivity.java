/*
 * Lists lucky-money messages page by page, each row with title, content, extra text and an avatar,
 * and opens the detail screen for a tapped row. onCreate sends the first request; responseHandler
 * binds a successful reply through bindPage or shows the empty layout when nothing is loaded yet.
 * bindPage appends each page to adapterItems, the adapter's backing list, and ends it with a
 * null-id placeholder while more pages remain. Binding that placeholder calls requestPage for the
 * next page; isLoadingPage is set at that moment and cleared by any reply, so the placeholder
 * sends one request per wait.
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
import dy.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DzLuckyMoneyMessageActivity extends BaseActivity{

	private TextView titleView;
	
	private ImageView backButton;
	
	private ListView listView;
	
	/**
	 * The latest reply's rows; bindPage moves them into adapterItems.
	 */
	private List<MessageListItem> items;
	
	/**
	 * Every loaded row in order, followed by at most one placeholder row; the adapter reads this
	 * list directly.
	 */
	private List<MessageListItem> adapterItems;
	
	private LuckyMoneyMessageAdapter adapter;
	
	private DisplayImageOptions imageOptions;
	
	private MessageListResp response;
	
	private RelativeLayout emptyLayout;
	
	private TextView emptyText;
	
	private BootstrapButton emptyButton;
	
	private String orderId;
	
	/**
	 * Page number sent by the next request; bindPage increments it once per bound reply.
	 */
	private int page = 1;
	 
	/**
	 * Zero until the first reply that reports pages; after that it is fixed for the screen's
	 * lifetime.
	 */
	private int pageCount = 0;
	
	private boolean isDz = false;
	
	private boolean isLoadingPage = false;
	
	/** 获取数据后绑定页面 */
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			response = (MessageListResp) msg.obj;
			// Cleared before anything else, so a failed or empty reply also lets the placeholder
			// ask again on its next bind.
			isLoadingPage = false;
			
			// An empty or failed reply changes nothing once rows exist; only when the list is
			// still empty is the empty layout shown.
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
		// Ten rows per page are assumed: total 10 gives (9 / 10) + 1 = 1 page, total 11 gives 2.
		if (pageCount == 0 && response.pageInfo.pageCount != 0) {
			pageCount = (response.pageInfo.total - 1) / 10 + 1;
		}

		items.clear();
		items = response.list;
		// Built on the first bound page only, wrapping adapterItems.
		if (null == adapter) {
			adapter = new LuckyMoneyMessageAdapter(this,
					R.layout.luckymoney_message_list_item, adapterItems);
			listView.setAdapter(adapter);
		}

		// Rows are appended only after a page count is known.
		if (pageCount != 0) {
			// Pages after the first replace the trailing placeholder, which is always the last
			// entry at this point.
			if (page != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			// The comparison below uses page before the increment: with 2 pages, page 1 adds a
			// placeholder, page 2 does not, and page ends at 3.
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
		// Rebinds rows when the screen returns to the front.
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
		
		// Optional; an empty or missing value leaves order_id out of the request.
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
		titleView.setText("红包消息");

		listView = (ListView) findViewById(R.id.lvMessage);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无消息");
		emptyButton.setVisibility(View.GONE);
	}
	
	private void requestPage() {
		// The page here is already the next one when the placeholder calls this.
		map.put("pageId", "" + page);
		if(!TextUtils.isEmpty(orderId)){
			map.put("order_id", orderId);
		}
		// The reply is delivered to responseHandler as a MessageListResp.
		CommonController
				.getInstance()
				.post("https://api.recruit.example/FastRecruit/getRedpackMessageDZ",
						map,
						DzLuckyMoneyMessageActivity.this,
						page,
						responseHandler,
						MessageListResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.message_list_activity);
	}
	
	class LuckyMoneyMessageAdapter extends ArrayAdapter<MessageListItem>{

		LayoutInflater inflater;
		
		int layoutId;
		
		public LuckyMoneyMessageAdapter(Context context, int textViewResourceId,
				List<MessageListItem> objects) {
			super(context, textViewResourceId, objects);
			// getView inflates with this id itself.
			layoutId = textViewResourceId;
			inflater = getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MessageListItem item = getItem(position);
			// Recycled views keep old state, so each branch resets visibility and the click
			// listener.
			if (null == convertView) {
				convertView = inflater.inflate(layoutId, parent, false);
			}
			
			TextView titleView = ViewHolder.get(convertView,
					R.id.tvTitle);
			TextView subTitleView = ViewHolder
					.get(convertView, R.id.tvSubtitle);
			TextView infoView = ViewHolder
					.get(convertView, R.id.tvInfo);
			CircleImageView avatarView = ViewHolder
					.get(convertView, R.id.ivUserHeadIcon);
			
			// Rendering the null-id placeholder triggers the next page request; rebinds of that row
			// while the request is pending send no further request.
			if (null == item.id) {
				if (!isLoadingPage) {
					isLoadingPage = true;
					requestPage();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				// Removes a listener carried over from a recycled content row.
				convertView.setOnClickListener(null);
			}else {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				
				titleView.setText(item.title);
				subTitleView.setText(item.content);
				infoView.setText(item.ext);
				// Loads the row's logo into the avatar with the options built in onCreate: the
				// default topic image while loading, for an empty URI and on failure, cached in
				// memory and on disk.
				imageLoader.displayImage(item.logo,
						avatarView, imageOptions);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DzLuckyMoneyMessageActivity.this, DzLuckyMoneyMessageDetailActivity.class);
						// The detail screen reads this row's id as message_id.
						intent.putExtra("message_id", item.id);
						startActivity(intent);
					}
				});
			}
			
			return convertView;
		}
	}
}
