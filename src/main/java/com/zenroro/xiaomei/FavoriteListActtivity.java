/*
 * Shows a paged list of resume previews fetched from the backend and lets the user mark a resume
 * or open an interview screen for it. getData posts the current page, and the reply arrives in
 * handler, which passes a non-empty list to addData or shows the empty view. addData appends each
 * page to allTopicListItems, the list behind the adapter, and adds a placeholder row while more
 * pages remain. When getView renders that placeholder it requests the next page, and loadingFinish
 * stops duplicate requests. Tapping a favorite label posts through the shared request map, and
 * handlerFavorite updates the row stored in currentPosition and currentTextviewFavorite.
 */
package com.zenroro.xiaomei;

import android.app.Activity;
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
import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.InviteInterviewResp;
import com.zenroro.xiaomei.bean.ResumePreviewList;
import com.zenroro.xiaomei.bean.ResumePreviewListItem;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.Common;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.ScreenInfo;
import com.zenroro.xiaomei.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FavoriteListActtivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	/**
	 * topicListItems holds only the latest page and is replaced on every addData;
	 * allTopicListItems collects every page plus at most one trailing placeholder and backs the
	 * adapter.
	 */
	private List<ResumePreviewListItem> topicListItems;
	private List<ResumePreviewListItem> allTopicListItems;

	private ListView lvFavorite;
	private NewTopicListAdapter newTopicListAdapter;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsPhoto;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView tvDefaultMention;
	private BootstrapButton btnDefaultMention;
	private RelativeLayout rlDefault;

	private UILApplication uilApplication;
	private DisplayImageOptions optionsLogoOne;
	/**
	 * Both are set by a favorite tap just before its request and read by handlerFavorite when the
	 * reply arrives.
	 */
	private int currentPosition;
	private TextView currentTextviewFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.topic_bg_default)
				.showImageForEmptyUri(R.drawable.topic_bg_default)
				.showImageOnFail(R.drawable.topic_bg_default).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Full screen width less 20dp, with the dp value converted to pixels by Common.dip2px;
		// smallWidth below is one third of the screen width after subtracting 90dp.
		width = ScreenInfo.getScreenInfo(this).widthPixels
				- Common.dip2px(this, 20);
		smallWidth = (int) ((ScreenInfo.getScreenInfo(this).widthPixels
				- Common.dip2px(this, 90)) * 1.0 / 3);
		// The first page is requested here; loadingFinish stays false until its reply, so
		// rendering the list cannot start a second request.
		getData();

	}
	
	@Override
	public void init() {

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("关注");
		lvFavorite = (ListView) findViewById(R.id.lvFavorite);
		rlDefault = (RelativeLayout)findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView)findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton)findViewById(R.id.btnDefaultMention);
		tvDefaultMention.setText("暂无关注");
		btnDefaultMention.setVisibility(View.GONE);
	}
	private int pageIndex = 1;
	private int pageSumNew = 0;
	private void getData() {
		// The map is shared, so after a favorite tap its user_id and resume_id entries stay and
		// are sent with later page requests too.
		map.put("pageId", pageIndex + "");
		CommonController.getInstance().post("http://api.app-backend.example/company/getMarkResumePreviewList", map,
				this, pageIndex, handler, ResumePreviewList.class);

	}

	private ResumePreviewList resumePreviewList;
	private int category = 21;
	private boolean isBigImageview = true;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			FavoriteListActtivity.this.resumePreviewList = (ResumePreviewList) msg.obj;
			// Set on every reply, success or failure, which lets the placeholder row trigger the
			// next fetch again.
			loadingFinish = true;
			if (FavoriteListActtivity.this.resumePreviewList.success == 1) {
				if (resumePreviewList.list != null
						&& resumePreviewList.list.size() > 0) {
					addData(FavoriteListActtivity.this.resumePreviewList);
				} else {
					lvFavorite.setVisibility(View.GONE);
					rlDefault.setVisibility(View.VISIBLE);
				}
			} else if (pageIndex == 1) {

				// A failed first page shows the empty view; a failed later page changes nothing,
				// so the placeholder stays and a later render retries.
				lvFavorite.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}

		}

	};

	private void addData(ResumePreviewList result) {
		if (topicListItems == null) {
			topicListItems = new ArrayList<ResumePreviewListItem>();
		}
		if (allTopicListItems == null) {
			allTopicListItems = new ArrayList<ResumePreviewListItem>();
		}
		// pageCount is taken once, from the first reply whose num is nonzero; while pageSumNew is
		// 0 the block below adds nothing to the list.
		if (pageSumNew == 0 && result.pageInfo.num != 0) {
			pageSumNew = result.pageInfo.pageCount;
		}
		// Clearing the previous page's list does no harm because its items were already copied
		// into allTopicListItems.
		topicListItems.clear();
			topicListItems = result.list;

        if (newTopicListAdapter == null) {
            // The adapter is built once over allTopicListItems, so its remove and the direct adds
            // below change the same list, and notifyDataSetChanged must follow the direct adds.
            newTopicListAdapter = new NewTopicListAdapter(this,
                    R.layout.resume_store_list_item, allTopicListItems);
            lvFavorite.setAdapter(newTopicListAdapter);
        }
		if (pageSumNew != 0) {
			// 配合刷新进度条，删除假数据项
			if (pageIndex != 1) {
				// On later pages the last item is the placeholder added by the previous call; it
				// is removed before appending so it never sits mid-list.
				newTopicListAdapter
						.remove(newTopicListAdapter.getItem(newTopicListAdapter
								.getCount() - 1));
			}
			// The check below increments pageIndex whether or not it passes. With pageCount 3:
			// page 1 gives 3>1, pageIndex 2, placeholder added; page 2 gives 3>2, pageIndex 3,
			// placeholder; page 3 gives 3>3 false, pageIndex 4, no placeholder, so loading stops.
			allTopicListItems.addAll(topicListItems);
			// 判断是否加载完成
			if (pageSumNew > pageIndex++) {
				// 加入假数据
				ResumePreviewListItem p = new ResumePreviewListItem();
				// A null resume_id is how getView recognises the placeholder.
				p.resume_id = null;
				allTopicListItems.add(p);
			}
			newTopicListAdapter.notifyDataSetChanged();
		}
	}
	private int width = 640;
	private boolean loadingFinish = false;
	private int smallWidth=100;

	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private Handler handlerFavorite = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			BaseBean bean = (BaseBean) msg.obj;
			if (bean.success == 1) {
				MentionUtil.showToast(FavoriteListActtivity.this, "关注成功");
				// The item itself is marked so that when the row is redrawn, getView shows it as
				// followed; the label updated below is the one that was tapped.
				allTopicListItems.get(currentPosition).is_mark="1";
				currentTextviewFavorite.setText("已关注");
				currentTextviewFavorite
				.setTextColor(getResources().getColor(R.color.favorite_press));
				currentTextviewFavorite
				.setCompoundDrawablesWithIntrinsicBounds(
						getResources()
								.getDrawable(R.drawable.icon_favorite_press), null,
						null, null);
			}else {
				// On failure the server's error text is shown and the row stays unchanged.
				MentionUtil.showToast(FavoriteListActtivity.this, bean.error);
			}
		}
	};

	private class NewTopicListAdapter extends ArrayAdapter<ResumePreviewListItem> {
		int resourceId;
		LayoutInflater inflater;

		public NewTopicListAdapter(Context context, int resourceId,
				List<ResumePreviewListItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			// The cast needs an Activity context; the only caller passes the activity itself.
			inflater = ((Activity) context).getLayoutInflater();

		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ResumePreviewListItem bean = getItem(position);
			if (view == null) {
				view = inflater.inflate(resourceId, parent, false);
			}
			// Rendering the placeholder starts the next page. The loadingFinish check means
			// repeated getView calls during one request send only one.
			if (bean.resume_id == null) {
				// placeholder item reached: load the next page
				if (loadingFinish) {
					loadingFinish = false;
					getData();
				}
				// Row views are reused for both kinds of item, so each branch must set both
				// sections' visibility.
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			
			final ImageView ivInterviewerPhoto = ViewHolder.get(view, R.id.ivInterviewerPhoto);
			final TextView tvUserName = ViewHolder.get(view, R.id.tvUserName);
			final TextView tvDistItem = ViewHolder.get(view, R.id.tvDistItem);
			final BootstrapButton btnInvite = ViewHolder.get(view, R.id.btnInvite);
			final TextView tvFavorite = ViewHolder.get(view, R.id.tvFavorite);
			final TextView tvUserHeight = ViewHolder.get(view, R.id.tvUserHeight);
			final TextView tvUserAge = ViewHolder.get(view, R.id.tvUserAge);
			final TextView tvUserWeight = ViewHolder.get(view, R.id.tvUserWeight);
			
			
			imageLoader.displayImage(bean.logo_1, ivInterviewerPhoto,
					FavoriteListActtivity.this.options);
			tvUserAge.setText(bean.age);
			tvUserHeight.setText(bean.height);
			tvUserWeight.setText(bean.weight);
			
			tvUserName.setText(bean.full_name);
			// The default unit is written back into the bean, so later renders see "km" directly.
			if(TextUtils.isEmpty(bean.dist_unit)){
				bean.dist_unit = "km";
			}
			tvDistItem.setText(bean.dist+bean.dist_unit);
			btnInvite.setText(bean.button_title);
			// Both branches set text, colour and icon because the recycled view may still show the
			// other state; only the text and icon differ.
			if ("1".equals(bean.is_mark)) {
				tvFavorite.setText("已关注");
				tvFavorite
						.setTextColor(getResources().getColor(R.color.favorite_press));
				tvFavorite
						.setCompoundDrawablesWithIntrinsicBounds(
								getResources()
										.getDrawable(R.drawable.icon_favorite_press), null,
								null, null);
			} else {
				tvFavorite.setText("关注");
				tvFavorite
						.setTextColor(getResources().getColor(R.color.favorite_press));
				tvFavorite
						.setCompoundDrawablesWithIntrinsicBounds(
								getResources()
										.getDrawable(R.drawable.icon_favorite), null,
								null, null);
			}
			
			btnInvite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only items whose is_click is "1" open the interview screen; on other items
					// the tap does nothing.
					if("1".equals(bean.is_click)){
						currentPosition = position;
						Intent intent = new Intent(FavoriteListActtivity.this, InterviewResumeStoreActivity.class);
						intent.putExtra("positionid", currentPosition);
						intent.putExtra("user_id", bean.user_id);
						intent.putExtra("resume_id", bean.resume_id);
						intent.putExtra("link_type", "resume");
						startActivity(intent);
					}
				}
			});
			tvFavorite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
						// handlerFavorite uses these two values to update the right item and
						// label, so they must be set before the post.
						currentPosition = position;
						currentTextviewFavorite = tvFavorite;
						// This is the same map getData uses, so this request also carries the
						// current pageId.
						map.put("user_id", bean.user_id);
						map.put("resume_id", bean.resume_id);
					CommonController.getInstance().post(
							"http://api.app-backend.example/company/addInterestResume", map,
							FavoriteListActtivity.this, handlerFavorite,
							InviteInterviewResp.class);
				}
			});
				
		}
			return view;
	        }
	}
	@Override
	public void loadViewLayout() {

		// The layout must contain every id that init looks up, or findViewById returns null there.
		setContentView(R.layout.favorite_list_activity);
	}

}
