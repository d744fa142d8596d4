/*
 * Shows a paged list of topics fetched from the user topic list endpoint. onCreate requests page
 * 1, and loadHandler passes each non-empty reply to renderTopics, which appends it to displayList,
 * the list backing TopicAdapter. While more pages remain, a placeholder row with a null topic_id
 * is kept last, and binding it in getView requests the next page unless the loading flag is set.
 * Tapping a row opens its detail screen. A confirmed long press posts a delete, and deleteHandler
 * removes the row at the shared deletePosition; when no rows remain, an empty-state layout
 * replaces the list.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.TopicListItem;
import dy.bean.TopicListResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyTopicListActtivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	private TopicAdapter adapter;
	private DisplayImageOptions topicImageOptions;
	private DisplayImageOptions userLogoOptions;
	private TopicListResp topicResp;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;
	/**
	 * topics holds only the latest page as returned, while displayList collects every shown row
	 * plus the trailing placeholder and is the adapter's backing list.
	 */
	private List<TopicListItem> topics;
	private List<TopicListItem> displayList;

	/**
	 * Number of the next page to request, sent as page_id; renderTopics advances it after each
	 * appended page.
	 */
	private int pageIndex = 1;
	/**
	 * Zero means the total is not yet known; it is set once from the first reply whose
	 * pageInfo.num is nonzero, and renderTopics appends rows only while it is nonzero.
	 */
	private int pageCount = 0;
	
	/**
	 * Written by the delete confirmation and read later by deleteHandler, which has no other way
	 * to know which row the reply belongs to.
	 */
	private int deletePosition;

	/**
	 * True from sending a page request until loadHandler receives the reply; getView checks it so
	 * rebinding the placeholder does not send duplicate requests.
	 */
	private boolean loading;

	/**
	 * On pages after the first, the last row (the placeholder) is removed, then the new page is
	 * added, and a fresh placeholder is appended if more pages remain. Example with pageCount 3:
	 * page 1 adds rows and a placeholder (3 > 1, pageIndex becomes 2); page 2 swaps the
	 * placeholder and adds another (3 > 2, now 3); page 3 adds rows only (3 > 3 is false, now 4).
	 */
	private void renderTopics(TopicListResp resp) {
		if (topics == null) {
			topics = new ArrayList<TopicListItem>();
		}
		if (displayList == null) {
			displayList = new ArrayList<TopicListItem>();
		}
		//设置总页数
		if (pageCount == 0 && resp.pageInfo.num != 0) {
			pageCount = resp.pageInfo.pageCount;
		}
		// Empties the previous page's list before the reference is replaced; displayList already
		// holds its own references to those items, so the shown rows are unaffected.
		topics.clear();
		topics = resp.list;
		// The adapter wraps displayList itself, so adapter.remove and direct changes to
		// displayList act on the same list.
		if (adapter == null) {
			adapter = new TopicAdapter(MyTopicListActtivity.this, R.layout.course_list_item, displayList);
			listView.setAdapter(adapter);
		}
		if (pageCount != 0) {
			if (pageIndex != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			displayList.addAll(topics);
			// The post-increment compares against the page just added, then moves pageIndex on to
			// the next page to request.
			if (pageCount > pageIndex++) {
				TopicListItem item = new TopicListItem();
				item.topic_id = null;
				displayList.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 话题图片显示配置
		topicImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.topic_bg_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.topic_bg_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.topic_bg_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		// 用户头像显示配置
		userLogoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_small) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.user_logo_default_small) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.user_logo_default_small) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		// The first request uses pageIndex 1, and its reply arrives through loadHandler.
		loadTopicList();

	}

	@Override
	public void init() {
		// Looks up the title bar and empty-state views; the empty-state button is hidden, so only
		// the text shows when there are no topics.
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("我的话题");
		listView = (ListView) findViewById(R.id.lvMyTopic);
		// 无话题空白页
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无话题");
		emptyButton.setVisibility(View.GONE);

	}

	/**
	 * Requests page pageIndex with three reviews per topic and routes the reply to loadHandler as
	 * a TopicListResp in msg.obj. It sets loading before sending, so the placeholder row cannot
	 * start a second request meanwhile.
	 */
	private void loadTopicList() {
		loading = true;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("page_id", "" + pageIndex);
		params.put("review_num", "3");
		params.put("select_type", "default");

		CommonController.getInstance().post("http://api.topics.example/User/getUserTopicList", params,
				MyTopicListActtivity.this, pageIndex, loadHandler,
				TopicListResp.class);
	}

	private Handler loadHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Cleared on every reply, successful or not, so binding the placeholder again retries
			// a failed page.
			loading = false;
			topicResp = (TopicListResp) msg.obj;
			if (topicResp.success == 1) {

				// An empty page reply hides the list only when no rows from earlier pages are
				// shown.
				if (topicResp.list == null || topicResp.list.size() <= 0) {
					if (displayList == null || displayList.isEmpty()) {
						listView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					renderTopics(topicResp);
				}
			} else if (displayList == null || displayList.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.my_topic_list_activity);
	}

	/**
	 * Binds rows of displayList into recycled course_list_item views, either as a topic or as the
	 * loading placeholder.
	 */
	class TopicAdapter extends ArrayAdapter<TopicListItem> {

		int layoutResId;
		LayoutInflater inflater;

		public TopicAdapter(Context context, int resource,
				List<TopicListItem> objects) {
			super(context, resource, objects);
			this.layoutResId = resource;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TopicListItem item = getItem(position);
			View view;
			if (convertView == null) {
				view = inflater.inflate(layoutResId, parent, false);
			} else {
				view = convertView;
			}
			
			TextView tvUserName = ViewHolder.get(view, R.id.tvUserName);
			TextView tvPostTime = ViewHolder.get(view, R.id.tvPostTime);
			TextView tvTopicContent = ViewHolder.get(view,
					R.id.tvTopicContent);
			TextView tvZan = ViewHolder.get(view, R.id.tvZan);
			TextView tvShare = ViewHolder.get(view, R.id.tvShare);
			TextView tvReview = ViewHolder.get(view, R.id.tvReview);
			TextView tvSeeAll = ViewHolder.get(view, R.id.tvSeeAll);
			FrameLayout flItemRoot = ViewHolder.get(view,
					R.id.flTopicItemRoot);
			ImageView ivTopicContentPic = ViewHolder.get(view,
					R.id.ivTopicContentPic);
			ImageView ivUserHeadIcon = ViewHolder.get(view,
					R.id.ivUserHeadIcon);
			LinearLayout llReview = ViewHolder.get(view, R.id.llReview);
			LinearLayout llSeeAll = ViewHolder.get(view, R.id.llSeeAll);
			View viewCourse = ViewHolder.get(view, R.id.viewCourse);
			// A null topic_id marks the placeholder row. Showing it starts the next page load
			// unless a page request is still awaiting its reply.
			if (item.topic_id == null) {
				// 加载更多占位项：显示时请求下一页
				if (!loading) {
					loadTopicList();
				}
				view.findViewById(R.id.llShowContent).setVisibility(
						View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
				// The upper text shows the share title, and the author's name goes into the time
				// line, before 发布于.
				tvUserName.setText(item.shareList.title);
				tvPostTime.setText(item.user_name + " 发布于 "
						+ item.add_time_show + "前");
				tvTopicContent.setText(item.description);
				tvZan.setText("" + item.count_good);
				tvShare.setText("" + item.count_share);
				if (item.good_for_me == 1) {
					tvZan.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_zan_yes, 0, 0, 0);
				} else {
					tvZan.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_zan_no, 0, 0, 0);
				}
				tvReview.setText("" + item.count_review);

				// The avatar uses topicImageOptions, so while loading or on failure it shows the
				// topic background drawable.
				imageLoader.displayImage(item.logo, ivUserHeadIcon,
						topicImageOptions);

				if (!TextUtils.isEmpty(item.photo)) {
					ivTopicContentPic.setVisibility(View.VISIBLE);
					imageLoader.displayImage(item.photo,
							ivTopicContentPic, topicImageOptions);
				} else {
					ivTopicContentPic.setVisibility(View.GONE);
				}

				// A recycled view still holds the review rows of the topic last bound to it, so
				// they are removed before this topic's reviews are inflated.
				llReview.removeAllViews();
				for (int i = 0; i < item.reviewList.list.size(); i++) {
					View layout = inflater.inflate(
							R.layout.course_hot_review_item, null);
					// Name and content are escaped by htmlText before being wrapped in font tags,
					// so characters such as < in user text appear literally instead of being
					// parsed by Html.fromHtml.
					String content = "<font color=\"#454545\">"
							+ htmlText(item.reviewList.list.get(i).from_user_name)
							+ ": </font><font color=\"#717171\">"
							+ htmlText(item.reviewList.list.get(i).content);
					TextView tvNickName = (TextView) layout
							.findViewById(R.id.tvReviewNickName);
					ImageView ivReviewHead = (ImageView) layout
							.findViewById(R.id.ivReviewHeadIcon);
					tvNickName.setText(Html.fromHtml(content));
					imageLoader.displayImage(
							item.reviewList.list.get(i).from_user_logo,
							ivReviewHead, userLogoOptions);
					llReview.addView(layout);
				}
				// count_review is a string; when it is empty, the divider and review block are
				// hidden even if reviewList held rows.
				if (TextUtils.isEmpty(item.count_review)) {
					viewCourse.setVisibility(View.GONE);
					llReview.setVisibility(View.GONE);
				} else {
					viewCourse.setVisibility(View.VISIBLE);
					llReview.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(item.count_review)) {
					llSeeAll.setVisibility(View.GONE);
				} else {
					// The request asks for three reviews per topic, so the see-all link appears
					// only above that. For example, "5" shows 查看全部5条评论 and "3" hides it; a
					// non-numeric count makes parseInt throw NumberFormatException.
					if (Integer.parseInt(item.count_review) > 3) {
						llSeeAll.setVisibility(View.VISIBLE);
						tvSeeAll.setText("查看全部" + item.count_review
								+ "条评论");
					} else {
						llSeeAll.setVisibility(View.GONE);
					}
				}
			

				// 话题item点击事件
				flItemRoot.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Passes the topic id and row position to the detail screen, started with
						// request code 20.
						Intent intent = new Intent(MyTopicListActtivity.this,
								TopicDetailActivity.class);
						intent.putExtra("topicId", item.topic_id);
						intent.putExtra("currentPosition", position);
						startActivityForResult(intent, 20);

					}
				});
				//长按删除
				flItemRoot.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						TextView tvConfirmText = new TextView(MyTopicListActtivity.this);
						tvConfirmText.setText("确认删除？");
						tvConfirmText.setTextColor(MyTopicListActtivity.this.getResources().getColor(com.peldavik.base.R.color.black));
						myDialog = new MyDialog(MyTopicListActtivity.this, "提示",
								"确认删除？", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Records the row position in the shared field before
										// posting, because the delete reply carries only the
										// server result.
										deletePosition = position;
										LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
										params.put("topic_id", item.topic_id);
										CommonController.getInstance().post(
												"http://api.topics.example/User/delTopic",
												params,
												MyTopicListActtivity.this,
												deleteHandler,
												BaseBean.class);
										myDialog.dismiss();
									}
								});
						myDialog.show();
						// Returning true consumes the long press, so the click handler does not
						// also fire on release.
						return true;
					}
				});

			}
			return view;
		}

	}
	
	/**
	 * Escapes HTML special characters for use inside Html.fromHtml; a null value becomes the
	 * literal text "null" rather than throwing.
	 */
	private static String htmlText(String text) {
		return text == null ? "null" : TextUtils.htmlEncode(text);
	}

	/**
	 * On success, removes the row at deletePosition from displayList and refreshes, and the empty
	 * layout replaces the list when no rows remain. On failure, the list is left unchanged and a
	 * retry toast is shown.
	 */
	private Handler deleteHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			//删除成功
			if (result.success == 1) {
				MentionUtil.showToast(MyTopicListActtivity.this, "删除成功");
				displayList.remove(deletePosition);
				adapter.notifyDataSetChanged();
				//如果已经没有话题了，加载空Layout
				if (displayList.size() <= 0) {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(MyTopicListActtivity.this, "删除失败，请稍后重试");
			}
		};
	};

}
