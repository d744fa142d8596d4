/*
 * Shows an employer the detail page of one published job: a list header with the job's title,
 * urgency gauge, counts, welfare tags and boost buttons, and below it a paged list of recommended
 * job seekers. onResume requests the job detail and a talk/visitor summary. The first successful
 * detail reply starts a location lookup, and that lookup's callback loads the first recommendation
 * page. Further pages load when RecommendAdapter draws a row whose user_id is "-1". Most requests
 * send the inherited map, which this class fills but never clears, so keys such as job_id and type
 * carry over between calls.
 */
package dy.dz;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.MyApplication;
import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.FriendInfo;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.RecommendPersonResp;
import dy.bean.ShareQrResp;
import dy.bean.UserInfoForPositionResp;
import dy.bean.WorkList;
import dy.bean.applyResume.AddweightResp;
import dy.bean.merchantlist.JobDetailResp;
import dy.bean.merchantlist.Share;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.AESUtilNew;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;
import dy.view.MyDialog;
import dy.view.WelfareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PositionDetailsActivity extends BaseActivity implements PlatformActionListener {
	private TextView	titleText;
	private ImageView	backButton;

	private View			headerView;
	private ListView		recommendListView;
	private RecommendAdapter	recommendAdapter;
	/**
	 * Holds only the page most recently received; showRecommendPeople replaces it with each
	 * reply's list before copying its people into recommendItems.
	 */
	private ArrayList<FriendInfo>	responseList;
	/**
	 * Backing list of RecommendAdapter, meaning the rows actually shown, in order. Besides people
	 * it can hold marker rows: user_id "-1" for "load the next page" and an empty user_id for "no
	 * data".
	 */
	private ArrayList<FriendInfo>	recommendItems;
	private RelativeLayout	recommendLayout;

	/**
	 * Scroll position of the resume popup's ScrollView at the previous finger lift; the next lift
	 * compares against it to detect a downward pull.
	 */
	private int				lastScrollY		= 0;
	/**
	 * The popup closes only when the scroll position at a finger lift is below this value, in the
	 * pixels getScrollY returns.
	 */
	private int				scrollThreshold	= -200;
	/**
	 * Next recommendation page to request, starting at 1. It is advanced by the post-increment
	 * comparisons against totalPages, not by loadRecommendPeople.
	 */
	private int				pageIndex = 1;
	/**
	 * Page count taken from the first reply whose page.num is non-zero. While it is 0,
	 * showRecommendPeople appends nothing.
	 */
	private int				totalPages = 0;

	private RelativeLayout	popupMainLayout;
	private TextView			nameText;
	private TextView			ageText;
	private TextView			locationText;
	private TextView			experienceText;
	private TextView			selfIntroText;
	private TextView			infoText;
	private TextView			intentText;
	private TextView			positionText;
	private TextView			otherText;
	private TextView			salaryText;
	private TextView			submitChatText;
	private CircleImageView	resumePhoto;
	
	/**
	 * Receives the rows of three photos built by showResumePhotos inside the resume popup.
	 */
	private LinearLayout	photoContainer;
	private LinearLayout	educationContainer;
	private LinearLayout	workContainer;
	private TextView			selectPhotoHint;
	private TextView			educationHint;
	private TextView			workHint;
	private FriendInfo		selectedFriend;
	
	private View footerView;
	private RelativeLayout footerLayout;
	
	private TextView 							positionNameText;
	private TextView 							positionCountText;
	private TextView 							resumeCountText;
	private TextView 							interviewCountText;
	private TextView 							storeText;
	private TextView 							defaultContactText;
	private TextView							nearPersonCountText;
	private TextView							shareText;
	private TextView							handleText;
	private ImageView							shareIcon;
	private ImageView							handleIcon;
	private RelativeLayout						nearPersonMoreLayout;
	private RelativeLayout						shareLayout;
	private RelativeLayout						handleLayout;
	private RelativeLayout						luckyMoneyLayout;
	private LinearLayout						welfareContainer;
	private RelativeLayout						aboveLayout;
	private DisplayImageOptions 				imageOptions;

	/**
	 * position_id from the latest successful detail reply, passed on to the preview screen.
	 */
	private String positionId;
	private String title;
	/**
	 * Job id from the "jobId" extra. It is sent plain as job_id in most requests and AES-encrypted
	 * for addWeight.
	 */
	private String jobId;
	private String positionTitle;
	/**
	 * Set when the popup's chat button is pressed and read later by chatCheckHandler, so the
	 * handler builds the chat from the values of the last press.
	 */
	private String chatUserId;
	private String chatNickName;
	
	/**
	 * Last detail reply, successful or not. The share and handle buttons do nothing while it is
	 * null, and the share code reads its share block.
	 */
	private JobDetailResp jobDetail;
	
	/**
	 * Screen width in pixels, read once in onCreate. The tag-wrapping methods and the photo grid
	 * divide it up.
	 */
	private int screenWidth;
	
	private PopupWindow	resumePopup;
	private View			popupView;
	private ImageView headBgImage;
	
	private MyDialog locationDialog;
	/**
	 * Makes startLocation run only once per screen, even though every successful detail reply
	 * reaches the check that calls it.
	 */
	private boolean locationStarted = false;

	/**
	 * The ten segments of the urgency gauge. jobDetailHandler colours the first n of them, one
	 * more for every 100 points of weight.
	 */
	private ImageView							jiBar1;
	private ImageView							jiBar2;
	private ImageView							jiBar3;
	private ImageView							jiBar4;
	private ImageView							jiBar5;
	private ImageView							jiBar6;
	private ImageView							jiBar7;
	private ImageView							jiBar8;
	private ImageView							jiBar9;
	private ImageView							jiBar10;
	
	private TextView								jiValueText;
	private TextView							jiContentText;
	
	private DisplayImageOptions avatarOptions;
	
	private CircleImageView						visitorAvatar1;
	private CircleImageView						visitorAvatar2;
	private CircleImageView						visitorAvatar3;
	private CircleImageView						visitorAvatar4;
	
	private CircleImageView						talkAvatar1;
	private CircleImageView						talkAvatar2;
	private CircleImageView						talkAvatar3;
	private CircleImageView						talkAvatar4;
	
	/**
	 * Shown together with recommendLayout when page 1 has people, and hidden with it when the
	 * first reply is empty.
	 */
	private View									recommendHeader;
	
	/**
	 * Number of job seekers already contacted. It comes from the "talk_count" extra and is then
	 * overwritten by the summary reply. A value above 0 changes the subtitle and makes the connect
	 * row open the contacted list instead of the recommendation screen.
	 */
	private int										talkCount = 0;
	/**
	 * Number of recent visitors, from the "guset_count" extra and then the summary reply. A value
	 * above 0 makes the guest row open the visitor list instead of the lucky-money screen.
	 */
	private int										guestCount = 0;
	
	private TextView										talkCountText;
	private TextView										guestCountText;
	
	private MyApplication appInstance;
	private LinearLayout labelContainer;
	
	/**
	 * True until a detail reply with code 1 arrives. While it is true, onResume re-sends both
	 * header requests and jobDetailHandler builds the welfare tags.
	 */
	private boolean firstLoad = true;
	/**
	 * Set when the loading row asks for the next page and cleared when any recommendation reply
	 * arrives. getView can run many times for one row, and this flag keeps that to a single
	 * request.
	 */
	private boolean loadingMore = false;
	/**
	 * The share dialog opened last. The share handlers dismiss or cancel it once a share starts or
	 * the boost is confirmed.
	 */
	private Dialog shareDialog;
	/**
	 * Shared client taken from the application object in startLocation; it is null before that
	 * call.
	 */
	private LocationClient locationClient = null;
	
	/**
	 * Builds two image option sets, prepares the resume popup and shows any counts passed in the
	 * intent. The counts arrive as strings. An empty or missing extra leaves a count at 0, while a
	 * non-integer value makes Integer.valueOf throw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Placeholder avatar while loading, for empty URIs and on failure, cached in memory and on
		// disk, with EXIF orientation applied. Used for the header avatars, popup photos and
		// resume photo.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		
		// Same placeholders without the EXIF handling; used only for the avatars in the
		// recommendation rows.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		
		// The popup is built here, before any reply can arrive, because resumePreviewHandler and
		// chatCheckHandler use its views and dismissResumePopup calls isShowing on it.
		initResumePopup();
		if(!TextUtils.isEmpty(getIntent().getStringExtra("talk_count"))){
			this.talkCount = Integer.valueOf(getIntent().getStringExtra("talk_count"));
		}
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("guset_count"))){
			this.guestCount = Integer.valueOf(getIntent().getStringExtra("guset_count"));
		}
		
		// talkCountText and guestCountText are assigned only in init, so these lines need init to
		// have run already. A count of 0 keeps the layout's own subtitle text and colour.
		if(talkCount > 0){
			talkCountText.setText("截止目前共沟通" + talkCount + "人");
			talkCountText.setTextColor(getResources().getColor(R.color.resume_text));
		}
		
		if(guestCount > 0){
			guestCountText.setText(guestCount + "人最近浏览过你的职位" );
			guestCountText.setTextColor(getResources().getColor(R.color.resume_text));
		}
		
		screenWidth = Utility.getScreenWidth(this);
	}
	
	/**
	 * Re-requests the job detail after a boost succeeds, this time with the progress-dialog
	 * variant; the reply goes to jobDetailHandler like the first load. Putting the plain jobId
	 * back also replaces the encrypted job_id that addWeight left in map. With an empty jobId the
	 * encrypted value stays.
	 */
	private void loadJobDetail() {
		if (!TextUtils.isEmpty(jobId)) {
			map.put("job_id", jobId);
		}
		
		CommonController.getInstance().postCompanyIdWithAk("http://app.recruit.example/jp/app/v1/job/publishJobDetail", map, this, jobDetailHandler, JobDetailResp.class);
	}
	
	/**
	 * Starts the application's shared location client and acts on the first report. With a usable
	 * fix it stores the coordinates, loads recommendations and updates the push registration.
	 * Without one it still loads recommendations and then offers to open settings. Both branches
	 * stop the client, so the repeating scan set below ends after that report.
	 */
	private void startLocation(){
		appInstance = (MyApplication)getApplication();
    	locationClient = appInstance.mLocationClient;
		// High-accuracy mode with gcj02 coordinates. Address lookup is requested so that
		// getAddrStr can be read in the callback.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回 gcj02 坐标
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		
    // The callback is stored on the application object rather than on this activity, which is why
    // a report after finishing clears it again.
    appInstance.setOnGetGpsData(new MyApplication.OnGetGpsData() {
				
				@Override
				public void onGetData(BDLocation bdLocation) {
					// A report that comes after this screen closed only stops the client and
					// drops this callback.
					if(isFinishing()){
						locationClient.stop();
						appInstance.setOnGetGpsData(null);
						return;
					}
					// Double.MIN_VALUE in either coordinate is treated like a null location,
					// meaning no usable fix.
					if(bdLocation != null &&
							bdLocation.getLatitude() != Double.MIN_VALUE &&
							bdLocation.getLongitude() != Double.MIN_VALUE){
						// The fix is kept on the application object and also in shared preferences
						// as text; for example 39.9 is stored as "39.9".
						appInstance.curLat = bdLocation.getLatitude();
						appInstance.curLng = bdLocation.getLongitude();
						if(locationClient != null && 
								locationClient.isStarted()){
							locationClient.stop();
						}
						SharedPreferenceUtil.putInfoString(PositionDetailsActivity.this, "curLat", "" + appInstance.curLat);
						SharedPreferenceUtil.putInfoString(PositionDetailsActivity.this, "curLng", "" + appInstance.curLng);
						Log.i("aab", "app.curLat = " + appInstance.curLat);
						Log.i("aab", "app.curLng = " + appInstance.curLng);
						// The recommendation request carries no coordinates itself. Both branches
						// issue it, so recommendations never wait for a good fix, only for a first
						// report.
						loadRecommendPeople();
						
						// Reports the push registration id, the platform and the new coordinates
						// for the user stored under "dz_uid". The reply goes to a bare Handler and
						// is not read.
						String jpushId = JPushInterface.getRegistrationID(PositionDetailsActivity.this);
						LinkedHashMap<String, String> linkdedHashMap = new LinkedHashMap<>();
						linkdedHashMap.put("push_id", jpushId);
						linkdedHashMap.put("platform", "android");
						linkdedHashMap.put("lat", "" + appInstance.curLat);
						linkdedHashMap.put("lng", "" + appInstance.curLng);
						linkdedHashMap.put("uid", SharedPreferenceUtil.getInfoString(PositionDetailsActivity.this, "dz_uid"));
						CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/updatePushInfo", linkdedHashMap, PositionDetailsActivity.this, new Handler(), BaseBean.class);
						
						// The address is stored only when the report includes one; otherwise the
						// previously stored value remains.
						if(bdLocation.getAddrStr() != null){
							String address = bdLocation.getAddrStr();
							SharedPreferenceUtil.putInfoString(PositionDetailsActivity.this, "address", "" + address);
						}
					}else{
						if(locationClient != null && 
								locationClient.isStarted()){
							locationClient.stop();
						}
						loadRecommendPeople();
						Log.i("aab", "app.curLat = null");
						Log.i("aab", "app.curLng = null");
						// Runs after the client is stopped, so a failed lookup shows the dialog
						// once per startLocation call.
						showLocationDialog();
					}
				}
			});
	}
	
	/**
	 * Asks the user to turn on location. Confirming opens the system Settings main screen through
	 * an explicit component and closes the dialog. Request code 0 is passed, but this class has no
	 * handling for the result.
	 */
	private void showLocationDialog(){
		locationDialog = new MyDialog(PositionDetailsActivity.this, "提示", "您还没有开启定位，确定现在开启吗？", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "/" action given here is replaced by ACTION_VIEW two lines below; only the
				// component decides which screen opens.
				Intent intent = new Intent("/");
				ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.Settings");
				intent.setComponent(cm);
				intent.setAction("android.intent.action.VIEW");
				startActivityForResult(intent, 0);
				locationDialog.dismiss();
			}
		});
		locationDialog.show();
	}
	
	/**
	 * Requests page pageIndex of job seekers for this job and the logged-in user. pageIndex is not
	 * changed here; showRecommendPeople or recommendHandler advance it when the reply arrives. The
	 * page number is also handed to postWithAK together with recommendHandler.
	 */
	private void loadRecommendPeople() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("page_id", "" + pageIndex);
		if (!TextUtils.isEmpty(jobId)) {
			params.put("job_id", jobId);
		}
		params.put("user_id", SharedPreferenceUtil.getInfoString(this, "userId"));
		CommonController.getInstance().postWithAK("http://app.recruit.example/jp/app/v1/company/getUserByJobId", params, this, pageIndex, recommendHandler, RecommendPersonResp.class);
	}
	
	/**
	 * Appends one non-empty page. Trace with pageCount 3: page 1 adds its people and a "-1" row,
	 * and pageIndex becomes 2. Drawing that row requests page 2, whose reply removes the row,
	 * appends, adds a new "-1" row and sets pageIndex to 3. Page 3 removes the row and appends,
	 * but 3 > 3 fails, so no loader row is added; pageIndex still moves to 4.
	 */
	private void showRecommendPeople(RecommendPersonResp recommendPersonResp) {
		if (responseList == null) {
			responseList = new ArrayList<>();
		}
		if (recommendItems == null) {
			recommendItems = new ArrayList<>();
		}
		// totalPages is read only once, from the first reply reporting a page.num other than 0;
		// pageCount in later replies is ignored.
		if (totalPages == 0 && recommendPersonResp.data.page.num != 0) {
			totalPages = recommendPersonResp.data.page.pageCount;
		}
		responseList.clear();
		responseList = (ArrayList<FriendInfo>) recommendPersonResp.data.list;
		// The adapter wraps recommendItems itself. Adding to that list and calling adapter.remove
		// therefore change the same rows, and notifyDataSetChanged redraws them.
		if (recommendAdapter == null) {
			recommendAdapter = new RecommendAdapter(this, R.layout.position_people_info_item, recommendItems);
			recommendListView.setAdapter(recommendAdapter);
		}
		// While totalPages is still 0 nothing is appended and pageIndex does not advance, so the
		// next request asks for the same page.
		if (totalPages != 0) {
			// drop the trailing "loading" row before appending the next page
			if (pageIndex != 1) {
				recommendAdapter.remove(recommendAdapter.getItem(recommendAdapter.getCount() - 1));
			}
			recommendItems.addAll(responseList);
			// Post-increment: the test uses the page just shown, and pageIndex moves on whether or
			// not a loader row is added.
			if (totalPages > pageIndex++) {
				// a user_id of "-1" marks the row that loads the next page
				FriendInfo info = new FriendInfo();
				info.user_id = "-1";
				recommendItems.add(info);
			}
			recommendAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the intent, finds the header and footer views and wires every click handler. The title
	 * comes from the "title" extra when present, otherwise from "PositionTitle", so callers may
	 * pass either name. All header widgets live in headerView, which is a list header, so they
	 * scroll together with the recommendations.
	 */
	@Override
	public void init() {
		jobId = getIntent().getStringExtra("jobId");
		positionTitle = getIntent().getStringExtra(getIntent().hasExtra("title") ? "title" : "PositionTitle");
		title = positionTitle;
		titleText = (TextView) findViewById(R.id.tvTop);
		
		if (!TextUtils.isEmpty(positionTitle)) {
			this.titleText.setText(positionTitle);
		}
		
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the "from" extra is "login", back starts DzMainActivity before finishing,
				// so the user lands on the main screen rather than on whatever lay below.
				if (!TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
					finish();
				} else {
					Intent intent = new Intent(PositionDetailsActivity.this, DzMainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		// Header and footer are added here, before any adapter exists; the adapter is set only
		// when the first recommendation reply arrives.
		this.recommendListView = (ListView) findViewById(R.id.lv_recommend);
		this.headerView = getLayoutInflater().inflate(R.layout.position_details_activity, null);
		this.footerView = getLayoutInflater().inflate(R.layout.recruit_fragment_new_foot, null);
		this.recommendListView.addHeaderView(headerView);
		this.recommendListView.addFooterView(footerView);
		
		this.footerLayout = (RelativeLayout)footerView.findViewById(R.id.rl_foot);
		
		welfareContainer = (LinearLayout)headerView.findViewById(R.id.ll_welfare);
		positionNameText = (TextView) this.headerView.findViewById(R.id.tvPositionName);
		positionCountText = (TextView) this.headerView.findViewById(R.id.tvPositionCount);
		resumeCountText = (TextView) this.headerView.findViewById(R.id.tvResumeCount);
		interviewCountText = (TextView) this.headerView.findViewById(R.id.tvInterviewCount);
		storeText = (TextView) this.headerView.findViewById(R.id.tvStoreContent);
		nearPersonCountText = (TextView) this.headerView.findViewById(R.id.tvNearPersonCount);
		nearPersonMoreLayout = (RelativeLayout) this.headerView.findViewById(R.id.rlNearPersonMore);
		aboveLayout = (RelativeLayout)findViewById(R.id.aboveLayout);
		defaultContactText = (TextView) this.headerView.findViewById(R.id.tvDefaultContact);
		jiValueText = (TextView)headerView.findViewById(R.id.tvJiValue);
		jiContentText = (TextView)headerView.findViewById(R.id.tvJIContent);
		
		shareText = (TextView)headerView.findViewById(R.id.tv_share);
		handleText = (TextView)headerView.findViewById(R.id.tv_handle);
		shareIcon = (ImageView)headerView.findViewById(R.id.iv_share);
		handleIcon = (ImageView)headerView.findViewById(R.id.iv_handle);
		
		
		shareLayout = (RelativeLayout)headerView.findViewById(R.id.rl_Share);
		handleLayout = (RelativeLayout)headerView.findViewById(R.id.rl_Handle);
		luckyMoneyLayout = (RelativeLayout)headerView.findViewById(R.id.rl_Luckymoney);
		
		jiBar1 = (ImageView)headerView.findViewById(R.id.ivJi_01);
		jiBar2 = (ImageView)headerView.findViewById(R.id.ivJi_02);
		jiBar3 = (ImageView)headerView.findViewById(R.id.ivJi_03);
		jiBar4 = (ImageView)headerView.findViewById(R.id.ivJi_04);
		jiBar5 = (ImageView)headerView.findViewById(R.id.ivJi_05);
		jiBar6 = (ImageView)headerView.findViewById(R.id.ivJi_06);
		jiBar7 = (ImageView)headerView.findViewById(R.id.ivJi_07);
		jiBar8 = (ImageView)headerView.findViewById(R.id.ivJi_08);
		jiBar9 = (ImageView)headerView.findViewById(R.id.ivJi_09);
		jiBar10 = (ImageView)headerView.findViewById(R.id.ivJi_10);
		
		visitorAvatar1 = (CircleImageView)headerView.findViewById(R.id.ivInterview1);
		visitorAvatar2 = (CircleImageView)headerView.findViewById(R.id.ivInterview2);
		visitorAvatar3 = (CircleImageView)headerView.findViewById(R.id.ivInterview3);
		visitorAvatar4 = (CircleImageView)headerView.findViewById(R.id.ivInterview4);
		
		talkAvatar1 = (CircleImageView)headerView.findViewById(R.id.ivCandidate1);
		talkAvatar2 = (CircleImageView)headerView.findViewById(R.id.ivCandidate2);
		talkAvatar3 = (CircleImageView)headerView.findViewById(R.id.ivCandidate3);
		talkAvatar4 = (CircleImageView)headerView.findViewById(R.id.ivCandidate4);
		
		recommendLayout = (RelativeLayout)headerView.findViewById(R.id.rlRecommend);
		recommendHeader = headerView.findViewById(R.id.view_recommend_head);
		
		talkCountText = (TextView)headerView.findViewById(R.id.tvConnectSubtitle);
		guestCountText = (TextView)headerView.findViewById(R.id.tvGuestSubtitle);
		
		// Share boost. If today's share boost is used (is_canWeight_t2 is 1), only a toast
		// appears. Otherwise type "2" is put into map and the share dialog opens. The boost itself
		// is posted from onComplete once a platform reports success, and it still carries this
		// type.
		shareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(jobDetail == null){
					return;
				}
				if(jobDetail.data.jobDetail.is_canWeight_t2 == 1){
					MentionUtil.showToast(PositionDetailsActivity.this, "今日已加急");
				}else{
					map.put("type", "2");
					showShareDialog(jobDetail.data.share);
				}

			}
		});
		// Direct boost. Unless is_canWeight_t1 says it is used today, type "1" and the
		// AES-encrypted job id go straight to addWeight. If encryption throws, the stack trace is
		// printed and the request goes out with whatever job_id map already held.
		handleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(jobDetail == null){
					return;
				}
				if(jobDetail.data.jobDetail.is_canWeight_t1 == 1){
					MentionUtil.showToast(PositionDetailsActivity.this, "今日已加急");
				}else{
					map.put("type", "1");
					try {
						map.put("job_id", AESUtilNew.encrypt(jobId));
					} catch (Exception e) {
						e.printStackTrace();
					}
					CommonController.getInstance().postCompanyIdWithAk("http://app.recruit.example/jp/app/v1/job/addWeight", map, PositionDetailsActivity.this, addWeightHandler, AddweightResp.class);
				}
				
			}
		});
		// Opens the lucky-money screen for this job with a starting count of 1. The guest row
		// below opens the same screen when there are no visitors.
		luckyMoneyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PositionDetailsActivity.this, SelectLuckyMoneyNumberActivity.class);
				intent.putExtra("title", positionTitle);
				intent.putExtra("jobId", jobId);
				intent.putExtra("count", 1);
				startActivity(intent);
			}
		});
		
		// The preview screen receives the id from the intent, the position_id from the detail
		// reply and the title.
		headerView.findViewById(R.id.btnPreview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PositionDetailsActivity.this, RecruitPreviewActivity.class);
				intent.putExtra("jobId", jobId);
				intent.putExtra("positionid", positionId);
				intent.putExtra("PositionTitle", title);
				startActivity(intent);
			}
		});
		
		// This row and the next open the same interview screen; they differ only in
		// select_interview_position, 0 here and 1 below.
		headerView.findViewById(R.id.rl_resume).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PositionDetailsActivity.this, InterviewActivityV2.class);
				intent.putExtra("select_interview_position", 0);
				startActivity(intent);
			}
		});
		
		headerView.findViewById(R.id.rl_focus).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PositionDetailsActivity.this, InterviewActivityV2.class);
				intent.putExtra("select_interview_position", 1);
				startActivity(intent);
			}
		});
		
		headerView.findViewById(R.id.rl_store).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-in users see the stores linked to this job, and anyone else is sent to
				// code login instead.
				if(SharedPreferenceUtil.isLogin(PositionDetailsActivity.this)){
					Intent intent = new Intent(PositionDetailsActivity.this, RelevanceStoreActivity.class);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				}else{
					Intent intent = new Intent(PositionDetailsActivity.this, DzCheckCodeLoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// Passes the position_id of the loaded detail reply to the nearby-people list.
		nearPersonMoreLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PositionDetailsActivity.this, NearPeopleListActivity.class);
				intent.putExtra("positionid", jobDetail.data.jobDetail.position_id);
				startActivity(intent);
			}
		});
		
		// With talkCount above 0 this opens the list of contacted people; at 0 it opens the
		// recommendation screen for the job instead.
		headerView.findViewById(R.id.rlConnect).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(talkCount > 0){
					Intent intent = new Intent(PositionDetailsActivity.this, DzConnectActivity.class);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(PositionDetailsActivity.this, DzRecommendActivity.class);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				}
			}
		});
		
		headerView.findViewById(R.id.rlGuest).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(guestCount > 0){
					Intent intent = new Intent(PositionDetailsActivity.this, DzVisitantActivity.class);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				}else{
					Intent intent = new Intent(PositionDetailsActivity.this, SelectLuckyMoneyNumberActivity.class);
					intent.putExtra("title", positionTitle);
					intent.putExtra("jobId", jobId);
					intent.putExtra("count", 1);
					startActivity(intent);
				}
			}
		});

	}
	
	/**
	 * Each resume while firstLoad is true sends the detail request, without a progress dialog, and
	 * the talk/visitor summary request. firstLoad stays true until a detail reply succeeds, so
	 * after that a return to this screen sends nothing; only a boost reloads the detail.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(firstLoad){
			if (!TextUtils.isEmpty(jobId)) {
				map.put("job_id", jobId);
			}

			CommonController.getInstance().postWithAKNoDialog("http://app.recruit.example/jp/app/v1/job/publishJobDetail", map, this, jobDetailHandler, JobDetailResp.class);
			
			// The summary request gets its own map holding only job_id, unlike the detail request,
			// which sends the shared map with everything left in it.
			LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
			if (!TextUtils.isEmpty(jobId)) {
				linkedHashMap.put("job_id", jobId);
			}
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getJobMsgByUser", linkedHashMap, this, visitorInfoHandler, UserInfoForPositionResp.class);
		}
	}

	/**
	 * Fills the resume popup when a preview reply has success 1; every other reply is ignored.
	 */
	private Handler resumePreviewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyResumePreviewInfoResp previewResumeInfoResp = (MyResumePreviewInfoResp) msg.obj;
			if (previewResumeInfoResp.success == 1) {
				showResumePreview(previewResumeInfoResp);
			}
		}
	};

	/**
	 * Applies the talk/visitor summary. Non-empty counts replace the intent values, subtitles
	 * change only for counts above 0, and each list shows up to four avatars; a talk_list of 6
	 * shows entries 0 to 3. An empty or missing list leaves its avatars as the layout set them.
	 */
	private Handler visitorInfoHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			UserInfoForPositionResp response = (UserInfoForPositionResp) msg.obj;

			// A reply whose success is not 1 changes nothing, and the counts from the intent stay
			// in effect.
			if (response.success == 1) {
				
			 if (!TextUtils.isEmpty(response.list.talk_count)) {
				 talkCount = Integer.valueOf(response.list.talk_count);
				}
				
			 if (!TextUtils.isEmpty(response.list.guest_count)) {
				 guestCount = Integer.valueOf(response.list.guest_count);
				}
			 
			 if (talkCount > 0) {
				 talkCountText.setText("截止目前共沟通" + talkCount + "人");
				 talkCountText.setTextColor(getResources().getColor(R.color.resume_text));
			 	}
			
				if (guestCount > 0) {
					guestCountText.setText( guestCount + "人最近浏览过你的职位");
					guestCountText.setTextColor(getResources().getColor(R.color.resume_text));
			 	}
			 	
				if (response.list.talk_list != null && response.list.talk_list.size() > 0) {
					if (response.list.talk_list.size() == 1) {
						talkAvatar1.setVisibility(View.VISIBLE);
						talkAvatar2.setVisibility(View.GONE);
						talkAvatar3.setVisibility(View.GONE);
						talkAvatar4.setVisibility(View.GONE);
						imageLoader.displayImage(response.list.talk_list.get(0).logo, talkAvatar1, avatarOptions);
					} else if (response.list.talk_list.size() == 2) {
						talkAvatar1.setVisibility(View.VISIBLE);
						talkAvatar2.setVisibility(View.VISIBLE);
						talkAvatar3.setVisibility(View.GONE);
						talkAvatar4.setVisibility(View.GONE);
						imageLoader.displayImage(response.list.talk_list.get(0).logo, talkAvatar1, avatarOptions);
						imageLoader.displayImage(response.list.talk_list.get(1).logo, talkAvatar2, avatarOptions);
					} else if (response.list.talk_list.size() == 3) {
						talkAvatar1.setVisibility(View.VISIBLE);
						talkAvatar2.setVisibility(View.VISIBLE);
						talkAvatar3.setVisibility(View.VISIBLE);
						talkAvatar4.setVisibility(View.GONE);
						imageLoader.displayImage(response.list.talk_list.get(0).logo, talkAvatar1, avatarOptions);
						imageLoader.displayImage(response.list.talk_list.get(1).logo, talkAvatar2, avatarOptions);
						imageLoader.displayImage(response.list.talk_list.get(2).logo, talkAvatar3, avatarOptions);
					} else{
						talkAvatar1.setVisibility(View.VISIBLE);
						talkAvatar2.setVisibility(View.VISIBLE);
						talkAvatar3.setVisibility(View.VISIBLE);
						talkAvatar4.setVisibility(View.VISIBLE);
						imageLoader.displayImage(response.list.talk_list.get(0).logo, talkAvatar1, avatarOptions);
						imageLoader.displayImage(response.list.talk_list.get(1).logo, talkAvatar2, avatarOptions);
						imageLoader.displayImage(response.list.talk_list.get(2).logo, talkAvatar3, avatarOptions);
						imageLoader.displayImage(response.list.talk_list.get(3).logo, talkAvatar4, avatarOptions);
					}
				}
				
				if (response.list.visitor_list != null && response.list.visitor_list.size() > 0){
					if (response.list.visitor_list.size() == 1) {
						visitorAvatar1.setVisibility(View.VISIBLE);
						visitorAvatar2.setVisibility(View.GONE);
						visitorAvatar3.setVisibility(View.GONE);
						visitorAvatar4.setVisibility(View.GONE);
						imageLoader.displayImage(response.list.visitor_list.get(0).logo, visitorAvatar1, avatarOptions);
					} else if (response.list.visitor_list.size() == 2) {
						visitorAvatar1.setVisibility(View.VISIBLE);
						visitorAvatar2.setVisibility(View.VISIBLE);
						visitorAvatar3.setVisibility(View.GONE);
						visitorAvatar4.setVisibility(View.GONE);
						imageLoader.displayImage(response.list.visitor_list.get(0).logo, visitorAvatar1, avatarOptions);
						imageLoader.displayImage(response.list.visitor_list.get(1).logo, visitorAvatar2, avatarOptions);
					} else if (response.list.visitor_list.size() == 3) {
						visitorAvatar1.setVisibility(View.VISIBLE);
						visitorAvatar2.setVisibility(View.VISIBLE);
						visitorAvatar3.setVisibility(View.VISIBLE);
						visitorAvatar4.setVisibility(View.GONE);
						imageLoader.displayImage(response.list.visitor_list.get(0).logo, visitorAvatar1, avatarOptions);
						imageLoader.displayImage(response.list.visitor_list.get(1).logo, visitorAvatar2, avatarOptions);
						imageLoader.displayImage(response.list.visitor_list.get(2).logo, visitorAvatar3, avatarOptions);
					} else{
						visitorAvatar1.setVisibility(View.VISIBLE);
						visitorAvatar2.setVisibility(View.VISIBLE);
						visitorAvatar3.setVisibility(View.VISIBLE);
						visitorAvatar4.setVisibility(View.VISIBLE);
						imageLoader.displayImage(response.list.visitor_list.get(0).logo, visitorAvatar1, avatarOptions);
						imageLoader.displayImage(response.list.visitor_list.get(1).logo, visitorAvatar2, avatarOptions);
						imageLoader.displayImage(response.list.visitor_list.get(2).logo, visitorAvatar3, avatarOptions);
						imageLoader.displayImage(response.list.visitor_list.get(3).logo, visitorAvatar4, avatarOptions);
					}
				}
					
			}

		};
	};
	
	/**
	 * Reply to the addWeight posted after a successful share. With code 1 and data it confirms,
	 * cancels the share dialog and reloads the detail, which switches the share button to its used
	 * state. Otherwise it shows the server's msg and leaves the dialog as it is.
	 */
	private Handler afterShareWeightHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			AddweightResp addweightResp = (AddweightResp)msg.obj;
			if(addweightResp.code == 1 && addweightResp.data != null){
				MentionUtil.showToast(PositionDetailsActivity.this, "加急成功");
				shareDialog.cancel();
				loadJobDetail();
			}else{
				MentionUtil.showToast(PositionDetailsActivity.this, addweightResp.msg);
			}
		};
	};
	
	/**
	 * Reply to the QR request from the first share option; it always shares to WeChat Moments. It
	 * sends an image when the reply has an img_url, and a web page link with the job's share image
	 * otherwise. Title, text and url come from jobDetail.data.share in both branches. Without the
	 * WeChat client a toast appears and the dialog stays open.
	 */
	private Handler shareQrHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ShareQrResp shareQrResp = (ShareQrResp)msg.obj;
			if (shareQrResp.success == 1 && shareQrResp.list != null) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(jobDetail.data.share.title);
				sp.setText(jobDetail.data.share.content);
				sp.setUrl(jobDetail.data.share.url);
				
				// A returned img_url switches the share to an image; the link fields set above
				// stay filled.
				if (!TextUtils.isEmpty(shareQrResp.list.img_url)) {
					sp.setImageUrl(shareQrResp.list.img_url);
					sp.setShareType(Platform.SHARE_IMAGE);
				}else{
					if (!TextUtils.isEmpty(jobDetail.data.share.imgUrl)) {
						sp.setImageUrl(jobDetail.data.share.imgUrl);
					}
					sp.setShareType(Platform.SHARE_WEBPAGE);
				}

				Platform weChat = ShareSDK.getPlatform(PositionDetailsActivity.this, WechatMoments.NAME);
				if(weChat.isClientValid()) {
					weChat.setPlatformActionListener(PositionDetailsActivity.this);
					weChat.share(sp);
					shareDialog.dismiss();
				} else {
					Toast.makeText(PositionDetailsActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
				}
			}else{
					// A failed or empty QR reply falls back to the same web-page share, using the
					// job's own share image when one exists.
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(jobDetail.data.share.title);
					sp.setText(jobDetail.data.share.content);
					sp.setUrl(jobDetail.data.share.url);
					
					if (!TextUtils.isEmpty(jobDetail.data.share.imgUrl)) {
						Log.i("aab","a");
						sp.setImageUrl(jobDetail.data.share.imgUrl);
					}
					sp.setShareType(Platform.SHARE_WEBPAGE);
					Platform weChat = ShareSDK.getPlatform(PositionDetailsActivity.this, WechatMoments.NAME);
					if(weChat.isClientValid()) {
						weChat.setPlatformActionListener(PositionDetailsActivity.this);
						weChat.share(sp);
						shareDialog.dismiss();
					} else {
						Toast.makeText(PositionDetailsActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
					}
			}
		};
	};
	
	/**
	 * Reply to the direct boost. On success it reloads the detail, which switches the handle
	 * button to its used state. On failure it shows the server's message.
	 */
	private Handler addWeightHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			AddweightResp addweightResp = (AddweightResp)msg.obj;
			if(addweightResp.code == 1 && addweightResp.data != null){
				MentionUtil.showToast(PositionDetailsActivity.this, "加急成功");
				loadJobDetail();
			}else{
				MentionUtil.showToast(PositionDetailsActivity.this, addweightResp.msg);
			}
		};
	};
	
	/**
	 * Routes each recommendation reply. A non-empty page shows the section on page 1 and is
	 * appended by showRecommendPeople. An empty page or a failed reply is handled only while
	 * nothing is listed yet: the adapter is created over the empty list, and the section is hidden
	 * when pageIndex is 1. Once rows exist, such replies leave them untouched.
	 */
	private Handler recommendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared first, whatever the reply, so a loader row drawn later can request again.
			loadingMore = false;
			RecommendPersonResp recommendPersonResp = (RecommendPersonResp) msg.obj;
			if (recommendPersonResp.code == 1) {
				if (recommendPersonResp.data.list != null && recommendPersonResp.data.list.size() > 0) {
					if (pageIndex == 1) {
						recommendLayout.setVisibility(View.VISIBLE);
						recommendHeader.setVisibility(View.VISIBLE);
					}
					showRecommendPeople(recommendPersonResp);
				} else if (recommendItems == null || recommendItems.isEmpty()) {
					if (recommendItems == null) {
						recommendItems = new ArrayList<>();
					}
					// The post-increment advances pageIndex even when the comparison fails, and
					// the pageIndex == 1 check below sees the advanced value.
					if (totalPages > pageIndex++) {
						// an empty user_id marks the "no data" row
						FriendInfo info = new FriendInfo();
						info.user_id = null;
						recommendItems.add(info);
					}
					if (recommendAdapter == null) {
						recommendAdapter = new RecommendAdapter(PositionDetailsActivity.this, R.layout.position_people_info_item, recommendItems);
						recommendListView.setAdapter(recommendAdapter);
					}
					if (pageIndex == 1) {
						recommendLayout.setVisibility(View.GONE);
						recommendHeader.setVisibility(View.GONE);
					}
				}
			} else if (recommendItems == null || recommendItems.isEmpty()) {
				// Same handling for a reply whose code is not 1, applied only while no rows are
				// listed.
				if (recommendItems == null) {
					recommendItems = new ArrayList<>();
				}
				if (totalPages > pageIndex++) {
					FriendInfo info = new FriendInfo();
					info.user_id = null;
					recommendItems.add(info);
				}
				if (recommendAdapter == null) {
					recommendAdapter = new RecommendAdapter(PositionDetailsActivity.this, R.layout.position_people_info_item, recommendItems);
					recommendListView.setAdapter(recommendAdapter);
				}
				if (pageIndex == 1) {
					recommendLayout.setVisibility(View.GONE);
					recommendHeader.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Applies a detail reply. Every reply replaces jobDetail, but only code 1 updates the header:
	 * nearby count, boost buttons, title, urgency gauge, statistics and, on the first success, the
	 * welfare tags. The first success also starts location, which in turn loads recommendations.
	 * It also clears firstLoad so onResume stops re-requesting.
	 */
	private Handler jobDetailHandler = new Handler() {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void handleMessage(android.os.Message msg) {
			jobDetail = (JobDetailResp)msg.obj;
			
			if (jobDetail.code == 1) {
				// nearPersonHead is a numeric string. The more-link is hidden whether or not the
				// count is above 0; only the count text differs.
				if(!TextUtils.isEmpty(jobDetail.data.jobDetail.nearPersonHead) &&
						Integer.parseInt(jobDetail.data.jobDetail.nearPersonHead) > 0){
					nearPersonCountText.setText(jobDetail.data.jobDetail.nearPersonHead + "个");
					nearPersonMoreLayout.setVisibility(View.GONE);
				} else {
					nearPersonMoreLayout.setVisibility(View.GONE);
				}
				if(jobDetail.data.jobDetail != null){
					positionId = jobDetail.data.jobDetail.position_id;
					
					// Every successful reply reaches this check, including reloads after a boost,
					// and the flag keeps location to one start.
					if(!locationStarted) {
						locationStarted = true;
						startLocation();
					}
					
					// A value of 1 in is_canWeight_t2 or is_canWeight_t1 means that boost was
					// already used today. Text and icon switch to the used state here, and the
					// click handlers test the same fields.
					if(jobDetail.data.jobDetail.is_canWeight_t2 == 1){
						shareText.setText("今日已加急");
						shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_urgent_share_no));
					}
					if(jobDetail.data.jobDetail.is_canWeight_t1 == 1){
						handleText.setText("今日已加急");
						handleIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_urgent_handle_no));
					}
					positionNameText.setText(jobDetail.data.jobDetail.title);
					positionCountText.setText(jobDetail.data.jobDetail.subtitle);
					// The plain number is set first and then replaced by the styled text built
					// below.
					jiValueText.setText(String.valueOf(jobDetail.data.jobDetail.weight));
					
					// Styles everything after "度". For weight 350 the text is "紧急度 350": indexOf
					// gives 2, so the spans run from 3 to 7, covering the space and the digits.
					// That part gets the highlight colour, bold type and 25 dip size.
					SpannableString msp = new SpannableString("紧急度 " + jobDetail.data.jobDetail.weight);
					msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dz_publishrecruit_text_color)), msp.toString().indexOf("度")+1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp.setSpan(new StyleSpan(Typeface.BOLD), msp.toString().indexOf("度")+1, msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					msp.setSpan(new AbsoluteSizeSpan(25,true), msp.toString().indexOf("度")+1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					jiValueText.setText(msp);
					
					jiContentText.setText(jobDetail.data.jobDetail.weightTitle);
					
					// Each 100 points lights one more segment. 100 or less, including 0 and
					// negative values, lights bar 1; 101 to 200 lights bars 1 and 2; 901 or more
					// lights all ten. Weight 350 falls in 301 to 400, so bars 1 to 4 take their
					// own colours and bars 5 to 10 the default colour.
					if (jobDetail.data.jobDetail.weight <= 100) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 101 && jobDetail.data.jobDetail.weight <= 200) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 201 && jobDetail.data.jobDetail.weight <= 300) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 301 && jobDetail.data.jobDetail.weight <= 400) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_4));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 401 && jobDetail.data.jobDetail.weight <= 500) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_4));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_5));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 501 && jobDetail.data.jobDetail.weight <= 600) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_4));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_5));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_6));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 601 && jobDetail.data.jobDetail.weight <= 700) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_4));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_5));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_6));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_7));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 701 && jobDetail.data.jobDetail.weight <= 800) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_4));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_5));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_6));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_7));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_8));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 801 && jobDetail.data.jobDetail.weight <= 900) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_4));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_5));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_6));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_7));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_8));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_9));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_default_color));
					} else if (jobDetail.data.jobDetail.weight >= 901) {
						jiBar1.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_1));
						jiBar2.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_2));
						jiBar3.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_3));
						jiBar4.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_4));
						jiBar5.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_5));
						jiBar6.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_6));
						jiBar7.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_7));
						jiBar8.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_8));
						jiBar9.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_9));
						jiBar10.setBackgroundColor(getResources().getColor(R.color.dz_Ji_background_color_10));
					}
				}
				
				// A resume or interview count of "0" is shown as "-" in the hint colour. The
				// merchant field is instead compared with "-" itself and shown as-is otherwise.
				if(jobDetail.data.statistics != null){
					if("0".equals(jobDetail.data.statistics.resume)){
						resumeCountText.setText("-");
						resumeCountText.setTextColor(getResources().getColor(R.color.dz_publishrecruit_text_content_hint_color));
					}else{
						resumeCountText.setText(jobDetail.data.statistics.resume);
					}
					
					if("0".equals(jobDetail.data.statistics.interview)){
						interviewCountText.setText("-");
						interviewCountText.setTextColor(getResources().getColor(R.color.dz_publishrecruit_text_content_hint_color));
					}else{
						interviewCountText.setText(jobDetail.data.statistics.interview);
					}
					
					if("-".equals(jobDetail.data.statistics.merchant)){
						storeText.setText("-");
						storeText.setTextColor(getResources().getColor(R.color.dz_publishrecruit_text_content_hint_color));
					}else{
						storeText.setText(jobDetail.data.statistics.merchant);
					}
				}
				
				// Tags are built only on the first successful reply, so reloads after a boost
				// leave them as they are.
				if (firstLoad) {
					if (!TextUtils.isEmpty(jobDetail.data.jobDetail.welfare_tags)) {
						defaultContactText.setVisibility(View.GONE);
						String welfareStr = jobDetail.data.jobDetail.welfare_tags;
						// Both ASCII and full-width commas separate tags: "a,b，c" becomes a, b and
						// c. String.split drops trailing empty parts, so a final comma adds no
						// empty tag.
						String newWelfareStr = welfareStr.replaceAll(",", "，");
						String[] welfareArray = newWelfareStr.split("，");
						if(welfareArray != null && welfareArray.length > 0){
							addWelfareTags(welfareArray);
						}
					}else{
						defaultContactText.setVisibility(View.VISIBLE);
					}
				}
				
				// Cleared only after a code 1 reply; failed replies leave firstLoad true, so the
				// next onResume asks again.
				firstLoad = false;
			} 
		};
	};
	
	/**
	 * Adds nothing to the base teardown. The location callback is removed only from inside itself,
	 * when a report arrives while the activity is finishing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Supplies the layout holding the ListView that init fills with header, footer and rows.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.position_detail_listview_activity);
	}
	
	/**
	 * Builds a new bottom share dialog on each call with four targets: WeChat Moments through a
	 * QR-code request, WeChat friends, QZone and QQ. The last three share the given data directly.
	 * Every path that starts a share registers this activity as listener, so a success reaches
	 * onComplete, which posts the boost.
	 */
	private void showShareDialog(Share share) {
		View view = getLayoutInflater().inflate(R.layout.share_choose_dialog, null);
		// Each call replaces the field, so handlers that dismiss or cancel act on the dialog
		// opened last.
		this.shareDialog = new Dialog(this, R.style.transparentFrameWindowStyleSharePhoto);
		shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = shareDialog.getWindow();

		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y is set to the full display height and width to MATCH_PARENT. These attributes take
		// effect through onWindowAttributesChanged just before show.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		// 设置显示位置
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		view.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the plain job id for the QR request. onComplete later overwrites job_id
				// with the encrypted form for addWeight.
				map.put("job_id", jobId);
				CommonController.getInstance().post("http://api.recruit.example/Mp/getShareQRcode", map, PositionDetailsActivity.this, shareQrHandler, ShareQrResp.class);
			}
		});

		view.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(share.title);
				sp.setText(share.content);
				sp.setUrl(share.url);
				
				if (!TextUtils.isEmpty(share.imgUrl)) {
					Log.i("aab","a");
					sp.setImageUrl(share.imgUrl);
				}
				sp.setShareType(Platform.SHARE_WEBPAGE);
				// Wechat.NAME is the chat platform, unlike the Moments platform used by the QR
				// path; the image is attached only when imgUrl is non-empty.
				Platform weChat = ShareSDK.getPlatform(PositionDetailsActivity.this, Wechat.NAME);
				if(weChat.isClientValid()) {
					weChat.setPlatformActionListener(PositionDetailsActivity.this);
					weChat.share(sp);
					shareDialog.dismiss();
				} else {
					Toast.makeText(PositionDetailsActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The QZone share also sets titleUrl and a comment, and passes imgUrl even when it is
		// empty.
		view.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(share.title);
				sp.setText(share.content);
				sp.setUrl(share.url);
				sp.setTitleUrl(share.url);
				sp.setComment("推荐");
				sp.setImageUrl(share.imgUrl);
				Platform qq = ShareSDK.getPlatform(PositionDetailsActivity.this, QZone.NAME);
				if(qq.isClientValid()) {
					qq.setPlatformActionListener(PositionDetailsActivity.this);
					qq.share(sp);
					shareDialog.dismiss();
				} else {
					Toast.makeText(PositionDetailsActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Sends the same fields as the QZone option, to the QQ platform.
		view.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setComment("推荐");
				sp.setTitle(share.title);
				sp.setText(share.content);
				sp.setUrl(share.url); 
				sp.setTitleUrl(share.url);// 网友点击链接后的跳转地址
				sp.setImageUrl(share.imgUrl);
				
				Platform qq = ShareSDK.getPlatform(PositionDetailsActivity.this, QQ.NAME);
				if(qq.isClientValid()) {
					qq.setPlatformActionListener(PositionDetailsActivity.this);
					qq.share(sp);
					shareDialog.dismiss();
				} else {
					Toast.makeText(PositionDetailsActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
				}
			}
		});
		shareDialog.onWindowAttributesChanged(wl);
		// Touching outside closes the dialog without sharing, so no boost follows.
		shareDialog.setCanceledOnTouchOutside(true); 
		shareDialog.show();
	}
	
	/**
	 * A cancelled share does nothing, and no boost is requested.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * Called by ShareSDK after any share path succeeds. It toasts, puts the encrypted job id into
	 * map and posts addWeight. The type key still holds "2" from the share button, so this boost
	 * counts as the share boost. afterShareWeightHandler handles the reply.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Toast.makeText(PositionDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		try {
			map.put("job_id", AESUtilNew.encrypt(jobId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonController.getInstance().postCompanyIdWithAk("http://app.recruit.example/jp/app/v1/job/addWeight", map, PositionDetailsActivity.this, afterShareWeightHandler, AddweightResp.class);
	}

	/**
	 * Share errors are ignored: no message and no boost.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}
	
	/**
	 * Adapter over recommendItems that draws each FriendInfo as a job-seeker row, a loading row or
	 * a no-data row, chosen by user_id. Drawing the loading row is what sends the next page
	 * request.
	 */
	class RecommendAdapter extends ArrayAdapter<FriendInfo>{

		/**
		 * Row layout for new rows. The same layout serves all three row kinds, which differ only
		 * in which child block is visible.
		 */
		int layoutResId;
		
		public RecommendAdapter(Context context, int resource, List<FriendInfo> objects) {
			super(context, resource, objects);
			layoutResId = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FriendInfo info = getItem(position);
			View row = convertView;
			
			// A recycled row is reused as it is, so every field it shows must be set again below.
			if (row == null) {
				row = getLayoutInflater().inflate(layoutResId, parent, false);
			}
			
			TextView tvSubTitle = ViewHolder.get(row, R.id.tvSubTitle);
			TextView tvName = ViewHolder.get(row, R.id.tvName);
			TextView tvTime = ViewHolder.get(row, R.id.tvTime);
			TextView tvSalary = ViewHolder.get(row, R.id.tvSalary);
			TextView tvAddress = ViewHolder.get(row, R.id.tvAddress);
			TextView tvExperience = ViewHolder.get(row, R.id.tvExperience);
			CircleImageView ivUserHeadIcon = ViewHolder.get(row, R.id.ivUserHeadIcon);
			ImageView ivVerify = ViewHolder.get(row, R.id.ivVerify);
			ImageView ivLevel = ViewHolder.get(row, R.id.ivLevel);
			ImageView ivGender = ViewHolder.get(row, R.id.ivGender);
			
			TextView tvOne = ViewHolder.get(row, R.id.tv_label_view_1);
			TextView tvTwo = ViewHolder.get(row, R.id.tv_label_view_2);
			TextView tvThree = ViewHolder.get(row, R.id.tv_label_view_3);

			if(TextUtils.isEmpty(info.user_id)) {
				row.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				row.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				row.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
			} else if(TextUtils.equals(info.user_id, "-1")){
				// The loading row can be drawn repeatedly while it stays on screen. The flag
				// limits that to one request until recommendHandler clears it.
				if(!loadingMore){
					loadingMore = true;
					loadRecommendPeople();
				}
				row.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				row.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				row.findViewById(R.id.rlNoData).setVisibility(View.GONE);
			}else{
				row.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				row.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				row.findViewById(R.id.rlNoData).setVisibility(View.GONE);
			}
			
			imageLoader.displayImage(info.logo, ivUserHeadIcon, imageOptions);
			
			String expected_job_position = info.expected_job_position;
			if (expected_job_position != null) {
				// Comma-separated positions fill up to three labels. "a,b，c，d" splits into four
				// parts and shows a, b and c. A single part hides labels two and three.
				String newExpected_job_position = expected_job_position.replaceAll(",", "，");
				String[] labelArray = newExpected_job_position.split("，");
				if (labelArray.length == 1) {
					tvOne.setText(labelArray[0]);
					tvOne.setVisibility(View.VISIBLE);
					tvTwo.setVisibility(View.GONE);
					tvThree.setVisibility(View.GONE);
				} else if (labelArray.length == 2) {
					tvOne.setText(labelArray[0]);
					tvTwo.setText(labelArray[1]);

					tvOne.setVisibility(View.VISIBLE);
					tvTwo.setVisibility(View.VISIBLE);
					tvThree.setVisibility(View.GONE);
				} else {
					tvOne.setText(labelArray[0]);
					tvTwo.setText(labelArray[1]);
					tvThree.setText(labelArray[2]);
					
					tvOne.setVisibility(View.VISIBLE);
					tvTwo.setVisibility(View.VISIBLE);
					tvThree.setVisibility(View.VISIBLE);
				}
			}
			
			tvSubTitle.setText("期望工作");
			tvName.setText(info.full_name);
			tvTime.setText(info.dist);
			tvSalary.setText("期望￥" + info.expected_treatment);
			tvExperience.setText(info.work_experience_max + "年经验");
			if (!TextUtils.isEmpty(info.expected_job_place)) {
				// Places longer than 8 characters are cut to their first 8 plus "...", so a
				// 10-character place shows 8 characters and the dots. An empty place shows "不限".
				if(info.expected_job_place.length()>8){
					String str = info.expected_job_place.substring(0,8)+"...";
					tvAddress.setText(str);
				}else{
					tvAddress.setText(info.expected_job_place);	
				}
			} else {
				tvAddress.setText("不限");
			}
			
			// Only the exact string "1" in is_vip shows the verification icon.
			if ("1".equals(info.is_vip)) {
				ivVerify.setVisibility(View.VISIBLE);
			}else{
				ivVerify.setVisibility(View.GONE);
			}
			
			// Only "男" selects the male icon; any other value, including empty, shows the female
			// icon.
			if(!TextUtils.isEmpty(info.gender) && TextUtils.equals(info.gender, "男")){
				ivGender.setImageResource(R.drawable.friendinfo_male);
			}else{
				ivGender.setImageResource(R.drawable.friendinfo_female);
			}
			
			// Opens the person's profile. getX and getY give the row's position inside the
			// ListView, passed as px and py along with the avatar URL, name, user id and job id.
			row.setOnClickListener(new OnClickListener() {
				
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onClick(View v) {
					// the "loading" row ("-1") and the "no data" row (empty user_id) open nothing
					if (TextUtils.isEmpty(info.user_id) || TextUtils.equals(info.user_id, "-1")) {
						return;
					}
					float px = v.getX();
					float py = v.getY();
					Intent intent = new Intent(PositionDetailsActivity.this, DzPersonInfoActivity.class);
					intent.putExtra("imgUrl", info.logo);
					intent.putExtra("px", px);
					intent.putExtra("py", py);
					intent.putExtra("name", info.full_name);
					intent.putExtra("userId", info.user_id);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				}
			});

			return row;
		}
	}	
	
	/**
	 * Dismisses only while the popup is showing, so callers need not check first.
	 */
	private void dismissResumePopup() {
		if (resumePopup.isShowing()) {
			resumePopup.dismiss();
		}
	}
	
	/**
	 * Creates the full-screen resume popup once and finds all the views that showResumePreview
	 * fills. It also sets the two ways the popup closes: tapping the head area, or pulling the
	 * scroll view down past scrollThreshold.
	 */
	private void initResumePopup() {
		popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
		// The last argument false makes the popup not focusable.
		resumePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// 0xbb000000 is black at alpha 0xbb, 187 of 255, drawn behind the popup content.
		ColorDrawable cd = new ColorDrawable(0xbb000000);
		resumePopup.setBackgroundDrawable(cd);
		resumePopup.setAnimationStyle(R.style.popwin_anim_style);
		RelativeLayout rlHead = (RelativeLayout)popupView.findViewById(R.id.rlHead);
		
		photoContainer = (LinearLayout)popupView.findViewById(R.id.llRoot);
		selectPhotoHint = (TextView)popupView.findViewById(R.id.tvSelectLifePic);
		educationContainer = (LinearLayout)popupView.findViewById(R.id.llEducationRoot);
		educationHint = (TextView)popupView.findViewById(R.id.tvEducationHint);
		
		workContainer = (LinearLayout)popupView.findViewById(R.id.llWorkExperienceRoot);
		workHint = (TextView)popupView.findViewById(R.id.tvWorkHint);
		
		popupMainLayout = (RelativeLayout)popupView.findViewById(R.id.rlMain);
		nameText = (TextView)popupView.findViewById(R.id.tvName);
		ageText = (TextView)popupView.findViewById(R.id.tvAge);
		locationText = (TextView)popupView.findViewById(R.id.tvLocation);
		experienceText = (TextView)popupView.findViewById(R.id.tvExperience);
		infoText = (TextView)popupView.findViewById(R.id.tvInfo);
		selfIntroText = (TextView)popupView.findViewById(R.id.tv_selfIntroduce);
		intentText = (TextView)popupView.findViewById(R.id.tvIntent);
		positionText = (TextView)popupView.findViewById(R.id.tvPosition);
		otherText = (TextView)popupView.findViewById(R.id.tvOther);
		salaryText = (TextView)popupView.findViewById(R.id.tvSalary);
		submitChatText = (TextView)popupView.findViewById(R.id.tvSubmitChat);
		resumePhoto = (CircleImageView)popupView.findViewById(R.id.ivPhoto);
		headBgImage = (ImageView)popupView.findViewById(R.id.ivHeadBg);
		labelContainer = (LinearLayout)popupView.findViewById(R.id.ll_label);
		
		ScrollView sv = (ScrollView)popupView.findViewById(R.id.sv);
		sv.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Log.i("aab", "lastY = " + lastScrollY);
					Log.i("aab", "v.getScrollY() = " + v.getScrollY());
					// Closes only when, at a finger lift, the scroll position has dropped since
					// the previous lift and is below -200. Returning false lets the ScrollView
					// handle the touch as usual.
					if(v.getScrollY() < lastScrollY && v.getScrollY() < scrollThreshold){
						dismissResumePopup();
					}
					
					// Recorded at every lift, whether the popup closed or not, as the baseline for
					// the next one.
					lastScrollY = v.getScrollY();
					break;
				}
				return false;
			}
		});
		
		rlHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissResumePopup();
			}
		});
		
		headBgImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// intentionally empty: clicks on the header background are consumed
			}
		});
	}
	
	/**
	 * Lays welfare tags out in rows wrapped by measured width and puts them in welfareContainer in
	 * place of its old content. A row may use screenWidth minus 128 dp, starting from a 2 dp
	 * offset. Trace with 696 px available, a 6 px offset and tags of 300, 300 and 200 px: the
	 * first two bring the length to 606 and fit. The third would reach 806, so i steps back, the
	 * row closes, and the outer i++ starts the next row with that tag.
	 */
	private void addWelfareTags(String[] datas) {
		
		LinearLayout tagsRootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
		tagsRootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	
		for (int i = 0; i < datas.length; i++) {
			LinearLayout placeLayout = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.rightMargin = Common.dip2px(this, 1);
			params.leftMargin = Common.dip2px(this, 1);
			params.topMargin = Common.dip2px(this, 0);
			placeLayout.setLayoutParams(params);
			
			int length = Common.dip2px(this, 2);

			// fill one row until the next tag would not fit, then start a new row
			while (length < screenWidth - Common.dip2px(this, 128) && i < datas.length) {
				LinearLayout tagLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_welfare, null);
				WelfareView tagView = (WelfareView)tagLayout.findViewById(R.id.ItemText);
				tagView.setLeftText(datas[i]);
				tagLayout.setTag(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				tagLayout.setLayoutParams(lp);
				tagLayout.requestLayout();
				// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the tag's natural
				// width for the fit test.
				tagLayout.measure(0, 0);
				int width = tagLayout.getMeasuredWidth();
				length += width;   
				if (length + Common.dip2px(this, 1) > screenWidth - Common.dip2px(this, 128)) {
					// A tag that does not fit an empty row is added alone, so an over-wide tag
					// still appears and the outer loop moves past it.
					if (placeLayout.getChildCount() > 0) {
						// Cancels the coming i++ of the for loop, so the tag that did not fit
						// opens the next row.
						i--;
					} else {
						placeLayout.addView(tagLayout);
					}
					break;
				}
				i++;
				placeLayout.addView(tagLayout);
			}
			tagsRootLayout.addView(placeLayout);
		}
		welfareContainer.removeAllViewsInLayout();
		welfareContainer.addView(tagsRootLayout);
	}
	
	/**
	 * Wraps the work-experience titles of a resume into rows the same way addWelfareTags does.
	 * Each row may use screenWidth minus 24 dp, the tags use label-style views, and the result
	 * replaces the content of labelContainer.
	 */
	private void addWorkTags(List<WorkList> datas) {
		
		LinearLayout tagsRootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
		tagsRootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	
		for (int i = 0; i < datas.size(); i++) {
			LinearLayout placeLayout = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.rightMargin = Common.dip2px(this, 1);
			params.leftMargin = Common.dip2px(this, 1);
			params.topMargin = Common.dip2px(this, 0);
			placeLayout.setLayoutParams(params);
			
			int length = Common.dip2px(this, 2);

			while (length < screenWidth - Common.dip2px(this, 24) && i < datas.size()) {
				LinearLayout tagLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
				LabelViewJob tagView = (LabelViewJob)tagLayout.findViewById(R.id.ItemText);
				tagView.setLeftText(datas.get(i).title);
				tagLayout.setTag(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				tagLayout.setLayoutParams(lp);
				tagLayout.requestLayout();
				tagLayout.measure(0, 0);
				int width = tagLayout.getMeasuredWidth();
				length += width;   
				if (length + Common.dip2px(this, 1) > screenWidth - Common.dip2px(this, 24)) {
					i--;
					break;
				}
				i++;
				placeLayout.addView(tagLayout);
			}
			tagsRootLayout.addView(placeLayout);
		}
		labelContainer.removeAllViewsInLayout();
		labelContainer.addView(tagsRootLayout);
	}
	
	/**
	 * Fills the popup from a resume preview: photos or a hint, identity lines, introduction,
	 * expectations, salary, education rows, work tags and work rows. It also wires the chat
	 * button. Education and work rows are removed and rebuilt on every call.
	 */
	private void showResumePreview(MyResumePreviewInfoResp previewResumeInfoResp){
		if(previewResumeInfoResp.list.resumeInfo != null && previewResumeInfoResp.list.resumeInfo.photoList != null){
			photoContainer.setVisibility(View.VISIBLE);
			showResumePhotos(previewResumeInfoResp.list.resumeInfo);
			selectPhotoHint.setVisibility(View.GONE);
		}else{
			selectPhotoHint.setVisibility(View.VISIBLE);
			photoContainer.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(previewResumeInfoResp.list.resumeInfo.logo_1, resumePhoto, avatarOptions);
		nameText.setText(previewResumeInfoResp.list.resumeInfo.full_name);
		ageText.setText(previewResumeInfoResp.list.resumeInfo.age + "岁");
		locationText.setText("现居" + previewResumeInfoResp.list.resumeInfo.present_city);
		
		// "0" years is shown as 新手. Any other value, such as "3", is shown as that number followed
		// by the years suffix.
		if(!TextUtils.equals(previewResumeInfoResp.list.resumeInfo.work_experience_max, "0")){
			experienceText.setText(previewResumeInfoResp.list.resumeInfo.work_experience_max + "年工作经验");
		}else{
			experienceText.setText("新手");
		}
		
		if (!TextUtils.isEmpty(previewResumeInfoResp.list.resumeInfo.profile)) {
			selfIntroText.setText("“" + previewResumeInfoResp.list.resumeInfo.profile + "”");
			selfIntroText.setVisibility(View.VISIBLE);
		}else{
			selfIntroText.setVisibility(View.GONE);
		}
		infoText.setText(previewResumeInfoResp.list.resumeInfo.baseInfo);
		intentText.setText(previewResumeInfoResp.list.resumeInfo.expected_job_address);
		positionText.setText(previewResumeInfoResp.list.resumeInfo.expected_job_position);
		otherText.setText(previewResumeInfoResp.list.resumeInfo.expected_job_welfare_tags);
		
		// Salary appears as min~max only when the maximum is non-empty and not "0". Otherwise the
		// text keeps whatever it showed before.
		if(!TextUtils.isEmpty(previewResumeInfoResp.list.resumeInfo.expected_treatment_max) &&
				!TextUtils.equals(previewResumeInfoResp.list.resumeInfo.expected_treatment_max, "0")){
			salaryText.setText(previewResumeInfoResp.list.resumeInfo.expected_treatment_min + "~" + previewResumeInfoResp.list.resumeInfo.expected_treatment_max + "元/月");
		}
		
		// The listener captures this reply, so chatNickName comes from the resume on display when
		// the button is pressed.
		submitChatText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressing chat on one's own resume only shows a toast. Otherwise the target is
				// stored in fields, and checkEasemobMsg is asked whether the chat may start. The
				// ids carry a "dz" prefix for the company and "dy" for the job seeker.
				if(SharedPreferenceUtil.getInfoString(PositionDetailsActivity.this, "userId").equals(selectedFriend.user_id)){
					Toast.makeText(PositionDetailsActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
				}else{
					chatUserId = selectedFriend.user_id;
					chatNickName = previewResumeInfoResp.list.resumeInfo.full_name;
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(PositionDetailsActivity.this, "companyid"));
					params.put("to_user_id", "dy" + selectedFriend.user_id);
					params.put("job_id", jobId);
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", params, PositionDetailsActivity.this, chatCheckHandler, CheckChatResp.class);
				}
			}
		});
		
		// Each education row shows "school (degree)" and "start time (duration)", with the detail
		// line hidden.
		educationContainer.removeAllViews();
		if(previewResumeInfoResp.list.educationList != null && previewResumeInfoResp.list.educationList.size() > 0){
			popupView.findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
			educationContainer.setVisibility(View.VISIBLE);
			educationHint.setVisibility(View.GONE);
			for(int i = 0; i < previewResumeInfoResp.list.educationList.size(); i++){
				RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.perview_resume_item, null);
				TextView tvTitle = (TextView)layout.findViewById(R.id.tvTitle);
				TextView tvSubTitle = (TextView)layout.findViewById(R.id.tvSubTitle);
				TextView tvDetail = (TextView)layout.findViewById(R.id.tvDetail);
				tvTitle.setText(previewResumeInfoResp.list.educationList.get(i).school_name + "（" + previewResumeInfoResp.list.educationList.get(i).title + "）");
				tvSubTitle.setText(previewResumeInfoResp.list.educationList.get(i).start_time + "（" + previewResumeInfoResp.list.educationList.get(i).in_school_date +"）");
				tvDetail.setVisibility(View.GONE);
				educationContainer.addView(layout);
			}
		}else{
			popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);
			popupView.findViewById(R.id.llEducationTitle).setVisibility(View.GONE);
		}
		
		// Work tags come from work_experience_tags and are rebuilt before the work rows.
		addWorkTags(previewResumeInfoResp.list.work_experience_tags);
		workContainer.removeAllViews();
		if(previewResumeInfoResp.list.workList != null && previewResumeInfoResp.list.workList.size() > 0){
			popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
			workContainer.setVisibility(View.VISIBLE);
			workHint.setVisibility(View.GONE);
			
			for(int i = 0; i < previewResumeInfoResp.list.workList.size(); i++){
				RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.perview_resume_item_popup, null);
				TextView tvTitle = (TextView)layout.findViewById(R.id.tvTitle);
				TextView tvSubTitle = (TextView)layout.findViewById(R.id.tvSubTitle);
				tvTitle.setText(previewResumeInfoResp.list.workList.get(i).company_name);
				tvSubTitle.setText(previewResumeInfoResp.list.workList.get(i).start_time + "（" + previewResumeInfoResp.list.workList.get(i).in_company_date +"）");
				workContainer.addView(layout);
			}
		}else{
			popupView.findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Decides whether the chat opens. Success 1 opens it with the server's hello message, success
	 * 2 opens it carrying the server's error text, and any other value only toasts that error.
	 * Both opening paths close the resume popup, and the peer id gets the same "dy" prefix as in
	 * the check request.
	 */
	private Handler chatCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message response) {
			CheckChatResp checkChatResp = (CheckChatResp) response.obj;
			if (checkChatResp.success == 1) {
				Intent intent = new Intent(PositionDetailsActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + chatUserId);// 接收话的人的id
				intent.putExtra("nickName", chatNickName);// 接收话的人的昵称
				intent.putExtra("job_id", jobId);
				intent.putExtra("extra_say_hello", checkChatResp.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
				dismissResumePopup();
			} else if(checkChatResp.success == 2){
				Intent intent = new Intent(PositionDetailsActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + chatUserId);// 接收话的人的id
				intent.putExtra("nickName", chatNickName);// 接收话的人的昵称
				intent.putExtra("job_id", jobId);
				intent.putExtra("error", checkChatResp.error);
				startActivity(intent);
				dismissResumePopup();
			}else {
				MentionUtil.showToast(PositionDetailsActivity.this, checkChatResp.error);
			}
		}
	};
	
	/**
	 * Lays photos out three per row. Each photo is a square a quarter of the screen width wide,
	 * 270 px on a 1080 px screen, with 5 dp side margins. The last row is padded with invisible
	 * views: 4 photos leave 4 % 3 = 1 in the last row and get two placeholders, 5 leave 2 and get
	 * one, and 6 need none.
	 */
	private void showResumePhotos(PreviewResumeInfo resumeInfo){
		// Cleared first so that showing another preview does not stack old photos.
		photoContainer.removeAllViews();
		for (int i = 0; i < resumeInfo.photoList.size(); i++) {
			//3张照片一行
			if(i % 3 == 0){
				// A new horizontal row starts at indexes 0, 3, 6 and so on. Each photo is then
				// added to the container's last child, which is always the current row.
				LinearLayout llPic = new LinearLayout(this);
				llPic.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				llPic.setLayoutParams(layoutParams);
				photoContainer.addView(llPic);
			}
			// Each photo view gets its own layout params, which the placeholders below reuse so
			// they take the same margins.
			View view = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
			
			RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rlMain);
			ImageView image = (ImageView)view.findViewById(R.id.ivMain);
			
			int imgWidth = screenWidth / 4;
			int margin = Utility.dip2px(this, 5);
			RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rLayoutParams.setMargins(margin, Utility.dip2px(this, 10), margin, 0);
			rl.setLayoutParams(rLayoutParams);
			
			RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
			imgLayoutParams.setMargins(Utility.dip2px(this, 1), Utility.dip2px(this, 1), Utility.dip2px(this, 1), Utility.dip2px(this, 1));
			
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(imgLayoutParams);
			
			imageLoader.displayImage(resumeInfo.photoList.get(i).content, image, avatarOptions);
			
			((LinearLayout)photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(view);
			
			// pad the last row with invisible placeholders
			if(i + 1 == resumeInfo.photoList.size()){
				int remain = resumeInfo.photoList.size() % 3;
				if(remain == 1){
					TextView tv = new TextView(this);
					tv.setLayoutParams(rLayoutParams);
					tv.setTag("more");
					tv.setVisibility(View.INVISIBLE);
					
					TextView tv2 = new TextView(this);
					tv2.setLayoutParams(rLayoutParams);
					tv2.setTag("more");
					tv2.setVisibility(View.INVISIBLE);
					
					((LinearLayout)photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(tv);
					((LinearLayout)photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(tv2);
				}
				
				if(remain == 2){
					TextView tv = new TextView(this);
					tv.setLayoutParams(rLayoutParams);
					tv.setTag("more");
					tv.setVisibility(View.INVISIBLE);
					((LinearLayout)photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(tv);
				}
			}
		}
	}

	/**
	 * Back from the system always closes this screen, without the login check that the top-left
	 * back button applies.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
}
