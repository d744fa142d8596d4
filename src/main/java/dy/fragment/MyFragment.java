/*
 * Runs the user's home tab. It loads the user index and the share content from the recruit API. It
 * fills the header with the user's name, wallet amount, logo and a blurred copy of the logo. Each
 * menu row opens its screen, or the check-code login screen when nobody is logged in. Network
 * replies arrive through Handler fields that store the response before views are redrawn, so
 * refreshUserInfo needs userIndexResp to be set first. Changing the avatar is a chain of activity
 * results: chooser dialog, gallery or camera, square crop in startPhotoZoom, then save, show and
 * upload in handlePickedImage.
 */
package dy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hyphenate.EMCallBack;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.ChangeActerActivity;
import dy.activity.DemoHelper;
import dy.activity.SplashActivity;
import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.bean.ShareList;
import dy.bean.ShareResourseResp;
import dy.bean.UploadImageInfo;
import dy.bean.UserHomeItem;
import dy.bean.UserIndexResp;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.MyWalletActivity;
import dy.huanxin.ui.ChatActivity;
import dy.job.CollectActivity;
import dy.job.HelpActivity;
import dy.job.InterviewListActivity;
import dy.job.InviteFragmentActivty;
import dy.job.JobPerviewResumeActivity;
import dy.job.MainActivity;
import dy.job.RecentlyViewListActtivity;
import dy.job.SettingActivity;
import dy.job.TaskActivity;
import dy.job.UserWalletFragmentActivity;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.FastBlurUtil;
import dy.util.ImageDispose;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyFragment extends SuperFragment implements PlatformActionListener{
	/**
	 * Request codes that onActivityResult switches on: gallery pick, camera capture and crop
	 * result. Each must stay distinct, or one result would be taken for another.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 1;
	private static final int CAMERA_WITH_DATA = 2;
	private static final int SELECT_PHOTO_KITKAT = 3;
	/**
	 * photoName is set by the camera button and read again in onActivityResult to find the
	 * captured file. photoPath is the last saved cropped logo, which is deleted the next time the
	 * chooser opens.
	 */
	private String photoPath,photoName;
	/**
	 * The MediaStore entry that startPhotoZoom creates as the crop output. handlePickedImage
	 * decodes it when the crop result has no extras.
	 */
	private Uri photoUri;

	private TextView userNameView, introView,walletView;
	private RelativeLayout userLogoLayout,shareLayout,feedbackLayout;
	private ImageView userLogoView,backgroundView;
	private Dialog shareDialog;
	public List<UserHomeItem> list;
	/**
	 * The last successful user index. It is null until the first good reply and is set back to
	 * null when the server answers 8.
	 */
	private UserIndexResp userIndexResp;
	private DisplayImageOptions logoOptions;
	private int logoSize;
	private Bitmap photoBitmap;
	private Bitmap blurBitmap;
	/**
	 * Stops onResume from fetching again on the first resume, because onActivityCreated already
	 * does the first load.
	 */
	private boolean isFirstResume = true;
	private String pendingValue = "";
	/**
	 * Debounce flag for the change-role row. It is set on click and cleared by a Timer 2000 ms
	 * later.
	 */
	private boolean clickLocked = false;
	private String tempText = "";
	/**
	 * Share content from getShareResourse. It is null until that reply arrives, and until then the
	 * share row shows a toast instead of the dialog.
	 */
	private ShareResourseResp shareResp;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		setUserVisibleHint(true);

		// Adds a fixed entry so the saved bundle is never empty before the superclass writes its
		// own state.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 5);
		logoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_default_company)
				.showImageForEmptyUri(R.drawable.logo_default_company)
				.showImageOnFail(R.drawable.logo_default_company).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Example: a 1080 px wide screen gives 540 here. If dip2px returns 195 for 65dp, the next
		// line gives (540 - 195) / 2 = 172.5, which the int cast truncates to 172.
		logoSize = (int) (ScreenInfo.getScreenInfo(activity).widthPixels * 1D / 2D);
		logoSize = (int) ((logoSize - Common.dip2px(context, 65.0F)) * 1D / 2D);

		// Runs on every create, with no progress dialog. The reply goes to shareHandler.
		CommonController.getInstance().postNoProgressDialog(
				"http://api.recruit.example/FastRecruit/getShareResourse", map, activity, shareHandler,
				ShareResourseResp.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
		if(SharedPreferenceUtil.isLogin(context)){
			// A response still held in the field is redrawn without a request. Otherwise
			// getUserIndexV2 is posted and userIndexHandler draws the reply.
			if(userIndexResp!=null){
				Log.i("aab","!=null");
				refreshUserInfo();
			}else{
				map.put("version", "Android");
				CommonController.getInstance().postNoProgressDialog(
						"http://api.recruit.example/User/getUserIndexV2", map, context, userIndexHandler,
						UserIndexResp.class);
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_fragment, container, false);
		applyTransparentStyle();
		initViews();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		try{
			if(SharedPreferenceUtil.isLogin(context)){
				userLogoLayout.setVisibility(View.VISIBLE);
				// Only later resumes fetch again, and only when the is_job_my_need_refresh flag is
				// set. The flag is cleared right after the post, so one change causes one request.
				if(!isFirstResume&&SharedPreferenceUtil.getInfoBoolean(context, "is_job_my_need_refresh", false)){
					map.put("version", "Android");
					CommonController.getInstance().postNoProgressDialog(
							"http://api.recruit.example/User/getUserIndexV2", map, context, userIndexHandler,
							UserIndexResp.class);
					SharedPreferenceUtil.putInfoBoolean(context, "is_job_my_need_refresh", false);
				}
			}

			isFirstResume = false;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Used while the tab is hidden. It colors the status bar with top_bg and pads the activity's
	 * top by the status bar height plus 15. The cast means this fragment must be hosted in
	 * MainActivity.
	 */
	private void applyTitleStyle() {
		StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.top_bg));
		((MainActivity) getActivity()).topPadding(StatusBarUtils.getStatusBarHeight(getContext()) + 15);
	}

	/**
	 * Used on view creation and whenever the tab is shown again. The status bar is transparent and
	 * the top padding is zero, so the header image runs under the bar.
	 */
	private void applyTransparentStyle() {
		StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.transparent));
		((MainActivity) getActivity()).topPadding(0);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			applyTitleStyle();
		} else {
			applyTransparentStyle();
		}
	}

	/**
	 * Handles messages on the looper that was current when the fragment was built. It shows
	 * whatever refreshUserInfo's worker thread left in blurBitmap, so the worker must assign the
	 * bitmap before it sends the message.
	 */
	private Handler backgroundHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			backgroundView.setImageBitmap(blurBitmap);
		}
	};
	private List<UploadImageInfo> uploadImages = new ArrayList<UploadImageInfo>();
	private Handler shareHandler = new Handler(){
		public void handleMessage(Message msg){
			try{
				shareResp = (ShareResourseResp) msg.obj;
				// The response is kept even when success is not 1. In that case a toast with the
				// server's error is also shown.
				if (shareResp.success != 1) {
					MentionUtil.showToast(activity, shareResp.error);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	private Handler userIndexHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			try{
				UserIndexResp resp = (UserIndexResp) msg.obj;
				// Success 1 stores the response, caches it with a lifetime argument of 24*60*60 =
				// 86400, saves is_work and redraws. Code 8 drops the user data and sets the badge
				// count to "0". Any other code shows the server error.
				if (resp.success == 1) {
					userIndexResp = resp;
					mCache.put("userIndexResp",userIndexResp,24*60*60);
					SharedPreferenceUtil.putInfoString(getActivity(), "is_work", userIndexResp.list.company.is_work);
					refreshUserInfo();
				}else if(resp.success == 8){
					userIndexResp = null;
					Utility.cleanUserData(context, imageLoader,mCache);
					SharedPreferenceUtil.putInfoString(context, "bottomMessageCount", "0");
				}else {
					MentionUtil.showToast(activity, resp.error);
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	};

	// Stores the returned uid when the user is not logged in yet
	private Handler loginUidHandler = new Handler(){
		// Clears checkcode before saving the uid. It does nothing for a null reply or once a login
		// exists.
		public void handleMessage(Message msg){
			BaseBean bean = (BaseBean) msg.obj;
			if (bean != null && !SharedPreferenceUtil.isLogin(context)) {
				SharedPreferenceUtil.putInfoString(context, "checkcode", "");
				SharedPreferenceUtil.putInfoString(context, "uid", bean.uid);
			}
		}
	};

	/**
	 * Needs userIndexResp to be non-null with list.company filled in. It is called from
	 * onActivityCreated and from userIndexHandler after a success.
	 */
	private void refreshUserInfo(){
		userLogoLayout.setVisibility(View.VISIBLE);
		userNameView.setText(userIndexResp.list.company.true_name);
		// Example: "12.50" is shown as "12.50元", while an empty string or "0.00" leaves the label
		// blank. Other ways of writing zero, such as "0", are still shown.
		if (!TextUtils.isEmpty(userIndexResp.list.company.wallet_amount) && !TextUtils.equals(userIndexResp.list.company.wallet_amount, "0.00")){
			walletView.setText(userIndexResp.list.company.wallet_amount + "元");
		} else {
			walletView.setText("");
		}
		// Both branches leave the intro view GONE. The profile text is only copied into it when it
		// is present.
		if (!TextUtils.isEmpty(userIndexResp.list.company.profile)) {
			introView.setVisibility(View.GONE);
			introView.setText(userIndexResp.list.company.profile);
		}else {
			introView.setVisibility(View.GONE);
		}
		imageLoader.displayImage(userIndexResp.list.company.logo, userLogoView,logoOptions);
		// The logo is downloaded and blurred off the UI thread, then handed back through
		// backgroundHandler, because views may only be changed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				blurBitmap = FastBlurUtil.GetUrlBitmap(userIndexResp.list.company.logo, 2);
				backgroundHandler.sendEmptyMessage(0);
			}
		}).start();
		// Copies the profile fields into preferences. messageCount is stored as a string under
		// bottomMessageCount for the bottom badge.
		SharedPreferenceUtil.putInfoString(activity, "user_name", userIndexResp.list.company.true_name);
		SharedPreferenceUtil.putInfoString(activity, "user_gender", userIndexResp.list.company.gender);
		SharedPreferenceUtil.putInfoString(activity, "user_birthday", userIndexResp.list.company.birthday);
		SharedPreferenceUtil.putInfoString(activity, "user_logo", userIndexResp.list.company.logo);
		SharedPreferenceUtil.putInfoString(activity, "user_age", userIndexResp.list.company.age);
		SharedPreferenceUtil.putInfoString(context, "bottomMessageCount", ""+userIndexResp.list.company.messageCount);

	}
	private void initViews() {
		userLogoView = (ImageView) view.findViewById(R.id.ivUserLogo);
		shareLayout = (RelativeLayout) view.findViewById(R.id.rl_Share);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_Feedback);
		introView = (TextView) view.findViewById(R.id.tv_self_introduce);
		walletView = (TextView) view.findViewById(R.id.tv_wallet);
		userNameView = (TextView) view.findViewById(R.id.tvUserName);
		backgroundView = (ImageView) view.findViewById(R.id.ivBg);
		userLogoLayout = (RelativeLayout) view.findViewById(R.id.rlUserLogoTemp);
		// Tapping the logo opens the photo chooser for a logged-in user. Anyone else goes to
		// check-code login.
		userLogoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(SharedPreferenceUtil.isLogin(context)){
					showPhotoChooser();
				}else{
					Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
					startActivity(intent);
				}
			}
		});

		view.findViewById(R.id.llAppointMentInterview).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							Intent intent = new Intent(activity,
									InterviewListActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
							// Several rows pass the login screen an extra named after the target
							// screen, with a code string (5, 7, 10 or 11). Rows without one just
							// open login.
							intent.putExtra("InterviewListActivity", "5");
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.llUserMoney).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							Intent intent = new Intent(activity,
									UserWalletFragmentActivity.class);
							activity.startActivity(intent);
						}else{
							Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
							intent.putExtra("UserWalletFragmentActivity", "7");
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.rl_wallet).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity,
								MyWalletActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.rlCommonQuestion).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity,
								HelpActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.llMyResume).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							Intent intent = new Intent(context,
									JobPerviewResumeActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.llFavorite).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							Intent intent = new Intent(activity, CollectActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
							intent.putExtra("CollectActivity", "10");
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.llHistory).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							Intent intent = new Intent(activity, RecentlyViewListActtivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
							intent.putExtra("RecentlyViewListActtivity", "11");
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.llChangeActor).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A second tap within 2000 ms is ignored, so logout cannot start twice.
						// The flag is cleared on the Timer's own thread.
						if (!clickLocked) {
							clickLocked = true;
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									clickLocked = false;
								}
							}, 2000);
							if (SharedPreferenceUtil.isLogin(getActivity())) {
								logoutAndChangeActor();
							} else {
								// When nobody is logged in, is_dz is set to true before the login
								// screen opens.
								SharedPreferenceUtil.putInfoBoolean(
										getActivity(), "is_dz", true);
								Intent intent = new Intent(getActivity(),
										DzCheckCodeLoginActivity.class);
								startActivity(intent);
							}
						}
					}
				});
		view.findViewById(R.id.llInvite).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							Intent intent = new Intent(activity,
									InviteFragmentActivty.class);
							activity.startActivity(intent);
						}else{
							Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.llTask).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							// Does nothing until the user index has loaded; assumes its list then holds
							// at least two items, a shorter list throws here.
							if(userIndexResp != null && !TextUtils.isEmpty(userIndexResp.list.list.get(1).version_url)){
								Intent intent = new Intent(activity, TaskActivity.class);
								intent.putExtra("version_url", userIndexResp.list.list.get(1).url);
								startActivity(intent);
							}
						}else{
							Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.llSetting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								SettingActivity.class);
						startActivity(intent);
					}
				});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(shareResp==null){
						MentionUtil.showToast(activity, "暂无数据，稍后重试");
						return;
					}
					// Copies the server's share content into a ShareList that every option in the
					// dialog reads.
					ShareList list = new ShareList();
					list.title = shareResp.list.title;
					list.url = shareResp.list.url;
					list.content_text = shareResp.list.content;
					list.imgUrl = shareResp.list.imgUrl;
					// Plain-text form used by the QQ option. For example, title "Jobs" and url "u"
					// give "Jobs u " with a trailing space.
					list.content = shareResp.list.title+" "+shareResp.list.url+" ";
					showShareDialog(list);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
		feedbackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChatActivity.class);
				// Feedback opens a chat with a fixed user id and nickname.
				intent.putExtra("userId", "dz00000000");
				intent.putExtra("nickName", "急聘小秘书");
				startActivity(intent);
			}
		});
	}

	/**
	 * Logs out of the chat service and then sends the user to choose a role. UI work in both
	 * callbacks is moved onto the UI thread, because the callbacks may arrive on another thread.
	 */
	private void logoutAndChangeActor() {
		DemoHelper.getInstance().logout(false, new EMCallBack() {

			@Override
			public void onSuccess() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The sleep runs on the UI thread, so the screen is blocked for one
							// second before the role screen opens.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Clears has_identity, starts ChangeActerActivity, then asks ScreenManager
						// to pop activities except SplashActivity.
						SharedPreferenceUtil.putInfoBoolean(getActivity(),
								"has_identity", false);
						Intent intent = new Intent(getActivity(),
								ChangeActerActivity.class);
						startActivity(intent);
						ScreenManager.getScreenManager().popAllActivityExceptOne(
								SplashActivity.class);
					}
				});

			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure, the progress dialog is dismissed and a toast is shown. The
						// user stays on this screen.
						LoadingViewManager
								.dimissProgressDialog(getActivity());
						MentionUtil.showToast(getActivity(),
								"unbind devicetokens failed");
					}
				});
			}
		});

	}

	/**
	 * Builds a bottom sheet with four share targets. Each target sets this fragment as ShareSDK's
	 * listener, so a finished share reaches onComplete.
	 */
	private void showShareDialog(final ShareList shareList) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.share_choose_dialog, null);
		shareDialog = new Dialog(activity,
				R.style.transparentFrameWindowStyleSharePhoto);
		shareDialog.setContentView(view, new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		Window window = shareDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window attributes set here only take effect once they are passed to
		// onWindowAttributesChanged before show().
		wl.y = activity.getWindowManager()
				.getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		view.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// WeChat Moments and WeChat chat both share a web-page card built from the
						// title, text, url and image.
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareList.title);
						sp.setText(shareList.content_text);
						sp.setUrl(shareList.url);
						sp.setImageUrl(shareList.imgUrl);
						sp.setShareType(Platform.SHARE_WEBPAGE);
						Platform sina = ShareSDK.getPlatform(activity,
								WechatMoments.NAME);
						sina.setPlatformActionListener(MyFragment.this);
						sina.share(sp);
					}
				});
		view.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareList.title);
						sp.setText(shareList.content_text);
						sp.setUrl(shareList.url);
						sp.setImageUrl(shareList.imgUrl);
						sp.setShareType(Platform.SHARE_WEBPAGE);
						Platform sina = ShareSDK.getPlatform(activity,
								Wechat.NAME);
						sina.setPlatformActionListener(MyFragment.this);
						sina.share(sp);
					}
				});
		view.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// QZone also gets a titleUrl and a fixed comment. No share type is set for
						// it.
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareList.title);
						sp.setText(shareList.content_text);
						sp.setUrl(shareList.url);
						sp.setTitleUrl(shareList.url);
						sp.setComment("推荐");
						sp.setImageUrl(shareList.imgUrl);
						Platform sina = ShareSDK.getPlatform(activity,
								QZone.NAME);
						sina.setPlatformActionListener(MyFragment.this);
						sina.share(sp);
					}
				});
		view.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// QQ gets only a fixed title and the combined content text. This is the
						// only option that closes the dialog after sharing.
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle("邀请");
						sp.setText(shareList.content);
						Platform sina = ShareSDK.getPlatform(activity,
								QQ.NAME);
						sina.setPlatformActionListener(MyFragment.this);
						sina.share(sp);
						shareDialog.cancel();
					}
				});
		shareDialog.onWindowAttributesChanged(wl);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}

	/**
	 * Called after any of the four shares completes. It reports the share with the user's uid, and
	 * the reply goes to a bare Handler, so it is not read. Errors and cancels below send nothing.
	 */
	@Override
	public void onComplete(Platform platform, int i,
						   HashMap<String, Object> hashMap) {
		map.put("uid", Common.getUID(context));

		CommonController.getInstance().post(
				"http://api.recruit.example/User/ShareApp", map,
				activity, new Handler(), BaseBean.class);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

	}

	@Override
	public void onCancel(Platform platform, int i) {

	}

	/**
	 * Deletes files left by the last avatar change, then shows a bottom dialog with album, camera
	 * and cancel buttons.
	 */
	private void showPhotoChooser() {
		// Before a new pick, the last cropped logo and the two camera files for the last photoName
		// are deleted. If no photo was taken yet, photoName is null and string concatenation turns
		// the names into "nullxiaoma.jpg" and "nullxiaoma~2.jpg".
		if (photoPath != null) {
			File file = new File(photoPath);
			if (file.exists()) {
				// 文件存在，删除文件
				Log.e("aab", "delete1");
				file.delete();
			}
			File photoFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + photoName + "xiaoma.jpg");
			if (photoFile.exists()) {
				// 文件存在，删除文件
				Log.e("aab", "delete2");
				photoFile.delete();
			}
			File photoFile2 = new File(Environment.getExternalStorageDirectory()
					+ "/" + photoName + "xiaoma~2.jpg");
			if (photoFile2.exists()) {
				Log.e("aab", "delete3");
				// 文件存在，删除文件
				photoFile2.delete();
			}
		}
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(getActivity(),
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		/*
		 * wl.x = int x:x坐标 wl.y = int y：y坐标 wl.width：宽度 wl.height：高度
		 */
		wl.x = 0;
		wl.y = getActivity().getWindowManager()
				.getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		view.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentFromGallery;
						if (Build.VERSION.SDK_INT < 19) {
							intentFromGallery = new Intent(
									Intent.ACTION_GET_CONTENT, null);
						} else {
							intentFromGallery = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						intentFromGallery.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intentFromGallery,
								PHOTO_PICKED_WITH_DATA);
						dialog.cancel();
					}

				});
		view.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The name is kept in the field so onActivityResult can rebuild the same
						// path. The camera writes the full-size image to that file.
						photoName = generateRandomName();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(), photoName
										+ "xiaoma.jpg")));
						startActivityForResult(intent, CAMERA_WITH_DATA);
						dialog.cancel();
					}
				});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Makes a file-name stem: "X", then the current time as MMddHHmmss, then two random digits.
	 */
	private String generateRandomName() {
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
		String data = sdf.format(new Date());
		data = "X" + data;
		// (int)(random * 89 + 10) ranges from 10 to 98, so it always has two digits and the name
		// always has 13 characters.
		data += String.valueOf((int) (Math.random() * 89D + 10D));
		return data;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or failed pick, capture or crop returns here, so the branches below only ever
		// see successful results.
		if ((resultCode != Activity.RESULT_OK))
			return;
		switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				// The resultCode == RESULT_CANCELED test can never match, because only RESULT_OK gets
				// this far; the null checks cover pickers that return no uri.
				if ((resultCode == Activity.RESULT_CANCELED) || intent == null
						|| intent.getData() == null)
					return;
				startPhotoZoom(intent.getData());
				break;
			case CAMERA_WITH_DATA:
				// Relies on photoName still holding the name set when the camera was started.
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/" + photoName + "xiaoma.jpg");
				startPhotoZoom(Uri.fromFile(f));
				break;
			case SELECT_PHOTO_KITKAT:
				if (intent == null)
					return;
				handlePickedImage(intent);
		}
	}

	/**
	 * Copies the image into MediaStore and then starts a square crop. The result returns as
	 * SELECT_PHOTO_KITKAT.
	 */
	public void startPhotoZoom(Uri uri) {

		String photoPathTemp = "";
		try {
			Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
					uri);
			photoPathTemp = MediaStore.Images.Media.insertImage(
					getActivity().getContentResolver(), bm, "", "");

		} catch (IOException e) {
			e.printStackTrace();
		}
		// If reading or inserting failed, the crop writes back over the source uri. Otherwise it
		// writes to the new MediaStore entry, which is kept in photoUri.
		if (TextUtils.isEmpty(photoPathTemp)) {
			if (TextUtils.isEmpty(uri.toString())) {
				return;
			}

			Intent photoIntent = new Intent("com.android.camera.action.CROP");
			photoIntent.setDataAndType(uri, "image/*");
			photoIntent.putExtra("crop", "true");
			photoIntent.putExtra("aspectX", 1);
			photoIntent.putExtra("aspectY", 1);
			// A 1:1 crop scaled to 140x140 px. return-data is true, so the bitmap can also come
			// back in the result extras.
			photoIntent.putExtra("outputX", 140);
			photoIntent.putExtra("outputY", 140);
			photoIntent.putExtra("return-data", true);
			photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			photoIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			startActivityForResult(photoIntent, SELECT_PHOTO_KITKAT);
		} else {
			photoUri = Uri.parse(photoPathTemp);
			Intent photoIntent = new Intent("com.android.camera.action.CROP");
			photoIntent.setDataAndType(uri, "image/*");
			photoIntent.putExtra("crop", "true");
			photoIntent.putExtra("aspectX", 1);
			photoIntent.putExtra("aspectY", 1);
			photoIntent.putExtra("outputX", 140);
			photoIntent.putExtra("outputY", 140);
			photoIntent.putExtra("return-data", true);
			photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			photoIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			startActivityForResult(photoIntent, SELECT_PHOTO_KITKAT);
		}

	}

	/**
	 * Prefers the bitmap in the result extras. Without extras, it decodes the crop output from
	 * photoUri.
	 */
	private void handlePickedImage(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Log.e("aab", "extras != null");
			photoBitmap = (Bitmap) extras.getParcelable("data");
			photoPath = ImageDispose.saveMyBitmap(photoBitmap, "photo"
					+ System.currentTimeMillis() + ".jpg");
			Log.e("aab", "file://" + photoPath);
			imageLoader.displayImage("file://" + photoPath, userLogoView,logoOptions);
			UploadImageInfo info = new UploadImageInfo();
			info.imageName = "logo";
			info.imagePath = photoPath;
			uploadImages.add(info);
		} else {
			Bitmap bitmap;

			try {
				bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver()
						.openInputStream(photoUri));
				photoPath = ImageDispose.saveMyBitmap(bitmap, "photo"
						+ System.currentTimeMillis() + ".jpg");
				Log.e("aab", "file://" + photoPath);
				imageLoader.displayImage("file://" + photoPath, userLogoView,logoOptions);
				UploadImageInfo info = new UploadImageInfo();
				info.imageName = "logo";
				info.imagePath = photoPath;
				uploadImages.add(info);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		Log.i("aab","上传");
		// Each crop adds one entry to uploadImages, and the whole list is posted with the shared
		// map. The reply goes to a bare Handler.
		CommonController.getInstance().postTopic(
				"http://api.recruit.example/FastRecruit/addResumePhoto", context, new Handler(),
				uploadImages, map, CheckCodeResp.class);

	}

}
