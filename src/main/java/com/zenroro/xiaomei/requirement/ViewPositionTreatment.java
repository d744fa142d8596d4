/*
 * Edits the working-time and benefit fields of a RecuitDetail kept in an ACache under the key
 * "recuit_detail". createView binds the rows of an already inflated layout, and each row opens a
 * full-screen dialog whose choice is written back into that row's text view: a category list, a
 * numeric wheel, a list that can switch to a wheel, a start/end time picker, or a free-text box.
 * Each saving handler reads the cached RecuitDetail, sets one or two fields and puts it back, so
 * the cache holds the form state between dialogs. The work-type pick decides how many shift rows
 * are visible and which time dialog each row opens. The constructor must run first, then
 * createView, before any dialog can open.
 */
package com.zenroro.xiaomei.requirement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.zenroro.xiaomei.R;
import dy.adapter.CategoryAdapter;
import dy.bean.CategoryItemBean;
import com.zenroro.xiaomei.bean.JobResourceResp;
import dy.bean.RecuitDetail;
import dy.util.ACache;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.view.SlipButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ViewPositionTreatment {
	
	/**
	 * Cast to Activity in every dialog method to get a layout inflater, so it must be an Activity
	 * instance or opening any dialog throws ClassCastException.
	 */
	public Context context;
	/**
	 * One fade-out animation, loaded once and started on each row text view right after a new
	 * value is written into it.
	 */
	private Animation aniout;
	/**
	 * Holds the working RecuitDetail under the key "recuit_detail". Each handler that saves reads
	 * it, edits it and puts it back under the same key.
	 */
	private ACache mCache;
	/**
	 * showDialog's item handler and the time-dialog confirms declare a local of the same name, so
	 * they leave this field as it was.
	 */
	private RecuitDetail recuitDetail;
	/**
	 * Root of the already inflated form layout. createView looks up every row, text view and slip
	 * button in it.
	 */
	public View view;
	private LinearLayout llFirst;
	private LinearLayout llSecond;
	private LinearLayout llThirdly;
	private LinearLayout llFourth;
	private ImageView ivFirst;
	private TextView tvFirst;
	private TextView tvSecond;
	private TextView tvThirdly;
	private TextView tvFirstItem;
	private TextView tvFourthItem;
	private TextView tvWorkTime;
	private TextView tvRestTime;
	private TextView tvAccommodation;
	private TextView tvYearEndBonus;
	private TextView tvFullAttendence;
	private TextView tvInsurance;
	private TextView tvAllowance;
	private TextView tvMeals;
	private TextView tvOther;
	private SlipButton slipBtnBonus;
	private SlipButton slipBtnCommission;
	private SlipButton slipBtnSickLeave;
	/**
	 * Set by the amount wheel dialog to its own display text view, tagged with the wheel index.
	 * The full-attendance row reads that tag to reopen the wheel at the last position. It is null
	 * until that dialog has opened once.
	 */
	private TextView tvMax;
	
	/**
	 * Scratch copies of the four wheel texts, taken on each time-dialog confirm. Every confirm
	 * overwrites them, whichever row it belongs to.
	 */
	private String EndMaxString;
	private String EndMinString;
	private String StartMaxString;
	private String StartMinString;
	/**
	 * Highlight color set by the time-dialog confirms just before it is passed to the
	 * three-argument changeTextViewStatus.
	 */
	private int color;
	/**
	 * Start and end strings in "H:M" form. They are written by showDialogTimeSeletionBaiBan and
	 * showDialogTimeSeletionDiYiBan, which share this pair.
	 */
	private String WhiteClassfront;
	private String WhiteClasslater;
	/**
	 * Written by both showDialogTimeSeletionWanBan and showDialogTimeSeletionDiErBan, so the pair
	 * holds whichever of the two confirmed last.
	 */
	private String EveningClassfront;
	private String EveningClasslater;
	private String basetreamentMax;
	private String basetreamentMin;
	private String basetreamentType;
	private List<CategoryItemBean> basetreatmentCategoryItemBeans;
	/**
	 * Start and end strings from the third-row time dialog, in the same "H:M" form.
	 */
	private String ThirdlyClassfront;
	private String ThirdlyClasslater;

	/**
	 * Id of the last list item tapped in the accommodation dialog. It is checked for "999" to
	 * decide whether the wheel replaces the list.
	 */
	private String categoreyId;
	/**
	 * True while the accommodation dialog shows its wheel instead of its list, so a title tap
	 * slides back rather than closing. The accommodation dialog and every time dialog reset it to
	 * false when opened.
	 */
	private boolean isSecond;
	private String[] Hour = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "10", "11","12", "13", "14", "15","16", "17", "18", 
			"19","20", "21", "22", "23", "00" };
	
	private String[] Minute = new String[] { "00", "05", "10", "15", "30", "45", "60" };
	private boolean timeChanged = false;
	/**
	 * Set by the wheels' scroll listeners for the whole of a drag or fling. While it is true the
	 * change listeners skip their update, and the scroll-finished callback writes the final value
	 * once. One field serves every wheel of every dialog.
	 */
	private boolean timeScrolled = false;
	/**
	 * Type code of the last accommodation item tapped. Each time-dialog confirm sets it to 13. The
	 * amount wheel dialog has a parameter of the same name that hides this field inside that
	 * method.
	 */
	private int categoreyType = 0;
	/**
	 * Receiver of navigation events. Only the next button calls it, always with 3.
	 */
	private ViewPositionTreatmentonClickEvent viewPositionTreatmentonClickEvent;
	/**
	 * Callback through which this helper reports an integer position code when the user moves on.
	 */
	public interface ViewPositionTreatmentonClickEvent{
		void eventType(int positionType);
	}
	
	
	/**
	 * Stores its arguments and does not touch the view tree. createView must be called afterwards
	 * to bind rows and listeners. If nothing is cached yet the recuitDetail field starts as null.
	 */
	public ViewPositionTreatment(Context context,ACache cache,View view,ViewPositionTreatmentonClickEvent viewPositionTreatmentonClickEvent) {
		this.context = context;
		this.view = view;
		mCache = cache;
		this.viewPositionTreatmentonClickEvent = viewPositionTreatmentonClickEvent;
		// Loaded here so every row update can start the same fade-out without loading it again.
		aniout = AnimationUtils.loadAnimation(context, R.anim.fade_out_five_s);
		// The field copy is only a snapshot. Handlers that save re-read "recuit_detail" first.
		recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
	}
	
	/**
	 * Binds every row of the form layout and must run once before any dialog opens, since the
	 * dialogs write into the views looked up here. The response is captured by the row listeners,
	 * and each click builds a fresh option list from it, so the option lists reflect
	 * jobResousceResp.list at click time. All list rows except accommodation read
	 * jobResousceResp.list directly, so the response and its lists must be non-null when those
	 * rows are tapped.
	 */
	@SuppressLint("NewApi")
	public void createView(final JobResourceResp jobResousceResp){
		initData(jobResousceResp);
		llFirst = (LinearLayout) view.findViewById(R.id.llFirst);
		llSecond = (LinearLayout) view.findViewById(R.id.llSecond);
		llThirdly = (LinearLayout) view.findViewById(R.id.llThirdly);
		ivFirst = (ImageView) view.findViewById(R.id.ivFirst);
		tvFirst = (TextView) view.findViewById(R.id.tvFirst);
		tvSecond = (TextView) view.findViewById(R.id.tvSecond);
		tvThirdly = (TextView) view.findViewById(R.id.tvThirdly);
		tvFirstItem = (TextView) view.findViewById(R.id.tvFirstItem);
		llFourth = (LinearLayout) view.findViewById(R.id.llFourth);
		tvFourthItem = (TextView) view.findViewById(R.id.tvFourthItem);
		tvWorkTime = (TextView) view.findViewById(R.id.tvWorkTime);
		tvRestTime = (TextView) view.findViewById(R.id.tvRestTime);
		tvYearEndBonus = (TextView) view.findViewById(R.id.tvYearEndBonus);
		tvFullAttendence = (TextView) view.findViewById(R.id.tvFullAttendence);
		tvInsurance = (TextView) view.findViewById(R.id.tvInsurance);
		tvAllowance = (TextView) view.findViewById(R.id.tvAllowance);
		tvMeals = (TextView) view.findViewById(R.id.tvMeals);
		tvOther = (TextView) view.findViewById(R.id.tvOther);
		tvAccommodation = (TextView) view.findViewById(R.id.tvAccommodation);
		// The slip buttons only display state. The row click handlers below toggle them and write
		// "1" or "2" to the cache.
		slipBtnBonus = (SlipButton) view.findViewById(R.id.slipBtnBonus);
		slipBtnCommission = (SlipButton) view.findViewById(R.id.slipBtnCommission);
		slipBtnSickLeave = (SlipButton) view.findViewById(R.id.slipBtnSickLeave);
		
		// Reports position code 3 and saves nothing here. Each value has already been written to
		// the cache by the dialog or toggle that set it.
		view.findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewPositionTreatmentonClickEvent.eventType(3);
			}
		});
		
		// List rows share one pattern. Every option of one response list is wrapped in a
		// CategoryItemBean whose first argument is a type code, 11 here, and showDialog's item
		// handler branches on that code to choose the target field and text view.
		view.findViewById(R.id.rlWorkTime).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refreshes the field only. The item handler inside showDialog reads the cache
				// again itself when a choice is made.
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				for(int i = 0;i < jobResousceResp.list.work_time.size();i++){
					categoryItemBeans.add(new CategoryItemBean(11, jobResousceResp.list.work_time.get(i).id, jobResousceResp.list.work_time.get(i).title));
				}
				showDialog(categoryItemBeans, "工作方式");
			}
		});
		
		
		// Type 12 makes showDialog store the pick in res_time and show it in tvRestTime.
		view.findViewById(R.id.rlRestTime).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				for(int i = 0;i < jobResousceResp.list.res_time.size();i++){
					categoryItemBeans.add(new CategoryItemBean(12, jobResousceResp.list.res_time.get(i).id, jobResousceResp.list.res_time.get(i).title));
				}
				showDialog(categoryItemBeans, "休息");
				
			}
		});
		
		// Type 14 routes the pick to year_end_bonus and tvYearEndBonus.
		view.findViewById(R.id.rlYearEndBonus).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				for(int i = 0;i < jobResousceResp.list.year_end_bonus.size();i++){
					categoryItemBeans.add(new CategoryItemBean(14, jobResousceResp.list.year_end_bonus.get(i).id, jobResousceResp.list.year_end_bonus.get(i).title));
				}
				showDialog(categoryItemBeans, "年终奖");
				
			}
		});
		
		// Opens the amount wheel instead of a list. The first time tvMax is null and the wheel
		// starts at index 4, which shows 4 × 50 = 200. Later openings reuse the index the previous
		// wheel dialog left in tvMax's tag; a last pick at index 6 reopens at 300.
		view.findViewById(R.id.rlFullAttendence).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int start = 4;
				if(tvMax != null){
					 // The tag holds a boxed int index, because the wheel dialog sets it right
					 // after assigning tvMax and before the dialog is shown.
					 start = (Integer) tvMax.getTag();
				}
				// Type 15 with end 100 gives a wheel of 0 to 5000 in steps of 50. The 10 is an
				// initial text that the dialog immediately replaces with start × 50.
				showDialogMultSeletion(15,start,100,10, "全勤奖");
			}
		});
		
		// Type 16 routes the pick to insurance and tvInsurance.
		view.findViewById(R.id.rlInsurance).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				for(int i = 0;i < jobResousceResp.list.insurance.size();i++){
					categoryItemBeans.add(new CategoryItemBean(16, jobResousceResp.list.insurance.get(i).id, jobResousceResp.list.insurance.get(i).title));
				}
				showDialog(categoryItemBeans, "社会保险");
			}
		});
		// Type 17 routes the pick to allowance, where only the digits of the label are stored.
		view.findViewById(R.id.rlAllowance).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				for(int i = 0;i < jobResousceResp.list.allowance.size();i++){
					// Titles equal to "无" or "其他" are listed bare, and every other title gets its
					// unit appended. The handler later strips non-digits from the label, so a
					// title "300" followed by a unit with no digits still stores "300".
					if(jobResousceResp.list.allowance.get(i).title.equals("无") || jobResousceResp.list.allowance.get(i).title.equals("其他")){
						categoryItemBeans.add(new CategoryItemBean(17, jobResousceResp.list.allowance.get(i).id, jobResousceResp.list.allowance.get(i).title));
					}else{
						categoryItemBeans.add(new CategoryItemBean(17, jobResousceResp.list.allowance.get(i).id, jobResousceResp.list.allowance.get(i).title + jobResousceResp.list.allowance.get(i).unit));
					}
				}
				showDialog(categoryItemBeans, "岗位津贴");
			}
		});
		// Type 18 routes the pick to meals and tvMeals.
		view.findViewById(R.id.rlMeals).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				for(int i = 0;i < jobResousceResp.list.meals.size();i++){
					categoryItemBeans.add(new CategoryItemBean(18, jobResousceResp.list.meals.get(i).id, jobResousceResp.list.meals.get(i).title));
				}
				showDialog(categoryItemBeans, "工作餐");
			}
		});
		
		// Options come from closting_deposit and are stored under the same field name through type
		// 19.
		view.findViewById(R.id.rlOtherFee).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				for(int i = 0;i < jobResousceResp.list.closting_deposit.size();i++){
					categoryItemBeans.add(new CategoryItemBean(19, jobResousceResp.list.closting_deposit.get(i).id, jobResousceResp.list.closting_deposit.get(i).title));
				}
				showDialog(categoryItemBeans, "服装押金");
			}
		});
		// Toggle rows re-read the cache, flip the slip button, store "1" for on and "2" for off,
		// then put the object back. A RecuitDetail must already be cached, or the field write
		// throws NullPointerException.
		view.findViewById(R.id.rlBonus).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				if(slipBtnBonus.isChecked()){
					slipBtnBonus.setChecked(false);
					recuitDetail.is_bonus = "2";
				}else{
					slipBtnBonus.setChecked(true);
					recuitDetail.is_bonus = "1";
				}
				mCache.put("recuit_detail", recuitDetail);
			}
		});
		
		// Same toggle pattern, writing is_commission.
		view.findViewById(R.id.rlCommission).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				if(slipBtnCommission.isChecked()){
					slipBtnCommission.setChecked(false);
					recuitDetail.is_commission = "2";
				}else{
					slipBtnCommission.setChecked(true);
					recuitDetail.is_commission = "1";
				}
				mCache.put("recuit_detail", recuitDetail);
			}
		});
		
		view.findViewById(R.id.rlAccommodation).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
				// This is the only row that checks the response and its list. When either is
				// missing it shows a toast instead of a dialog.
				if(jobResousceResp != null && jobResousceResp.list.accommodation != null){
					for(int i = 0;i < jobResousceResp.list.accommodation.size();i++){
						categoryItemBeans.add(new CategoryItemBean(28, jobResousceResp.list.accommodation.get(i).id, jobResousceResp.list.accommodation.get(i).title));
					}
					// Type 28 with start 10, end 30 and initStart 20 gives a wheel of 0 to 3000 in
					// steps of 100. It opens at index 20 − 10 = 10, which is 1000 and matches the
					// initial text 10 × 100.
					showDialogMultSeletion(categoryItemBeans, 10, 30, 20, 175, "住宿");
				}else{
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		// Same toggle pattern, writing is_sick_leave.
		view.findViewById(R.id.rlSickLeave).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				if(slipBtnSickLeave.isChecked()){
					slipBtnSickLeave.setChecked(false);
					recuitDetail.is_sick_leave = "2";
				}else{
					slipBtnSickLeave.setChecked(true);
					recuitDetail.is_sick_leave = "1";
				}
				mCache.put("recuit_detail", recuitDetail);
			}
		});
		
	}

	private void initData(JobResourceResp jobResousceResp) {
		
	}
	
	/**
	 * Shows a full-screen list of options and applies the one tapped. The item handler re-reads
	 * the cached RecuitDetail, routes by the item's type code to one field and one row text view,
	 * then saves and closes. Tapping the title or the cancel button closes without saving. A type
	 * code with no branch still re-saves the cached object unchanged.
	 */
	private void showDialog(List<CategoryItemBean> listData,String title){
		// Inflated with a null parent. Its layout params come from the setContentView call further
		// down.
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.recruit_choose_dialog,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		tvTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.cancel();
			}
		});
		
		     final CategoryAdapter categoryAdapter = new CategoryAdapter(context, listData, new CategoryAdapter.ItemClickEvent() {
				
				@Override
				public void eventType(CategoryItemBean categoryBean) {
					// A local read, so this handler does not change the recuitDetail field. It
					// throws NullPointerException on the field writes below if nothing is cached.
					RecuitDetail recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
					// Besides storing the name, a work-type pick chooses how many shift rows to
					// show and replaces each visible row's click listener. A row therefore opens
					// the time dialog that matches the latest pick. Rows hidden by a later pick
					// keep their old listener, and the cache keeps their earlier work_time_N
					// values.
					if(categoryBean.type == 11){
						changeTextViewStatus(tvWorkTime, categoryBean.name);
						recuitDetail.work_time = categoryBean.name;
						// Single-row case bound to the dialog that writes work_time_1. The
						// arguments 23, 3, 0, 0 give hour wheels 0 to 23 and minute wheels 0, 15,
						// 30, 45, all starting at index 0.
						if(categoryBean.name.equals("白班")){
							llFirst.setVisibility(View.VISIBLE);
							llSecond.setVisibility(View.GONE);
							llThirdly.setVisibility(View.GONE);
							llFourth.setVisibility(View.GONE);
							ivFirst.setVisibility(View.VISIBLE);
							tvFirst.setVisibility(View.VISIBLE);
							tvFirstItem.setText("白班时间");
							llFirst.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showDialogTimeSeletionBaiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0,"时间表");
								}
							});
						}else if(categoryBean.name.equals("晚班")){
							llFirst.setVisibility(View.VISIBLE);
							llSecond.setVisibility(View.GONE);
							llThirdly.setVisibility(View.GONE);
							llFourth.setVisibility(View.GONE);
							ivFirst.setVisibility(View.VISIBLE);
							tvFirst.setVisibility(View.VISIBLE);
							tvFirstItem.setText("晚班时间");
							llFirst.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showDialogTimeSeletionWanBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0,"时间表");
								}
							});
						}else if(categoryBean.name.equals("两班倒")){
							llFirst.setVisibility(View.VISIBLE);
							llSecond.setVisibility(View.VISIBLE);
							llThirdly.setVisibility(View.GONE);
							llFourth.setVisibility(View.GONE);
							ivFirst.setVisibility(View.VISIBLE);
							tvFirst.setVisibility(View.VISIBLE);
							tvFirstItem.setText("第一班");
							llFirst.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showDialogTimeSeletionDiYiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0,"时间表");
								}
							});
							llSecond.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showDialogTimeSeletionDiErBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0,"时间表");
								}
							});
						}else if(categoryBean.name.equals("三班倒")){
							llFirst.setVisibility(View.VISIBLE);
							llSecond.setVisibility(View.VISIBLE);
							llThirdly.setVisibility(View.VISIBLE);
							llFourth.setVisibility(View.GONE);
							ivFirst.setVisibility(View.VISIBLE);
							tvFirst.setVisibility(View.VISIBLE);
							tvFirstItem.setText("第一班");
							llFirst.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showDialogTimeSeletionDiYiBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0,"时间表");
								}
							});
							llSecond.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showDialogTimeSeletionDiErBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0,"时间表");
								}
							});
							llThirdly.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showDialogTimeSeletionDiSanBan(basetreatmentCategoryItemBeans, 23, 3, 0, 0,"时间表");
								}
							});
						}else if(categoryBean.name.equals("其他")){
							llFirst.setVisibility(View.GONE);
							llSecond.setVisibility(View.GONE);
							llThirdly.setVisibility(View.GONE);
							llFourth.setVisibility(View.VISIBLE);
							// INVISIBLE keeps the icon's space in the layout, while tvFirst is
							// removed entirely with GONE.
							ivFirst.setVisibility(View.INVISIBLE);
							tvFirst.setVisibility(View.GONE);
							tvFourthItem.setHint("请输入其他工作方式具体内容");
							showInputDialog();
							
							llFourth.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									showInputDialog();
								}
							});
						}else{
							llFirst.setVisibility(View.GONE);
							llSecond.setVisibility(View.GONE);
							llThirdly.setVisibility(View.GONE);
							llFourth.setVisibility(View.GONE);
						}
						 								
					}else if(categoryBean.type == 12){
						changeTextViewStatus(tvRestTime, categoryBean.name);
						recuitDetail.res_time = categoryBean.name;
					}else if(categoryBean.type == 15){
						changeTextViewStatus(tvFullAttendence, categoryBean.name);
						String fullAttendence = getNumFromString(categoryBean.name);
						if(TextUtils.isEmpty(fullAttendence)){
							recuitDetail.full_attendence = "0";
						}else{
							recuitDetail.full_attendence = fullAttendence;
						}
					}else if(categoryBean.type == 16){
						changeTextViewStatus(tvInsurance, categoryBean.name);
						recuitDetail.insurance = categoryBean.name;
					}else if(categoryBean.type == 17){
						// Same digit extraction as full attendance. An allowance label built as
						// title plus unit keeps only its digits.
						changeTextViewStatus(tvAllowance, categoryBean.name);
						String allowance = getNumFromString(categoryBean.name);
						if(TextUtils.isEmpty(allowance)){
							recuitDetail.allowance = "0";
						}else{
							recuitDetail.allowance = allowance;
						}
					}else if(categoryBean.type == 18){
						changeTextViewStatus(tvMeals, categoryBean.name);
						recuitDetail.meals = categoryBean.name;
						}else if(categoryBean.type == 19){
							changeTextViewStatus(tvOther, categoryBean.name);
							recuitDetail.closting_deposit = categoryBean.name;
						}else if(categoryBean.type == 14){
							changeTextViewStatus(tvYearEndBonus, categoryBean.name);
							recuitDetail.year_end_bonus = categoryBean.name;
						}
					// Saved once for every branch, then the list closes. Tapping an item is the
					// only way this dialog saves.
					mCache.put("recuit_detail", recuitDetail);
					dialog.cancel();
					}
				});
				lvAllCategory.setAdapter(categoryAdapter);
				// requestWindowFeature has to come before setContentView, because Android fixes
				// window features once content is added and throws AndroidRuntimeException
				// otherwise.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 	dialog.setContentView(viewD, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			 	Window window = dialog.getWindow();
			 	window.setWindowAnimations(R.style.main_menu_animstyle);
			 	// wl is the window's own attribute object. The width and height set on it are
			 	// applied through onWindowAttributesChanged below.
			 	LayoutParams wl = window.getAttributes();
				wl.width = LayoutParams.FILL_PARENT;
				wl.height = LayoutParams.FILL_PARENT;
				viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				// Applies the fill-parent width and height written into wl above to the dialog
				// window.
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
	}
	
	/**
	 * Writes a picked label into a row, colors it and starts the shared fade-out. The label "不限"
	 * gets the table border color and any other label gets the highlight color.
	 */
	private void changeTextViewStatus(final TextView textView,String name){
		int color;
		if(name.equals("不限")){
			color = context.getResources().getColor(R.color.table_inner_border_color);
		}else{
			color = context.getResources().getColor(R.color.select_value_highlight_font_color);
		}
		
		
		textView.setText(name);
		textView.setTextColor(color);
		textView.startAnimation(aniout);
	}
	/**
	 * Deletes every character that is not an ASCII digit and keeps the digits in order. For
	 * example, "12.5" becomes "125" and "1,500" becomes "1500". A string with no digits becomes
	 * empty, which callers turn into "0". A null argument throws NullPointerException.
	 */
	private String getNumFromString(String str){
		String regEx ="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}
	/**
	 * Full-screen wheel for one amount. Wheel item i shows i × 50 for i from 0 to end, and the
	 * chosen value lives in tvMax's text with its index in the tag. Confirm writes that text to
	 * full_attendence and to the full-attendance row whatever categoreyType is; the parameter only
	 * changes the unit label.
	 */
	private void showDialogMultSeletion(final int categoreyType,int start,int end,int initData,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.full_attendent_layout,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		
		TextView tvMaxUnit = (TextView) viewD.findViewById(R.id.tvMaxUnit);
		
		// Only type 15 sets the unit label; other types keep whatever the layout defines.
		if(categoreyType == 15){
			tvMaxUnit.setText("元");
		}
		tvTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Points the field at this dialog's text view, replacing the one from any earlier opening.
		// This is how the row click later finds the last index.
		tvMax = (TextView) viewD.findViewById(R.id.tvMax);
		
		tvTop.setText(title);
		
		Typeface face=Common.getTypeFace(context);
		tvMax.setTypeface(face);
		// Shown only until the start value is written a few lines below.
		tvMax.setText(initData+"");
		
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String datastring = tvMax.getText().toString().trim();
				// An empty text only raises a toast. The handler then continues, storing "0" and
				// showing "无" in the row.
				if (TextUtils.isEmpty(datastring)) {
					MentionUtil.showToast(context, "信息为空");
				}
				int color = context.getResources().getColor(R.color.default_highlight_color);
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				String fullAttendence = tvMax.getText().toString().trim();
				if(TextUtils.isEmpty(fullAttendence)){
					recuitDetail.full_attendence = "0";
					changeTextViewStatus(tvFullAttendence, "无");
				}else{
					recuitDetail.full_attendence = fullAttendence;
					changeTextViewStatus(tvFullAttendence, fullAttendence);
				}
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		
		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		// Indexes 0 to end with step 50. With end 100 the wheel lists 0, 50, 100 … 5000.
		mins.setViewAdapter(new SpeedAdapter(context,end,50));
		mins.setCurrentItem(start);
		// The initial text follows the same index × step rule as every update, so start 4 gives
		// "200".
		int startNum = start*50;
		tvMax.setText(startNum+"");
		tvMax.setTag(start);
		addChangingListener(mins, "min");
		// Updates only when no scroll is in progress, which covers taps and programmatic moves.
		// During a drag, the scroll-finished listener below does one final update instead.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				
					// step is a private field of the inner adapter class, reachable from here
					// because SpeedAdapter is nested in this class.
					int currentMins = ((SpeedAdapter) mins.getViewAdapter()).step * mins.getCurrentItem();
					tvMax.setText(currentMins + "");
					tvMax.setTag(mins.getCurrentItem());
				}
			}
		};
		mins.addChangingListener(wheelListener);
		// A tap on an item scrolls the wheel to it with animation, which in turn fires the scroll
		// and change listeners that refresh the text.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		mins.addClickingListener(click);
		// Brackets a drag. The change listener stays silent between start and finish, and finish
		// recomputes the value from the wheel's resting index.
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

				int currentMins = ((SpeedAdapter) mins.getViewAdapter()).step * mins.getCurrentItem();
				tvMax.setText(currentMins + "");
				tvMax.setTag(mins.getCurrentItem());
			}
		};
		
		mins.addScrollingListener(scrollListener);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(viewD,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	 	Window window = dialog.getWindow();
	 	window.setWindowAnimations(R.style.main_menu_animstyle);
	 	LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
	           
			}
		});
	}
	
	/**
	 * Two-stage accommodation dialog: a list of options, where an item whose id contains "999"
	 * slides in a wheel for a custom amount. A plain item stores its name, the wheel's confirm
	 * stores the wheel's number, and both save to the cache and close. Wheel item i shows i × 100
	 * for i from 0 to end and starts at index initStart − start.
	 */
	private void showDialogMultSeletion(List<CategoryItemBean> data,int start,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.accommodation_choose_dialog,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		// Drives the slides between the list and the wheel layout, which live in the same inflated
		// view.
		final AnimationController animationController = new AnimationController(context);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		LinearLayout llWheelLayout = (LinearLayout) viewD.findViewById(R.id.llWheelLayout);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// Reset because the field is shared with the other dialogs, and every opening starts on
		// the list.
		isSecond = false;
		tvTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back from the wheel to the list with 500 ms slides instead of closing.
				// Nothing is saved on this path.
				if(isSecond){
					animationController.slideRightOut(llWheelLayout, 500, 0);
					animationController.slideLeftIn(lvAllCategory,500, 0);
					isSecond = false;
				}else{
					dialog.dismiss();
				}
			}
		});
		final TextView tvMin = (TextView) viewD.findViewById(R.id.tvMin);
		
		tvTop.setText(title);
		Typeface face=Common.getTypeFace(context);
		tvMin.setTypeface(face);
		// start × 100, so with start 10 the text begins at "1000", the same value as the wheel's
		// starting index below.
		int startNum = start*100;
		tvMin.setText(startNum+"");
		
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stores the wheel text exactly as shown, such as "1500", rather than a list item
				// name, and colors the row as highlighted.
				int color = ((Activity)context).getResources().getColor(R.color.select_value_highlight_font_color);
				tvAccommodation.setText(tvMin.getText().toString());
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				recuitDetail.accommodation = tvMin.getText().toString();
				tvAccommodation.setTextColor(color);
				tvAccommodation.startAnimation(aniout);
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		
		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		hours.setViewAdapter(new SpeedAdapter(context,end,100));
		// The index is offset by start: initStart 20 and start 10 select index 10, whose text is
		// 10 × 100 = 1000.
		hours.setCurrentItem(initStart-start);
		
		addChangingListener(hours, "hour");
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					// Same index × step rule as the amount wheel, with step 100, so index 15
					// writes "1500".
					int currentHour = ((SpeedAdapter) hours.getViewAdapter()).step * hours.getCurrentItem();
					tvMin.setText(currentHour + "");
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

				int currentHour = ((SpeedAdapter) hours.getViewAdapter()).step * hours.getCurrentItem();
				tvMin.setText(currentHour + "");
			}
		};
		
		hours.addScrollingListener(scrollListener);
		CategoryAdapter categoryAdapter = new CategoryAdapter(context, data, new CategoryAdapter.ItemClickEvent() {
			
			@Override
			public void eventType(CategoryItemBean categoryBean) {
				// Recorded before branching, so the fields hold the last tapped item even when the
				// wheel opens instead of saving.
				categoreyId = categoryBean.id;
				categoreyType = categoryBean.type;
				isSecond = false;
				// ids containing "999" switch to the wheel for a custom amount
				if(categoreyId.contains("999")){
					// contains matches anywhere in the id, so ids "999" and "19990" both take this
					// branch. The slide in takes 300 ms, while the slide back from the title takes
					// 500 ms.
					animationController.slideOut(lvAllCategory, 300, 0);
					animationController.slideIn(llWheelLayout, 300, 0);
					isSecond = true;
				}else{
					int color;
					// A "无" pick is shown in the default item color; any other name is
					// highlighted.
					if(categoryBean.name.equals("无")){
						 color = ((Activity)context).getResources().getColor(R.color.select_item_default_font_color);
					}else{
						 color = ((Activity)context).getResources().getColor(R.color.select_value_highlight_font_color);
					}
					recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
					// Only type 28 updates the row and the accommodation field. Other types still
					// re-save the cached object and close.
					if(categoreyType == 28){
						tvAccommodation.setText(categoryBean.name);
						tvAccommodation.setTextColor(color);
						tvAccommodation.startAnimation(aniout);
						recuitDetail.accommodation = categoryBean.name;
					}
					mCache.put("recuit_detail", recuitDetail);
					dialog.cancel();
				}
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);
		
		// Back closes the dialog. Because the listener returns true for every key, the dialog
		// passes none on, and since it runs on both press and release, one back press calls cancel
		// twice.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}

				return true;
			}
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(viewD,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	 	Window window = dialog.getWindow();
	 	window.setWindowAnimations(R.style.main_menu_animstyle);
	 	LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;
		// Closes without saving, just like a touch outside.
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
	 * Start/end time picker for the first shift row. Four wheels (start hour, start minute, end
	 * hour, end minute) feed four text views. Confirm joins them into "H:M" strings, shows
	 * "H:M~H:M" in tvFirst and saves them as work_time_1_start and work_time_1_end. Minutes are
	 * not zero-padded: hour index 8 with minute index 2 gives "8:30", and minute index 0 gives
	 * "8:0".
	 */
	private void showDialogTimeSeletionBaiBan(List<CategoryItemBean> data,int start,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.time_choose_dialog,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// Cleared so a later accommodation dialog does not inherit a wheel state from an earlier
		// one.
		isSecond = false;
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
		Typeface face=Common.getTypeFace(context);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		// The texts show initStart and initEnd as plain numbers. These match the wheel values
		// because every call passes 0 and 0, and index 0 × any step is 0.
		tvStartHour.setText(initStart+"");
		tvStartMinute.setText(initEnd+"");
		tvEndHour.setText(initStart+"");
		tvEndMinute.setText(initEnd+"");
		
		
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RecuitDetail recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				// Reads the text views rather than the wheels, so the saved time is whatever the
				// last change or scroll-finished update wrote there.
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString= tvStartMinute.getText().toString().trim();
				EndMaxString= tvEndHour.getText().toString().trim();
				EndMinString= tvEndMinute.getText().toString().trim();
				color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				// With start 8:30 and end 17:0 the row reads "8:30~17:0".
				changeTextViewStatus(tvFirst, StartMaxString+ ":"+StartMinString + "~" + EndMaxString+ ":"+EndMinString, color);
				WhiteClassfront = StartMaxString+ ":"+StartMinString;
				WhiteClasslater =  EndMaxString+ ":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				// Stored as given, so an end earlier than the start, as in 22:0~6:0, is kept in
				// that order.
				recuitDetail.work_time_1_start = WhiteClassfront;
				recuitDetail.work_time_1_end = WhiteClasslater;
				
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		// Hour wheels get start as their last index with step 1, and minute wheels get end with
		// step 15. With 23 and 3 that is 0–23 and 0, 15, 30, 45.
		StartHour.setViewAdapter(new SpeedAdapter(context,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(context,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		// initStart and initEnd are wheel indexes, not values. With step 15, index 2 would mean
		// minute 30.
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");
		// One listener for all four wheels, so any single wheel change rewrites all four texts
		// from the wheels' current indexes.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
					int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
					int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
					int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
					tvStartHour.setText(currentStartHour + "");
					tvStartMinute.setText(currentStartMinute + "");
					tvEndHour.setText(currentEndHour + "");
					tvEndMinute.setText(currentEndMinute + "");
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
		// Shared by the four wheels. A drag on any wheel blocks the change listener for all of
		// them until that drag finishes.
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
				int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
				int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
				int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
				int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
				tvStartHour.setText(currentStartHour + "");
				tvStartMinute.setText(currentStartMinute + "");
				tvEndHour.setText(currentEndHour + "");
				tvEndMinute.setText(currentEndMinute + "");
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		// As in the other dialogs, every key is consumed and back cancels without saving.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(viewD,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	 	Window window = dialog.getWindow();
	 	window.setWindowAnimations(R.style.main_menu_animstyle);
	 	LayoutParams wl = window.getAttributes();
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
	 * Same picker as showDialogTimeSeletionBaiBan, with the same target row and cache fields,
	 * tvFirst and work_time_1_start/end. It differs only in keeping its strings in
	 * EveningClassfront and EveningClasslater, the pair the second-row dialog also writes.
	 */
	private void showDialogTimeSeletionWanBan(List<CategoryItemBean> data,int start,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.time_choose_dialog,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond = false;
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
		Typeface face=Common.getTypeFace(context);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		// Shows "0" in all four texts for the 0, 0 arguments used by every caller, matching index
		// 0 on each wheel.
		tvStartHour.setText(initStart+"");
		tvStartMinute.setText(initEnd+"");
		tvEndHour.setText(initStart+"");
		tvEndMinute.setText(initEnd+"");
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RecuitDetail recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString= tvStartMinute.getText().toString().trim();
				EndMaxString= tvEndHour.getText().toString().trim();
				EndMinString= tvEndMinute.getText().toString().trim();
				color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				// Shown in tvFirst, the same row the other single-row dialog writes, so the last
				// confirm of either one is what the row shows.
				changeTextViewStatus(tvFirst, StartMaxString+ ":"+StartMinString + "~" + EndMaxString+ ":"+EndMinString, color);
				EveningClassfront = StartMaxString+ ":"+StartMinString;
				EveningClasslater =  EndMaxString+ ":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				// Overwrites the same first-row times as showDialogTimeSeletionBaiBan; the two
				// pick targets share these cache fields.
				recuitDetail.work_time_1_start = EveningClassfront;
				recuitDetail.work_time_1_end = EveningClasslater;
				
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		// Same ranges as the other time dialogs: hours 0–23 with step 1 and minutes 0–45 with step
		// 15.
		StartHour.setViewAdapter(new SpeedAdapter(context,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(context,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
					int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
					int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
					int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
					tvStartHour.setText(currentStartHour + "");
					tvStartMinute.setText(currentStartMinute + "");
					tvEndHour.setText(currentEndHour + "");
					tvEndMinute.setText(currentEndMinute + "");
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
				int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
				int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
				int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
				int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
				tvStartHour.setText(currentStartHour + "");
				tvStartMinute.setText(currentStartMinute + "");
				tvEndHour.setText(currentEndHour + "");
				tvEndMinute.setText(currentEndMinute + "");
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(viewD,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	 	Window window = dialog.getWindow();
	 	window.setWindowAnimations(R.style.main_menu_animstyle);
	 	LayoutParams wl = window.getAttributes();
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
	 * First row of a two- or three-row schedule. It writes tvFirst and work_time_1_start/end
	 * exactly as showDialogTimeSeletionBaiBan does, through the WhiteClass pair.
	 */
	private void showDialogTimeSeletionDiYiBan(List<CategoryItemBean> data,int start,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.time_choose_dialog,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond = false;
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
		Typeface face=Common.getTypeFace(context);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText(initStart+"");
		tvStartMinute.setText(initEnd+"");
		tvEndHour.setText(initStart+"");
		tvEndMinute.setText(initEnd+"");
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-read at confirm time, so values saved by other dialogs while this one was
				// open are kept.
				RecuitDetail recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString= tvStartMinute.getText().toString().trim();
				EndMaxString= tvEndHour.getText().toString().trim();
				EndMinString= tvEndMinute.getText().toString().trim();
				color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				changeTextViewStatus(tvFirst, StartMaxString+ ":"+StartMinString + "~" + EndMaxString+ ":"+EndMinString, color);
				// The later value is assigned before the front value; only the final pair matters,
				// since both are saved together below.
				WhiteClasslater = EndMaxString+ ":"+EndMinString;
				WhiteClassfront =  StartMaxString+ ":"+StartMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				recuitDetail.work_time_1_start = WhiteClassfront;
				recuitDetail.work_time_1_end = WhiteClasslater;
				
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		StartHour.setViewAdapter(new SpeedAdapter(context,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(context,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		// Starting indexes for the four wheels, all 0 for the callers shown.
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
					int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
					int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
					int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
					tvStartHour.setText(currentStartHour + "");
					tvStartMinute.setText(currentStartMinute + "");
					tvEndHour.setText(currentEndHour + "");
					tvEndMinute.setText(currentEndMinute + "");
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
				int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
				int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
				int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
				int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
				tvStartHour.setText(currentStartHour + "");
				tvStartMinute.setText(currentStartMinute + "");
				tvEndHour.setText(currentEndHour + "");
				tvEndMinute.setText(currentEndMinute + "");
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(viewD,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	 	Window window = dialog.getWindow();
	 	window.setWindowAnimations(R.style.main_menu_animstyle);
	 	LayoutParams wl = window.getAttributes();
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
	 * Second shift row. It shows the range in tvSecond and saves work_time_2_start/end, passing
	 * the strings through the Evening pair that the other single-row dialog also uses.
	 */
	private void showDialogTimeSeletionDiErBan(List<CategoryItemBean> data,int start,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.time_choose_dialog,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond = false;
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
		Typeface face=Common.getTypeFace(context);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText(initStart+"");
		tvStartMinute.setText(initEnd+"");
		tvEndHour.setText(initStart+"");
		tvEndMinute.setText(initEnd+"");
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RecuitDetail recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString= tvStartMinute.getText().toString().trim();
				EndMaxString= tvEndHour.getText().toString().trim();
				EndMinString= tvEndMinute.getText().toString().trim();
				color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				// Targets tvSecond, so picking times here leaves the first row's text unchanged.
				changeTextViewStatus(tvSecond, StartMaxString+ ":"+StartMinString + "~" + EndMaxString+ ":"+EndMinString, color);
				
				EveningClassfront = StartMaxString+ ":"+StartMinString;
				EveningClasslater =  EndMaxString+ ":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				// Only the second-row cache fields are written, so work_time_1 values from the
				// first row stay as saved.
				recuitDetail.work_time_2_start = EveningClassfront;
				recuitDetail.work_time_2_end = EveningClasslater;
				
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		StartHour.setViewAdapter(new SpeedAdapter(context,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(context,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
					int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
					int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
					int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
					tvStartHour.setText(currentStartHour + "");
					tvStartMinute.setText(currentStartMinute + "");
					tvEndHour.setText(currentEndHour + "");
					tvEndMinute.setText(currentEndMinute + "");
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
				int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
				int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
				int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
				int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
				tvStartHour.setText(currentStartHour + "");
				tvStartMinute.setText(currentStartMinute + "");
				tvEndHour.setText(currentEndHour + "");
				tvEndMinute.setText(currentEndMinute + "");
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(viewD,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	 	Window window = dialog.getWindow();
	 	window.setWindowAnimations(R.style.main_menu_animstyle);
	 	LayoutParams wl = window.getAttributes();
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
	 * Third shift row, opened only when the three-row work type is picked. It shows the range in
	 * tvThirdly and saves work_time_3_start/end through the Thirdly pair.
	 */
	private void showDialogTimeSeletionDiSanBan(List<CategoryItemBean> data,int start,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.time_choose_dialog,null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond = false;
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
		Typeface face=Common.getTypeFace(context);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText(initStart+"");
		tvStartMinute.setText(initEnd+"");
		tvEndHour.setText(initStart+"");
		tvEndMinute.setText(initEnd+"");
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RecuitDetail recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				StartMaxString = tvStartHour.getText().toString().trim();
				StartMinString= tvStartMinute.getText().toString().trim();
				EndMaxString= tvEndHour.getText().toString().trim();
				EndMinString= tvEndMinute.getText().toString().trim();
				color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				// Targets tvThirdly, so the first and second rows keep their text.
				changeTextViewStatus(tvThirdly, StartMaxString+ ":"+StartMinString + "~" + EndMaxString+ ":"+EndMinString, color);
				ThirdlyClassfront = StartMaxString+ ":"+StartMinString;
				ThirdlyClasslater =  EndMaxString+ ":"+EndMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				basetreamentType = "999";
				// Writes only the third-row cache fields.
				recuitDetail.work_time_3_start = ThirdlyClassfront;
				recuitDetail.work_time_3_end = ThirdlyClasslater;
				
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		final WheelView StartHour = (WheelView) viewD.findViewById(R.id.StartHour);
		final WheelView StartMinute = (WheelView) viewD.findViewById(R.id.StartMinute);
		final WheelView EndHour = (WheelView) viewD.findViewById(R.id.EndHour);
		final WheelView EndMinute = (WheelView) viewD.findViewById(R.id.EndMinute);
		StartHour.setViewAdapter(new SpeedAdapter(context,start,1));
		StartMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		EndHour.setViewAdapter(new SpeedAdapter(context,start,1));
		EndMinute.setViewAdapter(new SpeedAdapter(context,end,15));
		StartHour.setCurrentItem(initStart);
		StartMinute.setCurrentItem(initEnd);
		EndHour.setCurrentItem(initStart);
		EndMinute.setCurrentItem(initEnd);
		addChangingListener(StartHour, "StartHour");
		addChangingListener(StartMinute, "StartMinute");
		addChangingListener(EndHour, "EndHour");
		addChangingListener(EndMinute, "EndMinute");
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
					int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
					int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
					int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
					tvStartHour.setText(currentStartHour + "");
					tvStartMinute.setText(currentStartMinute + "");
					tvEndHour.setText(currentEndHour + "");
					tvEndMinute.setText(currentEndMinute + "");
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
				int currentStartHour = ((SpeedAdapter) StartHour.getViewAdapter()).step * StartHour.getCurrentItem();
				int currentStartMinute = ((SpeedAdapter) StartMinute.getViewAdapter()).step * StartMinute.getCurrentItem();
				int currentEndHour = ((SpeedAdapter) EndHour.getViewAdapter()).step * EndHour.getCurrentItem();
				int currentEndMinute = ((SpeedAdapter) EndMinute.getViewAdapter()).step * EndMinute.getCurrentItem();
				tvStartHour.setText(currentStartHour + "");
				tvStartMinute.setText(currentStartMinute + "");
				tvEndHour.setText(currentEndHour + "");
				tvEndMinute.setText(currentEndMinute + "");
			}
		};
		StartHour.addScrollingListener(scrollListener);
		StartMinute.addScrollingListener(scrollListener);
		EndHour.addScrollingListener(scrollListener);
		EndMinute.addScrollingListener(scrollListener);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(viewD,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	 	Window window = dialog.getWindow();
	 	window.setWindowAnimations(R.style.main_menu_animstyle);
	 	LayoutParams wl = window.getAttributes();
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
	 * Overload used by the time dialogs, which pass the color in instead of deriving it from the
	 * label.
	 */
	private void changeTextViewStatus(final TextView textView,String name,int color){
		textView.setText(name);
		textView.setTextColor(color);
		textView.startAnimation(aniout);
	}
	
	/**
	 * Free-text dialog for the "其他" work type. It prefills the box from the fourth row unless that
	 * row shows the placeholder. On confirm it stores the trimmed text in character, saves it, and
	 * shows either the text or the placeholder. Unlike the other dialogs it starts from a new
	 * RecuitDetail when nothing is cached, so confirming here can create the cache entry.
	 */
	@SuppressLint("InflateParams") 
	private void showInputDialog() {
		recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		if(recuitDetail == null){
			recuitDetail = new RecuitDetail();
		}
		
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.input_responsibility_dialog,null);
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Zero spacing on all four sides, so the inflated layout fills the alert dialog's content
		// area.
		dlg.setView(viewD, 0, 0, 0, 0);
		final BootstrapEditText bootstrapEditText = (BootstrapEditText) viewD.findViewById(R.id.etMoreResponsibility);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("补充其它内容");
		bootstrapEditText.setHint("请输入其它工作具体内容");
		
		String text = tvFourthItem.getText().toString().trim();
		// Compared as an exact string. Any other text, including an earlier entry, is put back
		// into the box for editing.
		if(!text.equals("点击输入其它内容")){
			bootstrapEditText.setText(text);
		}
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Prefers the current cache entry so edits saved by other dialogs since this one
				// opened are kept. Otherwise it falls back to the object read or created when the
				// dialog opened.
				RecuitDetail cached = (RecuitDetail) mCache.getAsObject("recuit_detail");
				if(cached != null){
					recuitDetail = cached;
				}
				recuitDetail.character = bootstrapEditText.getText().toString().trim();
				
				mCache.put("recuit_detail", recuitDetail);
				// An empty entry is saved as an empty string, and the row goes back to the
				// placeholder text in the same default color.
				if(!TextUtils.isEmpty(recuitDetail.character)){
					tvFourthItem.setText(recuitDetail.character);
					tvFourthItem.setTextColor(context.getResources().getColor(R.color.select_item_default_font_color));
				}else{
					tvFourthItem.setText("点击输入其它内容");
					tvFourthItem.setTextColor(context.getResources().getColor(R.color.select_item_default_font_color));
				}
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	
	/**
	 * Adapter for numeric wheels whose item text is the index multiplied by the step.
	 */
	private class SpeedAdapter extends NumericWheelAdapter {
		/**
		 * Multiplier from wheel index to displayed value. The dialogs read it directly to turn
		 * getCurrentItem into the number they save.
		 */
		private int step;

		/**
		 * The base adapter gets the index range 0 to speed_element, so speed_element is the last
		 * index: 3 gives indexes 0 to 3.
		 */
		public SpeedAdapter(Context context, int speed_element, int step) {
			super(context, 0, speed_element);
			this.step = step;
			// Each item is inflated from wheel_text_item, and its text goes into the view with id
			// text.
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(R.id.text);
		}

		@Override
		public CharSequence getItemText(int index) {
			CharSequence s = null;
			if (index >= 0 && index < getItemsCount()) {
				int k = index * step;
				s = Integer.toString(k);
			}
			return s;
		}

		public void setUnits(String label) {
		}
	}
	
}
