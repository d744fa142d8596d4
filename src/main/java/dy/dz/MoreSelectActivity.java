/*
 * Edits the optional requirements of a recruitment post: rest type, work-time pattern with shift
 * times, height, weight, appearance, household registration, certificates and language. The shared
 * RecuitDetail is kept in mCache under "recuit_detail". onCreate fills the row labels from it, and
 * init binds each row so that a tap builds a fixed option list and opens a picker dialog. Some
 * pickers write their choice straight back to the cache: work time, shift times, free-text work
 * time and certificates. The single-choice picker only changes the label and the in-memory detail.
 * The Finish button reloads the cached detail, copies the non-empty labels into it and saves it,
 * so for single-choice rows it is the label text that finally persists.
 */
package dy.dz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import dy.bean.CategoryItemBean;
import dy.bean.RecuitDetail;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MoreSelectActivity extends BaseActivity{
	/**
	 * Scratch colour shared by several handlers. Each handler sets it just before passing it to
	 * setColoredText, so the value it holds between calls carries no meaning.
	 */
	private int textColor;
	/**
	 * Working copy of the cached detail. Many handlers replace it with a fresh mCache read of
	 * "recuit_detail", and any edits made to the old object but not yet saved are dropped from the
	 * object at that point.
	 */
	private RecuitDetail recuitDetail;
	/**
	 * Value of the "from" intent extra, read in init. "AddRecruitActivityV2" makes onCreate skip
	 * restoring the work-time label and shift rows.
	 */
	private String pageFrom;
	private List<CategoryItemBean> currentItems;
	/**
	 * Adapter of the most recent certificate dialog. It is replaced each time
	 * showMultiChoiceDialog runs.
	 */
	private CategoryChoiceAdapter adapter;
	private TextView tvTop;
	private ImageView ivBack;
	private TextView tvRestType;
	private RelativeLayout rlRestType;
	private TextView tvWorkTime;
	private RelativeLayout rlWorkTime;
	private TextView  tvHeight;
	private RelativeLayout rlHeight;
	private TextView  tvWeight;
	private RelativeLayout rlWeight;
	private TextView  tvFace;
	private RelativeLayout rlFace;
	private TextView  tvCensus;
	private RelativeLayout rlCensus;
	private TextView  tvSkill;
	private RelativeLayout rlSkill;
	private TextView  tvLanguage;
	private RelativeLayout rlLanguage;
	/**
	 * Fade animation loaded in onCreate. setColoredText starts it on every label it changes, and
	 * this one instance is shared by all labels.
	 */
	private Animation an;
	private List<CategoryItemBean> itemList;
	/**
	 * Rows for the first, second and third shift times and for the free-text work time. Which of
	 * them are visible depends on the chosen work-time pattern.
	 */
	private LinearLayout llFirst;
	private LinearLayout llSecond;
	private LinearLayout llThirdly;
	private LinearLayout llFourth;
	private ImageView ivOne;
	private TextView tvFirst;
	private TextView tvSecond;
	private TextView tvThirdly;
	private TextView tvFirstItem;
	private TextView tvFourthItem;
	/**
	 * Last first-shift end and start confirmed in showFirstShiftDialog, each as "H:MM" text, for
	 * example "14:00" and "6:00".
	 */
	private String firstShiftEnd;
	private String firstShiftStart;
	/**
	 * Last confirmed start and end strings. one and two are written by the day, night and
	 * second-shift dialogs, and three and four by the third-shift dialog.
	 */
	private String one;
	private String two;
	private String three;
	private String four;
	/**
	 * Initial wheel positions for the next time dialog, as hour 0..23 and minute 0..59. They start
	 * at 8:30 and 17:30 and change only when a row handler installed by showCategoryDialog parses
	 * stored times. The handlers installed in onCreate pass whatever the fields hold at that
	 * moment.
	 */
	private int startHour = 8;
	private int startMinute = 30;
	private int endHour = 17;
	private int endMinute = 30;
	private boolean updatingWheels = false;
	/**
	 * True between a wheel's scroll start and finish. While it is set, the change listeners skip
	 * label updates, so the labels are refreshed once when scrolling ends. This one field is
	 * shared by every time dialog.
	 */
	private boolean scrolling = false;
	private boolean isTimeDialogOpen;
	private int selectCount = 0;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.editor_position_more);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Loads the fade animation and the cached detail, then restores the labels. It reads view
		// fields that are assigned only in init, so init must already have run when these lines
		// execute.
		super.onCreate(savedInstanceState);
		an=AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
		// The cached "recuit_detail" is used below without a null check, so a detail must be in
		// the cache before this screen opens.
		recuitDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
		
		// When the caller passes "AddRecruitActivityV2" as "from", this block is skipped: the
		// work-time label, shift rows and free-text row keep their layout state. The other
		// requirement rows below are restored in every case.
		if(!"AddRecruitActivityV2".equals(pageFrom)){
		tvWorkTime.setText(recuitDetail.work_time);
		// Each shift label gets only the stored start time here. The shift dialogs write a full
		// "start~end" range when confirmed.
		tvFirst.setText(recuitDetail.work_time_1_start);
		tvSecond.setText(recuitDetail.work_time_2_start);
		tvThirdly.setText(recuitDetail.work_time_3_start);
		tvFourthItem.setText(recuitDetail.work_time_aword);
		// The stored work_time decides which rows are visible. At most one of these five checks
		// can match, because each compares the same text with a different name. Any other value
		// leaves the rows as the layout defines them.
		if(!TextUtils.isEmpty(tvWorkTime.getText().toString())&& "白班".equals(tvWorkTime.getText().toString())){
			llFirst.setVisibility(View.VISIBLE);
			llSecond.setVisibility(View.GONE);
			llThirdly.setVisibility(View.GONE);
			llFourth.setVisibility(View.GONE);
			ivOne.setVisibility(View.VISIBLE);
			tvFirst.setVisibility(View.VISIBLE);
			tvFirstItem.setText("白班时间");
			// Unlike the handlers that showCategoryDialog installs, this one does not re-parse
			// work_time_1_start or work_time_1_end. The dialog opens at the current
			// startHour..endMinute, which are 8:30 and 17:30 unless a parse has changed them.
			llFirst.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDayShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
					
				}
			});
			
		}
		// Uses the same rows as the day shift but a night label. The row opens
		// showNightShiftDialog, which writes the same work_time_1 fields.
		if (!TextUtils.isEmpty(tvWorkTime.getText().toString())&& "晚班".equals(tvWorkTime.getText().toString())) {
			llFirst.setVisibility(View.VISIBLE);
			llSecond.setVisibility(View.GONE);
			llThirdly.setVisibility(View.GONE);
			llFourth.setVisibility(View.GONE);
			ivOne.setVisibility(View.VISIBLE);
			tvFirst.setVisibility(View.VISIBLE);
			tvFirstItem.setText("晚班时间");
			llFirst.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showNightShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
				}
			});
			
		}
		// The two-shift pattern shows the first and second rows. Each row opens its own dialog,
		// which saves work_time_1_* or work_time_2_* respectively.
		if (!TextUtils.isEmpty(tvWorkTime.getText().toString())&& "两班倒".equals(tvWorkTime.getText().toString())) {
			llFirst.setVisibility(View.VISIBLE);
			llSecond.setVisibility(View.VISIBLE);
			llThirdly.setVisibility(View.GONE);
			llFourth.setVisibility(View.GONE);
			ivOne.setVisibility(View.VISIBLE);
			tvFirst.setVisibility(View.VISIBLE);
			tvFirstItem.setText("第一班");
			llFirst.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showFirstShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
				}
			});
			llSecond.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSecondShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
				}
			});
		}
		// The three-shift pattern shows all three time rows, which save to work_time_1_*,
		// work_time_2_* and work_time_3_*.
		if(!TextUtils.isEmpty(tvWorkTime.getText().toString())&& "三班倒".equals(tvWorkTime.getText().toString())){
			llFirst.setVisibility(View.VISIBLE);
			llSecond.setVisibility(View.VISIBLE);
			llThirdly.setVisibility(View.VISIBLE);
			llFourth.setVisibility(View.GONE);
			ivOne.setVisibility(View.VISIBLE);
			tvFirst.setVisibility(View.VISIBLE);
			tvFirstItem.setText("第一班");
			llFirst.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showFirstShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
				}
			});
			llSecond.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSecondShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
	
				}
			});
			llThirdly.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showThirdShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
					
				}
			});
		}
		// The free-text pattern hides the time rows and shows only the text row. The input dialog
		// opens at once while the screen starts, and again on each tap of the row.
		if(!TextUtils.isEmpty(tvWorkTime.getText().toString())&& "其他".equals(tvWorkTime.getText().toString())){
			llFirst.setVisibility(View.GONE);
			llSecond.setVisibility(View.GONE);
			llThirdly.setVisibility(View.GONE);
			llFourth.setVisibility(View.VISIBLE);
			ivOne.setVisibility(View.INVISIBLE);
			tvFirst.setVisibility(View.GONE);
			tvFourthItem.setHint("请输入其他工作方式具体内容");
			
			showResponsibilityDialog();
			llFourth.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					showResponsibilityDialog();
				}
			});
			
		}
		}
		// These rows are restored whatever pageFrom is. An empty cached value leaves the label
		// empty, and Finish then skips that label, so the cached value stays.
		tvRestType.setText(recuitDetail.res_time);
		tvHeight.setText(recuitDetail.height);
		tvWeight.setText(recuitDetail.weight);
		tvFace.setText(recuitDetail.face);
		tvCensus.setText(recuitDetail.house_hold);
		tvSkill.setText(recuitDetail.certificate);
		tvLanguage.setText(recuitDetail.language);
	}

	@Override
	public void  init(){
		// Read first so that onCreate can test it after init returns.
		pageFrom=getIntent().getStringExtra("from");
		tvTop=(TextView) findViewById(R.id.tvTop);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		tvTop.setText("加急选项");
		ivBack.setVisibility(View.VISIBLE);
		// Back closes the screen without saving. Only values a dialog has already written to the
		// cache survive.
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		// Shift rows and their labels. onCreate and showCategoryDialog toggle their visibility and
		// replace their click handlers whenever the pattern changes.
		llFirst=(LinearLayout) findViewById(R.id.llFirst);
		llSecond=(LinearLayout) findViewById(R.id.llSecond);
		llThirdly=(LinearLayout) findViewById(R.id.llThirdly);
		ivOne=(ImageView) findViewById(R.id.ivFirst);
		tvFirst=(TextView) findViewById(R.id.tvFirst);
		tvSecond=(TextView) findViewById(R.id.tvSecond);
		tvThirdly=(TextView) findViewById(R.id.tvThirdly);
		tvFirstItem=(TextView) findViewById(R.id.tvFirstItem);
		llFourth=(LinearLayout) findViewById(R.id.llFourth);
		tvFourthItem=(TextView) findViewById(R.id.tvFourthItem);
		
		
		
		
		tvRestType=(TextView) findViewById(R.id.tvRestType);
		rlRestType=(RelativeLayout)findViewById(R.id.rlRestType);
		// Each tap builds a new list, so no bean from an earlier opening is reused. The first
		// constructor argument is the type code the receiving dialog switches on. Rest type uses
		// code 5, which showSingleChoiceDialog maps to tvRestType and res_time.
		rlRestType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(5,"0","单休"));
				itemList.add(new CategoryItemBean(5,"1","双休"));
				itemList.add(new CategoryItemBean(5,"2","自由调休"));
				itemList.add(new CategoryItemBean(5,"3","其他"));
				showSingleChoiceDialog(itemList,"休息方式");
				
			}
		});
		tvWorkTime=(TextView) findViewById(R.id.tvWorkTime);
		rlWorkTime=(RelativeLayout)findViewById(R.id.rlWorkTime);
		// Work time uses code 11 and is sent to showCategoryDialog, where 11 means the work-time
		// pattern. The same code sent to showSingleChoiceDialog means language, as in the
		// rlLanguage handler below.
		rlWorkTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean>  itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(11,"0","白班"));
				itemList.add(new CategoryItemBean(11,"1","晚班"));
				itemList.add(new CategoryItemBean(11,"2","两班倒"));
				itemList.add(new CategoryItemBean(11,"3","三班倒"));
				itemList.add(new CategoryItemBean(11,"4","其他"));
				showCategoryDialog(itemList,"工作时间");
				
			}
		});
		tvHeight=(TextView) findViewById(R.id.tvHeight);
		rlHeight=(RelativeLayout)findViewById(R.id.rlHeight);
		// Height uses code 6, which showSingleChoiceDialog maps to tvHeight and the height field.
		rlHeight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean>  itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(6,"0","不限"));
				itemList.add(new CategoryItemBean(6,"1","155cm~165cm"));
				itemList.add(new CategoryItemBean(6,"2","158cm~168cm"));
				itemList.add(new CategoryItemBean(6,"3","165cm~170cm"));
				itemList.add(new CategoryItemBean(6,"4","168cm~175cm"));
				itemList.add(new CategoryItemBean(6,"5","170cm~185cm"));
				showSingleChoiceDialog(itemList,"身高");
				
			}
		});
		tvWeight=(TextView) findViewById(R.id.tvWeight);
		rlWeight=(RelativeLayout)findViewById(R.id.rlWeight);
		// Weight uses code 7, which showSingleChoiceDialog maps to tvWeight and the weight field.
		rlWeight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean>  itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(7,"0","不限"));
				itemList.add(new CategoryItemBean(7,"1","40~45公斤"));
				itemList.add(new CategoryItemBean(7,"2","40~50公斤"));
				itemList.add(new CategoryItemBean(7,"3","45~50公斤"));
				itemList.add(new CategoryItemBean(7,"4","50~60公斤"));
				itemList.add(new CategoryItemBean(7,"5","50~65公斤"));
				itemList.add(new CategoryItemBean(7,"6","55~65公斤"));
				itemList.add(new CategoryItemBean(7,"7","60~70公斤"));
				itemList.add(new CategoryItemBean(7,"8","70公斤以上"));
				showSingleChoiceDialog(itemList,"体重");
			}
		});
		tvFace=(TextView) findViewById(R.id.tvFace);
		rlFace=(RelativeLayout)findViewById(R.id.rlFace);
		// Appearance uses code 8, which showSingleChoiceDialog maps to tvFace and the face field.
		rlFace.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean>  itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(8,"0","不限"));
				itemList.add(new CategoryItemBean(8,"1","五官端正"));
				itemList.add(new CategoryItemBean(8,"2","形象气质佳"));
				itemList.add(new CategoryItemBean(8,"3","瓜子脸"));
				showSingleChoiceDialog(itemList,"面貌");
			}
		});
		tvCensus=(TextView) findViewById(R.id.tvCensus);
		rlCensus=(RelativeLayout)findViewById(R.id.rlCensus);
		// Household registration uses code 10, which showSingleChoiceDialog maps to tvCensus and
		// house_hold. The 35 entries carry ids "0" to "34" in list order.
		rlCensus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(10,"0","不限"));
				itemList.add(new CategoryItemBean(10,"1","北京"));
				itemList.add(new CategoryItemBean(10,"2","河北"));
				itemList.add(new CategoryItemBean(10,"3","河南"));
				itemList.add(new CategoryItemBean(10,"4","山西"));
				itemList.add(new CategoryItemBean(10,"5","陕西"));
				itemList.add(new CategoryItemBean(10,"6","辽宁"));
				itemList.add(new CategoryItemBean(10,"7","山东"));
				itemList.add(new CategoryItemBean(10,"8","甘肃"));
				itemList.add(new CategoryItemBean(10,"9","吉林"));
				itemList.add(new CategoryItemBean(10,"10","黑龙江"));
				itemList.add(new CategoryItemBean(10,"11","云南"));
				itemList.add(new CategoryItemBean(10,"12","贵州"));
				itemList.add(new CategoryItemBean(10,"13","福建"));
				itemList.add(new CategoryItemBean(10,"14","广东"));
				itemList.add(new CategoryItemBean(10,"15","海南"));
				itemList.add(new CategoryItemBean(10,"16","四川"));
				itemList.add(new CategoryItemBean(10,"17","湖北"));
				itemList.add(new CategoryItemBean(10,"18","湖南"));
				itemList.add(new CategoryItemBean(10,"19","江西"));
				itemList.add(new CategoryItemBean(10,"20","安徽"));
				itemList.add(new CategoryItemBean(10,"21","江苏"));
				itemList.add(new CategoryItemBean(10,"22","浙江"));
				itemList.add(new CategoryItemBean(10,"23","青海"));
				itemList.add(new CategoryItemBean(10,"24","新疆"));
				itemList.add(new CategoryItemBean(10,"25","内蒙古"));
				itemList.add(new CategoryItemBean(10,"26","宁夏"));
				itemList.add(new CategoryItemBean(10,"27","西藏"));
				itemList.add(new CategoryItemBean(10,"28","广西"));
				itemList.add(new CategoryItemBean(10,"29","天津"));
				itemList.add(new CategoryItemBean(10,"30","重庆"));
				itemList.add(new CategoryItemBean(10,"31","上海"));
				itemList.add(new CategoryItemBean(10,"32","澳门"));
				itemList.add(new CategoryItemBean(10,"33","香港"));
				itemList.add(new CategoryItemBean(10,"34","台湾"));
				showSingleChoiceDialog(itemList,"户籍");
			}
		});
		tvSkill=(TextView) findViewById(R.id.tvSkill);
		rlSkill=(RelativeLayout)findViewById(R.id.rlSkill);
		// Certificates use code 9 and the multi-choice dialog. That dialog checks the first item's
		// type to decide how to save the selection.
		rlSkill.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean>  itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(9,"0","不限"));
				itemList.add(new CategoryItemBean(9,"1","学历证"));
				itemList.add(new CategoryItemBean(9,"2","驾驶证"));
				itemList.add(new CategoryItemBean(9,"3","健康证"));
				itemList.add(new CategoryItemBean(9,"4","身份证"));
				itemList.add(new CategoryItemBean(9,"5","美容师资格证"));
				itemList.add(new CategoryItemBean(9,"6","中医证"));
				showMultiChoiceDialog(itemList,"证书");
			}
		});
		tvLanguage=(TextView) findViewById(R.id.tvLanguage);
		rlLanguage=(RelativeLayout) findViewById(R.id.rlLanguage);
		// Language uses code 11 with the single-choice dialog, which maps it to tvLanguage and the
		// language field.
		rlLanguage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<CategoryItemBean>  itemList=new ArrayList<CategoryItemBean>();
				itemList.add(new CategoryItemBean(11,"0","普通话"));
				itemList.add(new CategoryItemBean(11,"1","英语"));
				showSingleChoiceDialog(itemList,"语言");
				
				
			}
		});
		
		findViewById(R.id.btnFinish).setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// The detail is reloaded from the cache so that the times saved by the dialogs are kept.
				// Only non-empty labels overwrite the detail, so an untouched row keeps its cached
				// value. Work time is not read back from the views. It stays as the dialogs saved it.
				recuitDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				String restCache=tvRestType.getText().toString();
				if(!TextUtils.isEmpty(restCache)){
					recuitDetail.res_time=restCache;
				}
				String heightCache=tvHeight.getText().toString();
				if(!TextUtils.isEmpty(heightCache)){
					recuitDetail.height=heightCache;
				}
				String weightCache=tvWeight.getText().toString();
				if(!TextUtils.isEmpty(weightCache)){
					recuitDetail.weight=weightCache;
				}
				String faceCache=tvFace.getText().toString();
				if(!TextUtils.isEmpty(faceCache)){
					recuitDetail.face=faceCache;
				}
				String houseCache=tvCensus.getText().toString();
				if(!TextUtils.isEmpty(houseCache)){
					recuitDetail.house_hold=houseCache;
				}
				String skillCache=tvSkill.getText().toString();
				// The label "多证书" is a summary shown for more than three certificates, while the
				// cache already holds the full comma-separated list written by the certificate
				// dialog. Copying the summary would replace that list, so it is skipped. An empty
				// selection shows "不限", and that text is copied as the certificate value.
				if(!TextUtils.isEmpty(skillCache)&&!"多证书".equals(skillCache)){
					recuitDetail.certificate=skillCache;
				}
				String languageCache=tvLanguage.getText().toString();
				if(!TextUtils.isEmpty(languageCache)){
					recuitDetail.language=languageCache;
				}
				// Saves the reloaded recuitDetail with the label values applied.
				mCache.put("recuit_detail", recuitDetail);
				finish();
				
			}
		});
	}
/**
 * Shows a full-screen list in which a tapped item is applied by its type code, saved to the cache
 * at once, and then the dialog closes. The work-time row sends its list here. A work-time choice
 * also rebuilds which shift rows show and what each row opens.
 */
private void showCategoryDialog(List<CategoryItemBean>  dataList, String title) {
		final View dialogLayout = getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this,
				R.style.transparentFrameWindowStyle);
		ListView lv = (ListView) dialogLayout
				.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) dialogLayout.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.cancel();
			}
		});
		// The adapter calls eventType with the tapped bean. The handler reloads the cached detail
		// first, so earlier unsaved single-choice picks are dropped from the object. Their labels
		// stay, and Finish still copies them.
		lv.setAdapter(new CategoryAdapter(MoreSelectActivity.this, dataList,new CategoryAdapter.ItemClickEvent() {
			
			@Override
			public void eventType(CategoryItemBean currentType) {
				
				recuitDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				if(currentType.type==11){
					// A "不限" name gets the default font colour, and any other name gets the info
					// colour.
					if (currentType.name.equals("不限")) {
						textColor=getResources().getColor(R.color.select_item_default_font_color);
						
					}else {
						textColor=getResources().getColor(R.color.tv_home_info);
						
					}
					setColoredText(tvWorkTime,currentType.name,textColor);
					
					// Set before the branch so that both the early save in the "其他" case and the
					// final save at the end carry the new pattern.
					recuitDetail.work_time=currentType.name;
					if(currentType.name.equals("白班")){
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
						ivOne.setVisibility(View.VISIBLE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("白班时间");
						// Each pattern replaces the row handlers. A handler reads recuitDetail
						// when it is tapped, not when it is installed, so it sees times confirmed
						// after this point.
						llFirst.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The start and end are stored apart, each as "H:MM". For
								// "8:30" and "17:30" this gives startHour 8, startMinute 30, endHour 17
								// and endMinute 30.
								// If ':' is missing, parseInt throws.
								if (recuitDetail!=null&&!TextUtils.isEmpty(recuitDetail.work_time_1_start)&&!TextUtils.isEmpty(recuitDetail.work_time_1_end)) {
									 startHour=Integer.parseInt(recuitDetail.work_time_1_start.substring(0,recuitDetail.work_time_1_start.indexOf(":")));
									 startMinute=Integer.parseInt(recuitDetail.work_time_1_start.substring(recuitDetail.work_time_1_start.indexOf(":")+1));
									 endHour=Integer.parseInt(recuitDetail.work_time_1_end.substring(0,recuitDetail.work_time_1_end.indexOf(":")));
									 endMinute=Integer.parseInt(recuitDetail.work_time_1_end.substring(recuitDetail.work_time_1_end.indexOf(":")+1));
								}
								// If the parse was skipped, the dialog opens at whatever the four
								// fields last held. That may be the defaults, or times parsed from
								// another shift row earlier.
								showDayShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
								
							}
						});
						
					}
					else if(currentType.name.equals("晚班")){
						
						// Uses the same rows as the day shift, with the night label and dialog.
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
						ivOne.setVisibility(View.VISIBLE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("晚班时间");
						llFirst.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Parses the same work_time_1 fields as the day-shift row, so
								// switching between day and night keeps the saved times.
								if (recuitDetail!=null&&!TextUtils.isEmpty(recuitDetail.work_time_1_start)&&!TextUtils.isEmpty(recuitDetail.work_time_1_end)) {
									
									
									 startHour=Integer.parseInt(recuitDetail.work_time_1_start.substring(0,recuitDetail.work_time_1_start.indexOf(":")));
									 startMinute=Integer.parseInt(recuitDetail.work_time_1_start.substring(recuitDetail.work_time_1_start.indexOf(":")+1));
									 endHour=Integer.parseInt(recuitDetail.work_time_1_end.substring(0,recuitDetail.work_time_1_end.indexOf(":")));
									 endMinute=Integer.parseInt(recuitDetail.work_time_1_end.substring(recuitDetail.work_time_1_end.indexOf(":")+1));
								}
								
								showNightShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
							}
						});
						
					}
					else if(currentType.name.equals("两班倒")){
						// In the two-shift pattern, the first row edits work_time_1 and the second
						// row edits work_time_2.
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.VISIBLE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
						ivOne.setVisibility(View.VISIBLE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("第一班");
						llFirst.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The first row of the two-shift pattern reads the same
								// work_time_1 fields used by the day and night rows.
								if (recuitDetail!=null&&!TextUtils.isEmpty(recuitDetail.work_time_1_start)&&!TextUtils.isEmpty(recuitDetail.work_time_1_end)) {
									
									
									 startHour=Integer.parseInt(recuitDetail.work_time_1_start.substring(0,recuitDetail.work_time_1_start.indexOf(":")));
									 startMinute=Integer.parseInt(recuitDetail.work_time_1_start.substring(recuitDetail.work_time_1_start.indexOf(":")+1));
									 endHour=Integer.parseInt(recuitDetail.work_time_1_end.substring(0,recuitDetail.work_time_1_end.indexOf(":")));
									 endMinute=Integer.parseInt(recuitDetail.work_time_1_end.substring(recuitDetail.work_time_1_end.indexOf(":")+1));
								}
								
								showFirstShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
							}
						});
						llSecond.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The second row parses work_time_2_start and work_time_2_end in
								// the same way.
								if (recuitDetail!=null&&!TextUtils.isEmpty(recuitDetail.work_time_2_start)&&!TextUtils.isEmpty(recuitDetail.work_time_2_end)) {
									
									
									 startHour=Integer.parseInt(recuitDetail.work_time_2_start.substring(0,recuitDetail.work_time_2_start.indexOf(":")));
									 startMinute=Integer.parseInt(recuitDetail.work_time_2_start.substring(recuitDetail.work_time_2_start.indexOf(":")+1));
									 endHour=Integer.parseInt(recuitDetail.work_time_2_end.substring(0,recuitDetail.work_time_2_end.indexOf(":")));
									 endMinute=Integer.parseInt(recuitDetail.work_time_2_end.substring(recuitDetail.work_time_2_end.indexOf(":")+1));
								}
								
								showSecondShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
							}
						});
					}
					else if(currentType.name.equals("三班倒")){
						// The three-shift pattern adds the third row, which edits work_time_3.
						llFirst.setVisibility(View.VISIBLE);
						llSecond.setVisibility(View.VISIBLE);
						llThirdly.setVisibility(View.VISIBLE);
						llFourth.setVisibility(View.GONE);
						ivOne.setVisibility(View.VISIBLE);
						tvFirst.setVisibility(View.VISIBLE);
						tvFirstItem.setText("第一班");
						llFirst.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (recuitDetail!=null&&!TextUtils.isEmpty(recuitDetail.work_time_1_start)&&!TextUtils.isEmpty(recuitDetail.work_time_1_end)) {
									
									
									 startHour=Integer.parseInt(recuitDetail.work_time_1_start.substring(0,recuitDetail.work_time_1_start.indexOf(":")));
									 startMinute=Integer.parseInt(recuitDetail.work_time_1_start.substring(recuitDetail.work_time_1_start.indexOf(":")+1));
									 endHour=Integer.parseInt(recuitDetail.work_time_1_end.substring(0,recuitDetail.work_time_1_end.indexOf(":")));
									 endMinute=Integer.parseInt(recuitDetail.work_time_1_end.substring(recuitDetail.work_time_1_end.indexOf(":")+1));
								}
								
								showFirstShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
							}
						});
						llSecond.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (recuitDetail!=null&&!TextUtils.isEmpty(recuitDetail.work_time_2_start)&&!TextUtils.isEmpty(recuitDetail.work_time_2_end)) {
									
									
									 startHour=Integer.parseInt(recuitDetail.work_time_2_start.substring(0,recuitDetail.work_time_2_start.indexOf(":")));
									 startMinute=Integer.parseInt(recuitDetail.work_time_2_start.substring(recuitDetail.work_time_2_start.indexOf(":")+1));
									 endHour=Integer.parseInt(recuitDetail.work_time_2_end.substring(0,recuitDetail.work_time_2_end.indexOf(":")));
									 endMinute=Integer.parseInt(recuitDetail.work_time_2_end.substring(recuitDetail.work_time_2_end.indexOf(":")+1));
								}
								
								showSecondShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
								
							}
						});
						llThirdly.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// The third row parses work_time_3_start and work_time_3_end in the same way.
								if (recuitDetail!=null&&!TextUtils.isEmpty(recuitDetail.work_time_3_start)&&!TextUtils.isEmpty(recuitDetail.work_time_3_end)) {
									
									
									 startHour=Integer.parseInt(recuitDetail.work_time_3_start.substring(0,recuitDetail.work_time_3_start.indexOf(":")));
									 startMinute=Integer.parseInt(recuitDetail.work_time_3_start.substring(recuitDetail.work_time_3_start.indexOf(":")+1));
									 endHour=Integer.parseInt(recuitDetail.work_time_3_end.substring(0,recuitDetail.work_time_3_end.indexOf(":")));
									 endMinute=Integer.parseInt(recuitDetail.work_time_3_end.substring(recuitDetail.work_time_3_end.indexOf(":")+1));
								}
								
								showThirdShiftDialog(itemList, 23, 59, startHour, startMinute, endHour, endMinute, "时间表");
								
							}
						});
					}
					else if(currentType.name.equals("其他")){
						// "其他" hides the three time rows and the first-row arrow, and shows only
						// the free-text row.
						llFirst.setVisibility(View.GONE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.VISIBLE);
						ivOne.setVisibility(View.INVISIBLE);
						tvFirst.setVisibility(View.GONE);
						tvFourthItem.setHint("请输入其他工作方式具体内容");
						// Saved before showResponsibilityDialog because that method reloads
						// recuitDetail from the cache. Without this put, the new work_time would
						// be missing from the object that the end of this handler saves.
						mCache.put("recuit_detail", recuitDetail);
						showResponsibilityDialog();
						llFourth.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showResponsibilityDialog();
								
							}
						});
						
					}else{
						// Any other name hides all four rows, so no time or text can be entered.
						llFirst.setVisibility(View.GONE);
						llSecond.setVisibility(View.GONE);
						llThirdly.setVisibility(View.GONE);
						llFourth.setVisibility(View.GONE);
						
					}
						
					
					
				}else if(currentType.type==12){
					textColor=getResources().getColor(R.color.tv_home_info);
					setColoredText(tvRestType,currentType.name,textColor);
					
					recuitDetail.res_time=currentType.name;
				}else if(currentType.type==7){
					textColor=getResources().getColor(R.color.tv_home_info);
					setColoredText(tvFace,currentType.name,textColor);
					
					recuitDetail.face=currentType.name;
				}
				else if(currentType.type==6){
					textColor=getResources().getColor(R.color.tv_home_info);
					setColoredText(tvCensus,currentType.name,textColor);
					
					recuitDetail.house_hold=currentType.name;
				}
				
				
				// Runs for every type. For a code that matches no branch, the reloaded detail is
				// written back unchanged.
				mCache.put("recuit_detail", recuitDetail);
				dialog.cancel();
				
			}
		}));
		// requestWindowFeature must come before setContentView, because Android rejects feature
		// requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		// The window is stretched to fill the screen. The width and height set on lp take effect
		// through onWindowAttributesChanged below.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
					}
				});
		dialog.onWindowAttributesChanged(lp);
		// A tap outside cancels, as the back icon, the title and the cancel button do.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
	/**
	 * Shows four wheels for start hour, start minute, end hour and end minute, opened at the given
	 * values. On confirm it saves the range as work_time_1_start and work_time_1_end in the cache
	 * and shows it on tvFirst. numberMaxHour and numberMaxMinutes are the last values of the
	 * wheels, and every call here passes 23 and 59.
	 */
	private void showDayShiftDialog(List<CategoryItemBean>  dataList, final int numberMaxHour, final int numberMaxMinutes, final int startHouroptionValue, final int startMinuteoptionValue, final int endHourOptionValue, final int endMinuteOptionValue, String title) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.dz_time_choose_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack= (ImageView) dialogLayout.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		isTimeDialogOpen = false;
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		final TextView tvStartHour = (TextView) dialogLayout.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) dialogLayout.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) dialogLayout.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) dialogLayout.findViewById(R.id.tvEndMinute);
		tvTitle.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		// The labels start at the given values. Confirm reads the labels, not the wheels, so the
		// listeners below must keep the labels in step with the wheels.
		tvStartHour.setText(startHouroptionValue + "");
		tvStartMinute.setText(startMinuteoptionValue + "");
		tvEndHour.setText(endHourOptionValue + "");
		tvEndMinute.setText(endMinuteOptionValue + "");
		
		dialogLayout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cached detail is reloaded into recuitDetail and edited there. Afterwards the
				// field points at the saved object, so the row handlers parse the new times.
				recuitDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				String startHourValue=tvStartHour.getText().toString().trim();
				String startMinuteValue=tvStartMinute.getText().toString().trim();
				// Only a zero minute is padded: 0 becomes "00", while 5 stays "5". With the wheels
				// at 8, 0, 17 and 30, the label reads "8:00~17:30" and the stored values are
				// "8:00" and "17:30".
				if("0".equals(startMinuteValue)){
					startMinuteValue="00";
				}
				String endHourValue=tvEndHour.getText().toString().trim();
				String endMinuteValue=tvEndMinute.getText().toString().trim();
				if("0".equals(endMinuteValue)){
					endMinuteValue="00";
				}
				int color=getResources().getColor(R.color.tv_home_info);
				setColoredText(tvFirst, startHourValue+":"+startMinuteValue+"~"+endHourValue+":"+endMinuteValue, color);
				
				one=startHourValue+":"+startMinuteValue;
				two=endHourValue+":"+endMinuteValue;
				recuitDetail.work_time_1_start=one;
				recuitDetail.work_time_1_end=two;
				mCache.put("recuit_detail", recuitDetail);
				Log.i("aad", "work_time_1_start ==> "+recuitDetail.work_time_1_start);
				Log.i("aad", "work_time_1_end ==> "+recuitDetail.work_time_1_end);
				dialog.cancel();
			}
		});
		
		final WheelView wvStartHour = (WheelView) dialogLayout.findViewById(R.id.StartHour);
		final WheelView wvStartMinute = (WheelView) dialogLayout.findViewById(R.id.StartMinute);
		final WheelView wvEndHour = (WheelView) dialogLayout.findViewById(R.id.EndHour);
		final WheelView wvEndMinute = (WheelView) dialogLayout.findViewById(R.id.EndMinute);
		// Each wheel lists 0..max in steps of 1, so an item's index equals the hour or minute it
		// shows and setCurrentItem can take the value directly. A max of 23 gives 24 hour items,
		// and 59 gives 60 minute items.
		wvStartHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvStartMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvEndHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvEndMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvStartHour.setCurrentItem(startHouroptionValue);
		wvStartMinute.setCurrentItem(startMinuteoptionValue);
		wvEndHour.setCurrentItem(endHourOptionValue);
		wvEndMinute.setCurrentItem(endMinuteOptionValue);
		
		bindWheelListener(wvStartHour, "StartHour");
		bindWheelListener(wvStartMinute, "StartMinute");
		bindWheelListener(wvEndHour, "EndHour");
		bindWheelListener(wvEndMinute, "EndMinute");
		
		 
		
		// adding listeners
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
				// Changes made during a fling are ignored here and handled once in
				// onScrollingFinished. Each of the other changes copies all four wheel indexes
				// into the labels.
				if (!scrolling) {
					updatingWheels = true;
					
					updatingWheels = false;
					// Despite their names, the four locals hold start hour, start minute, end hour
					// and end minute, in that order. Multiplying by 1 matches the adapter step and
					// turns an index into the shown value.
					int pickerYearIndex = wvStartHour.getCurrentItem() * 1;
					int pickerMonthIndex = wvStartMinute.getCurrentItem() * 1;
					int pickerDayIndex = wvEndHour.getCurrentItem() * 1;
					int pickerHourIndex = wvEndMinute.getCurrentItem() * 1;
					
					tvStartHour.setText(pickerYearIndex + "");
					tvStartMinute.setText(pickerMonthIndex + "");
					tvEndHour.setText(pickerDayIndex + "");
					tvEndMinute.setText(pickerHourIndex + "");
				}
			}
		};
		
		
		
		wvStartHour.addChangingListener(wheelListener);
		wvStartMinute.addChangingListener(wheelListener);
		wvEndHour.addChangingListener(wheelListener);
		wvEndMinute.addChangingListener(wheelListener);
		
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping an item scrolls its wheel there with animation. The change or
				// scroll-finish event that follows updates the labels.
				wheel.setCurrentItem(itemIndex, true);
				}
			};


		
		wvStartHour.addClickingListener(click);
		wvStartMinute.addClickingListener(click);
		wvEndHour.addClickingListener(click);
		wvEndMinute.addClickingListener(click);
		
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
    		public void onScrollingStarted(WheelView wheel) {
    			// Sets the shared flag so the change listener waits until the fling ends.
    			scrolling = true;
    			
    		}
    		public void onScrollingFinished(WheelView wheel) {
    			// The flag is cleared first, then all four labels are refreshed from the wheels'
    			// final items, the same way the change listener does it.
    			scrolling = false;
    			
    			updatingWheels = true;
    			
    			updatingWheels = false;
    			int year = wvStartHour.getCurrentItem() * 1;
    			int month = wvStartMinute.getCurrentItem() * 1;
    			int day = wvEndHour.getCurrentItem() * 1;
    			int hour = wvEndMinute.getCurrentItem() * 1 ;
    			
    			tvStartHour.setText(year + "");
    	    	tvStartMinute.setText(month + "");
    	    	tvEndHour.setText(day + "");
    	    	tvEndMinute.setText(hour + "");
    			
    		}
		};
		
		wvStartHour.addScrollingListener(scrolledListener);
		wvStartMinute.addScrollingListener(scrolledListener);
		wvEndHour.addScrollingListener(scrolledListener);
		wvEndMinute.addScrollingListener(scrolledListener);
		// consumes every key; back cancels the dialog
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
			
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
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
					}
		});
		// Applies the full-screen size set on lp. show then displays the dialog.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	
	/**
	 * Uses the same wheels and confirm rules as showDayShiftDialog and also saves
	 * work_time_1_start and work_time_1_end, showing the range on tvFirst. The only difference is
	 * that the saved object is built in a local before it is assigned to recuitDetail.
	 */
	private void showNightShiftDialog(List<CategoryItemBean>  dataList, final int numberMaxHour, final int numberMaxMinutes, final int startHouroptionValue, final int startMinuteoptionValue, final int endHourOptionValue, final int endMinuteOptionValue, String title) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.dz_time_choose_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack= (ImageView) dialogLayout.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		
		isTimeDialogOpen = false;
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		final TextView tvStartHour = (TextView) dialogLayout.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) dialogLayout.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) dialogLayout.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) dialogLayout.findViewById(R.id.tvEndMinute);
		tvTitle.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText(startHouroptionValue + "");
		tvStartMinute.setText(startMinuteoptionValue + "");
		tvEndHour.setText(endHourOptionValue + "");
		tvEndMinute.setText(endMinuteOptionValue + "");
		
		dialogLayout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm edits a freshly loaded cache object, saves it and keeps it as recuitDetail,
				// which the row reads its time from when tapped again.
				RecuitDetail cacheDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				String startHourValue=tvStartHour.getText().toString().trim();
				String startMinuteValue=tvStartMinute.getText().toString().trim();
				// Padding works as in the day dialog: only "0" becomes "00", so 9 and 45 give
				// "9:45" unchanged.
				if("0".equals(startMinuteValue)){
					startMinuteValue="00";
				}
				String endHourValue=tvEndHour.getText().toString().trim();
				String endMinuteValue=tvEndMinute.getText().toString().trim();
				if("0".equals(endMinuteValue)){
					endMinuteValue="00";
				}
				textColor=getResources().getColor(R.color.tv_home_info);
				setColoredText(tvFirst, startHourValue+":"+startMinuteValue+"~"+endHourValue+":"+endMinuteValue, textColor);
				
				one=startHourValue+":"+startMinuteValue;
				two=endHourValue+":"+endMinuteValue;
				cacheDetail.work_time_1_start=one;
				cacheDetail.work_time_1_end=two;
				mCache.put("recuit_detail", cacheDetail);
				recuitDetail=cacheDetail;
				dialog.cancel();
			}
		});
		
		final WheelView wvStartHour = (WheelView) dialogLayout.findViewById(R.id.StartHour);
		final WheelView wvStartMinute = (WheelView) dialogLayout.findViewById(R.id.StartMinute);
		final WheelView wvEndHour = (WheelView) dialogLayout.findViewById(R.id.EndHour);
		final WheelView wvEndMinute = (WheelView) dialogLayout.findViewById(R.id.EndMinute);
		// Wheel ranges, initial positions and listeners match showDayShiftDialog, so an index
		// again equals the displayed hour or minute.
		wvStartHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvStartMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvEndHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvEndMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvStartHour.setCurrentItem(startHouroptionValue);
		wvStartMinute.setCurrentItem(startMinuteoptionValue);
		wvEndHour.setCurrentItem(endHourOptionValue);
		wvEndMinute.setCurrentItem(endMinuteOptionValue);
		
		bindWheelListener(wvStartHour, "StartHour");
		bindWheelListener(wvStartMinute, "StartMinute");
		bindWheelListener(wvEndHour, "EndHour");
		bindWheelListener(wvEndMinute, "EndMinute");
		
		 
		
		// adding listeners
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
				// Outside a fling, each change copies the four wheel indexes into the labels that
				// confirm reads.
				if (!scrolling) {
					updatingWheels = true;
					
					updatingWheels = false;
					int pickerYearIndex = wvStartHour.getCurrentItem() * 1;
					int pickerMonthIndex = wvStartMinute.getCurrentItem() * 1;
					int pickerDayIndex = wvEndHour.getCurrentItem() * 1;
					int pickerHourIndex = wvEndMinute.getCurrentItem() * 1;
					
					tvStartHour.setText(pickerYearIndex + "");
					tvStartMinute.setText(pickerMonthIndex + "");
					tvEndHour.setText(pickerDayIndex + "");
					tvEndMinute.setText(pickerHourIndex + "");
				}
			}
		};
		
		
		
		wvStartHour.addChangingListener(wheelListener);
		wvStartMinute.addChangingListener(wheelListener);
		wvEndHour.addChangingListener(wheelListener);
		wvEndMinute.addChangingListener(wheelListener);
		
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
				}
			};


		
		wvStartHour.addClickingListener(click);
		wvStartMinute.addClickingListener(click);
		wvEndHour.addClickingListener(click);
		wvEndMinute.addClickingListener(click);
		
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
    		public void onScrollingStarted(WheelView wheel) {
    			scrolling = true;
    			
    		}
    		public void onScrollingFinished(WheelView wheel) {
    			// When a fling ends, the labels are refreshed from the final wheel positions.
    			scrolling = false;
    			
    			updatingWheels = true;
    			
    			updatingWheels = false;
    			int year = wvStartHour.getCurrentItem() * 1;
    			int month = wvStartMinute.getCurrentItem() * 1;
    			int day = wvEndHour.getCurrentItem() * 1;
    			int hour = wvEndMinute.getCurrentItem() * 1 ;
    			
    			tvStartHour.setText(year + "");
    	    	tvStartMinute.setText(month + "");
    	    	tvEndHour.setText(day + "");
    	    	tvEndMinute.setText(hour + "");
    			
    		}
		};
		
		wvStartHour.addScrollingListener(scrolledListener);
		wvStartMinute.addScrollingListener(scrolledListener);
		wvEndHour.addScrollingListener(scrolledListener);
		wvEndMinute.addScrollingListener(scrolledListener);
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Every key is consumed. Only back has an effect, which is to cancel the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
					}
		});
		// Applies the full-screen size and shows the dialog, as the other time dialogs do.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	/**
	 * Edits the first shift of a two- or three-shift pattern. It uses the same wheels as the day
	 * dialog, saves work_time_1_start and work_time_1_end, and shows the range on tvFirst. It also
	 * keeps the two strings in firstShiftStart and firstShiftEnd.
	 */
	private void showFirstShiftDialog(List<CategoryItemBean>  dataList, final int numberMaxHour, final int numberMaxMinutes, final int startHouroptionValue, final int startMinuteoptionValue, final int endHourOptionValue, final int endMinuteOptionValue, String title) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.dz_time_choose_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack= (ImageView) dialogLayout.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		
		isTimeDialogOpen = false;
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		final TextView tvStartHour = (TextView) dialogLayout.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) dialogLayout.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) dialogLayout.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) dialogLayout.findViewById(R.id.tvEndMinute);
		tvTitle.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText(startHouroptionValue + "");
		tvStartMinute.setText(startMinuteoptionValue + "");
		tvEndHour.setText(endHourOptionValue + "");
		tvEndMinute.setText(endMinuteOptionValue + "");
		
		dialogLayout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh cache copy is edited so that only the first-shift fields change relative
				// to what is stored.
				RecuitDetail cacheDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				String startHourValue=tvStartHour.getText().toString().trim();
				String startMinuteValue=tvStartMinute.getText().toString().trim();
				if("0".equals(startMinuteValue)){
					startMinuteValue="00";
				}
				String endHourValue=tvEndHour.getText().toString().trim();
				String endMinuteValue=tvEndMinute.getText().toString().trim();
				if("0".equals(endMinuteValue)){
					endMinuteValue="00";
				}
				textColor=getResources().getColor(R.color.tv_home_info);
				// Example: wheels at 6, 0, 14 and 0 give firstShiftStart "6:00" and firstShiftEnd
				// "14:00", and the label "6:00~14:00".
				firstShiftStart=startHourValue+":"+startMinuteValue;
				firstShiftEnd=endHourValue+":"+endMinuteValue;
				setColoredText(tvFirst, firstShiftStart+"~"+firstShiftEnd, textColor);
				
				
				cacheDetail.work_time_1_start=firstShiftStart;
				cacheDetail.work_time_1_end=firstShiftEnd;
				mCache.put("recuit_detail", cacheDetail);
				// Pointing recuitDetail at the saved object lets the first-row handler parse these
				// times on the next tap.
				recuitDetail=cacheDetail;
				dialog.cancel();
			}
		});
		
		final WheelView wvStartHour = (WheelView) dialogLayout.findViewById(R.id.StartHour);
		final WheelView wvStartMinute = (WheelView) dialogLayout.findViewById(R.id.StartMinute);
		final WheelView wvEndHour = (WheelView) dialogLayout.findViewById(R.id.EndHour);
		final WheelView wvEndMinute = (WheelView) dialogLayout.findViewById(R.id.EndMinute);
		wvStartHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvStartMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvEndHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvEndMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvStartHour.setCurrentItem(startHouroptionValue);
		wvStartMinute.setCurrentItem(startMinuteoptionValue);
		wvEndHour.setCurrentItem(endHourOptionValue);
		wvEndMinute.setCurrentItem(endMinuteOptionValue);
		
		bindWheelListener(wvStartHour, "StartHour");
		bindWheelListener(wvStartMinute, "StartMinute");
		bindWheelListener(wvEndHour, "EndHour");
		bindWheelListener(wvEndMinute, "EndMinute");
		
		 
		
		// adding listeners
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
				// While a fling runs, labels are left alone. Otherwise they follow the wheels one
				// for one.
				if (!scrolling) {
					updatingWheels = true;
					
					updatingWheels = false;
					int pickerYearIndex = wvStartHour.getCurrentItem() * 1;
					int pickerMonthIndex = wvStartMinute.getCurrentItem() * 1;
					int pickerDayIndex = wvEndHour.getCurrentItem() * 1;
					int pickerHourIndex = wvEndMinute.getCurrentItem() * 1;
					
					tvStartHour.setText(pickerYearIndex + "");
					tvStartMinute.setText(pickerMonthIndex + "");
					tvEndHour.setText(pickerDayIndex + "");
					tvEndMinute.setText(pickerHourIndex + "");
				}
			}
		};
		
		
		
		wvStartHour.addChangingListener(wheelListener);
		wvStartMinute.addChangingListener(wheelListener);
		wvEndHour.addChangingListener(wheelListener);
		wvEndMinute.addChangingListener(wheelListener);
		
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
				}
			};


		
		wvStartHour.addClickingListener(click);
		wvStartMinute.addClickingListener(click);
		wvEndHour.addClickingListener(click);
		wvEndMinute.addClickingListener(click);
		
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
    		public void onScrollingStarted(WheelView wheel) {
    			scrolling = true;
    			
    		}
    		public void onScrollingFinished(WheelView wheel) {
    			// When a fling ends, the labels are brought up to date with the wheels.
    			scrolling = false;
    			
    			updatingWheels = true;
    			
    			updatingWheels = false;
    			int year = wvStartHour.getCurrentItem() * 1;
    			int month = wvStartMinute.getCurrentItem() * 1;
    			int day = wvEndHour.getCurrentItem() * 1;
    			int hour = wvEndMinute.getCurrentItem() * 1 ;
    			
    			tvStartHour.setText(year + "");
    	    	tvStartMinute.setText(month + "");
    	    	tvEndHour.setText(day + "");
    	    	tvEndMinute.setText(hour + "");
    			
    		}
		};
		
		wvStartHour.addScrollingListener(scrolledListener);
		wvStartMinute.addScrollingListener(scrolledListener);
		wvEndHour.addScrollingListener(scrolledListener);
		wvEndMinute.addScrollingListener(scrolledListener);
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back cancels, and every key, back included, is consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return true;
			}
		};
		dialog.setOnKeyListener(onKeyListener);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					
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
	 * Edits the second shift: it saves work_time_2_start and work_time_2_end and shows the range
	 * on tvSecond. It reuses the one and two fields that the day and night dialogs also write.
	 */
	private void showSecondShiftDialog(List<CategoryItemBean>  dataList, final int numberMaxHour, final int numberMaxMinutes, final int startHouroptionValue, final int startMinuteoptionValue, final int endHourOptionValue, final int endMinuteOptionValue, String title) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.dz_time_choose_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack= (ImageView) dialogLayout.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		
		isTimeDialogOpen = false;
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		final TextView tvStartHour = (TextView) dialogLayout.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) dialogLayout.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) dialogLayout.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) dialogLayout.findViewById(R.id.tvEndMinute);
		tvTitle.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText(startHouroptionValue + "");
		tvStartMinute.setText(startMinuteoptionValue + "");
		tvEndHour.setText(endHourOptionValue + "");
		tvEndMinute.setText(endMinuteOptionValue + "");
		
		dialogLayout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the work_time_2 fields of the freshly loaded copy change before it is
				// saved.
				RecuitDetail cacheDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				String startHourValue=tvStartHour.getText().toString().trim();
				String startMinuteValue=tvStartMinute.getText().toString().trim();
				if("0".equals(startMinuteValue)){
					startMinuteValue="00";
				}
				String endHourValue=tvEndHour.getText().toString().trim();
				String endMinuteValue=tvEndMinute.getText().toString().trim();
				if("0".equals(endMinuteValue)){
					endMinuteValue="00";
				}
				textColor=getResources().getColor(R.color.tv_home_info);
				// The range goes to the second row's label, for example "20:00~8:00" for wheels at
				// 20, 0, 8 and 0.
				setColoredText(tvSecond, startHourValue+":"+startMinuteValue+"~"+endHourValue+":"+endMinuteValue, textColor);
				one=startHourValue+":"+startMinuteValue;
				two=endHourValue+":"+endMinuteValue;
				cacheDetail.work_time_2_start=one;
				cacheDetail.work_time_2_end=two;
				mCache.put("recuit_detail", cacheDetail);
				// recuitDetail now holds the saved object, so the second-row handler parses these
				// times on its next tap.
				recuitDetail=cacheDetail;
				dialog.cancel();
			}
		});
		
		final WheelView wvStartHour = (WheelView) dialogLayout.findViewById(R.id.StartHour);
		final WheelView wvStartMinute = (WheelView) dialogLayout.findViewById(R.id.StartMinute);
		final WheelView wvEndHour = (WheelView) dialogLayout.findViewById(R.id.EndHour);
		final WheelView wvEndMinute = (WheelView) dialogLayout.findViewById(R.id.EndMinute);
		wvStartHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvStartMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvEndHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvEndMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvStartHour.setCurrentItem(startHouroptionValue);
		wvStartMinute.setCurrentItem(startMinuteoptionValue);
		wvEndHour.setCurrentItem(endHourOptionValue);
		wvEndMinute.setCurrentItem(endMinuteOptionValue);
		
		bindWheelListener(wvStartHour, "StartHour");
		bindWheelListener(wvStartMinute, "StartMinute");
		bindWheelListener(wvEndHour, "EndHour");
		bindWheelListener(wvEndMinute, "EndMinute");
		
		 
		
		// adding listeners
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
				// Labels are synced only outside a fling, as in the other time dialogs.
				if (!scrolling) {
					updatingWheels = true;
					
					updatingWheels = false;
					int pickerYearIndex = wvStartHour.getCurrentItem() * 1;
					int pickerMonthIndex = wvStartMinute.getCurrentItem() * 1;
					int pickerDayIndex = wvEndHour.getCurrentItem() * 1;
					int pickerHourIndex = wvEndMinute.getCurrentItem() * 1;
					
					tvStartHour.setText(pickerYearIndex + "");
					tvStartMinute.setText(pickerMonthIndex + "");
					tvEndHour.setText(pickerDayIndex + "");
					tvEndMinute.setText(pickerHourIndex + "");
				}
			}
		};
		
		
		
		wvStartHour.addChangingListener(wheelListener);
		wvStartMinute.addChangingListener(wheelListener);
		wvEndHour.addChangingListener(wheelListener);
		wvEndMinute.addChangingListener(wheelListener);
		
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
				}
			};


		
		wvStartHour.addClickingListener(click);
		wvStartMinute.addClickingListener(click);
		wvEndHour.addClickingListener(click);
		wvEndMinute.addClickingListener(click);
		
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
    		public void onScrollingStarted(WheelView wheel) {
    			scrolling = true;
    			
    		}
    		public void onScrollingFinished(WheelView wheel) {
    			// At the end of a fling, all four labels take the final wheel values.
    			scrolling = false;
    			
    			updatingWheels = true;
    			
    			updatingWheels = false;
    			int year = wvStartHour.getCurrentItem() * 1;
    			int month = wvStartMinute.getCurrentItem() * 1;
    			int day = wvEndHour.getCurrentItem() * 1;
    			int hour = wvEndMinute.getCurrentItem() * 1 ;
    			
    			tvStartHour.setText(year + "");
    	    	tvStartMinute.setText(month + "");
    	    	tvEndHour.setText(day + "");
    	    	tvEndMinute.setText(hour + "");
    			
    		}
		};
		
		wvStartHour.addScrollingListener(scrolledListener);
		wvStartMinute.addScrollingListener(scrolledListener);
		wvEndHour.addScrollingListener(scrolledListener);
		wvEndMinute.addScrollingListener(scrolledListener);
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
			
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
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
					}
		});
		// Applies the full-screen size and shows the dialog.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	/**
	 * Edits the third shift: it saves work_time_3_start and work_time_3_end and shows the range on
	 * tvThirdly, keeping the strings in three and four.
	 */
	private void showThirdShiftDialog(List<CategoryItemBean>  dataList, final int numberMaxHour, final int numberMaxMinutes, final int startHouroptionValue, final int startMinuteoptionValue, final int endHourOptionValue, final int endMinuteOptionValue, String title) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.dz_time_choose_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this, R.style.transparentFrameWindowStyle);
		ImageView ivBack= (ImageView) dialogLayout.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		
		isTimeDialogOpen = false;
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		final TextView tvStartHour = (TextView) dialogLayout.findViewById(R.id.tvStartHour);
		final TextView tvStartMinute = (TextView) dialogLayout.findViewById(R.id.tvStartMinute);
		final TextView tvEndHour = (TextView) dialogLayout.findViewById(R.id.tvEndHour);
		final TextView tvEndMinute = (TextView) dialogLayout.findViewById(R.id.tvEndMinute);
		tvTitle.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvStartHour.setTypeface(face);
		tvStartMinute.setTypeface(face);
		tvEndHour.setTypeface(face);
		tvEndMinute.setTypeface(face);
		tvStartHour.setText(startHouroptionValue + "");
		tvStartMinute.setText(startMinuteoptionValue + "");
		tvEndHour.setText(endHourOptionValue + "");
		tvEndMinute.setText(endMinuteOptionValue + "");
		
		dialogLayout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The confirm handler edits a fresh cache copy, so fields saved by other dialogs
				// since this dialog opened are kept.
				RecuitDetail cacheDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				String startHourValue=tvStartHour.getText().toString().trim();
				String startMinuteValue=tvStartMinute.getText().toString().trim();
				if("0".equals(startMinuteValue)){
					startMinuteValue="00";
				}
				String endHourValue=tvEndHour.getText().toString().trim();
				String endMinuteValue=tvEndMinute.getText().toString().trim();
				if("0".equals(endMinuteValue)){
					endMinuteValue="00";
				}
				textColor=getResources().getColor(R.color.tv_home_info);
				// The range goes to the third row's label. A zero minute is shown as "00", for
				// example "0:00~8:00".
				setColoredText(tvThirdly, startHourValue+":"+startMinuteValue+"~"+endHourValue+":"+endMinuteValue, textColor);
				three=startHourValue+":"+startMinuteValue;
				four=endHourValue+":"+endMinuteValue;
				cacheDetail.work_time_3_start=three;
				cacheDetail.work_time_3_end=four;
				mCache.put("recuit_detail", cacheDetail);
				// recuitDetail now holds the saved object, so the third-row handler parses these
				// times on its next tap.
				recuitDetail=cacheDetail;
				dialog.cancel();
			}
		});
		
		final WheelView wvStartHour = (WheelView) dialogLayout.findViewById(R.id.StartHour);
		final WheelView wvStartMinute = (WheelView) dialogLayout.findViewById(R.id.StartMinute);
		final WheelView wvEndHour = (WheelView) dialogLayout.findViewById(R.id.EndHour);
		final WheelView wvEndMinute = (WheelView) dialogLayout.findViewById(R.id.EndMinute);
		wvStartHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvStartMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvEndHour.setViewAdapter(new StepWheelAdapter(this, numberMaxHour,1));
		wvEndMinute.setViewAdapter(new StepWheelAdapter(this, numberMaxMinutes,1));
		wvStartHour.setCurrentItem(startHouroptionValue);
		wvStartMinute.setCurrentItem(startMinuteoptionValue);
		wvEndHour.setCurrentItem(endHourOptionValue);
		wvEndMinute.setCurrentItem(endMinuteOptionValue);
		
		bindWheelListener(wvStartHour, "StartHour");
		bindWheelListener(wvStartMinute, "StartMinute");
		bindWheelListener(wvEndHour, "EndHour");
		bindWheelListener(wvEndMinute, "EndMinute");
		
		 
		
		// adding listeners
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
				// Labels are synced only outside a fling.
				if (!scrolling) {
					updatingWheels = true;
					
					updatingWheels = false;
					int pickerYearIndex = wvStartHour.getCurrentItem() * 1;
					int pickerMonthIndex = wvStartMinute.getCurrentItem() * 1;
					int pickerDayIndex = wvEndHour.getCurrentItem() * 1;
					int pickerHourIndex = wvEndMinute.getCurrentItem() * 1;
					
					tvStartHour.setText(pickerYearIndex + "");
					tvStartMinute.setText(pickerMonthIndex + "");
					tvEndHour.setText(pickerDayIndex + "");
					tvEndMinute.setText(pickerHourIndex + "");
				}
			}
		};
		
		
		
		wvStartHour.addChangingListener(wheelListener);
		wvStartMinute.addChangingListener(wheelListener);
		wvEndHour.addChangingListener(wheelListener);
		wvEndMinute.addChangingListener(wheelListener);
		
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
				}
			};


		
		wvStartHour.addClickingListener(click);
		wvStartMinute.addClickingListener(click);
		wvEndHour.addClickingListener(click);
		wvEndMinute.addClickingListener(click);
		
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
    		public void onScrollingStarted(WheelView wheel) {
    			scrolling = true;
    			
    		}
    		public void onScrollingFinished(WheelView wheel) {
    			// At the end of a fling, all four labels take the final wheel values.
    			scrolling = false;
    			
    			updatingWheels = true;
    			
    			updatingWheels = false;
    			int year = wvStartHour.getCurrentItem() * 1;
    			int month = wvStartMinute.getCurrentItem() * 1;
    			int day = wvEndHour.getCurrentItem() * 1;
    			int hour = wvEndMinute.getCurrentItem() * 1 ;
    			
    			tvStartHour.setText(year + "");
    	    	tvStartMinute.setText(month + "");
    	    	tvEndHour.setText(day + "");
    	    	tvEndMinute.setText(hour + "");
    			
    		}
		};
		
		wvStartHour.addScrollingListener(scrolledListener);
		wvStartMinute.addScrollingListener(scrolledListener);
		wvEndHour.addScrollingListener(scrolledListener);
		wvEndMinute.addScrollingListener(scrolledListener);
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
			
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
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
					}
		});
		// Applies the full-screen size and shows the dialog.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	/**
	 * Asks for free text describing an unlisted work pattern and saves it as work_time_aword. It
	 * reloads the cached detail into recuitDetail, or starts a new RecuitDetail when nothing is
	 * cached, and the confirm handler writes that same object back.
	 */
	private void showResponsibilityDialog(){
        recuitDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
        if(recuitDetail==null){
        	recuitDetail=new RecuitDetail();
        }
        View  inputLayout = getLayoutInflater().inflate(R.layout.input_responsibility_dialog,null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Zero spacing around the custom view lets the inflated layout fill the dialog.
        dialog.setView(inputLayout, 0, 0, 0, 0);
        final BootstrapEditText moreRes=(BootstrapEditText) inputLayout.findViewById(R.id.etMoreResponsibility);
        TextView top= (TextView) inputLayout.findViewById(R.id.tvTop);
        top.setText("补充其它内容");
        moreRes.setHint("请输入其它工作具体内容");
        // The row's placeholder text is not copied into the box, so only earlier real input is
        // offered for editing.
        String temp=tvFourthItem.getText().toString().trim();
        if(!temp.equals("点击输入其它内容")){
        	moreRes.setText(temp);
        }
        inputLayout.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
                              
                                @Override
                                public void onClick(View v) {
                                    // Blank input is saved as an empty string, and the row falls
                                    // back to the placeholder. The text colour is the same in both
                                    // cases.
                                    recuitDetail.work_time_aword=moreRes.getText().toString().trim();
                                    mCache.put("recuit_detail", recuitDetail);
                                    if(!TextUtils.isEmpty(recuitDetail.work_time_aword)){
                                       tvFourthItem.setText(recuitDetail.work_time_aword);
                                       tvFourthItem.setTextColor(getResources().getColor(R.color.select_item_default_font_color));
                                    }else{
                                       tvFourthItem.setText("点击输入其它内容");
                                       tvFourthItem.setTextColor(getResources().getColor(R.color.select_item_default_font_color));
                                    }
                                    dialog.dismiss();
                                }
                 });
              dialog.show();
        }
	
	private void bindWheelListener(WheelView wv, final String month) {
		wv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, final int newValue) {
				
			}
		});
	}
	/**
	 * Shows one-tap choices, applies the tapped item to its row label and to the in-memory
	 * recuitDetail by type code, then closes. It does not write the cache. The Finish button makes
	 * the choice stick by copying the label text into a freshly loaded detail.
	 */
	private void showSingleChoiceDialog(List<CategoryItemBean>  dataList, String title) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this,
				R.style.transparentFrameWindowStyle);
		ListView lv = (ListView) dialogLayout
				.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) dialogLayout.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.cancel();
			}
		});
		lv.setAdapter(new CategoryAdapter(MoreSelectActivity.this, dataList,new CategoryAdapter.ItemClickEvent() {
			public void eventType(CategoryItemBean currentType) {
				
				int color;
				// A "不限" choice gets the tips colour, unlike showCategoryDialog, which uses the
				// default colour for it.
				if (currentType.name.equals("不限")) {
					color=getResources().getColor(R.color.select_tips_font_color);
				}else {
					color=getResources().getColor(R.color.tv_home_info);
				}
				// Codes used here: 5 rest, 6 height, 7 weight, 8 face, 9 certificate, 10 census
				// and 11 language. Any other code only closes the dialog.
				if(currentType.type==5){
					setColoredText(tvRestType,currentType.name,color);
					
					recuitDetail.res_time=currentType.name;
				}else if(currentType.type==6){
					setColoredText(tvHeight,currentType.name,color);
					
					recuitDetail.height=currentType.name;
				}else if(currentType.type==7){
					setColoredText(tvWeight,currentType.name,color);
					
					recuitDetail.weight=currentType.name;
				}
				else if(currentType.type==8){
					setColoredText(tvFace,currentType.name,color);
					
					recuitDetail.face=currentType.name;
				}else if(currentType.type==9){
					setColoredText(tvSkill,currentType.name,color);
					
					recuitDetail.certificate=currentType.name;
				}else if(currentType.type==10){
					setColoredText(tvCensus,currentType.name,color);
					
					recuitDetail.house_hold=currentType.name;
				}
				else if(currentType.type==11){
					setColoredText(tvLanguage,currentType.name,color);
					
					recuitDetail.language=currentType.name;
				}
				
				// Only the dialog closes. The activity and its labels keep the new value until
				// Finish or back.
				dialog.cancel();
			}

		}));
		// Full-screen window setup, as in showCategoryDialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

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
	 * Lets several certificates be toggled and saves them on confirm. The toggles are the isShow
	 * flags on the beans of dataList, which CategoryChoiceAdapter flips. The confirm handler reads
	 * the flags back in list order.
	 */
	private void showMultiChoiceDialog(final List<CategoryItemBean>  dataList, String title) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(MoreSelectActivity.this,
				R.style.transparentFrameWindowStyle);
		ListView lv = (ListView) dialogLayout
				.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) dialogLayout.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.cancel();
			}
		});
		dialogLayout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recuitDetail=(RecuitDetail) mCache.getAsObject("recuit_detail");
				// When dataList is null, nothing is saved and the dialog stays open.
				if(dataList!=null){
					// The first item's type decides the branch, and only code 9 is handled. Any
					// other list is saved back unchanged.
					if(dataList.get(0).type==9){
						// Cleared first so the loop rebuilds the list from scratch. Names are
						// joined with commas in list order, for example 学历证 then 健康证 gives
						// "学历证,健康证".
						recuitDetail.certificate="";
						int certificateNumber = 0;
						for (int i = 0; i < dataList.size(); i++) {
							if (dataList.get(i).isShow) {
								if(TextUtils.isEmpty(recuitDetail.certificate))
								{
									recuitDetail.certificate=dataList.get(i).name;
								}else{
									recuitDetail.certificate=recuitDetail.certificate+","+dataList.get(i).name;
								}
								certificateNumber++;
							}
						}
						// With nothing picked, the certificate is saved empty and the row shows
						// "不限" in the default colour.
						if(TextUtils.isEmpty(recuitDetail.certificate)){
							tvSkill.setText("不限");
							tvSkill.setTextColor(getResources().getColor(R.color.select_item_default_font_color));
						}else{
							// More than three picks shows the summary "多证书", while the cache keeps
							// the full list, and Finish skips that summary. Exactly three picks
							// are still shown in full.
							if(certificateNumber>3)
							{
								tvSkill.setText("多证书");
							}else {
								tvSkill.setText(recuitDetail.certificate);
							}
							tvSkill.setTextColor(getResources().getColor(R.color.tv_home_info));
						}
					}
				
					
					mCache.put("recuit_detail", recuitDetail);
					dialog.cancel();
				}
			
		}
		});
		// The adapter wraps dataList itself, so its toggles change the very beans that the confirm
		// loop reads.
		adapter=new CategoryChoiceAdapter(this, R.layout.recuit_choose_more_list_item, dataList);
		lv.setAdapter(adapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialogLayout.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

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
	 * Row adapter for the multi-choice dialog. Each row shows a bean's name coloured by its isShow
	 * flag. Tapping a row flips the flag and the colour in place, without notifying the adapter.
	 */
	class CategoryChoiceAdapter extends ArrayAdapter<CategoryItemBean> {
		LayoutInflater inflater;
		int layoutResource;

		public CategoryChoiceAdapter(Context context, int layoutResource,
				List<CategoryItemBean> objects) {
			super(context, layoutResource, objects);
			this.layoutResource = layoutResource;
			// The context must be an Activity, because it is cast to obtain the inflater.
			inflater = ((Activity) context).getLayoutInflater();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final CategoryItemBean item = getItem(position);
			View view = null;
			// A recycled row is reused when the list offers one. A new row is inflated only when
			// convertView is null.
			if (convertView == null) {
				view = inflater.inflate(layoutResource, parent,false);
			} else {
				view = convertView;
			}
			final TextView label = ViewHolder.get(view, R.id.tvCategory);

			RelativeLayout  rlTitle=ViewHolder.get(view, R.id.rlTitle);
			label.setText(item.name);
			// The colour is set on every bind, because a recycled row may still carry another
			// bean's colour.
			if (item.isShow) {
				label.setTextColor(getResources().getColor(R.color.multi_select_list_selected_font_color));
			}else {
				label.setTextColor(getResources().getColor(R.color.multi_select_list_noraml_font_color));
			}
			
			// toggles the item's selection
			rlTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						// Flips the bean's flag and the label colour together, so the colour
						// matches what confirm will read.
						if (item.isShow) {
							label.setTextColor(getResources().getColor(R.color.multi_select_list_noraml_font_color));
							item.isShow = false;
							if (item.type == 10) {
								currentItems.get(position).isShow = false;
							}
						} else {
							label.setTextColor(getResources().getColor(R.color.multi_select_list_selected_font_color));
							item.isShow = true;
							if (item.type == 10) {
								currentItems.get(position).isShow = true;
							}
						}
					
				}
			});
			
			return view;
		}
	}
	/**
	 * Sets the text and colour and restarts the shared fade on the view. an is loaded in onCreate,
	 * so this must not run before then.
	 */
	private void setColoredText(TextView tv, String text, int color){
		tv.setText(text);
		tv.setTextColor(color);
		tv.startAnimation(an);
	}
	
	// Numeric wheel from 0 to maxValue, each item shown multiplied by step
	class StepWheelAdapter extends NumericWheelAdapter {
		/**
		 * Multiplier applied to an index to get the shown number. Every caller here passes 1.
		 */
		private int step;

		public StepWheelAdapter(Context context, int maxValue, int step) {
			// The minimum is fixed at 0, so there are maxValue + 1 items, with indexes
			// 0..maxValue.
			super(context, 0, maxValue);
			this.step = step;
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(com.peldavik.base.R.id.text);
		}

		@Override
		public CharSequence getItemText(int index) {
			// An out-of-range index gives null. With step 1, index 23 gives "23"; with step 5,
			// index 3 would give "15".
			if (index >= 0 && index < getItemsCount()) {
				return Integer.toString(index * step);
			}
			return null;
		}
	}
	
}
