/*
 * Shows the user's recruitment messages as a paged list that loads the next page when its last row
 * is drawn. loadMessages posts the current pageId. listHandler hands each reply to appendMessages,
 * which adds the page to allItems and, while pages remain, a placeholder row whose id is null.
 * When the adapter draws that placeholder it calls loadMessages again, guarded by loadingMore; the
 * next reply removes the placeholder before appending. Tapping a row opens a screen chosen by its
 * link_type, and a long press confirms and posts a deletion whose reply removes the row at
 * deletePosition.
 */
package dy.job;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.MessageListItem;
import dy.bean.MessageListResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageListActtivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	private MessageItemAdapter adapter;
	private MessageListResp response;
	/**
	 * Next page to request; starts at 1 and is advanced inside appendMessages each time a page is
	 * added.
	 */
	private int pageId = 1;
	/**
	 * Holds only the most recently received page.
	 */
	private List<MessageListItem> pageItems;
	/**
	 * Every row shown, including a trailing placeholder while more pages remain; the adapter wraps
	 * this same list.
	 */
	private List<MessageListItem> allItems;
	/**
	 * Total pages, computed once from a reply whose pageInfo.pageCount is nonzero; 0 means not yet
	 * known.
	 */
	private int pageCount = 0;
	private RelativeLayout defaultLayout;
	private TextView defaultText;
	private BootstrapButton defaultButton;
	private DisplayImageOptions displayOptions;
	/**
	 * Row index captured when a deletion is confirmed, so deleteHandler removes that row.
	 */
	private int deletePosition;
	/**
	 * True while a page request started by the placeholder row is pending.
	 */
	private boolean loadingMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading, empty and failed images all fall back to the same default picture; images are
		// cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.topic_bg_default)
				.showImageForEmptyUri(R.drawable.topic_bg_default)
				.showImageOnFail(R.drawable.topic_bg_default).cacheInMemory(true)
				.cacheOnDisc(true).build();

		loadMessages();
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply, successful or not, re-enables placeholder-triggered loading.
			loadingMore = false;
			response = (MessageListResp) msg.obj;
			if (response.success == 1) {
				// An empty page only switches to the empty-state layout when nothing has been
				// shown yet; otherwise the list stays as it is.
				if (response.list != null && response.list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					appendMessages(response);
				} else if (allItems == null || allItems.isEmpty()) {
					listView.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}

			} else if (allItems == null || allItems.isEmpty()) {
				listView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);

			}
		}
	};
	
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean response = (BaseBean) msg.obj;
			if (response.success == 1) {
				MentionUtil.showToast(MessageListActtivity.this, "删除成功");
				// allItems is the adapter's own list, so removing here and notifying refreshes the
				// rows.
				allItems.remove(deletePosition);
				adapter.notifyDataSetChanged();
				if(allItems.size()>0){
					
				}else{
					// Deleting the last message switches to the empty-state layout.
					listView.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(MessageListActtivity.this, "删除失败，请稍后重试");
				return;
			}
		}
	};

	/**
	 * 追加一页消息，还有下一页时在末尾加入加载占位项
	 * @param messageListResp
	 */
	private void appendMessages(MessageListResp messageListResp) {
		if (pageItems == null) {
			pageItems = new ArrayList<MessageListItem>();
		}

		if (allItems == null) {
			allItems = new ArrayList<MessageListItem>();
		}

		// Example: total 23 gives (23 - 1) / 10 + 1 = 3 pages and total 20 gives 2, i.e. ten
		// messages per page.
		if (pageCount == 0 && messageListResp.pageInfo.pageCount != 0) {
			pageCount = (messageListResp.pageInfo.total - 1) / 10 + 1;
		}

		// Empties the previous reply's list, whose items are already copied into allItems, before
		// taking the new page.
		pageItems.clear();
		pageItems = messageListResp.list;

		// Created once around allItems, so later changes to that list appear after
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new MessageItemAdapter(MessageListActtivity.this,
					R.layout.message_list_item, allItems);
			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			// Each page after the first arrives while the placeholder is the last row, and
			// removing it through the adapter removes it from allItems.
			if (!(pageId == 1)) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}

			allItems.addAll(pageItems);
			// pageId is post-incremented: with 3 pages, page 1 tests 3 > 1 and adds a placeholder,
			// page 2 tests 3 > 2 and adds one, and page 3 tests 3 > 3 and adds none.
			if (pageCount > pageId++) {
				MessageListItem item = new MessageListItem();
				// A null id marks the placeholder, which getView draws as the loading row.
				item.id = null;
				allItems.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("招聘消息");
		listView = (ListView) findViewById(R.id.lvMessage);

		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultText = (TextView) findViewById(R.id.tvDefaultMention);
		defaultText.setText("暂无消息");
		defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		// The empty-state layout offers no action, so its button stays hidden.
		defaultButton.setVisibility(View.GONE);
	}

	private void loadMessages() {
		// Overwrites page_id in the inherited map on every call, so each request carries the
		// current pageId.
		map.put("page_id", pageId + "");
		CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getUserMessage", map,
				this, pageId, listHandler, MessageListResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.message_list_activity);
	}

	class MessageItemAdapter extends ArrayAdapter<MessageListItem> {
		int layoutRes;
		LayoutInflater inflater;

		public MessageItemAdapter(Context context, int layoutRes, List<MessageListItem> items) {
			super(context, layoutRes, items);
			this.layoutRes = layoutRes;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final MessageListItem item = getItem(position);

			// Rows are recycled, so both branches below set the visibility of the content and
			// loading sections again.
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			final TextView title = ViewHolder.get(convertView, R.id.tTopicTitle);
			final FrameLayout rlMessageRoot = ViewHolder.get(convertView, R.id.rlMessageListRoot);
			final TextView content_message = ViewHolder.get(convertView, R.id.tvContent);
			final TextView time = ViewHolder.get(convertView, R.id.tvTime);
			final ImageView icon = ViewHolder.get(convertView, R.id.ivUserHeadIcon);
			// Falls back to circle_title when the message has no title.
			if (TextUtils.isEmpty(item.title)) {
				title.setText(item.circle_title);
			} else {
				title.setText(item.title);
			}

			content_message.setText(item.content);
			time.setText(item.add_time);
			
			imageLoader.displayImage(item.logo, icon, displayOptions);

			// Drawing the placeholder row starts the next page load. Because getView can run
			// several times for the same row, a request is only sent when none is pending.
			if (item.id == null) {
				if (!loadingMore) {
					loadingMore = true;
					loadMessages();
				}

				// The placeholder row shows only the loading section and returns before any click
				// handling is attached.
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return convertView;
			}
			convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);

			// is_read "1" draws the title in the subtitle colour, and anything else highlights it;
			// the content colour is the same either way.
			if (item.is_read.equals("1")) {
				title.setTextColor(getResources().getColor(R.color.subtitle_font_color));
				content_message.setTextColor(getResources().getColor(R.color.default_page_tips_font_color));
			} else {
				title.setTextColor(getResources().getColor(R.color.default_highlight_color));
				content_message.setTextColor(getResources().getColor(R.color.default_page_tips_font_color));
			}

			rlMessageRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routes by link_type; a type matching none of these branches does nothing.
					if (item.link_type.equals("topic")) {
						// 话题：只准备参数，不跳转
						Bundle topicBundle = new Bundle();
						topicBundle.putString("topicId", item.link_id);
						topicBundle.putInt("currentPosition",
								position);
					} else if (item.link_type.equals("interview")) {
						// 面试状态
						Bundle interviewBundle = new Bundle();
						interviewBundle.putString("interview_id", item.link_id);
						interviewBundle.putInt("currentPosition", position);
						openActivity(InterviewStatusActivity.class,	interviewBundle);
					} else if (item.link_type.equals("url")) {
						// 外联
						Bundle webBundle = new Bundle();
						webBundle.putString("title", item.title);
						webBundle.putString("url_string", item.url);
						webBundle.putInt("currentPosition",	position);
						openActivity(UrlFragmentActivity.class,	webBundle);
					} else if (item.link_type.equals("item")) {
						// 只准备参数，不跳转
						Bundle shareBundle = new Bundle();
						shareBundle.putString("topicId", item.link_id);
						shareBundle.putInt("currentPosition",position);
					} else if (item.link_type.equals("job_info")) {
						// job_info opens the job detail screen with the merchant id and the job id
						// as extras.
						Intent intent = new Intent(MessageListActtivity.this,
								JobDetailActivityNewFrist.class);
						intent.putExtra("merchant_id", item.merchant_id);
						intent.putExtra("jobId", item.link_id);
						startActivity(intent);
					}
				}
			});
			
			rlMessageRoot.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					TextView content = new TextView(MessageListActtivity.this);
					content.setText("确认删除？");
					content.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
					myDialog = new MyDialog(MessageListActtivity.this, "提示",
							"确认删除？", new View.OnClickListener() {
								public void onClick(View v) {
									// The position is stored only on confirmation, so
									// deleteHandler removes the row that was long-pressed.
									deletePosition = position;
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									// The server deletes by message id, while the local list
									// removes by row position.
									params.put("id", item.id);
									CommonController.getInstance().post("http://api.recruit.example/User/delUserMessage", params,
											MessageListActtivity.this, deleteHandler, BaseBean.class);
									myDialog.dismiss();
								}
							});
					myDialog.show();
					// Returning true consumes the long press, so the row's click listener does not
					// also fire.
					return true;
				}
			});
			
			return convertView;
		}
	}
}
