/*
 * Builds a paged list of the newest topics for one course and opens a topic's detail screen when a
 * row is tapped. getview sizes images and binds the layout, and bindViews starts the request for
 * page one right away. Each response reaches responseHandler, which passes non-empty pages to
 * appendTopics. appendTopics grows topicItems, the list behind TopicNewAdapter, and adds a
 * placeholder item with a null topic_id while more pages remain. Drawing that placeholder requests
 * the next page, gated by the responded flag, and refeshView() resets paging and loads from page
 * one again.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import dy.bean.BaseBean;
import dy.bean.TopicDetailData;
import dy.bean.TopicListItem;
import dy.bean.TopicListResp;
import dy.controller.CommonController;
import dy.job.TopicUrlFragmentActivity;
import dy.util.Common;
import dy.util.ScreenInfo;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Also acts as the share callback: a completed share posts the user id to the server.
 */
public class TopicNewView2 implements PlatformActionListener {
	private ListView listView;

	private TextView emptyText;
	private BootstrapButton emptyButton;
	private RelativeLayout defaultLayout;
	private Context context;
	/**
	 * Page number sent with the next request; advanced by appendTopics and reset to 1 by
	 * refeshView().
	 */
	private int page = 1;
	/**
	 * Total page count from the first response whose pageInfo.num is non-zero; while it stays 0,
	 * appendTopics adds nothing.
	 */
	private int pageCount = 0;
	private TopicListResp topicResp;
	private TopicNewAdapter adapter;
	private List<TopicListItem> listItems;
	private ImageLoader imageLoader;
	/**
	 * Placeholder sizes until getview derives the real ones from the screen width.
	 */
	private int imageWidth = 100;
	private int imageHeight = 100;
	private DisplayImageOptions userLogoOptions;
	private DisplayImageOptions topicBgOptions;
	private DisplayImageOptions smallLogoOptions;
	/**
	 * Backing list of the adapter: appended topics plus at most one trailing placeholder. It is
	 * created on the first appended page, so the edit and reload methods below need a page to have
	 * loaded.
	 */
	private List<TopicListItem> topicItems;
	private String couser_id;
	/**
	 * Margin around a loaded topic image: 0.5dp converted to pixels.
	 */
	private int dividerMargin;
	private LinkedHashMap<String, String> shareParams = new LinkedHashMap<>();
	private int unusedCounter = 0;

	 /**
	  * Set when a response is handled; the placeholder row clears it as it starts the next
	  * request, so redrawing that row sends no second request before the first answers.
	  */
	 private boolean responded = false;

	/**
	 * Handles each topic-list response on the main thread. A successful, non-empty page is
	 * appended. An empty page or a failure shows the default layout in place of the list while no
	 * topics are loaded.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			topicResp = (TopicListResp) msg.obj;
			responded = true;

			// A failed or empty response leaves a list that already has items untouched; the
			// default layout replaces the list only while nothing is loaded.
			if (topicResp.success == 1) {
				if (topicResp.list != null && topicResp.list.size() > 0) {
					defaultLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

					appendTopics(topicResp);
				} else if (topicItems == null || topicItems.isEmpty()) {
					defaultLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else if (topicItems == null || topicItems.isEmpty()) {
				defaultLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			responded = true;
		};
	};

	private void appendTopics(TopicListResp topicListResp) {
		if (listItems == null)
			listItems = new ArrayList<>();
		if (topicItems == null)
			topicItems = new ArrayList<>();

		// The page count is fixed by the first response that reports one.
		if (pageCount == 0) {
			if (topicListResp.pageInfo.num != 0)
				pageCount = topicListResp.pageInfo.pageCount;
		}
		listItems.clear();
		listItems = topicListResp.list;

		// Built around topicItems itself, so items added to that list show after
		// notifyDataSetChanged; refeshView() sets it back to null so that the next page builds it
		// again.
		if (adapter == null) {
			adapter = new TopicNewAdapter(context, R.layout.course_list_item2, topicItems);
			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			// From page 2 on, the last row is the previous placeholder; it is removed before the
			// new items are added.
			if (page != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			topicItems.addAll(listItems);
			// Compares, then increments. With pageCount 2: page 1 gives 2 > 1, page becomes 2 and
			// a placeholder is added; page 2 gives 2 > 2 false, page becomes 3 and no placeholder
			// follows.
			if (pageCount > page++) {
				TopicListItem topicListItem = new TopicListItem();
				topicListItem.topic_id = null;
				topicItems.add(topicListItem);// 加载显示更多的项

			}
			adapter.notifyDataSetChanged();
		}
	}

	public View getview(Context context, String course_id, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		// The course id and context must be stored before bindViews, because bindViews sends the
		// first request at once.
		couser_id = course_id;
		userLogoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big).showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		// 讨论分享的图片
		topicBgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.topic_bg_default)
				.showImageForEmptyUri(R.drawable.topic_bg_default).showImageOnFail(R.drawable.topic_bg_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		smallLogoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_small)
				.showImageForEmptyUri(R.drawable.user_logo_default_small).showImageOnFail(R.drawable.user_logo_default_small).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		// Example: a 1080px screen where 20dp is 60px gives imageWidth 1020 and imageHeight 2 *
		// 1020 / 5 = 408.
		imageWidth = ScreenInfo.getScreenInfo((Activity) context).widthPixels - Common.dip2px(context, 20);
		imageHeight = (int) (2 * (ScreenInfo.getScreenInfo((Activity) context).widthPixels - Common.dip2px(context, 20)) * 1.0 / 5);
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.course_hot_view, null);
		dividerMargin = Common.dip2px(context, 0.5);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.lvCourseHot);
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, false));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped item is passed whole, as a Serializable inside a bundle stored under
				// the extra key "bundle".
				TopicListItem item = (TopicListItem) parent.getAdapter().getItem(position);

				Intent intent = new Intent(context, TopicUrlFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("topiclistitem", item);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});

		defaultLayout = (RelativeLayout) view.findViewById(R.id.rlDefault);
		emptyText = (TextView) view.findViewById(R.id.tvDefaultMention);
		// Message shown by the default layout when there are no topics; its button is hidden.
		emptyText.setText("\u6682\u65e0\u6700\u65b0\u5e16\u5b50");
		emptyButton = (BootstrapButton) view.findViewById(R.id.btnDefaultMention);
		emptyButton.setVisibility(View.GONE);
		// Loading starts as soon as the view is bound, so no separate call is needed to fetch page
		// one.
		loadData();
	}

	/**
	 * Requests the current page value with select_type "new"; the same call serves the first load,
	 * each later page and the reload.
	 */
	private void loadData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("course_id", couser_id);
		params.put("page_id", page + "");
		params.put("review_num", 3 + "");
		params.put("select_type", "new");

		CommonController.getInstance().post("http://api.topics.example/User/getTopicListV3", params, context, page, responseHandler, TopicListResp.class);
	}

	/**
	 * Draws topic rows from topicItems; its trailing placeholder row shows a loading row and
	 * requests the next page.
	 */
	class TopicNewAdapter extends ArrayAdapter<TopicListItem> {

		int layoutResId;
		LayoutInflater inflater;

		public TopicNewAdapter(Context context, int resource, List<TopicListItem> listObjs) {
			super(context, resource, listObjs);
			layoutResId = resource;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final TopicListItem item = this.getItem(position);
			// Views are recycled, so each branch below sets visibility both ways.
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			final TextView tvTopicContentTitle = ViewHolder.get(convertView, R.id.tvTopicContentTitle);
			final TextView tvTopicContent = ViewHolder.get(convertView, R.id.tvTopicContent);
			final TextView tvReview = (TextView) ViewHolder.get(convertView, R.id.tvReview);
			final TextView tvWatchCount = (TextView) ViewHolder.get(convertView, R.id.tvWatchCount);
			final TextView tvTopicContentTitleContent = ViewHolder.get(convertView, R.id.tvTopicContentTitleContent);

			final LinearLayout llWatchCount = (LinearLayout) ViewHolder.get(convertView, R.id.llWatchCount);
			final LinearLayout llReview = (LinearLayout) ViewHolder.get(convertView, R.id.llReview);

			final ImageView ivTopicContentPic = ViewHolder.get(convertView, R.id.ivTopicContentPic);

			// The title line shows only when the item has a shareList with a non-empty title.
			if (item.shareList != null) {
				if (TextUtils.isEmpty(item.shareList.title)) {
					tvTopicContentTitleContent.setVisibility(View.GONE);
				} else {
					tvTopicContentTitleContent.setVisibility(View.VISIBLE);
					tvTopicContentTitleContent.setText(item.shareList.title);
				}
			} else {
				tvTopicContentTitleContent.setVisibility(View.GONE);
			}

			if (item != null) {
				// The view count and review count rows are each hidden when their string is null
				// or empty.
				if (TextUtils.isEmpty(item.count_view)) {
					llWatchCount.setVisibility(View.GONE);
				} else {
					llWatchCount.setVisibility(View.VISIBLE);
					tvWatchCount.setText(item.count_view);
				}

				if (TextUtils.isEmpty(item.count_review)) {
					llReview.setVisibility(View.GONE);
				} else {
					llReview.setVisibility(View.VISIBLE);
					tvReview.setText(item.count_review);
				}

			}

			tvTopicContentTitle.setText(item.category);

			tvTopicContent.setText(item.description);

			// Rows without a photo hide the image view; otherwise it is shown again, since a
			// recycled row may have hidden it.
			if (!TextUtils.isEmpty(item.photo)) {

				ivTopicContentPic.setVisibility(View.VISIBLE);

				imageLoader.displayImage(item.photo, ivTopicContentPic, topicBgOptions, new ImageLoadingListener() {
					final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// While the image loads, the view already takes its final height of
						// imageHeight.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
						ivTopicContentPic.setLayoutParams(layoutParams);
						ivTopicContentPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed load hides the image, so the row collapses to its text.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);

						ivTopicContentPic.setLayoutParams(layoutParams);
						ivTopicContentPic.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							RelativeLayout.LayoutParams layoutParams = null;
							// A loaded image keeps center cropping at the full width and
							// imageHeight, with small margins on three sides.
							layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);

							ivTopicContentPic.setLayoutParams(layoutParams);

							layoutParams.leftMargin = dividerMargin;
							layoutParams.topMargin = dividerMargin;
							layoutParams.rightMargin = dividerMargin;

							ivTopicContentPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

							ImageView imageView = (ImageView) view;
							if (!shownUrls.contains(item.photo)) {// 每张图片只渐显一次

								FadeInBitmapDisplayer.animate(imageView, 500);
								shownUrls.add(item.photo);
							}
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

			} else {
				ivTopicContentPic.setVisibility(View.GONE);
			}

			// The placeholder row starts the next page request only if a response has arrived
			// since the last request.
			if (item.topic_id == null) {
				if (responded) {
					responded = false;
					loadData();
				}
				// The placeholder shows only the loading row; a real item shows its content and
				// hides that row.
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * Copies count_good, count_share, count_review and good_for_me from data into the item at
	 * data.currentPosition, then redraws the list.
	 */
	public void refeshView(TopicDetailData data) {
		topicItems.get(data.currentPosition).count_good = data.count_good;
		topicItems.get(data.currentPosition).count_share = data.count_share;
		topicItems.get(data.currentPosition).count_review = data.count_review;
		topicItems.get(data.currentPosition).good_for_me = data.good_for_me;
		adapter.notifyDataSetChanged();

	}

	/**
	 * Reloads from page one. It empties topicItems and drops the adapter, so the next appended
	 * page builds a new adapter over the same list; pageCount keeps its first value.
	 */
	public void refeshView() {
		page = 1;
		topicItems.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		adapter = null;
		loadData();
	}

	/**
	 * Removes the item at currentPosition from the backing list and redraws the list.
	 */
	public void removeTopic(int currentPosition) {
		topicItems.remove(currentPosition);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		shareParams.put("uid", Common.getUID(context));
		CommonController.getInstance().post("http://api.topics.example/User/ShareApp", shareParams, context, new Handler() {
			public void handleMessage(android.os.Message msg) {
			};
		}, BaseBean.class);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
