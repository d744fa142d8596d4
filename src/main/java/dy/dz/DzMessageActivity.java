/*
 * Shows the recruiting-message list for either a company user or a regular user, loads it page by
 * page, and lets each row open a detail screen or be deleted. requestMessages posts the current
 * page number to an endpoint chosen by the is_dz preference. listHandler receives each page, and
 * appendMessages adds it to the shared messages list that backs DzMessageAdapter. A placeholder
 * row with a null id at the end of the list makes getView request the next page when that row is
 * drawn. Deletion stores the row position in selectedPosition before posting, and deleteHandler
 * removes that position once the server reports success.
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.MessageListItem;
import dy.bean.MessageListResp;
import dy.bean.ResumeListItem;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.InterviewStatusActivity;
import dy.job.JobDetailActivityNewFrist;
import dy.job.UrlFragmentActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 招聘消息界面
 */
public class DzMessageActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private ListView messageList;

	// 记录待删除的条目
	private int selectedPosition;

	// 分页相关
	private int pageIndex = 1;
	/**
	 * Total number of pages, computed once from the first response whose pageInfo.pageCount is
	 * non-zero; while it stays 0, appendMessages adds no items to the list.
	 */
	private int pageCount = 0;
	/**
	 * Last page number that getView asked for, so repeated redraws of the loading row do not send
	 * the same page request twice.
	 */
	private int requestedPage = 0;

	/**
	 * Holds only the items of the most recent page; it is replaced on every response.
	 */
	private List<MessageListItem> fetchedMessages;
	/**
	 * All rows shown so far, plus at most one trailing loading placeholder; the adapter is built
	 * over this same list, so changes here appear after notifyDataSetChanged.
	 */
	private List<MessageListItem> messages;

	private DzMessageAdapter adapter;

	private DisplayImageOptions imageOptions;
	private int padding;
	
	// 用户类型，true为企业用户，false为普通用户
	private boolean isCompanyUser = false;
	
	private MessageListResp response;

	// 默认界面元素
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;

	/**
	 * A successful non-empty page is appended. An empty or failed response shows the empty-state
	 * layout only if no rows are shown yet, so an empty later page leaves earlier rows in place.
	 */
	private Handler listHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			response = (MessageListResp) msg.obj;
			if (response.success == 1) {
				// 显示列表UI
				if (response.list != null && response.list.size() > 0) {
					messageList.setVisibility(View.VISIBLE);
					appendMessages(response);
				} else if (messages == null || messages.isEmpty()) {
					messageList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}

			} else if (messages == null || messages.isEmpty()) {
				// 显示提示
				messageList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Removal uses selectedPosition, which the confirm dialog sets just before posting, so the
	 * list must not shift between the request and this response for the right row to go.
	 */
	private Handler deleteHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseBean response = (BaseBean) msg.obj;
			if (response.success == 1) {
				messages.remove(selectedPosition);
				adapter.notifyDataSetChanged();
				MentionUtil.showToast(DzMessageActivity.this, "删除成功");
				// When the last row is deleted, the list is swapped for the empty-state layout.
				if (messages.size() <= 0) {
					messageList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(DzMessageActivity.this,
						response.error);
			}
		}

	};

	// 加载分页
	private void appendMessages(MessageListResp response) {
		// Both lists are created lazily when the first page arrives.
		if (fetchedMessages == null) {
			fetchedMessages = new ArrayList<MessageListItem>();
		}
		if (messages == null) {
			messages = new ArrayList<MessageListItem>();
		}
		// 计算页数
		if (pageCount == 0 && response.pageInfo.pageCount != 0) {
			// Ten items per page: a total of 25 gives (25 - 1) / 10 + 1 = 3 pages, and a total of
			// 10 gives 1. The count is set only once, so later changes in total are not picked up.
			pageCount = (response.pageInfo.total - 1)
					/ 10 + 1;
		}
		// Clears the previous page's list, whose items were already copied into messages, then
		// points at the new page's list.
		fetchedMessages.clear();
		fetchedMessages = response.list;

		// The adapter is created once over messages; later pages only change that list.
		if (adapter == null) {
			adapter = new DzMessageAdapter(this,
					R.layout.message_list_item, messages);
			messageList.setAdapter(adapter);
		}
		if (pageCount != 0) {
			// From page 2 on, the last row is the loading placeholder added with the previous
			// page, so it is removed before the new items are added.
			if (pageIndex != 1) {
				MessageListItem mBottom = adapter.getItem(adapter.getCount() - 1);
				adapter.remove(mBottom);
			}
			messages.addAll(fetchedMessages);

			// pageIndex advances after the comparison. With 3 pages, pages 1 and 2 each end with a
			// placeholder, page 3 does not, and pageIndex ends at 4.
			if (pageCount > pageIndex++) {
				// 添加底部加载占位项，在getView里边判断，处理
				MessageListItem mBottomItem = new MessageListItem();
				mBottomItem.id = null;
				messages.add(mBottomItem);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		// 刷新列表
		if (adapter != null) {
			// Click handlers mark messages as read in place, so redrawing here shows that change
			// after returning from a detail screen.
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the default topic drawable while loading, for an empty URI and on failure, and
		// caches images in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.topic_bg_default)
				.showImageForEmptyUri(R.drawable.topic_bg_default)
				.showImageOnFail(R.drawable.topic_bg_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		padding = Common.dip2px(DzMessageActivity.this, 10.0F);
		requestMessages();
	}
	
	@Override
	public void init() {
		// Chooses which message endpoint requestMessages posts to.
		isCompanyUser = SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("招聘消息");
		messageList = (ListView) findViewById(R.id.lvMessage);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无消息");
		emptyButton.setVisibility(View.GONE);
	}

	private void requestMessages() {
		// map is an inherited field; only page_id is set here. The page number is also passed to
		// the controller along with listHandler.
		map.put("page_id", "" + pageIndex);
		if(isCompanyUser) {
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getCompanyMessage",
					map, this, pageIndex, listHandler, MessageListResp.class);
		} else {
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getUserMessage",
					map, this, pageIndex, listHandler, MessageListResp.class);
		}
	}

	// 适配器
	class DzMessageAdapter extends ArrayAdapter<MessageListItem> {

		int layoutRes;
		LayoutInflater inflater;

		public DzMessageAdapter(Context context, int resource,
				List<MessageListItem> objects) {
			super(context, resource, objects);
			this.layoutRes = resource;
			// Row views are inflated with the activity's inflater.
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final MessageListItem messageItem = getItem(position);
			if (view == null) {
				// Recycled rows keep their old state, so each branch below sets the visibility of
				// both the content layout and the loading layout explicitly.
				view = inflater.inflate(layoutRes, parent, false);
			}
			TextView vContent = ViewHolder.get(view, R.id.tvContent);
			FrameLayout vRoot = ViewHolder.get(view, R.id.rlMessageListRoot);
			TextView vTitle = ViewHolder.get(view, R.id.tTopicTitle);
			TextView vAddTime = ViewHolder.get(view, R.id.tvTime);
			ImageView vHeadIcon = ViewHolder.get(view, R.id.ivUserHeadIcon);
			ImageView ivMessageFlag = ViewHolder
					.get(view, R.id.ivMessageFlag);

			vTitle.setText(messageItem.title);
			vContent.setText(messageItem.content);
			vAddTime.setText(messageItem.is_show_time);
			// An is_read value of "0" shows the unread marker; any other value hides it.
			if ("0".equals(messageItem.is_read)) {
				ivMessageFlag.setVisibility(View.VISIBLE);
			} else {
				ivMessageFlag.setVisibility(View.GONE);
			}
			imageLoader
					.displayImage(messageItem.logo, vHeadIcon, imageOptions);

			// A null id marks the loading placeholder. Drawing it requests page pageIndex once,
			// guarded by requestedPage, and shows the loading layout instead of the content.
			if (messageItem.id == null) {
				if (requestedPage != pageIndex) {
					requestedPage = pageIndex;
					requestMessages();
				}
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
				// 点击跳转详情
				vRoot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 兼容Bean
						ResumeListItem resumeListItem = new ResumeListItem();
						// Routes by link_type. "url" opens a web page, the two sys_zpkb codes open
						// DzMessageListActivity with ext, "job_info" opens the job detail,
						// "interview" depends on the user type, and any other type opens the
						// candidate detail.
						if (messageItem.link_type.equals("url")) {
							Bundle bundle = new Bundle();
							bundle.putString("title", messageItem.title);
							bundle.putString("url_string", messageItem.url);
							bundle.putInt("currentPosition", position);
							openActivity(UrlFragmentActivity.class, bundle);
						} else if ("sys_zpkb_msg01"
								.equals(messageItem.link_type)) {
							Intent intent = new Intent(DzMessageActivity.this, DzMessageListActivity.class);
							intent.putExtra("ext", messageItem.ext);
							startActivity(intent);
						} else if ("sys_zpkb_msg04"
                                .equals(messageItem.link_type)) {
                            Intent intent = new Intent(DzMessageActivity.this, DzMessageListActivity.class);
                            intent.putExtra("ext", messageItem.ext);
                            startActivity(intent);
                        } else if ("job_info".equals(messageItem.link_type)) {
							Intent intent = new Intent(DzMessageActivity.this, JobDetailActivityNewFrist.class);
							intent.putExtra("jobId", messageItem.link_id);
                            intent.putExtra("merchant_id", messageItem.merchant_id);
							startActivity(intent);
						}
						else if ("interview"
								.equals(messageItem.link_type)) {
							// Re-reads the is_dz preference. Company users open the candidate
							// detail for the interview; other users open the interview status by
							// link_id.
							if(SharedPreferenceUtil.getInfoBoolean(DzMessageActivity.this, "is_dz", false)) {
								Intent intent = new Intent(DzMessageActivity.this, DzCandidateDetailActivity_2.class);
								intent.putExtra("resumeListItem", resumeListItem);
								intent.putExtra("resume_id", messageItem.resume_id);
								intent.putExtra("apply_id", messageItem.apply_id);
								intent.putExtra("userId", messageItem.from_user_id);
								intent.putExtra("title", messageItem.job_title);
								resumeListItem.currentPosition = position;
								resumeListItem.apply_id = messageItem.apply_id;
								resumeListItem.resume_id = messageItem.resume_id;
								resumeListItem.rstatus = "1";
								// Candidate detail is started with request code 20, in both this
								// branch and the fallback branch below.
								startActivityForResult(intent, 20);
							} else {
								Intent intent = new Intent(DzMessageActivity.this, InterviewStatusActivity.class);
								intent.putExtra("interview_id", messageItem.link_id);
								startActivity(intent);
							}

						} else {
							Intent intent = new Intent(DzMessageActivity.this, DzCandidateDetailActivity_2.class);
							intent.putExtra("resumeListItem", resumeListItem);
							intent.putExtra("resume_id", messageItem.resume_id);
							intent.putExtra("apply_id", messageItem.apply_id);
							intent.putExtra("userId", messageItem.from_user_id);
							intent.putExtra("title", messageItem.job_title);
							resumeListItem.currentPosition = position;
							resumeListItem.apply_id = messageItem.apply_id;
							resumeListItem.resume_id = messageItem.resume_id;
							resumeListItem.rstatus = "1";
							startActivityForResult(intent, 20);
						}
						// The item is marked read locally after navigation; onResume redraws the
						// list to show it.
						messageItem.is_read = "1";
					}
				});
				// 是否已读区分显示
				if (messageItem.is_read.equals("1")) {
					vTitle.setTextColor(getResources().getColor(
							R.color.subtitle_font_news_color));
					vContent.setTextColor(getResources().getColor(
							R.color.default_page_tips_font_news_color));
				} else {
					vTitle.setTextColor(getResources().getColor(
							R.color.subtitle_font_news_color));
					vContent.setTextColor(getResources().getColor(
							R.color.default_page_tips_font_news_color));
				}
				// 长按删除
				vRoot.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						TextView message = new TextView(DzMessageActivity.this);
						message.setText("确认删除？");
						message.setTextColor(getResources().getColor(
								com.peldavik.base.R.color.black));
						// A long press only opens the dialog; deletion starts only from the
						// dialog's confirm button.
						myDialog = new MyDialog(DzMessageActivity.this,
								"提示", "确认删除？", new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Records the row so that deleteHandler can remove it
										// after a successful response.
										selectedPosition = position;
										LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
										// The delete request carries only this message's id and
										// goes to the company delete endpoint, whatever the user
										// type.
										map.put("id", messageItem.id);
										CommonController.getInstance().post(
												"http://api.recruit.example/company/delCompanyMessage", map, 
												DzMessageActivity.this, deleteHandler, BaseBean.class);
										myDialog.dismiss();
									}
								});
						myDialog.show();
						// Returning true consumes the long press, so it is not also handled as a
						// click.
						return true;
					}

				});
			}
			return view;
		}
	}

	@Override
	public void loadViewLayout() {
		// Sets the layout that holds lvMessage and the empty-state views looked up in init.
		setContentView(R.layout.message_list_activity);
	}

}
