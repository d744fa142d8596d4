/*
 * Shows and edits a job seeker's basic profile. init reads a resume id and a serialized resume
 * from the launching intent, binds each row and its click handler, builds the language options and
 * requests the province list; onCreate then fills each row from the resume, falling back to values
 * kept in shared preferences. Tapping a row opens a full-screen dialog (single-choice list, number
 * wheel, date wheel, multi-choice list or province list) or a separate edit screen, and each pick
 * writes both the row text and the matching field of personalDetail. The finish button copies
 * personalDetail and the name row into the request map and posts it, and updateHandler closes the
 * screen with result 103 on success.
 */
package dy.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.adapter.AddressAdapter;
import dy.adapter.AddressAdapter.AddressItemClickEvent;
import dy.adapter.CategoryAdapter;
import dy.adapter.CategoryAdapter.ItemClickEvent;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.PersonalDetail;
import dy.bean.ResumeInfo;
import dy.controller.CommonController;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.WheelMain;
import dy.view.WheelMain.UpdateDateEvent;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Job - 个人信息Activity
 */
public class PersonalInfoActivity extends BaseActivity {

	private TextView tvTop;

	private ImageView ivBack;

	private AnimationController mBackController = new AnimationController(this);

	private TextView tvName;

	/**
	 * Resume taken from the intent extra "resumeInfo" in init; onCreate only reads it, and when it
	 * is null shows an error toast and leaves every row blank.
	 */
	private ResumeInfo resumeInfo;

	private TextView tvPhone;

	private TextView tvSex;

	private TextView tvAge;

	private TextView tvBirthday;

	private TextView tvBodyHeight;

	private TextView tvBodyWeight;

	private TextView tvMarriage;

	private TextView tvKoseki;

	private TextView tvExperience;

	private TextView tvEducationLevel;

	private TextView tvLanguage;

	/**
	 * Values to be submitted; created in init, partly seeded by onCreate (age and birthday always,
	 * name, phone and gender only when the resume lacks them), updated by each dialog pick and
	 * read field by field by the finish button.
	 */
	private PersonalDetail personalDetail;

	/**
	 * Fade animation loaded once in onCreate and shared by every row; setValueWithAnimation
	 * restarts it on whichever row just changed.
	 */
	private Animation animation;

	/**
	 * On success, result code 103 is returned to the caller before finishing. A failure shows
	 * the server's error and keeps the screen open.
	 */
	private Handler updateHandler = new Handler() {
		// msg.obj is the BaseBean parsed from the update post; only success == 1 counts as
		// success, and any other value shows resp.error.
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(PersonalInfoActivity.this, "更新成功");
				PersonalInfoActivity.this.setResult(103);
				PersonalInfoActivity.this.finish();
			} else
				MentionUtil.showToast(PersonalInfoActivity.this, resp.error);
		};
	};

	/**
	 * Taken from the intent extra "resumeid"; sent as resume_id on submit and handed to the name
	 * and phone edit screens.
	 */
	private String resumeId;

	/**
	 * Replaced by a new adapter each time the language dialog opens.
	 */
	private MultiChoiceAdapter multiChoiceAdapter;

	/**
	 * Language options built by loadLanguageList. Each item's isShow flag holds its selected
	 * state, and the same list object is passed on every opening, so earlier selections are still
	 * marked when the dialog reopens.
	 */
	private List<CategoryItemBean> languageList;

	private AddressResp addressResp;

	/**
	 * Province items shown by the city dialog; null until the first successful address response
	 * arrives.
	 */
	private List<AddressItemBean> addressItems;

	/**
	 * 显示城市相关的私有变量
	 */
	private Dialog dialog;

	private ListView listView;

	/**
	 * 自定义的查询地址的Handler
	 */
	private Handler addressHandler = new Handler() {
		// Receives the province list requested at the end of init; on success it rebuilds
		// addressItems, otherwise it shows the server's error text.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addressResp = (AddressResp) msg.obj;
			if (addressResp.success == 1) {
				// Created on the first success; later responses clear and refill the same list
				// object instead of replacing it, so an adapter already holding it sees the new
				// items.
				if (addressItems == null) {
					addressItems = new ArrayList<AddressItemBean>();
				} else {
					addressItems.clear();
				}
				// Copies every field of each response entry into a new AddressItemBean, keeping
				// server order; an empty response list leaves addressItems empty.
				for (int i = 0; i < addressResp.list.size(); i++) {
					AddressItemBean item = new AddressItemBean();
					item.province_id = addressResp.list.get(i).province_id;
					item.country_id = addressResp.list.get(i).country_id;
					item.title = addressResp.list.get(i).title;
					item.is_show = addressResp.list.get(i).is_show;
					item.order_index = addressResp.list.get(i).order_index;
					item.status = addressResp.list.get(i).status;
					item.addtime = addressResp.list.get(i).addtime;
					item.is_list = addressResp.list.get(i).is_list;
					addressItems.add(item);
				}
			} else {
				MentionUtil.showToast(PersonalInfoActivity.this,
						addressResp.error);
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.personal_info_activity);
	}

	/**
	 * Fills the rows from resumeInfo. The body uses the views and personalDetail that init
	 * assigns, so init must already have run when it starts, or the first setText fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
		if (resumeInfo != null) {
			// An empty name falls back to the stored "user_name"; only in that case is
			// personalDetail.full_name set, and submit reads the name row anyway.
			if (TextUtils.isEmpty(resumeInfo.full_name)) {
				String username = SharedPreferenceUtil.getInfoString(this,
						"user_name");
				tvName.setText(username);
				personalDetail.full_name = username;
			} else {
				tvName.setText(resumeInfo.full_name);
			}

			if (TextUtils.isEmpty(resumeInfo.mobile_phone)) {
				String phone = SharedPreferenceUtil
						.getInfoString(this, "phone");
				tvPhone.setText(phone);
				// Spaces are stripped only from the value sent, for example "12 34" becomes
				// "1234"; the row still shows the spaced text.
				personalDetail.mobile_phone = phone.replaceAll(" ", "");
			} else {
				tvPhone.setText(resumeInfo.mobile_phone);
			}

			if (TextUtils.isEmpty(resumeInfo.gender)) {
				String gender = SharedPreferenceUtil.getInfoString(this,
						"user_gender");
				personalDetail.gender = gender;
				tvSex.setText(gender);
			} else {
				tvSex.setText(resumeInfo.gender);
			}

			// An age of "" or "0" counts as missing and falls back to the stored "user_age"; both
			// branches set personalDetail.age, so an age is always sent.
			if (TextUtils.isEmpty(resumeInfo.age)
					|| resumeInfo.age.equals("0")) {
				String age = SharedPreferenceUtil
						.getInfoString(this, "user_age");
				personalDetail.age = age;
				tvAge.setText(age + "岁");
			} else {
				personalDetail.age = resumeInfo.age;
				tvAge.setText(resumeInfo.age + "岁");
			}

			// A height of "0" counts as unset and only a hint is shown; personalDetail.height is
			// left alone here and is assigned only by the height dialog.
			if (TextUtils.isEmpty(resumeInfo.height)
					|| resumeInfo.height.equals("0")) {
				tvBodyHeight.setHint("选择身高");
			} else {
				tvBodyHeight.setText(resumeInfo.height + "cm");
			}

			if (TextUtils.isEmpty(resumeInfo.weight)
					|| resumeInfo.weight.equals("0")) {
				tvBodyWeight.setHint("选择体重");
			} else {
				tvBodyWeight.setText(resumeInfo.weight + "公斤");
			}

			if (TextUtils.isEmpty(resumeInfo.marital_status)) {
				tvMarriage.setHint("请选择");
			} else {
				tvMarriage.setText(resumeInfo.marital_status);
			}

			// A birthday that is empty or starts with "0000" counts as unset. The stored
			// "user_birthday" is tried next, and if that is also unset the fixed date "1990-05-02"
			// and the age text "24岁" are shown and the date is kept for submit.
			if (TextUtils.isEmpty(resumeInfo.birthday)
					|| resumeInfo.birthday.startsWith("0000")) {
				String birthday = SharedPreferenceUtil.getInfoString(this,
						"user_birthday");
				if (TextUtils.isEmpty(birthday) || birthday.startsWith("0000")) {
					tvBirthday.setText("1990-05-02");
					tvAge.setText("24岁");
					birthday = "1990-05-02";
				} else {
					tvBirthday.setText(birthday);
				}
				personalDetail.birthday = birthday;
			} else {
				tvBirthday.setText(resumeInfo.birthday);
				// This overwrites the age row set a few lines above with resumeInfo.age exactly as
				// stored.
				tvAge.setText(resumeInfo.age);
				personalDetail.birthday = resumeInfo.birthday;
			}

			if (TextUtils.isEmpty(resumeInfo.highest_degree)) {
				tvEducationLevel.setHint("请选择");
			} else {
				tvEducationLevel.setText(resumeInfo.highest_degree);
			}

			if (TextUtils.isEmpty(resumeInfo.language)) {
				tvLanguage.setHint("请选择");
			} else {
				tvLanguage.setText(resumeInfo.language);
			}

			if (TextUtils.isEmpty(resumeInfo.house_hold)) {
				tvKoseki.setHint("请选择");
			} else {
				tvKoseki.setText(resumeInfo.house_hold);
			}

			// Only the minimum is tested for emptiness; the maximum is then compared with equals,
			// so a resume carrying a minimum must also carry a maximum. These values are displayed
			// only; personalDetail's experience fields are not seeded from them.
			if (TextUtils.isEmpty(resumeInfo.work_experience_min)) {
				tvExperience.setHint("请选择");
			} else {
				// Display rule for experience already saved: 0/0 shows nothing, max 0 with a
				// non-zero min, or max 10 with min 0 (as saved below), shows "10年以上", and
				// otherwise the min is shown in years.
				if (resumeInfo.work_experience_max.equals("0")
						&& resumeInfo.work_experience_min.equals("0")) {

				} else if ((resumeInfo.work_experience_max.equals("0")
						&& !resumeInfo.work_experience_min.equals("0"))
						|| (resumeInfo.work_experience_max.equals("10")
						&& resumeInfo.work_experience_min.equals("0"))) {
					tvExperience.setText("10年以上");
				} else {
					tvExperience
							.setText(resumeInfo.work_experience_min + "年");
				}
			}
		} else {
			// Without a resume nothing is seeded, so personalDetail keeps only what init created.
			MentionUtil.showToast(this, "未知错误，稍后重试");
		}
	}

	/**
	 * Reads the intent extras and binds views and listeners. Views are looked up before the
	 * listeners that use them, and the province request is started last; until its answer arrives
	 * addressItems stays null.
	 */
	@Override
	public void init() {
		resumeId = getIntent().getStringExtra("resumeid");
		resumeInfo = (ResumeInfo) getIntent().getSerializableExtra(
				"resumeInfo");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("基本资料");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvName = (TextView) findViewById(R.id.tvName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		tvBodyHeight = (TextView) findViewById(R.id.tvBodyHeight);
		tvBodyWeight = (TextView) findViewById(R.id.tvBodyWeight);
		tvMarriage = (TextView) findViewById(R.id.tvMarriage);
		tvKoseki = (TextView) findViewById(R.id.tvKoseki);
		tvExperience = (TextView) findViewById(R.id.tvExperience);
		tvEducationLevel = (TextView) findViewById(R.id.tvEducationLevel);
		tvLanguage = (TextView) findViewById(R.id.tvLanguage);

		// Created here so it exists before onCreate's body and any dialog pick write into it.
		personalDetail = new PersonalDetail();

		// Builds the update request at tap time. The name comes from the row text, because the
		// name edit screen only updates tvName; country, province and city are fixed values, and
		// the province pick travels only as house_hold.
		findViewById(R.id.btnFinish).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// map also received "type" from the address request at the end of init; each put
				// here overwrites any earlier value under the same key.
				map.put("resume_id", resumeId);
				map.put("gender", personalDetail.gender);
				map.put("age", personalDetail.age);
				map.put("birthday", personalDetail.birthday);
				map.put("mobile_phone", personalDetail.mobile_phone);
				String titleName = tvName.getText().toString();
				map.put("full_name", titleName);
				map.put("height", personalDetail.height);
				map.put("weight", personalDetail.weight);
				map.put("highest_degree", personalDetail.highest_degree);
				map.put("marital_status", personalDetail.marital_status);
				map.put("work_experience_type",
						personalDetail.work_experience_type);
				map.put("work_experience_min",
						personalDetail.work_experience_min);
				map.put("work_experience_max",
						personalDetail.work_experience_max);
				map.put("language", personalDetail.language);
				// A comma-joined list of the picked language ids, or "-1" when the dialog was
				// confirmed with none picked.
				map.put("languageIndex", personalDetail.languageIndex);
				map.put("character", personalDetail.character);
				map.put("character", personalDetail.character);
				map.put("characterIndex", personalDetail.characterIndex);
				map.put("house_hold", personalDetail.house_hold);
				map.put("country", "中国");
				map.put("province", "北京");
				map.put("city", "北京");
				// The response is parsed as BaseBean and delivered to updateHandler, which decides
				// whether the screen closes.
				CommonController.getInstance().post(
						"http://api.jobs.example/User/updateResume", map,
						PersonalInfoActivity.this, updateHandler,
						BaseBean.class);
			}
		});

		// Gender options use type 0, which routes the pick to tvSex; the handler stores the name,
		// not the id.
		findViewById(R.id.rlSex).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<CategoryItemBean> sexList = new ArrayList<CategoryItemBean>();
				sexList.add(new CategoryItemBean(0,
						String.valueOf(0), "男"));
				sexList.add(new CategoryItemBean(0,
						String.valueOf(1), "女"));
				showCategoryDialog(sexList, "性别");
			}
		});

		findViewById(R.id.rlBirthday).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showBirthdayDialog();
					}
				});

		findViewById(R.id.rlBodyHeight).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Height wheel: type 4, values 150 to 210, starting at 160.
						showNumberPickerDialog(4, 150, 210, 160,
								"身高");
					}
				});

		findViewById(R.id.rlBodyWeight).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Weight wheel: type 5, values 30 to 100, starting at 40.
						showNumberPickerDialog(5, 30, 100, 40,
								"体重");
					}
				});

		// Marital options use type 3, which routes the pick to tvMarriage and marital_status.
		findViewById(R.id.rlMarriage).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<CategoryItemBean> marrigaList = new ArrayList<CategoryItemBean>();
						marrigaList.add(new CategoryItemBean(
								3, "1", "已婚"));
						marrigaList.add(new CategoryItemBean(
								3, "2", "未婚"));
						showCategoryDialog(marrigaList, "婚姻状况");
					}
				});

		findViewById(R.id.rlKoseki).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showCityDialog();
					}
				});

		// Experience options use type 2 with ids "0" to "11"; the pick handler turns the chosen
		// name into the minimum and maximum that are sent.
		findViewById(R.id.rlExperience).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<CategoryItemBean> experienceList = new ArrayList<CategoryItemBean>();
						experienceList.add(new CategoryItemBean(
								2, "0", "无经验"));
						experienceList.add(new CategoryItemBean(
								2, "1", "1年"));
						experienceList.add(new CategoryItemBean(
								2, "2", "2年"));
						experienceList.add(new CategoryItemBean(
								2, "3", "3年"));
						experienceList.add(new CategoryItemBean(
								2, "4", "4年"));
						experienceList.add(new CategoryItemBean(
								2, "5", "5年"));
						experienceList.add(new CategoryItemBean(
								2, "6", "6年"));
						experienceList.add(new CategoryItemBean(
								2, "7", "7年"));
						experienceList.add(new CategoryItemBean(
								2, "8", "8年"));
						experienceList.add(new CategoryItemBean(
								2, "9", "9年"));
						experienceList.add(new CategoryItemBean(
								2, "10", "10年"));
						experienceList.add(new CategoryItemBean(
								2, "11", "10年以上"));
						showCategoryDialog(experienceList, "工作经验");
					}
				});

		// Education options use type 8, which routes the pick to tvEducationLevel and
		// highest_degree.
		findViewById(R.id.rlEducationLevel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<CategoryItemBean> educationList = new ArrayList<CategoryItemBean>();
						educationList.add(new CategoryItemBean(
								8, "0", "小学"));
						educationList.add(new CategoryItemBean(
								8, "1", "初中"));
						educationList.add(new CategoryItemBean(
								8, "2", "高中"));
						educationList.add(new CategoryItemBean(
								8, "3", "专科"));
						educationList.add(new CategoryItemBean(
								8, "4", "本科"));
						educationList.add(new CategoryItemBean(
								8, "5", "硕士"));
						educationList.add(new CategoryItemBean(
								8, "6", "博士"));
						educationList.add(new CategoryItemBean(
								8, "7", "其他"));

						showCategoryDialog(educationList, "最高学历");
					}
				});

		// Always passes the same languageList, so the dialog reopens with the previous selection.
		findViewById(R.id.rlLanguage).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showMultiChoiceDialog(languageList, "语言");
					}
				});

		// Opens the name editor with request code 20; onActivityResult expects result 21 with the
		// new name under "title".
		findViewById(R.id.rlName).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("from", "full_name");
				bundle.putString("resumeid", resumeId);
				bundle.putString("title", "修改名称");
				bundle.putString("name", tvName.getText().toString());
				openActivity(ChangeResumeTitleActivity.class, bundle,
						20);
			}
		});

		// Opens the phone editor with the same request code 20; its result is told apart by result
		// code 22 with the number under "phone".
		findViewById(R.id.rlPhone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("resumeid", resumeId);
				bundle.putString("title", "修改手机号码");
				bundle.putString("name", tvPhone.getText().toString());
				openActivity(ChangePhoneActivity.class, bundle,
						20);
			}
		});

		// Must run before the language row can be tapped, since the dialog iterates this list.
		loadLanguageList();

		// Requests the province list without a progress dialog; the answer arrives in
		// addressHandler.
		map.put("type", "province");
		CommonController.getInstance().postNoProgressDialog(
				"http://api.jobs.example/User/getAddress", map, this, addressHandler,
				AddressResp.class);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20) {
			if (resultCode == 21) {
				String title = data.getStringExtra("title");
				tvName.setText(title);
			} else if (resultCode == 22) {
				String phone = data.getStringExtra("phone");
				tvPhone.setText(phone);
				// Only the phone is copied into personalDetail, with spaces removed as in
				// onCreate; a new name lives only in tvName until submit reads it.
				personalDetail.mobile_phone = phone.replaceAll(" ", "");
			}
		}
	}

	/**
	 * Every item carries type 10, the value the multi-choice dialog checks on its first item to
	 * recognise the language list.
	 */
	private void loadLanguageList() {
		languageList = new ArrayList<CategoryItemBean>();
		languageList.add(new CategoryItemBean(10,
				"0", "普通话"));
		languageList.add(new CategoryItemBean(10,
				"1", "粤语"));
		languageList.add(new CategoryItemBean(10,
				"2", "英语"));
		languageList.add(new CategoryItemBean(10,
				"3", "法语"));
		languageList.add(new CategoryItemBean(10,
				"4", "西班牙语"));
	}

	/**
	 * Shows a list in a full-screen dialog. CategoryAdapter calls back with the picked item, whose
	 * type picks the row and the personalDetail field to update, so each list must use type 0, 2,
	 * 3, 6, 8 or 10; any other type only closes the dialog.
	 */
	private void showCategoryDialog(List<CategoryItemBean> list, String title) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.recruit_choose_dialog, null);
		// A new dialog per call; the listeners below capture this local, so each closes only its
		// own dialog.
		final Dialog dialog = new Dialog(PersonalInfoActivity.this,
				 R.style.transparentFrameWindowStyle);
		ListView lvAll = (ListView) layout.findViewById(R.id.lvAllCategory);
		ImageView iv = (ImageView) layout.findViewById(R.id.ivDialogBack);
		iv.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		tvTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		CategoryAdapter allAdapter = new CategoryAdapter(this, list,
				new ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean cateoryItemBean) {
						int color = 0;
						// An item named "不限" gets the tips colour and every other pick the normal
						// value colour.
						if (cateoryItemBean.name.equals("不限")) {
							color = getResources().getColor(
									R.color.select_tips_font_color);
						} else {
							color = getResources().getColor(
									R.color.all_education_item);
						}
						if (cateoryItemBean.type == 0) {
							setValueWithAnimation(tvSex, cateoryItemBean.name,
									color);
							personalDetail.gender = cateoryItemBean.name;
						} else if (cateoryItemBean.type == 3) {
							setValueWithAnimation(tvMarriage,
									cateoryItemBean.name, color);
							personalDetail.marital_status = cateoryItemBean.name;
						} else if (cateoryItemBean.type == 8) {
							setValueWithAnimation(tvEducationLevel,
									cateoryItemBean.name, color);
							personalDetail.highest_degree = cateoryItemBean.name;
						} else if (cateoryItemBean.type == 6) {
							setValueWithAnimation(tvKoseki, cateoryItemBean.name,
									color);
							personalDetail.city = cateoryItemBean.name;
						} else if (cateoryItemBean.type == 2) {
							setValueWithAnimation(tvExperience,
									cateoryItemBean.name, color);
							personalDetail.work_experience_type = "1"; // 1是选择工作经验年限
							// Maps the picked name to the min and max sent. "无经验" gives 0 and 0,
							// "10年以上" gives max "10" and min "0", and "3年" gives "3" for both from
							// its id. onCreate's display rule decodes these same pairs, so "10年"
							// (10 and 10) later shows as "10年".
							if (cateoryItemBean.name.contains("无")) {
								personalDetail.work_experience_max = "0";
								personalDetail.work_experience_min = "0";
							} else if (cateoryItemBean.name.contains("以上")) {
								personalDetail.work_experience_max = "10";
								personalDetail.work_experience_min = "0";
								
							} else {
								personalDetail.work_experience_max = cateoryItemBean.id;
								personalDetail.work_experience_min = cateoryItemBean.id;
							}

						} else if (cateoryItemBean.type == 10) {
							setValueWithAnimation(tvLanguage,
									cateoryItemBean.name, color);
							personalDetail.language = cateoryItemBean.name;
						}
						dialog.cancel();
					}
				});

		lvAll.setAdapter(allAdapter);
		// Android requires the no-title feature to be requested before setContentView adds
		// content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT
		, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
		// Widens the window to full screen; the change takes effect through
		// onWindowAttributesChanged below.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		layout.findViewById(R.id.btnCancel).setOnClickListener(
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
	 * Sets the row text and colour, then restarts the shared fade animation on that row.
	 */
	private void setValueWithAnimation(TextView tv, String value, int color) {
		tv.setText(value);
		tv.setTextColor(color);
		tv.startAnimation(animation);
	}

	/**
	 * Wheel changed listener
	 */
	private void bindWheelListener(WheelView wheel, final String wheelName) {
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		wheel.addChangingListener(changedListener);
	}

	/**
	 * True while the wheel is being dragged; the changing listener skips updates then, and the
	 * scroll-finished callback writes the final value once.
	 */
	private boolean isWheelChanging;
	private boolean isWheelScrolling;

	/**
	 * 
	 * @param type
	 *            选取的数值类型 age(1) height(4) weight(5)
	 * @param startValue
	 *            起始值
	 * @param endValue
	 *            结束值
	 * @param defaultValue
	 *            设置默认值
	 * @param title
	 *            对话框标题
	 */
	private void showNumberPickerDialog(final int type, final int startValue,
			final int endValue, int defaultValue, String title) {
		// Wheel item i stands for startValue + i, and tvMax mirrors the current value; confirm
		// reads tvMax, so the wheel listeners must keep it in step.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.time_layout, null);
		final Dialog dialog = new Dialog(PersonalInfoActivity.this,
				 R.style.transparentFrameWindowStyle);
		ImageView iv = (ImageView) layout.findViewById(R.id.ivDialogBack);
		iv.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		TextView tvUnit = (TextView) layout.findViewById(R.id.tvMaxUnit);
		// Only types 4 and 5 get a unit label; any other type leaves the layout's default.
		if (type == 4) {
			tvUnit.setText("cm");
		} else if (type == 5) {
			tvUnit.setText("kg");
		}
		tvTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvMax = (TextView) layout.findViewById(R.id.tvMax);
		tvTitle.setText(title);
		tvMax.setTypeface(Common.getTypeFace(this));
		// The label starts at the default, so confirming without moving the wheel submits it, for
		// example "160" for height.
		tvMax.setText("" + defaultValue);
		layout.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = tvMax.getText().toString().trim();
						if (TextUtils.isEmpty(value)) {
							MentionUtil.showToast(PersonalInfoActivity.this,
									"信息为空");
						}
						int color = getResources().getColor(
								R.color.all_education_item);
						// type chooses the row and field: 1 writes age, 4 height with "cm" on
						// screen, 5 weight with "kg" on screen; the stored value is the bare
						// number in each case.
						if (type == 1) {
							setValueWithAnimation(tvAge, value, color);
							personalDetail.age = value;

						} else if (type == 4) {
							setValueWithAnimation(tvBodyHeight, value + "cm",
									color);
							personalDetail.height = value;

						} else if (type == 5) {
							setValueWithAnimation(tvBodyWeight, value + "kg",
									color);
							personalDetail.weight = value;

						}
						dialog.cancel();
					}
				});

		final WheelView mins = (WheelView) layout.findViewById(R.id.mins);
		// "%02d" pads single digits, but every range used here starts at 30 or more, so values
		// print unchanged.
		mins.setViewAdapter(new NumericWheelAdapter(
				PersonalInfoActivity.this, startValue, endValue, "%02d"));
		// Converts the default to an index, for example 160 - 150 = 10 for height and 40 - 30 = 10
		// for weight.
		mins.setCurrentItem(defaultValue - startValue);
		bindWheelListener(mins, "min");
		mins.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// When not dragging, for example after an animated click or a programmatic move,
				// the label follows each change at once.
				if (!isWheelScrolling) {
					isWheelChanging = true;
					isWheelChanging = false;
					int value = mins.getCurrentItem() + startValue;
					tvMax.setText(value + "");
				}
			}
		});
		mins.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// A tap on an item scrolls to it with animation; the resulting change events
				// update the label.
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		mins.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				isWheelScrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				isWheelScrolling = false;
				isWheelChanging = true;
				isWheelChanging = false;
				// Same mapping as the changing listener: index plus startValue, for example index
				// 25 in the height wheel gives 175.
				int value = mins.getCurrentItem() + startValue;
				tvMax.setText(value + "");
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT
		, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Recreated by every birthday dialog; the confirm button and the update callback read it when
	 * they fire, so they always see the current dialog's wheel.
	 */
	private WheelMain wheelMain;

	/**
	 * Shows a date wheel with a live preview of the chosen date; confirm copies the wheel's age
	 * and date into personalDetail and the age and birthday rows.
	 */
	private void showBirthdayDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.birthday_layout, null);
		final Dialog dialog = new Dialog(PersonalInfoActivity.this,
				 R.style.transparentFrameWindowStyle);
		ImageView ivDialogBack = (ImageView) layout
				.findViewById(R.id.ivDialogBack);
		ivDialogBack.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTop);
		tvTitle.setText("设置生日");
		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvTimeBirthday = (TextView) layout
				.findViewById(R.id.tvTimeBirthday);
		tvTimeBirthday.setTypeface(Common.getTypeFace(this));
		layout.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						int color = getResources().getColor(
								R.color.all_education_item);
						// Age and birthday are taken from the wheel together, so the two submitted
						// values always come from the same pick.
						personalDetail.age = wheelMain.getAge();
						personalDetail.birthday = wheelMain.getTime();
						setValueWithAnimation(tvAge, wheelMain.getAge() + "岁",
								color);
						setValueWithAnimation(tvBirthday, wheelMain.getTime(),
								color);
						dialog.dismiss();
					}
				});

		wheelMain = new WheelMain(layout, new UpdateDateEvent() {
			@Override
			public void eventType() {
				// Keeps the preview text in step with the wheel on every change it reports.
				tvTimeBirthday.setText(wheelMain.getTime());
			}
		}, this);
		// The wheel is seeded from the birthday text shown on screen. For example, "1989-07-15"
		// gives year index 29 (1989 - 1960), month index 6 and day index 14. Any other text must
		// be in yyyy-MM-dd form, or the split and parseInt below will throw.
		String birthday = tvBirthday.getText().toString();
		if (birthday.equals("请选择")) {
			String mBirthday = "1989-07-15";
			tvTimeBirthday.setText(mBirthday);
			// Fixed indices for the default date "1989-07-15", using the same offsets as the else
			// branch: base year 1960, with months and days counted from zero.
			wheelMain.initDateTimePicker(29, 6, 14);
		} else { // 初始化为上次修改的日期
			String[] dateString = birthday.split("-");
			tvTimeBirthday.setText(birthday);
			// Converts the date parts to wheel indices: year minus 1960, and month and day minus
			// one. For example, "1990-05-02" gives 30, 4 and 1.
			wheelMain.initDateTimePicker(
					Integer.parseInt(dateString[0]) - 1960,
					Integer.parseInt(dateString[1]) - 1,
					Integer.parseInt(dateString[2]) - 1);
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT
		, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Shows list as a multi-choice dialog. Selection lives in each item's isShow flag, toggled by
	 * MultiChoiceAdapter; confirm rebuilds the joined names and ids from those flags.
	 */
	private void showMultiChoiceDialog(final List<CategoryItemBean> list,
			String title) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater
				.inflate(R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(PersonalInfoActivity.this,
				R.style.transparentFrameWindowStyle);
		ListView lvCategory = (ListView) layout.findViewById(R.id.lvAllCategory);
		ImageView iv = (ImageView) layout.findViewById(R.id.ivDialogBack);
		RelativeLayout rlDialog = (RelativeLayout) layout.findViewById(R.id.rlDialogTop);
		iv.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTop);
		tvTitle.setText(title);
		rlDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		layout.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cleared first so each confirm reflects only the current flags, not
						// earlier picks.
						personalDetail.language = "";
						personalDetail.languageIndex = ""; // 为"-1"时代表为空
						int count = 0;
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).isShow) {
									// The first selected item is recognised by the still-empty
									// index string; later ones are appended after a comma, so
									// picking 普通话 and 英语 gives "普通话,英语" and "0,2".
									if (TextUtils
											.isEmpty(personalDetail.languageIndex)) {
										personalDetail.language = list.get(i).name;
										personalDetail.languageIndex = list
												.get(i).id;
									} else {
										personalDetail.language += ","
												+ list.get(i).name;
										personalDetail.languageIndex += ","
												+ list.get(i).id;
									}
									count++;
								}
							}
							// Reads the first item, so the list must not be empty; type 10 marks
							// the language list.
							if (list.get(0).type == 10) {
								if (TextUtils
										.isEmpty(personalDetail.languageIndex)) { // 全为空
									// With nothing picked the index becomes "-1", language stays
									// empty and the row returns to the grey "请选择" placeholder.
									personalDetail.languageIndex = "-1";
									tvLanguage.setText("请选择");
									tvLanguage.setTextColor(getResources()
											.getColor(R.color.table_inner_border_color));
								} else { // 其他情况
									// More than three picks collapse to "多语言"; up to three show
									// the joined names, for example "普通话,英语,法语".
									if (count > 3) {
										tvLanguage.setText("多语言");
									} else {
										tvLanguage
												.setText(personalDetail.language);
									}
									tvLanguage
											.setTextColor(getResources()
													.getColor(
															R.color.select_value_highlight_font_color));
								}
							}
							// Reached only when list is not null; with a null list the confirm
							// button leaves the dialog open.
							dialog.cancel();
						}
					}
				});

		multiChoiceAdapter = new MultiChoiceAdapter(this,
				R.layout.recuit_choose_more_list_item, list);
		lvCategory.setAdapter(multiChoiceAdapter);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT
		, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		layout.findViewById(R.id.btnCancel).setOnClickListener(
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Draws each option coloured by its isShow flag and toggles the flag on tap. The tap reads
	 * languageList by position rather than the adapter's own data, so it matches the shown rows
	 * only when the adapter was built over languageList, as in its one use here.
	 */
	class MultiChoiceAdapter extends ArrayAdapter<CategoryItemBean> {
		int layoutId;
		LayoutInflater inflater;

		public MultiChoiceAdapter(Context context, int layoutResourceId,
				List<CategoryItemBean> data) {
			super(context, layoutResourceId, data);
			layoutId = layoutResourceId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CategoryItemBean cateoryItemBean = getItem(position);

			// Recycled rows are reused; text and colours are set from isShow on every bind, so a
			// reused row never keeps another item's look.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, parent, false);
			}
			final TextView tvCategory = (TextView) ViewHolder.get(convertView,
					R.id.tvCategory);
			final RelativeLayout rlTitle = (RelativeLayout) ViewHolder.get(convertView,
					R.id.rlTitle);
			tvCategory.setText(cateoryItemBean.name);
			if (cateoryItemBean.isShow) {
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
			// A fresh listener per bind captures this position and this row's views, so a tap
			// updates both the flag and the visible colours at once.
			rlTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (languageList.get(position).isShow) {
						rlTitle.setBackgroundColor(getResources().getColor(
								R.color.multi_select_list_noraml_background_color));
						tvCategory.setTextColor(getResources().getColor(
								R.color.multi_select_list_noraml_font_color));
						languageList.get(position).isShow = false;
					} else {
						rlTitle.setBackgroundColor(getResources().getColor(
								R.color.multi_select_list_selected_background_color));
						tvCategory.setTextColor(getResources().getColor(
								R.color.multi_select_list_selected_font_color));
						languageList.get(position).isShow = true;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Shows the province list; unlike the other dialogs it stores the dialog in the field, so
	 * listeners always close the most recently opened one. The adapter receives addressItems as
	 * they stand when the dialog opens.
	 */
	private void showCityDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.home_place_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		listView = (ListView) layout.findViewById(R.id.lvAllCategory);

		ImageView iv = (ImageView) layout.findViewById(R.id.ivBack);
		iv.setVisibility(View.VISIBLE);
		layout.findViewById(R.id.rlRoot).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		iv.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) layout.findViewById(R.id.tvTop);
		tvTop.setText("城市");

		hasCitySelected = false;
		AddressAdapter adapter = new AddressAdapter(this, addressItems,
				new AddressItemClickEvent() {
					@Override
					public void eventType(AddressItemBean addressItemBean) {
						// A pick records the province id and puts its title into house_hold and
						// the household row; house_hold is the only one of the two sent on submit.
						provinceId = addressItemBean.province_id;

						personalDetail.house_hold = addressItemBean.title;

						int color = getResources().getColor(
								R.color.all_education_item);
						setValueWithAnimation(tvKoseki,
								personalDetail.house_hold, color);

						dialog.dismiss();
					}

				});
		listView.setAdapter(adapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT
		, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		layout.findViewById(R.id.btnCancel).setOnClickListener(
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

	private String provinceId;

	private boolean hasCitySelected;
}
