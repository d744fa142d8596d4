/*
 * Runs the job-posting form: intent extras choose the position, a position-config request fills in
 * the rows, and list, shift and time-wheel dialogs let the user change them before submit posts
 * everything. A draft RecuitDetail is shared through mCache under "recuit_detail". Most handlers
 * reload it, edit it and put it back, and onResume creates a default one when the cache is empty.
 * The config must load first, because it sets positionConfig and then requests the two tag lists
 * whose handlers read it. Submit checks the rows, collects the selected tags and cached times,
 * updates the fast-recruit flag, then posts the shared map.
 */
package dy.dz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.SwitchView;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.adapter.CategoryAdapter;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.CategoryItemBean;
import dy.bean.DefaultMerchantResp;
import dy.bean.JobResponse;
import dy.bean.JobTagResp;
import dy.bean.PositionConfigItem;
import dy.bean.PositionConfigResp;
import dy.bean.RecuitDetail;
import dy.bean.applyResume.PublishJobData;
import dy.bean.merchantlist.MerchantListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Screen for publishing a recruitment post. loadViewLayout sets its layout, and init looks up the
 * views and attaches every row and button listener.
 */
public class AddRecruitActivityV2 extends BaseActivity {
	// 顶部titie
	private TextView titleView;
	private TextView positionView, positionCountView, salaryView, sexView,
			ageView, workExpView, merchantView, restTypeView, workTimeView,
			firstTimeView, secondTimeView, thirdTimeView, firstItemView;
	private TextView urgentView, positionDescView;
	private ImageView backButton;
	private BootstrapButton finishButton;
	private RelativeLayout positionCountLayout, salaryLayout, sexLayout,
			ageLayout, workExpLayout, merchantLayout;
	/**
	 * Read from the launching intent in init. A fromSource of "login" hides the store row and
	 * fetches a merchant list instead.
	 */
	private String industryId, positionId, positionTitle, fromSource;
	private EditText positionNameEdit;
	private LinearLayout firstShiftLayout, secondShiftLayout, thirdShiftLayout,relateMerchantLayout;
	// 第一班等图标
	private ImageView firstShiftImage;
	/**
	 * Each child view is one tag whose view tag is "0" (unselected) or "1" (selected). Submit maps
	 * child i to entry i of tagResp.data or advTagResp.data, so children must stay in data order.
	 */
	private FlowLayout tagFlowLayout, hotFlowLayout;
	/**
	 * Loaded in onCreate. setTextWithColor starts it on each changed row, so it must be loaded
	 * before any picker callback runs.
	 */
	private Animation fadeOutAnimation;
	private int selectedColor;
	private List<CategoryItemBean> shiftCategories;
	/**
	 * Last times confirmed in the time dialog, kept as "H:MM" text. The value that is posted is
	 * the copy written into the cached RecuitDetail.
	 */
	private String startTimeText, endTimeText, firstShiftEnd, secondShiftEnd,
			thirdShiftStart, thirdShiftEnd;
	/**
	 * Merchant ids from the store picker, split on commas. Only its length is used, to choose
	 * between the single-store and multi-store label.
	 */
	private String[] merchantIds;
	/**
	 * Position description returned by the description editor. While it is empty, submit adds no
	 * description key.
	 */
	private String introduce = "";
	/**
	 * In-memory draft mirrored to mCache under "recuit_detail". Handlers that change it usually
	 * reload it from the cache first and put it back afterwards, so the cache is the copy that
	 * later steps read.
	 */
	private RecuitDetail recruitDetail = new RecuitDetail();
	/**
	 * Latest tag responses, kept so submit can turn the selected child views back into titles.
	 */
	private JobTagResp tagResp, advTagResp;
	/**
	 * Set by handlePositionConfig. The tag handlers and the day-shift row read its data, so it has
	 * to be set before the tag requests are sent.
	 */
	private PositionConfigResp positionConfig;
	/**
	 * Switched on in init. Its state decides both the setFastRecruit call and the is_fast_recruit
	 * value on submit.
	 */
	private SwitchView fastRecruitSwitch;
	private boolean isModify;

	@Override
	public void loadViewLayout() {
		// init looks up every view in this layout, so the layout has to be set first.
		setContentView(R.layout.add_recruit_activity);

	}

	@Override
	public void init() {
		// Extras are read first because the login check and the request map depend on them. Any of
		// them is null if the caller did not supply it.
		positionTitle=getIntent().getStringExtra("PositionTitle");
		positionId = getIntent().getStringExtra("positionid");
		industryId = getIntent().getStringExtra("industry_id");
		fromSource = getIntent().getStringExtra("from");
		relateMerchantLayout=(LinearLayout)findViewById(R.id.llRelateMerchant);
		// TextUtils.equals accepts null, so a missing "from" extra takes the else branch and shows
		// the store row. On the login path the row is hidden, and merchantListHandler stores the
		// first returned merchant instead.
		if(TextUtils.equals(fromSource,"login")){
			CommonController
            .getInstance()
            .post("https://api.jobapp.example/Company/getJobMerchantListForCity", map,
                    this, merchantListHandler,
                    MerchantListResp.class);
			relateMerchantLayout.setVisibility(View.GONE);
		}
		else{
			relateMerchantLayout.setVisibility(View.VISIBLE);
		}
		// The back arrow only finishes the screen. The cached draft stays, so the next visit
		// resumes from it.
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		positionDescView = (TextView) findViewById(R.id.tvPositionDesc);
		tagFlowLayout = (FlowLayout) findViewById(R.id.llFlowLayout);
		hotFlowLayout = (FlowLayout) findViewById(R.id.llPositionHotLayout);
		titleView.setText("发布招聘");
		urgentView = (TextView) findViewById(R.id.tvUrgent);
		String urgent = "加急招人（完善加急选项可以更快招到人）";
		// The label is styled in two ranges found by the full-width brackets. indexOf("（") is 4,
		// so 0 to 4 covers the four-character heading at 48 px. The range from 5 up to the index
		// of "）" (18) covers the hint inside the brackets at 36 px. The brackets keep the default
		// style.
		SpannableString string = new SpannableString(urgent);
		string.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.rank_name_text)), 0, (string + "").indexOf("（"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(new AbsoluteSizeSpan(48), 0, (string + "").indexOf("（"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.dz_default_left_color)),
				(string + "").indexOf("（") + 1,
				(string + "").indexOf("）"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(new AbsoluteSizeSpan(36), (string + "").indexOf("（") + 1,
				(string + "").indexOf("）"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		urgentView.setText(string);

		positionView = (TextView) findViewById(R.id.tvPosition);
		positionNameEdit = (EditText) findViewById(R.id.etPositionName);
		// With a title from the intent, both the position label and the edit hint show it. The
		// edit text itself stays empty, so an untouched field sends an empty title_alias.
		if (!TextUtils.isEmpty(positionTitle)) {
			positionView.setText(positionTitle);
			positionNameEdit.setHint(positionTitle + "（可编辑）");
		}

		positionNameEdit.clearFocus();
		positionCountView = (TextView) findViewById(R.id.tvPositionCount);
		positionCountLayout = (RelativeLayout) findViewById(R.id.rlPositionCount);

		salaryView = (TextView) findViewById(R.id.tvSalary);
		salaryLayout = (RelativeLayout) findViewById(R.id.rlSalary);

		sexView = (TextView) findViewById(R.id.tvSex);
		sexLayout = (RelativeLayout) findViewById(R.id.rlSex);

		ageView = (TextView) findViewById(R.id.tvAge);
		ageLayout = (RelativeLayout) findViewById(R.id.rlAge);

		workExpView = (TextView) findViewById(R.id.tvWorkExp);
		workExpLayout = (RelativeLayout) findViewById(R.id.rlWorkExp);

		merchantView = (TextView) findViewById(R.id.tvMerchant);
		merchantLayout = (RelativeLayout) findViewById(R.id.rlMerchant);
		fastRecruitSwitch = (SwitchView) findViewById(R.id.switch_btn);
		// Fast recruit starts switched on, so submit sends is_fast_recruit "1" unless the user
		// turns it off.
		fastRecruitSwitch.setState(true);

		workTimeView = (TextView) findViewById(R.id.tvWorkTime);

		restTypeView = (TextView) findViewById(R.id.tvRestType);
		firstShiftLayout = (LinearLayout) findViewById(R.id.llFirst);
		secondShiftLayout = (LinearLayout) findViewById(R.id.llSecond);
		thirdShiftLayout = (LinearLayout) findViewById(R.id.llThirdly);
		firstShiftImage = (ImageView) findViewById(R.id.ivFirst);
		firstTimeView = (TextView) findViewById(R.id.tvFirst);
		secondTimeView = (TextView) findViewById(R.id.tvSecond);
		thirdTimeView = (TextView) findViewById(R.id.tvThirdly);
		firstItemView = (TextView) findViewById(R.id.tvFirstItem);
		finishButton = (BootstrapButton) findViewById(R.id.btnFinish);

		// Each picker row builds its own list of CategoryItemBean. The first argument is the type
		// showCategoryDialog uses to choose the target row (0 count, 1 salary, 2 gender, 3 age, 4
		// experience, 5 rest form). The label is what is shown and later posted.
		findViewById(R.id.rlPositionCount).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						List<CategoryItemBean> positionCountData = new ArrayList<CategoryItemBean>();
						// The id strings are list positions, not counts: id "4" is "5名". Only the
						// label text carries the number.
						positionCountData.add(new CategoryItemBean(0, "0",
								"若干名"));
						positionCountData
								.add(new CategoryItemBean(0, "1", "1名"));
						positionCountData
								.add(new CategoryItemBean(0, "2", "2名"));

						positionCountData
								.add(new CategoryItemBean(0, "3", "3名"));

						positionCountData
								.add(new CategoryItemBean(0, "4", "5名"));
						positionCountData
								.add(new CategoryItemBean(0, "5", "10名"));
						positionCountData
								.add(new CategoryItemBean(0, "6", "15名"));
						positionCountData
								.add(new CategoryItemBean(0, "7", "30名"));
						showCategoryDialog(positionCountData, "招聘人数");

					}
				});
		// Salary ranges are fixed monthly bands. The chosen label text is posted as
		// base_treatment.
		findViewById(R.id.rlSalary).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 2000-3000、3000-5000、5000-8000、8000-10000、10000-12000、12000-15000、15000-18000、18000-20000
				List<CategoryItemBean> salaryData = new ArrayList<CategoryItemBean>();
				salaryData.add(new CategoryItemBean(1, "0", "2000~3000元/月"));
				salaryData.add(new CategoryItemBean(1, "1", "3000~5000元/月"));
				salaryData.add(new CategoryItemBean(1, "2", "5000~8000元/月"));
				salaryData.add(new CategoryItemBean(1, "3", "8000~10000元/月"));
				salaryData.add(new CategoryItemBean(1, "4", "10000~12000元/月"));
				salaryData.add(new CategoryItemBean(1, "5", "12000~15000元/月"));
				salaryData.add(new CategoryItemBean(1, "6", "15000~18000元/月"));
				salaryData.add(new CategoryItemBean(1, "7", "18000~20000元/月"));

				showCategoryDialog(salaryData, "基本薪资");
			}
		});
		findViewById(R.id.rlSex).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<CategoryItemBean> sexData = new ArrayList<CategoryItemBean>();
				sexData.add(new CategoryItemBean(2, "0", "不限"));
				sexData.add(new CategoryItemBean(2, "1", "女"));
				sexData.add(new CategoryItemBean(2, "2", "男"));
				showCategoryDialog(sexData, "性别");
			}
		});
		// Ages use type 3 and experience below uses type 4. Each list starts with "不限", which
		// showCategoryDialog draws in the tips color.
		findViewById(R.id.rlAge).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<CategoryItemBean> sexData = new ArrayList<CategoryItemBean>();
				sexData.add(new CategoryItemBean(3, "0", "不限"));
				sexData.add(new CategoryItemBean(3, "1", "18~22岁"));
				sexData.add(new CategoryItemBean(3, "2", "18~25岁"));

				sexData.add(new CategoryItemBean(3, "3", "18~28岁"));

				sexData.add(new CategoryItemBean(3, "4", "20~28岁"));

				sexData.add(new CategoryItemBean(3, "5", "22~28岁"));
				sexData.add(new CategoryItemBean(3, "6", "22~35岁"));
				sexData.add(new CategoryItemBean(3, "7", "35岁以上"));
				sexData.add(new CategoryItemBean(3, "8", "45岁以上"));
				showCategoryDialog(sexData, "年龄");
			}
		});
		findViewById(R.id.rlWorkExp).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<CategoryItemBean> sexData = new ArrayList<CategoryItemBean>();
				sexData.add(new CategoryItemBean(4, "0", "不限"));
				sexData.add(new CategoryItemBean(4, "1", "1年"));
				sexData.add(new CategoryItemBean(4, "2", "2年"));

				sexData.add(new CategoryItemBean(4, "3", "3年"));

				sexData.add(new CategoryItemBean(4, "4", "5年"));

				sexData.add(new CategoryItemBean(4, "5", "10年及以上"));

				showCategoryDialog(sexData, "工作经验");
			}
		});
		// Rest form uses type 5 here, which showCategoryDialog handles. showShiftDialog handles
		// rest form as type 12 instead.
		findViewById(R.id.rlRestType).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						List<CategoryItemBean> sexData = new ArrayList<CategoryItemBean>();
						sexData.add(new CategoryItemBean(5, "0", "单休"));
						sexData.add(new CategoryItemBean(5, "1", "双休"));

						sexData.add(new CategoryItemBean(5, "2", "自由调休"));

						showCategoryDialog(sexData, "休息方式");
					}
				});
		// Work time uses type 11 and goes through showShiftDialog, which also shows the shift rows
		// under it and rebinds their clicks.
		findViewById(R.id.rlWorkTime).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						List<CategoryItemBean> sexData = new ArrayList<CategoryItemBean>();
						sexData.add(new CategoryItemBean(11, "0", "白班"));
						sexData.add(new CategoryItemBean(11, "1", "晚班"));

						sexData.add(new CategoryItemBean(11, "2", "两班倒"));
						sexData.add(new CategoryItemBean(11, "3", "三班倒"));
						showShiftDialog(sexData, "工作时间");

					}
				});
		// Opens the store picker with request code 1 and passes the cached merchant ids. The reply
		// is handled in onActivityResult under result code 100.
		findViewById(R.id.rlMerchant).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(AddRecruitActivityV2.this,
						RecruitRelevanceStoreActivity.class);
				// Reloading replaces the field with the cached copy. If the cache is empty the
				// field becomes null and no ids are passed.
				recruitDetail = (RecuitDetail) mCache
						.getAsObject("recuit_detail");
				if (recruitDetail != null) {
					in.putExtra("merchant_id", recruitDetail.merchant_ids);
				}
				startActivityForResult(in, 1);

			}
		});

		// Initial handler for the first shift row. showShiftDialog replaces it whenever a work
		// time is chosen.
		firstShiftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Config times are expected as "H:MM". For "08:30", the hour is the text before
				// the colon (8) and the minute the text after it (30). Without a config, the
				// fields keep their 8:00 to 16:00 defaults.
				if (positionConfig != null && positionConfig.data != null) {
					startHour = Integer
							.parseInt(positionConfig.data.Work_time_1_start
									.substring(
											0,
											positionConfig.data.Work_time_1_start
													.indexOf(":")));
					startMinute = Integer
							.parseInt(positionConfig.data.Work_time_1_start
									.substring(
											positionConfig.data.Work_time_1_start
													.indexOf(":") + 1,
											positionConfig.data.Work_time_1_start
													.length()));
					endHour = Integer
							.parseInt(positionConfig.data.Work_time_1_end
									.substring(
											0,
											positionConfig.data.Work_time_1_end
													.indexOf(":")));
					endMinute = Integer
							.parseInt(positionConfig.data.Work_time_1_end
									.substring(
											positionConfig.data.Work_time_1_end
													.indexOf(":") + 1,
											positionConfig.data.Work_time_1_end
													.length()));
				}
				// 23 and 3 are the upper bounds of the hour and quarter-hour wheels, so hours run
				// 0 to 23 and minutes 0, 15, 30, 45.
				showTimeDialog(shiftCategories, 23, 3, startHour, startMinute,
						endHour, endMinute, "时间表", "白班");
			}
		});
		findViewById(R.id.rl_introduce).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(AddRecruitActivityV2.this,
								EditPositionIntrduceActivity.class);
						// The current description is passed in so the editor starts from it.
						// Request code 0 routes the reply to the description branch of
						// onActivityResult.
						in.putExtra("selfIntroduce", introduce);
						startActivityForResult(in, 0);

					}
				});

		finishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled at once so a second tap cannot post twice. Every early return below,
				// and both outcomes of the request, enable it again.
				finishButton.setEnabled(false);
				// 福利待遇
				String tags = "";
				// Tags are collected only when the response has data, since child i is read as
				// tagResp.data.get(i). Example: with children 0 and 2 tagged "1", tags becomes the
				// two titles joined by the full-width comma "，".
				if ((tagResp != null) && (tagResp.data != null)) {
					for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
						String len = tagFlowLayout.getChildAt(i).getTag()
								.toString();
						if ("1".equals(len)) {
							if (TextUtils.isEmpty(tags)) {
								tags = tagResp.data.get(i).title;
							} else {
								tags += "，" + tagResp.data.get(i).title;
							}
						}
					}
				}
				// Urgent tags are gathered the same way, from hotFlowLayout and advTagResp into
				// hotTags.
				String hotTags = "";
				if ((advTagResp != null) && (advTagResp.data != null)) {
					for (int i = 0; i < hotFlowLayout.getChildCount(); i++) {
						String len = hotFlowLayout.getChildAt(i).getTag()
								.toString();
						if ("1".equals(len)) {
							if (TextUtils.isEmpty(hotTags)) {
								hotTags = advTagResp.data.get(i).title;
							} else {
								hotTags += "，" + advTagResp.data.get(i).title;
							}
						}
					}
				}
				// These values come from the row text, which holds either the prefilled config
				// value or the last picked label. They are what gets posted for these fields.
				String headCount = positionCountView.getText().toString()
						.trim();

				String baseTreatment = salaryView.getText().toString().trim();
				String gender = sexView.getText().toString().trim();
				String ageStr = ageView.getText().toString().trim();

				String workExperience = workExpView.getText().toString()
						.trim();

				String restForm = restTypeView.getText().toString().trim();

				String workTimeType = workTimeView.getText().toString().trim();
				// Checks run in form order and stop at the first empty field, showing one prompt
				// for it.
				if (TextUtils.isEmpty(headCount)) {
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择招聘人数");
					finishButton.setEnabled(true);
					return;
				}
				if (TextUtils.isEmpty(baseTreatment)) {
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择基本薪资");
					finishButton.setEnabled(true);
					return;
				}
				if (TextUtils.isEmpty(gender)) {
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择性别");
					finishButton.setEnabled(true);
					return;
				}
				if (TextUtils.isEmpty(ageStr)) {
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择年龄");
					finishButton.setEnabled(true);
					return;
				}
				if (TextUtils.isEmpty(workExperience)) {
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择工作经验");
					finishButton.setEnabled(true);
					return;
				}
				if (TextUtils.isEmpty(restForm)) {
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择休息方式");
					finishButton.setEnabled(true);
					return;
				}
				if (TextUtils.isEmpty(workTimeType)) {
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择工作时间");
					finishButton.setEnabled(true);
					return;
				}
				// A store must be linked. The in-memory draft must hold ids, and the label must be
				// neither empty nor the "请关联门店" placeholder.
				if (TextUtils.isEmpty(recruitDetail.merchant_ids)
						|| TextUtils.isEmpty(merchantView.getText().toString())
						|| "请关联门店".equals(merchantView.getText().toString())) {
					finishButton.setEnabled(true);
					MentionUtil.showToast(AddRecruitActivityV2.this, "请选择招聘门店");
					return;
				}
				// The alias is sent as typed, untrimmed, and may be empty.
				String subTitle = positionNameEdit.getText().toString();
				// Reloaded because the time dialog and the store callbacks write their results
				// into the cache. Shift times, extra requirements and merchant ids below come from
				// this copy.
				recruitDetail = (RecuitDetail) mCache
						.getAsObject("recuit_detail");
				// map is shared with the other requests of this screen. Keys put earlier, such as
				// the ids from onCreate, are sent too, and each submit overwrites these keys.
				map.put("title", positionTitle);
				map.put("title_alias", subTitle);
				map.put("industry_id", industryId);
				map.put("position_id", positionId);
				map.put("head_count", headCount);
				map.put("base_treatment", baseTreatment);
				map.put("gender", gender);
				map.put("age", ageStr);
				map.put("work_experience", workExperience);
				map.put("job_advs", hotTags);
				map.put("welfare_tags", tags);
				map.put("res_time", restForm);
				map.put("work_time", workTimeType);
				map.put("work_time_1_start", recruitDetail.work_time_1_start);
				map.put("work_time_1_end", recruitDetail.work_time_1_end);
				map.put("work_time_2_start", recruitDetail.work_time_2_start);
				map.put("work_time_2_end", recruitDetail.work_time_2_end);
				map.put("work_time_3_start", recruitDetail.work_time_3_start);
				map.put("work_time_3_end", recruitDetail.work_time_3_end);
				// Height through language come from the config defaults; no picker on this screen
				// changes them.
				map.put("height", recruitDetail.height);
				map.put("weight", recruitDetail.weight);
				map.put("merchant_ids", recruitDetail.merchant_ids);
				map.put("face", recruitDetail.face);
				map.put("house_hold", recruitDetail.house_hold);
				map.put("certificate", recruitDetail.certificate);
				map.put("language", recruitDetail.language);
				// The switch is read again here, so is_fast_recruit matches the flag passed to
				// setFastRecruit below.
				map.put("is_fast_recruit",
						fastRecruitSwitch.getState() == SwitchView.STATE_SWITCH_ON ? "1" : "0");
				if (!TextUtils.isEmpty(introduce)) {
					map.put("description", introduce);
				}
				// The fast-recruit flag is sent first, and flatMap posts the job with map once
				// that call emits. The result is handled on the main thread. If either call fails,
				// the error branch enables the button and passes the error to NetErrorAction.
				Disposable disposable = Api
						.getInstance()
						.setFastRecruit(fastRecruitSwitch.getState() == SwitchView.STATE_SWITCH_ON).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(response ->{
							return Api.getInstance().postJob(map);
						}).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
							handlePublishResult(response);
						}, error -> {
							finishButton.setEnabled(true);
							new NetErrorAction(e->{
								logError(e);
							}).accept(error);
						});
				addDisposable(disposable);
			}
		});
	}
	/**
	 * Code 1 is success, code 3 closes the screen with result 200, and any other code shows the
	 * server error. The button is enabled again first in every case.
	 */
	private void handlePublishResult(JobResponse<PublishJobData> response) {
		finishButton.setEnabled(true);
		if(response.getSuccess() == 1){
			// Removing the draft makes onResume start the next post from Common.initRecuitDetail
			// instead of this one.
			mCache.remove("recuit_detail");
			MentionUtil.showToast(AddRecruitActivityV2.this, "招聘发布成功");
			SharedPreferenceUtil.putInfoString(AddRecruitActivityV2.this,"refresh_resume","both_set_current_0");
			// Only a response with a payload moves on. The share data, job id, weight and bill go
			// to PostSuccessActivity with the title and the original "from" extra, and this screen
			// finishes. Without a payload the screen stays open.
			if(response.getList() != null){
				Intent intent = new Intent(AddRecruitActivityV2.this, PostSuccessActivity.class);
				intent.putExtra("title",response.getList().share.title);
				intent.putExtra("content",response.getList().share.content);
				intent.putExtra("imgUrl",response.getList().share.imgUrl);
				intent.putExtra("url",response.getList().share.url);
				intent.putExtra("jobId",response.getList().job_id);
				intent.putExtra("weight",response.getList().weight);
				intent.putExtra("bill",response.getList().bill);
				intent.putExtra("PositionTitle",positionTitle);
				if(!TextUtils.isEmpty(getIntent().getStringExtra("from"))){
					intent.putExtra("from",getIntent().getStringExtra("from"));
				}
				startActivity(intent);
				finish();
			}
		}else if(response.getSuccess() == 3){
			setResult(200);
			finish();
		}else{
			MentionUtil.showToast(AddRecruitActivityV2.this, response.getError());
		}
	}
	private static void logError(HttpError e) {
		Throwable throwable = new Throwable(e.getMessage());
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once and shared by every setTextWithColor call.
		fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_five_s);
		// These puts use positionId and industryId as init left them. The same map then carries
		// them on the config, tag, default-store and submit requests.
		map.put("position_id", positionId);
		map.put("industry_id", industryId);
		// The config and the default store are requested one after the other without waiting. Each
		// handler updates recruitDetail and the cache on its own.
		loadPositionConfig(industryId,positionId);
		//获取默认的门店
		CommonController
        .getInstance()
        .postWithAK("https://jp.jobapp.example/jp/app/v2/company/getPushJobDefaultMerchant" , map,
                this, defaultMerchantHandler,
                DefaultMerchantResp.class);
		
	}

	/**
	 * Observes on the main thread because handlePositionConfig updates views. Errors go to
	 * NetErrorAction.
	 */
	private void loadPositionConfig(String industry_id, String position_id) {
		Disposable disposable = Api
				.getInstance()
				.getPositionConfig(industry_id,position_id)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response ->{
					handlePositionConfig(response);
				}, new NetErrorAction(e->{
					logNetError(e);
				}));
		addDisposable(disposable);
	}
	private static void logNetError(HttpError e) {
		Throwable throwable = new Throwable(e.getMessage());

	}
	/**
	 * Success is checked first, so a failed response leaves positionConfig unchanged and no tag
	 * requests go out. A missing payload is handled the same way. On success the payload is
	 * wrapped in a PositionConfigResp so the shift
	 * click handler and both tag handlers can read positionConfig.data.
	 */
	private void handlePositionConfig(JobResponse<PositionConfigItem> response) {
		if (response.getSuccess() != 1) {
			ToastUtil.showToast(this,getString(R.string.icon_error),response.getError(),Toast.LENGTH_SHORT);
			return;
		}
		if (response.getList() == null) {
			return;
		}
		PositionConfigResp tempRep = new PositionConfigResp();
		tempRep.data = response.getList();
		positionConfig = tempRep;
		// Tag lists are requested only after positionConfig is set, since their handlers read
		// positionConfig.data to preselect titles.
		CommonController.getInstance().postWithAK(
				"https://jp.jobapp.example/jp/app/v1/config/getJobtag", map,
				this, jobTagHandler,
				JobTagResp.class);
		CommonController.getInstance().postWithAK(
				"https://jp.jobapp.example/jp/app/v1/config/getJobAdvTag", map,
				this, jobAdvTagHandler,
				JobTagResp.class);

		// Each config field becomes the draft default and, below, the row text. Rows the user
		// never changes are posted with these values.
		recruitDetail.head_count = positionConfig.data.head_count;

		recruitDetail.base_treatment = positionConfig.data.base_treatment;

		recruitDetail.gender = positionConfig.data.gender;

		recruitDetail.age = positionConfig.data.age;

		recruitDetail.work_experience = positionConfig.data.work_experience;

		recruitDetail.job_advs = positionConfig.data.job_advs;

		recruitDetail.welfare_tags = positionConfig.data.welfare_tags;

		recruitDetail.res_time = positionConfig.data.res_time;

		recruitDetail.work_time = positionConfig.data.work_time;

		recruitDetail.work_time_1_start = positionConfig.data.Work_time_1_start;
		recruitDetail.work_time_1_end = positionConfig.data.Work_time_1_end;
		recruitDetail.height = positionConfig.data.height;
		recruitDetail.weight = positionConfig.data.weight;
		recruitDetail.face = positionConfig.data.face;
		recruitDetail.house_hold = positionConfig.data.house_hold;
		recruitDetail.certificate = positionConfig.data.certificate;
		recruitDetail.language = positionConfig.data.language;
		// Row texts are set directly, without color or fade, so prefilled values keep the layout's
		// default style.
		positionCountView.setText(recruitDetail.head_count);

		salaryView.setText(recruitDetail.base_treatment);
		sexView.setText(recruitDetail.gender);
		ageView.setText(recruitDetail.age);

		workExpView.setText(recruitDetail.work_experience);
		restTypeView.setText(recruitDetail.res_time);
		workTimeView.setText(recruitDetail.work_time);

		// Shows the first shift as start and end joined by "~", for example "8:00~17:00".
		firstTimeView.setText(recruitDetail.work_time_1_start + "~"
				+ recruitDetail.work_time_1_end);

		// Saved so that later dialogs and submit, which reload the draft from the cache, see the
		// config defaults.
		mCache.put("recuit_detail", recruitDetail);
	}

	/**
	 * Initial times for the time dialog, 8:00 to 16:00. The day-shift row overwrites them from the
	 * config before opening the dialog; the other shift rows reuse whatever they hold.
	 */
	private int startHour = 8, startMinute = 0, endHour = 16, endMinute = 0;
	/**
	 * True while a wheel is being dragged or flung. It is set and cleared by the scroll listener
	 * in showTimeDialog.
	 */
	private boolean wheelScrolling = false;
	private boolean wheelChanging = false;
	private int unused = 0;

	/**
	 * 展示班次时间选择dialog
	 */
	@SuppressWarnings("deprecation")
	private void showShiftDialog(List<CategoryItemBean> showCategory, String text) {
		// Opens the work-time list. Picking an entry sets the work-time row and shows one, two or
		// three shift rows. It then rebinds their clicks to open the time dialog with the matching
		// shift label, saves the draft and closes.
		View popupView = getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);

		ListView all_category = (ListView) popupView
				.findViewById(R.id.lvAllCategory);

		ImageView back = ((ImageView) popupView.findViewById(R.id.ivDialogBack));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		TextView used_title = (TextView) popupView.findViewById(R.id.tvTop);
		used_title.setText(text);
		used_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});

		all_category.setAdapter(new CategoryAdapter(this, showCategory,
				new CategoryAdapter.ItemClickEvent() {

					@Override
					public void eventType(CategoryItemBean itemBean) {
						// Reloads the draft because the time dialog may have written shift times
						// into the cached copy since the field was last assigned.
						recruitDetail = (RecuitDetail) mCache
								.getAsObject("recuit_detail");
						// 工作时间选择
						if (itemBean.type == 11) {
							// 字体颜色改变
							if (itemBean.name.equals("不限")) {
								selectedColor = getResources().getColor(
										R.color.select_item_default_font_color);
							} else {
								selectedColor = getResources().getColor(
										R.color.tv_home_info);
							}
							setTextWithColor(workTimeView, itemBean.name,
									selectedColor);
							recruitDetail.work_time = itemBean.name;
							// "白班" and "晚班" show one row, "两班倒" two and "三班倒" three. The label
							// passed as typeText decides which draft slot the time dialog fills.
							// Any other name hides all shift rows.
							if (itemBean.name.equals("白班")) {
								// 展示时间选择框
								firstShiftLayout.setVisibility(View.VISIBLE);
								secondShiftLayout.setVisibility(View.GONE);
								thirdShiftLayout.setVisibility(View.GONE);
								firstShiftImage.setVisibility(View.VISIBLE);
								firstTimeView.setVisibility(View.VISIBLE);
								firstItemView.setText("白班时间");
								firstShiftLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// Only the day shift reloads the config times. The
												// other shift rows open with the last startHour,
												// startMinute, endHour and endMinute.
												if(positionConfig != null && positionConfig.data != null){
													startHour = Integer
															.parseInt(positionConfig.data.Work_time_1_start
																	.substring(
																			0,
																			positionConfig.data.Work_time_1_start
																					.indexOf(":")));
													startMinute = Integer
															.parseInt(positionConfig.data.Work_time_1_start
																	.substring(
																			positionConfig.data.Work_time_1_start
																					.indexOf(":") + 1,
																			positionConfig.data.Work_time_1_start
																					.length()));
													endHour = Integer
															.parseInt(positionConfig.data.Work_time_1_end
																	.substring(
																			0,
																			positionConfig.data.Work_time_1_end
																					.indexOf(":")));
													endMinute = Integer
															.parseInt(positionConfig.data.Work_time_1_end
																	.substring(
																			positionConfig.data.Work_time_1_end
																					.indexOf(":") + 1,
																			positionConfig.data.Work_time_1_end
																					.length()));
												}
												showTimeDialog(shiftCategories,
														23, 3, startHour,
														startMinute, endHour,
														endMinute, "时间表", "白班");
											}
										});

							} else if (itemBean.name.equals("晚班")) {
								// 展示时间选择框
								firstShiftLayout.setVisibility(View.VISIBLE);
								secondShiftLayout.setVisibility(View.GONE);
								thirdShiftLayout.setVisibility(View.GONE);
								firstShiftImage.setVisibility(View.VISIBLE);
								firstTimeView.setVisibility(View.VISIBLE);
								firstItemView.setText("晚班时间");
								firstShiftLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												showTimeDialog(shiftCategories,
														23, 3, startHour,
														startMinute, endHour,
														endMinute, "时间表", "晚班");

											}
										});

							} else if (itemBean.name.equals("两班倒")) {
								// 展示时间选择框
								firstShiftLayout.setVisibility(View.VISIBLE);
								secondShiftLayout.setVisibility(View.VISIBLE);
								thirdShiftLayout.setVisibility(View.GONE);
								firstShiftImage.setVisibility(View.VISIBLE);
								firstTimeView.setVisibility(View.VISIBLE);
								firstItemView.setText("第一班");
								firstShiftLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												showTimeDialog(shiftCategories,
														23, 3, startHour,
														startMinute, endHour,
														endMinute, "时间表",
														"第一班");

											}
										});
								secondShiftLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												showTimeDialog(shiftCategories,
														23, 3, startHour,
														startMinute, endHour,
														endMinute, "时间表",
														"第二班");

											}
										});

							} else if (itemBean.name.equals("三班倒")) {
								// 展示时间选择框
								firstShiftLayout.setVisibility(View.VISIBLE);
								secondShiftLayout.setVisibility(View.VISIBLE);
								thirdShiftLayout.setVisibility(View.VISIBLE);
								firstShiftImage.setVisibility(View.VISIBLE);
								firstTimeView.setVisibility(View.VISIBLE);
								firstItemView.setText("第一班");
								firstShiftLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												showTimeDialog(shiftCategories,
														23, 3, startHour,
														startMinute, endHour,
														endMinute, "时间表",
														"第一班");

											}
										});
								secondShiftLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												showTimeDialog(shiftCategories,
														23, 3, startHour,
														startMinute, endHour,
														endMinute, "时间表",
														"第二班");

											}
										});
								thirdShiftLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												showTimeDialog(shiftCategories,
														23, 3, startHour,
														startMinute, endHour,
														endMinute, "时间表",
														"第三班");

											}
										});

							} else {
								// 不限的隐藏时间选择框
								firstShiftLayout.setVisibility(View.GONE);
								secondShiftLayout.setVisibility(View.GONE);
								thirdShiftLayout.setVisibility(View.GONE);
							}
						} else if (itemBean.type == 12) {
							selectedColor = getResources().getColor(
									R.color.tv_home_info);
							setTextWithColor(restTypeView, itemBean.name,
									selectedColor);
							recruitDetail.res_time = itemBean.name;
						}
						// Saved for every type, so a type neither branch handles writes the
						// reloaded draft back unchanged.
						mCache.put("recuit_detail", recruitDetail);
						dialog.cancel();
					}
				}));
		// requestWindowFeature must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(popupView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

		// Width and height are set on the window attributes and applied by
		// onWindowAttributesChanged below, so the dialog fills the screen.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		popupView.findViewById(R.id.btnCancel).setOnClickListener(

		new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * 展示时间选择dialog
	 */
	@SuppressWarnings("deprecation")
	private void showTimeDialog(List<CategoryItemBean> showCategory,
			int startDownRange, int endDownRange, int startHour,
			int startMinute, int endHour, int endMinute, String text,
			final String typeText) {
		// Builds a four-wheel picker for start hour, start minute, end hour and end minute. The
		// text views above the wheels show the values, and the confirm button reads them. typeText
		// picks the draft slot and row that receive the result.
		View popupView = getLayoutInflater().inflate(
				R.layout.dz_time_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		ImageView back = (ImageView) popupView.findViewById(R.id.ivBack);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.icon_close);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		TextView used_title = (TextView) popupView.findViewById(R.id.tvTop);
		used_title.setText(text);
		used_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		final TextView startHourView = (TextView) popupView
				.findViewById(R.id.tvStartHour);
		final TextView startMinuteView = (TextView) popupView
				.findViewById(R.id.tvStartMinute);
		final TextView endHourView = (TextView) popupView
				.findViewById(R.id.tvEndHour);
		final TextView endMinuteView = (TextView) popupView
				.findViewById(R.id.tvEndMinute);

		used_title.setText(text);
		isModify = false;
		Typeface tfDin = Common.getTypeFace(this);

		startHourView.setTypeface(tfDin);
		startMinuteView.setTypeface(tfDin);
		endHourView.setTypeface(tfDin);
		endMinuteView.setTypeface(tfDin);
		// A minute of 0 gets a leading zero so the view reads "00". Any other minute is shown as
		// is.
		startHourView.setText("" + startHour);
		if (startMinute == 0) {
			startMinuteView.setText("0" + startMinute);
		} else {
			startMinuteView.setText("" + startMinute);
		}
		endHourView.setText("" + endHour);
		if (endMinute == 0) {
			endMinuteView.setText("0" + endMinute);
		} else {
			endMinuteView.setText("" + endMinute);
		}
		// Confirm reloads the draft and joins the four text views into "H:MM" strings. It writes
		// them to the slot chosen by typeText, shows them on that row and saves the draft.
		// Example: views 8, 30, 17, 00 give "8:30" and "17:00".
		popupView.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						recruitDetail = (RecuitDetail) mCache
								.getAsObject("recuit_detail");
						String firstTimeValue = startHourView.getText()
								.toString().trim();
						String secondTimeValue = startMinuteView.getText()
								.toString().trim();
						// A bare "0" minute is padded to "00" so the stored time keeps two minute
						// digits.
						if ("0".equals(secondTimeValue)) {
							secondTimeValue = "00";
						}

						String thirdTimeValue = endHourView.getText()
								.toString().trim();
						String fourTimeValue = endMinuteView.getText()
								.toString().trim();
						if ("0".equals(fourTimeValue)) {
							fourTimeValue = "00";
						}
						int color = getResources().getColor(R.color.tv_home_info);

						// "白班" and "晚班" both fill slot 1 and the first row. "第一班" also fills slot
						// 1, "第二班" fills slot 2 and the second row, and "第三班" fills slot 3 and the
						// third row. Any other typeText changes nothing but still saves the draft.
						if ("白班".equals(typeText)) {
							startTimeText = firstTimeValue + ":"
									+ secondTimeValue;
							endTimeText = thirdTimeValue + ":" + fourTimeValue;

							setTextWithColor(firstTimeView, firstTimeValue + ":"
									+ secondTimeValue + "~" + thirdTimeValue
									+ ":" + fourTimeValue, color);
							recruitDetail.work_time_1_start = startTimeText;
							recruitDetail.work_time_1_end = endTimeText;
						} else if ("晚班".equals(typeText)) {
							startTimeText = firstTimeValue + ":"
									+ secondTimeValue;
							endTimeText = thirdTimeValue + ":" + fourTimeValue;
							setTextWithColor(firstTimeView, firstTimeValue + ":"
									+ secondTimeValue + "~" + thirdTimeValue
									+ ":" + fourTimeValue, color);
							recruitDetail.work_time_1_start = startTimeText;
							recruitDetail.work_time_1_end = endTimeText;
						} else if ("第一班".equals(typeText)) {
							firstShiftEnd = firstTimeValue + ":"
									+ secondTimeValue;
							secondShiftEnd = thirdTimeValue + ":"
									+ fourTimeValue;
							setTextWithColor(firstTimeView, firstShiftEnd
									+ "~" + secondShiftEnd, color);
							recruitDetail.work_time_1_start = firstShiftEnd;
							recruitDetail.work_time_1_end = secondShiftEnd;
						} else if ("第二班".equals(typeText)) {
							startTimeText = firstTimeValue + ":"
									+ secondTimeValue;
							endTimeText = thirdTimeValue + ":" + fourTimeValue;
							setTextWithColor(secondTimeView, firstTimeValue
									+ ":" + secondTimeValue + "~"
									+ thirdTimeValue + ":" + fourTimeValue,
									color);
							recruitDetail.work_time_2_start = startTimeText;
							recruitDetail.work_time_2_end = endTimeText;
						} else if ("第三班".equals(typeText)) {
							thirdShiftStart = firstTimeValue + ":"
									+ secondTimeValue;
							thirdShiftEnd = thirdTimeValue + ":"
									+ fourTimeValue;
							setTextWithColor(thirdTimeView, firstTimeValue
									+ ":" + secondTimeValue + "~"
									+ thirdTimeValue + ":" + fourTimeValue,
									color);
							recruitDetail.work_time_3_start = thirdShiftStart;
							recruitDetail.work_time_3_end = thirdShiftEnd;
						}
						mCache.put("recuit_detail", recruitDetail);
						dialog.cancel();
					}
				});
		final WheelView startTime = (WheelView) popupView
				.findViewById(R.id.StartHour);
		// The second argument is the wheel's highest index and the third the step. 23 and 1 give
		// hours 0 to 23; 3 and 15 give minutes 0, 15, 30, 45.
		startTime.setViewAdapter(new ScaledNumericWheelAdapter(this,
				startDownRange, 1));

		final WheelView startTimeMinute = (WheelView) popupView
				.findViewById(R.id.StartMinute);
		startTimeMinute.setViewAdapter(new ScaledNumericWheelAdapter(this,
				endDownRange, 15));

		final WheelView endTime = (WheelView) popupView
				.findViewById(R.id.EndHour);
		endTime.setViewAdapter(new ScaledNumericWheelAdapter(this,
				startDownRange, 1));

		final WheelView endTimeMinute = (WheelView) popupView
				.findViewById(R.id.EndMinute);
		endTimeMinute.setViewAdapter(new ScaledNumericWheelAdapter(this,
				endDownRange, 15));

		// Wheel items are indices, so minutes are divided by the step: 30 selects item 2. A minute
		// that is not a multiple of 15, such as 20, selects the lower quarter, item 1.
		startTime.setCurrentItem(startHour);

		startTimeMinute.setCurrentItem(startMinute / 15);

		endTime.setCurrentItem(endHour);

		endTimeMinute.setCurrentItem(endMinute / 15);

		setupWheelListener(startTime, "StartHour");
		setupWheelListener(startTimeMinute, "StartMinute");
		setupWheelListener(endTime, "EndHour");
		setupWheelListener(endTimeMinute, "EndMinute");

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes made during a scroll are skipped here. The texts are refreshed once in
				// onScrollingFinished.
				if (!wheelScrolling) { // 滚轮没有滚动时更新文本框
					wheelChanging = true; // 设置当前为滚轮转动状态
					wheelChanging = false; // 设置当前为滚轮停止状态
					int st = startTime.getCurrentItem() * 1;
					int sm = startTimeMinute.getCurrentItem() * 15;
					int et = endTime.getCurrentItem() * 1;
					int em = endTimeMinute.getCurrentItem() * 15;
					startHourView.setText("" + st);
					startMinuteView.setText("" + sm);
					startHourView.setText("" + et);
					startMinuteView.setText("" + em);
				}
			}
		};

		startTime.addChangingListener(wheelListener);
		startTimeMinute.addChangingListener(wheelListener);
		endTime.addChangingListener(wheelListener);
		endTimeMinute.addChangingListener(wheelListener);

		// Tapping an item scrolls that wheel to it with animation.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		startTime.addClickingListener(click);
		startTimeMinute.addClickingListener(click);
		endTime.addClickingListener(click);
		endTimeMinute.addClickingListener(click);

		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
				wheelScrolling = true;
			}

			// When a scroll ends, each wheel index is multiplied by its step and written to its
			// text view, with 0 minutes shown as "00". Example: start minute item 3 becomes 45.
			public void onScrollingFinished(WheelView wheel) {
				wheelScrolling = false;

				wheelChanging = true; // 设置当前为滚轮转动状态
				wheelChanging = false; // 设置当前为滚轮停止状态

				int st = startTime.getCurrentItem() * 1;
				int sm = startTimeMinute.getCurrentItem() * 15;
				int et = endTime.getCurrentItem() * 1;
				int em = endTimeMinute.getCurrentItem() * 15;
				startHourView.setText("" + st);
				if (sm == 0) {
					startMinuteView.setText("0" + sm);
				} else {
					startMinuteView.setText("" + sm);
				}

				endHourView.setText("" + et);
				if (em == 0) {
					endMinuteView.setText("0" + em);
				} else {
					endMinuteView.setText("" + em);
				}
			}
		};
		// All four wheels share one scroll listener and one wheelScrolling flag, so the flag
		// reflects whichever wheel moved last.
		startTime.addScrollingListener(scrolledListener);
		startTimeMinute.addScrollingListener(scrolledListener);

		endTime.addScrollingListener(scrolledListener);
		endTimeMinute.addScrollingListener(scrolledListener);

		// Back cancels the dialog. Because true is returned for every key, no other key is handled
		// further by the dialog.
		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
					dialog.cancel();
				return true;
			}
		};
		dialog.setOnKeyListener(keylistener);

		// Same window setup as the list dialogs: no title, full-screen attributes and the shared
		// animation style.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(popupView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		popupView.findViewById(R.id.btnCancel).setOnClickListener(

		new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	private void setupWheelListener(final WheelView wheel, final String str) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	// 展示的时间选择自定义数据适配器
	class ScaledNumericWheelAdapter extends NumericWheelAdapter {
		// Scaling factor
		private int step;

		/**
		 * NumericWheelAdapter receives 0 and itemsCount as its value range, so itemsCount is the
		 * highest index, not the number of items: 3 gives four items. step scales each index into
		 * the displayed value.
		 */
		public ScaledNumericWheelAdapter(Context context, int itemsCount,
				int step) {
			super(context, 0, itemsCount);
			this.step = step;

			// The item layout comes from this app's resources, while the text view id inside it
			// comes from a different R class.
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(com.peldavik.base.R.id.text);
		}

		@Override
		public CharSequence getItemText(int index) {
			// Index 2 with step 15 shows "30". Indices outside the range return null.
			if (index >= 0 && index < getItemsCount()) {
				int value = index * step;
				return Integer.toString(value);
			}
			return null;
		}
	}

	/**
	 * Opens a full-screen list for one picker row. Choosing an item sets the row matching the item
	 * type, colors it, plays the fade and closes. Unlike showShiftDialog, it neither reloads nor
	 * saves the cached draft.
	 */
	private void showCategoryDialog(List<CategoryItemBean> showCategory,
			String text) {
		View popupView = getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);

		ListView all_category = (ListView) popupView
				.findViewById(R.id.lvAllCategory);

		ImageView back = ((ImageView) popupView.findViewById(R.id.ivDialogBack));
		back.setVisibility(View.VISIBLE);
		TextView used_title = (TextView) popupView.findViewById(R.id.tvTop);
		used_title.setText(text);
		used_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});

		all_category.setAdapter(new CategoryAdapter(this, showCategory,
				new CategoryAdapter.ItemClickEvent() {

					@Override
					public void eventType(CategoryItemBean itemBean) {
						// This local hides the field of the same name. "不限" is shown in the tips
						// color and every other label in the normal text color.
						int selectedColor = 0;
						// 字体颜色改变
						if (itemBean.name.equals("不限")) {
							selectedColor = getResources().getColor(
									R.color.select_tips_font_color);
						} else {
							selectedColor = getResources().getColor(
									R.color.tv_home_info);
						}
						// Only the in-memory draft changes here. Submit posts these fields from
						// the row text, so the row text carries the choice.
						if (itemBean.type == 0) {
							setTextWithColor(positionCountView, itemBean.name,
									selectedColor);
							recruitDetail.head_count = itemBean.name;
						} else if (itemBean.type == 1) {
							setTextWithColor(salaryView, itemBean.name,
									selectedColor);
							recruitDetail.base_treatment = itemBean.name;
						} else if (itemBean.type == 2) {
							setTextWithColor(sexView, itemBean.name,
									selectedColor);
							recruitDetail.gender = itemBean.name;

						} else if (itemBean.type == 3) {
							setTextWithColor(ageView, itemBean.name,
									selectedColor);
							recruitDetail.age = itemBean.name;

						}

						else if (itemBean.type == 4) {
							setTextWithColor(workExpView, itemBean.name,
									selectedColor);
							recruitDetail.work_experience = itemBean.name;

						} else if (itemBean.type == 5) {
							setTextWithColor(restTypeView, itemBean.name,
									selectedColor);
							recruitDetail.res_time = itemBean.name;
						}

						dialog.cancel();
					}
				}));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(popupView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		popupView.findViewById(R.id.btnCancel).setOnClickListener(

		new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	// 拿到所有的福利
	private Handler jobTagHandler = new Handler() {
		// On code 1, adds one selectable view per tag in data order, preselecting every title
		// found inside positionConfig.data.welfare_tags; otherwise shows the error. positionConfig
		// must already be set, which handlePositionConfig does before requesting the tags.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			tagResp = (JobTagResp) msg.obj;
			if (tagResp.code == 1) {
				if (tagResp.data != null) {
					for (int i = 0; i < tagResp.data.size(); i++) {
						final FontTextView tagView = new FontTextView(
								AddRecruitActivityV2.this);
						tagView.setText(tagResp.data.get(i).title);
						tagView.setTextSize(15);
						tagView.setTag("0");
						tagView.setTextColor(getResources().getColor(
								R.color.dz_tags_text_color));
						tagView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.btn_pink_no));
						// contains is a substring test. With welfare_tags "五险一金，包吃住", a tag titled
						// "包吃" is also preselected. Empty welfare_tags leaves every tag
						// unselected.
						if (!TextUtils
								.isEmpty(positionConfig.data.welfare_tags)) {

							if (positionConfig.data.welfare_tags
									.contains(tagResp.data.get(i).title)) {
								tagView.setTag("1");
								tagView.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.btn_pink_yes));
								tagView.setTextColor(getResources().getColor(
										R.color.white));
							} else {
								tagView.setTag("0");
								tagView.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.btn_pink_no));
								tagView.setTextColor(getResources().getColor(
										R.color.dz_tags_text_color));
							}
						}

						// A tap toggles the view tag between "0" and "1" along with its background
						// and text color. Submit reads only the tag.
						tagView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if ("1".equals(tagView.getTag().toString())) {
									tagView.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.btn_pink_no));
									tagView.setTag("0");
									tagView.setTextColor(getResources().getColor(
											R.color.dz_tags_text_color));
								} else {
									tagView.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.btn_pink_yes));
									tagView.setTag("1");
									tagView.setTextColor(getResources().getColor(
											R.color.white));
								}
							}
						});
						ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// Views are appended in data order, which is what lets submit use the
						// child index as the data index.
						tagFlowLayout.addView(tagView, lp);
					}
				}
			} else {
				MentionUtil.showToast(AddRecruitActivityV2.this, tagResp.error);
			}

		}
	};

	// 加急招人标签
	private Handler jobAdvTagHandler = new Handler() {
		// Works like jobTagHandler for the urgent tags. It uses positionConfig.data.job_advs for
		// preselection and hotFlowLayout as the container.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			advTagResp = (JobTagResp) msg.obj;
			if (advTagResp.code == 1) {
				if (advTagResp.data != null) {
					for (int i = 0; i < advTagResp.data.size(); i++) {
						final FontTextView tagView = new FontTextView(
								AddRecruitActivityV2.this);
						tagView.setText(advTagResp.data.get(i).title);
						tagView.setTextSize(15);
						tagView.setTag("0");
						tagView.setTextColor(getResources().getColor(
								R.color.dz_tags_text_color));
						tagView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.btn_pink_no));
						if (!TextUtils.isEmpty(positionConfig.data.job_advs)) {

							if (positionConfig.data.job_advs
									.contains(advTagResp.data.get(i).title)) {
								tagView.setTag("1");
								tagView.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.btn_pink_yes));
								tagView.setTextColor(getResources().getColor(
										R.color.white));
							} else {
								tagView.setTag("0");
								tagView.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.btn_pink_no));
								tagView.setTextColor(getResources().getColor(
										R.color.dz_tags_text_color));
							}
						}

						tagView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if ("1".equals(tagView.getTag().toString())) {
									tagView.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.btn_pink_no));
									tagView.setTag("0");
									tagView.setTextColor(getResources().getColor(
											R.color.dz_tags_text_color));
								} else {
									tagView.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.btn_pink_yes));
									tagView.setTag("1");
									tagView.setTextColor(getResources().getColor(
											R.color.white));
								}
							}
						});
						ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						hotFlowLayout.addView(tagView, lp);
					}
				}
			} else {
				MentionUtil.showToast(AddRecruitActivityV2.this,
						advTagResp.error);
			}

		}
	};
	private Handler merchantListHandler = new Handler(){
		// Used on the login path. On success, if at least one group holds at least one merchant,
		// it stores the first merchant id in the draft and cache. The store label is left as it
		// is.
		public void handleMessage(android.os.Message msg) {
			MerchantListResp resp = (MerchantListResp)msg.obj;
			if(resp.success == 1){
				if(resp.list != null && !resp.list.isEmpty()
						&& resp.list.get(0).merchants != null
						&& !resp.list.get(0).merchants.isEmpty()){
					// Takes the first merchant of the first group when there is one.
					recruitDetail.merchant_ids = resp.list.get(0).merchants.get(0).merchant_id;
					mCache.put("recuit_detail", recruitDetail);
				}
			}
		}
	};
	
	/**
	 * Handles a PositionConfigResp delivered by message, taking the same steps as
	 * handlePositionConfig. On code 1 with data it requests both tag lists and fills the draft and
	 * rows from the config; on failure it shows msg. positionConfig is assigned before the tag
	 * requests go out.
	 */
	private Handler positionConfigHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			positionConfig = (PositionConfigResp) msg.obj;
			if (positionConfig.code == 1) {
				if (positionConfig.data != null) {
					// 拿到所有的福利
					CommonController.getInstance().postWithAK(
							"https://jp.jobapp.example/jp/app/v1/config/getJobtag", map,
							AddRecruitActivityV2.this, jobTagHandler,
							JobTagResp.class);
					// 加急招人标签
					CommonController.getInstance().postWithAK(
							"https://jp.jobapp.example/jp/app/v1/config/getJobAdvTag", map,
							AddRecruitActivityV2.this, jobAdvTagHandler,
							JobTagResp.class);

					recruitDetail.head_count = positionConfig.data.head_count;

					recruitDetail.base_treatment = positionConfig.data.base_treatment;

					recruitDetail.gender = positionConfig.data.gender;

					recruitDetail.age = positionConfig.data.age;

					recruitDetail.work_experience = positionConfig.data.work_experience;

					recruitDetail.job_advs = positionConfig.data.job_advs;

					recruitDetail.welfare_tags = positionConfig.data.welfare_tags;

					recruitDetail.res_time = positionConfig.data.res_time;

					recruitDetail.work_time = positionConfig.data.work_time;

					recruitDetail.work_time_1_start = positionConfig.data.Work_time_1_start;
					recruitDetail.work_time_1_end = positionConfig.data.Work_time_1_end;
					recruitDetail.height = positionConfig.data.height;
					recruitDetail.weight = positionConfig.data.weight;
					recruitDetail.face = positionConfig.data.face;
					recruitDetail.house_hold = positionConfig.data.house_hold;
					recruitDetail.certificate = positionConfig.data.certificate;
					recruitDetail.language = positionConfig.data.language;
					positionCountView.setText(recruitDetail.head_count);

					salaryView.setText(recruitDetail.base_treatment);
					sexView.setText(recruitDetail.gender);
					ageView.setText(recruitDetail.age);

					workExpView.setText(recruitDetail.work_experience);
					restTypeView.setText(recruitDetail.res_time);
					workTimeView.setText(recruitDetail.work_time);

					firstTimeView.setText(recruitDetail.work_time_1_start + "~"
							+ recruitDetail.work_time_1_end);

					mCache.put("recuit_detail", recruitDetail);
				}
			} else {
				MentionUtil.showToast(AddRecruitActivityV2.this,
						positionConfig.msg);
			}

		}

	};
	private Handler defaultMerchantHandler = new Handler(){
		// On code 1 with data, the label shows how many stores are linked and the draft takes the
		// default merchant ids. Other codes show the message.
		public void handleMessage(android.os.Message msg) {
			DefaultMerchantResp resp = (DefaultMerchantResp)msg.obj;
			if(resp.code == 1){
				if(resp.data != null){
					merchantView.setText("已关联"+resp.data.count+"家门店");
					recruitDetail.merchant_ids = resp.data.merchant_id;
					mCache.put("recuit_detail", recruitDetail);
				}
			}else{
				MentionUtil.showToast(AddRecruitActivityV2.this,resp.msg);
			}
			
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (data != null) {
				// A missing extra gives null, which TextUtils.isEmpty treats as empty, so submit
				// then sends no description.
				introduce = data.getStringExtra("selfIntroduce");
				positionDescView.setText(introduce);
			}
		} else {
			// Result 21 is accepted and ignored. Only 100 carries a selection.
			if (resultCode == 21) {
			} else if (resultCode == 100) {
				// Ids and names are comma lists in matching order. Example: "12,34,56" with
				// "A,B,C" gives "已关联A等3家企业", and a single id gives "已关联A". The label changes only
				// when both lists are non-empty.
				String ids = data.getStringExtra("merchant_id");
				String merchantName = data.getStringExtra("merchantTitle");
				if (!TextUtils.isEmpty(ids)
						&& !TextUtils.isEmpty(merchantName)) {
					merchantIds = ids.split(",");
					String[] str = merchantName.split(",");
					if (merchantIds.length == 1) {
						merchantView.setText("已关联" + str[0]);
					} else {
						merchantView.setText("已关联" + str[0] + "等"
								+ merchantIds.length + "家企业");
					}
				}

				// The raw id string is stored even when empty or missing, replacing the ids the
				// draft held.
				recruitDetail = (RecuitDetail) mCache
						.getAsObject("recuit_detail");
				recruitDetail.merchant_ids = data
						.getStringExtra("merchant_id");
				mCache.put("recuit_detail", recruitDetail);

			}
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// Runs on each return to the screen. The cached draft, if any, replaces the field, so
		// after resuming the field matches the cache. An empty cache gets a fresh default from
		// Common.initRecuitDetail.
		recruitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		if (recruitDetail == null) {
			recruitDetail = Common.initRecuitDetail();
			mCache.put("recuit_detail", recruitDetail);
		}
	}

	/**
	 * Sets the text and color, then restarts the shared fade-out animation on the row.
	 */
	private void setTextWithColor(TextView numTextView, String text, int color) {
		numTextView.setText(text);
		numTextView.setTextColor(color);
		numTextView.startAnimation(fadeOutAnimation);
	}
}
