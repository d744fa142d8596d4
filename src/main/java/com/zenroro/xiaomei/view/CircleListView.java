/*
 * Shows a paged, endlessly scrolling list of circle topics. getview inflates the layout, wires the
 * ListView and requests page 1 through CommonController, whose reply is posted to handler, which
 * passes successful replies to addData. addData appends each page to allTopicListItems, which
 * backs NewTopicListAdapter, and ends the list with a row whose item_id is null while more pages
 * remain. Drawing that row requests the next page, guarded by loadingFinish so a second request is
 * not sent while one is outstanding. The Context passed in must be an Activity, since the
 * constructor and adapter cast it.
 */
package com.zenroro.xiaomei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.android.log.Log;
import com.zenroro.xiaomei.InterviewResumeStoreActivity;
import com.zenroro.xiaomei.LoginNewActivity;
import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.TopicNewDetailActivity;
import dy.bean.EventBean;
import dy.bean.TopicListItem;
import dy.bean.TopicListResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CircleListView {

    /**
     * Next page to request. getData sends it as page_id, and addData advances it after each page
     * with data, so it reads 2 once page 1 has been appended.
     */
    private int pageIndex = 1;// 要加载页码
    /**
     * Total page count, taken from the first reply whose pageInfo.num is non-zero and kept after
     * that; while it is 0, addData appends nothing.
     */
    private int pageSumNew = 0;// 服务器返回的总页码
    private int category = 21;
    private boolean isBigImageview = true;
	// 服务器返回的结果对象；
	private TopicListResp jobListResp;
    /**
     * Usable row width in pixels, set in the constructor; the single-photo layout sizes the
     * photo's longer side to 9/16 of it.
     */
    private int width = 640;
    /**
     * True once a reply has arrived and no next-page request has been sent since; the placeholder
     * row calls getData only while it is true and clears it straight after.
     */
    private boolean loadingFinish = false;
	private List<TopicListItem> topicListItems;
	/**
	 * Every row shown so far plus at most one trailing placeholder whose item_id is null. This
	 * list object is handed to NewTopicListAdapter, so edits to it show after
	 * notifyDataSetChanged.
	 */
	private List<TopicListItem> allTopicListItems;
	private NewTopicListAdapter newTopicListAdapter;
    /**
     * Side of each square thumbnail when a topic has two or more photos: a third of the screen
     * width after Common.dip2px(context, 90) is taken off.
     */
    private int smallWidth = 100;

	private ListView lvCircle;
	/**
	 * Request parameters for getData; only page_id is put, so each call overwrites the previous
	 * page number.
	 */
	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Receives the TopicListResp posted by CommonController. Any reply marks loading as finished.
	 * A reply whose success is not 1 hides the list when no rows are loaded.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			jobListResp = (TopicListResp) msg.obj;
            // Set before the success check so a failed reply also re-arms the placeholder row; the
            // next time the adapter draws it, getData asks for the same page again, because
            // pageIndex was not advanced.
            loadingFinish = true;
            if(jobListResp.success ==1){
                addData(jobListResp);
            }else if(allTopicListItems == null || allTopicListItems.isEmpty()){
                lvCircle.setVisibility(View.GONE);
            }

		}
	};

	/**
	 * Field-initializer options; the constructor replaces them before getview can draw any row.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_job_photo)
			// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_job_photo)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.default_job_photo)
			// 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)
			// 设置下载的图片是否缓存在SD卡中
            .build();
	private Context context;
	/**
	 * Used for the thumbnails of topics with two or more photos.
	 */
	private DisplayImageOptions optionsPhoto;
	/**
	 * Used only for the single large photo, with circle_default_icon as its placeholder.
	 */
	private DisplayImageOptions optionsLogoOne;

	public CircleListView(Context context) {
		this.context = context;
		// Head-icon options used in getView: user_logo_default_big while loading, for empty URIs
		// and on failure, cached in memory and on disc, with EXIF orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.user_logo_default_big)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true).build();
        optionsPhoto = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                        // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user_logo_default_big)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true).build();
        optionsLogoOne = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.circle_default_icon)
                        // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.circle_default_icon)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.circle_default_icon)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true).build();
        // Both sizes come from the screen's pixel width. For example, with a 1080 px screen and
        // Common.dip2px returning 60 for 20 and 270 for 90, width is 1020 and smallWidth is (1080
        // - 270) / 3 = 270.
        width = ScreenInfo.getScreenInfo((Activity)context).widthPixels- Common.dip2px(context, 20);
        // The int cast truncates, so 811 px left over gives a smallWidth of 270.
        smallWidth = (int) ((ScreenInfo.getScreenInfo((Activity)context).widthPixels-
                        Common.dip2px(context, 90))*1.0 / 3);
	}

    /**
     * Merges one successful reply into the shown list. The previous trailing placeholder is
     * removed, the page's rows are appended, and a new placeholder is added if the page total is
     * still above the page just loaded. The adapter is created on the first reply and attached to
     * lvCircle, so initView must already have run.
     */
    private void addData(TopicListResp result) {
        Log.i("aab", "addData");
        if (topicListItems == null) {
            topicListItems = new ArrayList<TopicListItem>();
        }
        if (allTopicListItems == null) {
            allTopicListItems = new ArrayList<TopicListItem>();
        }

        // Only the first reply with a non-zero pageInfo.num fixes the page total. Later replies
        // cannot change it, and an empty first reply leaves it at 0, so a later reply may still
        // set it.
        if (pageSumNew == 0 && result.pageInfo.num != 0) {
            pageSumNew = result.pageInfo.pageCount;
        }

        // Clears the previous page's list object before pointing at the new page. Its rows were
        // already copied into allTopicListItems by addAll, so the rows on screen are unaffected.
        topicListItems.clear();
        topicListItems = result.list;

        // The adapter is built over allTopicListItems itself, even while that list is empty, so
        // every later addAll, add and remove edits the adapter's backing data.
        if (newTopicListAdapter == null) {
            Log.i("aab", "加载adapter");
            newTopicListAdapter = new NewTopicListAdapter(
                    context, R.layout.new_course_list_item, allTopicListItems);
            lvCircle.setAdapter(newTopicListAdapter);
        }

        // With pageSumNew at 0, nothing is appended and pageIndex is not advanced.
        if (pageSumNew != 0)// 有数据的情况
        {
            // From page 2 on, the last row is the placeholder added after the previous page, so it
            // is removed before the new rows go in; on page 1 there is none to remove.
            if (pageIndex != 1) {
                newTopicListAdapter
                        .remove(newTopicListAdapter
                                .getItem(newTopicListAdapter
                                        .getCount() - 1));
            }
            allTopicListItems.addAll(topicListItems);
            // Compares against the page just loaded, then advances pageIndex. With 3 pages: after
            // page 1, 3 > 1 adds a placeholder and pageIndex becomes 2; after page 3, 3 > 3 is
            // false, so no placeholder is added and the list ends.
            if (pageSumNew > pageIndex++) {
                TopicListItem p = new TopicListItem();
                p.item_id = null;
                allTopicListItems.add(p);
            }
            newTopicListAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * Builds the list's view and starts the first page request. Each call inflates a new layout,
	 * replaces lvCircle and requests the current pageIndex again.
	 */
	public View getview() {
		Activity activity = (Activity) context;
		View view = activity.getLayoutInflater().inflate(R.layout.view_circle_list,
				null);
		initView(view);
		getData();
		return view;
	}

	private void initView(View view) {
		lvCircle = (ListView) view.findViewById(R.id.lvCircle);
		// Positions index straight into allTopicListItems, so the clicked topic is read back from
		// the adapter.
		lvCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A click on the placeholder row (null item_id) also lands here and opens nothing.
                TopicListItem topicListItem = (TopicListItem) parent
                        .getAdapter().getItem(position);
                if (topicListItem.item_id == null) {
                    return;
                }

                Intent intent = new Intent(context,
                        TopicNewDetailActivity.class);
                intent.putExtra("topicId", topicListItem.item_id);
                context.startActivity(intent);
            }
        });
	}

    /**
     * Updates one row's button with the title and the is_click flag that getView's invite button
     * reads. eventBean.position must be an index into allTopicListItems, so at least one page must
     * be loaded; before that, the list and adapter are still null.
     */
    public void refreshView(EventBean eventBean){
            allTopicListItems.get(eventBean.position).button_title = eventBean.title;
            allTopicListItems.get(eventBean.position).is_click
                    = eventBean.is_click;
            newTopicListAdapter.notifyDataSetChanged();
    }

	/**
	 * Sends one page request for the current pageIndex; the reply is posted to handler, which
	 * calls addData. pageIndex is also passed to CommonController as a separate argument.
	 */
	private void getData() {
            map.put("page_id", pageIndex+"");
            CommonController
                    .getInstance()
                    .post("http://api.jobcircle.example/Company/getCircleItemList",
                            map,
                            context,
                            pageIndex,
                            handler,
                            TopicListResp.class);
	}

	/**
	 * Draws real topic rows and the trailing placeholder row from the same layout, switching
	 * between its content and loading sections according to whether item_id is null.
	 */
	private class NewTopicListAdapter extends ArrayAdapter<TopicListItem> {
		int resourceId;
		LayoutInflater inflater;

		public NewTopicListAdapter(Context context, int resource,
								   List<TopicListItem> objects) {
			super(context, resource, objects);
			resourceId = resource;
			// The context must be an Activity for this cast to succeed.
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final TopicListItem bean = getItem(position);

            if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvUserName = ViewHolder.get(convertView,
					R.id.tvUserName);
			final TextView tvPostTime = ViewHolder.get(convertView,
					R.id.tvPostTime);
            final TextView tvTopicContent = ViewHolder.get(convertView,
					R.id.tvTopicContent);
            final TextView tvAddress = ViewHolder.get(convertView, R.id.tvAddress);
            final TextView tvDist = ViewHolder.get(convertView, R.id.tvDist);
            final BootstrapButton btnInvite = ViewHolder.get(convertView,
                    R.id.btnInvite);
            final ImageView ivUserHeadIcon = ViewHolder.get(convertView,
                    R.id.ivUserHeadIcon);
            final ImageView ivTopicContentSmallOne = ViewHolder.get(
                    convertView, R.id.ivTopicContentSmallOne);
            final ImageView ivTopicContentSmallTwo = ViewHolder.get(
                    convertView, R.id.ivTopicContentSmallTwo);
            final ImageView ivTopicContentSmallThree = ViewHolder.get(
                    convertView, R.id.ivTopicContentSmallThree);
            final TextView ivTopicContentSmallNumber = ViewHolder.get(
                    convertView, R.id.ivTopicContentSmallNumber);

            // Every photo view starts hidden because rows are recycled; a view that last showed
            // three photos would otherwise keep them for a topic with fewer.
            ivTopicContentSmallOne.setVisibility(View.GONE);
            ivTopicContentSmallTwo.setVisibility(View.GONE);
            ivTopicContentSmallThree.setVisibility(View.GONE);
            ivTopicContentSmallNumber.setVisibility(View.GONE);

            // Placeholder row: drawing it triggers the next page. The flag is cleared right after
            // getData, so redraws while the request is outstanding send no second request; handler
            // sets it back when the reply arrives.
            if(bean.item_id==null){
                if(loadingFinish){
                    getData();
                    loadingFinish=false;
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }else{
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			tvUserName.setText(bean.user_name);
                // Distance and unit are joined with no space, and the post time gets 前 appended.
                tvDist.setText(bean.dist+bean.dist_unit);
                tvPostTime.setText(bean.add_time_show + "前");
                if(!TextUtils.isEmpty(bean.address)) {
                    tvAddress.setText(bean.address);
                    tvAddress.setVisibility(View.VISIBLE);
                }else
                    tvAddress.setVisibility(View.GONE);

                tvTopicContent.setText(bean.description);
                btnInvite.setText(bean.button_title);
                // A new listener is bound on each draw, so the click uses this row's bean and
                // position rather than those of the row the recycled view held before.
                btnInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(SharedPreferenceUtil.isLogin(context)){
                            // A logged-in user starts the resume screen only when is_click is the
                            // string "1"; any other value, including null, does nothing.
                            // positionid carries this row's adapter position, the same kind of
                            // index refreshView takes.
                            if("1".equals(bean.is_click)){
                                Intent intent = new Intent(context,InterviewResumeStoreActivity.class);
                                intent.putExtra("positionid",position);
                                intent.putExtra("user_id",bean.user_id);
                                intent.putExtra("link_type","circle");
                                context.startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(context,LoginNewActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

			String url = bean.logo;
			// Loads the poster's head icon with the constructor's options; the failure callback
			// then sets default_bg_400 on the view.
			imageLoader.displayImage(url, ivUserHeadIcon, options,
					new ImageLoadingListener() {
						@Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ivUserHeadIcon.setImageResource(R.drawable.default_bg_400);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                // Layout depends on the photo count: one photo is shown large with its aspect
                // ratio kept, and two or more as square thumbnails of side smallWidth.
                if(bean.photos != null && bean.photos.size() >0){
                   if (bean.photos != null && bean.photos.size() == 1) {
                        ivTopicContentSmallTwo.setVisibility(View.GONE);
                        ivTopicContentSmallTwo
                                .setImageResource(R.drawable.user_logo_default_big);
                        ivTopicContentSmallThree.setVisibility(View.GONE);
                        ivTopicContentSmallThree
                                .setImageResource(R.drawable.user_logo_default_big);
                        ivTopicContentSmallNumber.setVisibility(View.GONE);
                    ivTopicContentSmallOne.setVisibility(View.VISIBLE);
                    ivTopicContentSmallOne
                            .setImageResource(R.drawable.user_logo_default_big);
                    imageLoader.displayImage(
                            bean.photos.get(0).small_url,
                            ivTopicContentSmallOne,
                            optionsLogoOne,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(
                                        String imageUri, View view) {
                                    LinearLayout.LayoutParams sp_params;
                                    int second_img_width;
                                    int second_img_height;

                                    // Sizes the view before the bitmap arrives, so it already has
                                    // its final box. The longer side is 9/16 of width and the
                                    // other keeps the photo's ratio, with weight used as the
                                    // photo's width. With width 1020 and a 600 by 900 photo:
                                    // height 573, width 600 × 573 / 900 = 382.
                                    if (bean.photos.get(0).height > bean.photos
                                            .get(0).weight) {
                                        second_img_height = (int) (width * 9* 1.0 / 16);
                                        second_img_width = (int) (bean.photos.get(0).weight
                                                * second_img_height * 1.0 / bean.photos
                                                .get(0).height);
                                        sp_params = new LinearLayout.LayoutParams(
                                                second_img_width,
                                                second_img_height);

                                    } else {
                                        // Landscape or square case: with width 1020 and an 800 by
                                        // 400 photo, width is 573 and height is 400 × 573 / 800 =
                                        // 286.
                                        second_img_width = (int) (width * 9* 1.0 / 16);
                                        second_img_height = (int) (bean.photos.get(0).height
                                                * second_img_width * 1.0 / bean.photos
                                                .get(0).weight);
                                        sp_params = new LinearLayout.LayoutParams(
                                                second_img_width,
                                                second_img_height);

                                    }
                                    ivTopicContentSmallOne
                                                .setLayoutParams(sp_params);
                                        ivTopicContentSmallOne
                                                .setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                @Override
                                public void onLoadingFailed(
                                        String imageUri, View view,
                                        FailReason failReason) {
                                    // A failed single photo hides its view instead of leaving the
                                    // placeholder drawable showing.
                                    ivTopicContentSmallOne
                                            .setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(
                                        String imageUri, View view,
                                        Bitmap loadedImage) {
                                    // Repeats the start-time sizing once a bitmap is delivered.
                                    // The size comes from the bean's recorded dimensions, not from
                                    // loadedImage.
                                    if (loadedImage != null) {
                                        LinearLayout.LayoutParams sp_params;
                                        int second_img_width;
                                        int second_img_height;

                                        if (bean.photos.get(0).height > bean.photos
                                                .get(0).weight) {
                                            second_img_height = (int) (width * 9* 1.0 / 16);
                                            second_img_width = (int) (bean.photos.get(0).weight
                                                    * second_img_height * 1.0 / bean.photos
                                                    .get(0).height);
                                            sp_params = new LinearLayout.LayoutParams(
                                                    second_img_width,
                                                    second_img_height);

                                        } else {
                                            second_img_width = (int) (width * 9* 1.0 / 16);
                                            second_img_height = (int) (bean.photos.get(0).height
                                                    * second_img_width * 1.0 / bean.photos
                                                    .get(0).weight);
                                            sp_params = new LinearLayout.LayoutParams(
                                                    second_img_width,
                                                    second_img_height);

                                        }
                                            ivTopicContentSmallOne
                                                    .setLayoutParams(sp_params);
                                            ivTopicContentSmallOne
                                                    .setScaleType(ImageView.ScaleType.FIT_XY);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(
                                        String imageUri, View view) {

                                }
                            });
                    } else if (bean.photos.size() == 2) {
                    // Two photos and three-plus photos share one LayoutParams with an 8 dp right
                    // margin. Setting it here also undoes the large size that a recycled view may
                    // carry from a single-photo row.
                    LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
                            smallWidth, smallWidth);
                    sp_params.rightMargin = Common.dip2px(context, 8);
                        ivTopicContentSmallOne.setLayoutParams(sp_params);
                        ivTopicContentSmallOne
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivTopicContentSmallOne.setVisibility(View.VISIBLE);
                        ivTopicContentSmallOne
                                .setImageResource(R.drawable.user_logo_default_big);
                        ivTopicContentSmallTwo.setLayoutParams(sp_params);
                        ivTopicContentSmallTwo
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivTopicContentSmallTwo.setVisibility(View.VISIBLE);
                        ivTopicContentSmallTwo
                                .setImageResource(R.drawable.user_logo_default_big);
                        // With exactly two photos, the third view and the count label stay hidden.
                        ivTopicContentSmallThree.setVisibility(View.GONE);
                        ivTopicContentSmallNumber.setVisibility(View.GONE);
                        imageLoader.displayImage(
                                bean.photos.get(0).small_url,
                                ivTopicContentSmallOne, optionsPhoto);
                        imageLoader.displayImage(
                                bean.photos.get(1).small_url,
                                ivTopicContentSmallTwo, optionsPhoto);
                    } else {
                        // Three or more photos: only the first three are shown.
                        LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
                                smallWidth, smallWidth);
                        sp_params.rightMargin = Common.dip2px(context, 8);
                        ivTopicContentSmallOne.setLayoutParams(sp_params);
                        ivTopicContentSmallOne
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivTopicContentSmallOne.setVisibility(View.VISIBLE);
                        ivTopicContentSmallOne
                                .setImageResource(R.drawable.user_logo_default_big);
                        ivTopicContentSmallTwo.setLayoutParams(sp_params);
                        ivTopicContentSmallTwo
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivTopicContentSmallTwo.setVisibility(View.VISIBLE);
                        ivTopicContentSmallTwo
                                .setImageResource(R.drawable.user_logo_default_big);
                        ivTopicContentSmallThree.setLayoutParams(sp_params);
                        ivTopicContentSmallThree
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivTopicContentSmallThree.setVisibility(View.VISIBLE);
                        ivTopicContentSmallThree
                                .setImageResource(R.drawable.user_logo_default_big);


                        imageLoader.displayImage(
                                bean.photos.get(0).small_url,
                                ivTopicContentSmallOne, optionsPhoto);
                        imageLoader.displayImage(
                                bean.photos.get(1).small_url,
                                ivTopicContentSmallTwo, optionsPhoto);
                        imageLoader.displayImage(
                                bean.photos.get(2).small_url,
                                ivTopicContentSmallThree, optionsPhoto);
                        // The count label appears only past three photos; five photos show the
                        // first three thumbnails and 共5张.
                        if (bean.photos.size() > 3) {
                            ivTopicContentSmallNumber.setText("共"
                                    + bean.photos.size() + "张");
                            ivTopicContentSmallNumber
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                }


			}
			return convertView;
		}

	}
}
