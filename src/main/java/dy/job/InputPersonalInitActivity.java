/*
 * Collects the fields of a first résumé (photo, name, gender, birthday, home city, wanted and past
 * positions, experience and pay) and submits them in one request. When the screen opens, two
 * requests prefill it: one for the positions already checked and one for the saved company info.
 * Each later network result comes back through its own Handler, which updates both the views and
 * the fields that the submit click reads. The photo goes through three activity results: pick or
 * shoot (1 or 2), crop (3), then save to a local file whose path goes in logoPath. Gender,
 * experience, pay and birthday use in-screen dialogs, and the two position pickers return through
 * results 23 and 24. One shared request map is filled up over time, so keys put in by the address
 * lookups are still in it at submit.
 */
package dy.job;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.litesuits.http.network.Network;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.ChangeActerActivity;
import dy.adapter.AddressAdapter;
import dy.adapter.AddressAdapter.AddressItemClickEvent;
import dy.adapter.CategoryAdapter;
import dy.adapter.CategoryAdapter.ItemClickEvent;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.CheckCodeResp;
import dy.bean.FastCompanyInfoResp;
import dy.bean.PersonalDetail;
import dy.bean.UploadImageInfo;
import dy.bean.WaittingWorkResp;
import dy.controller.CommonController;
import dy.dz.MorePositionAcitvity;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.CircleImageView;
import dy.view.MyDialog;
import dy.view.WheelMain;
import dy.view.WheelMain.UpdateDateEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心 简历 未填写状态
 */
public class InputPersonalInitActivity extends BaseActivity {

	private TextView titleView;
	private RelativeLayout resumeLayout;
	private TextView headPhotoHintView;
	private DisplayImageOptions imageOptions;
	private RelativeLayout headPhotoLayout;
	private EditText realNameEdit;
	private TextView sexView;
	private TextView birthdayView;

	private TextView nowPlaceView;
	private TextView experienceView;
	private TextView hopePositionView;
	private TextView workView;
	private TextView salaryView;
	private WheelMain wheelMain;
	private List<CategoryItemBean> languageList;
	private AddressResp addressResp;
	private Dialog cityDialog;
	private boolean isCityListShown;
	private ListView provinceListView;
	private ListView cityListView;
	private List<AddressItemBean> addressItems;
	private RelativeLayout userInfoLayout;
	private BootstrapButton btnFinish;

	private String workType;
	/**
	 * Set when a city row is tapped; it becomes part of the request only once it is copied into
	 * savedCityId.
	 */
	private String cityId;
	private String cityTitle;
	private Animation fadeAnimation;
	private String provinceTitle;
	/**
	 * Province of the row last tapped in the place dialog. It is only tentative until a city under
	 * it is picked, which copies it to savedProvinceId.
	 */
	private String provinceId;
	private ImageView backButton;
	/**
	 * Committed province and city ids sent as province_id and city_id; they change only inside the
	 * city click, so backing out of the dialog keeps the last full choice.
	 */
	private String savedProvinceId;
	private String savedCityId;
	private FastCompanyInfoResp companyInfoResp;
	private PersonalDetail personalDetail;
	/**
	 * Comma-joined when several positions come back checked; empty or null means none yet, which
	 * blocks submission.
	 */
	private String expectedPositionTitle;
	private String workPositionTitle;
	private String workPositionIndexId;
	/**
	 * Either a local file path from the crop step or the logo URL from the company-info reply; the
	 * submit click refuses to send while it is empty.
	 */
	private String logoPath;
	private Bitmap photoBitmap;
	private AnimationController animationController = new AnimationController(
			this);
	private Uri croppedImageUri;
	private Uri photoUri;
	private Uri tempPhotoUri;
	/**
	 * Prefix of the camera output file name; result 2 rebuilds the file path from it, so it must
	 * not change between launching the camera and its result.
	 */
	private String photoFileTag;
	private CircleImageView headPhotoView;
	private boolean isLoading = false;
	private WaittingWorkResp waittingWorkResp;
	private String expectedPositionId;
	private String workPositionId;

	/**
	 * Rebuilds the wanted-position title, id and index-id lists from the positions whose is_check
	 * is 1, joined in list order. For example, checked rows A (id 3, index 7) and B (id 5, index
	 * 9) give "A,B", "3,5" and "7,9". The first checked row assigns and later rows append, so the
	 * three strings keep the same order and count. Because the title is reset to empty first, a
	 * list with no checked rows leaves it empty and the submit check asks for a position.
	 */
	private Handler waittingWorkHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			waittingWorkResp = (WaittingWorkResp) message.obj;
			if (waittingWorkResp.success == 1) {
				if (waittingWorkResp.list.positionList != null) {
					expectedPositionTitle = "";
					for (int i = 0; i < waittingWorkResp.list.positionList
							.size(); i++) {
						if (waittingWorkResp.list.positionList.get(i).is_check == 1) {
							if (TextUtils.isEmpty(expectedPositionTitle)) {
								expectedPositionTitle = waittingWorkResp.list.positionList
										.get(i).title;
								expectedPositionId = waittingWorkResp.list.positionList
										.get(i).position_id;
								expectedPositionIndexId = waittingWorkResp.list.positionList
										.get(i).index_id;

							} else {
								expectedPositionTitle += ","
										+ waittingWorkResp.list.positionList
												.get(i).title;
								expectedPositionId += ","
										+ waittingWorkResp.list.positionList
												.get(i).position_id;
								expectedPositionIndexId += ","
										+ waittingWorkResp.list.positionList
												.get(i).index_id;
							}

						}
					}
					hopePositionView.setText(expectedPositionTitle);
				}
			} else {
				MentionUtil
						.showToast(InputPersonalInitActivity.this,
								waittingWorkResp.error);
			}
		};
	};
	/**
	 * Runs on the thread that built the handler, so the Timer thread from the submit click can
	 * re-enable the button through it.
	 */
	private Handler enableButtonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btnFinish.setEnabled(true);
		}
	};
	private String photoPath = "";
	private boolean isUploading = false;
	private String urlEncodedData = "";
	private List<UploadImageInfo> uploadImageList = new ArrayList<UploadImageInfo>();
	private String salaryMin = "";
	private String salaryMax = "";
	private String expectedPositionIndexId;
	private int addressLevel = 0;
	/**
	 * Keeps the server data URL-encoded in urlEncodedData when the reply has success 1; any other
	 * reply leaves the old value.
	 */
	private Handler personalDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				urlEncodedData = Utility.toURLEncoded(baseBean.data);
			}
		}
	};
	/**
	 * Prefills the form from saved company info; each field is filled only when the reply has a
	 * non-empty value, so the placeholders stay otherwise. A birthday that starts with "0000" is
	 * taken as unset. Age is just the current year minus the birth year: a 1990 birthday in year Y
	 * gives Y − 1990, whatever the month. A server logo is shown and stored in logoPath as its
	 * URL. That passes the photo check, and the submit click then skips the upload.
	 */
	private Handler companyInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			companyInfoResp = (FastCompanyInfoResp) msg.obj;
			if (companyInfoResp.success == 1) {
				if (companyInfoResp.list != null) {
					// 填充界面
					// 姓名
					if (!TextUtils.isEmpty(companyInfoResp.list.true_name)) {
						realNameEdit.setText(companyInfoResp.list.true_name);
					}
					// 性别
					if (!TextUtils.isEmpty(companyInfoResp.list.gender)) {
						sexView.setText(companyInfoResp.list.gender);
						personalDetail.gender = companyInfoResp.list.gender;
					}
					// 生日
					if (!TextUtils.isEmpty(companyInfoResp.list.birthday)
							&& (!companyInfoResp.list.birthday
									.startsWith("0000"))) {
						birthdayView.setText(companyInfoResp.list.birthday);
						String[] birArr = companyInfoResp.list.birthday
								.split("-");
						if (birArr != null && birArr.length >= 3
								&& !TextUtils.isEmpty(birArr[0])
								&& !TextUtils.isEmpty(birArr[1])
								&& !TextUtils.isEmpty(birArr[2])) {
							Calendar calendar = Calendar.getInstance();
							int currentYear = calendar.get(Calendar.YEAR);
							int age = currentYear - Integer.parseInt(birArr[0]);
							personalDetail.age = age + "";
						}
						personalDetail.birthday = companyInfoResp.list.birthday;
					}
					// 头像
					if (!TextUtils.isEmpty(companyInfoResp.list.logo)) {
						imageLoader.displayImage(companyInfoResp.list.logo,
								headPhotoView);
						logoPath = companyInfoResp.list.logo;
					}
				}

			}
		}
	};
	/**
	 * On success, turns push back on, saves the returned dz and dy ids with a fixed checkcode
	 * value, sets hasResume, then calls Common.loginHX. On failure it re-enables the button and
	 * shows the server error.
	 */
	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp checkCodeResp = (CheckCodeResp) msg.obj;
			if (checkCodeResp.success == 1) {
				JPushInterface.resumePush(InputPersonalInitActivity.this);
				MentionUtil.showToast(InputPersonalInitActivity.this, "完善成功");
				SharedPreferenceUtil.putInfoString(
						InputPersonalInitActivity.this, "dz_uid",
						checkCodeResp.dz.uid);
				SharedPreferenceUtil.putInfoString(
						InputPersonalInitActivity.this, "companyid",
						checkCodeResp.dz.companyId);
				SharedPreferenceUtil.putInfoString(
						InputPersonalInitActivity.this, "checkcode", "9");
				SharedPreferenceUtil.putInfoString(
						InputPersonalInitActivity.this, "uid",
						checkCodeResp.dy.uid);
				SharedPreferenceUtil.putInfoString(
						InputPersonalInitActivity.this, "userId",
						checkCodeResp.dy.userId);
				// 将简历标志位设为true
				SharedPreferenceUtil.putInfoBoolean(
						InputPersonalInitActivity.this, "hasResume", true);
				Common.loginHX(InputPersonalInitActivity.this);
			} else {
				btnFinish.setEnabled(true);
				MentionUtil.showToast(InputPersonalInitActivity.this,
						checkCodeResp.error);
			}
		}
	};
	/**
	 * Caches the province list in addressItems, reusing the list and clearing it, so a second
	 * reply replaces rows instead of adding to them. It does not open the place dialog. After a
	 * first tap on an empty cache only fetches, a later tap opens it.
	 */
	private Handler provinceHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addressResp = (AddressResp) msg.obj;
			if (addressResp.success == 1) {
				if (addressItems == null) {
					addressItems = new ArrayList<AddressItemBean>();
				} else {
					addressItems.clear();
				}
				for (int i = 0; i < addressResp.list.size(); i++) {
					AddressItemBean addressItemBean = new AddressItemBean();
					addressItemBean.province_id = addressResp.list.get(i).province_id;
					addressItemBean.country_id = addressResp.list.get(i).country_id;
					addressItemBean.title = addressResp.list.get(i).title;
					addressItemBean.is_show = addressResp.list.get(i).is_show;
					addressItemBean.order_index = addressResp.list.get(i).order_index;
					addressItemBean.status = addressResp.list.get(i).status;
					addressItemBean.addtime = addressResp.list.get(i).addtime;
					addressItemBean.is_list = addressResp.list.get(i).is_list;
					addressItems.add(addressItemBean);
				}
			} else {
				MentionUtil.showToast(InputPersonalInitActivity.this,
						addressResp.error);
			}
		};
	};
	/**
	 * Slides from the province list to the city list and binds the cities. Tapping a city stores
	 * it but writes the place only while addressLevel is 1, which the place row sets. For the
	 * municipalities and Macau only the province title is shown, since it repeats the city.
	 * present_address is still stored as "province city".
	 */
	private Handler cityHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddressResp addressResp = (AddressResp) msg.obj;
			if (addressResp.success == 1) {
				animationController.slideOut(provinceListView, 500, 0);
				animationController.slideIn(cityListView, 500, 0);

				List<AddressItemBean> addressItemBeans = new ArrayList<AddressItemBean>();
				for (int i = 0; i < addressResp.list.size(); i++) {
					AddressItemBean addressItemBean = new AddressItemBean();
					addressItemBean.city_id = addressResp.list.get(i).city_id;
					addressItemBean.is_hot = addressResp.list.get(i).is_hot;
					addressItemBean.province_id = addressResp.list.get(i).province_id;
					addressItemBean.country_id = addressResp.list.get(i).country_id;
					addressItemBean.title = addressResp.list.get(i).title;
					addressItemBean.is_show = addressResp.list.get(i).is_show;
					addressItemBean.order_index = addressResp.list.get(i).order_index;
					addressItemBean.status = addressResp.list.get(i).status;
					addressItemBean.addtime = addressResp.list.get(i).addtime;
					addressItemBean.is_list = addressResp.list.get(i).is_list;
					addressItemBeans.add(addressItemBean);
				}

				AddressAdapter addressAdapter = new AddressAdapter(
						InputPersonalInitActivity.this, addressItemBeans,
						new AddressItemClickEvent() {
							@Override
							public void eventType(AddressItemBean addressItem) {
								cityId = addressItem.city_id;
								cityTitle = addressItem.title;
								int color = getResources()
										.getColor(
												R.color.default_highlight_color);
								if (addressLevel == 1) {
									if (TextUtils.equals(provinceTitle, "北京")
											|| TextUtils.equals(provinceTitle,
													"上海")
											|| TextUtils.equals(provinceTitle,
													"天津")
											|| TextUtils.equals(provinceTitle,
													"重庆")
											|| TextUtils.equals(provinceTitle,
													"澳门")) {
										setTextWithAnimation(nowPlaceView,
												provinceTitle, color);
									} else {
										setTextWithAnimation(nowPlaceView,
												provinceTitle + " " + cityTitle,
												color);
									}

									personalDetail.present_address = provinceTitle
											+ " " + cityTitle;

									savedProvinceId = provinceId;
									savedCityId = cityId;

								}
								cityDialog.dismiss();
							}
						});
				cityListView.setAdapter(addressAdapter);
			} else {
				MentionUtil.showToast(InputPersonalInitActivity.this,
						addressResp.error);
			}
		};
	};

	private boolean isBirthdayShown = false;

	private boolean isPlaceShown = false;

	/**
	 * Builds the camera file path from a new tag and starts both prefill requests. The
	 * waiting-work request is posted 50 ms later on a new Handler, while the company-info request
	 * goes out at once with only company_id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fadeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_five_s);
		photoUri = Uri.parse("file:///sdcard/temp.jpg");

		photoFileTag = generateFileTag();
		photoPath = "file://" + Environment.getExternalStorageDirectory() + "/"
				+ photoFileTag + "xiaoma.jpg";
		photoUri = Uri.parse(photoPath);
		tempPhotoUri = Uri.parse("file:///sdcard/temp.jpg");

		// 请求最新工作状态
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CommonController.getInstance().post(
						"http://api.xiaomei.net.cn/User/getWaittingWork",
						map, InputPersonalInitActivity.this,
						waittingWorkHandler, WaittingWorkResp.class);
			}
		}, 50);
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("company_id",
				SharedPreferenceUtil.getInfoString(this, "companyid"));
		CommonController.getInstance().post(
				"http://api.xiaomei.net.cn/FastRecruit/getFastCompanyInfo",
				param, this, companyInfoHandler, FastCompanyInfoResp.class);
	}

	@Override
	public void init() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo)
				.showImageOnFail(R.drawable.default_resume_logo)
				.cacheInMemory(true).cacheOnDisc(true).build();
		resumeLayout = (RelativeLayout) findViewById(R.id.rlOne);
		headPhotoHintView = (TextView) findViewById(R.id.tvResumeHeadPhoto);
		userInfoLayout = (RelativeLayout) findViewById(R.id.rlUserInfo);
		headPhotoLayout = (RelativeLayout) findViewById(R.id.rlResumeHeadPhoto);

		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("完善资料");
		backButton = (ImageView) findViewById(R.id.ivBack);
		// 个人信息头像
		headPhotoView = (CircleImageView) findViewById(R.id.ivResumeHeadPhoto);
		btnFinish = (BootstrapButton) findViewById(R.id.btnFinish);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmGiveUp();
			}
		});

		// 个人信息上半段
		this.realNameEdit = (EditText) findViewById(R.id.etRealName);
		this.sexView = (TextView) findViewById(R.id.tvSex);
		this.birthdayView = (TextView) findViewById(R.id.tvBirthday);
		this.nowPlaceView = (TextView) findViewById(R.id.tvNowPlace);

		this.experienceView = (TextView) findViewById(R.id.tvExperience);
		this.hopePositionView = (TextView) findViewById(R.id.tvHopePosition);
		this.workView = (TextView) findViewById(R.id.tvWork);
		this.salaryView = (TextView) findViewById(R.id.tvSalaryExpectation);

		// 申请请求实体
		personalDetail = new PersonalDetail();

		// Validation stops at the first problem with a toast, in screen order: photo, name,
		// gender, birthday, wanted job, pay, past job, experience, home city. The name length and
		// symbol checks run only after all fields are present.
		btnFinish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(logoPath)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请上传头像");
					return;
				}

				String realName = realNameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(realName)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请填写姓名");
					return;
				}

				if (TextUtils.isEmpty(personalDetail.gender)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请选择性别");
					return;
				}
				if (TextUtils.isEmpty(personalDetail.birthday)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请选择生日");
					return;
				}

				if (TextUtils.isEmpty(expectedPositionTitle)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请选择期望的工作");
					return;
				}

				if (TextUtils.isEmpty(salaryMin)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请输入期望待遇");
					return;
				}

				if (TextUtils.isEmpty(workPositionTitle)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请选择工作经历");
					return;
				}

				if (TextUtils.isEmpty(personalDetail.work_experience_min)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请选择工作经验");
					return;
				}
				if (TextUtils.isEmpty(personalDetail.present_address)) {
					MentionUtil.showToast(InputPersonalInitActivity.this,
							"请输入现居住地");
					return;
				}
				if (!TextUtils.isEmpty(realName)) {
					// Names longer than 8 by Common's length measure are refused. Names that
					// become empty once all Unicode punctuation (\p{P}) and symbols (\p{S}) are
					// removed are refused too, so "!!" or "★" fails while "张三" passes.
					if (Common.calculateWeiboLength(realName) > 8) {
						MentionUtil.showToast(InputPersonalInitActivity.this,
								"名字不能超过八个字哦");
						return;
					} else if (realName.replaceAll("\\p{P}|\\p{S}", "")
							.length() == 0) {
						MentionUtil.showToast(InputPersonalInitActivity.this,
								"名字不能全部为特殊符号");
						return;
					}
				}

				// The request is built only when a network is available; otherwise only a toast
				// shows and the button stays enabled.
				if (Network.isAvailable(InputPersonalInitActivity.this)) {
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String deviceId = tm.getDeviceId();
					String sVersionNumber = android.os.Build.VERSION.RELEASE;// 获取系统版本
					// Everything is put into the shared map, so values from earlier requests such
					// as type and id are sent too unless overwritten here. Salary type is fixed at
					// "1".
					map.put("os", sVersionNumber);
					map.put("version",
							Common.getVersionName(InputPersonalInitActivity.this));
					map.put("client_type", "android");
					map.put("channel",
							Common.getChanel(InputPersonalInitActivity.this));
					map.put("company_id", SharedPreferenceUtil.getInfoString(
							InputPersonalInitActivity.this, "companyid"));
					map.put("user_id", SharedPreferenceUtil.getInfoString(
							InputPersonalInitActivity.this, "userId"));
					map.put("openudid", deviceId);
					map.put("true_name", realName);
					map.put("birthday", personalDetail.birthday);
					map.put("gender", personalDetail.gender);
					map.put("age", personalDetail.age);
					map.put("province_id", savedProvinceId);
					map.put("city_id", savedCityId);
					map.put("worktype", workType);
					// 期望的工作
					map.put("expected_job_position",
							expectedPositionTitle);
					map.put("expected_job_position_id",
							expectedPositionId);
					map.put("expected_job_position_index_id",
							expectedPositionIndexId);
					// 工作经历
					map.put("work_job_position", workPositionTitle);
					map.put("work_job_position_id", workPositionId);
					map.put("work_job_position_index_id", workPositionIndexId);
					map.put("present_address", personalDetail.present_address);
					map.put("work_experience_type",
							personalDetail.work_experience_type);
					map.put("work_experience_min",
							personalDetail.work_experience_min);
					map.put("work_experience_max",
							personalDetail.work_experience_max);
					map.put("expected_treatment_type", "1");
					map.put("expected_treatment_min", salaryMin);
					map.put("expected_treatment_max", salaryMax);

					// The button is disabled before sending to stop repeat submits. When the
					// company-info reply already had a logo, the map is posted without a file.
					// Otherwise the local logoPath is attached as the "logo" image through
					// postTopic.
					btnFinish.setEnabled(false);

					// 服务端已有logo时不再上传头像
					if (companyInfoResp != null && companyInfoResp.list != null
							&& !TextUtils.isEmpty(companyInfoResp.list.logo)) {
						CommonController.getInstance().post(
								"https://api.xiaomei.net.cn/FastRecruit/"
										+ "authenticationInfoUser", map,
								InputPersonalInitActivity.this, submitHandler,
								CheckCodeResp.class);
					} else {
						// Upload list holds only the cropped photo under the field name "logo".
						List<UploadImageInfo> resumeUploadImageList = new ArrayList<UploadImageInfo>();
						UploadImageInfo uploadImageInfo = new UploadImageInfo();
						uploadImageInfo.imageName = "logo";
						uploadImageInfo.imagePath = logoPath;
						resumeUploadImageList.add(uploadImageInfo);
						CommonController.getInstance().postTopic(
								"https://api.xiaomei.net.cn/FastRecruit/"
										+ "authenticationInfoUser",
								InputPersonalInitActivity.this, submitHandler,
								resumeUploadImageList, map,
								CheckCodeResp.class);
					}

					// Re-enables the button after 5 seconds whatever the reply, in case the reply
					// never arrives; a failure reply also re-enables it sooner.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							enableButtonHandler.sendEmptyMessage(0);
						}
					}, 5000);
				} else {
					Toast.makeText(InputPersonalInitActivity.this,
							"您的网络不给力，请检查后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});

		userInfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoChooser();
			}
		});

		// 性别
		findViewById(R.id.rlSex).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gender items use type 0, which showCategoryDialog maps to sexView and
				// personalDetail.gender; the name, not the id, is what gets stored and sent.
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				CategoryItemBean categoryItemBean1 = new CategoryItemBean(0, "0",
						"男");
				categoryItemBeans.add(categoryItemBean1);

				CategoryItemBean categoryItemBean2 = new CategoryItemBean(0, "1",
						"女");
				categoryItemBeans.add(categoryItemBean2);

				showCategoryDialog(categoryItemBeans, "性别");
			}
		});

		// 生日
		findViewById(R.id.rlBirthday).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBirthdayDialog();
			}
		});

		// 居住地
		findViewById(R.id.rlNowPlace).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sets the level that lets the city click write the address. With no
						// cached provinces it only fetches them, and the dialog opens on a later
						// tap.
						addressLevel = 1;
						if (addressItems == null || addressItems.size() < 1) {
							CommonController.getInstance()
									.postNoProgressDialog(
											"http://api.xiaomei.net.cn/User/getAddress",
											map, InputPersonalInitActivity.this,
											provinceHandler,
											AddressResp.class);
						} else {
							showPlaceDialog();
						}
					}
				});

		// 期望的工作
		findViewById(R.id.rlPositionDesired).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request 23 returns the wanted positions. The current index ids are
						// passed along so the picker can show the earlier choice as selected.
						Intent moreIntent = new Intent(
								InputPersonalInitActivity.this,
								MorePositionAcitvity.class);
						moreIntent.putExtra("title", "期望工作");
						if (!TextUtils.isEmpty(expectedPositionIndexId)) {
							moreIntent.putExtra("index_id",
									expectedPositionIndexId);
						}
						startActivityForResult(moreIntent, 23);
					}
				});

		// 工作经历
		findViewById(R.id.rlWork).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request 24 returns past positions the same way, into the work* fields
						// instead of the expected* ones.
						Intent moreIntent = new Intent(
								InputPersonalInitActivity.this,
								MorePositionAcitvity.class);
						moreIntent.putExtra("title", "工作经历");
						if (!TextUtils.isEmpty(workPositionIndexId)) {
							moreIntent.putExtra("index_id", workPositionIndexId);
						}
						startActivityForResult(moreIntent, 24);
					}
				});

		// 工作经验
		findViewById(R.id.rlExperience).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Experience items use type 2. Ids "1" to "10" match the years in their
						// labels, and id "11" is the "10 years or more" entry that
						// showCategoryDialog turns into a 0–10 range.
						List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
						CategoryItemBean categoryItemBean1 = new CategoryItemBean(2,
								"0", "无经验");
						categoryItemBeans.add(categoryItemBean1);

						CategoryItemBean categoryItemBean2 = new CategoryItemBean(2,
								"1", "1年");
						categoryItemBeans.add(categoryItemBean2);

						CategoryItemBean categoryItemBean3 = new CategoryItemBean(2,
								"2", "2年");
						categoryItemBeans.add(categoryItemBean3);

						CategoryItemBean categoryItemBean4 = new CategoryItemBean(2,
								"3", "3年");
						categoryItemBeans.add(categoryItemBean4);

						CategoryItemBean categoryItemBean5 = new CategoryItemBean(2,
								"4", "4年");
						categoryItemBeans.add(categoryItemBean5);

						CategoryItemBean categoryItemBean6 = new CategoryItemBean(2,
								"5", "5年");
						categoryItemBeans.add(categoryItemBean6);

						CategoryItemBean categoryItemBean7 = new CategoryItemBean(2,
								"6", "6年");
						categoryItemBeans.add(categoryItemBean7);

						CategoryItemBean categoryItemBean8 = new CategoryItemBean(2,
								"7", "7年");
						categoryItemBeans.add(categoryItemBean8);

						CategoryItemBean categoryItemBean9 = new CategoryItemBean(2,
								"8", "8年");
						categoryItemBeans.add(categoryItemBean9);

						CategoryItemBean categoryItemBean10 = new CategoryItemBean(2,
								"9", "9年");
						categoryItemBeans.add(categoryItemBean10);

						CategoryItemBean categoryItemBean11 = new CategoryItemBean(2,
								"10", "10年");
						categoryItemBeans.add(categoryItemBean11);

						CategoryItemBean categoryItemBean12 = new CategoryItemBean(2,
								"11", "10年以上");
						categoryItemBeans.add(categoryItemBean12);
						showCategoryDialog(categoryItemBeans, "工作经验");
					}
				});

		// 期望待遇
		findViewById(R.id.rlSalary_Expectation).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Pay items use type 13. Their labels must keep the "min~max元/月" form,
						// because showSalaryDialog gets the bounds by parsing the label, not the
						// id.
						List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
						CategoryItemBean categoryItemBean1 = new CategoryItemBean(13,
								"0", "1000~2000元/月");
						categoryItemBeans.add(categoryItemBean1);

						CategoryItemBean categoryItemBean2 = new CategoryItemBean(13,
								"1", "2000~3000元/月");
						categoryItemBeans.add(categoryItemBean2);

						CategoryItemBean categoryItemBean3 = new CategoryItemBean(13,
								"2", "3000~4000元/月");
						categoryItemBeans.add(categoryItemBean3);

						CategoryItemBean categoryItemBean4 = new CategoryItemBean(13,
								"3", "4000~5000元/月");
						categoryItemBeans.add(categoryItemBean4);

						CategoryItemBean categoryItemBean5 = new CategoryItemBean(13,
								"4", "5000~6000元/月");
						categoryItemBeans.add(categoryItemBean5);

						CategoryItemBean categoryItemBean6 = new CategoryItemBean(13,
								"5", "6000~7000元/月");
						categoryItemBeans.add(categoryItemBean6);

						CategoryItemBean categoryItemBean7 = new CategoryItemBean(13,
								"6", "7000~8000元/月");
						categoryItemBeans.add(categoryItemBean7);

						CategoryItemBean categoryItemBean8 = new CategoryItemBean(13,
								"7", "8000~9000元/月");
						categoryItemBeans.add(categoryItemBean8);

						CategoryItemBean categoryItemBean9 = new CategoryItemBean(13,
								"8", "9000~10000元/月");
						categoryItemBeans.add(categoryItemBean9);

						CategoryItemBean categoryItemBean10 = new CategoryItemBean(13,
								"9", "10000~15000元/月");
						categoryItemBeans.add(categoryItemBean10);

						CategoryItemBean categoryItemBean11 = new CategoryItemBean(13,
								"10", "15000~20000元/月");
						categoryItemBeans.add(categoryItemBean11);
						showSalaryDialog(categoryItemBeans, "期望待遇");
					}
				});
		this.initLanguages();
		map.put("type", "province");
		CommonController.getInstance().postNoProgressDialog(
				"http://api.xiaomei.net.cn/User/getAddress", map, this,
				provinceHandler, AddressResp.class);
	}

	/**
	 * Fills languageList with a fixed set of type-10 items whose ids run "0" to "11" in list
	 * order.
	 */
	private void initLanguages() {
		languageList = new ArrayList<CategoryItemBean>();
		languageList.add(new CategoryItemBean(10, "0", "普通话"));
		languageList.add(new CategoryItemBean(10, "1", "粤语"));
		languageList.add(new CategoryItemBean(10, "2", "闽南语"));
		languageList.add(new CategoryItemBean(10, "3", "四川话"));
		languageList.add(new CategoryItemBean(10, "4", "英语"));
		languageList.add(new CategoryItemBean(10, "5", "韩语"));
		languageList.add(new CategoryItemBean(10, "6", "日语"));
		languageList.add(new CategoryItemBean(10, "7", "法语"));
		languageList.add(new CategoryItemBean(10, "8", "俄语"));
		languageList.add(new CategoryItemBean(10, "9", "西班牙语"));
		languageList.add(new CategoryItemBean(10, "10", "意大利语"));
		languageList.add(new CategoryItemBean(10, "11", "阿拉伯语"));
	}

	/**
	 * Full-screen list dialog shared by the gender and experience pickers. The item type decides
	 * which field is set, and any other type only closes the dialog. The title, back icon and
	 * cancel button all cancel without changing anything.
	 */
	private void showCategoryDialog(List<CategoryItemBean> categoryList,
			String title) {
		View contentView = getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);

		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);

		ListView lvAllCategory = (ListView) contentView
				.findViewById(R.id.lvAllCategory);

		ImageView backImage = (ImageView) contentView
				.findViewById(R.id.ivDialogBack);
		backImage.setVisibility(View.VISIBLE);

		TextView titleText = (TextView) contentView.findViewById(R.id.tvTop);
		titleText.setText(title);
		titleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		CategoryAdapter adapter = new CategoryAdapter(this, categoryList,
				new ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean categoryItemBean) {
						int color;
						if (categoryItemBean.name.equals("不限")) {
							color = getResources().getColor(
									R.color.circle_text_color);
						} else {
							color = getResources().getColor(
									R.color.input_value_font_color);
						}
						if (categoryItemBean.type == 0) {
							setTextWithAnimation(sexView, categoryItemBean.name,
									color);

							personalDetail.gender = categoryItemBean.name;
						} else if (categoryItemBean.type == 2) {
							setTextWithAnimation(experienceView,
									categoryItemBean.name, color);

							// Experience is always sent as type "1" with a min/max range. "无经验"
							// (no experience) gives 0–0, the "以上" (or more) entry gives 0–10, and
							// "3年" gives 3–3 from its id.
							personalDetail.work_experience_type = "1";
							if (categoryItemBean.name.contains("无")) {
								personalDetail.work_experience_max = "0";
								personalDetail.work_experience_min = "0";
							} else if (categoryItemBean.name.contains("以上")) {
								personalDetail.work_experience_max = "10";
								personalDetail.work_experience_min = "0";
							} else {
								personalDetail.work_experience_max = categoryItemBean.id;
								personalDetail.work_experience_min = categoryItemBean.id;
							}
						}
						dialog.cancel();
					}
				});

		lvAllCategory.setAdapter(adapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;

		contentView.findViewById(R.id.btnCancel).setOnClickListener(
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
	 * Sets the text and a fixed value color, then replays the one shared fade animation, so fast
	 * repeat picks restart it.
	 */
	private void setTextWithAnimation(TextView targetView, String text,
			int color) {
		targetView.setText(text);
		targetView.setTextColor(getResources().getColor(
				R.color.input_value_font_color));
		targetView.startAnimation(fadeAnimation);
	}

	/**
	 * 显示生日对话框
	 */
	private void showBirthdayDialog() {
		View contentView = getLayoutInflater().inflate(
				R.layout.birthday_layout, null);

		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		TextView tvTop = (TextView) contentView.findViewById(R.id.tvTop);
		tvTop.setText("设置生日");
		contentView.findViewById(R.id.rlDialogTop).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
		final TextView timeView = (TextView) contentView
				.findViewById(R.id.tvTimeBirthday);
		timeView.setTypeface(Common.getTypeFace(this));
		contentView.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						int color = getResources().getColor(
								R.color.default_highlight_color);
						personalDetail.age = wheelMain.getAge();
						personalDetail.birthday = wheelMain.getTime();
						setTextWithAnimation(birthdayView, wheelMain.getTime(),
								color);
						dialog.dismiss();
					}
				});
		// The callback mirrors each wheel change into the preview text, so the preview always
		// shows what confirm would save.
		wheelMain = new WheelMain(contentView, new UpdateDateEvent() {
			@Override
			public void eventType() {
				timeView.setText(wheelMain.getTime());
			}
		}, this);
		String currentValue = birthdayView.getText().toString();
		if (currentValue.equals("请选择")) {
			timeView.setText("1990-06-15");
			wheelMain.initDateTimePicker(30, 5, 14);
			personalDetail.age = wheelMain.getAge();
		} else {
			String[] birArr = currentValue.split("-");
			if (birArr != null && birArr.length >= 3
					&& !TextUtils.isEmpty(birArr[0])
					&& !TextUtils.isEmpty(birArr[1])
					&& !TextUtils.isEmpty(birArr[2])) {
				timeView.setText(currentValue);
				wheelMain.initDateTimePicker(Integer.parseInt(birArr[0]) - 1960,
						Integer.parseInt(birArr[1]) - 1,
						Integer.parseInt(birArr[2]) - 1);
			} else {
				timeView.setText("1990-06-15");
				wheelMain.initDateTimePicker(30, 5, 14);
			}
		}

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.input_personal_init_activity);
	}

	/**
	 * 显示现居住地
	 */
	private void showPlaceDialog() {
		View contentView = getLayoutInflater().inflate(
				R.layout.home_place_choose_dialog, null);

		cityDialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		provinceListView = (ListView) contentView
				.findViewById(R.id.lvAllCategory);
		cityListView = (ListView) contentView
				.findViewById(R.id.lvCategoryDetail);

		final ImageView backImage = (ImageView) contentView
				.findViewById(R.id.ivBack);
		backImage.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.drawable.icon_close);

		TextView titleText = (TextView) contentView.findViewById(R.id.tvTop);
		RelativeLayout titleLayout = (RelativeLayout) contentView
				.findViewById(R.id.rlRoot);

		titleText.setText("城市");
		isCityListShown = false;
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backImage.setImageResource(R.drawable.icon_close);
				dealSecond(cityDialog, animationController, provinceListView,
						cityListView);
			}
		});
		if (addressItems != null && addressItems.size() > 0) {
			AddressAdapter addressAdapter = new AddressAdapter(this, addressItems,
					new AddressItemClickEvent() {
						@Override
						public void eventType(AddressItemBean addressItem) {
							provinceId = addressItem.province_id;
							provinceTitle = addressItem.title;
							map.put("type", "city");
							map.put("id", addressItem.province_id);
							CommonController.getInstance().post(
									"http://api.xiaomei.net.cn/User/getAddress",
									map, InputPersonalInitActivity.this,
									cityHandler, AddressResp.class);
						}
					});
			provinceListView.setAdapter(addressAdapter);
		}

		cityDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (isCityListShown) {
						animationController.slideRightOut(cityListView, 1000,
								0);
						animationController.slideLeftIn(provinceListView, 1000,
								0);
						isCityListShown = false;
					} else {
						dialog.cancel();
					}
				}
				return true;
			}
		});
		cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cityDialog.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		Window dialogWindow = cityDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;

		contentView.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.cancel();
					}
				});
		cityDialog.onWindowAttributesChanged(lp);
		cityDialog.setCanceledOnTouchOutside(true);
		cityDialog.show();
	}

	/**
	 * 显示照片选择器
	 */
	private void showPhotoChooser() {
		if (logoPath != null) {
			File file = new File(logoPath);
			if (file.exists()) {
				Log.e("aab", "delete1");
				file.delete();
				logoPath = null;
			}
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + photoFileTag + "xiaoma.jpg");
			File temp2 = new File(Environment.getExternalStorageDirectory()
					+ "/" + photoFileTag + "xiaoma~2.jpg");
			if (temp.exists()) {
				Log.e("aab", "delete2");
				temp.delete();
			}
			if (temp2.exists()) {
				Log.e("aab", "delete3");
				temp2.delete();
			}
		}
		View contentView = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = getWindowManager().getDefaultDisplay().getHeight();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		contentView.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		contentView.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent;
						// Below API 19 the picker uses GET_CONTENT, and from 19 up it uses PICK on
						// the MediaStore images. Both come back as request 1 with the picked URI
						// in data.
						if (Build.VERSION.SDK_INT < 19) {
							intent = new Intent(Intent.ACTION_GET_CONTENT,
									(Uri) null);
						} else {
							intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}

						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);
						dialog.cancel();
					}
				});
		contentView.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each capture gets a new tag, so the shot never overwrites an older file,
						// and result 2 rebuilds the same path from this tag.
						photoFileTag = generateFileTag();
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						intent.putExtra(
								"output",
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										photoFileTag + "xiaoma.jpg")));
						startActivityForResult(intent, 2);
						dialog.cancel();
					}
				});
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Starts a square 140×140 crop that returns as request 3. It first tries to copy the image
	 * into MediaStore. When that gives a URI, the crop writes there and croppedImageUri points to
	 * it. When it fails (IOException or empty result), the crop output goes back to the source
	 * URI.
	 */
	public void startPhotoZoom(Uri uri) {
		String savedPhotoUri = "";
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
			savedPhotoUri = MediaStore.Images.Media.insertImage(
					this.getContentResolver(), bitmap, "", "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(savedPhotoUri)) {
			if (!TextUtils.isEmpty(uri.toString())) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 140);
				intent.putExtra("outputY", 140);
				intent.putExtra("return-data", true);

				intent.putExtra("output", uri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.PNG.toString());
				startActivityForResult(intent, 3);
			}
		} else {
			croppedImageUri = Uri.parse(savedPhotoUri);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 140);
			intent.putExtra("outputY", 140);
			intent.putExtra("return-data", true);
			intent.putExtra("output", croppedImageUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			startActivityForResult(intent, 3);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes each result by request code. 1 and 2 lead to the crop, 3 saves the cropped photo,
		// 23 and 24 take the position picker's positionid, title and index_id. Result 2 is used
		// only with RESULT_OK, while the others only check for data.
		switch (requestCode) {
		case 1:
			if (data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ photoFileTag
						+ "xiaoma.jpg")));
			}
			break;
		case 3:
			if (data != null) {
				handleCropResult(data);
			}
			break;
		case 26: {
			if (data != null) {
				// 获取头像保存路径
				String mPath = Environment.getExternalStorageDirectory()
						+ "/dzjp/photo.jpg";
				Log.e("aab", "mPath = " + mPath);
				// 获取压缩剪切的bitmap转化成bitmap
				byte[] bitStream = data.getByteArrayExtra("crop_bitmap");
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitStream, 0,
						bitStream.length);
				if (bitmap != null) {
					// 显示头像
					headPhotoView.setImageBitmap(bitmap);
				}
				// 设置需要上传的头像信息 1.图像名称 2.图像本地路径
				UploadImageInfo imageInfo = new UploadImageInfo();
				imageInfo.imageName = "logo";
				imageInfo.imagePath = mPath;
			}
		}
			break;
		case 23:
			if (data != null) {
				expectedPositionId = data.getStringExtra("positionid");
				expectedPositionTitle = data.getStringExtra("title");
				expectedPositionIndexId = data.getStringExtra("index_id");
				HttpLog.i("aab", "positionName" + expectedPositionTitle);
				hopePositionView.setText(expectedPositionTitle);
			}
			break;
		case 24:
			if (data != null) {
				workPositionId = data.getStringExtra("positionid");
				workPositionTitle = data.getStringExtra("title");
				workPositionIndexId = data.getStringExtra("index_id");
				HttpLog.i("aab", "positionName" + workPositionTitle);
				workView.setText(workPositionTitle);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			photoBitmap = (Bitmap) extras.getParcelable("data");
			logoPath = ImageDispose.saveMyBitmap(photoBitmap, "photo"
					+ System.currentTimeMillis() + ".jpg");
			Log.e("aab", "file://" + logoPath);
			if (!TextUtils.isEmpty(logoPath)) {
				headPhotoHintView.setVisibility(View.GONE);
				imageLoader.displayImage("file://" + logoPath, headPhotoView,
						imageOptions);
			}
		} else {
			Log.e("aab", "extras == null");
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(croppedImageUri));
				logoPath = ImageDispose.saveMyBitmap(bitmap, "photo"
						+ System.currentTimeMillis() + ".jpg");

				Log.e("aab", "file://" + logoPath);
				headPhotoHintView.setVisibility(View.GONE);
				imageLoader.displayImage("file://" + logoPath, headPhotoView,
						imageOptions);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private String generateFileTag() {
		// Builds "X" plus the time as MMddHHmmss, ten digits in all, so names sort by time within
		// a year.
		String tag = "X".concat(new SimpleDateFormat("MMddHHmmss")
				.format(new Date()));
		// Adds a number from 10 to 98. Math.random() * 89 + 10 lies in [10, 99), and the int cast
		// cuts it down, so the suffix is always two digits.
		return tag
				+ String.valueOf((int) ((Math.random() * (98 - 10 + 1)) + 10));
	}

	/**
	 * Pay picker. It turns the chosen label into salaryMin and salaryMax: "3000~4000元/月" drops the
	 * unit and splits on "~" into "3000" and "4000". Any label with "以上" (or more) is sent as
	 * 15000–20000. Only type 13 items change the fields, and the title bar or cancel closes
	 * without changes.
	 */
	private void showSalaryDialog(List<CategoryItemBean> categoryList,
			String title) {
		View contentView = getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);

		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);

		ListView lvAllCategory = (ListView) contentView
				.findViewById(R.id.lvAllCategory);

		TextView tvTop = (TextView) contentView.findViewById(R.id.tvTop);
		tvTop.setText(title);
		contentView.findViewById(R.id.rlDialogTop).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}
				});

		CategoryAdapter adapter = new CategoryAdapter(this, categoryList,
				new ItemClickEvent() {

					@Override
					public void eventType(CategoryItemBean categoryItemBean) {
						int color;
						if (categoryItemBean.name.equals("不限")) {
							color = getResources().getColor(
									R.color.select_tips_font_color);
						} else {
							color = getResources().getColor(
									R.color.default_highlight_color);
						}
						if (categoryItemBean.type == 13) {
							if (!categoryItemBean.name.contains("以上")) {
								String[] temp;
								temp = categoryItemBean.name.replace("元/月", "")
										.split("~");
								salaryMin = temp[0];
								salaryMax = temp[1];
							} else {
								salaryMin = "15000";
								salaryMax = "20000";
							}
							setTextWithAnimation(salaryView, categoryItemBean.name,
									color);

						}
						dialog.cancel();
					}
				});

		lvAllCategory.setAdapter(adapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.FILL_PARENT;

		contentView.findViewById(R.id.btnCancel).setOnClickListener(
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
	 * Same back step as the place dialog's key listener with a shorter slide: return to the
	 * province list when cities show, or else cancel the dialog.
	 */
	public void dealSecond(Dialog dialog, AnimationController animationCotnroller,
			ListView provinceListView, ListView cityListView) {
		if (isCityListShown) {
			animationCotnroller.slideRightOut(cityListView, 500, 0);
			animationCotnroller.slideLeftIn(provinceListView, 500, 0);
			isCityListShown = false;
		} else {
			dialog.cancel();
		}
	}

	/**
	 * Asks before leaving. Confirming clears has_identity, opens ChangeActerActivity and finishes
	 * this screen, and cancelling keeps the form as it was.
	 */
	private void confirmGiveUp() {
		TextView messageView = new TextView(this);
		messageView.setText("确认放弃完善资料吗?");
		messageView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
		myDialog = new MyDialog(this, "提示", "确认放弃完善资料吗?", new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferenceUtil.putInfoBoolean(
						InputPersonalInitActivity.this, "has_identity", false);
				openActivity(ChangeActerActivity.class);
				finish();
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * Back goes through the same confirm step as the top-left back icon, so the screen never
	 * closes without asking.
	 */
	@Override
	public void onBackPressed() {
		confirmGiveUp();
	}
}
