/*
 * Shows a paged list of people recommended for a position, opens a person's detail screen on tap,
 * and keeps a full-screen popup that renders a resume preview and starts a chat. onCreate reads
 * the job and position ids from the intent and sends the first page request. recommendHandler
 * receives the reply and either shows the empty view or hands the page to showRecommendList.
 * Paging is driven by a placeholder row: when the adapter renders it, the next page is requested.
 * pageId, pageCount and requestedPageId are shared between the handler and the adapter. The popup
 * path runs from resumeHandler into showResumePreview, and its chat button goes through
 * positionHandler and chatCheckHandler before the chat screen opens.
 */
package dy.dz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AllPositionList;
import dy.bean.CheckChatResp;
import dy.bean.FriendInfo;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.RecommendPersonResp;
import dy.bean.WorkList;
import dy.bean.applyResume.GuestInfolist;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Screen of recommended people plus the resume popup; layout comes from loadViewLayout, views are
 * wired in init, and every network reply arrives on the main thread through one of the Handler
 * fields.
 */
public class DzRecommendActivity extends BaseActivity {
	private ListView listView;
	private ImageView backButton;
	private TextView titleView;
	private View footView;
	private RelativeLayout footLayout;
	/**
	 * Rows of the most recent page only; it is replaced by each response's list before being
	 * appended to displayList.
	 */
	private ArrayList<FriendInfo> fetchedList;
	/**
	 * Backing list of the adapter: every loaded row, plus at most one trailing placeholder whose
	 * user_id is null while more pages remain.
	 */
	private ArrayList<FriendInfo> displayList;

	/**
	 * Next page to request, starting at 1; showRecommendList increments it once per page shown
	 * while pageCount is non-zero.
	 */
	private int pageId = 1;
	/**
	 * Total page count, 0 until a response with a non-zero page.num supplies it; while it stays 0,
	 * received rows are not added to the list.
	 */
	private int pageCount = 0;
	/**
	 * Last page number requested from the placeholder row, so re-rendering that row sends no
	 * duplicate request; starting at 0 lets page 2 through.
	 */
	private int requestedPageId = 0;

	private RecommendAdapter recommendAdapter;
	private DisplayImageOptions imageOptions;

	/**
	 * Sent as position_id only when non-empty.
	 */
	private String positionId;

	/**
	 * Forwarded to the detail screen and, when set, used directly as job_id for the chat check.
	 */
	private String jobId;

	/**
	 * Empty-state views from the shared default layout; the button is hidden in init and only the
	 * text is used.
	 */
	private RelativeLayout emptyLayout;
	private RelativeLayout aboveLayout;
	private BootstrapButton emptyButton;
	private TextView emptyText;

	/**
	 * Full-screen resume preview; built once in initPopup and reused, so each render must clear
	 * the containers it fills.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Pixel width of the screen, used to wrap work labels and to size preview photos.
	 */
	private int screenWidth;
	/**
	 * 焦点在滚动框上时滚动框消失的参数
	 */
	private int lastScrollY = 0;
	/**
	 * On each finger lift the scroll listener dismisses the popup when scrollY has dropped since
	 * the previous lift and is below this value. For example, going from 0 to -250 dismisses;
	 * going from 0 to -150 does not. lastScrollY then stores the new position.
	 */
	private int scrollThreshold = -200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every avatar and photo uses the default big avatar while loading, for an empty URI and
		// on failure; it is cached in memory and on disk and rotated by EXIF data.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big).showImageForEmptyUri(R.drawable.user_logo_default_big)
				.considerExifParams(true).showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true).cacheOnDisk(true).build();
		screenWidth = Utility.getScreenWidth(this);
		jobId = this.getIntent().getStringExtra("jobId");
		positionId = this.getIntent().getStringExtra("positionid");
		// The first request uses pageId 1; later pages are requested only by the placeholder row
		// in the adapter.
		requestRecommendList();
	}

	/**
	 * Posts the current pageId, the optional position id and the logged-in user id; the reply is
	 * delivered to recommendHandler as a RecommendPersonResp.
	 */
	private void requestRecommendList() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("page_id", pageId + "");
		if (!TextUtils.isEmpty(positionId)) {
			params.put("position_id", positionId);
		}
		params.put("user_id", SharedPreferenceUtil.getInfoString(this, "userId"));
		CommonController.getInstance().postWithAK("http://recruit.example/jp/app/v1/company/getUserByMechart", params, this, pageId,
				recommendHandler, RecommendPersonResp.class);

	}

	/**
	 * Binds the title bar, list, footer and empty-state views, then builds the popup, so
	 * popupWindow exists before onBackPressed can use it.
	 */
	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("推荐的人");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DzRecommendActivity.this.finish();
			}
		});

		listView = (ListView) findViewById(R.id.lv);

		footView = getLayoutInflater().inflate(R.layout.recruit_fragment_new_foot, null);
		// The footer is added here, before showRecommendList sets any adapter, which older
		// ListView versions require; its rl_foot child stays hidden until the last page.
		listView.addFooterView(footView);
		footLayout = (RelativeLayout) footView.findViewById(R.id.rl_foot);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		aboveLayout=(RelativeLayout) findViewById(R.id.aboveLayout);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyText.setText("暂无推荐的人");
		emptyButton.setVisibility(View.GONE);

		initPopup();
	}

	@Override
	public void onBackPressed() {
		// A back press while the popup is open only closes the popup; the activity finishes on the
		// next press.
		if (popupWindow.isShowing()) {
			dismissPopup();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.dz_visitant_activity);
	}

	@Override
	public void onResume() {
		// Redraws the existing rows when the screen returns to the foreground.
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private Handler recommendHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			RecommendPersonResp recommendInfo = (RecommendPersonResp) msg.obj;
			// Any code other than 1, or an empty list, hides the list and shows the empty view,
			// unless rows are already loaded.
			if (recommendInfo.code == 1) {
				if (recommendInfo.data.list != null && recommendInfo.data.list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					// Rows are appended and paging is advanced there; the list was made visible
					// first so a later page also restores it.
					showRecommendList(recommendInfo);

				} else if (displayList == null || displayList.isEmpty()) {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if (displayList == null || displayList.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);

			}

		}
	};

	/**
	 * Merges one page into displayList. Example with pageCount 3: page 1 adds rows and a
	 * placeholder, and pageId becomes 2. Page 2 removes that placeholder, adds rows and a new
	 * placeholder, and pageId becomes 3. Page 3 removes the placeholder and adds rows; 3 > 3
	 * fails, so the footer appears.
	 */
	private void showRecommendList(RecommendPersonResp recommendInfo) {
		if (fetchedList == null) {
			fetchedList = new ArrayList<FriendInfo>();
		}
		if (displayList == null) {
			displayList = new ArrayList<FriendInfo>();
		}
		// pageCount is taken only from the first response that reports a non-zero num; later
		// values are ignored.
		if (pageCount == 0) {
			if (recommendInfo.data.page.num != 0) {
				pageCount = recommendInfo.data.page.pageCount;
			}

		}
		fetchedList.clear();
		fetchedList = (ArrayList<FriendInfo>) recommendInfo.data.list;
		if (recommendAdapter == null) {
			// The adapter is created once over displayList, so later additions appear after
			// notifyDataSetChanged.
			recommendAdapter = new RecommendAdapter(this, R.layout.position_people_info_item, displayList);
			listView.setAdapter(recommendAdapter);
		}
		if (pageCount != 0) {
			if (pageId != 1) {
				// 移除上一页末尾的加载项
				int listSize = recommendAdapter.getCount();
				// Assumes the last item is the placeholder added for the previous page; pageId
				// above 1 means such a page was shown with more to come.
				recommendAdapter.remove(recommendAdapter.getItem(listSize - 1));
			}
			displayList.addAll(fetchedList);
			// The post-increment compares against the page just shown, then advances pageId for
			// the next request.
			if (pageCount > pageId++) {

				// user_id为空的项作为底部加载项
				FriendInfo bottemLoadingInfo = new FriendInfo();
				bottemLoadingInfo.user_id = null;
				displayList.add(bottemLoadingInfo);

			} else {
				// No further page remains, so the end-of-list footer is shown instead of a
				// placeholder.
				footLayout.setVisibility(View.VISIBLE);
			}

			recommendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Renders each FriendInfo as either a person row or, for an empty user_id, the loading row
	 * that triggers the next page.
	 */
	class RecommendAdapter extends ArrayAdapter<FriendInfo> {

		LayoutInflater inflater;
		int layoutRes;

		public RecommendAdapter(Context context, int resource, List<FriendInfo> objects) {
			super(context, resource, objects);
			layoutRes = resource;
			// Uses the activity's inflater, so rows share the activity's theme.
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FriendInfo friend = getItem(position);
			View view;
			if (convertView == null) {
				// A new row is inflated only when the list has no recycled view to reuse.
				view = inflater.inflate(layoutRes, parent, false);
			} else {
				view = convertView;
			}
			final TextView tvSubTitle = ViewHolder.get(view, R.id.tvSubTitle);
			final TextView tvName = ViewHolder.get(view, R.id.tvName);
			final TextView tvTime = ViewHolder.get(view, R.id.tvTime);
			final TextView tvSalary = ViewHolder.get(view, R.id.tvSalary);
			final TextView tvAddress = ViewHolder.get(view, R.id.tvAddress);
			final TextView tvExperience = ViewHolder.get(view, R.id.tvExperience);
			final CircleImageView ivUserHeadIcon = ViewHolder.get(view, R.id.ivUserHeadIcon);

			final ImageView ivVerify = ViewHolder.get(view, R.id.ivVerify);
			final ImageView ivLevel = ViewHolder.get(view, R.id.ivLevel);
			final ImageView ivGender = ViewHolder.get(view, R.id.ivGender);

			final TextView tv_label_view_1 = ViewHolder.get(view, R.id.tv_label_view_1);
			final TextView tv_label_view_2 = ViewHolder.get(view, R.id.tv_label_view_2);
			final TextView tv_label_view_3 = ViewHolder.get(view, R.id.tv_label_view_3);

			// Rendering the placeholder row (empty user_id) is what triggers the next page
			// request, so scrolling it into view loads more. Each page is requested only once,
			// however often this row is rendered.
			if (TextUtils.isEmpty(friend.user_id)) {
				// requestedPageId equals pageId once this page has been asked for, so re-renders
				// before the reply arrives send nothing more.
				if (requestedPageId != pageId) {
					requestedPageId = pageId;
					requestRecommendList();
				}
				// Exactly one of the content and loading sections is shown; the no-data section
				// stays hidden for every row.
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlNoData).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				view.findViewById(R.id.rlNoData).setVisibility(View.GONE);
			}
			imageLoader.displayImage(friend.logo, ivUserHeadIcon, imageOptions);

			String posititon = friend.expected_job_position;
			if (posititon != null) {

				// ASCII commas are turned into full-width ones so either separator splits. For
				// example, "A,B，C,D" gives four parts, and only the first three become labels.
				posititon = posititon.replaceAll(",", "，");
				String[] positions = posititon.split("，");
				// Any count of three or more shows three labels; an empty string splits into one
				// empty label.
				if (positions.length == 1) {
					tv_label_view_1.setText(positions[0]);
					tv_label_view_1.setVisibility(View.VISIBLE);
					tv_label_view_2.setVisibility(View.GONE);
					tv_label_view_3.setVisibility(View.GONE);
				} else if (positions.length == 2) {
					tv_label_view_1.setText(positions[0]);
					tv_label_view_2.setText(positions[1]);
					tv_label_view_1.setVisibility(View.VISIBLE);
					tv_label_view_2.setVisibility(View.VISIBLE);
					tv_label_view_3.setVisibility(View.GONE);
				} else {
					tv_label_view_1.setText(positions[0]);
					tv_label_view_2.setText(positions[1]);
					tv_label_view_3.setText(positions[2]);
					tv_label_view_1.setVisibility(View.VISIBLE);
					tv_label_view_2.setVisibility(View.VISIBLE);
					tv_label_view_3.setVisibility(View.VISIBLE);
				}
			}

			tvSubTitle.setText("期望工作");

			tvName.setText(friend.full_name);
			tvTime.setText(friend.dist);

			tvSalary.setText("期望￥" + friend.expected_treatment);
			if (!TextUtils.isEmpty(friend.work_experience_max)) {
				try {
					// The experience value may be decimal and is truncated, so "3.7" shows as 3
					// years; text that cannot be parsed falls back to the no-experience message.
					tvExperience.setText((int) Double.valueOf(friend.work_experience_max).doubleValue() + "年经验");
				} catch (Exception e) {
					tvExperience.setText("暂无工作经验");
				}

			} else {

				tvExperience.setText("暂无工作经验");
			}

			// 如果是VIP就显示认证图标
			if ("1".equals(friend.is_vip)) {
				ivVerify.setVisibility(View.VISIBLE);
			} else {
				ivVerify.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(friend.expected_job_place)) {
				// Places longer than eight characters are cut to eight plus "...", so "abcdefghij"
				// shows as "abcdefgh...".
				if (friend.expected_job_place.length() > 8) {
					tvAddress.setText(friend.expected_job_place.substring(0, 8) + "...");
				} else {
					tvAddress.setText(friend.expected_job_place);
				}
			} else {
				tvAddress.setText("不限");
			}
			// 显示性别
			if (!TextUtils.isEmpty(friend.gender) && TextUtils.equals(friend.gender, "男")) {
				ivGender.setImageResource(R.drawable.friendinfo_male);
			} else {
				ivGender.setImageResource(R.drawable.friendinfo_female);
			}

			// A new listener is set on every render, so a recycled view always acts on the row it
			// currently shows.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onClick(View v) {
					// The loading placeholder row has no user_id and opens nothing.
					if (TextUtils.isEmpty(friend.user_id)) {
						return;
					}
					// v.getX()、v.getY() 需要 API 11 及以上
					float x = v.getX();
					float y = v.getY();
					// Passes the avatar URL, the row's position within its parent, the name, the
					// user id and the job id to the detail screen.
					Intent intent = new Intent(DzRecommendActivity.this, DzPersonInfoActivity.class);
					intent.putExtra("imgUrl", friend.logo);
					intent.putExtra("px", x);
					intent.putExtra("py", y);
					intent.putExtra("name", friend.full_name);
					intent.putExtra("userId", friend.user_id);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				}
			});

			return view;
		}

	}

	/**
	 * Stores the preview response in previewResp and fills the popup only when success is 1; other
	 * results leave the popup as it was.
	 */
	private Handler resumeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			previewResp = (MyResumePreviewInfoResp) msg.obj;
			if (previewResp.success == 1) {

				showResumePreview(previewResp);
			}
		}

	};

	/**
	 * Safe to call whether or not the popup is open; used by back, header taps, the pull-down
	 * gesture and the chat handlers.
	 */
	private void dismissPopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Views inside popupView, all looked up once in initPopup and refilled on every
	 * showResumePreview.
	 */
	private MyResumePreviewInfoResp previewResp;
	private TextView nameView;
	private TextView ageView;
	private TextView locationView;
	private TextView experienceView;
	private TextView infoView, selfIntroduceView;

	private TextView intentView;
	private TextView positionView;
	private TextView otherView;
	private TextView salaryView;
	private TextView submitChatView;
	private LinearLayout photoContainer;
	private LinearLayout educationContainer;
	private LinearLayout workContainer;
	private ImageView headBgView;
	private CircleImageView photoView;
	private LinearLayout labelContainer;
	/**
	 * Supplies user_id and true_name for the chat button and chatCheckHandler.
	 */
	private GuestInfolist guestInfo;

	private TextView selectPhotoHint;
	private TextView educationHint;
	private TextView workHint;

	/**
	 * Inflates pop_main into a non-focusable popup that fills the screen over a semi-transparent
	 * black background, and caches its child views in fields.
	 */
	private void initPopup() {
		popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		ColorDrawable cd = new ColorDrawable(0xBB000000);
		popupWindow.setBackgroundDrawable(cd);
		RelativeLayout rlHead = (RelativeLayout) popupView.findViewById(R.id.rlHead);
		photoContainer = (LinearLayout) popupView.findViewById(R.id.llRoot);
		selectPhotoHint = (TextView) popupView.findViewById(R.id.tvSelectLifePic);
		educationContainer = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
		educationHint = (TextView) popupView.findViewById(R.id.tvEducationHint);
		workContainer = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
		workHint = (TextView) popupView.findViewById(R.id.tvWorkHint);
		nameView = (TextView) popupView.findViewById(R.id.tvName);
		ageView = (TextView) popupView.findViewById(R.id.tvAge);
		locationView = (TextView) popupView.findViewById(R.id.tvLocation);
		experienceView = (TextView) popupView.findViewById(R.id.tvExperience);
		infoView = (TextView) popupView.findViewById(R.id.tvInfo);
		selfIntroduceView = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
		labelContainer = (LinearLayout) popupView.findViewById(R.id.ll_label);

		intentView = (TextView) popupView.findViewById(R.id.tvIntent);
		positionView = (TextView) popupView.findViewById(R.id.tvPosition);
		otherView = (TextView) popupView.findViewById(R.id.tvOther);
		salaryView = (TextView) popupView.findViewById(R.id.tvSalary);
		submitChatView = (TextView) popupView.findViewById(R.id.tvSubmitChat);

		photoView = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
		headBgView = (ImageView) popupView.findViewById(R.id.ivHeadBg);

		// Tapping the header area closes the popup.
		rlHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();

			}
		});

		ScrollView sv = (ScrollView) popupView.findViewById(R.id.sv);
		// The listener returns false, so the ScrollView still scrolls normally and the check runs
		// only on ACTION_UP.
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					if (v.getScrollY() < lastScrollY && v.getScrollY() < scrollThreshold) {
						dismissPopup();
					}
					lastScrollY = v.getScrollY();
					break;
				default:
					break;
				}
				return false;
			}
		});

		// An empty listener makes the header background clickable, so it consumes taps instead of
		// passing them to its parent.
		headBgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Fills the popup from one preview response: photos, basic info, chat button, education, work
	 * labels and work history. Each container is cleared first because the popup view is reused.
	 */
	private void showResumePreview(MyResumePreviewInfoResp resp) {

		// A non-null photoList shows the photo grid even when it is empty; otherwise the hint
		// replaces the grid.
		if (resp.list.resumeInfo != null && resp.list.resumeInfo.photoList != null) {
			photoContainer.setVisibility(View.VISIBLE);
			showPhotos(resp.list.resumeInfo);
			selectPhotoHint.setVisibility(View.GONE);
		} else {
			selectPhotoHint.setVisibility(View.VISIBLE);
			photoContainer.setVisibility(View.GONE);
		}

		if (resp.list.resumeInfo != null) {
			imageLoader.displayImage(resp.list.resumeInfo.logo_1, photoView, imageOptions);
			nameView.setText(resp.list.resumeInfo.full_name);
			ageView.setText(resp.list.resumeInfo.age + "岁");
			locationView.setText("现居" + resp.list.resumeInfo.present_city);

			// The exact value "0" shows the beginner text; any other value, for example "3", shows
			// as 3 years of work experience.
			if (!TextUtils.equals(resp.list.resumeInfo.work_experience_max, "0")) {
				experienceView.setText(resp.list.resumeInfo.work_experience_max + "年工作经验");
			} else {
				experienceView.setText("新手");
			}
			if (!TextUtils.isEmpty(resp.list.resumeInfo.profile)) {
				// The profile is wrapped in curly quotes and hidden entirely when empty.
				selfIntroduceView.setText("“" + resp.list.resumeInfo.profile + "”");
				selfIntroduceView.setVisibility(View.VISIBLE);
			} else {
				selfIntroduceView.setVisibility(View.GONE);
			}

			infoView.setText(resp.list.resumeInfo.baseInfo);

			intentView.setText(resp.list.resumeInfo.expected_job_address);
			positionView.setText(resp.list.resumeInfo.expected_job_position);
			otherView.setText(resp.list.resumeInfo.expected_job_welfare_tags);

			// The salary text is set only when the maximum is present and not "0"; otherwise the view
			// is cleared.
			if (!TextUtils.isEmpty(resp.list.resumeInfo.expected_treatment_max) && !TextUtils.equals(resp.list.resumeInfo.expected_treatment_max, "0")) {
				salaryView.setText(resp.list.resumeInfo.expected_treatment_min + "~" + resp.list.resumeInfo.expected_treatment_max + "元/月");
			} else {
				salaryView.setText("");
			}
		}

		// Chatting with oneself is refused with a toast. With a jobId the chat check is sent at
		// once; without one, the positions open for chat are fetched, and positionHandler decides
		// next.
		submitChatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.getInfoString(DzRecommendActivity.this, "userId").equals(guestInfo.user_id)) {
					Toast.makeText(DzRecommendActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();

					return;
				}

				if (jobId != null) {
					LinkedHashMap<String, String> mapParams = new LinkedHashMap<String, String>();
					// The company side is prefixed "dz" and the user side "dy"; chatCheckHandler
					// opens the chat with the same "dy" user id.
					mapParams.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzRecommendActivity.this, "companyid"));
					mapParams.put("to_user_id", "dy" + guestInfo.user_id);
					mapParams.put("job_id", jobId);
					CommonController.getInstance().post("http://service.example/FastRecruit/checkEasemobMsg", mapParams, DzRecommendActivity.this,
							chatCheckHandler, CheckChatResp.class);
				} else {
					// 可以聊天的职位列表
					talkUserId = guestInfo.user_id;
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					CommonController.getInstance().post("http://service.example/company/getJobListByTalk", params, DzRecommendActivity.this, positionHandler,
							AllPositionList.class);
				}

			}
		});
		// Cleared so that rendering another resume does not append to the previous entries.
		educationContainer.removeAllViews();
		if (resp.list.educationList != null && resp.list.educationList.size() > 0) {
			popupView.findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
			educationContainer.setVisibility(View.VISIBLE);
			educationHint.setVisibility(View.GONE);
			for (int i = 0; i < resp.list.educationList.size(); i++) {
				RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
				TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
				TextView tvSubTitle = (TextView) layout.findViewById(R.id.tvSubTitle);
				TextView tvDetail = (TextView) layout.findViewById(R.id.tvDetail);
				// Title reads "school（title）" and subtitle "start（in_school_date）"; the detail
				// line is hidden for education.
				tvTitle.setText(resp.list.educationList.get(i).school_name + "（" + resp.list.educationList.get(i).title + "）");
				tvSubTitle.setText(resp.list.educationList.get(i).start_time + "（" + resp.list.educationList.get(i).in_school_date + "）");

				tvDetail.setVisibility(View.GONE);
				educationContainer.addView(layout);
			}
		} else {
			popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);
			popupView.findViewById(R.id.llEducationTitle).setVisibility(View.GONE);
		}

		// 工作经验标签
		showWorkLabels(resp.list.work_experience_tags);

		// Cleared for the same reason as the education container; each job shows the company name
		// and "start（in_company_date）".
		workContainer.removeAllViews();
		if (resp.list.workList != null && resp.list.workList.size() > 0) {

			popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);

			workContainer.setVisibility(View.VISIBLE);
			workHint.setVisibility(View.GONE);
			for (int i = 0; i < resp.list.workList.size(); i++) {
				RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item_popup, null);
				TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
				TextView tvSubTitle = (TextView) layout.findViewById(R.id.tvSubTitle);
				tvTitle.setText(resp.list.workList.get(i).company_name);
				tvSubTitle.setText(resp.list.workList.get(i).start_time + "（" + resp.list.workList.get(i).in_company_date + "）");
				workContainer.addView(layout);

			}
		} else {
			popupView.findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);
		}

	}

	// 显示工作经验标签
	private void showWorkLabels(List<WorkList> work_experience_tags) {
		// Lays the labels out in horizontal rows, starting each row at 2dp and adding measured
		// label widths until the next label would pass screenWidth. Example with screenWidth
		// 1000px and three 400px labels: the first row takes two, and the third overflows and
		// starts the second row. Null tags produce one empty layout.
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		for (int i = 0; work_experience_tags != null && i < work_experience_tags.size(); i++) {

			LinearLayout jobTypeLayout = new LinearLayout(this);
			LinearLayout.LayoutParams jobTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			jobTypeParams.rightMargin = Common.dip2px(this, 1);
			jobTypeParams.leftMargin = Common.dip2px(this, 1);
			jobTypeParams.topMargin = Common.dip2px(this, 0);
			jobTypeLayout.setLayoutParams(jobTypeParams);

			// 按屏幕宽度逐行排列标签
			int LabelWidth = Common.dip2px(this, 2);
			for (; LabelWidth < screenWidth;) {
				if (i >= work_experience_tags.size()) {
					break;

				}
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
				LabelViewJob l = (LabelViewJob) layout.findViewById(R.id.ItemText);
				l.setLeftText(work_experience_tags.get(i).title);
				layout.setTag(i);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				layout.setLayoutParams(layoutParams);
				layout.requestLayout();
				// An unspecified measure gives the label's natural width before it is attached.
				layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				LabelWidth += layout.getMeasuredWidth();
				// If the label would overflow, i is stepped back so that the outer loop's
				// increment brings it back to this tag, and it starts the next row. The measured
				// label is discarded, unless the row is still empty: then it stands alone there.
				if (LabelWidth + Common.dip2px(this, 1) > screenWidth) {
					if (jobTypeLayout.getChildCount() > 0) {
						i--;
					} else {
						jobTypeLayout.addView(layout);
					}
					break;
				}
				i++;
				jobTypeLayout.addView(layout);

			}
			linearLayout.addView(jobTypeLayout);
		}
		// Replaces any labels from a previous resume with the new layout.
		labelContainer.removeAllViewsInLayout();
		labelContainer.addView(linearLayout);
	}

	// 发起聊天的对象用户ID
	private String talkUserId;
	/**
	 * More than one chat-enabled position opens the position picker for talkUserId and closes the
	 * popup. Exactly one position goes straight to the chat check with its job_id. No positions,
	 * or a failed request, asks the user to post a position first.
	 */
	private Handler positionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AllPositionList list = (AllPositionList) msg.obj;

			if (list.success == 1) {
				if (list.list != null && list.list.size() > 0) {
					if (list.list.size() > 1) {
						Intent intent = new Intent(DzRecommendActivity.this, SelectTalkPositionActivity.class);
						intent.putExtra("userId", talkUserId);
						startActivity(intent);
						dismissPopup();
					} else {
						LinkedHashMap<String, String> mapParams = new LinkedHashMap<String, String>();
						mapParams.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzRecommendActivity.this, "companyid"));
						mapParams.put("to_user_id", "dy" + talkUserId);
						mapParams.put("job_id", list.list.get(0).job_id);
						CommonController.getInstance().post("http://service.example/FastRecruit/checkEasemobMsg", mapParams, DzRecommendActivity.this,
								chatCheckHandler, CheckChatResp.class);
					}
				} else {
					Toast.makeText(DzRecommendActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(DzRecommendActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * success 1 opens the chat with the greeting from the response; success 2 opens it with the
	 * response's error text. Both close the popup, and any other value only shows the error in a
	 * toast.
	 */
	private Handler chatCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final CheckChatResp resp = (CheckChatResp) msg.obj;
			if (resp.success == 1) {
				/**
				 * 进入聊天界
				 */
				Intent intent = new Intent(DzRecommendActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + guestInfo.user_id);
				intent.putExtra("nickName", guestInfo.true_name);
				intent.putExtra("extra_say_hello", resp.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
				dismissPopup();
			} else if (resp.success == 2) {
				Intent intent = new Intent(DzRecommendActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + guestInfo.user_id);
				intent.putExtra("nickName", guestInfo.true_name);
				intent.putExtra("error", resp.error);
				startActivity(intent);
				dismissPopup();
			} else {
				MentionUtil.showToast(DzRecommendActivity.this, resp.error);
			}
		}
	};

	/**
	 * Builds a grid with three photos per row, starting a new horizontal row whenever the index is
	 * a multiple of three and adding each photo to the last row.
	 */
	private void showPhotos(PreviewResumeInfo resume_info) {
		photoContainer.removeAllViews();
		for (int i = 0; i < resume_info.photoList.size(); i++) {
			if (i % 3 == 0) {
				LinearLayout container = new LinearLayout(this);
				container.setOrientation(LinearLayout.HORIZONTAL);
				container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				photoContainer.addView(container);
			}
			View view = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rlMain);
			ImageView iv = (ImageView) view.findViewById(R.id.ivMain);
			// Each photo is a square a quarter of the screen wide; for example, a 1080px screen
			// gives 270px photos.
			int width = screenWidth / 4;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = Utility.dip2px(this, 5);
			params.leftMargin = Utility.dip2px(this, 5);
			params.topMargin = Utility.dip2px(this, 10);
			rl.setLayoutParams(params);

			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(width, width);
			ivParams.rightMargin = Utility.dip2px(this, 1);
			ivParams.leftMargin = Utility.dip2px(this, 1);
			ivParams.topMargin = Utility.dip2px(this, 1);
			ivParams.bottomMargin = Utility.dip2px(this, 1);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(ivParams);
			imageLoader.displayImage(resume_info.photoList.get(i).content, iv, imageOptions);

			((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(view);
			// 最后一行不足三张时用不可见的占位视图补齐
			if (resume_info.photoList.size() == i + 1) {
				// The remainder decides the padding: 4 photos leave one in the last row and get
				// two invisible fillers, and 5 photos get one. Fillers reuse the photo frame's
				// margins.
				int imod = resume_info.photoList.size() % 3;
				if (imod == 1) {
					TextView fillerView = new TextView(this);
					fillerView.setLayoutParams(params);
					fillerView.setTag("more");
					fillerView.setVisibility(View.INVISIBLE);
					TextView secondFillerView = new TextView(this);
					secondFillerView.setLayoutParams(params);
					secondFillerView.setTag("more");
					secondFillerView.setVisibility(View.INVISIBLE);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(fillerView);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(secondFillerView);
				}
				if (imod == 2) {
					TextView fillerView = new TextView(this);
					fillerView.setLayoutParams(params);
					fillerView.setTag("more");
					fillerView.setVisibility(View.INVISIBLE);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(fillerView);

				}
			}
		}
	}
}
