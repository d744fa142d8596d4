/*
 * Lets the user attach three certificate photos, which the toasts in submitCertificate name as ID
 * card front, ID card back and business licence, and then uploads all three. A tap on a slot
 * stores its index 0 to 2 under "certificate_number" in shared preferences and opens a
 * camera/album dialog. Each choice writes the picture to a fresh file on external storage and
 * hands it to another activity, so the slot index has to survive that round trip. onActivityResult
 * crops or decodes the picture and calls showLogo, which reads the index back, records the file
 * path in imagePaths and previews it. submitCertificate needs all three paths, and
 * deleteTempImages removes the files after a successful upload or when the user leaves.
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
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.bean.BaseBean;
import dy.bean.CertificateResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CertificateActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell apart a camera capture, the crop that
	 * follows it, and an album pick.
	 */
	private static final int TAKE_BIG_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 3;
	private static final int CHOOSE_BIG_PICTURE = 5;

	private TextView titleView;
	private TextView mentionView;
	private ImageView backButton;
	private ImageView logoOneView;
	private ImageView logoOneBgView;
	private ImageView logoTwoView;
	private ImageView logoTwoBgView;
	private ImageView logoThreeView;
	private ImageView logoThreeBgView;
	private BootstrapButton previewButton;
	/**
	 * Built in onCreate: a null or failed load shows the default drawable, and loaded images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions imageOptions; // 图片载入参数

	private String savedPhotoPath;

	private String[] imagePaths = new String[3]; // 三张认证图片

	private Bitmap photoBitmap;

	/**
	 * Both URIs start out pointing at the same file from onCreate, and each dialog choice then
	 * gives its own URI a new file.
	 */
	private Uri cameraUri;
	private Uri albumUri;

	private String fileName;

	private Handler placeholderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean baseResp = (BaseBean) msg.obj;
		}
	};

	/**
	 * Receives the parsed CertificateResp of the upload. On success it opens CertificatingActivity
	 * with is_certificate_done=false. The local files have served their purpose by then, so it
	 * deletes them before finishing; otherwise it shows the server's error text and keeps the
	 * images so the user can retry.
	 */
	private Handler certificateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CertificateResp cr = (CertificateResp) msg.obj;
			if (cr.success == 1) {
				Intent intent = new Intent(CertificateActivity.this, CertificatingActivity.class);
				intent.putExtra("is_certificate_done", false);
				startActivity(intent);
				deleteTempImages();
				finish();
			} else {
				MentionUtil.showToast(CertificateActivity.this, cr.error);
			}

		}
	};

	private String pathString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo_default_company).showImageOnFail(R.drawable.logo_default_company).cacheInMemory(true).cacheOnDisc(true).build();

		// Builds an initial target so cameraUri and albumUri are non-null before any result
		// arrives; the path has the form <external storage>/X + ten time digits + two random
		// digits + "xiaoma.jpg".
		fileName = createFileName();

		pathString = "file://" + Environment.getExternalStorageDirectory() + "/" + fileName + "xiaoma.jpg";

		cameraUri = Uri.parse(pathString);

		albumUri = Uri.parse(pathString);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.certificate_fragment);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		mentionView = (TextView) findViewById(R.id.tvMention);
		titleView.setText("认证");
		previewButton = (BootstrapButton) findViewById(R.id.btnPreview);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteTempImages();
				finish();
			}
		});

		logoOneView = (ImageView) findViewById(R.id.ivLogoOne);
		logoOneBgView = (ImageView) findViewById(R.id.ivLogoOneBg);
		logoTwoView = (ImageView) findViewById(R.id.ivLogoTwo);
		logoTwoBgView = (ImageView) findViewById(R.id.ivLogoTwoBg);
		logoThreeView = (ImageView) findViewById(R.id.ivLogoThree);
		logoThreeBgView = (ImageView) findViewById(R.id.ivLogoThreeBg);

		// Two differently coloured HTML runs: a grey note followed by red emphasis.
		mentionView.setText(Html.fromHtml("<font color=\"#6B6B6B\">" + "注:认证的企业发布招工信息" + "</font>" + "<font color=\"#FC3863\">" + "无需审核立即发布"));

		// The slot index is written while the dialog is showing, before the user picks anything,
		// so it is always set by the time showLogo reads it.
		findViewById(R.id.rlJobLogoOne).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoChooseDialog();
				SharedPreferenceUtil.putInfoString(CertificateActivity.this, "certificate_number", "0");
			}
		});
		findViewById(R.id.rlJobLogoTwo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoChooseDialog();
				SharedPreferenceUtil.putInfoString(CertificateActivity.this, "certificate_number", "1");
			}
		});
		findViewById(R.id.rlJobLogoThree).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoChooseDialog();
				SharedPreferenceUtil.putInfoString(CertificateActivity.this, "certificate_number", "2");
			}
		});
		previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitCertificate();
			}
		});
	}

	/**
	 * Sends the file at uri to the system crop action at a 3:2 ratio and outputX by outputY
	 * pixels. EXTRA_OUTPUT is the same uri, so the crop overwrites the source file in place. With
	 * return-data false the result arrives in the file rather than as a bitmap in the Intent.
	 */
	private void startCrop(Uri uri, int outputX, int outputY, int reqCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3); // 裁剪比例
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 头像识别
		startActivityForResult(intent, reqCode);
	}

	/**
	 * Returns null when the stream cannot be opened, and BitmapFactory also returns null for
	 * undecodable data, so callers may receive null.
	 */
	private Bitmap decodeBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Shows a bottom-sheet style dialog: y is set to the full screen height and the width to
	 * MATCH_PARENT, which pushes the window to the bottom edge across the full width.
	 */
	private void showPhotoChooseDialog() { // 弹出相簿或相机选择
		final LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(CertificateActivity.this, R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		view.findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A fresh name on every pick gives each slot its own file; reusing one name would
				// let a later pick overwrite a file an earlier slot still points to.
				fileName = createFileName();
				pathString = "file://" + Environment.getExternalStorageDirectory() + "/" + fileName + "xiaoma.jpg";
				albumUri = Uri.parse(pathString);
				Intent i;
				// Before API 19 a generic GET_CONTENT picker is used; from 19 on the pick goes
				// straight to MediaStore images. The crop extras ask for a 750x500 JPEG written to
				// albumUri.
				if (Build.VERSION.SDK_INT < 19) {
					i = new Intent(Intent.ACTION_GET_CONTENT, null);
				} else {
					i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				i.setType("image/*");

				i.putExtra("crop", "true");
				i.putExtra("aspectX", 3);
				i.putExtra("aspectY", 2);
				i.putExtra("outputX", 750);
				i.putExtra("outputY", 500);
				i.putExtra("scale", true);
				i.putExtra("return-data", false);
				i.putExtra(MediaStore.EXTRA_OUTPUT, albumUri);
				i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				i.putExtra("noFaceDetection", false);

				startActivityForResult(i, CHOOSE_BIG_PICTURE);
				dialog.cancel();
			}
		});
		view.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The camera writes the full-size photo to cameraUri, and the TAKE_BIG_PICTURE
				// branch then crops that same file.
				fileName = createFileName();
				pathString = "file://" + Environment.getExternalStorageDirectory() + "/" + fileName + "xiaoma.jpg";
				cameraUri = Uri.parse(pathString);
				if (cameraUri == null) {
					Log.e("AddRecruitActivity", "image uri can't be null");
				}
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(i, TAKE_BIG_PICTURE);
				dialog.cancel();
			}
		});
		// The window attributes changed above only take effect once they are pushed back to the
		// dialog here.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed return leaves imagePaths and the previews untouched, although the
		// slot index in preferences has already been overwritten.
		if (resultCode != RESULT_OK) {
			Log.e("AddRecruitActivity", "requestCode = " + requestCode);
			Log.e("AddRecruitActivity", "resultCode = " + resultCode);
			Log.e("AddRecruitActivity", "data = " + data);
			return;
		}
		switch (requestCode) {
		case TAKE_BIG_PICTURE:
			Log.d("AddRecruitActivity", "TAKE_BIG_PICTURE: data = " + data);

			// The crop overwrites the captured file in place and comes back as CROP_BIG_PICTURE,
			// so that branch finishes the camera flow.
			startCrop(cameraUri, 750, 500, CROP_BIG_PICTURE);

			break;
		case CHOOSE_BIG_PICTURE:
			Log.d("AddRecruitActivity", "CHOOSE_BIG_PICTURE: data = " + data);
			if (cameraUri != null) {
				// Handles both picker outcomes. If a content URI came back and nothing was written
				// to albumUri, the image is decoded from that URI and written to albumUri. If the
				// file exists, it is decoded directly. Either way the slot ends up pointing at a
				// local file.
				if (data != null && data.getData() != null && !new File(albumUri.getPath()).exists()) {
					photoBitmap = decodeBitmap(data.getData());
					ImageDispose.writeBitmap(photoBitmap, albumUri.getPath());
				} else {
					photoBitmap = decodeBitmap(albumUri);
				}
				Log.i("aab", "CHOOSE_BIG_PICTURE imageUriPhoto" + albumUri);
				savedPhotoPath =  ImageDispose.saveMyBitmap(photoBitmap, "photo.jpg");
				showLogo(albumUri);
			}
			break;
		case CROP_BIG_PICTURE:
			Log.d("AddRecruitActivity", "CROP_BIG_PICTURE: data = " + data);
			if (cameraUri != null) {
				// After a crop the result lives in the cameraUri file, the same one the camera
				// wrote.
				photoBitmap = decodeBitmap(cameraUri);
				Log.i("aab", "CROP_BIG_PICTURE imageUri" + cameraUri);
				savedPhotoPath = ImageDispose.saveMyBitmap(photoBitmap, "photo.jpg");
				showLogo(cameraUri);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the slot index, records uri.getPath() in imagePaths, and loads the image
	 * asynchronously into that slot's view. The placeholder background is hidden only after
	 * loading completes, while the image view is made visible at once.
	 */
	private void showLogo(Uri uri) {

		int certificateNumber = Integer.valueOf(SharedPreferenceUtil.getInfoString(CertificateActivity.this, "certificate_number"));
		imagePaths[certificateNumber] = uri.getPath(); // 保存图片路径
		Log.i("aab", "pathString ="  + savedPhotoPath);
		Log.i("aab", "uri.getPath() ="  + uri.getPath());
		Log.i("aab", "path =" + pathString);
		switch (certificateNumber){
			case 0:
				imageLoader.displayImage(uri.toString(), logoOneView, imageOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						int mWidth = ScreenInfo.getScreenInfo(CertificateActivity.this).widthPixels - Common.dip2px(CertificateActivity.this, 20);
						// Height keeps the image's aspect ratio at the available width. For
						// example, a 1080 px screen at density 3 gives 1080 - 60 = 1020, so a
						// 750x500 crop becomes 500*1020/750 = 680 px. The 1.0 forces
						// floating-point arithmetic so the ratio is not truncated to an integer.
						int mHeight = (int) (loadedImage.getHeight() * 1.0 * mWidth / loadedImage.getWidth());
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
						logoOneView.setLayoutParams(params);
						logoOneBgView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				logoOneView.setVisibility(View.VISIBLE);
				break;
			case 1:
				imageLoader.displayImage(uri.toString(), logoTwoView, imageOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						int mWidth = ScreenInfo.getScreenInfo(CertificateActivity.this).widthPixels - Common.dip2px(CertificateActivity.this, 20);
						int mHeight = (int) (loadedImage.getHeight() * 1.0 * mWidth / loadedImage.getWidth());
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
						logoTwoView.setLayoutParams(params);
						logoTwoBgView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				logoTwoView.setVisibility(View.VISIBLE);
				break;
			case 2:
				imageLoader.displayImage(uri.toString(), logoThreeView, imageOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						int mWidth = ScreenInfo.getScreenInfo(CertificateActivity.this).widthPixels - Common.dip2px(CertificateActivity.this, 20);
						int mHeight = (int) (loadedImage.getHeight() * 1.0 * mWidth / loadedImage.getWidth());
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
						logoThreeView.setLayoutParams(params);
						logoThreeBgView.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				logoThreeView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	/**
	 * Checks slots in order (front, back, licence); the first empty one produces a toast and stops
	 * the upload. Otherwise the three paths become UploadImageInfo entries named photo1 to photo3,
	 * and the result comes back through certificateHandler.
	 */
	private void submitCertificate() {

		if (TextUtils.isEmpty(imagePaths[0])) {
			MentionUtil.showToast(this, "请上传身份证正面");
			return;
		}
		if (TextUtils.isEmpty(imagePaths[1])) {
			MentionUtil.showToast(this, "请上传身份证反面");
			return;
		}
		if (TextUtils.isEmpty(imagePaths[2])) {
			MentionUtil.showToast(this, "请上传公司营业执照");
			return;
		}

		List<UploadImageInfo> imagesList = new ArrayList<UploadImageInfo>();

		for (int i = 0; i < 3; i++) {
			UploadImageInfo info = new UploadImageInfo();
			info.imageName = "photo" + (i + 1);
			info.imagePath = imagePaths[i];
			imagesList.add(info);
		}

		CommonController.getInstance().LiteHttp("http://api.app.example/FastRecruit/addCAuthPhoto", this, certificateHandler, imagesList, CertificateResp.class);
	}

	private String createFileName() {
		// Name is "X" + month, day, hour, minute and second + a random number; Math.random()*89+10
		// truncates to 10..98, so the suffix is always two digits. Two picks in the same second
		// can still collide with probability about 1/89.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String time = dateFormat.format(date);
		int random = (int) (Math.random() * 89 + 10) ;
		StringBuffer srJobMark = new StringBuffer().append("X").append(time).append(String.valueOf(random));
		return srJobMark.toString();
	}
	
	/**
	 * Deletes the temp images before leaving so cancelled attempts do not leave files on external
	 * storage.
	 */
	@Override
	public void onBackPressed() {
		deleteTempImages();
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Skips empty slots and files that no longer exist; the array entries themselves are kept, so
	 * deleting twice does nothing harmful.
	 */
	private void deleteTempImages() {
		for (int i = 0; i < imagePaths.length; i++) {
			if (!TextUtils.isEmpty(imagePaths[i])) {
				File imageFile = new File(imagePaths[i]);
				if (imageFile.exists()) {
					imageFile.delete();
				}
			}
		}
	}

}
