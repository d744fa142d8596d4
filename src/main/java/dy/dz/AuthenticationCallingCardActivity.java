/*
 * Lets the user attach one business-card photo for identity verification, taken with the camera or
 * picked from the gallery, then upload it and close the screen on success. init reads the review
 * state and logo URL from the intent and wires the views; onCreate then sets the submit button and
 * logo to match that state. A tap on the logo or icon opens a bottom-sheet chooser, whose result
 * comes back through onActivityResult, which crops or copies the image into a freshly named
 * external-storage file, records its path in photoPaths and previews it. submitPhotos posts that
 * path, and resultHandler deletes the temporary file and finishes on success.
 */
package dy.dz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.CertificateResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthenticationCallingCardActivity extends BaseActivity {
	private ImageView					backButton;
	private ImageView					logoView;
	private ImageView					iconView;

	private TextView					titleView;
	private TextView					phoneView;
	private String						savedPhotoPath;
	private String						state;
	private String						logoUrl;
	private BootstrapButton				submitButton;
	private Bitmap						photoBitmap;
	private Uri							cameraUri;
	private Uri							albumUri;
	/**
	 * One slot per certificate image; showPhoto uses the stored "certificate_number" preference as
	 * the index, which the tap handlers always set to "0".
	 */
	private String[]    photoPaths     = new String[1];
	/**
	 * Last generated file URI, rebuilt with a fresh fileTag each time the camera or album button
	 * is used.
	 */
	private String photoUriString = ""; // 拍照照片生成Uri路径
	// 加载配置
	private DisplayImageOptions			displayOptions;
	private ScrollView					scrollView;
	/** 拍照照片文件(图片)名 */
	private String						fileTag; 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 加载配置
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo_default_company).showImageOnFail(R.drawable.logo_default_company).cacheInMemory(true).cacheOnDisc(true)
		        .build();
		//加载uri
		fileTag = createFileTag();
	    // Both URIs start at the same generated path so neither is null if a result arrives before
	    // a chooser button has set them.
	    photoUriString = "file://" + Environment.getExternalStorageDirectory() + "/" + fileTag + "xiaoma.jpg";
	    cameraUri = Uri.parse(photoUriString);
	    albumUri = Uri.parse(photoUriString);
		// Needs state and submitButton, which are only assigned in init. "1" and "2" lock the
		// button and logo, "3" re-enables them for another upload, and any other value, including
		// null, leaves the layout defaults.
		if ("1".equals(state)) {
			submitButton.setEnabled(false);
			submitButton.setBootstrapType("inverse");
			submitButton.setText("审核中");
			if (!TextUtils.isEmpty(logoUrl)) {
				imageLoader.displayImage(logoUrl, logoView);
				logoView.setEnabled(false);
				iconView.setVisibility(View.GONE);
			}
		}
		if ("2".equals(state)) {
			submitButton.setEnabled(false);
			submitButton.setBootstrapType("info");
			submitButton.setText("审核已通过");
			if (!TextUtils.isEmpty(logoUrl)) {
				imageLoader.displayImage(logoUrl, logoView);
				logoView.setEnabled(false);
				iconView.setVisibility(View.GONE);
			}
		}
		if ("3".equals(state)) {
			submitButton.setEnabled(true);
			submitButton.setBootstrapType("warning");
			submitButton.setText("重新上传");
			if (!TextUtils.isEmpty(logoUrl)) {
				imageLoader.displayImage(logoUrl, logoView);
				logoView.setEnabled(true);
				iconView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void loadViewLayout() {

		setContentView(R.layout.authentication_calling_card_activity);
	}

	@Override
	public void init() {
		// A missing extra leaves state and logoUrl null, which onCreate treats as no existing
		// submission.
		state = this.getIntent().getStringExtra("state2");
		logoUrl = this.getIntent().getStringExtra("logo2");
		Log.i("aad", "photo4 = " + logoUrl);
		Log.i("aad", "state = " + state);
		titleView = (TextView) this.findViewById(R.id.tvTop);
		titleView.setText("身份认证");

		backButton = (ImageView) this.findViewById(R.id.ivBack);
		scrollView = (ScrollView) this.findViewById(R.id.sv);
		backButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});

		logoView = (ImageView) this.findViewById(R.id.ivAuthentication_logo2);
		iconView = (ImageView) this.findViewById(R.id.ivAuthentication_icon2);

		phoneView = (TextView) this.findViewById(R.id.tvPhoneNumber);
		// 点击拨打电话
		phoneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
				startActivity(intent);
			}
		});

		// 去选择照片
		findViewById(R.id.ivAuthentication_icon2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPhotoChooser();
				// Marks slot 0 as the target before the chooser opens; showPhoto reads this back
				// once the image returns.
				SharedPreferenceUtil.putInfoString(AuthenticationCallingCardActivity.this, "certificate_number", "0");
			}
		});
		findViewById(R.id.ivAuthentication_logo2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPhotoChooser();
				SharedPreferenceUtil.putInfoString(AuthenticationCallingCardActivity.this, "certificate_number", "0");
			}
		});

		submitButton = (BootstrapButton) this.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPhotos();
			}
		});
	}

	private void showPhotoChooser() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		// 对话框
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y equal to the screen height pushes the dialog to the bottom edge, and with the
		// full-width setting below it appears as a bottom sheet.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		// 取消按钮
		view.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// 从相册获取
		view.findViewById(R.id.btnAlbum).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new tag gives each pick its own file, so an earlier photo is not overwritten.
				fileTag = createFileTag();
			    photoUriString = "file://" + Environment.getExternalStorageDirectory() + "/" + fileTag + "xiaoma.jpg";
			    albumUri = Uri.parse(photoUriString);
				Intent intent;
				// Below API 19 the generic content chooser is used; from 19 up the gallery is
				// queried directly through MediaStore.
				if (Build.VERSION.SDK_INT < 19) {
					intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				} else {
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				intent.setType("image/*");
				// Asks the picker to crop and write the result to albumUri; onActivityResult case
				// 5 handles pickers that ignore EXTRA_OUTPUT.
				intent.putExtra("crop", "true");
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, albumUri);
				intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", false);
				
				// 5: 相册选图
				startActivityForResult(intent, 5);
				dialog.cancel();
			}
		});

		// 拍照后获取
		view.findViewById(R.id.btnCamera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fileTag = createFileTag();
			    photoUriString = "file://" + Environment.getExternalStorageDirectory() + "/" + fileTag + "xiaoma.jpg";
			    cameraUri = Uri.parse(photoUriString);
				if (cameraUri == null) {
					HttpLog.e("AuthenticationCallingCardActivity", "image uri can't be null");

				}
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size image to cameraUri instead of returning a
				// thumbnail, so case 1 can crop that same file.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				// 1: 拍照
				startActivityForResult(cameraIntent, 1);
				dialog.cancel();
			}
		});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are only logged, so photoPaths keeps its previous value.
		if (resultCode != Activity.RESULT_OK) {
			HttpLog.e("AuthenticationCallingCardActivity", "requestCode = " + requestCode);
			HttpLog.e("AuthenticationCallingCardActivity", "resultCode = " + resultCode);
			HttpLog.e("AuthenticationCallingCardActivity", "data = " + data);
			return;
		}
		switch (requestCode) {
			case 1 :
				HttpLog.d("AuthenticationCallingCardActivity", "TAKE_BIG_PICTURE: data = " + data);
				// 3: 裁剪
				cropImage(cameraUri, 750, 500, 3);

				break;
			case 3 : {
				HttpLog.d("AuthenticationCallingCardActivity", "CROP_BIG_PICTURE: data = " + data);
				if (cameraUri != null) {
					photoBitmap = this.loadBitmap(cameraUri);
					Log.i("aab", "CROP_BIG_PICTURE imageUri" + cameraUri);
					savedPhotoPath = ImageDispose.saveMyBitmap(photoBitmap, "photo.jpg");
					showPhoto(cameraUri);
				}
				break;
			}
			case 5: {
				HttpLog.d("AuthenticationCallingCardActivity", "CHOOSE_BIG_PICTURE: data = " + data);
				if (cameraUri != null) {
					// If the picker did not write to albumUri but returned a content URI, the
					// picked image is decoded and written to that path so the steps below find a
					// file.
					if (!new File(albumUri.getPath()).exists() && data != null && data.getData() != null) {
						ImageDispose.writeBitmap(this.loadBitmap(data.getData()), albumUri.getPath());
					}
					photoBitmap = this.loadBitmap(albumUri);
					Log.i("aab", "CHOOSE_BIG_PICTURE imageUriPhoto" + albumUri);
					// Also keeps a copy named photo.jpg; only photoPaths, not this copy, is
					// uploaded and deleted later.
					savedPhotoPath = ImageDispose.saveMyBitmap(photoBitmap, "photo.jpg");
					showPhoto(albumUri);
				}
				break;
			}
		}
	}

	/**
	 * Returns null when the URI cannot be opened, and BitmapFactory also returns null for
	 * undecodable data.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap photoBitmap = null;
		try {
			photoBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return photoBitmap;
	}

	/**
	 * Sends the image to the system crop action, which writes JPEG output back to the same URI and
	 * reports under requestCode.
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	private void showPhoto(Uri uri) {
		String whichString = SharedPreferenceUtil.getInfoString(this, "certificate_number");
		Log.i("aad", "whichString ===>" + whichString);
		// A non-numeric preference makes Integer.valueOf throw NumberFormatException, and any
		// index other than 0 is outside the one-slot array.
		int which = Integer.valueOf(whichString).intValue();
		photoPaths[which] = uri.getPath();
		Log.i("aab", "pathString =" + savedPhotoPath);
		Log.i("aab", "uri.getPath() =" + uri.getPath());
		Log.i("aab", "path =" + photoUriString);
		if (which == 0 ) {
			imageLoader.displayImage(uri.toString(), logoView,displayOptions);
			iconView.setVisibility(View.GONE);
		} 
	}

	private void submitPhotos() {
	    // Blocks submission until a photo has been chosen and stored in slot 0.
	    if ( TextUtils.isEmpty(photoPaths[0])) {
	        MentionUtil.showToast(AuthenticationCallingCardActivity.this, "请上传名片照片");
	        return;
	    }
	    
	    List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
	    for ( int i = 0; i < 1; i++ ) {
	        UploadImageInfo imageInfo = new UploadImageInfo();
	        // Names are offset by 4, so the single image is sent as "photo4".
	        imageInfo.imageName = "photo" + ( i + 4 );
	        imageInfo.imagePath = photoPaths[i];
	        uploadImageInfos.add(imageInfo);
	    }
	    // The response is parsed as CertificateResp and delivered to resultHandler.
	    CommonController.getInstance().LiteHttp("https://api.jobsapp.example/FastRecruit/addCAuthPhoto", this, resultHandler, uploadImageInfos, CertificateResp.class);
	}
	
	private Handler resultHandler = new Handler() {
	    public void handleMessage(android.os.Message msg) {
	        super.handleMessage(msg);
	        // Expects msg.obj to hold the parsed CertificateResp; success == 1 means accepted, and
	        // anything else shows the server's error text and keeps the screen open.
	        CertificateResp certificateResp = (CertificateResp) msg.obj;
	        if ( certificateResp.success == 1 ) {
	            deleteTempPhotos();
	            finish();
	        }
	        else {
	            MentionUtil.showToast(AuthenticationCallingCardActivity.this, certificateResp.error);
	        }
	    };
	};
	
	/** 生成对应的文件名标志 */
	private String createFileTag(){
		// The tag is "X", then ten digits of month, day, hour, minute and second, then a two-digit
		// number from 10 to 98. For example, a random value of 0.5 gives 0.5 * 89 + 10 = 54.5,
		// which truncates to 54.
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss"); 
        String date = sdf.format(new Date()); 
		double curTime = Math.random()*89 + 10;
		String numString = String.valueOf((int)curTime);
		String fileTag = "X"+date+numString;
		return fileTag;
	}
	
	@Override
    public void onBackPressed() {
        // Removes the camera or album file before leaving, whether or not it was uploaded.
        deleteTempPhotos();
        finish();
        
        super.onBackPressed();
    }
    
    /** 删除暂时的图片 */
    private void deleteTempPhotos() {
        // Empty slots are skipped, and a path whose file is already gone is ignored.
        for ( int i = 0; i < photoPaths.length; i++ ) {
            if ( !TextUtils.isEmpty(photoPaths[i])) {
                File file = new File(photoPaths[i]);
                if ( file.exists()) {
                    file.delete();
                }
            }
        }
    }

}
