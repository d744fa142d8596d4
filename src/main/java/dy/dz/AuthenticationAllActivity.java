/*
 * Collects a company's verification material (a business license photo, a business card photo, a
 * license expiry date and the company name) and sends it to the server. On start it posts the
 * stored uid to fetch any earlier submission, and loadHandler fills the name, date and both photos
 * from the reply, while the incoming state extra decides whether the submit button stays active.
 * Each photo goes from picker or camera through a crop, onActivityResult and onImagePicked, and is
 * uploaded at once; certificateHandler then marks which of the two was accepted. Submit posts only
 * after both upload flags are set and a date and name are present, and submitHandler closes the
 * screen on success.
 */
package dy.dz;

import android.app.Dialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.Authentication;
import dy.bean.BaseBean;
import dy.bean.CertificateResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.WheelMainCompany;
import dy.view.WheelMainCompany.UpdateDateEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthenticationAllActivity extends BaseActivity {
	/** 请求码：拍照、裁剪、相册选取 */
	private static final int FROM_CAMERA = 1;
	private static final int CROP_BIG_PICTURE = 3;
	private static final int CHOOSE_BIG_PICTURE = 5;

	private ImageView backButton, logoImage, iconImage, iconImage2, logoImage2 ;

	private TextView topTitleView, phoneNumberView, authTitleView,
			companyTimeView;
	private ScrollView scrollView;
	private WheelMainCompany wheelCompany;
	private String logoUrl, state, authenticationTitle;
	private Animation fadeOutAnimation;
	/**
	 * Falls back to the default company logo when a URI is empty or fails to load; it is passed
	 * only when showing freshly picked images, while loadHandler displays server photos without
	 * it.
	 */
	private DisplayImageOptions imageOptions;
	private String companyTime;
	private EditText companyNameEdit;

	private Authentication authInfo;
	/** 缓存截图的路径 */
	private String savedImagePath;
	private String fileNamePrefix;
	/**
	 * Rebuilt with a fresh prefix before each camera or album request, so every capture gets a new
	 * file name under external storage.
	 */
	private String imageFileUrl = ""; // 照片存储路径
	private Bitmap pickedBitmap;
	/**
	 * The camera and the later crop both write to this location; onActivityResult reads the
	 * cropped result back from it.
	 */
	private Uri cameraImageUri;
	private Uri albumImageUri;

	/** 存放选择照片之后待上传的图片路径 */
	private String[] imagePaths = new String[1];
	/** 判断用户选择的按钮 1---营业执照，2---名片，选择后立即上传 */
	private int whichPhoto = 0;

	private BootstrapButton submitButton;

	/** 判断是否上传过营业执照 0---没有上传 */
	private int companyLicenseUploaded = 0;
	/**
	 * Like the license flag above, this is set to 1 only by certificateHandler after a successful
	 * upload, and the submit button refuses to post while either flag is 0.
	 */
	private int businessCardUploaded = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo_default_company)
				.showImageOnFail(R.drawable.logo_default_company)
				.cacheInMemory(true).cacheOnDisc(true).build();

		fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_five_s);

		// map is inherited and reused, so the uid put here is still sent when the submit button
		// later adds company_time and company_name.
		map.put("uid", SharedPreferenceUtil.getInfoString(this, "dz_uid"));
		CommonController.getInstance()
				.post("http://api.app.example/FastRecruit/getAuthenticationList", map, this, loadHandler,
						Authentication.class);
		// Seeds a temporary photo location so both URIs are non-null before the user picks
		// anything; each dialog button replaces them with a new name.
		fileNamePrefix = createFileNamePrefix();
		imageFileUrl = "file://" + Environment.getExternalStorageDirectory()
				+ "/" + fileNamePrefix + "xiaoma.jpg";
		cameraImageUri = Uri.parse(imageFileUrl); // 用于CAMERA的Uri，建立照片临时存储空间
		albumImageUri = Uri.parse(imageFileUrl);

		// State comes from the launching intent: 1 locks the button as under review; 2 marks it
		// approved and also hides the pick icons, disables both photo rows and hides rl_01 and
		// rl_02; 3 re-enables it for a new upload. Any other value leaves the layout as inflated.
		if ("1".equals(state)) {
			submitButton.setEnabled(false);
			submitButton.setBootstrapType("inverse");
			submitButton.setText("审核中");
		}
		if ("2".equals(state)) {
			submitButton.setEnabled(false);
			submitButton.setBootstrapType("info");
			submitButton.setText("审核已通过");
			iconImage.setVisibility(View.GONE);
			iconImage2.setVisibility(View.GONE);
			findViewById(R.id.rlCompanyInfo).setEnabled(false);
			findViewById(R.id.rlUserInfo).setEnabled(false);
			findViewById(R.id.rl_01).setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_02).setVisibility(View.INVISIBLE);
		}
		if ("3".equals(state)) {
			submitButton.setEnabled(true);
			submitButton.setBootstrapType("warning");
			submitButton.setText("重新上传");
		}

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.authentication_all_activity);
	}

	@Override
	public void init() {
		// These extras drive the state checks in onCreate and the title text below; a null or
		// empty authentication_title falls back to a default prompt.
		state = getIntent().getStringExtra("state1");
		logoUrl = getIntent().getStringExtra("logo1");
		authenticationTitle = getIntent().getStringExtra("authentication_title");
		
		topTitleView = (TextView) findViewById(R.id.tvTop);
		authTitleView = (TextView) findViewById(R.id.tvAuthenticationTitle);
		companyTimeView = (TextView) findViewById(R.id.tvCompanyTime);
		topTitleView.setText("身份认证");
		backButton = (ImageView) findViewById(R.id.ivBack);
		scrollView = (ScrollView) findViewById(R.id.sv);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if(TextUtils.isEmpty(authenticationTitle)){
			authTitleView.setText("请上传法人或负责人身份证");
		}else {
			authTitleView.setText(authenticationTitle);
		}

		companyNameEdit = (EditText) findViewById(R.id.etCompanyName);
		logoImage = (ImageView) findViewById(R.id.ivAuthentication_logo);
		iconImage = (ImageView) findViewById(R.id.ivAuthentication_icon);
		iconImage2 = (ImageView) findViewById(R.id.ivAuthentication_icon2);
		logoImage2 = (ImageView) findViewById(R.id.ivAuthentication_logo2);
		
		phoneNumberView = (TextView) findViewById(R.id.tvPhoneNumber);
		phoneNumberView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:4000000000"));
				startActivity(intent);
			}
		});

		// Tapping a photo row records the target in whichPhoto and resets certificate_number to 0,
		// so onImagePicked writes into the first slot of imagePaths.
		findViewById(R.id.rlCompanyInfo)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 营业执照
						whichPhoto = 1;
						showPhotoChooseDialog();
						SharedPreferenceUtil.putInfoString(
								AuthenticationAllActivity.this,
								"certificate_number", "0");
					}
				});

		findViewById(R.id.rlUserInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 名片
				whichPhoto = 2;
				showPhotoChooseDialog();
				SharedPreferenceUtil.putInfoString(
						AuthenticationAllActivity.this,
						"certificate_number", "0");
			}
		});

		findViewById(R.id.rlCompanyTime).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDatePicker();
					}
				});

		// 提交
		submitButton = (BootstrapButton) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in the order card, license, date, name, and the first failure shows a
				// toast and stops; nothing is posted until both uploads have succeeded.
				if (businessCardUploaded == 0) {
					MentionUtil.showToast(AuthenticationAllActivity.this,
							"上传名片");
					return;
				}

				if (companyLicenseUploaded == 0) {
					MentionUtil.showToast(AuthenticationAllActivity.this,
							"上传营业执照");
					return;
				}

				companyTime = companyTimeView.getText().toString().trim();
				if (TextUtils.isEmpty(companyTime)) {
					MentionUtil.showToast(AuthenticationAllActivity.this,
							"请选择营业执照时间");
					return;
				}
				
				String strCompanyName = companyNameEdit.getText().toString().trim();
				if(TextUtils.isEmpty(strCompanyName)){
					MentionUtil.showToast(AuthenticationAllActivity.this, "请输入企业名称");
					return;
				}
				
				// Dashes are stripped, so a yyyy-MM-dd label is sent as eight digits, the same
				// form loadHandler splits when filling the label.
				companyTime = companyTime.replaceAll("-", "");
				map.put("company_time", companyTime);
				map.put("company_name", strCompanyName);
				CommonController.getInstance().post("http://api.app.example/Company/addAuthenticationInfo",
						map, AuthenticationAllActivity.this, submitHandler,
						BaseBean.class);

			}
		});
	}

	/**
	 * 拍照或从相册选取图片的对话框。
	 */
	private void showPhotoChooseDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height with full width keeps the dialog at the bottom edge,
		// under the slide animation set above.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		v.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		// 相册选取
		v.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						fileNamePrefix = createFileNamePrefix();
						imageFileUrl = "file://"
								+ Environment.getExternalStorageDirectory()
								+ "/" + fileNamePrefix
								+ "xiaoma.jpg";
						albumImageUri = Uri.parse(imageFileUrl);

						// Both intents carry crop extras asking the picker to crop and write a
						// JPEG into albumImageUri; onActivityResult then reads the chosen image
						// from data.getData().
						Intent i;
						// 4.4以上系统使用这种方法选择照片
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							i = new Intent(Intent.ACTION_GET_CONTENT, null);

						} else {
							i = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						i.setType("image/*");
						// crop为true是设置在开启的Intent中设置显示的VIEW可裁剪
						i.putExtra("crop", "true");
						i.putExtra("scale", true);
						i.putExtra("return-data", false);
						i.putExtra(MediaStore.EXTRA_OUTPUT, albumImageUri);
						i.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						i.putExtra("noFaceDetection", false);
						startActivityForResult(i, CHOOSE_BIG_PICTURE);
						dialog.cancel();

					}
				});

		v.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 用系统相机应用拍照

						fileNamePrefix = createFileNamePrefix();
						imageFileUrl = "file://"
								+ Environment.getExternalStorageDirectory()
								+ "/" + fileNamePrefix
								+ "xiaoma.jpg";
						cameraImageUri = Uri.parse(imageFileUrl);

						if (cameraImageUri == null)
							HttpLog.e("AuthenticationCertificateActivity",
									"image uri is null");
						// The camera writes the full photo to cameraImageUri, and onActivityResult
						// hands that same URI to startCrop.
						Intent i = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
						startActivityForResult(i, FROM_CAMERA);
						dialog.cancel();

					}
				});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 对从相册选择或从相机拍照获得的图片进行处理的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed requests are ignored, leaving earlier picks and upload flags
		// unchanged.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// The camera path takes two steps: FROM_CAMERA starts a crop on the saved photo, and the
		// crop returns as CROP_BIG_PICTURE, which decodes the overwritten file, re-saves it as
		// photo.jpg through ImageDispose and passes the URI on.
		case FROM_CAMERA:
			startCrop(cameraImageUri, 750, 500, CROP_BIG_PICTURE);
			break;
		case CROP_BIG_PICTURE:
			if (cameraImageUri != null) {
				pickedBitmap = decodeBitmap(cameraImageUri);
				Log.i("aab", "CROP_BIG_PICTURE imageUri" + cameraImageUri);
				savedImagePath = ImageDispose.saveMyBitmap(pickedBitmap,
						"photo.jpg");
				onImagePicked(cameraImageUri);
			}
			break;
		// The album path decodes the URI the picker returned, re-saves it the same way and passes
		// that URI to onImagePicked.
		case CHOOSE_BIG_PICTURE:
			if (cameraImageUri != null) {
				pickedBitmap = decodeBitmap(data.getData());
				Log.i("aab", "CHOOSE_BIG_PICTURE imageUriPhoto" + albumImageUri);
				savedImagePath = ImageDispose.saveMyBitmap(pickedBitmap,
						"photo.jpg");
				onImagePicked(data.getData());
			}
			break;
		}
	}

	/**
	 * 加载图片到内容解析器
	 * 
	 * @param imageUri
	 * @return Bitmap
	 */
	private Bitmap decodeBitmap(Uri imageUri) {
		// Returns null when the stream cannot be opened, because the exception is only printed;
		// BitmapFactory also returns null for data it cannot decode.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(imageUri));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 裁剪图片
	 */
	private void startCrop(Uri imageUri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// Input and output share one URI, so the crop replaces the photo in place and the caller
		// reads the result back from imageUri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/** 图片被选择或拍照之后的动作 */
	private void onImagePicked(Uri uri) {

		String whichString = SharedPreferenceUtil.getInfoString(this,
				"certificate_number");
		Log.i("aad", "whichString ===>" + whichString);
		// Both photo rows store 0 here before the picker opens, and imagePaths has a single slot,
		// so which selects that slot.
		int which = Integer.valueOf(whichString);

		// A file URI gives its path directly; a content URI, as the album picker may return, falls
		// back to the re-saved copy.
		imagePaths[which] = "file".equals(uri.getScheme()) ? uri.getPath() : savedImagePath;

		Log.i("aab", "pathString =" + savedImagePath);
		Log.i("aab", "uri.getPath() =" + uri.getPath());
		Log.i("aab", "path =" + imageFileUrl);
		switch (which) {
		case 0:
			// For the license, the re-saved crop replaces whatever the line above chose; the card
			// keeps that choice. Each branch shows the image and hides its placeholder icon.
			if (whichPhoto == 1) {
				// 营业执照
				// 营业执照保存的是裁剪完的照片
				imagePaths[which] = savedImagePath;
				imageLoader.displayImage(uri.toString(), logoImage,
						imageOptions);
				iconImage.setVisibility(View.GONE);
			} else {
				// 名片
				imageLoader.displayImage(uri.toString(), logoImage2,
						imageOptions);
				iconImage2.setVisibility(View.GONE);
			}

			// 每次选择图片之后就上传
			uploadCertificatePhotos();
			break;

		}
	}

	/** 上传所有的证件照片 */
	private void uploadCertificatePhotos() {
		if (TextUtils.isEmpty(imagePaths[0])) {
			MentionUtil.showToast(this, "请上传营业执照");
			return;
		}

		List<UploadImageInfo> list = new ArrayList<UploadImageInfo>();
		// Runs once, for slot 0. The part name photo1 or photo4 tells the server which document
		// this is, matching the names loadHandler reads back.
		for (int i = 0; i < 1; i++) {
			UploadImageInfo e = new UploadImageInfo();
			if (whichPhoto == 1) {
				e.imageName = "photo1";
			} else {
				e.imageName = "photo4";
			}
			e.imagePath = imagePaths[i];
			list.add(e);
		}
		CommonController.getInstance().LiteHttp(
				"http://api.app.example/FastRecruit/addCAuthPhoto", this, certificateHandler,
				list, CertificateResp.class);
	}

	private String createFileNamePrefix() {

		String result = "X";
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		result = result + format.format(date);
		// Math.random() * 89 + 10 lies in [10, 99), so the cast gives 10 to 98: 0.0 yields 10, and
		// 0.999 yields 98.911, which casts to 98. With the leading X and the ten-digit MMddHHmmss
		// stamp, the prefix is always 13 characters.
		result = result + String.valueOf((int) (Math.random() * 89 + 10));
		return result;
	}

	// ===========================Handler=================================
	private Handler certificateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CertificateResp cr = (CertificateResp) msg.obj;
			// whichPhoto is read when the reply arrives and decides which upload flag is set; temp
			// files are deleted only after a success.
			if (cr.success == 1) {
				if(whichPhoto == 1) {
					companyLicenseUploaded = 1;
				}
				if(whichPhoto == 2) {
					businessCardUploaded = 1;
				}

				deleteTempImages();
				
			}else{
				MentionUtil.showToast(AuthenticationAllActivity.this, cr.error);
			}
		}
	};

	/** 提交信息到服务器 */
	private Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean bean = (BaseBean) msg.obj;
			// On success, an empty server msg is replaced by a default notice before the screen
			// closes; on failure the screen stays open and shows the server's error.
			if (bean.success == 1) {
				if (TextUtils.isEmpty(bean.msg))
					MentionUtil.showToast(AuthenticationAllActivity.this,
							"提交成功,我们会在三个工作日审核完成");
				else
					MentionUtil.showToast(AuthenticationAllActivity.this,
							bean.msg);
				finish();
			} else {
				MentionUtil
						.showToast(AuthenticationAllActivity.this, bean.error);
			}
		}
	};

	/** 加载服务器身份认证信息 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			authInfo = (Authentication) msg.obj;
			if (authInfo.success == 1) {
				// 企业名称
				if (!TextUtils.isEmpty(authInfo.list.title)) {
					companyNameEdit.setText(authInfo.list.title);
				}
				// expire_time is read as eight digits, yyyyMMdd, and shown as yyyy-MM-dd, the
				// label format that submit and showDatePicker both parse.
				if (!TextUtils.isEmpty(authInfo.list.expire_time)) {
					String year = authInfo.list.expire_time.substring(0, 4);
					String month = authInfo.list.expire_time.substring(4, 6);
					String day = authInfo.list.expire_time.substring(6, 8);
					companyTimeView.setText(year + "-" + month
							+ "-" + day);
				}
				if (!TextUtils.isEmpty(authInfo.list.photo1)) {
					imageLoader.displayImage(authInfo.list.photo1,
							logoImage);
				}
				if (!TextUtils.isEmpty(authInfo.list.photo4)) {
					imageLoader.displayImage(authInfo.list.photo4,
							logoImage2);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Temp copies are removed before leaving, the same cleanup certificateHandler runs after a
		// successful upload.
		deleteTempImages();
		finish();
		super.onBackPressed();
	}

	/**
	 * Deletes whatever local files imagePaths points to; for a card taken from a file URI, that is
	 * the capture itself, not a copy.
	 */
	private void deleteTempImages() {
		/** 删除上传照片原图 */
		for (int i = 0; i < imagePaths.length; i++) {
			if (!TextUtils.isEmpty(imagePaths[i])) {
				File fileTemp = new File(imagePaths[i]);
				if (fileTemp.exists())
					fileTemp.delete();
			}
		}
	}

	/** 选择日期 */
	private void showDatePicker() {
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.birthday_layout, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		((ImageView) v.findViewById(R.id.ivDialogBack)).setVisibility(View.VISIBLE);
		TextView topView = (TextView) v.findViewById(R.id.tvTop);
		topView.setText("设置有效期");
		topView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView timeBirthday = (TextView) v
				.findViewById(R.id.tvTimeBirthday);
		timeBirthday.setTypeface(Common.getTypeFace(this));
		v.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						int color = getResources().getColor(
								R.color.all_education_item);
						// The chosen time goes both to companyTime and to the page label; submit
						// later rereads the label rather than relying on this field.
						companyTime = wheelCompany.getTime();
						showAnimatedText(companyTimeView,
								wheelCompany.getTime(), color);
						dialog.dismiss();
					}
				});
		// Each wheel change fires eventType, which copies the current wheel time into the preview
		// text at the top of the dialog.
		wheelCompany = new WheelMainCompany(v,
				new UpdateDateEvent() {
					@Override
					public void eventType() {
						timeBirthday.setText(wheelCompany
								.getTime());
					}
				}, this);
		// This branch expects the label to hold either the placeholder 请选择 or a yyyy-MM-dd date,
		// so splitting on dashes yields year, month and day.
		String timeString = companyTimeView.getText().toString();
		// The wheel takes zero-based offsets: year minus 2016, month minus 1, day minus 1; the
		// default 1, 6, 14 matches the displayed "2017-07-15".
		if (timeString.equals("请选择")) {
			timeBirthday.setText("2017-07-15");
			wheelCompany.initDateTimePicker(1, 6, 14);
		} else {
			String[] times2 = timeString.split("-");
			timeBirthday.setText(timeString);
			wheelCompany.initDateTimePicker(
					Integer.parseInt(times2[0]) - 2016,
					Integer.parseInt(times2[1]) - 1,
					Integer.parseInt(times2[2]) - 1);
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Sets the label, tints it with the given color and replays the fade_out_five_s animation
	 * loaded in onCreate.
	 */
	private void showAnimatedText(TextView which, String content,
			int backgroundColor) {
		which.setText(content);
		which.setTextColor(backgroundColor);
		which.startAnimation(fadeOutAnimation);
	}
}
