/*
 * Shows the people listed under one lucky-money message, named by the message_id extra, and starts
 * a chat with a tapped person. Pages flow from onCreate's first request into responseHandler,
 * which binds successful replies through bindPage; bindPage appends rows to adapterItems and adds
 * a FriendInfo placeholder with a null user_id while pages remain. Binding that placeholder
 * requests the next page, guarded by pageLoading. Tapping a person stores them in currentFriend
 * and posts a chat check, and chatHandler reads currentFriend when its reply arrives, opening
 * ChatActivity or showing the error as a toast.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.CheckChatResp;
import dy.bean.FriendInfo;
import dy.bean.MessageDetailListResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DzLuckyMoneyMessageDetailActivity extends BaseActivity {

	private TextView titleView;

	private ImageView backButton;

	private ListView listView;

	/**
	 * The latest reply's rows only; bindPage copies them into adapterItems.
	 */
	private List<FriendInfo> items;

	/**
	 * Backing list of the adapter: loaded people in order, plus at most one trailing placeholder.
	 */
	private List<FriendInfo> adapterItems;

	private LuckyMoneyDetailAdapter adapter;

	private DisplayImageOptions imageOptions;

	private MessageDetailListResp response;

	private RelativeLayout emptyLayout;

	private TextView emptyText;

	private BootstrapButton emptyButton;

	private String messageId;

	/**
	 * Next page to fetch; starts at 1 and moves forward only in bindPage.
	 */
	private int page = 1;

	/**
	 * Page total worked out once from the first reply that reports pages; zero until then.
	 */
	private int pageCount = 0;

	/**
	 * True from the placeholder's request until any reply arrives.
	 */
	private boolean pageLoading = false;
	
	/**
	 * Set on each tap before the chat check is posted; chatHandler reads it, so it holds the
	 * person most recently tapped.
	 */
	private FriendInfo currentFriend;

	/** 获取数据后绑定页面 */
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Reset first, so even a failed or empty reply lets the placeholder request again.
			pageLoading = false;
			response = (MessageDetailListResp) msg.obj;

			// Failed or empty replies show the empty layout only while no person has been loaded.
			if (response.success == 1) {
				if (null != response.list && response.list.size() > 0) {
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
	
	private Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CheckChatResp resp = (CheckChatResp) msg.obj;
			// A result of 1 opens the chat with the server's greeting; 2 opens it with the
			// server's error text; any other value only shows that error as a toast.
			if (resp.success == 1) {
				Intent intent = new Intent(DzLuckyMoneyMessageDetailActivity.this,
						ChatActivity.class);
				// Chat user ids are this user's id with a dy prefix, matching to_user_id in the
				// check request.
				intent.putExtra("userId", "dy" + currentFriend.user_id);
				intent.putExtra("nickName", currentFriend.true_name);
				intent.putExtra("extra_say_hello",  resp.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
			} else if (resp.success == 2) {
				Intent intent = new Intent(DzLuckyMoneyMessageDetailActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", "dy" + currentFriend.user_id);
				intent.putExtra("nickName", currentFriend.true_name);
				intent.putExtra("error", resp.error);
				startActivity(intent);
			} else {
				MentionUtil
						.showToast(DzLuckyMoneyMessageDetailActivity.this, resp.error);
			}

		}

	};

	private void bindPage(MessageDetailListResp response) {
		if (null == items) {
			items = new ArrayList<FriendInfo>();
		}
		if (null == adapterItems) {
			adapterItems = new ArrayList<FriendInfo>();
		}
		// Ten rows per page assumed: total 21 gives (20 / 10) + 1 = 3 pages.
		if (pageCount == 0 && response.pageInfo.pageCount != 0) {
			pageCount = (response.pageInfo.total - 1) / 10 + 1;
		}

		items.clear();
		items = response.list;
		// Made once, on the first bound page, around adapterItems.
		if (null == adapter) {
			adapter = new LuckyMoneyDetailAdapter(this,
					R.layout.visitant_activity_item, adapterItems);
			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			// On later pages the last entry is the previous placeholder, removed before new rows
			// are appended.
			if (page != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			// The check below reads page before incrementing: with 3 pages, placeholders follow
			// pages 1 and 2 but not 3, and page ends at 4.
			adapterItems.addAll(items);
			/* 还有下一页时追加 user_id 为空的占位项，显示加载更多 */
			if (pageCount > page++) {
				FriendInfo item = new FriendInfo();
				item.user_id = null;
				adapterItems.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		// Rebinds rows when the screen comes back, such as after a chat closes.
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

		messageId = getIntent().getStringExtra("message_id");

		requestPage();
	}

	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("红包招人");

		listView = (ListView) findViewById(R.id.lvMessage);

		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无消息");
		emptyButton.setVisibility(View.GONE);
	}

	private void requestPage() {
		map.put("pageId", "" + page);
		// msg_id is the message_id extra read in onCreate.
		map.put("msg_id", messageId);
		// Replies come to responseHandler as a MessageDetailListResp.
		CommonController
				.getInstance()
				.post("https://api.recruit.example/FastRecruit/getRedpackMessageDZV2",
						map,
						DzLuckyMoneyMessageDetailActivity.this,
						page,
						responseHandler,
						MessageDetailListResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.message_list_activity);
	}

	class LuckyMoneyDetailAdapter extends ArrayAdapter<FriendInfo> {

		LayoutInflater inflater;

		int layoutId;

		public LuckyMoneyDetailAdapter(Context context, int textViewResourceId,
				List<FriendInfo> objects) {
			super(context, textViewResourceId, objects);
			layoutId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FriendInfo friend = getItem(position);
			// Recycled views are reused, so each branch resets section visibility and the click
			// listener.
			if (null == convertView) {
				convertView = inflater.inflate(layoutId, parent, false);
			}

			TextView nameView = ViewHolder.get(convertView, R.id.tvName);
			TextView infoView = ViewHolder.get(convertView, R.id.tvSubTitle);
			TextView timeView = ViewHolder.get(convertView, R.id.tvTime);
			CircleImageView avatarView = ViewHolder.get(convertView,
					R.id.ivUserHeadIcon);
			ImageView genderIcon = ViewHolder.get(convertView, R.id.ivGender);

			// Binding the null-user_id placeholder fires the next page request once; rebinds of
			// that row before the reply send no further request.
			if (null == friend.user_id) {
				if (!pageLoading) {
					pageLoading = true;
					requestPage();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
				// Clears a listener left from a recycled person row, so tapping the footer does
				// nothing.
				convertView.setOnClickListener(null);
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);

				imageLoader.displayImage(friend.logo, avatarView, imageOptions);
				// The gender icon is hidden on every row.
				genderIcon.setVisibility(View.GONE);

				// Rows show title, subtitle and date; true_name is used only as the chat nickname.
				nameView.setText(friend.title);
				infoView.setText(friend.subtitle);
				timeView.setText(friend.date);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						currentFriend = friend;
						// Tapping one's own row, where the stored userId equals the row's user_id,
						// shows a toast and sends no request.
						if(SharedPreferenceUtil.getInfoString(DzLuckyMoneyMessageDetailActivity.this, "userId").equals(friend.user_id)){
							Toast.makeText(DzLuckyMoneyMessageDetailActivity.this, "亲，无法和自己聊天哦~", Toast.LENGTH_SHORT)
							.show();
						}else{
							LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
							// The sender id is the stored companyid with a dz prefix; the receiver
							// is the person's user_id with a dy prefix.
							paramMap.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzLuckyMoneyMessageDetailActivity.this, "companyid"));
							paramMap.put("to_user_id", "dy"+ friend.user_id);
							paramMap.put("job_id", friend.job_id);
							// The reply goes to chatHandler as a CheckChatResp; no page number is
							// passed for this call.
							CommonController.getInstance().post("https://api.recruit.example/FastRecruit/checkEasemobMsg", paramMap, DzLuckyMoneyMessageDetailActivity.this, chatHandler, CheckChatResp.class);
						}
					}
				});
			}

			return convertView;
		}
	}
}
