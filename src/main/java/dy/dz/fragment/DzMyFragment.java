/*
 * Renders the merchant's "me" tab and routes its rows to other screens. onCreate sets the bottom
 * bar and avatar image options, then requests share resources, which shareHandler stores in
 * shareResource. Each onResume, when logged in, requests company info, which userInfoHandler
 * stores in myFragmentResp and spreads over the counters, hints, wallet and verification label;
 * the verification row later reads the same stored response. The share row builds a ShareList from
 * shareResource and opens a platform picker dialog, and the fragment itself receives the share
 * result. The switch row signs the user out of the chat service through logout3.
 */
package dy.dz.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import dy.activity.CouponActivity;
import dy.activity.DemoHelper;
import dy.activity.SplashActivity;
import dy.bean.BaseBean;
import dy.bean.MyFragmentResp;
import dy.bean.ShareList;
import dy.bean.ShareResourseResp;
import dy.controller.CommonController;
import dy.dz.AuthenticationAllActivity;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzMyInfoActivity;
import dy.dz.DzResumeSetActivity;
import dy.dz.DzVisitantActivity;
import dy.dz.InterviewActivityV2;
import dy.dz.MyWalletActivity;
import dy.dz.RecruitPositionListActivity;
import dy.huanxin.ui.ChatActivity;
import dy.job.HelpActivity;
import dy.job.SettingActivity;
import dy.util.CurrentBottomState_DZ;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.CircleImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * view, context, activity, map and imageLoader are used throughout but not declared here; they are
 * inherited from SuperFragment.
 */
public class DzMyFragment extends SuperFragment implements OnClickListener,
		PlatformActionListener {
	private CircleImageView userHeadIcon;
	private TextView userName;
	private TextView subtitle;
	private TextView merchantCount;
	private TextView positionTitle;
	/**
	 * Bound to the tv_friend_count id, but userInfoHandler writes the verification status text
	 * into it.
	 */
	private TextView authenticationStatus;
	private TextView walletAmount;
	/**
	 * Shows the company's resume_count with a "份简历" suffix; its row opens DzResumeSetActivity.
	 */
	private TextView ticketCount;
	private TextView recruitCount;
	private TextView resumeCount;
	private TextView interviewCount;
	private TextView visitantCount;
	private TextView resumeHint;
	private TextView interviewHint;
	private TextView visitantHint;
	private TextView topTitle;
	private ImageView infoIcon;
	private RelativeLayout merchantLayout;
	private RelativeLayout topUserInfoLayout;
	private RelativeLayout verifyLayout;
	private RelativeLayout switchLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout setLayout;
	/**
	 * Built in onCreate, which runs before onCreateView, so it is ready by the time any
	 * company-info reply arrives.
	 */
	private DisplayImageOptions imageOptions;

	/** 分享用 * */
	private ShareResourseResp shareResource;
	/**
	 * A new dialog is created on every share click; each platform button dismisses it only when
	 * that platform's client is installed.
	 */
	private Dialog shareDialog;
	/**
	 * Stays null until the first company-info reply; the verification click falls back to defaults
	 * while it is null.
	 */
	private MyFragmentResp myFragmentResp;// 我的fragment的数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.dzmy_fragment_new, container, false);
		// Must follow the inflate, since every widget lookup in initView goes through view.
		initView();
		return view;
	}

	private void initView() {
		topTitle = (TextView) view.findViewById(R.id.tvTop);
		userHeadIcon = (CircleImageView) view.findViewById(R.id.ivUserHeadIcon);
		userName = (TextView) view.findViewById(R.id.tvUserName);
		subtitle = (TextView) view.findViewById(R.id.tvSubtitle);
		merchantCount = (TextView) view.findViewById(R.id.tv_merchant);
		positionTitle = (TextView) view.findViewById(R.id.tvPositionTitle);
		authenticationStatus = (TextView) view
				.findViewById(R.id.tv_friend_count);
		walletAmount = (TextView) view.findViewById(R.id.tv_wallet);
		ticketCount = (TextView) view.findViewById(R.id.tv_ticket);
		infoIcon = (ImageView) view.findViewById(R.id.ivInfo);

		merchantLayout = (RelativeLayout) view.findViewById(R.id.rl_merchant);
		verifyLayout = (RelativeLayout) view.findViewById(R.id.rl_verify);
		switchLayout = (RelativeLayout) view.findViewById(R.id.rl_switch);
		shareLayout = (RelativeLayout) view.findViewById(R.id.rl_Share);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_Feedback);
		setLayout = (RelativeLayout) view.findViewById(R.id.rl_set);
		topUserInfoLayout = (RelativeLayout) view
				.findViewById(R.id.rlTopUserInfo);
		recruitCount = (TextView) view.findViewById(R.id.tvRecruitCount);
		resumeCount = (TextView) view.findViewById(R.id.tvResumeCount);
		interviewCount = (TextView) view.findViewById(R.id.tvInterviewCount);
		visitantCount = (TextView) view.findViewById(R.id.tvVisitantCount);
		resumeHint = (TextView) view.findViewById(R.id.tvResumeHint);
		interviewHint = (TextView) view.findViewById(R.id.tvInterviewHint);
		visitantHint = (TextView) view.findViewById(R.id.tvVisitantHint);
		// The coupon row is the only one wired to the fragment's own onClick; every other row gets
		// its own anonymous listener below.
		view.findViewById(R.id.rl_coupon).setOnClickListener(this);

		topTitle.setText("我的");

		merchantLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users are sent to the check-code login screen instead of the info
				// screen; the verification row follows the same rule.
				if (SharedPreferenceUtil.isLogin(context)) {
					Intent intent = new Intent(context, DzMyInfoActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							DzCheckCodeLoginActivity.class);
					startActivity(intent);
				}

			}
		});

		verifyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.isLogin(context)) {
					Intent intent = new Intent(context,
							AuthenticationAllActivity.class);
					// Each extra falls back separately when no company info has arrived yet, e.g.
					// tapping before the onResume request returns gives state1 "0", state2 "0" and
					// the default ID-card prompt as the title.
					if (myFragmentResp != null) {
						intent.putExtra("state1",
								myFragmentResp.list.is_authentication);
					} else {
						intent.putExtra("state1", "0");
					}
					if (myFragmentResp != null) {
						intent.putExtra("state2",
								myFragmentResp.list.is_card_authentication);
					} else {
						intent.putExtra("state2", "0");
					}
					if (myFragmentResp != null) {
						intent.putExtra("authentication_title",
								myFragmentResp.list.authentication_title);
					} else {
						intent.putExtra("authentication_title",
								"请上传法人或负责人身份证");
					}
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							DzCheckCodeLoginActivity.class);
					startActivity(intent);
				}

			}
		});
		/** 我的钱包 * */
		view.findViewById(R.id.rl_wallet).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The wallet, help, feedback, settings, visitant and ticket rows open
						// their screens with no login check.
						Intent intent = new Intent(activity,
								MyWalletActivity.class);
						startActivity(intent);
					}
				});
		/** 常见问题 */
		view.findViewById(R.id.rlCommonQuestion).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, HelpActivity.class);
						startActivity(intent);
					}
				});
		switchLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged in: log out of chat and switch role through logout3. Not logged in: clear
				// the is_dz flag and open the login screen.
				if (SharedPreferenceUtil.isLogin(getActivity())) {
					logout3();
				} else {
					SharedPreferenceUtil.putInfoBoolean(getActivity(), "is_dz",
							false);
					Intent intent = new Intent(getActivity(),
							DzCheckCodeLoginActivity.class);
					startActivity(intent);
				}
			}
		});

		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// shareResource is null until shareHandler runs, so an early tap only shows a
					// retry toast; the catch swallows anything thrown while reading
					// shareResource.list.
					if (shareResource == null) {
						MentionUtil.showToast(activity, "暂无数据，稍后重试");
						return;
					}
					ShareList shareInfo = new ShareList();
					shareInfo.title = shareResource.list.title;
					shareInfo.url = shareResource.list.url;
					shareInfo.content_text = shareResource.list.content;
					shareInfo.imgUrl = shareResource.list.imgUrl;
					// The share text is title, space, url, space; for title "A" and url "u" it is
					// "A u ".
					shareInfo.content = shareResource.list.title
							+ " "
							+ shareResource.list.url
							+ " ";
					showShareDialog(shareInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		feedbackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChatActivity.class);
				// Opens a chat with a fixed userId and nickname passed as extras, so feedback goes
				// to one preset conversation.
				intent.putExtra("userId", "dy10000001");
				intent.putExtra("nickName", "急聘小秘书");
				startActivity(intent);
			}
		});

		setLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SettingActivity.class);
				startActivity(intent);
			}
		});
		view.findViewById(R.id.rl_recruit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The recruit, resume and focus rows read the "is_login" preference
						// directly instead of calling SharedPreferenceUtil.isLogin.
						if (SharedPreferenceUtil.getInfoBoolean(context,
								"is_login", false)) {
							Intent intent = new Intent(context,
									RecruitPositionListActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									DzCheckCodeLoginActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.rl_resume).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SharedPreferenceUtil.getInfoBoolean(context,
								"is_login", false)) {
							Intent intent = new Intent(activity,
									InterviewActivityV2.class);
							// The resume row passes 0 and the focus row below passes 1 under the
							// same key, so both open InterviewActivityV2 and differ only in this
							// value.
							intent.putExtra("select_interview_position", 0);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									DzCheckCodeLoginActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.rl_focus).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SharedPreferenceUtil.getInfoBoolean(context,
								"is_login", false)) {
							Intent intent = new Intent(activity,
									InterviewActivityV2.class);
							intent.putExtra("select_interview_position", 1);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									DzCheckCodeLoginActivity.class);
							startActivity(intent);
						}
					}
				});
		view.findViewById(R.id.rl_Visitant).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								DzVisitantActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.rl_ticket).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								DzResumeSetActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The bottom-bar update and the share request run once per fragment instance, not on every
		// resume.
		super.onCreate(savedInstanceState);
		// 底部栏设置
		CurrentBottomState_DZ.changeBottomButtonsState_DZ(activity, 4);
		// The default logo is shown while loading, for an empty URI and on failure, and loaded
		// images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.user_logo_default_big) // 设置图片加载或解码过程中发生错误显示的图片
				.considerExifParams(true) // 设置图片是否支持EXIF算法，默认false
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置对象
		// 获取分享资源
		CommonController.getInstance().postNoProgressDialog(
				"https://api.recruit-app.example/FastRecruit/getShareResourse", map, activity,
				shareHandler, ShareResourseResp.class);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so counters and badges refresh after returning from any screen
		// opened here.
		super.onResume();
		// 如果已经登录则获取个人信息
		if (SharedPreferenceUtil.isLogin(getActivity())) {
			LinkedHashMap<String, String> myFramentMap = new LinkedHashMap<String, String>();
			// The request is keyed only by the uid stored under "dz_uid".
			myFramentMap.put("uid", SharedPreferenceUtil.getInfoString(getActivity(), "dz_uid"));
			CommonController.getInstance().postNoProgressDialog(
					"https://api.recruit-app.example/FastRecruit/getCompanyInfo", myFramentMap, context,
					userInfoHandler, MyFragmentResp.class);
		}
	}

	private void logout3() {
		// The progress dialog is dismissed in onError below; on success the activity stack is
		// cleared instead.
		LoadingViewManager.getProgressDialog(getActivity());
		// Both callbacks switch to the UI thread through runOnUiThread before touching
		// preferences, dialogs or activities.
		DemoHelper.getInstance().logout(false, new EMCallBack() {

			@Override
			public void onSuccess() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// After a one-second pause, has_identity is cleared,
							// ChangeActerActivity is started, and every activity except
							// SplashActivity is popped.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SharedPreferenceUtil.putInfoBoolean(getActivity(),
								"has_identity", false);
						Intent intent = new Intent(getActivity(),
								ChangeActerActivity.class);
						startActivity(intent);
						ScreenManager.getScreenManager()
								.popAllActivityExceptOne(SplashActivity.class);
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
						LoadingViewManager.dimissProgressDialog(getActivity());
						// A failed logout leaves the login state untouched and only shows a toast.
						MentionUtil.showToast(getActivity(),
								"unbind devicetokens failed");
					}
				});
			}
		});
	}

	/**
	 * Receives the parsed MyFragmentResp in msg.obj. The response is stored before the success
	 * check, so the verification click sees even a failed reply.
	 */
	private android.os.Handler userInfoHandler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {

			myFragmentResp = (MyFragmentResp) msg.obj;
			// Only a reply with success == 1 updates the views; otherwise every label keeps its
			// previous text.
			if (myFragmentResp.success == 1) {
				// 头像
				if (!TextUtils.isEmpty(myFragmentResp.list.logo))
					imageLoader.displayImage(myFragmentResp.list.logo,
							userHeadIcon, imageOptions);
				userName.setText(myFragmentResp.list.true_name);
				subtitle.setText(myFragmentResp.list.merchant_title);
				merchantCount.setText(myFragmentResp.list.merchant_count + "家门店");
				positionTitle.setText(myFragmentResp.list.position_titile);
				ticketCount.setText(myFragmentResp.list.resume_count + "份简历");
				// A count of "0" is shown as "-", and any other string is shown unchanged; the
				// next three counters follow the same rule.
				if (TextUtils.equals(myFragmentResp.list.statistics.job_count,
						"0"))
					recruitCount.setText("-");
				else
					recruitCount
							.setText(myFragmentResp.list.statistics.job_count);
				if (TextUtils.equals(
						myFragmentResp.list.statistics.resume_count, "0"))
					resumeCount.setText("-");
				else
					resumeCount.setText(myFragmentResp.list.statistics
							.resume_count);
				if (TextUtils.equals(
						myFragmentResp.list.statistics.inter_count, "0"))
					interviewCount.setText("-");
				else
					interviewCount.setText(myFragmentResp.list.statistics.inter_count);
				if (TextUtils.equals(
						myFragmentResp.list.statistics.guest_count, "0"))
					visitantCount.setText("-");
				else
					visitantCount.setText(myFragmentResp.list.statistics.guest_count);
				// Unseen-count badges are hidden when the value is "0" and otherwise shown with
				// the number; the interview and visitant badges work the same way.
				if (TextUtils.equals(
						myFragmentResp.list.statistics.resume_notview_count, "0"))
					resumeHint.setVisibility(View.GONE);
				else {
					resumeHint.setVisibility(View.VISIBLE);
					resumeHint
							.setText(myFragmentResp.list.statistics.resume_notview_count);
				}
				if (TextUtils.equals(
						myFragmentResp.list.statistics.inter_notview_count, "0")) {
					interviewHint.setVisibility(View.GONE);
				} else {
					interviewHint.setVisibility(View.VISIBLE);
					interviewHint
							.setText(myFragmentResp.list.statistics.inter_notview_count);
				}
				if (TextUtils.equals(
						myFragmentResp.list.statistics.guest_notview_count, "0"))
					visitantHint.setVisibility(View.GONE);
				else {
					visitantHint.setVisibility(View.VISIBLE);
					visitantHint
							.setText(myFragmentResp.list.statistics.guest_notview_count);
				}
				// The emptiness check comes first so Double.valueOf never sees an empty string;
				// "12.5" shows "12.5元", while "0" or "" clears the label.
				if (!TextUtils.isEmpty(myFragmentResp.list.wallet_amount)
						&& Double.valueOf(myFragmentResp.list.wallet_amount) > 0)
					walletAmount.setText(myFragmentResp.list.wallet_amount
							+ "元");
				else
					walletAmount.setText("");

				// is_perfect "0" shows the info icon; INVISIBLE hides it but keeps its space in
				// the layout.
				if (TextUtils
						.equals(myFragmentResp.list.is_perfect, "0")) {
					infoIcon.setVisibility(View.VISIBLE);
				} else {
					infoIcon.setVisibility(View.INVISIBLE);
				}

				// "2" on both flags gives the combined label. Because that branch is tested first,
				// the single-flag labels apply only when exactly one flag is "2". If no branch
				// matches, the label keeps its previous text.
				if ("2".equals(myFragmentResp.list.is_authentication)
						&& "2".equals(myFragmentResp.list.is_card_authentication)) {
					authenticationStatus.setText("已通过认证");
				} else if ("2"
						.equals(myFragmentResp.list.is_authentication)) {
					authenticationStatus.setText("营业执照已通过认证");
				} else if ("2".equals(myFragmentResp.list.is_card_authentication)) {
					authenticationStatus.setText("名片已通过认证");
				} else if (TextUtils.equals(
						myFragmentResp.list.is_authentication, "0")
						&& TextUtils.equals(
								myFragmentResp.list.is_authentication, "0")) {
					authenticationStatus.setText("未通过认证");
				}
			}
		};
	};
	/**
	 * The response is stored even when success is not 1, after showing its error text; the share
	 * click checks only for null.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				shareResource = (ShareResourseResp) msg.obj;
				if (shareResource.success != 1) {
					MentionUtil.showToast(activity, shareResource.error);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/*
	 * 弹出分享信息选择对话框
	 */
	private void showShareDialog(final ShareList shareInfo) {

		// Inflated with a null parent because the dialog supplies its own window and layout
		// parameters.
		View shareView = activity.getLayoutInflater().inflate(
				R.layout.share_choose_dialog, null);
		// 创建分享对话框
		shareDialog = new Dialog(activity,
				R.style.transparentFrameWindowStyleSharePhoto);
		shareDialog.setContentView(shareView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		Window windowShare = shareDialog.getWindow();
		windowShare.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wlShare = windowShare.getAttributes();
		// x is 0 and y is the display height, with full width and wrapped height; these attributes
		// take effect only when onWindowAttributesChanged runs just before show().
		wlShare.x = 0;
		wlShare.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		wlShare.width = WindowManager.LayoutParams.FILL_PARENT;
		wlShare.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// 微信朋友圈
		shareView.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 初始化一个ShareParams对象
						Platform.ShareParams shareParams = new Platform.ShareParams();
						shareParams.setTitle(shareInfo.title);
						shareParams.setText(shareInfo.content);
						shareParams.setUrl(shareInfo.url);
						if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
							shareParams.setImageUrl(shareInfo.imgUrl);
						}
						shareParams.setShareType(Platform.SHARE_WEBPAGE);

						Platform platForm = ShareSDK.getPlatform(activity,
								WechatMoments.NAME);
						// isClientValid fails when the app is missing; then only a toast appears
						// and the dialog stays open. On success the fragment is set as listener,
						// so results come back to onComplete, onError or onCancel.
						if (platForm.isClientValid()) {
							// 设置分享事件回调
							platForm.setPlatformActionListener(DzMyFragment.this);
							// 执行分享
							platForm.share(shareParams);
							shareDialog.dismiss();
						} else {
							Toast.makeText(activity, "您未安装微信",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// 微信好友
		shareView.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 初始化一个ShareParams对象
						Platform.ShareParams shareParams = new Platform.ShareParams();
						shareParams.setTitle(shareInfo.title);
						shareParams.setText(shareInfo.content);
						shareParams.setUrl(shareInfo.url);
						if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
							shareParams.setImageUrl(shareInfo.imgUrl);
						}
						shareParams.setShareType(Platform.SHARE_WEBPAGE);
						// 构建一个Platform对象
						Platform platForm = ShareSDK.getPlatform(context,
								Wechat.NAME);
						if (platForm.isClientValid()) {
							// 设置分享事件回调
							platForm.setPlatformActionListener(DzMyFragment.this);
							// 执行分享
							platForm.share(shareParams);
							shareDialog.dismiss();
						} else {
							Toast.makeText(activity, "您未安装微信",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// QQ空间
		shareView.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 初始化一个ShareParams对象
						Platform.ShareParams shareParams = new Platform.ShareParams();
						shareParams.setTitle(shareInfo.title);
						shareParams.setText(shareInfo.content);
						shareParams.setUrl(shareInfo.url);
						// The QZone and QQ options also set a title URL and a fixed "推荐" comment,
						// and pass imgUrl without the emptiness check.
						shareParams.setTitleUrl(shareInfo.url);
						shareParams.setComment("推荐");
						shareParams.setImageUrl(shareInfo.imgUrl);
						// 构建一个Platform对象
						Platform platForm = ShareSDK.getPlatform(activity,
								QZone.NAME);
						if (platForm.isClientValid()) {
							// 设置分享事件回调
							platForm.setPlatformActionListener(DzMyFragment.this);
							// 执行分享
							platForm.share(shareParams);
							shareDialog.dismiss();
						} else {
							Toast.makeText(context, "您未安装QQ", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		// QQ
		shareView.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 初始化一个ShareParams对象
						Platform.ShareParams shareParams = new Platform.ShareParams();
						shareParams.setTitle(shareInfo.title);
						shareParams.setText(shareInfo.content);
						shareParams.setUrl(shareInfo.url);
						shareParams.setTitleUrl(shareInfo.url);
						shareParams.setComment("推荐");
						shareParams.setImageUrl(shareInfo.imgUrl);
						// 构建一个Platform对象
						Platform platForm = ShareSDK.getPlatform(activity,
								QQ.NAME);
						if (platForm.isClientValid()) {
							// 设置分享事件回调
							platForm.setPlatformActionListener(DzMyFragment.this);
							// 执行分享
							platForm.share(shareParams);
							shareDialog.dismiss();
						} else {
							Toast.makeText(context, "您未安装QQ", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		// Applies the bottom-placed attributes built above before showing; touching outside the
		// dialog cancels it.
		shareDialog.onWindowAttributesChanged(wlShare);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// Shows a success toast, then records the share by adding the uid to the inherited map and
		// posting it; the reply goes to a new Handler with no handling.
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		map.put("uid", SharedPreferenceUtil.getInfoString(context, "dz_uid"));
		CommonController.getInstance().post("https://api.recruit-app.example/User/ShareApp",
				map, activity, new Handler(), BaseBean.class);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	@Override
	public void onClick(View view) {

		// Only rl_coupon is registered with this listener, so every other id falls through to
		// default.
		switch (view.getId()) {
		case R.id.rl_coupon:
			Intent intent = new Intent();
			intent.setClass(getContext(), CouponActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
