/*
 * Lets an employer edit the candidate requirements of one job posting and send them back to the
 * server. Picker options come from a JobResourceResp in the launching intent, which initData turns
 * into CategoryItemBean lists. Meanwhile onCreate asks the server for the job's current values and
 * for the character options. Every picker writes its choice both into a TextView and into the
 * shared recuitDetail buffer, and the save button copies that buffer field by field into the
 * request map. A successful update returns result code 21 and finishes.
 */
package com.zenroro.xiaomei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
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
import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.DefaultCharacterResourceResp;
import com.zenroro.xiaomei.bean.JobResourceResp;
import dy.bean.RecuitDetail;
import dy.bean.SimpleRecuitDetailResp;
import dy.controller.CommonController;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.DBManager;
import com.zenroro.xiaomei.util.DealMinMaxUtil;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import dy.job.BaseActivity;

/**
 * mCache and map are not declared here, so they come from BaseActivity. The same request map
 * object is reused by every post this class makes, so keys from one request remain present in the
 * next unless overwritten.
 */
public class EditReruitRequirementActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvSex;
	private TextView tvHomePlace;
	private TextView tvHair;
	private TextView tvBody;
	private TextView tvAge;
	private TextView tvExperience;
	private TextView tvMarriage;
	private TextView tvBodyHeight;
	private TextView tvBodyWeight;
	private TextView tvMoreCharacter;
	private TextView tvEducation;
	private TextView tvLanguage;
	private TextView tvTop;
	private TextView tvFace;
	private TextView tvBaseTreatment;
	private TextView tvCertificate;
	private TextView tvValidityTime;
	private TextView tvRecruitCount;
	private TextView tvCharacter;
	/**
	 * Option source for the pickers, read from the "job_resousce_resp" extra in init. When it is
	 * null, the range rows show the no-options toast and initData builds no lists.
	 */
	private JobResourceResp jobResousceResp;
	/**
	 * Edit buffer for the requirements. It is created empty in init, filled with the job's current
	 * values by handlerSimpleRecuit, changed by each picker, and read field by field when saving.
	 * For single-choice fields it holds display names, not ids.
	 */
	private RecuitDetail recuitDetail;
	/**
	 * Option lists for the single- and multi-choice pickers. Each stays null until initData builds
	 * it (for characters, possibly the server reply instead), and the row listeners treat null as
	 * no options. The multi-choice lists also keep each item's isShow flag, so selections persist
	 * between openings of the same dialog.
	 */
	private List<CategoryItemBean> genderItemBeans, educationBeans,
			maritalStatusBeans, faceBeans, languageListCategoryItemBeans,
			certificateListCategoryItemBeans, houseHoldBeans, hairbBeans,
			bodybBeans, characterCategoryItemBeans;
	/**
	 * Job id from the "jobID" extra; sent as "job_id" with both load requests and with the save.
	 */
	private String jobId;
	/**
	 * Fade animation that changeTextViewStatus starts on whichever field the user just changed.
	 */
	private Animation aniout;
	/**
	 * True while the range dialog shows its wheels instead of the preset list, so a tap on the
	 * title knows whether to slide back or to close.
	 */
	private boolean isSecond;
	/**
	 * Value of the "from" extra, handed back unchanged under "refresh_resume" when finishActivity
	 * reports a successful save.
	 */
	private String refreshResume;
	/**
	 * Id of the last preset tapped in the range dialog; the wheel confirm stores it as the *_type
	 * of the edited range.
	 */
	private String categoreyId;
	/**
	 * Job status from the intent, posted unchanged with the save.
	 */
	private String status;
	/**
	 * Adapter of the most recently opened multi-choice dialog, replaced on every opening.
	 */
	private MoreDataAdapter moreDataAdapter;
	private SimpleRecuitDetailResp simpleRecuitDetail;
	/**
	 * Read from mCache under the key "modJobResousceResp" in onCreate.
	 */
	private JobResourceResp modJobResousceResp;

	/**
	 * Receives the character options requested in onCreate. On success with a list, it replaces
	 * characterCategoryItemBeans with fresh type-20 items, using character_id as id and
	 * title_company as name. Any list initData built from the intent, with its isShow selections,
	 * is dropped. On failure it shows the server's error text.
	 */
	private Handler handlerCharacter = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DefaultCharacterResourceResp result = (DefaultCharacterResourceResp) msg.obj;
			if (result.success == 1) {
				if (result.list != null) {
					// 任职特点
					characterCategoryItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < result.list.characterList.size(); i++) {
						characterCategoryItemBeans.add(new CategoryItemBean(
								20,
								result.list.characterList.get(i).character_id,
								result.list.characterList.get(i).title_company));
					}
				}
			} else {
				MentionUtil.showToast(EditReruitRequirementActivity.this,
						result.error);
			}
		}
	};

	/**
	 * Reports back with result code 21 and the "from" value, then closes. Only the
	 * successful-update path calls this; the back arrow set up in init closes without setting a
	 * result.
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		intent.putExtra("refresh_resume", refreshResume);
		System.out.println("EditReruitRequirementActivity refreshResume="
				+ refreshResume);
		setResult(21, intent);
		finish();
	}

	/**
	 * Handles the reply to the save request. Success shows a toast and leaves through
	 * finishActivity. Any other result shows a failure toast and keeps the screen open, so the
	 * user can try again.
	 */
	private Handler handlerUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(EditReruitRequirementActivity.this, "更新成功");
				finishActivity();
			} else {
				MentionUtil.showToast(EditReruitRequirementActivity.this, "更新失败");
			}
		}
	};

	/**
	 * Loads the job's saved requirements into the edit buffer and onto the screen. Copying every
	 * field first means a save made without touching a picker posts the existing values back.
	 * characterIndex, languageIndex and certificateIndex are not copied, so they keep whatever a
	 * new RecuitDetail holds until the matching picker is confirmed. A null response or list
	 * leaves buffer and views as they were.
	 */
	private Handler handlerSimpleRecuit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			simpleRecuitDetail = (SimpleRecuitDetailResp) msg.obj;
			if (simpleRecuitDetail != null && simpleRecuitDetail.list != null) {
				recuitDetail.gender = simpleRecuitDetail.list.gender;
				recuitDetail.age_type = simpleRecuitDetail.list.age_type;
				recuitDetail.age_min = simpleRecuitDetail.list.age_min;
				recuitDetail.age_max = simpleRecuitDetail.list.age_max;
				recuitDetail.work_experience_type = simpleRecuitDetail.list.work_experience_type;
				recuitDetail.work_experience_min = simpleRecuitDetail.list.work_experience_min;
				recuitDetail.work_experience_max = simpleRecuitDetail.list.work_experience_max;
				recuitDetail.height_type = simpleRecuitDetail.list.height_type;
				recuitDetail.height_min = simpleRecuitDetail.list.height_min;
				recuitDetail.height_max = simpleRecuitDetail.list.height_max;
				recuitDetail.weight_type = simpleRecuitDetail.list.weight_type;
				recuitDetail.weight_min = simpleRecuitDetail.list.weight_min;
				recuitDetail.weight_max = simpleRecuitDetail.list.weight_max;
				recuitDetail.education = simpleRecuitDetail.list.education;
				recuitDetail.maritalStatus = simpleRecuitDetail.list.marital_status;
				recuitDetail.face = simpleRecuitDetail.list.face;
				recuitDetail.hair = simpleRecuitDetail.list.hair;
				recuitDetail.body = simpleRecuitDetail.list.body;
				recuitDetail.house_hold = simpleRecuitDetail.list.house_hold;
				recuitDetail.certificate = simpleRecuitDetail.list.certificate;
				recuitDetail.language = simpleRecuitDetail.list.language;
				recuitDetail.character = simpleRecuitDetail.list.character;
				// Each text view is overwritten only when the server value is non-empty, so empty
				// values keep the layout's default text.
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.gender)) {
					tvSex.setText(simpleRecuitDetail.list.gender);
				}
				// Age gets a direct "min~max岁" text when both ends exist. It then goes through
				// DealMinMaxUtil like the other three ranges.
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.age_min)
						&& !TextUtils.isEmpty(simpleRecuitDetail.list.age_max)) {
					tvAge.setText(simpleRecuitDetail.list.age_min + "~"
							+ simpleRecuitDetail.list.age_max + "岁");
				}
				// The final argument matches the range type code used elsewhere in this class: 1
				// age, 2 experience, 4 height, 5 weight.
				DealMinMaxUtil.showDealData(tvAge,
						simpleRecuitDetail.list.age_min,
						simpleRecuitDetail.list.age_max,
						simpleRecuitDetail.list.age_type,
						1);
				DealMinMaxUtil.showDealData(tvExperience,
						simpleRecuitDetail.list.work_experience_min,
						simpleRecuitDetail.list.work_experience_max,
						simpleRecuitDetail.list.work_experience_type,
						2);
				DealMinMaxUtil.showDealData(tvBodyHeight,
						simpleRecuitDetail.list.height_min,
						simpleRecuitDetail.list.height_max,
						simpleRecuitDetail.list.height_type,
						4);
				DealMinMaxUtil.showDealData(tvBodyWeight,
						simpleRecuitDetail.list.weight_min,
						simpleRecuitDetail.list.weight_max,
						simpleRecuitDetail.list.weight_type,
						5);
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.education)) {
					tvEducation.setText(simpleRecuitDetail.list.education);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.marital_status)) {
					tvMarriage.setText(simpleRecuitDetail.list.marital_status);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.face)) {
					tvFace.setText(simpleRecuitDetail.list.face);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.hair)) {
					tvHair.setText(simpleRecuitDetail.list.hair);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.body)) {
					tvBody.setText(simpleRecuitDetail.list.body);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.house_hold)) {
					tvHomePlace.setText(simpleRecuitDetail.list.house_hold);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.certificate)) {
					tvCertificate.setText(simpleRecuitDetail.list.certificate);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.language)) {
					tvLanguage.setText(simpleRecuitDetail.list.language);
				}
				// character_text goes to the character-list row. The free-text character value
				// goes to the supplementary row that showInputDialog edits.
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.character_text)) {
					tvCharacter.setText(simpleRecuitDetail.list.character_text);
				}
				if (!TextUtils.isEmpty(simpleRecuitDetail.list.character)) {
					tvMoreCharacter.setText(simpleRecuitDetail.list.character);
				}
			}
		}
	};

	/**
	 * After the base setup, this caches the fade animation and starts two asynchronous posts with
	 * the shared map. Their replies arrive through handlerCharacter and handlerSimpleRecuit. Both
	 * requests carry job_id taken from jobId, so init must have assigned jobId by this point, or
	 * the key carries null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		modJobResousceResp = (JobResourceResp) mCache
				.getAsObject("modJobResousceResp");
		// aniout is loaded here, so changeTextViewStatus must not run before onCreate reaches this
		// line.
		aniout = AnimationUtils.loadAnimation(EditReruitRequirementActivity.this,
				R.anim.fade_out_five_s);
		map.put("job_id", jobId);
		CommonController.getInstance().post(
				"http://api.recruit-service.example/company/getJobCharacterResource", map,
				EditReruitRequirementActivity.this, handlerCharacter,
				DefaultCharacterResourceResp.class);

		CommonController.getInstance().post("http://api.recruit-service.example/company/getJobInfo",
				map, EditReruitRequirementActivity.this, handlerSimpleRecuit,
				SimpleRecuitDetailResp.class);
	}

	/**
	 * Reads the intent extras, binds the views, attaches one click listener per requirement row,
	 * and finally builds the option lists. getExtras() is dereferenced without a check, so the
	 * launching intent must carry extras. List-backed rows show "暂无可选项" when their list is null.
	 * The range rows rebuild their preset list from jobResousceResp on every click.
	 */
	@Override
	public void init() {
		Bundle bundle = getIntent().getExtras();
		jobResousceResp = (JobResourceResp) bundle.get("job_resousce_resp");
		// Read through getSerializableExtra on the intent while the other values come from the
		// bundle; both read the same extras.
		refreshResume = (String) getIntent().getSerializableExtra("from");
		jobId = (String) bundle.get("jobID");
		status = (String) bundle.get("status");
		// A fresh, empty buffer. handlerSimpleRecuit fills it later, and showInputDialog relies on
		// it being non-null from here on.
		recuitDetail = new RecuitDetail();
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		// The back arrow calls finish() without setResult, so the caller gets no refresh signal.
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("任职条件");

		tvSex = (TextView) findViewById(R.id.tvSex);
		tvHomePlace = (TextView) findViewById(R.id.tvHomePlace);
		tvHair = (TextView) findViewById(R.id.tvHair);
		tvBody = (TextView) findViewById(R.id.tvBody);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvExperience = (TextView) findViewById(R.id.tvExperience);
		tvMarriage = (TextView) findViewById(R.id.tvMarriage);

		tvBodyHeight = (TextView) findViewById(R.id.tvBodyHeight);
		tvBodyWeight = (TextView) findViewById(R.id.tvBodyWeight);
		tvMoreCharacter = (TextView) findViewById(R.id.tvMoreCharacter);
		tvEducation = (TextView) findViewById(R.id.tvEducation);
		tvLanguage = (TextView) findViewById(R.id.tvLanguage);
		tvFace = (TextView) findViewById(R.id.tvFace);
		tvBaseTreatment = (TextView) findViewById(R.id.tvBaseTreatment);
		tvCertificate = (TextView) findViewById(R.id.tvCertificate);
		tvValidityTime = (TextView) findViewById(R.id.tvValidityTime);
		tvRecruitCount = (TextView) findViewById(R.id.tvRecruitCount);
		tvCharacter = (TextView) findViewById(R.id.tvCharacter);

		// Save copies every field of recuitDetail into the shared request map, overwriting keys
		// left from earlier posts, and sends it to updateJobInfo. handlerUpdate decides whether
		// the screen closes. Single-choice fields go out as display names. Certificates and
		// languages go out twice: as comma-joined names and as comma-joined ids under the *Index
		// keys.
		findViewById(R.id.btnSave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				map.put("job_id", jobId);
				map.put("status", status);
				map.put("gender", recuitDetail.gender);
				map.put("age_type", recuitDetail.age_type);
				map.put("age_min", recuitDetail.age_min);
				map.put("age_max", recuitDetail.age_max);
				map.put("work_experience_min", recuitDetail.work_experience_min);
				map.put("work_experience_max", recuitDetail.work_experience_max);
				map.put("work_experience_type", recuitDetail.work_experience_type);
				map.put("education", recuitDetail.education);
				map.put("marital_status", recuitDetail.maritalStatus);

				map.put("height_type", recuitDetail.height_type);
				map.put("height_min", recuitDetail.height_min);
				map.put("height_max", recuitDetail.height_max);
				map.put("weight_type", recuitDetail.weight_type);
				map.put("weight_min", recuitDetail.weight_min);
				map.put("weight_max", recuitDetail.weight_max);
				map.put("face", recuitDetail.face);
				map.put("hair", recuitDetail.hair);
				map.put("body", recuitDetail.body);
				map.put("house_hold", recuitDetail.house_hold);
				// characterIndex holds the comma-joined ids chosen in the character picker. The
				// "character" key below carries the free text from showInputDialog instead.
				map.put("characterIndex", recuitDetail.characterIndex);

				map.put("character", recuitDetail.character);
				map.put("language", recuitDetail.language);
				map.put("languageIndex", recuitDetail.languageIndex);
				map.put("certificate", recuitDetail.certificate);
				map.put("certificateIndex", recuitDetail.certificateIndex);

				CommonController.getInstance()
						.postUpdateJob(
								"http://api.recruit-service.example/company/updateJobInfo", map,
								EditReruitRequirementActivity.this,
								handlerUpdate, BaseBean.class);
			}
		});
		// Unlike the other list rows, this one also rejects an empty list, because the server
		// reply can replace the list with one that has no entries.
		findViewById(R.id.rlRequirementList).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (characterCategoryItemBeans != null
								&& characterCategoryItemBeans.size() > 0) {
							showSelectMoreDialog(characterCategoryItemBeans,
									"任职特点");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});
		// Single-choice rows (gender here, then marriage, face, education, household, hair and
		// body) open showDialog with their own list and title, or toast when the list is null.
		findViewById(R.id.rlSex).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (genderItemBeans != null) {
					showDialog(genderItemBeans, "性别");
				} else {
					MentionUtil.showToast(EditReruitRequirementActivity.this,
							"暂无可选项");
				}
			}
		});

		// Age presets: each entry of jobResousceResp.list.age becomes a type-1 item whose id is
		// age_type and whose serviceData is always "min~max" for the range dialog to split. Labels
		// follow fixed rules. Type 999 shows "其他" and type 888 shows "不限". A min of "0" with a
		// non-zero max gives max+unit+"以下". A non-zero min with a max of "0" gives min+unit+"以上".
		// Anything else gives min~max+unit. Example: min "0", max "30" yields label "30"+unit+"以下"
		// and serviceData "0~30".
		findViewById(R.id.rlAge).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jobResousceResp != null) {
					List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.age.size(); i++) {
						if (jobResousceResp.list.age.get(i).age_type
								.equals("999")) {
							categoryItemBeans.add(new CategoryItemBean(
									1,
									jobResousceResp.list.age.get(i).age_type,
									"其他", jobResousceResp.list.age.get(i).age_min
											+ "~"
											+ jobResousceResp.list.age.get(i).age_max));
						} else if (jobResousceResp.list.age.get(i).age_type
								.equals("888")) {
							categoryItemBeans.add(new CategoryItemBean(
									1,
									jobResousceResp.list.age.get(i).age_type,
									"不限", jobResousceResp.list.age.get(i).age_min
											+ "~"
											+ jobResousceResp.list.age.get(i).age_max));
						} else if (jobResousceResp.list.age.get(i).age_min
								.equals("0")
								&& !jobResousceResp.list.age.get(i).age_max
										.equals("0")) {
							categoryItemBeans.add(new CategoryItemBean(
									1,
									jobResousceResp.list.age.get(i).age_type,
									jobResousceResp.list.age.get(i).age_max
											+ jobResousceResp.list.age.get(i).unit
											+ "以下",
									jobResousceResp.list.age.get(i).age_min
											+ "~"
											+ jobResousceResp.list.age.get(i).age_max));
						} else if (!jobResousceResp.list.age.get(i).age_min
								.equals("0")
								&& jobResousceResp.list.age.get(i).age_max
										.equals("0")) {
							categoryItemBeans.add(new CategoryItemBean(
									1,
									jobResousceResp.list.age.get(i).age_type,
									jobResousceResp.list.age.get(i).age_min
											+ jobResousceResp.list.age.get(i).unit
											+ "以上",
									jobResousceResp.list.age.get(i).age_min
											+ "~"
											+ jobResousceResp.list.age.get(i).age_max));
						} else {
							categoryItemBeans.add(new CategoryItemBean(
									1,
									jobResousceResp.list.age.get(i).age_type,
									jobResousceResp.list.age.get(i).age_min
											+ "~"
											+ jobResousceResp.list.age.get(i).age_max
											+ jobResousceResp.list.age.get(i).unit,
									jobResousceResp.list.age.get(i).age_min
											+ "~"
											+ jobResousceResp.list.age.get(i).age_max));
						}
					}
					// The custom-range wheels span 16 to 55 and open at 20~30.
					showDialogMultSeletion(categoryItemBeans, 16, 55, 20, 30,
							"年龄");
				} else {
					MentionUtil.showToast(EditReruitRequirementActivity.this,
							"暂无可选项");
				}
			}
		});

		// Work-experience presets follow the same five labelling rules as age, with type code 2
		// and the work_experience_* fields; serviceData again holds "min~max".
		findViewById(R.id.rlExperience).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (jobResousceResp != null) {
							List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
							for (int i = 0; i < jobResousceResp.list.work_experience
									.size(); i++) {
								if (jobResousceResp.list.work_experience.get(i).work_experience_type
										.equals("999")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													2,
													jobResousceResp.list.work_experience
															.get(i).work_experience_type,
													"其他",
													jobResousceResp.list.work_experience
															.get(i).work_experience_min
															+ "~"
															+ jobResousceResp.list.work_experience
																	.get(i).work_experience_max));
								} else if (jobResousceResp.list.work_experience
										.get(i).work_experience_type
										.equals("888")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													2,
													jobResousceResp.list.work_experience
															.get(i).work_experience_type,
													"不限",
													jobResousceResp.list.work_experience
															.get(i).work_experience_min
															+ "~"
															+ jobResousceResp.list.work_experience
																	.get(i).work_experience_max));
								} else if (jobResousceResp.list.work_experience
										.get(i).work_experience_min.equals("0")
										&& !jobResousceResp.list.work_experience
												.get(i).work_experience_max
												.equals("0")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													2,
													jobResousceResp.list.work_experience
															.get(i).work_experience_type,
													jobResousceResp.list.work_experience
															.get(i).work_experience_max
															+ jobResousceResp.list.work_experience
																	.get(i).unit
															+ "以下",
													jobResousceResp.list.work_experience
															.get(i).work_experience_min
															+ "~"
															+ jobResousceResp.list.work_experience
																	.get(i).work_experience_max));
								} else if (!jobResousceResp.list.work_experience
										.get(i).work_experience_min.equals("0")
										&& jobResousceResp.list.work_experience
												.get(i).work_experience_max
												.equals("0")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													2,
													jobResousceResp.list.work_experience
															.get(i).work_experience_type,
													jobResousceResp.list.work_experience
															.get(i).work_experience_min
															+ jobResousceResp.list.work_experience
																	.get(i).unit
															+ "以上",
													jobResousceResp.list.work_experience
															.get(i).work_experience_min
															+ "~"
															+ jobResousceResp.list.work_experience
																	.get(i).work_experience_max));
								} else {
									categoryItemBeans
											.add(new CategoryItemBean(
													2,
													jobResousceResp.list.work_experience
															.get(i).work_experience_type,
													jobResousceResp.list.work_experience
															.get(i).work_experience_min
															+ "~"
															+ jobResousceResp.list.work_experience
																	.get(i).work_experience_max
															+ jobResousceResp.list.work_experience
																	.get(i).unit,
													jobResousceResp.list.work_experience
															.get(i).work_experience_min
															+ "~"
															+ jobResousceResp.list.work_experience
																	.get(i).work_experience_max));
								}
							}
							// The custom-experience wheels span 0 to 10 and open at 1~3.
							showDialogMultSeletion(categoryItemBeans, 0, 10,
									1, 3, "工作经验");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});

		findViewById(R.id.rlMarriage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (maritalStatusBeans != null) {
					showDialog(maritalStatusBeans, "婚姻状况");
				} else {
					MentionUtil.showToast(EditReruitRequirementActivity.this,
							"暂无可选项");
				}
			}
		});

		// Height presets use the same labelling rules with type code 4 and the height_* fields.
		findViewById(R.id.rlBodyHeight).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (jobResousceResp != null) {
							List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
							for (int i = 0; i < jobResousceResp.list.height
									.size(); i++) {
								if (jobResousceResp.list.height.get(i).height_type
										.equals("999")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													4,
													jobResousceResp.list.height
															.get(i).height_type,
													"其他",
													jobResousceResp.list.height
															.get(i).height_min
															+ "~"
															+ jobResousceResp.list.height
																	.get(i).height_max));
								} else if (jobResousceResp.list.height.get(i).height_type
										.equals("888")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													4,
													jobResousceResp.list.height
															.get(i).height_type,
													"不限",
													jobResousceResp.list.height
															.get(i).height_min
															+ "~"
															+ jobResousceResp.list.height
																	.get(i).height_max));
								} else if (jobResousceResp.list.height.get(i).height_min
										.equals("0")
										&& !jobResousceResp.list.height.get(i).height_max
												.equals("0")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													4,
													jobResousceResp.list.height
															.get(i).height_type,
													jobResousceResp.list.height
															.get(i).height_max
															+ jobResousceResp.list.height
																	.get(i).unit
															+ "以下",
													jobResousceResp.list.height
															.get(i).height_min
															+ "~"
															+ jobResousceResp.list.height
																	.get(i).height_max));
								} else if (!jobResousceResp.list.height.get(i).height_min
										.equals("0")
										&& jobResousceResp.list.height.get(i).height_max
												.equals("0")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													4,
													jobResousceResp.list.height
															.get(i).height_type,
													jobResousceResp.list.height
															.get(i).height_min
															+ jobResousceResp.list.height
																	.get(i).unit
															+ "以上",
													jobResousceResp.list.height
															.get(i).height_min
															+ "~"
															+ jobResousceResp.list.height
																	.get(i).height_max));
								} else {
									categoryItemBeans
											.add(new CategoryItemBean(
													4,
													jobResousceResp.list.height
															.get(i).height_type,
													jobResousceResp.list.height
															.get(i).height_min
															+ "~"
															+ jobResousceResp.list.height
																	.get(i).height_max
															+ jobResousceResp.list.height
																	.get(i).unit,
													jobResousceResp.list.height
															.get(i).height_min
															+ "~"
															+ jobResousceResp.list.height
																	.get(i).height_max));
								}
							}
							// The custom-height wheels span 150 to 210 and open at 160~175.
							showDialogMultSeletion(categoryItemBeans, 150, 210,
									160, 175, "身高");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});

		// Weight presets use the same labelling rules with type code 5 and the weight_* fields.
		findViewById(R.id.rlBodyWeight).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (jobResousceResp != null) {
							List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
							for (int i = 0; i < jobResousceResp.list.weight
									.size(); i++) {
								if (jobResousceResp.list.weight.get(i).weight_type
										.equals("999")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													5,
													jobResousceResp.list.weight
															.get(i).weight_type,
													"其他",
													jobResousceResp.list.weight
															.get(i).weight_min
															+ "~"
															+ jobResousceResp.list.weight
																	.get(i).weight_max));
								} else if (jobResousceResp.list.weight.get(i).weight_type
										.equals("888")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													5,
													jobResousceResp.list.weight
															.get(i).weight_type,
													"不限",
													jobResousceResp.list.weight
															.get(i).weight_min
															+ "~"
															+ jobResousceResp.list.weight
																	.get(i).weight_max));
								} else if (jobResousceResp.list.weight.get(i).weight_min
										.equals("0")
										&& !jobResousceResp.list.weight.get(i).weight_max
												.equals("0")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													5,
													jobResousceResp.list.weight
															.get(i).weight_type,
													jobResousceResp.list.weight
															.get(i).weight_max
															+ jobResousceResp.list.weight
																	.get(i).unit
															+ "以下",
													jobResousceResp.list.weight
															.get(i).weight_min
															+ "~"
															+ jobResousceResp.list.weight
																	.get(i).weight_max));
								} else if (!jobResousceResp.list.weight.get(i).weight_min
										.equals("0")
										&& jobResousceResp.list.weight.get(i).weight_max
												.equals("0")) {
									categoryItemBeans
											.add(new CategoryItemBean(
													5,
													jobResousceResp.list.weight
															.get(i).weight_type,
													jobResousceResp.list.weight
															.get(i).weight_min
															+ jobResousceResp.list.weight
																	.get(i).unit
															+ "以上",
													jobResousceResp.list.weight
															.get(i).weight_min
															+ "~"
															+ jobResousceResp.list.weight
																	.get(i).weight_max));
								} else {
									categoryItemBeans
											.add(new CategoryItemBean(
													5,
													jobResousceResp.list.weight
															.get(i).weight_type,
													jobResousceResp.list.weight
															.get(i).weight_min
															+ "~"
															+ jobResousceResp.list.weight
																	.get(i).weight_max
															+ jobResousceResp.list.weight
																	.get(i).unit,
													jobResousceResp.list.weight
															.get(i).weight_min
															+ "~"
															+ jobResousceResp.list.weight
																	.get(i).weight_max));
								}
							}
							// The custom-weight wheels span 40 to 100 and open at 45~60.
							showDialogMultSeletion(categoryItemBeans, 40, 100,
									45, 60, "体重");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});

		findViewById(R.id.rlFace).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (faceBeans != null) {
					showDialog(faceBeans, "面貌");
				} else {
					MentionUtil.showToast(EditReruitRequirementActivity.this,
							"暂无可选项");
				}
			}
		});

		findViewById(R.id.rlEducation).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (educationBeans != null) {
							showDialog(educationBeans, "学历");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});

		// Certificate and language rows open the multi-choice dialog. A non-null but empty list
		// still opens it, and Confirm then just closes it.
		findViewById(R.id.rlCertificate).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (certificateListCategoryItemBeans != null) {
							showSelectMoreDialog(
									certificateListCategoryItemBeans, "证书");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});

		findViewById(R.id.rlLanguage).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (languageListCategoryItemBeans != null) {
							showSelectMoreDialog(languageListCategoryItemBeans,
									"语言");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});

		findViewById(R.id.rlHomePlace).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (houseHoldBeans != null) {
							showDialog(houseHoldBeans, "优先户籍");
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "暂无可选项");
						}
					}
				});

		findViewById(R.id.rlHairDye).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hairbBeans != null) {
					showDialog(hairbBeans, "发型");
				} else {
					MentionUtil.showToast(EditReruitRequirementActivity.this,
							"暂无可选项");
				}
			}
		});

		findViewById(R.id.rlBody).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bodybBeans != null) {
					showDialog(bodybBeans, "身材");
				} else {
					MentionUtil.showToast(EditReruitRequirementActivity.this,
							"暂无可选项");
				}
			}
		});

		// The supplementary-characteristics row opens a free-text dialog and needs no option list.
		findViewById(R.id.rlMoreCharacter)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showInputDialog();
					}
				});
		// Builds the option lists once per init. Until it has run, every list-backed row reports
		// no options.
		initData();
	}

	/**
	 * Converts each non-null list in jobResousceResp.list into CategoryItemBeans, tagged with the
	 * type code the dialogs dispatch on: 9 certificate, 10 language, 20 character, 0 gender, 8
	 * education, 3 marital status, 7 face, 6 household, 25 hair, 26 body. Certificates, languages
	 * and characters use their own id and title fields; the rest use id and title. A null source
	 * list leaves the matching field null.
	 */
	private void initData() {
		if (jobResousceResp != null) {
			if (jobResousceResp.list != null) {

				if (jobResousceResp.list.certificateList != null) {
					certificateListCategoryItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.certificateList
							.size(); i++) {
						certificateListCategoryItemBeans
								.add(new CategoryItemBean(
										9,
										jobResousceResp.list.certificateList
												.get(i).certificate_id,
										jobResousceResp.list.certificateList
												.get(i).title));
					}
				}

				if (jobResousceResp.list.languageList != null) {
					languageListCategoryItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.languageList
							.size(); i++) {
						languageListCategoryItemBeans
								.add(new CategoryItemBean(
										10,
										jobResousceResp.list.languageList
												.get(i).language_id,
										jobResousceResp.list.languageList
												.get(i).title));
					}
				}

				if (jobResousceResp.list.characterList != null) {
					// 任职特点
					characterCategoryItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.characterList
							.size(); i++) {
						characterCategoryItemBeans.add(new CategoryItemBean(
								20,
								jobResousceResp.list.characterList.get(i).character_id,
								jobResousceResp.list.characterList.get(i).title_company));
					}
				}

				if (jobResousceResp.list.gender != null) {
					genderItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.gender.size(); i++) {
						genderItemBeans.add(new CategoryItemBean(
								0,
								jobResousceResp.list.gender.get(i).id,
								jobResousceResp.list.gender.get(i).title));
					}
				}

				if (jobResousceResp.list.education != null) {
					educationBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.education.size(); i++) {
						educationBeans.add(new CategoryItemBean(
								8,
								jobResousceResp.list.education.get(i).id,
								jobResousceResp.list.education.get(i).title));
					}
				}

				if (jobResousceResp.list.marital_status != null) {
					maritalStatusBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.marital_status
							.size(); i++) {
						maritalStatusBeans.add(new CategoryItemBean(
								3,
								jobResousceResp.list.marital_status.get(i).id,
								jobResousceResp.list.marital_status.get(i).title));
					}
				}

				if (jobResousceResp.list.face != null) {
					faceBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.face.size(); i++) {
						faceBeans.add(new CategoryItemBean(
								7,
								jobResousceResp.list.face.get(i).id,
								jobResousceResp.list.face.get(i).title));
					}
				}

				if (jobResousceResp.list.house_hold != null) {
					houseHoldBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.house_hold.size(); i++) {
						houseHoldBeans.add(new CategoryItemBean(
								6,
								jobResousceResp.list.house_hold.get(i).id,
								jobResousceResp.list.house_hold.get(i).title));
					}
				}

				if (jobResousceResp.list.hair != null) {
					hairbBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.hair.size(); i++) {
						hairbBeans.add(new CategoryItemBean(
								25,
								jobResousceResp.list.hair.get(i).id,
								jobResousceResp.list.hair.get(i).title));
					}
				}

				if (jobResousceResp.list.body != null) {
					bodybBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.body.size(); i++) {
						bodybBeans.add(new CategoryItemBean(
								26,
								jobResousceResp.list.body.get(i).id,
								jobResousceResp.list.body.get(i).title));
					}
				}
			}
		}
	}

	/**
	 * Sets the layout whose ids init looks up, so it must be in place before init calls
	 * findViewById.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.edit_recuit_requirement_activity);
	}

	/**
	 * Shows a full-screen multi-choice list for certificates, languages or characters. Items
	 * toggle their own isShow flag through MoreDataAdapter, and nothing reaches recuitDetail until
	 * Confirm. The branch is chosen by the first item's type, so a list must hold one kind only.
	 * Cancel, a tap on the title or a touch outside closes without changing the buffer, but
	 * toggled flags stay on the beans and show again next time.
	 */
	private void showSelectMoreDialog(
			final List<CategoryItemBean> categoryItemBeans, String title) {
		View viewD = getLayoutInflater().inflate(
				R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(
				EditReruitRequirementActivity.this,
				R.style.transparentFrameWindowStyle);

		ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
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

		viewD.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (categoryItemBeans != null) {
							int count = 0;
							if (categoryItemBeans.isEmpty()) {
								// 无可选项
							} else if (categoryItemBeans.get(0).type == 9) {
								// Both strings are reset and rebuilt from scratch on every
								// confirm, so deselected items drop out. The first selected item
								// starts each string, keyed on the index string being empty, and
								// later ones are appended after a comma. Example: selecting ids
								// "3" and "7" named A and B gives certificate "A,B" and
								// certificateIndex "3,7".
								recuitDetail.certificate = "";
								recuitDetail.certificateIndex = "";
								for (int i = 0; i < categoryItemBeans.size(); i++) {
									if (categoryItemBeans.get(i).isShow) {
										if (TextUtils
												.isEmpty(recuitDetail.certificateIndex)) {
											recuitDetail.certificate = categoryItemBeans
													.get(i).name;
											recuitDetail.certificateIndex = categoryItemBeans
													.get(i).id;
										} else {
											recuitDetail.certificate += ","
													+ categoryItemBeans.get(i).name;
											recuitDetail.certificateIndex += ","
													+ categoryItemBeans.get(i).id;
										}
										count++;
									}
								}
								// With no selection the row shows "不限" in the border colour. With
								// more than three it shows the summary "多证书", while
								// recuitDetail.certificate still holds every name.
								if (TextUtils.isEmpty(recuitDetail.certificate)) {
									tvCertificate.setText("不限");
									tvCertificate
											.setTextColor(getResources()
													.getColor(
															R.color.table_inner_border_color));
								} else {
									if (count > 3) {
										tvCertificate.setText("多证书");
									} else {
										tvCertificate
												.setText(recuitDetail.certificate);
									}
									tvCertificate.setTextColor(getResources()
											.getColor(
													R.color.select_value_highlight_font_color));
								}
							} else if (categoryItemBeans.get(0).type == 10) {
								// Languages follow the same rebuild, with "多语言" as the summary
								// above three picks.
								recuitDetail.language = "";
								recuitDetail.languageIndex = "";
								for (int i = 0; i < categoryItemBeans.size(); i++) {
									if (categoryItemBeans.get(i).isShow) {
										if (TextUtils
												.isEmpty(recuitDetail.languageIndex)) {
											recuitDetail.language = categoryItemBeans
													.get(i).name;
											recuitDetail.languageIndex = categoryItemBeans
													.get(i).id;
										} else {
											recuitDetail.language += ","
													+ categoryItemBeans.get(i).name;
											recuitDetail.languageIndex += ","
													+ categoryItemBeans.get(i).id;
										}
										count++;
									}
								}
								if (TextUtils.isEmpty(recuitDetail.language)) {
									tvLanguage.setText("不限");
									tvLanguage
											.setTextColor(getResources()
													.getColor(
															R.color.table_inner_border_color));
								} else {
									if (count > 3) {
										tvLanguage.setText("多语言");
									} else {
										tvLanguage
												.setText(recuitDetail.language);
									}
									tvLanguage.setTextColor(getResources()
											.getColor(
													R.color.select_value_highlight_font_color));
								}
							} else if (categoryItemBeans.get(0).type == 20) {
								// Character names are joined only for display. recuitDetail keeps
								// just the comma-joined ids in characterIndex and leaves the
								// free-text character field untouched. With no pick the row
								// returns to its "请选择任职要求" prompt.
								String characterString = "";
								recuitDetail.characterIndex = "";
								for (int i = 0; i < categoryItemBeans.size(); i++) {
									if (categoryItemBeans.get(i).isShow) {
										if (TextUtils
												.isEmpty(recuitDetail.characterIndex)) {
											characterString = categoryItemBeans
													.get(i).name;
											recuitDetail.characterIndex = categoryItemBeans
													.get(i).id;
										} else {
											characterString += ","
													+ categoryItemBeans.get(i).name;
											recuitDetail.characterIndex += ","
													+ categoryItemBeans.get(i).id;
										}
									}
								}
								if (TextUtils.isEmpty(characterString)) {
									tvCharacter.setText("请选择任职要求");
									tvCharacter
											.setTextColor(getResources()
													.getColor(
															R.color.select_item_default_font_color));
								} else {
									tvCharacter.setText(characterString);
									tvCharacter.setTextColor(getResources()
											.getColor(
													R.color.select_item_default_font_color));
								}
							}
							// The dialog closes for any non-null list, whichever branch ran.
							dialog.cancel();
						}
					}
				});

		// The adapter wraps the caller's list itself, so the isShow flags it toggles are the ones
		// the Confirm handler above reads.
		moreDataAdapter = new MoreDataAdapter(
				EditReruitRequirementActivity.this, R.layout.recuit_choose_more_list_item,
				categoryItemBeans);
		lvAllCategory.setAdapter(moreDataAdapter);

		// requestWindowFeature must come before setContentView, or the Dialog throws. The window
		// size is then set to MATCH_PARENT and reapplied through onWindowAttributesChanged, so the
		// dialog fills the screen.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
	 * Single-choice picker. Tapping an item writes its name, not its id, into the recuitDetail
	 * field and text view chosen by the item's type code, then closes at once. Types 21 and 22
	 * target the validity-time and head-count views. An item of any other type only closes the
	 * dialog. There is no Confirm step; Cancel, the title and an outside touch just dismiss.
	 */
	private void showDialog(final List<CategoryItemBean> categoryItemBeans,
			String title) {
		View viewD = getLayoutInflater().inflate(R.layout.recruit_choose_dialog,
				null);
		final Dialog dialog = new Dialog(
				EditReruitRequirementActivity.this,
				R.style.transparentFrameWindowStyle);

		ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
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

		CategoryAdapter categoryAdapter = new CategoryAdapter(
				EditReruitRequirementActivity.this, categoryItemBeans,
				new CategoryAdapter.ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean categoryBean) {
						int color = 0;
						if (categoryBean.name.equals("不限")) {
							color = getResources().getColor(
									R.color.select_value_highlight_font_color);
						} else {
							color = getResources().getColor(
									R.color.select_value_highlight_font_color);
						}
						if (categoryBean.type == 0) {
							changeTextViewStatus(tvSex, categoryBean.name,
									color);
							recuitDetail.gender = categoryBean.name;
						} else if (categoryBean.type == 3) {
							changeTextViewStatus(tvMarriage,
									categoryBean.name, color);
							recuitDetail.maritalStatus = categoryBean.name;
						} else if (categoryBean.type == 7) {
							changeTextViewStatus(tvFace, categoryBean.name,
									color);
							recuitDetail.face = categoryBean.name;
						} else if (categoryBean.type == 8) {
							changeTextViewStatus(tvEducation,
									categoryBean.name, color);
							recuitDetail.education = categoryBean.name;
						} else if (categoryBean.type == 6) {
							changeTextViewStatus(tvHomePlace,
									categoryBean.name, color);
							recuitDetail.house_hold = categoryBean.name;
						} else if (categoryBean.type == 25) {
							changeTextViewStatus(tvHair, categoryBean.name,
									color);
							recuitDetail.hair = categoryBean.name;
						} else if (categoryBean.type == 26) {
							changeTextViewStatus(tvBody, categoryBean.name,
									color);
							recuitDetail.body = categoryBean.name;
						} else if (categoryBean.type == 21) {
							changeTextViewStatus(tvValidityTime,
									categoryBean.name, color);
							recuitDetail.validity_time = categoryBean.name;
						} else if (categoryBean.type == 22) {
							changeTextViewStatus(tvRecruitCount,
									categoryBean.name, color);
							recuitDetail.head_count = categoryBean.name;
						}
						dialog.cancel();
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
	 * Shared by every picker: sets the text and colour, then starts the fade animation loaded in
	 * onCreate on that view.
	 */
	private void changeTextViewStatus(TextView textView, String name, int color) {
		textView.setText(name);
		textView.setTextColor(color);
		textView.startAnimation(aniout);
	}

	/**
	 * Adds an empty changing listener to the wheel.
	 * 
	 * @param wheel
	 *            the wheel
	 * @param label
	 *            the wheel label
	 */
	private void addChangingListener(WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
	}

	/**
	 * Reads the province table into type-6 items, taking the "code" column as id and decoding the
	 * blob in column 2 as GBK text for the name. The loop stops before the last row because of the
	 * isLast test, so that row is read separately afterwards. Any exception, such as the one an
	 * empty table raises, is swallowed, and the rows read so far are returned. The manager and the
	 * database are both closed before returning.
	 */
	private List<CategoryItemBean> getPrivence() {
		DBManager dbm = new DBManager(this);
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();
		List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				CategoryItemBean myListItem = new CategoryItemBean(
						6, code, name);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			CategoryItemBean myListItem = new CategoryItemBean(
					6, code, name);
			list.add(myListItem);

		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	private boolean timeChanged = false;
	/**
	 * True from scroll start to scroll finish. The change listener ignores wheel changes while it
	 * is set, and onScrollingFinished writes the settled values instead.
	 */
	private boolean timeScrolled = false;
	/**
	 * Type code of the last preset tapped in the range dialog. The wheel confirm uses it to pick
	 * which range to store; its start value 0 matches no branch.
	 */
	private int categoreyType = 0;

	/**
	 * Range picker: a list of preset ranges, with min/max wheels for a custom
	 * range.
	 * 
	 * @param data
	 */
	private void showDialogMultSeletion(
			final List<CategoryItemBean> data, final int start, final int end,
			int initStart, int initEnd, String title) {
		// The dialog has two panes: the preset list, and a wheel pane reached only by tapping a
		// preset whose id contains "999". start and end bound both wheels, and initStart and
		// initEnd set their opening values. Both the list tap and the wheel confirm store their
		// result into recuitDetail, chosen by categoreyType.
		View viewD = getLayoutInflater().inflate(R.layout.mulit_choose_dialog,
				null);
		final Dialog dialog = new Dialog(
				EditReruitRequirementActivity.this,
				R.style.transparentFrameWindowStyle);
		final AnimationController animationController = new AnimationController(
				EditReruitRequirementActivity.this);

		final ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
		final LinearLayout llWheelLayout = (LinearLayout) viewD
				.findViewById(R.id.llWheelLayout);

		final ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		final TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		// Reset on each opening, so a new dialog always starts on the list pane.
		isSecond = false;
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the wheels show, the title acts as a back control that slides the list in
				// again; otherwise it dismisses the dialog.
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
		final TextView tvMax = (TextView) viewD.findViewById(R.id.tvMax);

		tvTop.setText(title);

		Typeface face = Common.getTypeFace(this);
		tvMin.setTypeface(face);
		tvMax.setTypeface(face);

		// The labels start at the initial range, so confirming without moving a wheel stores
		// initStart~initEnd.
		tvMin.setText(initStart + "");
		tvMax.setText(initEnd + "");
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Confirm for the wheel pane reads the two labels, not the wheels. If min
						// is greater than max, a toast appears and the dialog stays open. The
						// range keeps the tapped preset's id as its type, so wheels at 22 and 28
						// on the age dialog give the text "22~28岁", min "22", max "28" and
						// age_type equal to that id.
						String ageMinString = tvMin.getText().toString().trim();
						String ageMaxString = tvMax.getText().toString().trim();
						if (!TextUtils.isEmpty(ageMaxString)
								&& !TextUtils.isEmpty(ageMinString)) {
							int min = Integer.parseInt(ageMinString);
							int max = Integer.parseInt(ageMaxString);
							if (min > max) {
								MentionUtil.showToast(
										EditReruitRequirementActivity.this,
										"右边的数字必须大于左边的数字");
								return;
							}
						} else {
							MentionUtil.showToast(
									EditReruitRequirementActivity.this, "信息为空");
						}
						// Which range is written depends on categoreyType from the last tapped
						// preset. Type 13 targets the base-treatment view and fields.
						int color = getResources().getColor(
								R.color.select_value_highlight_font_color);
						if (categoreyType == 13) {
							changeTextViewStatus(tvBaseTreatment, ageMinString
									+ "~" + ageMaxString, color);
							recuitDetail.base_treatment_max = ageMaxString;
							recuitDetail.base_treatment_min = ageMinString;
							recuitDetail.base_treatment_type = categoreyId;
						} else if (categoreyType == 1) {
							changeTextViewStatus(tvAge, ageMinString + "~"
									+ ageMaxString + "岁", color);
							recuitDetail.age_max = ageMaxString;
							recuitDetail.age_min = ageMinString;
							recuitDetail.age_type = categoreyId;
						} else if (categoreyType == 2) {
							changeTextViewStatus(tvExperience, ageMinString
									+ "~" + ageMaxString + "年", color);
							recuitDetail.work_experience_max = ageMaxString;
							recuitDetail.work_experience_min = ageMinString;
							recuitDetail.work_experience_type = categoreyId;
						} else if (categoreyType == 4) {
							changeTextViewStatus(tvBodyHeight, ageMinString
									+ "~" + ageMaxString + "cm", color);
							recuitDetail.height_max = ageMaxString;
							recuitDetail.height_min = ageMinString;
							recuitDetail.height_type = categoreyId;
						} else if (categoreyType == 5) {
							changeTextViewStatus(tvBodyWeight, ageMinString
									+ "~" + ageMaxString + "公斤", color);
							recuitDetail.weight_max = ageMaxString;
							recuitDetail.weight_min = ageMinString;
							recuitDetail.weight_type = categoreyId;
						}
						dialog.cancel();
					}
				});

		// Both wheels list the values start through end, so index i means value start + i.
		// Example: age start 16 and initStart 20 put the first wheel on index 4, and index 4 reads
		// back as 20. The wheel named hours drives tvMin and the one named mins drives tvMax.
		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		hours.setViewAdapter(new NumericWheelAdapter(this, start, end, "%02d"));

		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		mins.setViewAdapter(new NumericWheelAdapter(this, start, end, "%02d"));
		hours.setCurrentItem(initStart - start);
		mins.setCurrentItem(initEnd - start);
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");

		// Keeps the labels in step when a wheel value changes outside a drag, for example after a
		// tap. During a drag timeScrolled is set, and the update waits for the scroll listener.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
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

		// Tapping a visible item scrolls it to the centre with animation, which in turn fires the
		// change listener.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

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

		// List-pane tap: records the item's id and type for the wheel confirm. Any id containing
		// "999", not only one equal to it, slides to the wheel pane and keeps the dialog open. Any
		// other preset splits serviceData on "~" into min and max and stores them with the id as
		// the *_type. For example, "0~30" gives min "0" and max "30", while the preset's label
		// goes to the view.
		CategoryAdapter categoryAdapter = new CategoryAdapter(
				EditReruitRequirementActivity.this, data,
				new CategoryAdapter.ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean categoryBean) {
						categoreyId = categoryBean.id;
						categoreyType = categoryBean.type;
						isSecond = false;
						if (categoreyId.contains("999")) {
							animationController.slideOut(lvAllCategory, 300, 0);
							animationController.slideIn(llWheelLayout, 300, 0);
							isSecond = true;
						} else {
							int color = getResources().getColor(
									R.color.select_value_highlight_font_color);
							System.out
									.println("categoryBean.serviceData="
											+ categoryBean.serviceData);
							String[] categoryNameString = categoryBean.serviceData
									.split("~");
							for (int i = 0; i < categoryNameString.length; i++) {
								System.out
										.println("categoryNameString.length"
												+ categoryNameString.length
												+ categoryNameString[i]);
							}
							if (categoreyType == 13) {
								changeTextViewStatus(tvBaseTreatment,
										categoryBean.name, color);
								recuitDetail.base_treatment_max = categoryNameString[1];
								recuitDetail.base_treatment_min = categoryNameString[0];
								recuitDetail.base_treatment_type = categoreyId;
							} else if (categoreyType == 1) {
								changeTextViewStatus(tvAge, categoryBean.name,
										color);
								recuitDetail.age_max = categoryNameString[1];
								recuitDetail.age_min = categoryNameString[0];
								recuitDetail.age_type = categoreyId;
							} else if (categoreyType == 2) {
								changeTextViewStatus(tvExperience,
										categoryBean.name, color);
								recuitDetail.work_experience_min = categoryNameString[0];
								recuitDetail.work_experience_max = categoryNameString[1];
								recuitDetail.work_experience_type = categoreyId;
							} else if (categoreyType == 4) {
								changeTextViewStatus(tvBodyHeight,
										categoryBean.name, color);
								recuitDetail.height_min = categoryNameString[0];
								recuitDetail.height_max = categoryNameString[1];
								recuitDetail.height_type = categoreyId;
							} else if (categoreyType == 5) {
								changeTextViewStatus(tvBodyWeight,
										categoryBean.name, color);
								recuitDetail.weight_min = categoryNameString[0];
								recuitDetail.weight_max = categoryNameString[1];
								recuitDetail.weight_type = categoreyId;
							}
							dialog.cancel();
						}
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);

		// Returning true for every key makes the dialog consume all key events. Only the back key
		// acts, and it closes the whole dialog, even from the wheel pane.
		dialog.setOnKeyListener(new OnKeyListener() {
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
		dialog.setContentView(viewD, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
	 * Edits the free-text supplementary characteristics. recuitDetail is set in init, so the
	 * cached "recuit_detail" and new-object fallbacks apply only when it is null at this point.
	 */
	private void showInputDialog() {
		if (recuitDetail == null) {
			recuitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
		}
		if (recuitDetail == null) {
			recuitDetail = new RecuitDetail();
		}
		View viewD = getLayoutInflater().inflate(
				R.layout.input_responsibility_dialog, null);
		final AlertDialog dlg = new AlertDialog.Builder(
				EditReruitRequirementActivity.this).create();
		dlg.setView(viewD, 0, 0, 0, 0);
		final BootstrapEditText bootstrapEditText = (BootstrapEditText) viewD
				.findViewById(R.id.etMoreResponsibility);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("补充任职特点");
		bootstrapEditText.setHint("请输入更多任职特点");

		// The current row text seeds the editor unless it equals the placeholder prompt, so the
		// placeholder itself is never offered as text to save.
		String text = tvMoreCharacter.getText().toString().trim();
		if (!text.equals("点击输入任职特点")) {
			bootstrapEditText.setText(text);
		}
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The trimmed text is stored in recuitDetail.character, and the whole
						// buffer is cached under "recuit_detail". An empty entry restores the
						// placeholder on the row, and the save then sends the empty string.
						recuitDetail.character = bootstrapEditText.getText()
								.toString().trim();
						mCache.put("recuit_detail", recuitDetail);
						if (!TextUtils.isEmpty(recuitDetail.character)) {
							tvMoreCharacter.setText(recuitDetail.character);
							tvMoreCharacter
									.setTextColor(getResources().getColor(
											R.color.select_item_default_font_color));
						} else {
							tvMoreCharacter.setText("点击输入任职特点");
							tvMoreCharacter
									.setTextColor(getResources().getColor(
											R.color.select_item_default_font_color));
						}
						dlg.dismiss();
					}
				});
		dlg.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * ArrayAdapter for the multi-choice dialog; its rows show and toggle each item's isShow flag.
	 * The constructor casts the context to Activity to get the inflater, so it must be built with
	 * an Activity.
	 */
	class MoreDataAdapter extends ArrayAdapter<CategoryItemBean> {
		int resourceId;
		LayoutInflater inflater;

		public MoreDataAdapter(Context context, int resource,
				List<CategoryItemBean> objects) {
			super(context, resource, objects);
			this.resourceId = resource;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final CategoryItemBean bean = getItem(position);
			// Rows are recycled, which is why the colours are set from isShow on every bind rather
			// than only on first inflation.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			final TextView tvCategory = ViewHolder.get(convertView,
					R.id.tvCategory);
			final RelativeLayout rlTitle = ViewHolder.get(convertView,
					R.id.rlTitle);
			tvCategory.setText(bean.name);

			if (bean.isShow) {
				rlTitle.setBackgroundColor(getResources().getColor(
						R.color.multi_select_list_selected_background_color));
				tvCategory.setTextColor(getResources().getColor(
						R.color.multi_select_list_selected_font_color));
			} else {
				rlTitle.setBackgroundColor(getResources().getColor(
						R.color.multi_select_list_noraml_background_color));
				tvCategory.setTextColor(getResources().getColor(
						R.color.multi_select_list_noraml_font_color));
			}

			// A tap flips isShow on the item and repaints the row at once, without
			// notifyDataSetChanged. It also writes the flag through the field list matching the
			// item's type at the same position. When the dialog was opened with that field list,
			// that entry is the same object as bean.
			rlTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (bean.isShow) {
						rlTitle.setBackgroundColor(getResources().getColor(
								R.color.multi_select_list_noraml_background_color));
						tvCategory
								.setTextColor(getResources()
										.getColor(
												R.color.multi_select_list_noraml_font_color));
						bean.isShow = false;
						if (bean.type == 9) {
							certificateListCategoryItemBeans.get(position).isShow = false;
						} else if (bean.type == 10) {
							languageListCategoryItemBeans.get(position).isShow = false;
						} else if (bean.type == 20) {
							characterCategoryItemBeans.get(position).isShow = false;
						}
					} else {
						rlTitle.setBackgroundColor(getResources()
								.getColor(
										R.color.multi_select_list_selected_background_color));
						tvCategory
								.setTextColor(getResources()
										.getColor(
												R.color.multi_select_list_selected_font_color));
						bean.isShow = true;
						if (bean.type == 9) {
							certificateListCategoryItemBeans.get(position).isShow = true;
						} else if (bean.type == 10) {
							languageListCategoryItemBeans.get(position).isShow = true;
						} else if (bean.type == 20) {
							characterCategoryItemBeans.get(position).isShow = true;
						}
					}
				}
			});
			return convertView;
		}
	}
}
