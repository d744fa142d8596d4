/*
 * Lets a company edit the pay and benefits part of a job post. On create it posts the job id to
 * getJobInfo, and handlerSimpleRecuit copies the reply into recuitDetail, the labels, the three
 * toggles and the shift rows. Each row opens one of several pickers: a list built from the
 * JobResourceResp passed in the intent, an amount wheel for full attendance or accommodation, four
 * hour and minute wheels for one shift, or a free-text box for a custom work pattern. Every pick
 * writes both a label and a field of recuitDetail or one of the six shift-time strings. Save sends
 * all of these to updateJobInfo, and handler closes the screen with result code 21 when the reply
 * reports success.
 */
package com.zenroro.xiaomei;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import dy.adapter.CategoryAdapter;
import dy.adapter.CategoryAdapter.ItemClickEvent;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import com.zenroro.xiaomei.bean.JobResourceResp;
import dy.bean.RecuitDetail;
import dy.bean.SimpleRecuitDetailResp;
import dy.controller.CommonController;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import dy.job.BaseActivity;

/**
 * Implements the BaseActivity hooks loadViewLayout and init. The request map and mCache used below
 * are not declared here, so they come from that base class.
 */
public class EditReruitTreatmentActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	/**
	 * Holds the values that will be saved. init creates it empty, the load handler fills it from
	 * the server, each picker then changes one field, and the Save button reads it back.
	 */
	private RecuitDetail recuitDetail;
	private TextView tvWorkTime, tvRestTime,tvYearEndBonus, tvFullAttendence, tvInsurance, tvAllowance, tvMeals, tvAccommodation, tvOther;
	/**
	 * Fade animation played on a label each time a picked value is written into it, loaded once in
	 * init and shared by every label.
	 */
	private Animation aniout;
	/**
	 * Both are read from the intent extras in init and sent back unchanged with the update
	 * request.
	 */
	private String jobId,status;
	/**
	 * The "from" extra of the launching intent, returned under "refresh_resume" in the result
	 * intent after a successful save.
	 */
	private String refreshResume;
	/**
	 * Option lists for every list-based row. Only the accommodation row checks it for null, so all
	 * other list rows need the "job_resousce_resp" extra to be present.
	 */
	private JobResourceResp jobResousceResp;//资源列表
	/**
	 * Shift rows. llFirst to llThirdly show up to three shift times and llFourth shows the custom
	 * pattern text; which rows are visible depends on the chosen work pattern.
	 */
	private LinearLayout llFirst,llSecond, llThirdly,llFourth;
	/**
	 * Toggles for bonus, commission and sick leave. Their state maps to "1" when on and "2" when
	 * off in recuitDetail.
	 */
	private SlipButton slipBtnBonus, slipBtnCommission, slipBtnSickLeave;
	/**
	 * tvFirst, tvSecond and tvThirdly show the picked shift times; tvFirstItem is the caption of
	 * row one; tvFourthItem shows the custom pattern text.
	 */
	private TextView tvFirst, tvSecond,tvThirdly, tvFourthItem,tvFirstItem;
	private BootstrapEditText bootstrapEditText;

	/**
	 * True only while the accommodation dialog shows its amount wheel instead of its list. A title
	 * tap then slides back to the list instead of closing the dialog.
	 */
	private boolean isSecond;
	private List<CategoryItemBean> basetreatmentCategoryItemBeans;

	/**
	 * The four strings below hold the start hour, start minute, end hour and end minute from the
	 * last confirmed shift dialog, as the labels showed them.
	 */
	private String StartMinString;
	private String StartMaxString;
	private String EndMinString;
	private String EndMaxString;
	/**
	 * Start and end of shift one as "H:M", sent as work_time_1_start and work_time_1_end. Filled
	 * by the load handler or by the day-shift and first-shift dialogs.
	 */
	private String WhiteClassfront;
	private String WhiteClasslater;
	/**
	 * Start and end of shift two, sent as work_time_2_*. Both the night-shift dialog and the
	 * second-shift dialog write these.
	 */
	private String EveningClassfront;
	private String EveningClasslater;
	/**
	 * Start and end of shift three, sent as work_time_3_*. Only the third-shift dialog and the
	 * load handler write these.
	 */
	private String ThirdlyClassfront;
	private String ThirdlyClasslater;
	private String basetreamentType;
	/**
	 * Id of the last item tapped in the accommodation list. An id containing "999" switches that
	 * dialog to its amount wheel.
	 */
	private String categoreyId;
	/**
	 * Amount label of the open full-attendance dialog. It is kept in a field so the confirm button
	 * can read the value last written by the wheel listeners.
	 */
	private TextView tvMax;
	/**
	 * Highlight color set by each shift dialog's confirm and passed to the three-argument
	 * changeTextViewStatus.
	 */
	private int color;
	/**
	 * Last reply from getJobInfo. The load handler replaces it on each message.
	 */
	private SimpleRecuitDetailResp simpleRecuitDetail;
	private boolean timeChanged = false;
	/**
	 * Shared by every wheel dialog. It is true from onScrollingStarted to onScrollingFinished, and
	 * the change listeners skip their label updates while it is true, so a fling updates the
	 * labels once, when it ends.
	 */
	private boolean timeScrolled = false;
	/**
	 * Type of the last pick routed through the accommodation list, or 13 after a shift time is
	 * confirmed.
	 */
	private int categoreyType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// BaseActivity's onCreate must have run init by now. The job_id put below is the field
		// init reads from the extras, so without it the request would carry no id.
		super.onCreate(savedInstanceState);
		map.put("job_id", jobId);
		// The reply reaches handlerSimpleRecuit, which fills the form. Until it arrives the labels
		// show the layout defaults and recuitDetail stays empty.
		CommonController.getInstance().post("http://api.jobboard.example/company/getJobInfo", map, this, handlerSimpleRecuit, SimpleRecuitDetailResp.class);

	}

	@Override
	public void init() {
		// getExtras must not be null here; the launching intent has to carry job_resousce_resp,
		// jobID and status.
		Bundle bundle = getIntent().getExtras();
		jobResousceResp = (JobResourceResp) bundle.get("job_resousce_resp");
		// "from" is read with getSerializableExtra and cast to String. It is only passed back in
		// the result intent.
		refreshResume = (String) getIntent().getSerializableExtra("from");
		jobId = (String) bundle.get("jobID");
		status= (String) bundle.get("status");


		aniout = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
		// Created before the load request replies, so picks made early still have an object to
		// write into. The load handler later overwrites the fields it copies.
		recuitDetail = new RecuitDetail();
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		// The top-bar back arrow finishes without setting a result, like the Back key.
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("福利待遇");

		tvWorkTime = (TextView) findViewById(R.id.tvWorkTime);
		tvRestTime = (TextView) findViewById(R.id.tvRestTime);
		tvYearEndBonus = (TextView) findViewById(R.id.tvYearEndBonus);
		tvFullAttendence = (TextView) findViewById(R.id.tvFullAttendence);
		tvInsurance = (TextView) findViewById(R.id.tvInsurance);
		tvAllowance = (TextView) findViewById(R.id.tvAllowance);
		tvMeals = (TextView) findViewById(R.id.tvMeals);
		tvOther = (TextView) findViewById(R.id.tvOther);
		tvAccommodation = (TextView) findViewById(R.id.tvAccommodation);

		slipBtnBonus = (SlipButton) findViewById(R.id.slipBtnBonus);
		slipBtnCommission = (SlipButton) findViewById(R.id.slipBtnCommission);
		slipBtnSickLeave = (SlipButton) findViewById(R.id.slipBtnSickLeave);

		llFirst = (LinearLayout) findViewById(R.id.llFirst);
		llSecond = (LinearLayout) findViewById(R.id.llSecond);
		llThirdly = (LinearLayout) findViewById(R.id.llThirdly);
		llFourth = (LinearLayout) findViewById(R.id.llFourth);
		tvFirst = (TextView) findViewById(R.id.tvFirst);
		tvSecond = (TextView) findViewById(R.id.tvSecond);
		tvThirdly=(TextView) findViewById(R.id.tvThirdly);
		tvFourthItem = (TextView) findViewById(R.id.tvFourthItem);
		tvFirstItem=(TextView) findViewById(R.id.tvFirstItem);

		// Builds the update request from the current state. Shift times come from the six string
		// fields and everything else from recuitDetail. A shift string that was neither loaded nor
		// picked is still null when it goes out.
		findViewById(R.id.btnSave).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// job_id and status are the values taken from the intent in init. work_time_aword
				// is filled only by the custom-pattern text box.
				map.put("job_id", jobId);
				map.put("status", status);
				map.put("description", recuitDetail.description);
				map.put("work_time", recuitDetail.work_time);
				map.put("work_time_aword", recuitDetail.work_time_aword);
				map.put("work_time_1_start", WhiteClassfront);
				map.put("work_time_1_end", WhiteClasslater);
				map.put("work_time_2_start", EveningClassfront);
				map.put("work_time_2_end", EveningClasslater);
				map.put("work_time_3_start", ThirdlyClassfront);
				map.put("work_time_3_end", ThirdlyClasslater);
				map.put("res_time", recuitDetail.res_time);
				map.put("is_bonus", recuitDetail.is_bonus);
				map.put("is_commission", recuitDetail.is_commission);
				map.put("year_end_bonus", recuitDetail.year_end_bonus);
				map.put("full_attendence", recuitDetail.full_attendence);
				map.put("insurance", recuitDetail.insurance);
				map.put("allowance", recuitDetail.allowance);
				map.put("meals", recuitDetail.meals);
				map.put("is_accommodation", recuitDetail.is_accommodation);
				map.put("accommodation", recuitDetail.accommodation);
				map.put("is_sick_leave", recuitDetail.is_sick_leave);
				map.put("closting_deposit", recuitDetail.closting_deposit);
				// The server reply arrives in handler, which closes the screen only when success
				// equals 1.
				CommonController.getInstance().postUpdateJob("http://api.jobboard.example/company/updateJobInfo", map, EditReruitTreatmentActivity.this, handler,
						BaseBean.class);
			}
		});

		// Work pattern row. Items are tagged with type 11, so showDialog's callback routes the
		// pick to the branch that also rebuilds the shift rows.
		findViewById(R.id.rlWorkTime).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				// Copies each option's id and title into a CategoryItemBean. An empty work_time
				// list gives an empty dialog.
				for (int i = 0; i < jobResousceResp.list.work_time.size(); i++) {
					categoryItemBeans.add(new CategoryItemBean(11, jobResousceResp.list.work_time.get(i).id, jobResousceResp.list.work_time.get(i).title));
				}
				showDialog(categoryItemBeans, "工作方式");
			}
		});

		// Rest row. Type 12 sends the pick to tvRestTime and recuitDetail.res_time.
		findViewById(R.id.rlRestTime).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				for (int i = 0; i < jobResousceResp.list.res_time.size(); i++) {
					categoryItemBeans.add(new CategoryItemBean(12, jobResousceResp.list.res_time.get(i).id, jobResousceResp.list.res_time.get(i).title));
				}
				showDialog(categoryItemBeans, "休息");
			}
		});

		// Year-end bonus row. Type 14 sends the pick to tvYearEndBonus and
		// recuitDetail.year_end_bonus.
		findViewById(R.id.rlYearEndBonus).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				for (int i = 0; i < jobResousceResp.list.year_end_bonus.size(); i++) {
					categoryItemBeans.add(new CategoryItemBean(14, jobResousceResp.list.year_end_bonus.get(i).id, jobResousceResp.list.year_end_bonus.get(i).title));
				}
				showDialog(categoryItemBeans, "年终奖");
			}
		});

		// Full-attendance row. It opens the amount wheel, not a list, and starts the wheel at the
		// amount currently shown.
		findViewById(R.id.rlFullAttendence).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 4 (200 at a step of 50) is used when the label reads "无". A label of "300"
				// gives 300/50 = 6, and "120" gives 2, which shows as 100. A label that is neither
				// "无" nor an integer makes parseInt throw.
				int start = 4;
				String fullAttendence =tvFullAttendence.getText().toString().trim();
				if(!fullAttendence.equals("无")){
					// the wheel steps by 50, so the amount maps back to an item index
					start = (Integer.parseInt(fullAttendence))/50;
				}
				// Type 15 makes the dialog show the "元" unit. End 20 gives 21 wheel items worth 0
				// to 1000. The initData value 10 is shown only until the dialog replaces it with
				// start*50.
				showDialogMultSeletion(15,
						start, 20, 10,
						"全勤奖");
			}
		});

		// Insurance row. Type 16 sends the pick to tvInsurance and recuitDetail.insurance.
		findViewById(R.id.rlInsurance).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				for (int i = 0; i < jobResousceResp.list.insurance.size(); i++) {
					categoryItemBeans.add(new CategoryItemBean(16, jobResousceResp.list.insurance.get(i).id, jobResousceResp.list.insurance.get(i).title));
				}
				showDialog(categoryItemBeans, "社会保险");
			}
		});

		// Allowance row. Type 17 sends the pick to tvAllowance and recuitDetail.allowance.
		findViewById(R.id.rlAllowance).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				for (int i = 0; i < jobResousceResp.list.allowance.size(); i++) {
					// "无" and "其他" are shown as they are. Every other title gets the option's unit
					// appended, and that combined text is also what gets saved.
					if (jobResousceResp.list.allowance.get(i).title.equals("无") || (jobResousceResp.list.allowance.get(i).title).equals("其他")) {

						categoryItemBeans.add(new CategoryItemBean(17, jobResousceResp.list.allowance.get(i).id, jobResousceResp.list.allowance.get(i).title));
					} else {
						categoryItemBeans.add(new CategoryItemBean(17, jobResousceResp.list.allowance.get(i).id, jobResousceResp.list.allowance.get(i).title
								+ jobResousceResp.list.allowance.get(i).unit));
					}
				}
				showDialog(categoryItemBeans, "岗位津贴");
			}
		});

		// Meals row. Type 18 sends the pick to tvMeals and recuitDetail.meals.
		findViewById(R.id.rlMeals).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				for (int i = 0; i < jobResousceResp.list.meals.size(); i++) {
					categoryItemBeans.add(new CategoryItemBean(18, jobResousceResp.list.meals.get(i).id, jobResousceResp.list.meals.get(i).title));
				}
				showDialog(categoryItemBeans, "工作餐");
			}
		});

		// Clothing-deposit row; it uses the "rlOtherFee" view. Type 19 sends the pick to tvOther
		// and recuitDetail.closting_deposit.
		findViewById(R.id.rlOtherFee).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				for (int i = 0; i < jobResousceResp.list.closting_deposit.size(); i++) {
					categoryItemBeans.add(new CategoryItemBean(19, jobResousceResp.list.closting_deposit.get(i).id, jobResousceResp.list.closting_deposit
							.get(i).title));
				}
				showDialog(categoryItemBeans, "服装押金");
			}
		});

		// Tapping the row flips the toggle and stores "1" for on or "2" for off. The load handler
		// reads the same encoding back.
		findViewById(R.id.rlBonus).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slipBtnBonus.isChecked()) {
					slipBtnBonus.setChecked(false);
					recuitDetail.is_bonus = "2";
				} else {
					slipBtnBonus.setChecked(true);
					recuitDetail.is_bonus = "1";
				}
			}
		});

		// Commission toggle, with the same "1"/"2" encoding as the bonus row.
		findViewById(R.id.rlCommission).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slipBtnCommission.isChecked()) {
					slipBtnCommission.setChecked(false);
					recuitDetail.is_commission = "2";
				} else {
					slipBtnCommission.setChecked(true);
					recuitDetail.is_commission = "1";
				}
			}
		});

		// Accommodation uses the two-panel dialog: a list of options, one of which can open an
		// amount wheel.
		findViewById(R.id.rlAccommodation).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				// Both the response and its accommodation list are checked. When either is
				// missing, a toast replaces the dialog.
				if(jobResousceResp!=null && jobResousceResp.list.accommodation!=null){
					for (int i = 0; i < jobResousceResp.list.accommodation.size(); i++) {
						categoryItemBeans.add(new CategoryItemBean(28, jobResousceResp.list.accommodation.get(i).id, jobResousceResp.list.accommodation.get(i).title));
					}
					// start 10, end 30 and initStart 20 give a wheel of 0 to 3000 in steps of 100,
					// first at item 20-10 = 10, which is 1000. The value 175 is accepted but not
					// read by that dialog.
					showDialogMultSeletion(categoryItemBeans,
							10, 30, 20,
							175, "住宿");
				}else{
					MentionUtil.showToast(EditReruitTreatmentActivity.this, "暂无可选项");
				}

			}
		});

		// Sick-leave toggle, with the same "1"/"2" encoding as the bonus row.
		findViewById(R.id.rlSickLeave).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slipBtnSickLeave.isChecked()) {
					slipBtnSickLeave.setChecked(false);
					recuitDetail.is_sick_leave = "2";
				} else {
					slipBtnSickLeave.setChecked(true);
					recuitDetail.is_sick_leave = "1";
				}
			}
		});

	}

	/**
	 * Shows a full-screen list of options. Every item tap runs the callback below, which uses the
	 * item's type to choose the label and recuitDetail field to update, then closes the dialog.
	 */
	private void showDialog(List<CategoryItemBean> categoryItemBeans, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(EditReruitTreatmentActivity.this, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// Tapping the dialog title closes it, the same as the cancel button.
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		CategoryAdapter categoryAdapter = new CategoryAdapter(this, categoryItemBeans, new ItemClickEvent() {
			@Override
			public void eventType(CategoryItemBean categoryBean) {
				// Work pattern pick. Besides the label and recuitDetail.work_time, it shows only
				// the rows the pattern needs and binds each row to the dialog that writes its
				// shift strings.
				if (categoryBean.type == 11) {
					changeTextViewStatus(tvWorkTime, categoryBean.name);
					recuitDetail.work_time = categoryBean.name;
					// Day shift uses one row, bound to the dialog that writes shift one
					// (WhiteClassfront and WhiteClasslater).
					if(categoryBean.name.equals("白班")){
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("白班时间");
						llFirst.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showDialogTimeSeletionBaiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
							}
						});
					}else if(categoryBean.name.equals("晚班")){
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("晚班时间");
						llFirst.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showDialogTimeSeletionWanBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
							}
						});
					}
					else if(categoryBean.name.equals("两班倒")){
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.VISIBLE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("第一班");
						llFirst.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showDialogTimeSeletionDiYiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
							}
						});
						llSecond.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showDialogTimeSeletionDiErBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
							}
						});
					}else if(categoryBean.name.equals("三班倒")){
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.VISIBLE);
						llThirdly.setVisibility(View.VISIBLE);
						llFourth.setVisibility(View.GONE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("第一班");
						llFirst.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showDialogTimeSeletionDiYiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
							}
						});
						llSecond.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showDialogTimeSeletionDiErBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
							}
						});
						llThirdly.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showDialogTimeSeletionDiSanBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
							}
						});
					}
					else if(categoryBean.name.equals("其他")){
						llFirst.setVisibility(View.GONE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.VISIBLE);
						tvFourthItem.setHint("请输入其他工作方式具体内容");
						showInputDialog();
						llFourth.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showInputDialog();
							}
						});
					}
					else{
						llFirst.setVisibility(View.GONE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
					}
				} else if (categoryBean.type == 12) {
					changeTextViewStatus(tvRestTime, categoryBean.name);
					recuitDetail.res_time = categoryBean.name;
				} else if (categoryBean.type == 15) {
					changeTextViewStatus(tvFullAttendence, categoryBean.name);
					recuitDetail.full_attendence = categoryBean.name;
				} else if (categoryBean.type == 16) {
					changeTextViewStatus(tvInsurance, categoryBean.name);
					recuitDetail.insurance = categoryBean.name;
				} else if (categoryBean.type == 17) {
					changeTextViewStatus(tvAllowance, categoryBean.name);
					recuitDetail.allowance = categoryBean.name;
				} else if (categoryBean.type == 18) {
					changeTextViewStatus(tvMeals, categoryBean.name);
					recuitDetail.meals = categoryBean.name;
				} else if (categoryBean.type == 19) {
					changeTextViewStatus(tvOther, categoryBean.name);
					recuitDetail.closting_deposit = categoryBean.name;
				} else if (categoryBean.type == 14) {
					changeTextViewStatus(tvYearEndBonus, categoryBean.name);
					recuitDetail.year_end_bonus = categoryBean.name;
				}
				// The dialog closes after any tap, including a type that no branch handles.
				dialog.cancel();
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);

		// requestWindowFeature has to come before setContentView, or Android throws once content
		// has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Width and height are forced to fill the screen and applied through
		// onWindowAttributesChanged before show.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});
		dialog.onWindowAttributesChanged(wl);
		// Tapping outside cancels, the same as the cancel button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Picks equal to "无" use the default font color and all others use the highlight color, so a
	 * row shows at a glance whether a benefit is set. The fade plays on every write.
	 */
	private void changeTextViewStatus(TextView textView, String name) {
		int color;
		if (name.equals("无")) {
			color = getResources().getColor(R.color.select_item_default_font_color);
		} else {
			color = getResources().getColor(R.color.select_value_highlight_font_color);
		}
		textView.setText(name);
		textView.setTextColor(color);
		textView.startAnimation(aniout);
	}

	/**
	 * Receives the getJobInfo reply and copies it into recuitDetail, the shift strings and the
	 * views. A null reply or a null list leaves the form as it was.
	 */
	private Handler	handlerSimpleRecuit	= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			simpleRecuitDetail = (SimpleRecuitDetailResp) msg.obj;
			if(simpleRecuitDetail!=null&&simpleRecuitDetail.list!=null){
				// recuitDetail gets the raw server values, even empty ones, so saving without any
				// edit sends back what was loaded.
				recuitDetail.work_time = simpleRecuitDetail.list.work_time;
				recuitDetail.res_time = simpleRecuitDetail.list.res_time;
				recuitDetail.year_end_bonus = simpleRecuitDetail.list.year_end_bonus;
				recuitDetail.full_attendence = simpleRecuitDetail.list.full_attendence;
				recuitDetail.insurance = simpleRecuitDetail.list.insurance;
				recuitDetail.allowance = simpleRecuitDetail.list.allowance;
				recuitDetail.meals = simpleRecuitDetail.list.meals;
				recuitDetail.accommodation = simpleRecuitDetail.list.accommodation;
				recuitDetail.is_bonus = simpleRecuitDetail.list.is_bonus;
				recuitDetail.is_commission = simpleRecuitDetail.list.is_commission;
				recuitDetail.is_sick_leave = simpleRecuitDetail.list.is_sick_leave;
				// All six shift strings are copied whatever the pattern is, so a pattern with
				// fewer shifts still keeps and sends the extra times.
				WhiteClassfront = simpleRecuitDetail.list.work_time_1_start;
				WhiteClasslater = simpleRecuitDetail.list.work_time_1_end;
				EveningClassfront = simpleRecuitDetail.list.work_time_2_start;
				EveningClasslater = simpleRecuitDetail.list.work_time_2_end;
				ThirdlyClassfront = simpleRecuitDetail.list.work_time_3_start;
				ThirdlyClasslater = simpleRecuitDetail.list.work_time_3_end;

				// Labels are only replaced when the value is non-empty, so an empty field keeps
				// the layout's default text.
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.work_time)){
					tvWorkTime.setText(simpleRecuitDetail.list.work_time);
				}
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.res_time)){
					tvRestTime.setText(simpleRecuitDetail.list.res_time);
				}
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.year_end_bonus)){
					tvYearEndBonus.setText(simpleRecuitDetail.list.year_end_bonus);
				}
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.full_attendence)){
					tvFullAttendence.setText(simpleRecuitDetail.list.full_attendence);
				}
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.insurance)){
					tvInsurance.setText(simpleRecuitDetail.list.insurance);
				}
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.allowance)){
					tvAllowance.setText(simpleRecuitDetail.list.allowance);
				}
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.meals)){
					tvMeals.setText(simpleRecuitDetail.list.meals);
				}
				if(!TextUtils.isEmpty(simpleRecuitDetail.list.accommodation)){
					tvAccommodation.setText(simpleRecuitDetail.list.accommodation);
				}
				// is_bonus, is_commission and is_sick_leave must be non-null here, as equals is
				// called on them. Only "1" turns a toggle on; any other value turns it off.
				if(simpleRecuitDetail.list.is_bonus.equals("1")){
					slipBtnBonus.setChecked(true);
				}else{
					slipBtnBonus.setChecked(false);
				}
				if(simpleRecuitDetail.list.is_commission.equals("1")){
					slipBtnCommission.setChecked(true);
				}else{
					slipBtnCommission.setChecked(false);
				}
				if(simpleRecuitDetail.list.is_sick_leave.equals("1")){
					slipBtnSickLeave.setChecked(true);
				}else{
					slipBtnSickLeave.setChecked(false);
				}

				// work_time must be non-null here as well. Each branch rebuilds the rows and their
				// listeners like the picker does, and also fills the row labels with start and end
				// joined by a colon.
				if(simpleRecuitDetail.list.work_time.equals("白班")){
					llFirst.setVisibility(View.VISIBLE);
					llSecond.setVisibility(View.GONE);
					llThirdly.setVisibility(View.GONE);
					llFourth.setVisibility(View.GONE);
					tvFirst.setText(simpleRecuitDetail.list.work_time_1_start+":"+simpleRecuitDetail.list.work_time_1_end);
					tvFirstItem.setText("白班时间");
					llFirst.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialogTimeSeletionBaiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
						}
					});
				}else if(simpleRecuitDetail.list.work_time.equals("晚班")){
					llFirst.setVisibility(View.VISIBLE);
					llSecond.setVisibility(View.GONE);
					llThirdly.setVisibility(View.GONE);
					llFourth.setVisibility(View.GONE);
					tvFirst.setText(simpleRecuitDetail.list.work_time_2_start+":"+simpleRecuitDetail.list.work_time_2_end);
					tvFirstItem.setText("晚班时间");
					llFirst.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialogTimeSeletionWanBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
						}
					});
				}
				else if(simpleRecuitDetail.list.work_time.equals("两班倒")){
					llFirst.setVisibility(View.VISIBLE);
					llSecond.setVisibility(View.VISIBLE);
					llThirdly.setVisibility(View.GONE);
					llFourth.setVisibility(View.GONE);
					tvFirstItem.setText("第一班");
					tvFirst.setText(simpleRecuitDetail.list.work_time_1_start+":"+simpleRecuitDetail.list.work_time_1_end);
					tvSecond.setText(simpleRecuitDetail.list.work_time_2_start+":"+simpleRecuitDetail.list.work_time_2_end);
					llFirst.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialogTimeSeletionDiYiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
						}
					});
					llSecond.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialogTimeSeletionDiErBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
						}
					});
				}else if(simpleRecuitDetail.list.work_time.equals("三班倒")){
					llFirst.setVisibility(View.VISIBLE);
					llSecond.setVisibility(View.VISIBLE);
					llThirdly.setVisibility(View.VISIBLE);
					llFourth.setVisibility(View.GONE);
					tvFirstItem.setText("第一班");
					tvFirst.setText(simpleRecuitDetail.list.work_time_1_start+":"+simpleRecuitDetail.list.work_time_1_end);
					tvSecond.setText(simpleRecuitDetail.list.work_time_2_start+":"+simpleRecuitDetail.list.work_time_2_end);
					tvThirdly.setText(simpleRecuitDetail.list.work_time_3_start+":"+simpleRecuitDetail.list.work_time_3_end);
					llFirst.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialogTimeSeletionDiYiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
						}
					});
					llSecond.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialogTimeSeletionDiErBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
						}
					});
					llThirdly.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialogTimeSeletionDiSanBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0, "时间表");
						}
					});
				}
				else{
					llFirst.setVisibility(View.GONE);
					llSecond.setVisibility(View.GONE);
					llThirdly.setVisibility(View.GONE);
					llFourth.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Hands result code 21 and the "from" value back to the caller, then closes. It is called only
	 * after a successful save.
	 */
	private void finishActivity(){
		Intent intent = new Intent();
		intent.putExtra("refresh_resume", refreshResume);
		setResult(21,intent);
		finish();
	}

	@Override
	public void loadViewLayout() {
		// Layout whose ids init and the dialogs look up.
		setContentView(R.layout.edit_recuit_retreatment_activity);

	}

	/**
	 * Receives the updateJobInfo reply. msg.obj must be a non-null BaseBean. On failure the
	 * server's error text is shown and the screen stays open for another try.
	 */
	private Handler	handler	= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(EditReruitTreatmentActivity.this, "更新成功");
				finishActivity();
			} else {
				MentionUtil.showToast(EditReruitTreatmentActivity.this, result.error);
			}

		}
	};

	/**
	 * Plain Back finishes without setResult, so only a successful save returns code 21.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	/**
	 * Amount wheel for full attendance. Item i stands for i*50, and the chosen amount is shown in
	 * tvMax, written to tvFullAttendence and stored as recuitDetail.full_attendence.
	 */
	private void showDialogMultSeletion(int categoreyType, int start, int end, int initData, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.full_attendent_layout, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		TextView tvMaxUnit = (TextView) viewD.findViewById(R.id.tvMaxUnit);
		// Only type 15 sets the "元" unit; for other types the layout's text stays.
		if (categoreyType == 15) {
			tvMaxUnit.setText("元");
		}
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The field is repointed to this dialog's label each time the dialog opens.
		tvMax = (TextView) viewD.findViewById(R.id.tvMax);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvMax.setTypeface(face);
		tvMax.setText("" + initData);

		// An empty amount shows a toast but does not stop the confirm. The empty text is still
		// written to the label, and "0" is stored instead.
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String dataString = tvMax.getText().toString().trim();
				if (TextUtils.isEmpty(dataString)) {
					MentionUtil.showToast(EditReruitTreatmentActivity.this, "信息为空");
				}
				getResources().getColor(R.color.default_highlight_color);
				changeTextViewStatus(tvFullAttendence, tvMax.getText().toString().trim());
				String fullAttendence = tvMax.getText().toString().trim();
				if (TextUtils.isEmpty(fullAttendence)) {
					recuitDetail.full_attendence = "0";
				} else {
					recuitDetail.full_attendence = fullAttendence;
				}
				dialog.cancel();
			}
		});

		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		// end 20 with step 50 gives 21 items: 0, 50, up to 1000.
		mins.setViewAdapter(new SpeedAdapter(this,end,50));
		mins.setCurrentItem(start);
		// The label starts at the value of the start item. For example, start 6 gives "300" and
		// tag 6.
		int startNum = start * 50;
		String s = String.valueOf(startNum);
		String startNumString = new StringBuilder(s).toString();
		tvMax.setText(startNumString);
		tvMax.setTag(start);
		addChangingListener(mins, "min");

		// Updates the label for taps and programmatic moves. During a fling timeScrolled is true
		// and this skips, leaving the update to onScrollingFinished.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentMins = mins.getCurrentItem();
					currentMins = currentMins*50;
					String max = ""+currentMins;
					tvMax.setText(max);
					tvMax.setTag(mins.getCurrentItem());
				}
			}
		};
		mins.addChangingListener(wheelListener);
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		mins.addClickingListener(click);
		// When a fling ends, the label gets a leading zero, so item 6 shows "0300". The tag
		// becomes a String here, while the change listener stores an Integer. parseInt in the row
		// listener reads "0300" back as 300.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentMins = mins.getCurrentItem();
				currentMins = currentMins*50;
				String min = "0"+currentMins;
				tvMax.setText(min);
				tvMax.setTag(""+mins.getCurrentItem());
			}
		};
		mins.addScrollingListener(scrollListener);

		// Same full-screen window setup as showDialog; the feature request again precedes
		// setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Wheel adapter whose items are multiples of a step. NumericWheelAdapter from 0 to maxValue
	 * gives maxValue+1 items, and item i shows i*step. For example, maxValue 3 and step 15 give 0,
	 * 15, 30 and 45.
	 */
	private class SpeedAdapter extends NumericWheelAdapter {
		private int step;

		public SpeedAdapter(Context context, int maxValue, int step ) {
			super(context, 0, maxValue);
			this.step=step;
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(R.id.text);
		}

		public void setUnits(String units) {
		}

		@Override
		public CharSequence getItemText(int index) {
			String s;
			// Indexes outside the item range return null text instead of a number.
			if (index >= 0 && index < getItemsCount()) {
				int value = index * step;
				s = Integer.toString(value);
			} else {
				s = null;
			}
			return s;
		}
	}

	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	private String[] Hour = new String[] { "1", "2", "3", "4", "5","6","7","8","10",
			"11", "12", "13", "14", "15","16","17","18","19",
			"20","21","22","23","00"};

	private String[] Minute = new String[] { "00","05","10","15","30","45","60" };

	/**
	 * Time picker for shift one, also used for the first of two or three shifts. Start and end
	 * each have an hour wheel (items 0 to start, step 1) and a minute wheel (items 0 to end, step
	 * 15). Confirm writes tvFirst and the WhiteClass strings.
	 */
	private void showDialogTimeSeletionDiYiBan(List<CategoryItemBean> data,int start ,int end,int initStart,int initEnd, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.time_choose_dialog, null);
		final Dialog dialog = new Dialog(EditReruitTreatmentActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// Reset here, but it only matters to the accommodation dialog's title tap.
		isSecond=false;
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvStartHour = (TextView) viewD.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) viewD.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) viewD.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) viewD.findViewById(R.id.tvEndMinute);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		// The labels start as the raw indexes, not the values. With index 0 these match, but an
		// initEnd of 2 would show "2" while the wheel shows 30.
		tvStartHour.setText("" + initStart);
		tvStartMinute.setText("" + initEnd);
		tvEndHour.setText("" + initStart);
		tvEndMinute.setText("" + initEnd);


		// Joins the four labels, with no zero padding, into "H:M~H:M". Start 8 with minute index 2
		// and end 17 with index 0 give "8:30~17:0" on tvFirst, WhiteClassfront "8:30" and
		// WhiteClasslater "17:0".
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString = tvStartMinute.getText().toString().trim();
				EndMaxString = tvEndHour.getText().toString().trim();
				EndMinString = tvEndMinute.getText().toString().trim();
				color = getResources().getColor(R.color.select_value_highlight_font_color);
				EditReruitTreatmentActivity.this.changeTextViewStatus(tvFirst, StartMaxString+":"+StartMinString+"~"+EndMaxString+":"+EndMinString,color);
				WhiteClassfront= StartMaxString+":"+StartMinString;
				WhiteClasslater = EndMaxString+":"+EndMinString;
				basetreamentType = categoreyId;
				// Marks the last pick as a shift time. basetreamentType is set twice, and the
				// final value is "999".
				categoreyType = 13;
				basetreamentType = "999";
				dialog.cancel();
			}
		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		// With start 23 and end 3 as callers pass them, the hour wheels run 0 to 23 and the minute
		// wheels give 0, 15, 30 and 45.
		StartHour.setViewAdapter(new SpeedAdapter(this,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(this,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(this,end,15));

		// Start and end wheels begin at the same indexes, so a fresh dialog shows 0:0 to 0:0.
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);

		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");

		// One listener serves all four wheels and rewrites all four labels from the wheels'
		// current items, so moving any wheel keeps every label in sync.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = StartHour.getCurrentItem()*1;
					int currentStartMinute = StartMinute.getCurrentItem()*15;
					int currentEndHour = EndHour.getCurrentItem()*1;
					int currentEndMinute = EndMinute.getCurrentItem()*15;
					tvStartHour.setText(""+currentStartHour);
					tvStartMinute.setText(""+currentStartMinute);
					tvEndHour.setText(""+currentEndHour);
					tvEndMinute.setText(""+currentEndMinute);
				}
			}
		};
		StartHour.addChangingListener(wheelListener);
		StartMinute.addChangingListener(wheelListener);
		EndHour.addChangingListener(wheelListener);
		EndMinute.addChangingListener(wheelListener);
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		StartHour.addClickingListener(click);
		StartMinute.addClickingListener(click);
		EndHour.addClickingListener(click);
		EndMinute.addClickingListener(click);

		// Also shared by the four wheels. The fling flag it sets pauses the change listener, and
		// when the fling ends this rewrites all four labels in one pass.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentStartHour = StartHour.getCurrentItem();
				currentStartHour = currentStartHour*1;
				int currentStartNinute  = StartMinute.getCurrentItem();
				currentStartNinute = currentStartNinute*15;
				int currentEndHour = EndHour.getCurrentItem();
				currentEndHour = currentEndHour*1;
				int currentEndMinute = EndMinute.getCurrentItem();
				currentEndMinute = currentEndMinute*15;
				tvStartHour.setText(""+currentStartHour);
				tvStartMinute.setText(""+currentStartNinute);
				tvEndHour.setText(""+currentEndHour);
				tvEndMinute.setText(""+currentEndMinute);
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		OnKeyListener onKeyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The Back key cancels the dialog. Returning true consumes
				// every key, so no other key reaches the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);

		// Window setup as in the other dialogs; requestWindowFeature must precede setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Same picker as the shift-one dialog, but confirm writes tvSecond and the shift-two strings,
	 * EveningClassfront and EveningClasslater.
	 */
	private void showDialogTimeSeletionDiErBan(List<CategoryItemBean> data,int start ,int end,int initStart,int initEnd, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.time_choose_dialog, null);
		final Dialog dialog = new Dialog(EditReruitTreatmentActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond=false;
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvStartHour = (TextView) viewD.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) viewD.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) viewD.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) viewD.findViewById(R.id.tvEndMinute);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText("" + initStart);
		tvStartMinute.setText("" + initEnd);
		tvEndHour.setText("" + initStart);
		tvEndMinute.setText("" + initEnd);


		// Builds the same "H:M~H:M" text from the labels, for example "20:0~4:30", for row two,
		// and stores the halves as work_time_2.
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString = tvStartMinute.getText().toString().trim();
				EndMaxString = tvEndHour.getText().toString().trim();
				EndMinString = tvEndMinute.getText().toString().trim();
				color = getResources().getColor(R.color.select_value_highlight_font_color);
				EditReruitTreatmentActivity.this.changeTextViewStatus(tvSecond, StartMaxString+":"+StartMinString+"~"+EndMaxString+":"+EndMinString,color);
				EveningClassfront= StartMaxString+":"+StartMinString;
				EveningClasslater = EndMaxString+":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				dialog.cancel();
			}

		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		StartHour.setViewAdapter(new SpeedAdapter(this,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(this,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");

		// Recomputes all four labels from the wheel indexes: hour is the index and minute is
		// index*15.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = StartHour.getCurrentItem()*1;
					int currentStartMinute = StartMinute.getCurrentItem()*15;
					int currentEndHour = EndHour.getCurrentItem()*1;
					int currentEndMinute = EndMinute.getCurrentItem()*15;
					tvStartHour.setText(""+currentStartHour);
					tvStartMinute.setText(""+currentStartMinute);
					tvEndHour.setText(""+currentEndHour);
					tvEndMinute.setText(""+currentEndMinute);
				}
			}
		};
		StartHour.addChangingListener(wheelListener);
		StartMinute.addChangingListener(wheelListener);
		EndHour.addChangingListener(wheelListener);
		EndMinute.addChangingListener(wheelListener);
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		StartHour.addClickingListener(click);
		StartMinute.addClickingListener(click);
		EndHour.addClickingListener(click);
		EndMinute.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentStartHour = StartHour.getCurrentItem();
				currentStartHour = currentStartHour*1;
				int currentStartNinute  = StartMinute.getCurrentItem();
				currentStartNinute = currentStartNinute*15;
				int currentEndHour = EndHour.getCurrentItem();
				currentEndHour = currentEndHour*1;
				int currentEndMinute = EndMinute.getCurrentItem();
				currentEndMinute = currentEndMinute*15;
				tvStartHour.setText(""+currentStartHour);
				tvStartMinute.setText(""+currentStartNinute);
				tvEndHour.setText(""+currentEndHour);
				tvEndMinute.setText(""+currentEndMinute);
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		// Back cancels this dialog and every key is consumed, as in the shift-one picker.
		OnKeyListener onKeyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Same picker again, for shift three. Confirm writes tvThirdly, ThirdlyClassfront and
	 * ThirdlyClasslater.
	 */
	private void showDialogTimeSeletionDiSanBan(List<CategoryItemBean> data,int start ,int end,int initStart,int initEnd, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.time_choose_dialog, null);
		final Dialog dialog = new Dialog(EditReruitTreatmentActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond=false;
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvStartHour = (TextView) viewD.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) viewD.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) viewD.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) viewD.findViewById(R.id.tvEndMinute);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText("" + initStart);
		tvStartMinute.setText("" + initEnd);
		tvEndHour.setText("" + initStart);
		tvEndMinute.setText("" + initEnd);


		// The text goes to row three and its halves go out as work_time_3_start and
		// work_time_3_end.
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString = tvStartMinute.getText().toString().trim();
				EndMaxString = tvEndHour.getText().toString().trim();
				EndMinString = tvEndMinute.getText().toString().trim();
				color = getResources().getColor(R.color.select_value_highlight_font_color);
				EditReruitTreatmentActivity.this.changeTextViewStatus(tvThirdly, StartMaxString+":"+StartMinString+"~"+EndMaxString+":"+EndMinString,color);
				ThirdlyClassfront= StartMaxString+":"+StartMinString;
				ThirdlyClasslater = EndMaxString+":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				dialog.cancel();

			}

		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		StartHour.setViewAdapter(new SpeedAdapter(this,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(this,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");

		// Same all-wheels label refresh as the other shift pickers, skipped during a fling.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = StartHour.getCurrentItem()*1;
					int currentStartMinute = StartMinute.getCurrentItem()*15;
					int currentEndHour = EndHour.getCurrentItem()*1;
					int currentEndMinute = EndMinute.getCurrentItem()*15;
					tvStartHour.setText(""+currentStartHour);
					tvStartMinute.setText(""+currentStartMinute);
					tvEndHour.setText(""+currentEndHour);
					tvEndMinute.setText(""+currentEndMinute);
				}
			}
		};
		StartHour.addChangingListener(wheelListener);
		StartMinute.addChangingListener(wheelListener);
		EndHour.addChangingListener(wheelListener);
		EndMinute.addChangingListener(wheelListener);
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		StartHour.addClickingListener(click);
		StartMinute.addClickingListener(click);
		EndHour.addClickingListener(click);
		EndMinute.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentStartHour = StartHour.getCurrentItem();
				currentStartHour = currentStartHour*1;
				int currentStartNinute  = StartMinute.getCurrentItem();
				currentStartNinute = currentStartNinute*15;
				int currentEndHour = EndHour.getCurrentItem();
				currentEndHour = currentEndHour*1;
				int currentEndMinute = EndMinute.getCurrentItem();
				currentEndMinute = currentEndMinute*15;
				tvStartHour.setText(""+currentStartHour);
				tvStartMinute.setText(""+currentStartNinute);
				tvEndHour.setText(""+currentEndHour);
				tvEndMinute.setText(""+currentEndMinute);
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		OnKeyListener onKeyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Night-shift picker. It shows the result in row one (tvFirst) but stores it in the shift-two
	 * strings, so a night shift is saved as work_time_2.
	 */
	private void showDialogTimeSeletionWanBan(List<CategoryItemBean> data,int start ,int end,int initStart,int initEnd, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.time_choose_dialog, null);
		final Dialog dialog = new Dialog(EditReruitTreatmentActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond=false;
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvStartHour = (TextView) viewD.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) viewD.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) viewD.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) viewD.findViewById(R.id.tvEndMinute);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText("" + initStart);
		tvStartMinute.setText("" + initEnd);
		tvEndHour.setText("" + initStart);
		tvEndMinute.setText("" + initEnd);


		// Text such as "22:0~6:0" goes to tvFirst, while EveningClassfront and EveningClasslater
		// get "22:0" and "6:0".
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString = tvStartMinute.getText().toString().trim();
				EndMaxString = tvEndHour.getText().toString().trim();
				EndMinString = tvEndMinute.getText().toString().trim();
				color = getResources().getColor(R.color.select_value_highlight_font_color);
				EditReruitTreatmentActivity.this.changeTextViewStatus(tvFirst, StartMaxString+":"+StartMinString+"~"+EndMaxString+":"+EndMinString,color);
				EveningClassfront= StartMaxString+":"+StartMinString;
				EveningClasslater = EndMaxString+":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				dialog.cancel();
			}

		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		StartHour.setViewAdapter(new SpeedAdapter(this,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(this,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");

		// Same label refresh as the other shift pickers: hour equals the index and minute equals
		// index*15.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = StartHour.getCurrentItem()*1;
					int currentStartMinute = StartMinute.getCurrentItem()*15;
					int currentEndHour = EndHour.getCurrentItem()*1;
					int currentEndMinute = EndMinute.getCurrentItem()*15;
					tvStartHour.setText(""+currentStartHour);
					tvStartMinute.setText(""+currentStartMinute);
					tvEndHour.setText(""+currentEndHour);
					tvEndMinute.setText(""+currentEndMinute);
				}
			}
		};
		StartHour.addChangingListener(wheelListener);
		StartMinute.addChangingListener(wheelListener);
		EndHour.addChangingListener(wheelListener);
		EndMinute.addChangingListener(wheelListener);
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		StartHour.addClickingListener(click);
		StartMinute.addClickingListener(click);
		EndHour.addClickingListener(click);
		EndMinute.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentStartHour = StartHour.getCurrentItem();
				currentStartHour = currentStartHour*1;
				int currentStartNinute  = StartMinute.getCurrentItem();
				currentStartNinute = currentStartNinute*15;
				int currentEndHour = EndHour.getCurrentItem();
				currentEndHour = currentEndHour*1;
				int currentEndMinute = EndMinute.getCurrentItem();
				currentEndMinute = currentEndMinute*15;
				tvStartHour.setText(""+currentStartHour);
				tvStartMinute.setText(""+currentStartNinute);
				tvEndHour.setText(""+currentEndHour);
				tvEndMinute.setText(""+currentEndMinute);
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		OnKeyListener onKeyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Day-shift picker. It works like the shift-one dialog, showing the result in tvFirst and
	 * storing it in WhiteClassfront and WhiteClasslater.
	 */
	private void showDialogTimeSeletionBaiBan(List<CategoryItemBean> data,int start ,int end,int initStart,int initEnd, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.time_choose_dialog, null);
		final Dialog dialog = new Dialog(EditReruitTreatmentActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond=false;
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvStartHour = (TextView) viewD.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) viewD.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) viewD.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) viewD.findViewById(R.id.tvEndMinute);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText("" + initStart);
		tvStartMinute.setText("" + initEnd);
		tvEndHour.setText("" + initStart);
		tvEndMinute.setText("" + initEnd);


		// Text such as "8:0~17:30" goes to tvFirst, and its halves go out as work_time_1_start and
		// work_time_1_end.
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString = tvStartMinute.getText().toString().trim();
				EndMaxString = tvEndHour.getText().toString().trim();
				EndMinString = tvEndMinute.getText().toString().trim();
				color = getResources().getColor(R.color.select_value_highlight_font_color);
				EditReruitTreatmentActivity.this.changeTextViewStatus(tvFirst, StartMaxString+":"+StartMinString+"~"+EndMaxString+":"+EndMinString,color);
				WhiteClassfront= StartMaxString+":"+StartMinString;
				WhiteClasslater = EndMaxString+":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				dialog.cancel();
			}
		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		StartHour.setViewAdapter(new SpeedAdapter(this,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(this,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(this,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(this,end,15));

		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);

		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");

		// Same four-label refresh as the other shift pickers.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = StartHour.getCurrentItem()*1;
					int currentStartMinute = StartMinute.getCurrentItem()*15;
					int currentEndHour = EndHour.getCurrentItem()*1;
					int currentEndMinute = EndMinute.getCurrentItem()*15;
					tvStartHour.setText(""+currentStartHour);
					tvStartMinute.setText(""+currentStartMinute);
					tvEndHour.setText(""+currentEndHour);
					tvEndMinute.setText(""+currentEndMinute);
				}
			}
		};
		StartHour.addChangingListener(wheelListener);
		StartMinute.addChangingListener(wheelListener);
		EndHour.addChangingListener(wheelListener);
		EndMinute.addChangingListener(wheelListener);
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		StartHour.addClickingListener(click);
		StartMinute.addClickingListener(click);
		EndHour.addClickingListener(click);
		EndMinute.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentStartHour = StartHour.getCurrentItem();
				currentStartHour = currentStartHour*1;
				int currentStartNinute  = StartMinute.getCurrentItem();
				currentStartNinute = currentStartNinute*15;
				int currentEndHour = EndHour.getCurrentItem();
				currentEndHour = currentEndHour*1;
				int currentEndMinute = EndMinute.getCurrentItem();
				currentEndMinute = currentEndMinute*15;
				tvStartHour.setText(""+currentStartHour);
				tvStartMinute.setText(""+currentStartNinute);
				tvEndHour.setText(""+currentEndHour);
				tvEndMinute.setText(""+currentEndMinute);
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		OnKeyListener onKeyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Two-panel accommodation dialog. The list shows the server's options, and an option whose id
	 * contains "999" slides in an amount wheel of multiples of 100. A list pick or the wheel's
	 * confirm writes tvAccommodation and recuitDetail.accommodation.
	 */
	private void showDialogMultSeletion(List<CategoryItemBean> data,int start ,int end,int initStart,int initEnd, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.accommodation_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		final AnimationController animationController = new AnimationController(EditReruitTreatmentActivity.this);
		final ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		final LinearLayout llWheelLayout = (LinearLayout) viewD.findViewById(R.id.llWheelLayout);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond=false;
		tvTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the wheel is showing, a title tap slides back to the list instead of
				// closing the dialog; from the list it closes the dialog.
				if (isSecond) {
					animationController.slideRightOut(llWheelLayout, 500, 0);
					animationController.slideLeftIn(lvAllCategory, 500, 0);
					isSecond = false;
				} else {

					dialog.dismiss();
				}
			}
		});
		final TextView tvMin = (TextView) viewD.findViewById(R.id.tvMin);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvMin.setTypeface(face);
		// The amount starts at start*100; with start 10 the label reads "1000".
		int startNum = start * 100;
		String s = String.valueOf(startNum);
		tvMin.setText(new StringBuilder(s).toString());

		// Saves the wheel amount as plain digits, for example "1000", with the highlight color.
		// Unlike a list pick, it does not check for "无".
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int color = getResources().getColor(R.color.select_value_highlight_font_color);
				tvAccommodation.setText(tvMin.getText().toString());
				recuitDetail.accommodation = tvMin.getText().toString();
				tvAccommodation.setTextColor(color);
				tvAccommodation.startAnimation(aniout);
				dialog.cancel();
			}
		});


		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		// end 30 with step 100 gives 31 items, 0 to 3000.
		hours.setViewAdapter(new SpeedAdapter(this,end,100));

		// The item index is initStart minus start. With 20 and 10 that is item 10, worth 1000,
		// which matches the label's starting text.
		hours.setCurrentItem(initStart-start);

		addChangingListener(hours, "hour");

		// Keeps tvMin at item*100 for taps and programmatic moves, leaving flings to the scroll
		// listener.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentHour = hours.getCurrentItem();
					currentHour = currentHour*100;
					tvMin.setText(""+currentHour);
				}
			}
		};
		hours.addChangingListener(wheelListener);
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		// When a fling ends, the label is set once to item*100; for example, item 12 gives "1200".
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentHour = hours.getCurrentItem();
				currentHour = currentHour*100;
				String hour = ""+currentHour;
				tvMin.setText(hour);

			}
		};
		hours.addScrollingListener(scrollListener);

		// Records the tapped item's id and type, then either opens the wheel or applies the pick
		// and closes the dialog.
		ItemClickEvent itemClickEvent = new ItemClickEvent() {
			@Override
			public void eventType(CategoryItemBean categoryBean) {
				categoreyId = categoryBean.id;
				categoreyType = categoryBean.type;
				isSecond = false;
				// Any id that contains "999" counts, not only "999" itself. isSecond is set so the
				// next title tap slides back.
				if (categoreyId.contains("999")) {
					// switch from the list to the amount wheel
					animationController.slideOut(lvAllCategory, 300, 0);
					animationController.slideIn(llWheelLayout, 300, 0);
					isSecond = true;
				} else {
					int color;
					if(categoryBean.name.equals("无")){
						color=getResources().getColor(R.color.select_item_default_font_color);
					}else{
						color = getResources().getColor(R.color.select_value_highlight_font_color);
					}
					// Only type 28 items, which the accommodation row creates, update the label
					// and field. The dialog closes for any type.
					if(categoreyType ==28){
						tvAccommodation.setText(categoryBean.name);
						tvAccommodation.setTextColor(color);
						tvAccommodation.startAnimation(aniout);
						recuitDetail.accommodation = categoryBean.name;
					}

					dialog.cancel();

				}
			}
		};
		CategoryAdapter categoryAdapter = new CategoryAdapter(EditReruitTreatmentActivity.this, data, itemClickEvent);
		lvAllCategory.setAdapter(categoryAdapter);
		// Back closes the whole dialog even when the wheel panel is showing, and all keys are
		// consumed.
		OnKeyListener onKeyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Variant used by the shift pickers. The caller supplies the color, so the "无" check does not
	 * apply.
	 */
	private void changeTextViewStatus(TextView textView, String name,int color) {
		textView.setText(name);
		textView.setTextColor(color);
		textView.startAnimation(aniout);
	}

	/**
	 * Free-text input for the "其他" work pattern. The cached copy under "recuit_detail", or a new
	 * empty one, is used only when there is no working recuitDetail, so fields chosen earlier on
	 * this screen are kept.
	 */
	private void showInputDialog() {
		if(recuitDetail==null){
			recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		}
		if(recuitDetail==null){
			recuitDetail = new RecuitDetail();
		}
		View viewD = getLayoutInflater().inflate(R.layout.input_responsibility_dialog, null);
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setView(viewD, 0, 0, 0, 0);
		bootstrapEditText = (BootstrapEditText) viewD.findViewById(R.id.etMoreResponsibility);
		TextView tvTop=  (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("补充其它内容");
		bootstrapEditText.setHint("请输入其它工作具体内容");
		// The text box starts with the current row text unless the row still shows the "点击输入其它内容"
		// placeholder.
		String text=tvFourthItem.getText().toString().trim();
		if(!text.equals("点击输入其它内容")){
			bootstrapEditText.setText(text);
		}

		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same trimmed text becomes both character and work_time_aword.
				// work_time_aword is the field the Save button sends.
				recuitDetail.character = bootstrapEditText.getText().toString().trim();
				recuitDetail.work_time_aword = recuitDetail.character;
				// The whole working copy is cached under "recuit_detail" for later screens or
				// openings to reuse.
				mCache.put("recuit_detail", recuitDetail);
				// Empty text puts the placeholder back; both branches use the default font color.
				if (!TextUtils.isEmpty(recuitDetail.character)) {// 显示
					tvFourthItem.setText(recuitDetail.character);
					tvFourthItem.setTextColor(getResources().getColor(R.color.select_item_default_font_color));
				} else {
					tvFourthItem.setText("点击输入其它内容");
					tvFourthItem.setTextColor(getResources().getColor(R.color.select_item_default_font_color));
				}
				dlg.dismiss();

			}
		});
		dlg.show();

	}
}
