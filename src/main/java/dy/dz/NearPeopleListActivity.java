/*
 * Shows a paged list of nearby users and, when one is tapped, a full-screen resume preview popup
 * from which a chat can be opened. A fix from the application's shared location client starts the
 * first list request. Each list response appends a page to displayList, and a trailing placeholder
 * row with a null user_name makes the adapter request the next page when that row is drawn.
 * Tapping a row stores selectedFriend, requests that user's resume and shows the popup, which is
 * filled in when the resume response arrives. The popup's chat button checks chat permission with
 * the server, and the result code decides whether ChatActivity opens for selectedFriend.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.activity.MyApplication;
import dy.bean.CheckChatResp;
import dy.bean.ComFriendListResp;
import dy.bean.FriendInfo;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.Constants;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NearPeopleListActivity extends BaseActivity {
	private ListView friendListView;
	private ArrayList<FriendInfo> friendList;
	/**
	 * Backing list of the adapter: every row shown so far, plus at most one trailing placeholder
	 * whose user_name is null. friendList only ever refers to the latest page.
	 */
	private ArrayList<FriendInfo> displayList;
	/**
	 * Next page number to request; starts at 1 and is incremented only after a page response is
	 * applied.
	 */
	private int page = 1;
	/**
	 * Total pages, taken from the first response with a non-zero num; stays 0 until then, and
	 * while it is 0 responses add no rows.
	 */
	private int pageCount = 0;
	/**
	 * True while a next-page request triggered by the placeholder row is outstanding, so repeated
	 * getView calls for that row send only one request; friendListHandler clears it.
	 */
	private boolean isLoadingPage = false;
	/**
	 * Taken from MyApplication, so it is the client other screens share; this screen sets its
	 * options and starts it.
	 */
	public LocationClient mLocationClient = null;
	private NearPeopleAdapter adapter;
	private MyApplication app;
	private TextView titleText;
	private ImageView backButton;
	private RelativeLayout emptyLayout;
	private LinearLayout mainLayout;
	/**
	 * ScrollY of the popup's scroll view at the previous finger-up; reset to 0 each time the popup
	 * is shown.
	 */
	private int lastScrollY = 0;
	/**
	 * A finger-up whose scrollY is below this value, and also lower than lastScrollY, dismisses
	 * the popup.
	 */
	private int scrollThreshold = -200;

	/**
	 * User whose resume popup is open; the chat button and chatCheckHandler read it, so it must be
	 * set before either runs.
	 */
	private FriendInfo selectedFriend;
	private MyResumePreviewInfoResp resumePreviewResp;
	private RelativeLayout aboveLayout;

	// 简历预览弹窗
	private PopupWindow popupWindow;
	private View popupView;

	/**
	 * Rounded-corner options are used for resume photos; plainOptions is used for avatars and the
	 * popup head image. Both show the default big user logo while loading, for an empty URI and on
	 * failure.
	 */
	private DisplayImageOptions roundedOptions;
	private DisplayImageOptions plainOptions;
	/**
	 * Screen width in pixels, used as the wrap limit for a row of work labels.
	 */
	private int screenWidth;
	/**
	 * Optional extra from the launching intent; sent as position_id only when non-empty.
	 */
	private String positionId;

	// 选个人照片
	private LinearLayout photoContainer;
	private TextView selectPhotoHint;
	private LinearLayout educationContainer;
	private TextView educationHint;
	private LinearLayout workContainer;
	private TextView workHint;

	private CircleImageView headImage;
	private ImageView headBgImage;
	private TextView nameText;
	private TextView ageText;
	private TextView locationText;
	private TextView experienceText;
	private TextView infoText;
	private TextView selfIntroText;
	private TextView intentText;
	private TextView positionText;
	private TextView otherText;
	private TextView salaryText;
	private TextView chatButton;
	private LinearLayout labelContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts the shared corner-size constant from dp to pixels for the rounded displayer.
		int cornerRadius_px = Common.dip2px(this, Constants.ROUNDERCORNERSIZE.doubleValue());
		roundedOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big).showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(cornerRadius_px)).cacheOnDisc(true)
				.build();
		plainOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big).showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true).cacheOnDisc(true).build();
		screenWidth = Utility.getScreenWidth(NearPeopleListActivity.this);
		app = (MyApplication) getApplication();
		// initLocation configures the client before start(), so the first fix already uses those
		// options.
		mLocationClient = app.mLocationClient;
		initLocation();
		mLocationClient.start();
		// Each fix the client delivers comes back through this callback on the application object.
		app.setOnGetGpsData(new MyApplication.OnGetGpsData() {

			@Override
			public void onGetData(BDLocation location) {
				// Null or Double.MIN_VALUE coordinates mean there is no usable fix, so the
				// callback returns without loading and waits for a later fix.
				if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {

					return;
				} else {
					app.curLat = location.getLatitude();
					app.curLng = location.getLongitude();
					// Only a fix with both coordinates positive stops the client and is saved to
					// preferences as strings. The address is saved only when present.
					if (app.curLat > 0 && app.curLng > 0) {

						if (mLocationClient != null && mLocationClient.isStarted()) {
							mLocationClient.stop();
						}
						SharedPreferenceUtil.putInfoString(NearPeopleListActivity.this, "curLat", app.curLat + "");
						SharedPreferenceUtil.putInfoString(NearPeopleListActivity.this, "curLng", app.curLng + "");
						if (location.getAddrStr() != null) {
							SharedPreferenceUtil.putInfoString(NearPeopleListActivity.this, "address", location.getAddrStr() + "");
						}
					}
				}

				// Runs for every fix that passed the first check, including one whose coordinates
				// were not positive, so each such fix requests the current page.
				loadNearUsers();

			}
		});

	}

	@Override
	public void init() {
		// initViews looks views up with findViewById, so the content view from loadViewLayout must
		// already be set when this runs.
		initViews();
	}

	/**
	 * 设置相关参数
	 */
	private void initLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 设置坐标类型
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		// Makes getAddrStr() in the location callback able to return the address that is then
		// saved.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);

	}

	private void initViews() {
		// Read here and used by every later loadNearUsers call.
		positionId = getIntent().getStringExtra("positionid");
		aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
		friendListView = (ListView) findViewById(R.id.lvFriendList);
		titleText = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("附近的人");
		mainLayout = (LinearLayout) findViewById(R.id.llMain);
		// The shared empty-state view is reused with its own text, and its button is hidden.
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		((TextView) findViewById(R.id.tvDefaultMention)).setText("暂无附近的人");
		findViewById(R.id.btnDefaultMention).setVisibility(View.GONE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The popup and its child views are built once here. showPopup, hidePopup, onBackPressed
		// and showResumePreview all assume they exist.
		initPopup();
	}

	private Handler friendListHandler = new Handler() {
		public void handleMessage(Message msg) {
			ComFriendListResp resp = (ComFriendListResp) msg.obj;
			// Cleared on every response, whether it succeeded or not, so the placeholder row can
			// trigger another request.
			isLoadingPage = false;
			// On success the page is appended and any listmsg is shown as a toast. On failure the
			// empty view replaces the list only when no rows have been shown yet, so a failed
			// later page leaves existing rows visible.
			if (resp.success == 1) {
				showFriendList(resp);
				if (!TextUtils.isEmpty(resp.listmsg)) {
					Toast.makeText(NearPeopleListActivity.this, resp.listmsg, Toast.LENGTH_SHORT).show();
				}

			} else if (displayList == null || displayList.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);

			}
		};
	};

	private void loadNearUsers() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// pageId is the next page to fetch; showFriendList advances it after applying a response.
		params.put("pageId", page + "");
		if (!TextUtils.isEmpty(positionId)) {
			params.put("position_id", positionId);
		}
		params.put("user_id", SharedPreferenceUtil.getInfoString(this, "userId"));
		// The reply reaches friendListHandler as a ComFriendListResp in msg.obj.
		CommonController.getInstance().post("http://api.recruit.example/FastRecruit/showNearUserList", params, this, page, friendListHandler, ComFriendListResp.class);
	}

	private void showFriendList(ComFriendListResp resp) {
		// Both lists are created lazily when the first response arrives.
		if (friendList == null) {
			friendList = new ArrayList<FriendInfo>();
		}
		if (displayList == null) {
			displayList = new ArrayList<FriendInfo>();
		}
		// pageCount is captured once, from the first response whose num is non-zero; later
		// responses never change it.
		if (pageCount == 0) {
			if (resp.pageInfo.num != 0) {
				pageCount = resp.pageInfo.pageCount;
			}
		}

		// The previous page's list object is emptied and then replaced by the response's list, so
		// friendList holds only the latest page.
		friendList.clear();
		friendList = (ArrayList<FriendInfo>) resp.list;

		// The adapter wraps displayList itself, so changes to displayList appear after
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new NearPeopleAdapter(this, R.layout.near_people_info_item, displayList);
			friendListView.setAdapter(adapter);
		}
		// While pageCount is 0, nothing is appended and page does not advance.
		if (pageCount != 0) {
			// From page 2 on, the last row is the placeholder added by the previous response, and
			// it is removed before the new rows go in.
			if (page != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			displayList.addAll(friendList);
			// 还有下一页时追加一个加载中占位项
			if (pageCount > page) {
				// Example with pageCount 3: page 1 adds its rows plus a placeholder and page
				// becomes 2. Page 2 replaces the placeholder, adds a new one and page becomes 3.
				// Page 3 replaces it and adds none, because 3 > 3 is false.
				FriendInfo f = new FriendInfo();
				f.user_name = null;
				displayList.add(f);
			}
			page++;
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Row adapter over displayList. A row whose user_name is null is drawn as the loading footer
	 * and also triggers the next page.
	 */
	class NearPeopleAdapter extends ArrayAdapter<FriendInfo> {

		int itemLayout;
		LayoutInflater inflater;

		public NearPeopleAdapter(Context context, int itemLayout, List<FriendInfo> list) {
			super(context, itemLayout, list);

			this.itemLayout = itemLayout;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FriendInfo info = getItem(position);
			// A row view is inflated only when no recycled one is passed in; the child views are
			// then fetched from it through ViewHolder.get.
			if (convertView == null) {
				convertView = inflater.inflate(itemLayout, parent, false);
			}
			TextView subTitleText = ViewHolder.get(convertView, R.id.tvSubTitle);
			TextView nameText = ViewHolder.get(convertView, R.id.tvName);
			TextView timeText = ViewHolder.get(convertView, R.id.tvTime);
			CircleImageView iconImage = ViewHolder.get(convertView, R.id.ivUserHeadIcon);
			ImageView verifyImage = ViewHolder.get(convertView, R.id.ivVerify);
			ImageView levelImage = ViewHolder.get(convertView, R.id.ivLevel);
			ImageView genderImage = ViewHolder.get(convertView, R.id.ivGender);

			// A placeholder row hides the content area and shows the loading area. getView can run
			// many times for it as the list redraws, so isLoadingPage limits this to one request
			// until the response clears the flag.
			if (info.user_name != null) {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			} else {
				if (!isLoadingPage) {
					isLoadingPage = true;
					loadNearUsers();
				}
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
			}

			// These bindings also run for the placeholder, whose fields were never set, but its
			// content area is hidden.
			imageLoader.displayImage(info.logo, iconImage, plainOptions);
			subTitleText.setText(info.subtitle);
			nameText.setText(info.true_name);
			// The distance number and its unit are joined with no space between them.
			timeText.setText(info.dist_num + info.dist_unit);

			// Only the exact string "1" shows the verify badge.
			if ("1".equals(info.is_vip)) {
				verifyImage.setVisibility(View.VISIBLE);
			} else {
				verifyImage.setVisibility(View.GONE);
			}

			// Any gender other than the male value, including empty or null, shows the female
			// icon.
			if (!TextUtils.isEmpty(info.gender) && TextUtils.equals(info.gender, "男")) {
				genderImage.setImageResource(R.drawable.friendinfo_male);
			} else {
				genderImage.setImageResource(R.drawable.friendinfo_female);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 加载中占位项不可点击
					if (info.user_name == null) {
						return;
					}
					// The stored userId is compared with the row's user id; tapping your own row
					// only shows a toast.
					if (SharedPreferenceUtil.getInfoString(NearPeopleListActivity.this, "userId").equals(info.user_id)) {
						Toast.makeText(NearPeopleListActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
					} else {
						// Stored before the request so the resume and chat handlers refer to this
						// user.
						selectedFriend = info;
						// 拿数据
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("user_id", info.user_id);
						CommonController.getInstance().post("http://api.recruit.example/User/getResumePreviewInfoV3", params, NearPeopleListActivity.this, resumePreviewHandler, MyResumePreviewInfoResp.class);

						// The popup opens at once. Until resumePreviewHandler fills it, its fields
						// show whatever they held before.
						showPopup();
					}
				}
			});

			return convertView;
		}

	}

	@Override
	public void loadViewLayout() {
		// Sets the layout in which initViews looks up its views.
		setContentView(R.layout.activity_nearwork_peoplelist);
	}

	/**
	 * 显示popupwindow
	 */
	private void showPopup() {
		// Resetting the baseline stops the swipe-to-dismiss check from comparing against a scroll
		// position left over from an earlier showing.
		lastScrollY = 0;
		// Anchored at the bottom of aboveLayout. The popup is match_parent in both directions, so
		// it covers the screen.
		popupWindow.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * 隐藏popupwindow
	 */
	private void hidePopup() {
		// The isShowing check makes a call while the popup is hidden do nothing.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private Handler chatCheckHandler = new Handler() {
		public void handleMessage(Message msg) {

			CheckChatResp resp = (CheckChatResp) msg.obj;

			// Result 1 opens chat with the server's greeting as extra_say_hello and an empty
			// error. Result 2 opens chat with the server's error text instead. Any other value
			// only shows that error.
			if (resp.success == 1) {

				Intent intent = new Intent(NearPeopleListActivity.this, ChatActivity.class);
				// The chat id is "dy" plus the user id, while the permission request uses
				// user_type plus the id.
				intent.putExtra("userId", "dy" + selectedFriend.user_id);
				intent.putExtra("nickName", selectedFriend.true_name);
				intent.putExtra("extra_say_hello", resp.list.hello_msg);
				intent.putExtra("error", "");
				NearPeopleListActivity.this.startActivity(intent);

			} else if (resp.success == 2) {

				Intent intent = new Intent(NearPeopleListActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + selectedFriend.user_id);
				intent.putExtra("nickName", selectedFriend.true_name);
				intent.putExtra("error", resp.error);
				NearPeopleListActivity.this.startActivity(intent);
			} else {
				// 聊天权限判断
				MentionUtil.showToast(NearPeopleListActivity.this, resp.error);
			}
		};
	};

	private Handler resumePreviewHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			resumePreviewResp = (MyResumePreviewInfoResp) msg.obj;

			// A failed response is ignored, and the popup keeps whatever it already shows.
			if (resumePreviewResp.success == 1) {
				showResumePreview(resumePreviewResp);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back first closes an open popup; the next press finishes the activity.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			finish();
		}
	}

	/**
	 * 初始化popwindow
	 */
	private void initPopup() {

		popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
		// Full screen and not focusable (last argument false); created once and reused for every
		// user.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		ColorDrawable dw = new ColorDrawable(0xbb000000);
		popupWindow.setBackgroundDrawable(dw);
		RelativeLayout headLayout = (RelativeLayout) popupView.findViewById(R.id.rlHead);
		photoContainer = (LinearLayout) popupView.findViewById(R.id.llRoot);
		selectPhotoHint = (TextView) popupView.findViewById(R.id.tvSelectLifePic);

		educationContainer = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
		educationHint = (TextView) popupView.findViewById(R.id.tvEducationHint);
		workContainer = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
		workHint = (TextView) popupView.findViewById(R.id.tvWorkHint);

		nameText = (TextView) popupView.findViewById(R.id.tvName);
		ageText = (TextView) popupView.findViewById(R.id.tvAge);
		locationText = (TextView) popupView.findViewById(R.id.tvLocation);
		experienceText = (TextView) popupView.findViewById(R.id.tvExperience);
		infoText = (TextView) popupView.findViewById(R.id.tvInfo);
		selfIntroText = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
		intentText = (TextView) popupView.findViewById(R.id.tvIntent);
		positionText = (TextView) popupView.findViewById(R.id.tvPosition);
		otherText = (TextView) popupView.findViewById(R.id.tvOther);
		salaryText = (TextView) popupView.findViewById(R.id.tvSalary);
		chatButton = (TextView) popupView.findViewById(R.id.tvSubmitChat);

		headImage = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
		headBgImage = (ImageView) popupView.findViewById(R.id.ivHeadBg);
		labelContainer = (LinearLayout) popupView.findViewById(R.id.ll_label);

		// Tapping the head area closes the popup.
		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopup();
			}
		});

		ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.sv);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Log.i("aab", "lastY = " + lastScrollY);
					Log.i("aab", "v.getScrollY() = " + v.getScrollY());
					// Dismisses only on a finger-up that is both past the threshold and lower than
					// the previous finger-up. For example, with lastScrollY at 0, a release at
					// -250 hides the popup, while a release at -150 does not.
					if (v.getScrollY() < lastScrollY && v.getScrollY() < scrollThreshold) {
						hidePopup();
					}
					// Recorded after the check, so the next release is compared with this one.
					lastScrollY = v.getScrollY();
					break;
				}

				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});

		// An empty listener makes the image clickable, so it consumes its own taps.
		headBgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * 填充简历预览
	 * 
	 * @param resp
	 */
	private void showResumePreview(MyResumePreviewInfoResp resp) {
		// 有照片填充照片 选个人照片显示否
		if (resp.list.resumeInfo != null && resp.list.resumeInfo.photoList != null) {
			// Any non-null photoList, even an empty one, shows the photo area and hides the hint.
			photoContainer.setVisibility(View.VISIBLE);
			addPhotos(resp.list.resumeInfo);
			selectPhotoHint.setVisibility(View.GONE);
		} else {
			selectPhotoHint.setVisibility(View.VISIBLE);
			photoContainer.setVisibility(View.GONE);
		}

		// Header and expectation fields are overwritten only when resumeInfo exists; otherwise
		// they keep the values of the previous user shown.
		if (resp.list.resumeInfo != null) {
			imageLoader.displayImage(resp.list.resumeInfo.logo_1, headImage, plainOptions);
			nameText.setText(resp.list.resumeInfo.full_name);
			ageText.setText(resp.list.resumeInfo.age + "岁");
			locationText.setText("现居" + resp.list.resumeInfo.present_city);
			experienceText.setText(resp.list.resumeInfo.work_experience_max + "年工作经验");

			if (!TextUtils.isEmpty(resp.list.resumeInfo.profile)) {
				selfIntroText.setText("“" + resp.list.resumeInfo.profile + "”");
				selfIntroText.setVisibility(View.VISIBLE);
			} else {
				selfIntroText.setVisibility(View.GONE);
			}

			infoText.setText(resp.list.resumeInfo.baseInfo);
			intentText.setText(resp.list.resumeInfo.expected_job_address);
			positionText.setText(resp.list.resumeInfo.expected_job_position);
			otherText.setText(resp.list.resumeInfo.expected_job_welfare_tags);
			// Salary is shown as min~max after a currency prefix.
			salaryText.setText("期望薪水：￥" + resp.list.resumeInfo.expected_treatment_min + "~" + resp.list.resumeInfo.expected_treatment_max);
		}

		// The listener is replaced on each preview and reads selectedFriend when it is tapped, not
		// when it is set.
		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (SharedPreferenceUtil.getInfoString(NearPeopleListActivity.this, "userId").equals(selectedFriend.user_id)) {
					Toast.makeText(NearPeopleListActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
				} else {
					// 进入聊天
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					// The sender id is "dz" plus the stored companyid, and the receiver id is
					// user_type plus user_id. chatCheckHandler handles the reply.
					params.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(NearPeopleListActivity.this, "companyid"));
					params.put("to_user_id", selectedFriend.user_type + selectedFriend.user_id);
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", params, NearPeopleListActivity.this, chatCheckHandler, CheckChatResp.class);
				}

			}
		});

		// 教育经历
		educationContainer.removeAllViews();
		// The container is cleared first so rows from the previous user never remain. One
		// perview_resume_item row is inflated per entry, showing school and title, then start time
		// and in-school date.
		if (resp.list.educationList != null && resp.list.educationList.size() > 0) {
			educationContainer.setVisibility(View.VISIBLE);
			educationHint.setVisibility(View.GONE);
			for (int i = 0; i < resp.list.educationList.size(); i++) {
				RelativeLayout inflate = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
				TextView titleText = (TextView) inflate.findViewById(R.id.tvTitle);
				TextView subTitleText = (TextView) inflate.findViewById(R.id.tvSubTitle);

				titleText.setText(resp.list.educationList.get(i).school_name + "(" + resp.list.educationList.get(i).title + ")");
				subTitleText.setText(resp.list.educationList.get(i).start_time + "(" + resp.list.educationList.get(i).in_school_date + ")");

				educationContainer.addView(inflate);
			}
		} else {
			educationContainer.setVisibility(View.GONE);
			educationHint.setVisibility(View.VISIBLE);

		}

		// Work labels are built from the same workList before the work rows. A null list still
		// replaces the label area with an empty wrapper.
		addWorkLabels(resp.list.workList);
		// 工作经历
		workContainer.removeAllViews();
		// Follows the same pattern as education, using company name and in_company_date.
		if (resp.list.workList != null && resp.list.workList.size() > 0) {
			workContainer.setVisibility(View.VISIBLE);
			workHint.setVisibility(View.GONE);
			for (int i = 0; i < resp.list.workList.size(); i++) {
				RelativeLayout inflate = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
				TextView titleText = (TextView) inflate.findViewById(R.id.tvTitle);
				TextView subTitleText = (TextView) inflate.findViewById(R.id.tvSubTitle);

				titleText.setText(resp.list.workList.get(i).company_name + "(" + resp.list.workList.get(i).title + ")");
				subTitleText.setText(resp.list.workList.get(i).start_time + "(" + resp.list.workList.get(i).in_company_date + ")");

				workContainer.addView(inflate);
			}
		} else {
			workContainer.setVisibility(View.GONE);
			workHint.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 添加职位行业的label
	 * 
	 * @param list
	 */
	private void addWorkLabels(List<WorkList> list) {

		// All label rows go into one inflated wrapper, which replaces labelContainer's contents at
		// the end.
		LinearLayout labelLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayout.setLayoutParams(params);

		// k is the running width in pixels of the current row, starting from a 2 dp margin.
		int k = 0;
		// The inner loop advances i itself. When it stops on overflow it leaves i one before the
		// label that did not fit, so the for's i++ starts the next row on that label.
		for (int i = 0; list != null && i < list.size(); i++) {
			LinearLayout lineLayout = new LinearLayout(this);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = Common.dip2px(this, 1);
			params.leftMargin = Common.dip2px(this, 1);
			params.topMargin = Common.dip2px(this, 0);
			lineLayout.setLayoutParams(params);
			k = Common.dip2px(this, 2);
			// 一行放不下时换到下一行
			while (k < screenWidth && i < list.size()) {
				View inflate = getLayoutInflater().inflate(R.layout.jobdirection_text, null);
				LabelViewJob t = (LabelViewJob) inflate.findViewById(R.id.ItemText);
				t.setLeftText(list.get(i).title);

				inflate.setTag(i);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				inflate.setLayoutParams(p);
				inflate.requestLayout();
				// Measured with unspecified specs to get the label's natural width before it is
				// attached.
				inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				k += inflate.getMeasuredWidth();

				// Example with screenWidth 1080, a 6 px start and three 400 px labels: k reaches
				// 406 and then 806, and both labels fit. Then 1206 plus 1 dp exceeds 1080, so i
				// steps back and the third label starts the next row.
				if (k + Common.dip2px(this, 1) > screenWidth) {
					// A label too wide for an empty row is still added on its own, so the loop
					// always moves forward.
					if (lineLayout.getChildCount() == 0) {
						lineLayout.addView(inflate);
					} else {
						i = i - 1;
					}
					break;
				}
				i++;

				lineLayout.addView(inflate);
			}
			labelLayout.addView(lineLayout);

		}
		// Removes the previous user's labels before the new wrapper is added.
		labelContainer.removeAllViewsInLayout();
		labelContainer.addView(labelLayout);
	}

	/**
	 * 动态添加照片
	 * 
	 * @param resumeInfo
	 */
	private void addPhotos(PreviewResumeInfo resumeInfo) {

		// Rows from a previous preview are removed before rebuilding.
		photoContainer.removeAllViews();
		for (int i = 0; i < resumeInfo.photoList.size(); i++) {

			// A new horizontal row starts at every fourth photo, and each photo goes into the last
			// row; 5 photos give rows of 4 and 1.
			if (i % 4 == 0) {
				LinearLayout lastLayout = new LinearLayout(this);
				lastLayout.setOrientation(LinearLayout.HORIZONTAL);
				lastLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				photoContainer.addView(lastLayout);
			}

			ImageView imageView = new ImageView(this);

			// Each photo is a 60 dp square with 5 dp margins on the left, right and top, cropped
			// to fill.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.dip2px(this, 60), Utility.dip2px(this, 60));
			params.rightMargin = Utility.dip2px(this, 5);
			params.leftMargin = Utility.dip2px(this, 5);
			params.topMargin = Utility.dip2px(this, 5);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(params);

			imageLoader.displayImage(resumeInfo.photoList.get(i).content, imageView, roundedOptions);

			((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(imageView);
			// After the last photo, a partial row is padded with invisible spacers of the same
			// size. Remainder 1 gets two, remainder 2 gets one and remainder 3 gets none, so a
			// partial row always takes at least three slots.
			if (resumeInfo.photoList.size() == i + 1) {
				int yushu = resumeInfo.photoList.size() % 4;
				if (yushu == 1) {
					TextView textView = new TextView(this);
					textView.setLayoutParams(params);
					textView.setTag("more");
					textView.setVisibility(View.INVISIBLE);

					TextView textView2 = new TextView(this);
					textView2.setLayoutParams(params);
					textView2.setTag("more");
					textView2.setVisibility(View.INVISIBLE);

					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(textView);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(textView2);
				}
				if (yushu == 2) {
					TextView textView = new TextView(this);
					textView.setLayoutParams(params);
					textView.setTag("more");
					textView.setVisibility(View.INVISIBLE);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(textView);
				}
			}
		}
	}
}
