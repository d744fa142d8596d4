/*
 * Shows the company account screen: logo, company name, resume balance and bound phone, first from
 * saved preferences and then refreshed by the company index request. Tapping the logo opens a
 * dialog that picks an image from the album or the camera. Either result goes to the system crop
 * activity, whose returned bitmap is saved, uploaded as the company logo, and then its temporary
 * files are deleted in uploadHandler. Request codes 1 (album), 2 (camera) and 3 (crop) chain
 * through onActivityResult. photoName must not change between launching the camera and handling
 * its result, because both rebuild the same file path from it.
 */
package dy.dz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.CompanyIndexResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//我的账户
public class MyAccountActivity extends BaseActivity {

	private TextView topTitleView, companyNameView, resumeCountView,
			phoneView;
	private ImageView backButton, userLogoView;
	/**
	 * passwordSource is fixed at "1" and is only sent to ReSetPasswordActivity, under the extra
	 * key "MyAccountActivity".
	 */
	private String phone, logoUrl,isBinding, resumeCount,companyName,passwordSource="1";
	private DisplayImageOptions displayOptions;
	private CompanyIndexResp companyIndex;
	/**
	 * photoName is set when the camera is launched and reused in onActivityResult and
	 * uploadHandler to find the capture file; photoPath is the saved crop path returned by
	 * ImageDispose.saveMyBitmap.
	 */
	private String photoName, photoPath;
	/**
	 * Cropped bitmap kept from handleCropResult until the upload answers, so it reaches
	 * userLogoView only on success.
	 */
	private Bitmap photo;

	// 图片上传
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.obj carries the parsed upload response; success 1 means the server accepted the
			// logo.
			BaseBean obj = (BaseBean) msg.obj;
			if (obj.success == 1) {
				// After a successful upload three temporary images are removed: the saved crop,
				// the camera capture and its ~2 variant.
				userLogoView.setImageBitmap(photo);
				File f = new File(photoPath);
				if (f.exists()) {
					f.delete();
				}
				// Rebuilt from photoName in the same way as the path the camera intent was told to
				// write to.
				File f1 = new File(Environment.getExternalStorageDirectory()
						+ "/" + photoName + "xiaoma.jpg");
				if (f1.exists()) {
					f1.delete();
				}
				File f2 = new File(Environment.getExternalStorageDirectory()
						+ "/" + photoName + "xiaoma~2.jpg");
				if (f2.exists()) {
					f2.delete();
				}
			} else {
				MentionUtil.showToast(MyAccountActivity.this, obj.error);
			}
		}
	};

	// 获取企业简历余额
	private Handler companyIndexHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Kept in a field because the charge click handler reads is_pay from it later.
			companyIndex = (CompanyIndexResp) msg.obj;
			// On success the fresh balance is written back to the same preference key init()
			// reads, so the next opening of this screen starts from it.
			if (companyIndex.success == 1) {
				// 更新简历余额
				SharedPreferenceUtil.putInfoString(MyAccountActivity.this,
						"user_resume_b", companyIndex.list.company.resumeB);
				resumeCountView.setText(companyIndex.list.company.resumeB + "个");
				if (isBinding.equals("1")) {
					phoneView.setText(companyIndex.list.company.userName);
				}else {
					phoneView.setText("未绑定");
				}
			} else {
				MentionUtil.showToast(MyAccountActivity.this,
						companyIndex.error);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenManager.getScreenManager().pushActivity(this);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_default_company)
				.showImageForEmptyUri(R.drawable.logo_default_company)
				.showImageOnFail(R.drawable.logo_default_company)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// logoUrl and userLogoView are read here after super.onCreate, so this relies on init()
		// having filled them by then; an empty URL falls back to the default user logo.
		if (!TextUtils.isEmpty(logoUrl)) {
			imageLoader.displayImage(logoUrl, userLogoView, displayOptions);
		} else {
			userLogoView.setImageResource(R.drawable.user_logo_default);
		}
		// Loads the current balance and binding details; map, not declared in this class, supplies
		// the request parameters and companyIndexHandler receives the result.
		CommonController.getInstance().post("https://api.jobsite.example/company/getCompanyIndex", map, this,
				companyIndexHandler, CompanyIndexResp.class);
	}

	@Override
	public void init() {
		logoUrl = SharedPreferenceUtil.getInfoString(this, "user_logo");
		phone = SharedPreferenceUtil.getInfoString(this, "user_phone");
		isBinding = SharedPreferenceUtil.getInfoString(this, "is_binding");
		companyName = SharedPreferenceUtil.getInfoString(this, "company_name");
		resumeCount = SharedPreferenceUtil
				.getInfoString(this, "user_resume_b");
		resumeCountView = (TextView) findViewById(R.id.tvResumeCount);
		// Cached values are shown at once; companyIndexHandler overwrites them when the request
		// returns.
		resumeCountView.setText(resumeCount + "个");
		phoneView = (TextView) findViewById(R.id.tvPhone);
		if(isBinding.equals("1")){
			phoneView.setText(phone);
		}else {
			phoneView.setText("未绑定");
		}
		companyNameView=(TextView)findViewById(R.id.tvTitle);
		companyNameView.setText(companyName);
		userLogoView = (ImageView) findViewById(R.id.ivUserLogo);

		topTitleView = (TextView) findViewById(R.id.tvTop);
		topTitleView.setText("我的账户");

		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 头像
		findViewById(R.id.rlHeadPortrait).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						showPhotoDialog();
					}
				});
		// 充值
		findViewById(R.id.rlCharge).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An account whose is_pay is anything other than "1" only gets a notice and stays
				// on this screen.
				if (!TextUtils.equals("1", companyIndex.list.company.is_pay)) {  

                    MentionUtil.showToast(MyAccountActivity.this, "暂未开放，如有疑问请咨询优聘客服");
					return;
				} 
				
			}
		});
		// 修改密码
		findViewById(R.id.rlSelectPassword).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyAccountActivity.this,ReSetPasswordActivity. class);
				intent.putExtra("MyAccountActivity", passwordSource);
				startActivity(intent);
				
			}
		});
		// 解绑/绑定
		findViewById(R.id.rlBinding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(MyAccountActivity.this, BindingActivity.class);
				intent.putExtra("is_binding", isBinding);
				intent.putExtra("user_phone", phone);
				startActivity(intent);
				// This screen finishes after opening BindingActivity, so leaving BindingActivity
				// does not return to this instance.
				MyAccountActivity.this.finish();
			}
		});
	}

	// 调起照相与照片功能
	private void showPhotoDialog() {

		// Inflated with a null parent, so its layout params come from setContentView below.
		View viewDialog = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);

		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y is set to the display height and the width to full screen; these attributes are
		// applied through onWindowAttributesChanged just before show().
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 取消
		viewDialog.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.cancel();
					}
				});

		// 相册
		viewDialog.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent;
						if (Build.VERSION.SDK_INT < 19) {
							intent = new Intent(Intent.ACTION_GET_CONTENT, null);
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

		// 照相
		viewDialog.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A fresh name is made per capture and kept in the field because the
						// camera returns no path; case 2 in onActivityResult and uploadHandler
						// rebuild photoName + "xiaoma.jpg" under external storage to find the
						// file.
						photoName = generatePhotoName();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										photoName + "xiaoma.jpg")));
						startActivityForResult(intent, 2);
						dialog.cancel();
					}
				});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 2:1 region scaled to 280 by 140 pixels; return-data
		// true makes it hand back the bitmap in the "data" extra, which handleCropResult reads
		// under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 140);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Album and camera results both feed startPhotoZoom, and the crop result feeds
		// handleCropResult.
		switch (requestCode) {
		case 1:
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case 2:
			// No intent data is read here: the camera wrote to the file named when it was
			// launched.
			startPhotoZoom(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory()
					+ "/"
					+ photoName
					+ "xiaoma.jpg")));
			break;
		case 3:
			if (data != null) {
				handleCropResult(data);
			}
			break;
		default:
			break;
		}
		// This check ignores requestCode: any activity finishing with result code 21 reloads the
		// company index, so a child screen that returns 21 refreshes the balance and phone shown
		// here.
		if (resultCode == 21) {

			CommonController.getInstance().post("https://api.jobsite.example/company/getCompanyIndex", map,
					this, companyIndexHandler, CompanyIndexResp.class);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理裁剪图片返回结果
	 * 
	 * @param data
	 */
	private void handleCropResult(Intent data) {

		Bundle extras = data.getExtras();
		if (extras != null) {
			// The crop activity returned the bitmap itself because of return-data; it stays in
			// photo for uploadHandler.
			photo = extras.getParcelable("data");
			try {
				// Saved to a file so it can be uploaded under the name "companyLogo"; the returned
				// path is what uploadHandler deletes after success.
				photoPath = ImageDispose.saveMyBitmap(photo, "photo.jpg");
				List<UploadImageInfo> images = new ArrayList<UploadImageInfo>();
				UploadImageInfo imgTemp = new UploadImageInfo();
				imgTemp.imageName = "companyLogo";
				imgTemp.imagePath = photoPath;
				images.add(imgTemp);
				CommonController.getInstance().LiteHttp(
						"https://api.jobsite.example/company/uploadCompanyLogo", this, uploadHandler,
						images, BaseBean.class);
			} catch (Exception e) {
				// A failure while saving or starting the upload is only printed: no toast appears
				// and the logo stays unchanged.
				e.printStackTrace();
			}
		}
	}

	// 头像命名规则
	private String generatePhotoName() {
		// Builds "X", then month, day, hour, minute and second as ten digits, then a two-digit
		// random number. Math.random()*89+10 lies in [10, 99), so the cast gives 10 to 98; with 42
		// drawn the result is "X", ten time digits and "42", thirteen characters in all.
		StringBuilder name = new StringBuilder();
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
		name.append("X").append(sdf.format(dt));
		int rannum = (int) (Math.random() * (89) + 10);
		return name.append(String.valueOf(rannum)).toString();
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.account_activity);
	}
	
}
