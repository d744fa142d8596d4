/*
 * Shows one topic (author, text, photos, like/share/review counts) above a paged list of reviews,
 * and lets a logged-in user like, comment, reply, share, report or delete it. onCreate posts the
 * detail request and the first review-page request, and each response comes back to its own
 * Handler, which fills the header view or the review list. Most requests reuse the inherited map:
 * it starts with topic_id and keeps every key added later (content, is_reply, to_user_id, status,
 * uid), so later posts carry those keys too. The review list mixes real rows with marker rows,
 * told apart by topic_id: "-1" for a failed load, "-2" for a local comment and null for a further
 * page. Leaving returns result 21 with the detail, or 22 after a delete.
 */
package dy.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.bean.BaseBean;
import dy.bean.TopicDetailResp;
import dy.bean.TopicDetailReviewItem;
import dy.bean.TopicReviewResp;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.share.OnekeyShare;
import dy.util.Common;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements PlatformActionListener so that the share sheet reports back through onComplete,
 * onError and onCancel.
 */
public class TopicDetailActivity extends BaseActivity implements PlatformActionListener{
	private TextView titleView;
	private ImageView backIcon;
	private ImageView moreIcon;
	private View headView;
		private TextView contentTitleView ;
		private TextView userNameView;
		private TextView postTimeView;
		private TextView contentView;
		private RelativeLayout zanLayout;
		private ImageView zanIcon;
		private TextView zanCountView;
		private RelativeLayout shareLayout;
		private TextView shareCountView;
		private RelativeLayout reviewLayout;
		private TextView reviewCountView;
		private LinearLayout picLayout;
		private LinearLayout reviewContainer;
	private RelativeLayout commentLayout;
	private EditText commentEdit;
	private LinearLayout bottomLayout;
	private ListView reviewListView;
	private TopicDetailActivity.ReviewAdapter reviewAdapter;
	
	/**
	 * The click handlers and goBack dereference detailResp.list, so they rely on the detail
	 * response having arrived.
	 */
	private TopicDetailResp detailResp;
	/**
	 * Last review-page response; ReviewAdapter checks its success code for every row it draws.
	 */
	private TopicReviewResp reviewResp;
	
	/**
	 * Set from the "topicId" extra in init, and sent as topic_id with the detail and review
	 * requests.
	 */
	private String topicId;
	
	/**
	 * True while the comment bar replaces the bottom bar; any touch on the review list ends it.
	 */
	private boolean replyMode = false;
	/**
	 * While true, a tap on the comment box shows the keyboard itself, because the box starts with
	 * TYPE_NULL input.
	 */
	private boolean firstInput = true;
	
	/**
	 * Next review page to request; bindReviews advances it after each page that has a known page
	 * count.
	 */
	private int pageId = 1;
	/**
	 * Holds only the latest page's items.
	 */
	private List<TopicDetailReviewItem> pageReviews;
	/**
	 * The adapter wraps this list directly, so adding or removing through either the list or the
	 * adapter changes both.
	 */
	private List<TopicDetailReviewItem> reviewItems;
	/**
	 * Total review pages, taken once from the first response whose pageInfo.num is nonzero; zero
	 * means the count is not yet known.
	 */
	private int pageCount = 0;
	/**
	 * True unless the last review response succeeded; commentHandler uses it to decide whether to
	 * drop the "-1" failure row.
	 */
	private boolean noMoreReviews = true;
	
	private ImageView userHeadIcon;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Row of this topic in the calling screen, sent back with both result codes 21 and 22.
	 */
	private int currentPosition;
	private String fromSource;
	private Dialog chooseDialog;
	/**
	 * Empty means a top-level review; a row click sets it to that row's author, and the review
	 * button clears it.
	 */
	private String replyToUserId = "";
	
	/**
	 * Size applied to the like and review counts once they are nonempty; a like count that falls
	 * to zero goes back to 16.
	 */
	private float textSize = 18f;
	/**
	 * Width available for photos: the screen width less dip2px(20), set in onCreate before any
	 * photo is sized.
	 */
	private int contentWidth = 100;
	/**
	 * Fills the header from the detail response and keeps the response for later clicks; when
	 * success is not 1, only a toast with the server's error is shown.
	 */
	private Handler detailHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			detailResp = (TopicDetailResp)msg.obj;
			if(detailResp.success == 1){
				imageLoader.displayImage(detailResp.list.logo, userHeadIcon, imageOptions);
				userNameView.setText(detailResp.list.user_name);
				postTimeView.setText(" 发布于 "+detailResp.list.add_time_show+"前");
				
				if(TextUtils.isEmpty(detailResp.list.title)){
					contentTitleView.setVisibility(View.GONE);
				}else{
					contentTitleView.setVisibility(View.VISIBLE);
					contentTitleView.setText(detailResp.list.title);
				}
				contentView.setText(detailResp.list.content);
				zanCountView.setText(detailResp.list.count_good+"");
				
				if(!TextUtils.isEmpty(detailResp.list.count_good)){
					zanCountView.setTextSize(textSize);
				}
				
				// good_for_me 1 is the liked state, which the like button toggles off.
				if(detailResp.list.good_for_me == 1){
					zanIcon.setImageResource(R.drawable.icon_zan_yes);
				}else{
					zanIcon.setImageResource(R.drawable.icon_zan_no);
				}
				shareCountView.setText(detailResp.list.count_share+"");

				reviewCountView.setText(detailResp.list.count_review+"");
				if(!TextUtils.isEmpty(detailResp.list.count_review)){
					reviewCountView.setTextSize(textSize);
				}
				// Each photo gets its own inflated row in picLayout; rows are only added here,
				// never removed.
				if(detailResp.list.photo != null){
					for(int i=0;i<detailResp.list.photo.size();i++){
						View view = getLayoutInflater().inflate(R.layout.topic_detail_photo_item,null);
						final  ImageView imageUrl = (ImageView)view.findViewById(R.id.ivTopicDetailPic);
						imageLoader.displayImage(detailResp.list.photo.get(i).photo, imageUrl, imageOptions, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								// The box is set before and after loading from the first photo's
								// height and weight fields for every image. The long side is 9/16
								// of contentWidth and the short side keeps the ratio. With
								// contentWidth 1000 the long side is 562: a photo 600 high and 800
								// weight gets 562 wide by 421 high, and one 800 high and 600
								// weight gets 421 wide by 562 high.
								android.widget.LinearLayout.LayoutParams  imgLp= null;
									if(detailResp.list.photo.get(0).height>detailResp.list.photo.get(0).weight){
										int widthPx = (int)(contentWidth*9*1.0/16);
										int heightPx = (int)(widthPx * detailResp.list.photo.get(0).weight*1.0 / detailResp.list.photo.get(0).height);
										imgLp = new LinearLayout.LayoutParams(heightPx,widthPx);
									}else{
										int widthPx = (int)(contentWidth*9*1.0/16);
										int heightPx = (int)(widthPx * detailResp.list.photo.get(0).height*1.0 / detailResp.list.photo.get(0).weight);
										imgLp = new LinearLayout.LayoutParams(widthPx,heightPx);
									}
									

								imageUrl.setLayoutParams(imgLp);
								// FIT_XY stretches the bitmap to exactly the box computed above.
								imageUrl.setScaleType(ImageView.ScaleType.FIT_XY);
							}
							
							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
								// Re-applies the same box once a bitmap arrives; on failure or
								// cancel, the box set at loading start stays.
								if (bitmap != null) {
									android.widget.LinearLayout.LayoutParams  imgLp= null;
										if(detailResp.list.photo.get(0).height>detailResp.list.photo.get(0).weight){
											int widthPx = (int)(contentWidth*9*1.0/16);
											int heightPx = (int)(widthPx * detailResp.list.photo.get(0).weight*1.0 / detailResp.list.photo.get(0).height);
											imgLp = new LinearLayout.LayoutParams(heightPx,widthPx);
										}else{
											int widthPx = (int)(contentWidth*9*1.0/16);
											int heightPx = (int)(widthPx * detailResp.list.photo.get(0).height*1.0 / detailResp.list.photo.get(0).weight);
											imgLp = new LinearLayout.LayoutParams(widthPx,heightPx);
										}
									imageUrl.setLayoutParams(imgLp);
									imageUrl.setScaleType(ImageView.ScaleType.FIT_XY);
								}
							}
						});
						picLayout.addView(view);
					}
					
				}
			}else{
				MentionUtil.showToast(TopicDetailActivity.this, detailResp.error);
			}
		};
	};
	
	
	
	
	/**
	 * Routes the review-page response: success 1 goes to bindReviews, and anything else leaves a
	 * single hidden placeholder row.
	 */
	private Handler reviewHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			reviewResp = (TopicReviewResp)msg.obj;
			if(reviewResp.success == 1){
				noMoreReviews = false;
				bindReviews(reviewResp);
			}else{
				noMoreReviews = true;
				// The placeholder has topic_id "-1", which ReviewAdapter hides. A fresh adapter
				// over reviewItems is set with zero divider height, so the list shows only the
				// header.
				TopicDetailReviewItem reviewItem = new TopicDetailReviewItem();
				reviewItem.from_user_name = "";
				reviewItem.topic_id = "-1";
				if(reviewItems == null){
					reviewItems = new ArrayList<TopicDetailReviewItem>();
				}
				reviewItems.add(reviewItem);
				reviewAdapter = new TopicDetailActivity.ReviewAdapter(TopicDetailActivity.this,R.layout.topic_detail_review_list_item,reviewItems);
				reviewListView.setAdapter(reviewAdapter);
				reviewListView.setDividerHeight(0);
			}
		};
	};
	
	/**
	 * Applies the result of a like toggle to the icon, the count and detailResp.list.good_for_me.
	 */
	private Handler zanHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			BaseBean result = (BaseBean)msg.obj;
			// Re-enabled whatever the outcome, because the click disabled it to block a second
			// post while this one was pending.
			zanLayout.setEnabled(true);
			if(result.success == 1){
				// Reads back the status the click put in the shared map: "1" means a like was
				// added, and any other value means one was removed.
				if(map.get("status").equals("1")){
					detailResp.list.good_for_me = 1;
					zanIcon.setImageResource(R.drawable.icon_zan_yes);
					String countStr = zanCountView.getText().toString();
					// An empty count stands for zero likes, so the first like shows "1".
					if(TextUtils.isEmpty(countStr)){
						zanCountView.setText("1");
						zanCountView.setTextSize(textSize);
					}else{
						int zanCount = Integer.parseInt(countStr);
						zanCount++;
						zanCountView.setText(zanCount+"");
						zanCountView.setTextSize(textSize);
					}
					
				}else{
					// 2 is the not-liked value; the click handler only tests for 1, so any value
					// other than 1 counts as not liked.
					detailResp.list.good_for_me = 2;
					zanIcon.setImageResource(R.drawable.icon_zan_no);
					int zanCount = Integer.parseInt(zanCountView.getText().toString());
					zanCount--;
					// A count falling to zero is blanked and set back to size 16 rather than
					// showing "0".
					if(zanCount == 0){
						zanCountView.setText("");
						zanCountView.setTextSize(16f);
					}else{
						zanCountView.setText(zanCount+"");
					}
					
				}
			}else{
				MentionUtil.showToast(TopicDetailActivity.this, result.error);
			}
		};
	};
	
	
	/**
	 * On success, shows the server's data text and closes the options dialog the report was sent
	 * from.
	 */
	private Handler reportHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			BaseBean result = (BaseBean)msg.obj;
			if(result.success == 1){
				MentionUtil.showToast(TopicDetailActivity.this, result.data);
				chooseDialog.dismiss();
			}else{
				MentionUtil.showToast(TopicDetailActivity.this, result.error);
			}
		};
	};
	
	/**
	 * On success, builds a local row from the stored user name and logo and from the text still in
	 * the box, so the content has to be read before the box is cleared below.
	 */
	private Handler commentHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			BaseBean result = (BaseBean)msg.obj;
			if(result.success == 1){
				TopicDetailReviewItem item = new TopicDetailReviewItem();
				item.from_user_name = SharedPreferenceUtil.getInfoString(TopicDetailActivity.this, "user_name");
				item.from_user_logo = SharedPreferenceUtil.getInfoString(TopicDetailActivity.this, "user_logo");
				item.content = commentEdit.getText().toString();
				// "-2" marks a locally added row; ReviewAdapter still shows such rows when the
				// last review response had success 2.
				item.topic_id = "-2";
				if(reviewItems == null){
					reviewItems = new ArrayList<TopicDetailReviewItem>();
				}
				// Inserted at index 0 so that the new comment appears first, right under the
				// header.
				reviewItems.add(0,item);
				reviewListView.setFocusable(false);
				reviewAdapter.notifyDataSetChanged();
				commentEdit.setText("");
				// When the last review load failed, its "-1" placeholder row is removed so that it
				// is not counted below.
				if(noMoreReviews){
					for(int i=0;i<reviewItems.size();i++){
						if(reviewItems.get(i).topic_id.equals("-1")){
							reviewItems.remove(i);
							break;
						}
					}
				}
				// The shown count is reviewItems.size(), so a null-topic_id page marker still in
				// the list is counted too.
				reviewCountView.setText(reviewItems.size()+"");
				// Restores dividers, which the failure path had set to zero.
				reviewListView.setDividerHeight(1);
				KeyBoardUtil.hideKeyBoard(TopicDetailActivity.this);
				MentionUtil.showToast(TopicDetailActivity.this, "评论成功");
			}else{
				MentionUtil.showToast(TopicDetailActivity.this, result.error);
			}
		};
	};
	
	/**
	 * On success, returns result code 22 with the row position and source and closes the screen;
	 * otherwise only a toast is shown.
	 */
	private Handler deleteHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean resp = (BaseBean)msg.obj;
			if(resp.success == 1){
				Intent intent = new Intent();
				intent.putExtra("currentPosition", currentPosition);
				intent.putExtra("from", fromSource);
				setResult(22, intent);
				finish();
			}else{
				MentionUtil.showToast(TopicDetailActivity.this, "删除失败，请稍后重试");
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading, empty-URI and failed images all show default_bg_400; images are cached in
		// memory and on disc.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg_400)
		.showImageForEmptyUri(R.drawable.default_bg_400)
		.showImageOnFail(R.drawable.default_bg_400)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		DisplayMetrics dm = ScreenInfo.getScreenInfo(this);
		contentWidth = dm.widthPixels - Common.dip2px(TopicDetailActivity.this,20);
		
		// Only a launch whose "from" extra is "myPushReceive" initialises the SDK here.
		String fromFlag = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(fromFlag)&&fromFlag.equals("myPushReceive")){
			Common.initSDK(TopicDetailActivity.this);
		}
		// topicId is assigned in init, so init must have run by this point or a null topic_id is
		// posted. The key stays in the shared map for every later request that uses the map.
		map.put("topic_id", topicId);
		CommonController.getInstance().post("http://api.service.example/User/getTopicDetails", map, TopicDetailActivity.this, detailHandler, TopicDetailResp.class);
		// Page 1 of the reviews is requested right after the detail, with its own map.
		loadReviews();
	}


	@Override
	public void loadViewLayout() {
		setContentView(R.layout.topic_detail_activity);
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * Shared by the back key and the back icon.
	 */
	private void goBack(){
		String fromFlag = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(fromFlag)&&fromFlag.equals("myPushReceive")){
			// A push launch hands this activity to ScreenManager and opens MainActivity; no result
			// is set and finish is not called here.
			ScreenManager.getScreenManager().pushActivity(this);
			Intent intent = new Intent(TopicDetailActivity.this, MainActivity.class);
			startActivity(intent);
		}else{
			// If the detail has not loaded, detailResp is null, so the catch runs and the screen
			// closes with no result.
			try{
				Intent intent = new Intent();
				// The position travels inside the detail object, so the caller gets both in one
				// extra under result code 21.
				detailResp.list.currentPosition = currentPosition; 
				intent.putExtra("TopicDetailData", detailResp.list);
				intent.putExtra("from", fromSource);
				setResult(21, intent);
				finish();
			}catch(Exception e){
				finish();
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void init() {
		// The launch extras are read first, because onCreate's requests and both result paths use
		// them.
		topicId = getIntent().getStringExtra("topicId");
		fromSource = getIntent().getStringExtra("from");
		currentPosition = getIntent().getIntExtra("currentPosition",0);
		titleView = (TextView)findViewById(R.id.tvTop);
		titleView.setText("话题");
		backIcon =  (ImageView)findViewById(R.id.ivBack);
		moreIcon =  (ImageView)findViewById(R.id.ivRight);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		moreIcon.setVisibility(View.VISIBLE);
		moreIcon.setImageResource(R.drawable.icon_s_more_white_v);
		moreIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The options dialog requires a login; otherwise the login screen opens.
				if (SharedPreferenceUtil.isLogin(TopicDetailActivity.this)) {
					showChooseDialog();
				} else {
					openActivity(DzCheckCodeLoginActivity.class);
				}
			}
		});
		
		commentEdit = (EditText)findViewById(R.id.betComment);
		// TYPE_NULL keeps the keyboard from opening on focus; the click listener below switches
		// the box to text input.
		commentEdit.setInputType(InputType.TYPE_NULL);
		commentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first tap shows the keyboard explicitly; the review button clears
				// firstInput because it shows the keyboard itself.
				if(firstInput){
					KeyBoardUtil.showKeyBoard(TopicDetailActivity.this);
					firstInput = false;
				}
				commentEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				
			}
		});
		
		View sendButton = findViewById(R.id.tvConfirm);
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending requires a login and nonempty text.
				if (SharedPreferenceUtil.isLogin(TopicDetailActivity.this)) {
					String contentStr = commentEdit.getText().toString();
					if(TextUtils.isEmpty(contentStr)){
						MentionUtil.showToast(TopicDetailActivity.this, "请输入评论内容");
						return;
					}
					map.put("content", contentStr);
					// An empty replyToUserId sends a top-level review addressed to the topic
					// author; otherwise it sends a reply to that user. These keys remain in the
					// shared map afterwards.
					if(TextUtils.isEmpty(replyToUserId)){
						map.put("is_reply", "0");
						map.put("to_user_id", detailResp.list.user_id);
					}else{
						map.put("is_reply", "1");
						map.put("to_user_id", replyToUserId);
					}
					CommonController.getInstance().post("http://api.service.example/User/addTopicReview", map, TopicDetailActivity.this, commentHandler, BaseBean.class);
				} else {
					openActivity(DzCheckCodeLoginActivity.class);
				}
			}
		});
		
		// The header holding the author, text and photos is inflated on its own and added to the
		// list as its header, so it scrolls with the reviews.
		headView = getLayoutInflater().inflate(R.layout.head_topic_detail_activity,null);
		userNameView = (TextView)headView.findViewById(R.id.tvUserName);
		postTimeView = (TextView)headView.findViewById(R.id.tvPostTime);
		contentView = (TextView)headView.findViewById(R.id.tvTopicContent);
		contentTitleView = (TextView)headView.findViewById(R.id.tvTopicContentTitle);
		
		// The like, share and review buttons and counts are looked up in the activity layout, not
		// in the header.
		zanLayout = (RelativeLayout)findViewById(R.id.rlZan);
		shareLayout = (RelativeLayout)findViewById(R.id.rlShare);
		reviewLayout = (RelativeLayout)findViewById(R.id.rlReview);
		zanIcon = (ImageView)findViewById(R.id.ivZan);
		zanCountView = (TextView)findViewById(R.id.tvZan);
		shareCountView = (TextView)findViewById(R.id.tvShare);
		reviewCountView = (TextView)findViewById(R.id.tvReview);
		

		commentLayout = (RelativeLayout)findViewById(R.id.rlComment);
		bottomLayout = (LinearLayout)findViewById(R.id.llBottom);
		picLayout = (LinearLayout)headView.findViewById(R.id.llPic);
		reviewContainer = (LinearLayout)headView.findViewById(R.id.llReview);
		reviewListView = (ListView)findViewById(R.id.lvReview);
		reviewListView.addHeaderView(headView);
		userHeadIcon = (ImageView)headView.findViewById(R.id.ivUserHeadIcon);
		

		

		zanLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.isLogin(TopicDetailActivity.this)) {
					// Sends status 2 to remove the like when good_for_me is 1, or 1 to add one
					// otherwise; zanHandler reads this key back.
					if(detailResp.list.good_for_me == 1){
						map.put("status", "2");
					}else{
						map.put("status", "1");
					}
					// Stays disabled until zanHandler re-enables it, whatever the response.
					zanLayout.setEnabled(false);
					CommonController.getInstance().post("http://api.service.example/User/setGoodStatus", map, TopicDetailActivity.this, zanHandler, BaseBean.class);
				} else {
					openActivity(DzCheckCodeLoginActivity.class);
				}
			}
		});
		
		// Opens the comment bar for a top-level review: it shows the keyboard directly, sets
		// firstInput false so a later tap does not show it again, and clears replyToUserId.
		reviewLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomLayout.setVisibility(View.GONE);
				commentLayout.setVisibility(View.VISIBLE);
				replyMode = true;
				firstInput = false;
				commentEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				commentEdit.requestFocus();
				commentEdit.setHint("添加评论");
				KeyBoardUtil.showKeyBoard(TopicDetailActivity.this);
				replyToUserId = "";
			}
		});
		

		shareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share sheet is filled from the detail's shareList, and this activity is
				// registered as its callback, so a completed share reaches onComplete.
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle(detailResp.list.shareList.title);
				oks.setTitleUrl(detailResp.list.shareList.url);
				oks.setText(detailResp.list.shareList.content);
				oks.setUrl(detailResp.list.shareList.url);
				oks.setComment("推荐");
				oks.setSite(getString(R.string.app_name));
				oks.setSiteUrl(detailResp.list.shareList.url);
				// 启动分享GUI
				oks.show(TopicDetailActivity.this);
				oks.setCallback(TopicDetailActivity.this);
			}
		});
		
		reviewListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the comment bar is open, any touch on the list hides the keyboard and
				// brings the bottom bar back.
				if(replyMode){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
					    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					}
					bottomLayout.setVisibility(View.VISIBLE);
					commentLayout.setVisibility(View.GONE);
					replyMode = false;
				}
				// Returning false leaves the touch to the list, so scrolling and row clicks still
				// work.
				return false;
			}
		});
	}
	
	/**
	 * Uses its own map holding only topic_id and page_id, so the shared map's other keys are not
	 * sent; pageId is also passed to the controller.
	 */
	private void loadReviews() {
		LinkedHashMap<String, String> reviewMap = new LinkedHashMap<String, String>();
		reviewMap.put("topic_id", topicId);
		reviewMap.put("page_id", pageId+"");
		CommonController.getInstance().post("http://api.service.example/User/getTopicReviewList", reviewMap,
				TopicDetailActivity.this,pageId, reviewHandler,
				TopicReviewResp.class);
	}
	
	/**
	 * Appends one page of reviews to reviewItems and, when more pages remain, adds a null-topic_id
	 * marker row at the end.
	 */
	private void bindReviews(TopicReviewResp reviewsResp) {
		if (pageReviews == null) {
			pageReviews = new ArrayList<TopicDetailReviewItem>();
		}
		if (reviewItems == null) {
			reviewItems = new ArrayList<TopicDetailReviewItem>();
		}
		// 获取总数
		if (pageCount == 0 && reviewsResp.pageInfo.num != 0) {
			// Set only while still zero, so later pages never overwrite it.
			pageCount = reviewsResp.pageInfo.pageCount;
		}
		// clear() empties the previous page's list object before pageReviews is pointed at the new
		// page's list; rows already copied into reviewItems are kept.
		pageReviews.clear();
		// 获取当前页
		pageReviews = reviewsResp.list;

		// The adapter is created on the first page only, and later pages reuse it.
		if (reviewAdapter == null) {
			reviewAdapter = new TopicDetailActivity.ReviewAdapter(
					TopicDetailActivity.this, R.layout.topic_detail_review_list_item,
					reviewItems);
			reviewListView.setAdapter(reviewAdapter);
		}
		// With no page count nothing is appended, and pageId does not change.
		if (pageCount != 0) {

			if (pageId != 1) {
				// After page 1, the last row is the marker added by the previous page; it is
				// removed before the new page is appended.
				TopicDetailReviewItem lastItem = reviewAdapter.getItem(reviewAdapter
						.getCount() - 1);
				// 删除列表中的最后一个元素
				reviewAdapter.remove(lastItem);
			}
			reviewItems.addAll(pageReviews);

			// 如果没有达到最后一页，增加一个元素
			if (pageCount > pageId++) {
				// The test compares before incrementing. With 3 pages, loading page 1 checks 3 >
				// 1, adds the marker and sets pageId to 2. Loading page 3 checks 3 > 3, adds no
				// marker and sets pageId to 4.
				TopicDetailReviewItem popularItem = new TopicDetailReviewItem();
				popularItem.topic_id = null;
				reviewItems.add(popularItem);
			}

			reviewAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Draws each review row from reviewItems, which it wraps directly; placeholder and marker rows
	 * stay in the list but are hidden.
	 */
	class ReviewAdapter extends ArrayAdapter<TopicDetailReviewItem> {
		int layoutResId;
		LayoutInflater inflater;

		public ReviewAdapter(Context context, int layoutResourceId,
				List<TopicDetailReviewItem> data) {
			super(context, layoutResourceId, data);
			this.layoutResId = layoutResourceId;
			// The context must be an Activity, because it is cast to one to get its inflater.
			inflater = ((Activity) context).getLayoutInflater();
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TopicDetailReviewItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			TextView userView = ViewHolder.get(convertView, R.id.tvUserName);
			TextView timeView = ViewHolder.get(convertView, R.id.tvTime);
			ImageView headView = ViewHolder.get(convertView,R.id.ivUserHeadIcon);
			// reviewResp is shared state: when the last review response had success 2, every row
			// is blanked except rows added locally after a successful comment.
			if(reviewResp.success == 2 && !"-2".equals(item.topic_id)){
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				return convertView;
			}else{
				// Recycled rows may have been blanked earlier, so the content area is made visible
				// again each time.
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}
			// "-1" marks the placeholder row added when loading reviews fails, and a null topic_id
			// the "more" marker added in bindReviews; both are kept in the list but hidden.
			if(item.topic_id == null || item.topic_id.endsWith("-1")){
				convertView.setVisibility(View.GONE);
			}else{
				// Also restores visibility on a recycled row that was hidden as a marker.
				convertView.setVisibility(View.VISIBLE);
				
				// Names and content are HTML-escaped before being wrapped in font tags, so user
				// text is shown literally, and a null field shows as "null" via String.valueOf. A
				// reply reads "from: @to:content" and a review reads "from: content".
				if(item.is_reply!=null&&item.is_reply.equals("1")){
					userView.setText(Html.fromHtml("<font color=\"#454545\">" + TextUtils.htmlEncode(String.valueOf(item.from_user_name)) + ": </font>"+"<font color=\"#717171\">" +  "@"+TextUtils.htmlEncode(String.valueOf(item.to_user_name))+ ":" +TextUtils.htmlEncode(String.valueOf(item.content))));   
				}else{
					userView.setText(Html.fromHtml("<font color=\"#454545\">" + TextUtils.htmlEncode(String.valueOf(item.from_user_name)) + ": </font>"+"<font color=\"#717171\">" + TextUtils.htmlEncode(String.valueOf(item.content))));   
				}
			}
			
			// Time and avatar are set on every row that reaches this point, hidden marker rows
			// included.
			timeView.setText(item.add_time);
			imageLoader.displayImage(item.from_user_logo, headView, imageOptions);
			// Tapping a row opens the comment bar as a reply to that row's author, whose
			// from_user_id becomes the to_user_id of the next send.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//弹出键盘
					bottomLayout.setVisibility(View.GONE);
					commentLayout.setVisibility(View.VISIBLE);
					replyMode = true;
					commentEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					commentEdit.requestFocus();
					commentEdit.setHint("回复"+item.from_user_name);
					KeyBoardUtil.showKeyBoard(TopicDetailActivity.this);
					replyToUserId = item.from_user_id;
				}
			});
			
			return convertView;
		}
	}
	
	/**************三方分享****************/
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
		// Reports a completed share with the user's uid added to the shared map; the response goes
		// to an empty Handler, so nothing is shown.
		map.put("uid", Common.getUID(TopicDetailActivity.this));
    	CommonController.getInstance().post("http://api.service.example/User/ShareApp", map, TopicDetailActivity.this, 
    			new Handler(), BaseBean.class);
	}

	/**
	 * Share errors are ignored.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	/**
	 * Share cancels are ignored.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
	}
	
	
	
	/**
	 * Builds and shows the bottom options dialog with cancel, report and delete buttons.
	 */
	private void showChooseDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.topic_detail_choose_dialog, null);
		// The delete button is shown only when the author id equals the stored user id.
		String storedUserId = SharedPreferenceUtil.getInfoString(TopicDetailActivity.this, "userId");
		if(!TextUtils.isEmpty(storedUserId) && storedUserId.equals(detailResp.list.user_id)){
			layout.findViewById(R.id.btnDel).setVisibility(View.VISIBLE);
		}
		// The dialog is full width and wraps its height, with y set to the display height; the
		// attributes are applied through onWindowAttributesChanged before show.
		chooseDialog = new Dialog(this,R.style.transparentFrameWindowStyleTopic);
		chooseDialog.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = chooseDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseDialog.cancel();
			}
		});
		// Report posts the shared map, so it carries topic_id plus any keys left there by earlier
		// likes, comments or shares.
		layout.findViewById(R.id.btnReport).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonController.getInstance().post("http://api.service.example/User/topicReport", map, TopicDetailActivity.this, reportHandler, BaseBean.class);
			}
		});
		
		// Delete posts the same shared map; the button is only made visible for the topic's
		// author.
		layout.findViewById(R.id.btnDel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonController.getInstance().post("http://api.service.example/User/delTopic", map, TopicDetailActivity.this, deleteHandler, BaseBean.class);
			}
		});
		chooseDialog.onWindowAttributesChanged(wl);
		chooseDialog.setCanceledOnTouchOutside(true);
		chooseDialog.show();
	}
}
