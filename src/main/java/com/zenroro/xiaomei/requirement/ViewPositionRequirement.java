/*
 * Drives the job-requirement step of a recruitment form: it binds the requirement rows of a given
 * layout, turns the option lists of the passed job-resource response into pickers, and writes each
 * confirmed choice into the RecuitDetail cached under "recuit_detail", putting it back so the
 * cache holds the update. The constructor requests the company's branches, and the response
 * becomes a flat list of city headers and branches; the branches left checked in that list become
 * merchantIndex. createView must run after construction: it binds the rows, registers click
 * handlers, builds the option lists and seeds the cache when it is empty, which the dialogs need
 * because most of them read the cached object back before writing. Single-choice, multi-choice,
 * list-plus-wheel range and free-text dialogs share the fields categoreyId, categoreyType,
 * isSecond and timeScrolled, and the host is told through ViewPositionRequirementonClickEvent when
 * the next button is tapped.
 */
package com.zenroro.xiaomei.requirement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.zenroro.xiaomei.R;
import dy.adapter.CategoryAdapter;
import dy.adapter.CategoryAdapter.ItemClickEvent;
import dy.bean.CategoryItemBean;
import dy.bean.DefaultCharacterResourceResp;
import com.zenroro.xiaomei.bean.JobResourceResp;
import dy.bean.RecruitPositionDetail;
import dy.bean.RecuitDetail;
import dy.bean.branch.MerchantBranchDetail;
import dy.bean.branch.MerchantBranchResp;
import dy.controller.CommonController;
import dy.util.ACache;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.DBManager;
import com.zenroro.xiaomei.util.DealMinMaxUtil;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Every dialog and both adapters cast context to Activity to get a layout inflater, so the context
 * passed in must be an Activity. The view passed in must contain all the row ids looked up in
 * initView and createView.
 */
public class ViewPositionRequirement {
	public View view;
	public Context context;
	private ACache mCache;
	private TextView tvMoreCharacter;
	public TextView tvCount;
	private TextView tvBaseTreatment,tvAge,tvExperience,tvBodyHeight,tvBodyWeight,tvMarriage,tvSex,tvFace,
	tvEducation,tvCertificate,tvLanguage,tvHomePlace,tvValidityTime,tvRecruitCount,tvHair,tvBody,tvCharacter;
	
	/**
	 * Flat list backing the branch dialog: each city header entry is followed by that city's
	 * branches. The handler appends to it, DataAdapter toggles is_checked in place, and
	 * showRelatedMerchantCount reads it.
	 */
	private List<MerchantBranchDetail> merchantBranchDetails = new ArrayList<>();
	/**
	 * Option lists for the picker dialogs. Each stays null until initData finds its source list in
	 * the response, and a null list makes its row show a toast instead of a dialog. The character
	 * list is also replaced by handlerCharacter.
	 */
	private List<CategoryItemBean> houseHoldBeans,characterCategoryItemBeans,languageListCategoryItemBeans,faceBeans,
	certificateListCategoryItemBeans,maritalStatusBeans,educationBeans,genderItemBeans,recuitcountCategoryItemBeans,
	hairbBeans,bodybBeans;
	
	/**
	 * Receives eventType(1) when btnNext is tapped; no other event value is sent from here.
	 */
	private ViewPositionRequirementonClickEvent viewPositionRequirementonClickEvent;
	
	/**
	 * True while a range dialog shows its wheel page instead of its list page; the title click
	 * uses it to decide between sliding back and closing.
	 */
	private boolean isSecond;
	/**
	 * Always empty: it is sent as the parameter map of the branch request, both at start-up and on
	 * retry.
	 */
	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * merchantIndex holds the comma-joined ids of checked branches from the last count.
	 * categoreyId holds the id of the last option picked in a range dialog and is written as the
	 * *_type value on confirm.
	 */
	private String merchantIndex,typeString,categoreyId;
	/**
	 * Set each time the branch dialog opens; DataAdapter's click handlers call
	 * notifyDataSetChanged on this field, so it must refer to the adapter that is currently shown.
	 */
	private DataAdapter dataAdapter;
	/**
	 * One fade-out animation loaded in the constructor and restarted on every row that
	 * changeTextViewStatus updates.
	 */
	private Animation aniout;
	/**
	 * In-memory copy of the cached detail. Most handlers reload it from mCache before writing, but
	 * the base-pay wheel dialog and the five-argument range dialog write to whatever this field
	 * last held.
	 */
	private RecuitDetail recuitDetail;
	private JobResourceResp jobResousceResp ;
	/**
	 * Callback to the host screen; eventType carries a plain int code.
	 */
	public interface ViewPositionRequirementonClickEvent{
		void eventType(int eventType);
	}
	/**
	 * Handles the branch-list response from initView or from the retry in the related-branch row.
	 * msg.obj is cast straight to MerchantBranchResp, so the post must name that class. On success
	 * each city group is flattened into one header entry (only parentName and is_checked set)
	 * followed by its branches, each tagged with the city as parentCity. For example, city A with
	 * branches a1 and a2 and city B with b1 give [A, a1, a2, B, b1].
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MerchantBranchResp result = (MerchantBranchResp) msg.obj;
			if (result.success == 1) {
				for (int i = 0; i < result.list.listMain.size(); i++) {
					MerchantBranchDetail merchantBranchDetail = new MerchantBranchDetail();
					merchantBranchDetail.parentName = result.list.listMain.get(i).info.cityName;
					// Headers and branches all start checked, so before any change the count
					// covers every branch entry whose city is filled in.
					merchantBranchDetail.is_checked = 1;
					merchantBranchDetails.add(merchantBranchDetail);
					for (int j = 0; j < result.list.listMain.get(i).infoList.size(); j++) {
						result.list.listMain.get(i).infoList.get(j).parentCity = result.list.listMain.get(i).info.cityName;
						result.list.listMain.get(i).infoList.get(j).is_checked = 1;
						merchantBranchDetails.add(result.list.listMain.get(i).infoList.get(j));
					}
				}

				// Recomputes the checked ids and the count label from the list just filled. This
				// writes merchantIndex into the cached detail; when the cache holds no detail yet
				// it changes nothing and tvCount keeps its old text.
				showRelatedMerchantCount();
			} else {
				// On failure the server's error is toasted and tvCount gets a fixed message;
				// merchantBranchDetails stays as it was, so the row's click handler will retry if
				// the list is still empty.
				MentionUtil.showToast(context, result.error);
				tvCount.setText("没有可关联的门店");
			}
		};
	};
	
	/**
	 * Handles the character options fetched for the current position id. A successful response
	 * replaces characterCategoryItemBeans with new type-20 beans, so toggles made on earlier beans
	 * are not carried over. The multi-select dialog opens only when at least one option came back.
	 */
	private Handler handlerCharacter = new Handler() {
		public void handleMessage(Message msg) {
			DefaultCharacterResourceResp result = (DefaultCharacterResourceResp) msg.obj;
			if (result.success == 1) {
				// A success with a null list only shows a toast; the existing character list is
				// left in place.
				if(result.list!=null){
					characterCategoryItemBeans = new ArrayList<>();
					for(int i=0;i<result.list.characterList.size();i++){
						characterCategoryItemBeans.add(new CategoryItemBean(20, result.list.characterList.get(i).character_id, result.list.characterList.get(i).title_company));
					}
					// showSelectMoreDialog reads the first item to decide which field to fill, so
					// it is not opened on an empty list.
					if(characterCategoryItemBeans.size()>0){
						showSelectMoreDialog(characterCategoryItemBeans,"任职特点");
					}
				}else{
					MentionUtil.showToast(context, "暂无对应任职特点");
				}
			} else {
				MentionUtil.showToast(context, result.error);
			}
		};
	};

	/**
	 * timeScrolled is shared by every wheel dialog this object opens. The scroll listeners set it
	 * while a drag is running, and the change listeners skip updating labels while it is set.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	/**
	 * Type code of the last option picked in a range dialog: 13 base pay, 1 age, 2 experience, 4
	 * height, 5 weight. The wheel confirm picks the field to write from it, so a confirm before
	 * any pick uses the value left by an earlier dialog.
	 */
	private int categoreyType = 0;
	/**
	 * Stores the collaborators, loads the shared fade-out animation and reads any detail already
	 * cached, then starts the branch request through initView. Views other than tvCount are bound
	 * later by createView.
	 */
	public ViewPositionRequirement(Context context, ACache mCache, View view,RecruitPositionDetail getPositionDetail,JobResourceResp jobResousceResp, ViewPositionRequirementonClickEvent viewPositionRequirementonClickEvent) {
		this.context = context;
		this.view = view;
		this.mCache = mCache;
		this.viewPositionRequirementonClickEvent = viewPositionRequirementonClickEvent;
		this.jobResousceResp = jobResousceResp;
		aniout = AnimationUtils.loadAnimation(context, R.anim.fade_out_five_s);
		// May be null on a first visit; createView creates and caches a default in that case.
		recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		initView();
	}

	private void initView() {
		tvCount = (TextView) view.findViewById(R.id.tvCount);
		// tvCount is bound before the request is posted because the response handler writes to it,
		// and the response can arrive before createView runs.
		CommonController.getInstance().post("http://api.jobsite.example/company/getCompanyMerchant", map, context, handler,MerchantBranchResp.class);
	}

	/**
	 * Binds every requirement row and attaches its click handler, then builds the option lists
	 * with initData. Call it once after construction, because each call adds the handlers again.
	 */
	@SuppressWarnings("unchecked")
	public void createView() {
		// Seeds the cache so that dialog handlers reloading "recuit_detail" get an object to write
		// into; without this their field assignments would hit null.
		if(recuitDetail==null){
			recuitDetail = Common.initRecuitDetail();
			mCache.put("recuit_detail", recuitDetail);
		}
		tvSex = (TextView) view.findViewById(R.id.tvSex);
		tvHomePlace= (TextView) view.findViewById(R.id.tvHomePlace);
		tvAge = (TextView) view.findViewById(R.id.tvAge);
		tvExperience = (TextView) view.findViewById(R.id.tvExperience);
		tvMarriage = (TextView) view.findViewById(R.id.tvMarriage);
		tvBodyHeight = (TextView) view.findViewById(R.id.tvBodyHeight);
		tvBodyWeight = (TextView) view.findViewById(R.id.tvBodyWeight);
		tvEducation = (TextView) view.findViewById(R.id.tvEducation);
		tvLanguage = (TextView) view.findViewById(R.id.tvLanguage);
		tvFace = (TextView) view.findViewById(R.id.tvFace);
		tvBaseTreatment = (TextView) view.findViewById(R.id.tvBaseTreatment);
		tvCertificate = (TextView) view.findViewById(R.id.tvCertificate);
		tvValidityTime = (TextView) view.findViewById(R.id.tvValidityTime);
		tvHair = (TextView) view.findViewById(R.id.tvHair);
		tvBody = (TextView) view.findViewById(R.id.tvBody);
		tvRecruitCount = (TextView) view.findViewById(R.id.tvRecruitCount);
		tvCharacter = (TextView) view.findViewById(R.id.tvCharacter);
		tvMoreCharacter = (TextView) view.findViewById(R.id.tvMoreCharacter);
		
		view.findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPositionRequirementonClickEvent.eventType(1);
			}
		});
		
		// Builds type-21 beans from validity_time on each tap; picking one stores both the label
		// and its id (validityIndex) through showDialog.
		view.findViewById(R.id.rlValidityTime).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(jobResousceResp!=null){
					List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
					for(int i=0;i<jobResousceResp.list.validity_time.size();i++){
						categoryItemBeans.add(new CategoryItemBean(21, jobResousceResp.list.validity_time.get(i).id, jobResousceResp.list.validity_time.get(i).title));
					}
					showDialog(categoryItemBeans, "招聘期限");
				}else{
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		// Fetches the character options for the position id kept in shared preferences under
		// "positionid". The reply goes to handlerCharacter, which opens the multi-select dialog.
		view.findViewById(R.id.rlRequirementList).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String positionId = SharedPreferenceUtil.getInfoString(context, "positionid");
				LinkedHashMap<String, String> characterMap = new LinkedHashMap<String, String>();
				characterMap.put("positionId", positionId);
				CommonController.getInstance().post("http://api.jobsite.example/company/getJobDefaultCharacterResource", characterMap, context, handlerCharacter,DefaultCharacterResourceResp.class);
			}
		});
		// Opens the branch dialog when the list is filled; otherwise it asks the server again with
		// the same empty parameter map, and the reply lands in the same handler.
		view.findViewById(R.id.rlRelatedSumMerchant).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (merchantBranchDetails.size() > 0) {
					showDialog(merchantBranchDetails);
				} else {
					MentionUtil.showToast(context, "请再次获取门店信息");
					CommonController.getInstance().post("http://api.jobsite.example/company/getCompanyMerchant", map, context, handler,MerchantBranchResp.class);
				}
			}
		});
		
		view.findViewById(R.id.rlMoreCharacter).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showInputDialog();
			}
		});
		
		// Recruit-count beans carry the bare title as id and title plus unit as name. showDialog
		// stores the id, so head_count gets the plain number.
		view.findViewById(R.id.rlRecruitCount).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v4) {
				if (recuitcountCategoryItemBeans !=null) {
					showDialog(recuitcountCategoryItemBeans, "招聘人数");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		// Builds type-13 options on each tap. The label depends on the entry: type 999, 888 and
		// 666 get fixed labels; min "0" with a non-zero max reads as max+unit followed by a below
		// suffix; a non-zero min with max "0" reads as min+unit followed by an above suffix;
		// anything else reads as min~max+unit. serviceData is always min~max, e.g. min 3000 and
		// max 5000 give 3000~5000.
		view.findViewById(R.id.rlBaseReatment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v3) {
				if(jobResousceResp!=null){
					List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
					for(int i=0;i<jobResousceResp.list.base_treatment.size();i++){
						System.out.println("jobResousceResp.list.base_treatment.get(i).base_treatment_type="+jobResousceResp.list.base_treatment.get(i).base_treatment_type);
						if(jobResousceResp.list.base_treatment.get(i).base_treatment_type.equals("999")){
							categoryItemBeans.add(new CategoryItemBean(13, jobResousceResp.list.base_treatment.get(i).base_treatment_type, "其他", jobResousceResp.list.base_treatment.get(i).base_treatment_min+"~"+jobResousceResp.list.base_treatment.get(i).base_treatment_max));
						}else if(jobResousceResp.list.base_treatment.get(i).base_treatment_type.equals("888")){
							categoryItemBeans.add(new CategoryItemBean(13, jobResousceResp.list.base_treatment.get(i).base_treatment_type, "不限", jobResousceResp.list.base_treatment.get(i).base_treatment_min+"~"+jobResousceResp.list.base_treatment.get(i).base_treatment_max));
						}else if(jobResousceResp.list.base_treatment.get(i).base_treatment_type.equals("666")){
							categoryItemBeans.add(new CategoryItemBean(13, jobResousceResp.list.base_treatment.get(i).base_treatment_type, "面议", jobResousceResp.list.base_treatment.get(i).base_treatment_min+"~"+jobResousceResp.list.base_treatment.get(i).base_treatment_max));
						}else if(jobResousceResp.list.base_treatment.get(i).base_treatment_min.equals("0")&&!jobResousceResp.list.base_treatment.get(i).base_treatment_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(13, jobResousceResp.list.base_treatment.get(i).base_treatment_type, jobResousceResp.list.base_treatment.get(i).base_treatment_max+jobResousceResp.list.base_treatment.get(i).unit+"以下", jobResousceResp.list.base_treatment.get(i).base_treatment_min+"~"+jobResousceResp.list.base_treatment.get(i).base_treatment_max));
						}else if(!jobResousceResp.list.base_treatment.get(i).base_treatment_min.equals("0")&&jobResousceResp.list.base_treatment.get(i).base_treatment_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(13, jobResousceResp.list.base_treatment.get(i).base_treatment_type, jobResousceResp.list.base_treatment.get(i).base_treatment_min+jobResousceResp.list.base_treatment.get(i).unit+"以上", jobResousceResp.list.base_treatment.get(i).base_treatment_min+"~"+jobResousceResp.list.base_treatment.get(i).base_treatment_max));
						}else{
							categoryItemBeans.add(new CategoryItemBean(13, jobResousceResp.list.base_treatment.get(i).base_treatment_type, jobResousceResp.list.base_treatment.get(i).base_treatment_min+"~"+jobResousceResp.list.base_treatment.get(i).base_treatment_max+jobResousceResp.list.base_treatment.get(i).unit, jobResousceResp.list.base_treatment.get(i).base_treatment_min+"~"+jobResousceResp.list.base_treatment.get(i).base_treatment_max));
						}
					}
					// The values passed are the SpeedAdapter maximum (20000) and the initial
					// labels 2000 and 3000, which match wheel items 20 and 30 at step 100.
					BasetramentSeletion(categoryItemBeans,20000,2000, 3000,"基本工资");
				}else{
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		// Like the other single-choice rows, this uses a list built once in initData, so the beans
		// and their state last across openings.
		view.findViewById(R.id.rlSex).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v18) {
				if (genderItemBeans != null) {
					showDialog(genderItemBeans, "性别");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		//年龄区间点击事件
		view.findViewById(R.id.rlAge).setOnClickListener(new OnClickListener() {
			// Age options use the same label rules as base pay with type 1. The wheels run from 16
			// to 55 and open at 20~30 if the user picks an entry whose id contains 999.
			@Override
			public void onClick(View v17) {
				if(jobResousceResp!=null){
					List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
					for(int i=0;i<jobResousceResp.list.age.size();i++){
						if(jobResousceResp.list.age.get(i).age_type.equals("999")){
							categoryItemBeans.add(new CategoryItemBean(1, jobResousceResp.list.age.get(i).age_type, "其他", jobResousceResp.list.age.get(i).age_min+"~"+jobResousceResp.list.age.get(i).age_max));
						}else if(jobResousceResp.list.age.get(i).age_type.equals("888")){
							categoryItemBeans.add(new CategoryItemBean(1, jobResousceResp.list.age.get(i).age_type, "不限", jobResousceResp.list.age.get(i).age_min+"~"+jobResousceResp.list.age.get(i).age_max));
						}else if(jobResousceResp.list.age.get(i).age_min.equals("0")&&!jobResousceResp.list.age.get(i).age_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(1, jobResousceResp.list.age.get(i).age_type, jobResousceResp.list.age.get(i).age_max+jobResousceResp.list.age.get(i).unit+"以下", jobResousceResp.list.age.get(i).age_min+"~"+jobResousceResp.list.age.get(i).age_max));
						}else if(!jobResousceResp.list.age.get(i).age_min.equals("0")&&jobResousceResp.list.age.get(i).age_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(1, jobResousceResp.list.age.get(i).age_type, jobResousceResp.list.age.get(i).age_min+jobResousceResp.list.age.get(i).unit+"以上", jobResousceResp.list.age.get(i).age_min+"~"+jobResousceResp.list.age.get(i).age_max));
						}else{
							categoryItemBeans.add(new CategoryItemBean(1, jobResousceResp.list.age.get(i).age_type, jobResousceResp.list.age.get(i).age_min+"~"+jobResousceResp.list.age.get(i).age_max+jobResousceResp.list.age.get(i).unit, jobResousceResp.list.age.get(i).age_min+"~"+jobResousceResp.list.age.get(i).age_max));
						}
					}
					// Only this row checks for an empty option list before opening; the list is
					// never null at this point because it was just created.
					if(categoryItemBeans!=null&&categoryItemBeans.size()>0){
						showDialogMultSeletion(categoryItemBeans, 16, 55, 20, 30, "年龄");
					}else{
						MentionUtil.showToast(context, "网络错误，返回重试");
					}
				}else{
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		// 工作经验点击事件
		view.findViewById(R.id.rlExperience).setOnClickListener(new OnClickListener() {
			// Experience options follow the same label rules with type 2; a picked entry stores
			// min and max from serviceData and its id as work_experience_type.
			@Override
			public void onClick(View v18) {
				if(jobResousceResp!=null){
					List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
					for(int i=0;i<jobResousceResp.list.work_experience.size();i++){
						if(jobResousceResp.list.work_experience.get(i).work_experience_type.equals("999")){
							categoryItemBeans.add(new CategoryItemBean(2, jobResousceResp.list.work_experience.get(i).work_experience_type, "其他", jobResousceResp.list.work_experience.get(i).work_experience_min+"~"+jobResousceResp.list.work_experience.get(i).work_experience_max));
						}else if(jobResousceResp.list.work_experience.get(i).work_experience_type.equals("888")){
							categoryItemBeans.add(new CategoryItemBean(2, jobResousceResp.list.work_experience.get(i).work_experience_type, "不限", jobResousceResp.list.work_experience.get(i).work_experience_min+"~"+jobResousceResp.list.work_experience.get(i).work_experience_max));
						}else if(jobResousceResp.list.work_experience.get(i).work_experience_min.equals("0")&&!jobResousceResp.list.work_experience.get(i).work_experience_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(2, jobResousceResp.list.work_experience.get(i).work_experience_type, jobResousceResp.list.work_experience.get(i).work_experience_max+jobResousceResp.list.work_experience.get(i).unit+"以下", jobResousceResp.list.work_experience.get(i).work_experience_min+"~"+jobResousceResp.list.work_experience.get(i).work_experience_max));
						}else if(!jobResousceResp.list.work_experience.get(i).work_experience_min.equals("0")&&jobResousceResp.list.work_experience.get(i).work_experience_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(2, jobResousceResp.list.work_experience.get(i).work_experience_type, jobResousceResp.list.work_experience.get(i).work_experience_min+jobResousceResp.list.work_experience.get(i).unit+"以上", jobResousceResp.list.work_experience.get(i).work_experience_min+"~"+jobResousceResp.list.work_experience.get(i).work_experience_max));
						}else{
							categoryItemBeans.add(new CategoryItemBean(2, jobResousceResp.list.work_experience.get(i).work_experience_type, jobResousceResp.list.work_experience.get(i).work_experience_min+"~"+jobResousceResp.list.work_experience.get(i).work_experience_max+jobResousceResp.list.work_experience.get(i).unit, jobResousceResp.list.work_experience.get(i).work_experience_min+"~"+jobResousceResp.list.work_experience.get(i).work_experience_max));
						}
					}
					// Experience wheels run over 0..10 years (as the seekers' experience list does) and open at 1~3.
					showDialogMultSeletion(categoryItemBeans, 0, 10, 1, 3, "工作经验");
				}else{
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});

		// 婚姻状况点击事件
		view.findViewById(R.id.rlMarriage).setOnClickListener(new OnClickListener() {
			// Picking an option stores its name in maritalStatus and restyles tvMarriage; the
			// default colour is used when the name is the 不限 label.
			@Override
			public void onClick(View v) {
				if (maritalStatusBeans != null) {
					showDialog(maritalStatusBeans, "婚姻状况");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		// 身高点击事件
		view.findViewById(R.id.rlBodyHeight).setOnClickListener(new OnClickListener() {
			// Height options follow the same label rules with type 4. The wheels run 150 to 210
			// and open at 160~175, so the initial items are 10 and 25.
			@Override
			public void onClick(View v) {
				if(jobResousceResp!=null){
					List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
					for(int i=0;i<jobResousceResp.list.height.size();i++){
						if(jobResousceResp.list.height.get(i).height_type.equals("999")){
							categoryItemBeans.add(new CategoryItemBean(4, jobResousceResp.list.height.get(i).height_type, "其他", jobResousceResp.list.height.get(i).height_min+"~"+jobResousceResp.list.height.get(i).height_max));
						}else if(jobResousceResp.list.height.get(i).height_type.equals("888")){
							categoryItemBeans.add(new CategoryItemBean(4, jobResousceResp.list.height.get(i).height_type, "不限", jobResousceResp.list.height.get(i).height_min+"~"+jobResousceResp.list.height.get(i).height_max));
						}else if(jobResousceResp.list.height.get(i).height_min.equals("0")&&!jobResousceResp.list.height.get(i).height_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(4, jobResousceResp.list.height.get(i).height_type, jobResousceResp.list.height.get(i).height_max+jobResousceResp.list.height.get(i).unit+"以下", jobResousceResp.list.height.get(i).height_min+"~"+jobResousceResp.list.height.get(i).height_max));
						}else if(!jobResousceResp.list.height.get(i).height_min.equals("0")&&jobResousceResp.list.height.get(i).height_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(4, jobResousceResp.list.height.get(i).height_type, jobResousceResp.list.height.get(i).height_min+jobResousceResp.list.height.get(i).unit+"以上", jobResousceResp.list.height.get(i).height_min+"~"+jobResousceResp.list.height.get(i).height_max));
						}else{
							categoryItemBeans.add(new CategoryItemBean(4, jobResousceResp.list.height.get(i).height_type, jobResousceResp.list.height.get(i).height_min+"~"+jobResousceResp.list.height.get(i).height_max+jobResousceResp.list.height.get(i).unit, jobResousceResp.list.height.get(i).height_min+"~"+jobResousceResp.list.height.get(i).height_max));
						}
					}
					showDialogMultSeletion(categoryItemBeans, 150, 210, 160, 175, "身高");
				}else{
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		// 体重点击事件
		view.findViewById(R.id.rlBodyWeight).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v6) {
				// Weight options use type 5. The wheels run 40 to 100 and open at 45~60, so the
				// initial items are 5 and 20.
				if(jobResousceResp!=null){
					List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
					for(int i=0;i<jobResousceResp.list.weight.size();i++){
						if(jobResousceResp.list.weight.get(i).weight_type.equals("999")){
							categoryItemBeans.add(new CategoryItemBean(5, jobResousceResp.list.weight.get(i).weight_type, "其他", jobResousceResp.list.weight.get(i).weight_min+"~"+jobResousceResp.list.weight.get(i).weight_max));
						}else if(jobResousceResp.list.weight.get(i).weight_type.equals("888")){
							categoryItemBeans.add(new CategoryItemBean(5, jobResousceResp.list.weight.get(i).weight_type, "不限", jobResousceResp.list.weight.get(i).weight_min+"~"+jobResousceResp.list.weight.get(i).weight_max));
						}else if(jobResousceResp.list.weight.get(i).weight_min.equals("0")&&!jobResousceResp.list.weight.get(i).weight_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(5, jobResousceResp.list.weight.get(i).weight_type, jobResousceResp.list.weight.get(i).weight_max+jobResousceResp.list.weight.get(i).unit+"以下", jobResousceResp.list.weight.get(i).weight_min+"~"+jobResousceResp.list.weight.get(i).weight_max));
						}else if(!jobResousceResp.list.weight.get(i).weight_min.equals("0")&&jobResousceResp.list.weight.get(i).weight_max.equals("0")){
							categoryItemBeans.add(new CategoryItemBean(5, jobResousceResp.list.weight.get(i).weight_type, jobResousceResp.list.weight.get(i).weight_min+jobResousceResp.list.weight.get(i).unit+"以上", jobResousceResp.list.weight.get(i).weight_min+"~"+jobResousceResp.list.weight.get(i).weight_max));
						}else{
							categoryItemBeans.add(new CategoryItemBean(5, jobResousceResp.list.weight.get(i).weight_type, jobResousceResp.list.weight.get(i).weight_min+"~"+jobResousceResp.list.weight.get(i).weight_max+jobResousceResp.list.weight.get(i).unit, jobResousceResp.list.weight.get(i).weight_min+"~"+jobResousceResp.list.weight.get(i).weight_max));
						}
					}
					showDialogMultSeletion(categoryItemBeans, 40, 100, 45, 60, "体重");
				}else{
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		// 面貌点击事件
		view.findViewById(R.id.rlFace).setOnClickListener(new OnClickListener() {
			// Face options are type 7; showDialog writes the chosen name to the face field.
			@Override
			public void onClick(View v6) {
				if (faceBeans != null) {
					showDialog(faceBeans, "面貌");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		// 教育程度点击事件
		view.findViewById(R.id.rlEducation).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v5) {
				if (educationBeans != null) {
					showDialog(educationBeans, "学历");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		// 证书点击事件
		view.findViewById(R.id.rlCertificate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v7) {
				// Certificates are multi-select. Toggles are stored on the beans themselves, so
				// reopening the dialog shows earlier toggles even when the previous dialog was
				// cancelled without confirming.
				if (certificateListCategoryItemBeans != null) {
					showSelectMoreDialog(certificateListCategoryItemBeans,"证书");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		// 语言点击事件
		view.findViewById(R.id.rlLanguage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (languageListCategoryItemBeans != null) {
					showSelectMoreDialog(languageListCategoryItemBeans,"语言");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		// 户籍地址点击事件
		view.findViewById(R.id.rlHomePlace).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Household options are type 6; showDialog writes the name to house_hold and
				// restyles tvHomePlace.
				if (houseHoldBeans!= null) {
					showDialog(houseHoldBeans, "优先户籍");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		view.findViewById(R.id.rlHairDye).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (hairbBeans!= null) {
					showDialog(hairbBeans, "发型");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		view.findViewById(R.id.rlBody).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bodybBeans!= null) {
					showDialog(bodybBeans, "身材");
				} else {
					MentionUtil.showToast(context, "暂无可选项");
				}
			}
		});
		
		// Runs last, so the option fields are filled before any row can be tapped, provided
		// jobResousceResp was given.
		initData();
	}
	
	/**
	 * Turns each non-null list of the job-resource response into CategoryItemBean options tagged
	 * with the type code that the dialogs dispatch on: 9 certificate, 22 head count, 10 language,
	 * 20 character, 0 gender, 8 education, 3 marital status, 7 face, 6 household, 25 hair, 26
	 * body. A null response or list leaves the matching field null.
	 */
	@SuppressWarnings("unchecked")
	private void initData(){
		if(jobResousceResp!=null &&jobResousceResp.list!=null){
			if(jobResousceResp.list.certificateList!=null){
				certificateListCategoryItemBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.certificateList.size();i++){
					certificateListCategoryItemBeans.add(new CategoryItemBean(9, jobResousceResp.list.certificateList.get(i).certificate_id, jobResousceResp.list.certificateList.get(i).title));
				}
			}
			// For head count the title doubles as id, e.g. a title of 5 with a unit of 人 gives
			// name 5人 and id 5.
			if(jobResousceResp.list.head_count!=null){
				recuitcountCategoryItemBeans =new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.head_count.size();i++){
					recuitcountCategoryItemBeans.add(new CategoryItemBean(22, jobResousceResp.list.head_count.get(i).title, jobResousceResp.list.head_count.get(i).title+jobResousceResp.list.head_count.get(i).unit));
				}
			}
			
			if(jobResousceResp.list.languageList!=null){
				languageListCategoryItemBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.languageList.size();i++){
					languageListCategoryItemBeans.add(new CategoryItemBean(10, jobResousceResp.list.languageList.get(i).language_id, jobResousceResp.list.languageList.get(i).title));
				}
			}
			
			// Character options built here come from the start-up response; tapping the
			// requirement row later replaces them with the position-specific list from
			// handlerCharacter.
			if(jobResousceResp.list.characterList!=null){
				characterCategoryItemBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.characterList.size();i++){
					characterCategoryItemBeans.add(new CategoryItemBean(20, jobResousceResp.list.characterList.get(i).character_id, jobResousceResp.list.characterList.get(i).title_company));
					System.out.println("jobResousceResp.list.characterList.get(i).title_company"+jobResousceResp.list.characterList.get(i).title_company);
				}
			}
			
			if(jobResousceResp.list.gender!=null){
				genderItemBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.gender.size();i++){
					genderItemBeans.add(new CategoryItemBean(0, jobResousceResp.list.gender.get(i).id, jobResousceResp.list.gender.get(i).title));
				}
			}
			
			if(jobResousceResp.list.education!=null){
				educationBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.education.size();i++){
					educationBeans.add(new CategoryItemBean(8, jobResousceResp.list.education.get(i).id, jobResousceResp.list.education.get(i).title));
				}
			}
			
			if(jobResousceResp.list.marital_status!=null){
				maritalStatusBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.marital_status.size();i++){
					maritalStatusBeans.add(new CategoryItemBean(3, jobResousceResp.list.marital_status.get(i).id, jobResousceResp.list.marital_status.get(i).title));
				}
			}
			
			if(jobResousceResp.list.face!=null){
				faceBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.face.size();i++){
					faceBeans.add(new CategoryItemBean(7, jobResousceResp.list.face.get(i).id, jobResousceResp.list.face.get(i).title));
				}
			}
			
			if(jobResousceResp.list.house_hold!=null){
				houseHoldBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.house_hold.size();i++){
					houseHoldBeans.add(new CategoryItemBean(6, jobResousceResp.list.house_hold.get(i).id, jobResousceResp.list.house_hold.get(i).title));
				}
			}
			
			if(jobResousceResp.list.hair!=null){
				hairbBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.hair.size();i++){
					hairbBeans.add(new CategoryItemBean(25, jobResousceResp.list.hair.get(i).id, jobResousceResp.list.hair.get(i).title));
				}
			}
			
			if(jobResousceResp.list.body!=null){
				bodybBeans = new ArrayList<>();
				for(int i=0;i<jobResousceResp.list.body.size();i++){
					bodybBeans.add(new CategoryItemBean(26, jobResousceResp.list.body.get(i).id, jobResousceResp.list.body.get(i).title));
				}
			}
		}
	}

	/**
	 * 展示可关联门店
	 * 
	 * */
	private void showDialog(final List<MerchantBranchDetail> categoryItemBeans) {
		// Shows every entry of merchantBranchDetails in a full-screen list. The confirm button,
		// the title and the back key close the dialog only when at least one branch stays checked;
		// the cancel button and a touch outside close it without that check, and the toggles
		// already made remain on the entries.
		View viewD = ((Activity) context).getLayoutInflater().inflate(
				R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
		ImageView ivDialogBack = (ImageView) viewD
				.findViewById(R.id.ivDialogBack);
		ivDialogBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);

		tvTop.setText("工作地点");
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				// Each check recounts and writes merchantIndex and the tvCount label into the
				// cache, so the count is saved even when the dialog then stays open.
				int count = showRelatedMerchantCount();
				if (count > 0) {
					dialog.cancel();
				} else {
					MentionUtil.showToast(context, "请关联门店");
				}
			}
		});

		// Created anew on each opening and stored in the field that the row click handlers use to
		// refresh the list.
		dataAdapter = new DataAdapter(context,
				R.layout.related_sub_merchant_list_item, merchantBranchDetails);

		lvAllCategory.setAdapter(dataAdapter);

		// Title removal and setContentView must come before show(); requestWindowFeature has to
		// precede the content being set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		@SuppressWarnings("deprecation")
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Full-screen width and height are applied through onWindowAttributesChanged just before
		// show().
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v2) {
				int count = showRelatedMerchantCount();
				if (count > 0) {
					dialog.cancel();
				} else {
					MentionUtil.showToast(context, "请关联门店");
				}
			}
		});
		
		// Returns true for every key, so all keys are consumed; only the back key is acted on, and
		// it closes the dialog only when the count is above zero.
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					int count = showRelatedMerchantCount();
					if (count > 0) {
						dialog.cancel();
					} else {
						MentionUtil.showToast(context, "请关联门店");
					}
				}
				return true;
			}
		});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Joins the merchant ids of entries that have a non-empty city and is_checked 1, stores the
	 * result in the cached detail's merchantIndex and updates tvCount. Checked branches with ids
	 * 12 and 15 give "12,15" and a return of 2. Header entries built by the handler get a
	 * parentName but no city assignment.
	 */
	private int showRelatedMerchantCount(){
		// Reloads the cached detail first so only merchantIndex is replaced and fields written by
		// other dialogs are kept.
		recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		if(recuitDetail!=null){
			int i=0;
			merchantIndex = "";
			for (int index = 0; index < merchantBranchDetails.size(); index++) {
				if (!TextUtils.isEmpty(merchantBranchDetails.get(index).city) && merchantBranchDetails.get(index).is_checked==1) {
					// The first id starts the string and later ones are prefixed with a comma, so
					// the result has no leading comma.
					if (TextUtils.isEmpty(merchantIndex)) {
						merchantIndex = merchantBranchDetails.get(index).merchant_id;
					} else {
						merchantIndex += "," + merchantBranchDetails.get(index).merchant_id;
					}
					i++;
				}
			}
			recuitDetail.merchantIndex = merchantIndex;
			
			if (i == 0) {
				tvCount.setText("请关联门店");
			} else {
				tvCount.setText("已关联" + i + "家门店");
			}
			// Always written back, even when nothing is checked, in which case merchantIndex
			// becomes the empty string.
			mCache.put("recuit_detail", recuitDetail);
			return i;
		}
		// Without a cached detail nothing is counted or shown and 0 is returned, which keeps the
		// branch dialog from closing through its checks.
		return 0;
	}

	// 获取省份信息
	private List<CategoryItemBean> getPrivence() {
		// Reads every row of the province table through DBManager into type-6 beans, the type that
		// showDialog writes to house_hold and tvHomePlace. The name comes from the blob in column
		// 2, decoded as GBK, and the code from the code column.
		DBManager dbm = new DBManager(context);
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();
		List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// Rows are read while the cursor is not on the last row, then the last row is read
			// once more after the loop, so a table of three rows gives three beans. On an empty
			// table the first read throws, the catch swallows it and an empty list is returned.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				CategoryItemBean myListItem = new CategoryItemBean(
						6, code, name);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			CategoryItemBean myListItem = new CategoryItemBean(6,
					code, name);
			list.add(myListItem);
		} catch (Exception e) {
		}
		// Any exception leaves the list with the rows read so far; the database is closed in both
		// cases.
		dbm.closeDatabase();
		db.close();
		return list;
	}
	
	/**
	 * 弹出筛选框
	 * 
	 * */
	private void showDialog(List<CategoryItemBean> categoryItemBeans,final String title) {
		// Single-choice picker: tapping an option reloads the cached detail, writes the field for
		// the option's type, restyles the matching row, puts the detail back and closes. Options
		// of any other type are cached unchanged.
		View viewD = ((Activity) context).getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivDialogBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivDialogBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				dialog.cancel();
			}
		});

		CategoryAdapter categoryAdapter = new CategoryAdapter(context, categoryItemBeans,
				new ItemClickEvent() {
					@SuppressWarnings("unchecked")
					@Override
					public void eventType(CategoryItemBean categoryBean) {
						recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
						int color = 0;
						// The 不限 label is shown in the default font colour; every other choice
						// uses the highlight colour.
						if(categoryBean.name.equals("不限")){
							color = context.getResources().getColor(R.color.select_item_default_font_color);
						}else{
							color = context.getResources().getColor(R.color.select_value_highlight_font_color);
						}
						if (categoryBean.type == 0) {
							changeTextViewStatus(tvSex, categoryBean.name, color);
							recuitDetail.gender = categoryBean.name;
						} else if (categoryBean.type == 3) {
							changeTextViewStatus(tvMarriage, categoryBean.name,color);
							recuitDetail.maritalStatus = categoryBean.name;
						}  else if (categoryBean.type == 7) {
							changeTextViewStatus(tvFace, categoryBean.name,color);
							recuitDetail.face = categoryBean.name;
						} else if (categoryBean.type == 8) {
							changeTextViewStatus(tvEducation, categoryBean.name,color);
							recuitDetail.education = categoryBean.name;
						} else if (categoryBean.type == 6) {
							changeTextViewStatus(tvHomePlace, categoryBean.name,color);
							recuitDetail.house_hold = categoryBean.name;
						} else if (categoryBean.type == 21) {
							changeTextViewStatus(tvValidityTime, categoryBean.name,color);
							recuitDetail.validity_time = categoryBean.name;
							// Validity keeps both the visible label and the option id; most other
							// single choices store only the name.
							recuitDetail.validityIndex = categoryBean.id;
						} else if (categoryBean.type == 25) {
							changeTextViewStatus(tvHair, categoryBean.name,color);
							recuitDetail.hair = categoryBean.name;
						} else if (categoryBean.type == 26) {
							changeTextViewStatus(tvBody, categoryBean.name,color);
							recuitDetail.body = categoryBean.name;
						} else if (categoryBean.type == 22) {
							changeTextViewStatus(tvRecruitCount, categoryBean.name,color);
							// Head count stores the id, which for these options is the bare title
							// without the unit.
							recuitDetail.head_count = categoryBean.id;
						}

						mCache.put("recuit_detail", recuitDetail);
						dialog.cancel();
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		@SuppressWarnings("deprecation")
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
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
	 * Adapter of the multi-select dialog that is open; replaced each time showSelectMoreDialog
	 * runs.
	 */
	private MoreDataAdapter moreDataAdapter;
	
	/**
	 * Multi-select picker: rows toggle isShow on their beans, and confirm turns the toggled beans
	 * into comma-joined names and ids for the field given by the first item's type (9 certificate,
	 * 10 language, 20 character). The list must be non-empty because get(0) is read on confirm.
	 */
	private void showSelectMoreDialog(final List<CategoryItemBean> categoryItemBeans, String title) {
		View viewD = ((Activity) context).getLayoutInflater().inflate(
				R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
		ImageView ivDialogBack = (ImageView) viewD
				.findViewById(R.id.ivDialogBack);
		ivDialogBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);

		tvTop.setText(title);
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				dialog.cancel();
			}
		});
		
		// 确认事件
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View arg0) {
				// Reloads the cached detail so fields set by other dialogs survive this write.
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				int  count = 0;
				if(categoryItemBeans!=null){
					if(categoryItemBeans.get(0).type==9){
						recuitDetail.certificate = "";
						recuitDetail.certificateIndex = "";
						// Toggled items are joined in list order; certificates A (id 3) and B (id
						// 7) give certificate "A,B" and certificateIndex "3,7" with count 2.
						for(int i = 0;i<categoryItemBeans.size();i++){
							if(categoryItemBeans.get(i).isShow){
								if(TextUtils.isEmpty(recuitDetail.certificateIndex)){
									recuitDetail.certificate = categoryItemBeans.get(i).name;
									recuitDetail.certificateIndex = categoryItemBeans.get(i).id;
								}else{
									recuitDetail.certificate +=","+categoryItemBeans.get(i).name;
									recuitDetail.certificateIndex +=","+ categoryItemBeans.get(i).id;
								}
								count++;
							}
						}
						// Nothing toggled shows the 不限 label in the default colour; more than
						// three shows a collective label instead of the joined names.
						if(TextUtils.isEmpty(recuitDetail.certificate)){
							tvCertificate.setText("不限");
							tvCertificate.setTextColor(context.getResources().getColor(R.color.select_item_default_font_color));
						}else{
							if(count>3){
								tvCertificate.setText("多证书");
							}else{
								tvCertificate.setText(recuitDetail.certificate);
							}
							tvCertificate.setTextColor(context.getResources().getColor(R.color.select_value_highlight_font_color));
						}
					}else if(categoryItemBeans.get(0).type==10){
						recuitDetail.language = "";
						recuitDetail.languageIndex = "";
						for(int i = 0;i<categoryItemBeans.size();i++){
							if(categoryItemBeans.get(i).isShow){
								if(TextUtils.isEmpty(recuitDetail.languageIndex)){
									recuitDetail.language = categoryItemBeans.get(i).name;
									recuitDetail.languageIndex = categoryItemBeans.get(i).id;
								}else{
									recuitDetail.language += ","+categoryItemBeans.get(i).name;
									recuitDetail.languageIndex += ","+ categoryItemBeans.get(i).id;
								}
								count++;
							}
						}
						if(TextUtils.isEmpty(recuitDetail.language)){
							tvLanguage.setText("不限");
							tvLanguage.setTextColor(context.getResources().getColor(R.color.select_item_default_font_color));
						}else{
							if(count>3){
								tvLanguage.setText("多语言");
							}else{
								tvLanguage.setText(recuitDetail.language);
							}
							tvLanguage.setTextColor(context.getResources().getColor(R.color.select_value_highlight_font_color));
						}
					}else if(categoryItemBeans.get(0).type==20){
						// Character names are collected locally and stored as character_text,
						// while the joined ids go to characterIndex.
						String characterString = "";
						recuitDetail.characterIndex = "";
						for(int i = 0;i<categoryItemBeans.size();i++){
							if(categoryItemBeans.get(i).isShow){
								if(TextUtils.isEmpty(recuitDetail.characterIndex)){
									characterString = categoryItemBeans.get(i).name;
									recuitDetail.characterIndex = categoryItemBeans.get(i).id;
								}else{
									characterString += ","+categoryItemBeans.get(i).name;
									recuitDetail.characterIndex += ","+ categoryItemBeans.get(i).id;
								}
								count++;
							}
						}
						recuitDetail.character_text = characterString;
						if(TextUtils.isEmpty(characterString)){
							tvCharacter.setText("请选择任职要求");
							tvCharacter.setTextColor(context.getResources().getColor(R.color.select_item_default_font_color));
						}else{
							tvCharacter.setText(characterString);
							// Unlike certificates and languages, the character row uses the
							// default colour whether or not anything is chosen.
							tvCharacter.setTextColor(context.getResources().getColor(R.color.select_item_default_font_color));
						}
					}
					
					// The detail is cached and the dialog closed only when the list is non-null;
					// otherwise confirm does nothing.
					mCache.put("recuit_detail",recuitDetail);
					dialog.cancel();
				}

			}
		});
		
		// The dialog's list is the same object as the field passed in, so toggles change those
		// shared beans directly.
		moreDataAdapter = new MoreDataAdapter(context, R.layout.recuit_choose_more_list_item, categoryItemBeans);
		lvAllCategory.setAdapter(moreDataAdapter);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		@SuppressWarnings("deprecation")
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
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
	 * Adapter for multi-select rows: it paints each row from bean.isShow and flips that flag when
	 * the row is tapped, with no need to refresh the list.
	 */
	class MoreDataAdapter extends ArrayAdapter<CategoryItemBean>{
		int resourceId;
		LayoutInflater inflater;
		public MoreDataAdapter(Context context, int resourceId,List<CategoryItemBean> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = ((Activity) context).getLayoutInflater();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Listeners are attached again on every getView, so a recycled row always acts on the
			// bean at its current position.
			final CategoryItemBean bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			final TextView tvCategory = ViewHolder.get(convertView, R.id.tvCategory);
			final RelativeLayout rlTitle = ViewHolder.get(convertView, R.id.rlTitle);
			
			tvCategory.setText(bean.name);
			if(bean.isShow){
				rlTitle.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_selected_background_color));
				tvCategory.setTextColor(context.getResources().getColor(R.color.multi_select_list_selected_font_color));
			}else{
				rlTitle.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_noraml_background_color));
				tvCategory.setTextColor(context.getResources().getColor(R.color.multi_select_list_noraml_font_color));
			}
			
		
			
			// The toggle repaints the row at once and sets isShow on the bean, then also on the
			// item at the same position in the field list of the bean's type.
			rlTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(bean.isShow){
						rlTitle.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_noraml_background_color));
						tvCategory.setTextColor(context.getResources().getColor(R.color.multi_select_list_noraml_font_color));
						bean.isShow = false;
						if(bean.type==9){
							certificateListCategoryItemBeans.get(position).isShow = false;
						}else if(bean.type==10){
							languageListCategoryItemBeans.get(position).isShow = false;
						}else if(bean.type==20){
							characterCategoryItemBeans.get(position).isShow = false;
						}
					}else{
						rlTitle.setBackgroundColor(context.getResources().getColor(R.color.multi_select_list_selected_background_color));
						tvCategory.setTextColor(context.getResources().getColor(R.color.multi_select_list_selected_font_color));
						bean.isShow = true;
						if(bean.type==9){
							certificateListCategoryItemBeans.get(position).isShow = true;
						}else if(bean.type==10){
							languageListCategoryItemBeans.get(position).isShow = true;
						}else if(bean.type==20){
							characterCategoryItemBeans.get(position).isShow = true;
						}
					}
				}
			});
			return convertView;
		}
	};

	/**
	 * 改变textview的状态
	 * 
	 * @param textView
	 *            对应的textview
	 * @param name
	 *            展示的名称
	 * */
	private void changeTextViewStatus(TextView textView, String name,int color) {
		// Sets the text and colour, then replays the shared fade-out animation on the row so the
		// change is visible.
		textView.setText(name);
		textView.setTextColor(color);
		textView.startAnimation(aniout);
	}

	/**
	 * Wheel range picker over start..end for age (1), height (4) or weight (5). It opens with
	 * initStart and initEnd as labels, and confirm writes the labels as min and max without
	 * comparing them.
	 */
	private void showDialogSelect(final int type, final int start, int end, int initStart, int initEnd, String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.time_layout_old, null);
		final Dialog dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		final TextView tvMin = (TextView) viewD.findViewById(R.id.tvMin);
		final TextView tvMax = (TextView) viewD.findViewById(R.id.tvMax);
		tvTop.setText(title);
		Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/tft.otf");
		tvMin.setTypeface(face);
		tvMax.setTypeface(face);
		tvMin.setText(initStart+"");
		tvMax.setText(initEnd+"");
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		// 确定修改结果
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reloads the cached detail before writing, so only the min and max of the chosen
				// type change.
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				String ageMinString = tvMin.getText().toString()
						.trim();
				String ageMaxString = tvMax.getText().toString()
						.trim();
				int color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				if (type == 1) {
					changeTextViewStatus(tvAge, ageMinString+"~"+ageMaxString, color);
					recuitDetail.age_max = ageMaxString;
					recuitDetail.age_min = ageMinString;
				} else if (type == 4) {
					changeTextViewStatus(tvBodyHeight, ageMinString+"~"+ageMaxString, color);
					recuitDetail.height_max = ageMaxString;
					recuitDetail.height_min = ageMinString;
				} else if (type == 5) {
					changeTextViewStatus(tvBodyWeight, ageMinString+"~"+ageMaxString, color);
					recuitDetail.weight_max = ageMaxString;
					recuitDetail.weight_min = ageMinString;
				}
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		
		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		// Both wheels share the range, formatted with %02d; each wheel holds an item index, not
		// the value itself.
		hours.setViewAdapter(new NumericWheelAdapter(context, start, end, "%02d"));
		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		mins.setViewAdapter(new NumericWheelAdapter(context, start, end, "%02d"));
		// Items count from zero, so values are shifted by start: with start 150 and initStart 160
		// the wheel opens at item 10, and item 10 reads back as 10 + 150 = 160.
		hours.setCurrentItem(initStart - start);
		mins.setCurrentItem(initEnd - start);
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");
		// updating time in weel scrolled
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Labels follow the wheels only while no drag is running; during a drag
				// onScrollingFinished updates them once at the end. The first wheel feeds tvMin
				// and the second feeds tvMax.
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentHour = hours.getCurrentItem() + start;
					int currentMins = mins.getCurrentItem() + start;
					tvMin.setText(currentHour + "");
					tvMax.setText(currentMins + "");
				}
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		// updating time in wheel clicked
		OnWheelClickedListener click = new OnWheelClickedListener() {
			// Tapping an item scrolls the wheel to it with animation, which then fires the change
			// listener.
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		// update time in wheel scrolled
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			// Marks a drag as running so change events during the drag do not rewrite the labels.
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentHour = hours.getCurrentItem() + start;
				int currentMins = mins.getCurrentItem() + start;
				tvMin.setText(currentHour + "");
				tvMax.setText(currentMins + "");
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		@SuppressWarnings("deprecation")
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// listview adapter定义
	class DataAdapter extends ArrayAdapter<MerchantBranchDetail> {
		/**
		 * Inflates with this layout id; rows that are not recycled are created from it.
		 */
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId,
				List<MerchantBranchDetail> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each row is either a city header or a branch: an empty parentName means branch, so
			// the content part is shown and the title part hidden, and the reverse for headers.
			final MerchantBranchDetail bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvCategory = ViewHolder.get(convertView, R.id.tvCategory);
			TextView tvMerchantName = ViewHolder.get(convertView,
					R.id.tvMerchantName);
			TextView btnMerchantAddress = ViewHolder.get(convertView,
					R.id.btnMerchantAddress);
			ImageView ivTitleSelection = ViewHolder.get(convertView,
					R.id.ivTitleSelection);
			ImageView ivContentSelection = ViewHolder.get(convertView,
					R.id.ivContentSelection);
			RelativeLayout rlContent = ViewHolder.get(convertView,
					R.id.rlContent);
			RelativeLayout rlTitle = ViewHolder.get(convertView, R.id.rlTitle);
			
			// Both selection images are set because only one of the two parts is visible for a
			// given row.
			if (bean.is_checked==1) {
				ivContentSelection.setImageResource(R.drawable.radio_button_press);
				ivTitleSelection.setImageResource(R.drawable.radio_button_press);
			} else {
				ivContentSelection.setImageResource(R.drawable.radio_button);
				ivTitleSelection.setImageResource(R.drawable.radio_button);
			}

			// Toggles the tapped branch, then checks whether every branch sharing its city is
			// checked and sets the header for that city to match.
			rlContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (bean.is_checked==1) {
						merchantBranchDetails.get(position).is_checked = 0;
					} else {
						merchantBranchDetails.get(position).is_checked = 1;
					}

					// Only entries with a non-empty city equal to the tapped branch's city take
					// part, so headers and other cities are skipped.
					boolean isAllSubSelection = true;
					for (int i = 0; i < merchantBranchDetails.size(); i++) {
						if (!TextUtils.isEmpty(merchantBranchDetails.get(i).city) && bean.city
								.equals(merchantBranchDetails.get(i).city)) {
							if (merchantBranchDetails.get(i).is_checked!=1) {
								isAllSubSelection = false;
								break;
							}
						}
					}

					// Headers are found by parentName equal to the branch's city. When all
					// branches are checked the first matching header is checked and the loop
					// stops; otherwise every matching header is unchecked. Example: unchecking one
					// of two branches of city X unchecks X's header, and checking it again checks
					// the header.
					for (int i = 0; i < merchantBranchDetails.size(); i++) {
						if (!TextUtils.isEmpty(merchantBranchDetails.get(i).parentName) && bean.city
								.equals(merchantBranchDetails.get(i).parentName)) {
							if (isAllSubSelection) {
								merchantBranchDetails.get(i).is_checked = 1;
								break;
							} else {
								merchantBranchDetails.get(i).is_checked = 0;
							}
						}
					}

					dataAdapter.notifyDataSetChanged();
				}
			});

			// Only header rows show this part, so the tapped bean always has a non-empty
			// parentName.
			rlTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (bean.is_checked==1) {
						for (int i = 0; i < merchantBranchDetails.size(); i++) {
							// Affects each entry whose city equals the header's name (its
							// branches) and each entry whose parentName equals it (the header
							// itself), checking or clearing them together.
							if (bean.parentName.equals(merchantBranchDetails.get(i).city) || bean.parentName.equals(merchantBranchDetails.get(i).parentName)) {
								merchantBranchDetails.get(i).is_checked = 0;
							}
						}
					} else {
						for (int i = 0; i < merchantBranchDetails.size(); i++) {
							if (bean.parentName.equals(merchantBranchDetails.get(i).city) || bean.parentName.equals(merchantBranchDetails.get(i).parentName)) {
								merchantBranchDetails.get(i).is_checked = 1;
							}
						}
					}
					dataAdapter.notifyDataSetChanged();
				}
			});

			if (TextUtils.isEmpty(bean.parentName)) {
				tvMerchantName.setText(bean.title);
				btnMerchantAddress.setText(bean.address);
				rlTitle.setVisibility(View.GONE);
				rlContent.setVisibility(View.VISIBLE);
			} else {
				rlTitle.setVisibility(View.VISIBLE);
				rlContent.setVisibility(View.GONE);
				tvCategory.setText(bean.parentName);
			}

			return convertView;
		}
	}
	
	/**
	 * Two-step back action for a dialog with a list page and a detail page: the first call slides
	 * the detail out and the list in and sets isSecond; a call with isSecond already set cancels
	 * the dialog.
	 */
	@SuppressWarnings("unchecked")
	public void dealSecond(Dialog dialog,AnimationController animationController,
			ListView lvAllCategory, LinearLayout lvCategoryDetail) {
		if (!isSecond) {
			animationController.slideRightOut(lvCategoryDetail, 500, 0);
			animationController.slideLeftIn(lvAllCategory, 500, 0);
			isSecond = true;
		} else {
			dialog.cancel();
		}
	}
	
	/**
	 * Wheel adapter whose item text is the index multiplied by a step, so values move in fixed
	 * increments.
	 */
	private class SpeedAdapter extends NumericWheelAdapter {
		private int step;

		public SpeedAdapter(Context context, int maxValue, int step) {
			// The range is 0..maxValue in item indices; item text comes from the layout
			// wheel_text_item and its text view R.id.text.
			super(context, 0, maxValue);
			this.step = step;
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(R.id.text);
		}

		public void setUnits(String units) {
		}

		/**
		 * Returns null for indices outside the item count.
		 */
		public CharSequence getItemText(int index) {
			String s = null;
			if (index >= 0 && index < getItemsCount()) {
				// With step 100, index 25 reads 2500 and index 30 reads 3000.
				int value = index * step;
				s = Integer.toString(value);
			}
			return s;
		}
	}
	
	
	
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}
	
	/**
	 * Base-pay wheel dialog: two step-100 wheels set the lower and upper figures, and confirm
	 * writes them as the base pay range with type "999". The dialog shows only the wheels and
	 * applies the range to tvBaseTreatment through DealMinMaxUtil.showDealData.
	 */
	private void BasetramentSeletion(List<CategoryItemBean> data,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.basetreament_choose_dialog, null);
		final Dialog dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// Reset on opening because isSecond is a field shared with the other range dialogs.
		isSecond = false;
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				dialog.dismiss();
			}
		});
		final TextView tvMin = (TextView) viewD.findViewById(R.id.tvMin);
		final TextView tvMax = (TextView) viewD.findViewById(R.id.tvMax);
		
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(context);
		tvMin.setTypeface(face);
		tvMax.setTypeface(face);
		tvMin.setText(initStart+"");
		tvMax.setText(initEnd+"");
		
		// 确定修改结果
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View arg0) {
				// The labels are filled from the wheels or from the initial values, so they hold
				// plain digits when parsed.
				String ageMinString = tvMin.getText().toString()
						.trim();
				String ageMaxString = tvMax.getText().toString()
						.trim();
				// 判空
				if (TextUtils.isEmpty(ageMaxString)
						|| TextUtils.isEmpty(ageMinString)) {
					MentionUtil.showToast(context,
							"信息为空");
				} else {
					int min = Integer.parseInt(ageMinString);
					int max = Integer.parseInt(ageMaxString);
					// A lower bound above the upper bound stops the confirm and keeps the dialog
					// open; equal values pass.
					if (min > max) {
						MentionUtil.showToast(
								context,
								"右边的数字必须大于左边的数字");
						return;
					}
				}
				int color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				// The categoreyId passed here is whatever the last list pick in a range dialog
				// left behind, not the "999" stored below.
				DealMinMaxUtil.showDealData(tvBaseTreatment,ageMinString,ageMaxString,categoreyId,13);
				tvBaseTreatment.setTextColor(color);
				// Writes into the recuitDetail field without reloading the cache first.
				recuitDetail.base_treatment_max = ageMaxString;
				recuitDetail.base_treatment_min = ageMinString;
				recuitDetail.base_treatment_type = "999";
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		
		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		hours.setViewAdapter(new SpeedAdapter(context, end, 100));
		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		mins.setViewAdapter(new SpeedAdapter(context, end, 100));
		// Items 20 and 30 on a step-100 adapter read 2000 and 3000, the same figures the base-pay
		// row passes as initStart and initEnd.
		hours.setCurrentItem(20);
		mins.setCurrentItem(30);
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");
		// updating time in weel scrolled
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					// Converts the item indices to values by the same step of 100 that
					// SpeedAdapter uses for its text.
					int currentHour = (hours.getCurrentItem())*100;
					int currentMins =  (mins.getCurrentItem())*100;
					tvMin.setText(currentHour + "");
					tvMax.setText(currentMins + "");
				}
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		// updating time in wheel clicked
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		// update time in wheel scrolled
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentHour = (hours.getCurrentItem())*100;
				int currentMins = (mins.getCurrentItem())*100;
				tvMin.setText(currentHour + "");
				tvMax.setText(currentMins + "");
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		
		// Returns true for every key; the back key cancels the dialog and every other key is
		// consumed with no effect.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		@SuppressWarnings("deprecation")
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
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
	 * List-then-wheel range dialog for base pay only. Tapping an option whose id contains 999
	 * slides to step-100 wheels; any other option is applied from its min~max serviceData at once.
	 * Confirm on the wheel page writes the base pay fields only when categoreyType is 13.
	 */
	private void showDialogMultSeletion(List<CategoryItemBean> data,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.mulit_choose_dialog, null);
		final Dialog dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		final AnimationController  animationController = new AnimationController(context);
		final ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		final LinearLayout llWheelLayout = (LinearLayout) viewD.findViewById(R.id.llWheelLayout);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// A new dialog always starts on its list page; isSecond is shared, so it must be cleared
		// here.
		isSecond = false;
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				// On the wheel page the title slides back to the list; on the list page it closes
				// the dialog.
				if(isSecond){
					animationController.slideRightOut(llWheelLayout, 500, 0);
					animationController.slideLeftIn(lvAllCategory, 500, 0);
					isSecond = false;
				}else{
					dialog.dismiss();
				}
			}
		});
		final TextView tvMin = (TextView) viewD.findViewById(R.id.tvMin);
		final TextView tvMax = (TextView) viewD.findViewById(R.id.tvMax);
		
		tvTop.setText(title);
		Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/tft.otf");
		tvMin.setTypeface(face);
		tvMax.setTypeface(face);
		tvMin.setText(initStart+"");
		tvMax.setText(initEnd+"");
		
		// 确定修改结果
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View arg0) {
				String ageMinString = tvMin.getText().toString()
						.trim();
				String ageMaxString = tvMax.getText().toString()
						.trim();
				// 判空
				if (TextUtils.isEmpty(ageMaxString)
						|| TextUtils.isEmpty(ageMinString)) {
					MentionUtil.showToast(context,
							"信息为空");
				} else {
					int min = Integer.parseInt(ageMinString);
					int max = Integer.parseInt(ageMaxString);
					if (min > max) {
						MentionUtil.showToast(
								context,
								"右边的数字必须大于左边的数字");
						return;
					}
				}
				int color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				// Other categoreyType values write nothing here, yet the detail is still cached
				// and the dialog closed.
				if (categoreyType==13) {
					DealMinMaxUtil.showDealData(tvBaseTreatment, ageMinString, ageMaxString, categoreyId, 13);
					tvBaseTreatment.setTextColor(color);
					recuitDetail.base_treatment_max = ageMaxString;
					recuitDetail.base_treatment_min = ageMinString;
					recuitDetail.base_treatment_type = categoreyId;
				}
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		
		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		hours.setViewAdapter(new SpeedAdapter(context, end, 100));
		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		mins.setViewAdapter(new SpeedAdapter(context, end, 100));
		hours.setCurrentItem(20);
		mins.setCurrentItem(30);
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");
		// updating time in weel scrolled
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentHour = (hours.getCurrentItem())*100;
					int currentMins = (mins.getCurrentItem())*100;
					tvMin.setText(currentHour + "");
					tvMax.setText(currentMins + "");
				}
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		// updating time in wheel clicked
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		// update time in wheel scrolled
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentHour = (hours.getCurrentItem())*100;
				int currentMins = (mins.getCurrentItem())*100;
				tvMin.setText(currentHour + "");
				tvMax.setText(currentMins + "");
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		
		final CategoryAdapter categoryAdapter = new CategoryAdapter(context, data,
				new CategoryAdapter.ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean categoryBean) {
						// The pick is kept in shared fields so the wheel page's confirm knows
						// which type and id to save.
						categoreyId = categoryBean.id;
						categoreyType = categoryBean.type;
						isSecond = false;
						// Any id containing the substring 999 opens the wheel page instead of
						// applying a range.
						if(categoreyId.contains("999")){
							animationController.slideOut(lvAllCategory, 300,0);
							animationController.slideIn(llWheelLayout,300,0);
							isSecond = true;
						}else{
							int color = context.getResources().getColor(R.color.select_value_highlight_font_color);
							System.out.println("categoryBean.serviceData="+categoryBean.serviceData);
							// The row builders always form serviceData as min~max, so the split
							// yields two parts; "2000~3000" gives min 2000 and max 3000.
							String [] categoryNameString = categoryBean.serviceData.split("~");
							if (categoreyType==13) {
								DealMinMaxUtil.showDealData(tvBaseTreatment, categoryNameString[0], categoryNameString[1], categoreyId, 13);
								tvBaseTreatment.setTextColor(color);
								recuitDetail.base_treatment_max = categoryNameString[1];
								recuitDetail.base_treatment_min = categoryNameString[0];
								recuitDetail.base_treatment_type = categoreyId;
							}
							
							mCache.put("recuit_detail", recuitDetail);
							dialog.cancel();
						}
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		@SuppressWarnings("deprecation")
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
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
	 * List-then-wheel range dialog for age, experience, height, weight and base pay. Picking a
	 * ready-made range applies it at once; picking an entry whose id contains 999 slides to
	 * start..end wheels, and confirm writes the wheel values with a unit suffix and the picked id
	 * as the type.
	 */
	private void showDialogMultSeletion(List<CategoryItemBean> data,final int start,int end,int initStart,int initEnd,String title){
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.mulit_choose_dialog, null);
		final Dialog dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		final AnimationController  animationController = new AnimationController(context);
		final ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		final LinearLayout llWheelLayout = (LinearLayout) viewD.findViewById(R.id.llWheelLayout);
		final ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// Cleared on every opening because the shared flag may still be set by an earlier dialog.
		isSecond = false;
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				// On the wheel page the title returns to the list and restores the close icon;
				// otherwise it closes the dialog.
				if(isSecond){
					animationController.slideRightOut(llWheelLayout, 500, 0);
					animationController.slideLeftIn(lvAllCategory, 500, 0);
					isSecond = false;
					ivBack.setImageResource(R.drawable.icon_close);
				}else{
					dialog.dismiss();
				}
			}
		});
		final TextView tvMin = (TextView) viewD.findViewById(R.id.tvMin);
		final TextView tvMax = (TextView) viewD.findViewById(R.id.tvMax);
		
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(context);
		tvMin.setTypeface(face);
		tvMax.setTypeface(face);
		tvMin.setText(initStart+"");
		tvMax.setText(initEnd+"");
		
		// 确定修改结果
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reloads the cached detail so only the fields of the chosen type are replaced.
				recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
				String ageMinString = tvMin.getText().toString()
						.trim();
				String ageMaxString = tvMax.getText().toString()
						.trim();
				// 判空
				if (TextUtils.isEmpty(ageMaxString)
						|| TextUtils.isEmpty(ageMinString)) {
					MentionUtil.showToast(context,
							"信息为空");
				} else {
					int min = Integer.parseInt(ageMinString);
					int max = Integer.parseInt(ageMaxString);
					if (min > max) {
						MentionUtil.showToast(
								context,
								"右边的数字必须大于左边的数字");
						return;
					}
				}
				int color = context.getResources().getColor(R.color.select_value_highlight_font_color);
				// The branch follows categoreyType, set by the last list pick. The displayed text
				// gets a unit suffix for each type, e.g. 20 and 30 for age show 20~30 followed by
				// the age unit.
				if (categoreyType==13) {
					DealMinMaxUtil.showDealData(tvBaseTreatment, ageMinString, ageMaxString, categoreyId, 13);
					tvBaseTreatment.setTextColor(color);
					recuitDetail.base_treatment_max = ageMaxString;
					recuitDetail.base_treatment_min = ageMinString;
					recuitDetail.base_treatment_type = categoreyId;
				} else if (categoreyType==1) {
					changeTextViewStatus(tvAge, ageMinString+"~"+ageMaxString+"岁", color);
					recuitDetail.age_max = ageMaxString;
					recuitDetail.age_min = ageMinString;
					recuitDetail.age_type = categoreyId;
				} else if (categoreyType==2) {
					changeTextViewStatus(tvExperience, ageMinString+"~"+ageMaxString+"年", color);
					recuitDetail.work_experience_max = ageMaxString;
					recuitDetail.work_experience_min = ageMinString;
					recuitDetail.work_experience_type = categoreyId;
				} else if (categoreyType==4) {
					changeTextViewStatus(tvBodyHeight, ageMinString+"~"+ageMaxString+"cm", color);
					recuitDetail.height_max = ageMaxString;
					recuitDetail.height_min = ageMinString;
					recuitDetail.height_type = categoreyId;
				} else if (categoreyType==5) {
					changeTextViewStatus(tvBodyWeight, ageMinString+"~"+ageMaxString+"公斤", color);
					recuitDetail.weight_max = ageMaxString;
					recuitDetail.weight_min = ageMinString;
					recuitDetail.weight_type = categoreyId;
				}
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
			}
		});
		
		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		hours.setViewAdapter(new NumericWheelAdapter(context, start, end, "%02d"));
		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		mins.setViewAdapter(new NumericWheelAdapter(context, start, end, "%02d"));
		// As in showDialogSelect, items are shifted by start: with start 16 and initStart 20 the
		// wheel opens at item 4, which reads back as 4 + 16 = 20.
		hours.setCurrentItem(initStart - start);
		mins.setCurrentItem(initEnd - start);
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");
		// updating time in weel scrolled
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					// Value = item index + start, written to tvMin for the first wheel and tvMax
					// for the second.
					int currentHour = hours.getCurrentItem() + start;
					int currentMins = mins.getCurrentItem() + start;
					tvMin.setText(currentHour + "");
					tvMax.setText(currentMins + "");
				}
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		// updating time in wheel clicked
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		// update time in wheel scrolled
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentHour = hours.getCurrentItem() + start;
				int currentMins = mins.getCurrentItem() + start;
				tvMin.setText(currentHour + "");
				tvMax.setText(currentMins + "");
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		
		final CategoryAdapter categoryAdapter = new CategoryAdapter(context, data,
				new CategoryAdapter.ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean categoryBean) {
						// Stored before branching so that the wheel page's confirm, reached later,
						// knows the type and id.
						categoreyId = categoryBean.id;
						categoreyType = categoryBean.type;
						isSecond = false;
						if(categoreyId.contains("999")){
							// The back icon switches to a back arrow while the wheel page is
							// shown, and the title click switches it back.
							ivBack.setImageResource(R.drawable.top_back_off);
							animationController.slideOut(lvAllCategory, 300,0);
							animationController.slideIn(llWheelLayout,300,0);
							isSecond = true;
						}else{
							int color = 0;
							// The 不限 option is shown in the default colour; every other range uses
							// the highlight colour.
							if(categoryBean.name.equals("不限")){
								color = context.getResources().getColor(R.color.select_item_default_font_color);
							}else{
								color = context.getResources().getColor(R.color.select_value_highlight_font_color);
							}
							// Reloads the cached detail here so a direct pick does not overwrite
							// fields saved by other dialogs.
							recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
							// serviceData is min~max for every option; for example age min 18 and
							// max 25 give min "18" and max "25", while the row shows the option's
							// label such as 18~25 plus the unit.
							String [] categoryNameString = categoryBean.serviceData.split("~");
							if (categoreyType==13) {
								DealMinMaxUtil.showDealData(tvBaseTreatment, categoryNameString[0], categoryNameString[1], categoreyId, 13);
								tvBaseTreatment.setTextColor(color);
								recuitDetail.base_treatment_max = categoryNameString[1];
								recuitDetail.base_treatment_min = categoryNameString[0];
								recuitDetail.base_treatment_type = categoreyId;
							} else if (categoreyType==1) {
								changeTextViewStatus(tvAge, categoryBean.name, color);
								recuitDetail.age_max = categoryNameString[1];
								recuitDetail.age_min = categoryNameString[0];
								recuitDetail.age_type = categoreyId;
							} else if (categoreyType==2) {
								changeTextViewStatus(tvExperience, categoryBean.name, color);
								recuitDetail.work_experience_min = categoryNameString[0];
								recuitDetail.work_experience_max = categoryNameString[1];
								recuitDetail.work_experience_type = categoreyId;
							} else if (categoreyType==4) {
								changeTextViewStatus(tvBodyHeight, categoryBean.name, color);
								recuitDetail.height_min = categoryNameString[0];
								recuitDetail.height_max = categoryNameString[1];
								recuitDetail.height_type = categoreyId;
							} else if (categoreyType==5) {
								changeTextViewStatus(tvBodyWeight, categoryBean.name, color);
								recuitDetail.weight_min = categoryNameString[0];
								recuitDetail.weight_max = categoryNameString[1];
								recuitDetail.weight_type = categoreyId;
							}
							
							mCache.put("recuit_detail", recuitDetail);
							dialog.cancel();
						}
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		@SuppressWarnings("deprecation")
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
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
	 * Free-text dialog for extra character notes. It reloads the cached detail when opened and
	 * writes the trimmed text to character on confirm, so the cached detail is the one loaded
	 * here.
	 */
	private void showInputDialog() {
		recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.input_responsibility_dialog, null);
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Zero spacing around the custom view so the layout fills the dialog body.
		dlg.setView(viewD, 0, 0, 0, 0);
		final BootstrapEditText bootstrapEditText = (BootstrapEditText) viewD.findViewById(R.id.etMoreResponsibility);
		((TextView) viewD.findViewById(R.id.tvTop)).setText("补充任职特点");
		bootstrapEditText.setHint("请输入更多任职特点");
		// The edit box is prefilled from the row unless the row still shows its placeholder
		// prompt.
		String text = tvMoreCharacter.getText().toString().trim();
		if (!text.equals("点击输入任职特点")) {
			bootstrapEditText.setText(text);
		}
		
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty entry is still saved, as an empty string, and puts the placeholder back
				// on the row.
				recuitDetail.character = bootstrapEditText.getText().toString().trim();
				mCache.put("recuit_detail", recuitDetail);
				if (!TextUtils.isEmpty(recuitDetail.character)) {
					tvMoreCharacter.setText(recuitDetail.character);
				} else {
					tvMoreCharacter.setText("点击输入任职特点");
				}
				dlg.dismiss();
			}
		});
		dlg.show();

	}
}
