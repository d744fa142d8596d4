/*
 * Lets a user pick or photograph a business licence image, crop it, preview it and upload it, or
 * shows its review status instead. onCreate builds image options and a first external-storage file
 * URI, then styles the submit button from the state extra read in init. The photo dialog starts
 * either a camera capture (request 1, then a crop as request 3) or a gallery pick with crop
 * (request 5). onActivityResult decodes the written file, and showCertificateImage records its
 * path in imagePaths. uploadCertificate sends that path, and submitHandler deletes the local file
 * and finishes on success.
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
import android.view.View;
import android.view.ViewGroup;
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
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：营业执照上传
 */
public class AuthenticationCertificateActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    /**
     * 营业执照logo
     */
    private ImageView logoImage;
    /**
     * logo加号icon
     */
    private ImageView iconImage;

    /**
     * 拍照保存的uri
     */
    private Uri cameraUri;
    /**
     * 裁剪后存放的Uri
     */
    private Uri albumUri;
    /**
     * 营业执照大图logo按钮保存的路径
     */
    private String imageFilePath = "";
    private ScrollView scrollView;
    /**
     * Path returned by ImageDispose.saveMyBitmap for the decoded image; it is only logged, while
     * the upload uses imagePaths.
     */
    private String photoPath;
    /**
     * Last decoded result image, passed to ImageDispose.saveMyBitmap.
     */
    private Bitmap bitmap;
    /**
     * state=1时表示正在审核中，state=2表示审核已通过，state=3表示需重新上传。
     */
    private String state;
    private TextView phoneText;
    private String logoUrl;
    private BootstrapButton submitButton;
    private DisplayImageOptions displayOptions;

    /**
     * 待上传图片的本地路径
     */
    private String[] imagePaths = new String[1];
    /**
     * 图片文件名
     */
    private String imageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fallback cases show the default company logo, so an empty or failing URL still
        // leaves a placeholder in logoImage.
        displayOptions = new DisplayImageOptions
                .Builder()
                .showImageForEmptyUri(R.drawable.logo_default_company)
                .showImageOnFail(R.drawable.logo_default_company)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        imageName = createImageName();

        // The target file is the external storage root plus the generated name and "pic.jpg". The
        // camera and album URIs both start on it, and the dialog buttons replace them with fresh
        // names before each capture or pick.
        imageFilePath = "file://" + Environment.getExternalStorageDirectory() + "/" + imageName + "pic.jpg";
        cameraUri = Uri.parse(imageFilePath);
        albumUri = Uri.parse(imageFilePath);

        // Reads state and submitButton, both assigned in init, so this expects init to have run
        // inside super.onCreate. Only "1", "2" and "3" change the button; any other value,
        // including null, leaves the layout's default.
        if ("1".equals(state)) {
            submitButton.setEnabled(false);
            submitButton.setBootstrapType("inverse");
            submitButton.setText("审核中");
            if (!TextUtils.isEmpty(logoUrl)) {
                imageLoader.displayImage(logoUrl, logoImage);
                // A disabled view does not fire its click listener, so the chooser cannot be
                // reopened while the licence is under review. The plus icon is hidden because a
                // server image is shown.
                logoImage.setEnabled(false);
                iconImage.setVisibility(View.GONE);
            }
        }
        if ("2".equals(state)) {
            submitButton.setEnabled(false);
            submitButton.setBootstrapType("info");
            submitButton.setText("审核已通过");
            if (!TextUtils.isEmpty(logoUrl)) {
                imageLoader.displayImage(logoUrl, logoImage);
                logoImage.setEnabled(false);
                iconImage.setVisibility(View.GONE);
            }
        }

        // For "3" the button and logo stay enabled, so a new image can be chosen over the existing
        // server one.
        if ("3".equals(state)) {
            submitButton.setEnabled(true);
            submitButton.setBootstrapType("warning");
            submitButton.setText("重新上传");
            if (!TextUtils.isEmpty(logoUrl)) {
                imageLoader.displayImage(logoUrl, logoImage);
                logoImage.setEnabled(true);
                iconImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void init() {
        // state and logoUrl drive the button styling in onCreate; a missing extra yields null,
        // which matches none of the states.
        state = getIntent().getStringExtra("state1");
        logoUrl = getIntent().getStringExtra("logo1");
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("身份认证");
        // 返回键
        backButton = (ImageView) findViewById(R.id.ivBack);
        scrollView = (ScrollView) findViewById(R.id.sv);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logoImage = (ImageView) findViewById(R.id.ivAuthentication_logo);
        iconImage = (ImageView) findViewById(R.id.ivAuthentication_icon);

        phoneText = (TextView) findViewById(R.id.tvPhoneNumber);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        });
        //点击营业执照Logo
        findViewById(R.id.ivAuthentication_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoChooseDialog();
                // Index "0" is read back by showCertificateImage to choose the imagePaths slot. It
                // is stored before any picker result can arrive, so the slot is known when the
                // result comes back.
                SharedPreferenceUtil.putInfoString(AuthenticationCertificateActivity.this, "certificate_number", "0");
            }
        });
        findViewById(R.id.ivAuthentication_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoChooseDialog();
                SharedPreferenceUtil.putInfoString(AuthenticationCertificateActivity.this, "certificate_number", "0");
            }
        });

        submitButton = (BootstrapButton) findViewById(R.id.btnSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交营业执照
                uploadCertificate();
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.authentication_certificate_activity);
    }

    /**
     * 显示选择相册照相对话框
     */
    private void showPhotoChooseDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog chooseDialog = new Dialog(AuthenticationCertificateActivity.this, R.style.transparentFrameWindowStylePhoto);
        chooseDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = chooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Putting y at the full display height with MATCH_PARENT width pushes the dialog to the
        // bottom edge as a full-width sheet. These attributes take effect through
        // onWindowAttributesChanged further down.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh name gives each pick its own file, so an earlier crop output is not
                // overwritten.
                imageName = createImageName();
                imageFilePath = "file://" + Environment.getExternalStorageDirectory() + "/" + imageName + "pic.jpg";
                albumUri = Uri.parse(imageFilePath);
                Intent intent;
                // Below API 19 a GET_CONTENT chooser is used; from 19 on, a direct pick from the
                // media store. Both carry crop extras that ask for a JPEG written to albumUri
                // instead of returned in the intent data, and both come back as request 5.
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, albumUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", false);
                startActivityForResult(intent, 5);
                chooseDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera writes the full photo to cameraUri; result code 1 then passes that
                // same URI to cropImage.
                imageName = createImageName();
                imageFilePath = "file://" + Environment.getExternalStorageDirectory() + "/" + imageName + "pic.jpg";
                cameraUri = Uri.parse(imageFilePath);
                if (cameraUri == null) {
                    HttpLog.e(AuthenticationCertificateActivity.class.getSimpleName(), "image uri is null");
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, 1);
                chooseDialog.cancel();
            }
        });

        chooseDialog.onWindowAttributesChanged(wl);
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so imagePaths keeps its previous value.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The camera result is not shown directly: it is cropped in place and comes back as
            // request 3.
            case 1:
                //相机
                cropImage(cameraUri, 750, 500, 3);
                break;
            case 3:
                //图片裁剪大图
                if (cameraUri != null) {
                    // The crop wrote its output over cameraUri, so decoding that URI gives the
                    // cropped image.
                    bitmap = decodeBitmap(cameraUri);
                    Log.i("aab", "CROP_BIG_PICTURE imageUri" + cameraUri);
                    // A second copy is saved as "photo.jpg" through ImageDispose, while the upload
                    // uses the source path recorded in showCertificateImage.
                    photoPath = ImageDispose.saveMyBitmap(bitmap, "photo.jpg");
                    //赋值
                    showCertificateImage(cameraUri);
                }
                break;
            case 5:
                //从相册获取
                if (cameraUri != null) {
                    // The album crop output was written to albumUri, which is what gets decoded
                    // and shown here.
                    bitmap = decodeBitmap(albumUri);
                    Log.i("aab", "CHOOSE_BIG_PICTURE imageUriPhoto" + albumUri);
                    photoPath = ImageDispose.saveMyBitmap(bitmap, "photo.jpg");
                    //赋值
                    showCertificateImage(albumUri);
                }
                break;
        }
    }

    /**
     * 将路径解码为BitMap
     *
     * @param uri
     */
    private Bitmap decodeBitmap(Uri uri) {
        Bitmap bitmap;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 裁剪图片
     *
     * @param uri
     * @param requestCode
     */
    private void cropImage(Uri uri, int size1, int size2, int requestCode) {
        // Uses the system crop action with EXTRA_OUTPUT equal to the input URI. The cropped JPEG
        // therefore replaces the source file, and the result arrives under requestCode with no
        // image data in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);// 直接输出图像，不需要intent接受
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示营业执照Logo
     *
     * @param albumUri
     */
    private void showCertificateImage(Uri albumUri) {
        // The slot index comes from the "certificate_number" preference set by the logo click
        // listeners. imagePaths has one entry, so only "0" is a valid index, and a missing or
        // non-numeric value makes Integer.valueOf throw.
        String whichString = SharedPreferenceUtil.getInfoString(AuthenticationCertificateActivity.this, "certificate_number");
        Log.i("aad", "whichString ===>" + whichString);
        int which = Integer.valueOf(whichString);
        imagePaths[which] = albumUri.getPath();
        Log.i("aab", "pathString =" + photoPath);
        Log.i("aab", "uri.getPath() =" + albumUri.getPath());
        Log.i("aab", "path =" + imageFilePath);
        if (which == 0) {
            //营业执照
            imageLoader.displayImage(albumUri.toString(), logoImage, displayOptions);
            iconImage.setVisibility(View.GONE);
        }
    }

    /**
     * 提交营业执照的结果处理
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast directly, so the controller must deliver a CertificateResp; only
            // success == 1 counts, and any other value shows the server's error text.
            CertificateResp info = (CertificateResp) msg.obj;
            if (info.success == 1) {
                deleteTempImages();//删除此次上传的临时存放于本地的图片
                finish();
            } else {
                MentionUtil.showToast(AuthenticationCertificateActivity.this, info.error);
            }

        }

        ;
    };

    /**
     * 上传营业执照
     */
    private void uploadCertificate() {
        // Only slot 0 is checked, matching the single-element imagePaths, so nothing is sent until
        // a picture has been chosen.
        if (TextUtils.isEmpty(imagePaths[0])) {
            MentionUtil.showToast(AuthenticationCertificateActivity.this, "请上传营业执照");
            return;
        }
        List<UploadImageInfo> infos = new ArrayList<UploadImageInfo>();
        // Builds one UploadImageInfo per slot, always named "photo1", carrying the local path
        // stored in imagePaths.
        for (int i = 0; i < 1; i++) {
            UploadImageInfo info1 = new UploadImageInfo();
            info1.imageName = "photo1";
            info1.imagePath = imagePaths[i];
            infos.add(info1);
        }
        // The response is delivered to submitHandler as a CertificateResp.
        CommonController.getInstance().LiteHttp("https://api.recruit.example/FastRecruit/addCAuthPhoto", this, submitHandler, infos, CertificateResp.class);
    }


    //生成图片的名字
    private String createImageName() {
        //时间命名方式，精确到秒，之后加入随机数，生成随机10-98之间的数字
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        // The name is "X" followed by ten digits for month, day, hour, minute and second.
        String date = format.format(new Date());
        date = "X" + date;
        // (int)(Math.random() * 89) is 0 to 88, and adding 10 gives 10 to 98; a random value of
        // 0.5 gives 44 + 10 = 54. Two names made in the same second can still match.
        date += String.valueOf((int) (Math.random() * 89) + 10);
        return date;
    }

    //后退键：删除临时图片并销毁当前activity
    @Override
    public void onBackPressed() {
        // Local copies are removed before leaving, so an abandoned choice leaves no file behind.
        deleteTempImages();
        finish();
        super.onBackPressed();
    }

    /**
     * 删除临时存放照片
     */
    private void deleteTempImages() {
        // Empty slots and files that no longer exist are skipped, and the result of delete is not
        // checked.
        for (int i = 0; i < imagePaths.length; i++) {
            if (!TextUtils.isEmpty(imagePaths[i])) {
                File file1 = new File(imagePaths[i]);
                if (file1.exists()) {
                    file1.delete();
                }
            }
        }
    }
}
