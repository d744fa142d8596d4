/*
 * Shows a paged list of system messages, fetched from one of two endpoints chosen by the stored
 * "is_dz" flag, and lets the user open a chat, open AuthenticationActivity, or delete an entry.
 * Replies arrive on loadHandler, which passes non-empty pages to appendPage. appendPage adds them
 * to messageItems, the list the adapter wraps, and appends a placeholder item with a null id while
 * more pages remain. When the adapter renders that placeholder it calls loadNextPage, so scrolling
 * to the end drives the next request. Delete and chat setup pass state to their handlers through
 * deletePosition, peerUserId and peerNickName, which are set before the matching request is
 * posted.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.MessageListItem;
import dy.bean.MessageListResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DzSystemMessageListActivity extends BaseActivity{
	private TextView titleView;
	private ImageView backButton;
	private ListView messageListView;
	/**
	 * pageItems refers only to the latest reply's list, while messageItems is the list the adapter
	 * displays, including any trailing placeholder.
	 */
	private List<MessageListItem> pageItems;//每一页的内容
	private List<MessageListItem> messageItems;//所有内容
	private MessageListAdapter adapter;
	private DisplayImageOptions displayOptions;
	private int padding;
	/**
	 * Adapter index of the item whose deletion was last confirmed, read by deleteHandler when the
	 * reply arrives; since the adapter wraps messageItems, it is also a messageItems index.
	 */
	private int deletePosition;
	private MessageListResp response;
	//默认页
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;
	private String peerUserId; //被查看用户的id
	private String peerNickName;//被查看用户的名字
	//分页变量
	private int pageId = 1;//请求页数
	private int pageCount = 0;//总页数
	private int requestedPageId = 0;//已请求的页数
	/**
	 * Selects the DZ or DY message endpoint; set from preferences in init.
	 */
	private boolean isDz = false;
	@Override
	public void onResume(){
		// Redraws rows so an item marked read by a click loses its unread flag when the user
		// returns from the screen it opened.
		if(adapter != null) adapter.notifyDataSetChanged();
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.topic_bg_default)
				.showImageForEmptyUri(R.drawable.topic_bg_default)
				.showImageOnFail(R.drawable.topic_bg_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
     	padding = Common.dip2px(this, 10);

     	// The first page is requested here; loadHandler routes its reply to appendPage, which
     	// treats it as page 1 because pageId is still 1.
     	if (isDz) {
			CommonController.getInstance().post(
					"https://api.recruit.example/FastRecruit/getSystemMessageDZ", map, this, loadHandler,
					MessageListResp.class);
		} else {
			CommonController.getInstance().post(
					"https://api.recruit.example/FastRecruit/getSystemMessageDY", map, this, loadHandler,
					MessageListResp.class);
		}
	}
	@Override
	public void init() {
		// Read from preferences; onCreate and loadNextPage use it to pick the endpoint.
		isDz = SharedPreferenceUtil.getInfoBoolean(this, "is_dz",
				false);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("系统消息");
		messageListView = (ListView) findViewById(R.id.lvMessage);
		
		//默认页
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无消息");
		emptyButton.setVisibility(View.GONE);
	}
	/**
	 * Binds each MessageListItem to the given row layout; ViewHolder.get fetches the child views
	 * of recycled rows.
	 */
	class MessageListAdapter extends ArrayAdapter<MessageListItem>{
		int layoutId;
		LayoutInflater inflater;

		public MessageListAdapter(Context context, int layoutResourceId, List<MessageListItem> objects) {
			super(context, layoutResourceId, objects);
			layoutId = layoutResourceId;
			inflater = getLayoutInflater();
		}
		@Override
		public View getView(final int i, View convertView, ViewGroup parent){
			final MessageListItem item = getItem(i);
			if (convertView == null){
				convertView = inflater.inflate(layoutId, parent, false);
			}
			TextView content = ViewHolder.get(convertView, R.id.tvContent);
			FrameLayout titlelayout = ViewHolder.get(convertView, R.id.rlMessageListRoot);
			TextView topicTitle = ViewHolder.get(convertView, R.id.tTopicTitle);
			TextView time = ViewHolder.get(convertView, R.id.tvTime);
			ImageView icon = ViewHolder.get(convertView, R.id.ivUserHeadIcon);
			ImageView isRead = ViewHolder.get(convertView, R.id.ivMessageFlag);
			topicTitle.setText(item.title);
			content.setText(item.content);
			time.setText(item.add_time);
			// "0" marks an unread message and shows the flag; any other value hides it.
			if("0".equals(item.is_read)){
				isRead.setVisibility(View.VISIBLE);
			}else{
				isRead.setVisibility(View.GONE);
			}
			imageLoader.displayImage(item.logo, icon, displayOptions);
			// A null id marks the placeholder appended by appendPage: rendering it requests the
			// next page and shows the loading row in place of the content.
			if(item.id == null){
				//列表的最后一项，是一个显示更多的项
				loadNextPage();
				convertView.findViewById(R.id.llShowContent)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading)
						.setVisibility(View.VISIBLE);
			}
			else {
				convertView.findViewById(R.id.llShowContent)
						.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading)
						.setVisibility(View.GONE);
				titlelayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Marked read only in the local item; onResume's refresh makes the change
						// visible.
						item.is_read = "1";
						if("xms".equals(item.link_type)){
							// Compares the stored own user id with the sender; a message from
							// oneself shows a toast instead of starting a chat.
							if (SharedPreferenceUtil.getInfoString(
									DzSystemMessageListActivity.this, "userId")
									.equals(item.from_user_id)) {
								Toast.makeText(DzSystemMessageListActivity.this,
										"点击自己头像", Toast.LENGTH_SHORT).show();
							} else {
								// Kept in fields because checkChatHandler needs them when the
								// check reply arrives.
								peerUserId = item.from_user_id;
								peerNickName = item.title;
								LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
								// The company side is prefixed "dz" and the peer "dy";
								// checkChatHandler uses the same "dy" prefix when opening
								// ChatActivity.
								map.put(
										"from_user_id",
										"dz"
												+ SharedPreferenceUtil
														.getInfoString(
																DzSystemMessageListActivity.this,
																"companyid"));
								map.put("to_user_id", "dy" + peerUserId);
								CommonController
										.getInstance()
										.post("https://api.recruit.example/FastRecruit/checkEasemobMsg",
												map, DzSystemMessageListActivity.this,
												checkChatHandler,
												CheckChatResp.class);
							}
						}
						else if("myCompany".equals(item.link_type)){
							Intent intent = new Intent(DzSystemMessageListActivity.this,AuthenticationActivity.class);
							startActivity(intent);
						}
					}
				});
				if(item.is_read.equals("1")){						
					topicTitle.setTextColor(getResources().getColor(R.color.subtitle_font_news_color));
					content.setTextColor(getResources().getColor(R.color.default_page_tips_font_news_color));
				}else{
					topicTitle.setTextColor(getResources().getColor(R.color.subtitle_font_news_color));
					content.setTextColor(getResources().getColor(R.color.default_page_tips_font_news_color));
				}
				titlelayout.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						TextView textview = new TextView(DzSystemMessageListActivity.this);
						textview.setText("确认删除？");
						textview.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
						myDialog = new MyDialog(DzSystemMessageListActivity.this, "提示", "确认删除？", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Position captured from getView and stored so deleteHandler
								// removes the same row once the server confirms.
								deletePosition = i;
								LinkedHashMap<String, String> map = new LinkedHashMap<>();
								map.put("id", item.id);
								CommonController.getInstance().post("https://api.recruit.example/company/delCompanyMessage", map, DzSystemMessageListActivity.this, deleteHandler, BaseBean.class);
								myDialog.dismiss();
							}
						});
						myDialog.show();
						// Returning true consumes the long press.
						return true;
					}
				});
			}
			return convertView;
		}
	}
	/**
	 * Posts the request for pageId at most once: the guard drops repeat calls until appendPage
	 * advances pageId. If a page reply does not reach appendPage, pageId is unchanged, so this
	 * method does not post that page again.
	 */
	private void loadNextPage(){
		// 请求下一页
		if (requestedPageId == pageId) {
			return;
		}
		requestedPageId = pageId;
		if(isDz){
			map.put("page_id", pageId + "");
			CommonController.getInstance().post("https://api.recruit.example/FastRecruit/getSystemMessageDZ", map, this, pageId, loadHandler, MessageListResp.class);
		}else{
			map.put("page_id", pageId + "");
			CommonController.getInstance().post("https://api.recruit.example/FastRecruit/getSystemMessageDY", map, this, pageId, loadHandler, MessageListResp.class);
		}
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.message_list_activity);
	}
	private void appendPage(MessageListResp resp) {
		if (pageItems == null)
			pageItems = new ArrayList<MessageListItem>();
		if (messageItems == null)
			messageItems = new ArrayList<MessageListItem>();
		// 第一页，需要计算出总页数，以确定是否要在列表尾出现“加载更多”
		if (pageCount == 0 && resp.pageInfo.pageCount != 0) {
			// Total pages from the item total at ten items per page: total 25 gives 24/10+1 = 3,
			// total 10 gives 9/10+1 = 1. Computed once, from the first reply whose
			// pageInfo.pageCount is non-zero.
			pageCount = (resp.pageInfo.total-1) / 10 + 1;
		}
		pageItems.clear();
		// pageItems now refers to the reply's list; the clear above empties the previous reply's
		// list, whose items were already copied into messageItems by addAll.
		pageItems = resp.list;
		// Created once over messageItems, so later changes to that list appear after
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new MessageListAdapter(DzSystemMessageListActivity.this, R.layout.message_list_item,
					messageItems);
			messageListView.setAdapter(adapter);
		}
		// 如果pageCount为零，则说明第一页也没有获取到数据
		if (pageCount != 0) {
			// 第二页开始，要把前面的那个显示更多的项移除
			if (pageId != 1) {
				// The last row is the placeholder added with the previous page, so it is dropped
				// before the new items are appended.
				MessageListItem listItem = adapter.getItem(adapter.getCount() - 1);
				adapter.remove(listItem);
			}
			messageItems.addAll(pageItems);
			// Compares, then increments: with pageCount 3, pages 1 and 2 add a placeholder (pageId
			// becomes 2, then 3), while page 3 adds none and pageId becomes 4.
			if (pageCount > pageId++) {
				// 增加一项为显示更多，当显示此项时，加载更多数据
				MessageListItem item = new MessageListItem();
				item.id = null;
				messageItems.add(item);
			}
			// 数据加载完毕后，刷新显示
			adapter.notifyDataSetChanged();
		}
	}
	private Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			response = (MessageListResp) msg.obj;
			int success = response.success;
			if (1 == success) {
				// An empty reply and a failed reply both show the empty page in place of the list,
				// only while no messages are loaded.
				if (response.list != null && response.list.size() > 0) {
					messageListView.setVisibility(View.VISIBLE);
					appendPage(response);
				} else if (messageItems == null || messageItems.isEmpty()) {
					messageListView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if (messageItems == null || messageItems.isEmpty()) {
				messageListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Handles the delete reply: on success removes the row at deletePosition and shows the empty
	 * page once the list is empty; otherwise shows the server's error text.
	 */
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean response = (BaseBean) msg.obj;
			int success = response.success;
			if (1 == success) {
				messageItems.remove(deletePosition);
				adapter.notifyDataSetChanged();
				MentionUtil.showToast(DzSystemMessageListActivity.this, "删除成功");
				if(messageItems.size()<=0){
					messageListView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(DzSystemMessageListActivity.this,
						response.error);
			}
		}
	};
	/**
	 * Handles the chat check for peerUserId: code 1 opens ChatActivity with the server's greeting
	 * and an empty error, code 2 opens it with the server's error text and no greeting, and any
	 * other code only shows the error as a toast.
	 */
	private Handler checkChatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CheckChatResp response = (CheckChatResp) msg.obj;
			int success = response.success;
			if (1 == success) {
				Intent intent = new Intent(DzSystemMessageListActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", "dy" + peerUserId);
				intent.putExtra("nickName", peerNickName);
				intent.putExtra("extra_say_hello", response.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
			} else if (2 == success) {
				Intent intent = new Intent(DzSystemMessageListActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", "dy" + peerUserId);
				intent.putExtra("nickName", peerNickName);
				intent.putExtra("error", response.error);
				startActivity(intent);
			} else {
				MentionUtil.showToast(DzSystemMessageListActivity.this,
						response.error);
			}
		}
	};
}
