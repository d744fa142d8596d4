/*
 * Shows a paged list of system bulletin messages and lets the user open a resume preview and start
 * a chat from it. requestMessages posts the current page to one of two list endpoints, chosen by
 * the is_dz preference, and messageHandler passes each reply to showMessages. showMessages appends
 * the page to adapterItems and adds a placeholder row with a null user_id when more pages remain.
 * When the adapter binds that placeholder, it requests the next page. Tapping a real row stores
 * targetUserId and targetNickName, posts a resume request and shows the popup; resumeHandler fills
 * the popup in, and its chat button goes through checkChatHandler to open ChatActivity.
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
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.CheckChatResp;
import dy.bean.MessageData;
import dy.bean.MessageList;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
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

public class DzSystemMessagerListActivity extends BaseActivity {
	private int screenWidth;
	private RelativeLayout aboveLayout;
	private PopupWindow popupWindow;
	private View popupView;
	private LinearLayout rootLayout;
	private TextView selectPicHint;
	private LinearLayout workExperienceLayout;
	private TextView educationHint;
	private LinearLayout educationLayout;
	private TextView nameView;
	private TextView ageView;
	private TextView locationView;
	private TextView experienceView;
	private TextView infoView;
	private TextView selfIntroduceView;
	private TextView intentView;
	private TextView positionView;
	private TextView otherView;
	private TextView submitChatView;
	private TextView salaryView;
	private CircleImageView photoView;
	private ImageView headBgView;
	private RelativeLayout mainLayout;
	private LinearLayout labelLayout;
	private String targetUserId;
	private String targetNickName;
	private TextView workHintView;

	private TextView topTitleView;
	private TextView contentView;
	private TextView titleView;
	private ImageView backView;
	private ListView messageListView;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionView;
	private BootstrapButton defaultMentionButton;
	private MessageAdapter messageAdapter;
	private DisplayImageOptions imageOptions;
	private List<MessageList> messageList;
	private List<MessageList> adapterItems;
	/**
	 * One-based page number sent as page_id; showMessages increments it after each page it
	 * appends.
	 */
	private int pageIndex = 1;
	/**
	 * Zero means the total page count is not known yet; showMessages sets it once from the first
	 * reply that reports pages.
	 */
	private int pageCount = 0;
	private String extra;
	private MyResumePreviewInfoResp resumePreviewResp;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.message_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = Utility.getScreenWidth(this);
		requestMessages();
	}

	/**
	 * loadingMore is cleared on every reply, including failed or empty ones, so the placeholder
	 * row can trigger a retry the next time it is bound. Only code 1 with a non-empty list reaches
	 * showMessages.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingMore = false;
			MessageData data = (MessageData) msg.obj;
			if (data.code == 1) {
				if (data.data.list != null && data.data.list.size() > 0) {
					showMessages(data);
				}
			}
		}
	};

	private void showMessages(MessageData data) {
		if (messageList == null) {
			messageList = new ArrayList<MessageList>();
		}
		if (adapterItems == null) {
			adapterItems = new ArrayList<MessageList>();
		}
		// Pages are assumed to hold 10 items, so the count is a ceiling division of total. For
		// example, total 25 gives 24/10+1 = 3 pages and total 10 gives 1 page. The value is
		// computed once and never refreshed.
		if (pageCount == 0 && data.data.page.pageCount != 0) {
			pageCount = (data.data.page.total - 1) / 10 + 1;
		}
		// Clearing the previous reply's list does not touch the adapter, because its items were
		// already copied into adapterItems by addAll.
		messageList.clear();
		messageList = data.data.list;
		// The adapter is created once over adapterItems, so later additions to that list show
		// after notifyDataSetChanged.
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter(DzSystemMessagerListActivity.this, R.layout.message_item, adapterItems);
			messageListView.setAdapter(messageAdapter);
		}

		if (pageCount != 0) {
			// From the second page on, the last adapter item is the placeholder added for the
			// previous page, so it is removed before the new rows are appended.
			if (pageIndex != 1) {
				messageAdapter.remove(messageAdapter.getItem(messageAdapter.getCount() - 1));
			}

			adapterItems.addAll(messageList);

			// The comparison uses pageIndex before the increment. With pageCount 3, page 1
			// compares 3>1, adds a placeholder and moves to 2. Page 3 compares 3>3, adds none, and
			// the list then has no trigger for further loading.
			if (pageCount > pageIndex++) {
				MessageList message = new MessageList();
				message.user_id = null;
				adapterItems.add(message);
			}
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads extra and isDz, which init sets, so init must have run first. The inherited map is
	 * also written by the row click with user_id, so keys persist between the list and resume
	 * requests.
	 */
	private void requestMessages() {
		map.put("page_id", pageIndex + "");
		map.put("ext", extra);
		if (isDz) {
			CommonController.getInstance().postWithAK("http://jp.service.example/jp/app/v1/msg/xtkbMsg01List", map, DzSystemMessagerListActivity.this, messageHandler, MessageData.class);
		} else {
			CommonController.getInstance().postWithAK("http://jp.service.example/jp/app/v1/msg/xtkbMsg03List", map, DzSystemMessagerListActivity.this, messageHandler, MessageData.class);
		}

	}

	/**
	 * Selects which list endpoint requestMessages posts to; init reads it from preferences,
	 * defaulting to false.
	 */
	private boolean isDz = false;
	/**
	 * Guards against the placeholder row firing several page requests while one is in flight;
	 * getView sets it and messageHandler clears it.
	 */
	private boolean loadingMore = false;

	@Override
	public void init() {
		// The ext value passed by the launching intent is forwarded unchanged as the ext parameter
		// of every page request.
		extra = getIntent().getStringExtra("ext");
		isDz = SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false);
		topTitleView = (TextView) findViewById(R.id.tvTop);
		backView = (ImageView) findViewById(R.id.ivBack);

		topTitleView.setText("系统快报");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titleView = (TextView) findViewById(R.id.tvTitle);
		contentView = (TextView) findViewById(R.id.tvContent);
		messageListView = (ListView) findViewById(R.id.lvMessageList);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		defaultMentionView.setText("暂无消息");
		defaultMentionButton.setVisibility(View.GONE);
		aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
		// The popup is built once here and reused for every row tap; showResume only refills its
		// views.
		initPopup();

	}

	@Override
	public void onResume() {
		// Redraws rows already bound when returning to the screen; it does not refetch messages.
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();

		}
		super.onResume();
	}

	/**
	 * Scroll position recorded at the previous finger lift inside the popup. Together with
	 * scrollThreshold, it decides when a pull-down closes the popup.
	 */
	private int lastScrollY = 0;
	private int scrollThreshold = -200;

	private void showPopup() {
		// Resetting the scroll baseline keeps a position from an earlier popup session from
		// affecting the dismiss check.
		lastScrollY = 0;
		popupWindow.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
		popupWindow.setOutsideTouchable(false);
	}

	private void hidePopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void initPopup() {
		popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
		// Sized to fill the window and created with focusable false.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

		ColorDrawable dw = new ColorDrawable(0xbb000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		RelativeLayout layout = (RelativeLayout) popupView.findViewById(R.id.rlHead);
		rootLayout = (LinearLayout) popupView.findViewById(R.id.llRoot);
		selectPicHint = (TextView) popupView.findViewById(R.id.tvSelectLifePic);
		educationLayout = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
		educationHint = (TextView) popupView.findViewById(R.id.tvEducationHint);
		workExperienceLayout = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
		workHintView = (TextView) popupView.findViewById(R.id.tvWorkHint);
		mainLayout = (RelativeLayout) popupView.findViewById(R.id.rlMain);
		nameView = (TextView) popupView.findViewById(R.id.tvName);
		ageView = (TextView) popupView.findViewById(R.id.tvAge);
		locationView = (TextView) popupView.findViewById(R.id.tvLocation);
		experienceView = (TextView) popupView.findViewById(R.id.tvExperience);
		infoView = (TextView) popupView.findViewById(R.id.tvInfo);
		selfIntroduceView = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
		intentView = (TextView) popupView.findViewById(R.id.tvIntent);
		positionView = (TextView) popupView.findViewById(R.id.tvPosition);
		otherView = (TextView) popupView.findViewById(R.id.tvOther);
		salaryView = (TextView) popupView.findViewById(R.id.tvSalary);
		submitChatView = (TextView) popupView.findViewById(R.id.tvSubmitChat);

		photoView = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
		headBgView = (ImageView) popupView.findViewById(R.id.ivHeadBg);
		labelLayout = (LinearLayout) popupView.findViewById(R.id.ll_label);

		ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.sv);
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP is examined. If the scroll position dropped since the last lift
				// and is below -200, the popup closes; for example, going from 0 to -250 closes
				// it. Returning false leaves normal scrolling to the ScrollView.
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					Log.i("aab", "lastY = " + lastScrollY);
					Log.i("aab", "v.getScrollY() = " + v.getScrollY());
					if (v.getScrollY() < lastScrollY) {
						if (v.getScrollY() < scrollThreshold) {
							hidePopup();
						}

					}
					lastScrollY = v.getScrollY();
					break;

				default:
					break;
				}
				return false;
			}
		});
		// Tapping the header area dismisses the popup.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidePopup();
			}
		});

		headBgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Wraps tag labels into rows no wider than screenWidth. Each row starts at the width of
	 * dip2px(this, 2) and adds each label's unconstrained measured width. A label that would push
	 * the row past the screen is retried on a new row by decrementing i, which the outer loop's
	 * i++ then restores. A label too wide for an empty row is placed alone.
	 */
	private void fillWorkTags(List<WorkList> workTagsList) {
		LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,

		LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.setLayoutParams(params);

		for (int i = 0; i < workTagsList.size(); i++) {
			LinearLayout tempLayout = new LinearLayout(this);
			LayoutParams tempParams = new LayoutParams(LayoutParams.WRAP_CONTENT,

			LinearLayout.LayoutParams.WRAP_CONTENT);
			tempParams.rightMargin = Common.dip2px(this, 1);
			tempParams.leftMargin = Common.dip2px(this, 1);
			tempParams.topMargin = Common.dip2px(this, 0);
			tempLayout.setLayoutParams(tempParams);
			int currentLineWidth = Common.dip2px(this, 2);

			// Example with screenWidth 1080, a start width of 6 and a one-unit margin of 3, and
			// labels 500, 500 and 300 wide: 506 and 1006 fit. 1306 overflows, so i steps back and
			// the third label opens a second row at 306. The while loop then ends with i at size,
			// and the outer i++ ends the for loop.
			while (currentLineWidth < screenWidth && i < workTagsList.size()) {
				LinearLayout inflate = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
				LabelViewJob lableView = (LabelViewJob) inflate.findViewById(R.id.ItemText);
				lableView.setLeftText(workTagsList.get(i).title);
				inflate.setTag(i);
				LayoutParams lableParams = new LayoutParams(LayoutParams.WRAP_CONTENT,

				LinearLayout.LayoutParams.WRAP_CONTENT);
				inflate.setLayoutParams(lableParams);
				inflate.requestLayout();
				inflate.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int measuredWidth = inflate.getMeasuredWidth();
				currentLineWidth = currentLineWidth + measuredWidth;
				// tag does not fit on this line: retry it on the next one, or give it the empty line alone
				if (currentLineWidth + Common.dip2px(this, 1) > screenWidth) {
					if (tempLayout.getChildCount() > 0) {
						i--;
					} else {
						tempLayout.addView(inflate);
					}
					break;
				}
				i++;
				tempLayout.addView(inflate);
			}
			mLayout.addView(tempLayout);
		}
		// Replaces the tags from any earlier resume, so each popup shows only the current one.
		labelLayout.removeAllViewsInLayout();
		labelLayout.addView(mLayout);
	}

	private Handler resumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Kept in a field as well as passed on. Only success 1 updates the popup, so on
			// failure it keeps showing the previous resume's content.
			resumePreviewResp = (MyResumePreviewInfoResp) msg.obj;
			if (resumePreviewResp.success == 1) {
				showResume(resumePreviewResp);
			}
		}
	};

	private void showResume(MyResumePreviewInfoResp resumePreviewResp) {
		// The photo grid is shown only when photoList exists; otherwise a hint replaces it.
		if (resumePreviewResp.list.resumeInfo != null && resumePreviewResp.list.resumeInfo.photoList != null) {
			rootLayout.setVisibility(View.VISIBLE);
			fillPhotos(resumePreviewResp.list.resumeInfo);
			selectPicHint.setVisibility(View.GONE);
		} else {
			selectPicHint.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.GONE);
		}

		if (resumePreviewResp.list.resumeInfo != null) {
			imageLoader.displayImage(resumePreviewResp.list.resumeInfo.logo_1, photoView, imageOptions);
			nameView.setText(resumePreviewResp.list.resumeInfo.full_name);
			ageView.setText(resumePreviewResp.list.resumeInfo.age + "岁");
			locationView.setText("现居" + resumePreviewResp.list.resumeInfo.present_city);
			// An experience value of exactly "0" shows the novice label instead of a year count.
			if (!TextUtils.equals(resumePreviewResp.list.resumeInfo.work_experience_max, "0")) {
				experienceView.setText(resumePreviewResp.list.resumeInfo.work_experience_max + "年工作经验");
			} else {
				experienceView.setText("新手");
			}

			if (!TextUtils.isEmpty(resumePreviewResp.list.resumeInfo.profile)) {
				selfIntroduceView.setText("“" + resumePreviewResp.list.resumeInfo.profile + "”");
				selfIntroduceView.setVisibility(View.VISIBLE);
			} else {
				selfIntroduceView.setVisibility(View.GONE);
			}

			infoView.setText((resumePreviewResp.list.resumeInfo.baseInfo));
			intentView.setText((resumePreviewResp.list.resumeInfo.expected_job_address));
			positionView.setText(resumePreviewResp.list.resumeInfo.expected_job_position);
			otherView.setText(resumePreviewResp.list.resumeInfo.expected_job_welfare_tags);
			// The salary range is shown only when the maximum is present and not "0". For example,
			// min 3000 and max 5000 shows "3000~5000元/月"; otherwise the field is blanked.
			if (!TextUtils.isEmpty(resumePreviewResp.list.resumeInfo.expected_treatment_max) && !TextUtils.equals(resumePreviewResp.list.resumeInfo.expected_treatment_max, "0")) {
				salaryView.setText((resumePreviewResp.list.resumeInfo.expected_treatment_min) + "~" + resumePreviewResp.list.resumeInfo.expected_treatment_max + "元/月");

			} else {
				salaryView.setText("");
			}
		}
		// 提交沟通
		submitChatView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the user's own resume only shows a toast. Otherwise the chat check is
				// posted with the company id prefixed "dz" and the target user id prefixed "dy".
				// This listener is reattached on every showResume, so it always uses the latest
				// targetUserId.
				if (SharedPreferenceUtil.getInfoString(DzSystemMessagerListActivity.this, "userId").equals(targetUserId)) {
					Toast.makeText(DzSystemMessagerListActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
				} else {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzSystemMessagerListActivity.this, "companyid"));
					map.put("to_user_id", "dy" + targetUserId);
					CommonController.getInstance().post("http://api.service.example/FastRecruit/checkEasemobMsg", map, DzSystemMessagerListActivity.this, checkChatHandler, CheckChatResp.class);
				}

			}
		});

		// Education rows are rebuilt from scratch; with no entries, both the section and its title
		// are hidden.
		educationLayout.removeAllViews();
		if (resumePreviewResp.list.educationList != null && resumePreviewResp.list.educationList.size() > 0) {
			popupView.findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
			educationLayout.setVisibility(View.VISIBLE);
			educationHint.setVisibility(View.GONE);
			for (int i = 0; i < resumePreviewResp.list.educationList.size(); i++) {
				RelativeLayout inflate = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
				TextView titleView = (TextView) inflate.findViewById(R.id.tvTitle);
				TextView subTitleView = (TextView) inflate.findViewById(R.id.tvSubTitle);
				TextView detailView = (TextView) inflate.findViewById(R.id.tvDetail);
				titleView.setText((resumePreviewResp.list.educationList.get(i).school_name) + "（" + resumePreviewResp.list.educationList.get(i).title + "）");

				subTitleView.setText((resumePreviewResp.list.educationList.get(i).start_time) + "（" + resumePreviewResp.list.educationList.get(i).in_school_date + "）");
				detailView.setVisibility(View.GONE);
				educationLayout.addView(inflate);
			}
		} else {

			popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);
			popupView.findViewById(R.id.llEducationTitle).setVisibility(View.GONE);

		}
		fillWorkTags(resumePreviewResp.list.work_experience_tags);
		// Work history is rebuilt the same way as education, and hidden when workList is null or
		// empty.
		workExperienceLayout.removeAllViews();

		if (resumePreviewResp.list.workList != null && resumePreviewResp.list.workList.size() > 0) {
			popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
			workExperienceLayout.setVisibility(View.VISIBLE);
			workHintView.setVisibility(View.GONE);
			for (int i = 0; i < resumePreviewResp.list.workList.size(); i++) {
				RelativeLayout inflate = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item_popup, null);
				TextView titleView = (TextView) inflate.findViewById(R.id.tvTitle);
				TextView subTitleView = (TextView) inflate.findViewById(R.id.tvSubTitle);
				titleView.setText(resumePreviewResp.list.workList.get(i).company_name);

				subTitleView.setText(resumePreviewResp.list.workList.get(i).start_time + "（" + resumePreviewResp.list.workList.get(i).in_company_date + "）");
				workExperienceLayout.addView(inflate);
			}
		} else {

			popupView.findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);

		}
	}

	/**
	 * Lays photos out three per row; a new horizontal row starts whenever i is a multiple of
	 * three. Each image is a square one quarter of the screen width, center-cropped.
	 */
	private void fillPhotos(PreviewResumeInfo resumeInfo) {
		rootLayout.removeAllViews();
		for (int i = 0; i < resumeInfo.photoList.size(); i++) {
			if (i % 3 == 0) {
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(linearLayoutParams);
				rootLayout.addView(linearLayout);
			}
			View inflate = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
			RelativeLayout imageaRlMainLayout = (RelativeLayout) inflate.findViewById(R.id.rlMain);
			ImageView imageaImageViewMain = (ImageView) inflate.findViewById(R.id.ivMain);
			int imageWidth = screenWidth / 4;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.rightMargin = Utility.dip2px(DzSystemMessagerListActivity.this, 5);
			params.leftMargin = Utility.dip2px(DzSystemMessagerListActivity.this, 5);
			params.topMargin = Utility.dip2px(DzSystemMessagerListActivity.this, 10);
			imageaRlMainLayout.setLayoutParams(params);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
			params1.rightMargin = Utility.dip2px(DzSystemMessagerListActivity.this, 1);
			params1.leftMargin = Utility.dip2px(DzSystemMessagerListActivity.this, 1);
			params1.topMargin = Utility.dip2px(DzSystemMessagerListActivity.this, 1);
			params1.bottomMargin = Utility.dip2px(DzSystemMessagerListActivity.this, 1);
			imageaImageViewMain.setScaleType(ScaleType.CENTER_CROP);
			imageaImageViewMain.setLayoutParams(params1);

			imageLoader.displayImage(resumeInfo.photoList.get(i).content, imageaImageViewMain, imageOptions);
			((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(inflate);

			// After the last photo, the final row is padded to three children with invisible
			// views. For example, 4 photos leave 4%3 = 1 in the last row, so two are added; 5
			// photos leave 2, so one is added.
			if (resumeInfo.photoList.size() == (i + 1)) {
				if (resumeInfo.photoList.size() % 3 == 1) {

					TextView ti = new TextView(this);
					ti.setLayoutParams(params);
					ti.setTag("more");
					ti.setVisibility(View.INVISIBLE);

					TextView ti2 = new TextView(this);
					ti2.setLayoutParams(params);
					ti2.setTag("more");
					ti2.setVisibility(View.INVISIBLE);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(ti);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(ti2);

				}
				if (resumeInfo.photoList.size() % 3 == 2) {

					TextView ti = new TextView(this);
					ti.setLayoutParams(params);
					ti.setTag("more");
					ti.setVisibility(View.INVISIBLE);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(ti);

				}
			}
		}
	}

	/**
	 * Backed directly by adapterItems, including the trailing placeholder row whose user_id is
	 * null.
	 */
	class MessageAdapter extends ArrayAdapter<MessageList> {
		int itemLayoutId;
		LayoutInflater inflater;

		public MessageAdapter(Context context, int textViewResourceId, List<MessageList> objects) {
			super(context, textViewResourceId, objects);
			itemLayoutId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MessageList item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(itemLayoutId, parent, false);
			}
			// Binding the placeholder, which is always the last item, means the list has reached
			// its end, so the next page is requested. loadingMore stops repeated binds from
			// posting duplicate requests.
			if (item.user_id == null && !loadingMore) {
				loadingMore = true;
				requestMessages();
			}
			TextView title = ViewHolder.get(convertView, R.id.tvTitle);
			TextView subTitle = ViewHolder.get(convertView, R.id.tvContent);
			ImageView icon = ViewHolder.get(convertView, R.id.ivUserHeadIcon);

			title.setText(item.true_name);
			subTitle.setText(item.title);
			imageLoader.displayImage(item.logo, icon, imageOptions);
			// A new listener is attached on every bind so that it captures this position's item
			// rather than the recycled view's previous item.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The placeholder row is not a real message, so taps on it are ignored.
					if (item.user_id == null) {
						return;
					}
					// The target fields are read later by the chat button and checkChatHandler, so
					// they must be set before the resume request is posted. The popup is shown at
					// once and keeps its previous contents until resumeHandler responds.
					targetUserId = item.user_id;
					targetNickName = item.true_name;
					map.put("user_id", item.user_id);
					CommonController.getInstance().post("http://api.service.example/User/getResumePreviewInfoV3", map, DzSystemMessagerListActivity.this, resumeHandler, MyResumePreviewInfoResp.class);
					showPopup();

				}
			});

			return convertView;
		}
	}

	private Handler checkChatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CheckChatResp chatPermission = (CheckChatResp) msg.obj;
			// Success 1 opens the chat with the server's greeting text and an empty error. Success
			// 2 still opens the chat but passes the server's error instead of a greeting. Any
			// other code only shows the error as a toast.
			if (chatPermission.success == 1) {
				// 可以和对方聊天
				Intent intent = new Intent(DzSystemMessagerListActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + targetUserId);
				intent.putExtra("nickName", targetNickName);
				intent.putExtra("extra_say_hello", chatPermission.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
			} else if (chatPermission.success == 2) {
				// 不可以和对方聊天
				Intent intent = new Intent(DzSystemMessagerListActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + targetUserId);
				intent.putExtra("nickName", targetNickName);
				intent.putExtra("error", chatPermission.error);
				startActivity(intent);

			} else {
				MentionUtil.showToast(DzSystemMessagerListActivity.this, chatPermission.error);
			}
		}
	};
}
