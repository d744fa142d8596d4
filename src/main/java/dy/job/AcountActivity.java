/*
 * Lets a user view and edit account details (login name, real name, nickname, gender, birthday and
 * avatar), backed by a UserIndexResp read from the inherited cache. onCreate loads that object and
 * fills the views bound in init. The gender and birthday dialogs change the object and post the
 * changed fields through CommonController, and updateHandler writes the object back to the cache
 * once the server reports success. Name edits open ChangeResumeTitleActivity and come back through
 * onActivityResult. Avatar changes go from the photo dialog to the camera or the gallery, then a
 * square crop, a saved file and uploadUserLogo, whose reply logoUploadHandler displays.
 */
package dy.job;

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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.UploadImageInfo;
import dy.bean.UserIndexResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.WheelMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcountActivity extends BaseActivity {

    private static final String logTag = "AcountActivity";
    private ImageView backImage;
    private TextView titleView;
    private ImageView backgroundView;
    private ImageView logoView;
    private TextView birthdayView;
    private TextView accountNameView,trueNameView,nickNameView,genderView;
    private WheelMain wheelPicker;
    private UserIndexResp userIndex;
    private DisplayImageOptions displayOptions;
    /**
     * cameraUri is where the camera writes its capture and where cropImage writes its crop.
     * cropUri is where the gallery picker writes its cropped image.
     */
    private Uri cameraUri,cropUri;
    /**
     * photoFileUri and fileNamePrefix are rebuilt on each camera tap, so every capture gets a new
     * file name. logoUrl holds the avatar address from the last successful upload.
     */
    private String photoFileUri = "",logoUrl = "",fileNamePrefix;
    /**
     * Path returned by ImageDispose.saveMyBitmap for the picture being uploaded. logoUploadHandler
     * deletes that file after a successful upload.
     */
    private String photoPath;
    private Bitmap photoBitmap;

    /**
     * Receives the reply to uploadUserLogo as a BaseBean in msg.obj. On success == 1, data carries
     * the new avatar URL, which is shown at once and kept in logoUrl. Any other value shows the
     * server's error text.
     */
    private Handler logoUploadHandler = new Handler(){
        @Override
         public void handleMessage(Message msg){
            super.handleMessage(msg);
            BaseBean result = (BaseBean)msg.obj;
            if(result.success == 1){
                logoUrl = result.data;
                imageLoader.displayImage(logoUrl, logoView, displayOptions);
                // The local copy is needed only until the upload succeeds, so it is removed here
                // and not on failure.
                File cacheFile = new File(photoPath);
                if(cacheFile.exists()){
                    cacheFile.delete();
                }
                File tempFile = new File("file:///sdcard/temp.jpg");
                if(tempFile.exists()){
                    tempFile.delete();
                }
            }else{
                MentionUtil.showToast(AcountActivity.this, result.error);
            }

        }
    };

    /**
     * Receives the reply to every updateUserInfo post on this screen. The edited fields are
     * already written into userIndex before the post, so a successful reply only has to store the
     * whole object back in the cache under the key that onCreate reads.
     */
    private Handler updateHandler = new Handler(){
        @Override
         public void handleMessage(Message msg){
            BaseBean result=(BaseBean)msg.obj;
            if(result.success == 1 ){
                mCache.put("userIndexResp", userIndex);
                MentionUtil.showToast(AcountActivity.this, "更新成功");
            }else{
                MentionUtil.showToast(AcountActivity.this, result.error);
            }
        }
    };
    /**
     * Fade animation shared by every call to setTextWithFade. It is loaded in onCreate, so it must
     * not be used before then.
     */
    private Animation fadeAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields read below are assigned in init, so they must already be bound when
        // super.onCreate returns, or the setText calls fail.
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);

        cameraUri = Uri.parse("file:///sdcard/temp.jpg");

        // The default company logo stands in while loading, for an empty URL and on failure.
        // Results are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.logo_default_company)
        .showImageForEmptyUri(R.drawable.logo_default_company)
        .showImageOnFail(R.drawable.logo_default_company).cacheInMemory(true)
        .cacheOnDisc(true).build();

        fileNamePrefix = createFileName();
        photoFileUri = "file://" + Environment.getExternalStorageDirectory()
                + "/" + fileNamePrefix + "xiaoma.jpg";
        cameraUri = Uri.parse(photoFileUri);

        // 切图图片
        cropUri = Uri.parse("file:///sdcard/temp.jpg");

        // A missing cache entry leaves every field at its layout default. The name rows then do
        // nothing when tapped, and gender taps show the network toast.
        userIndex = (UserIndexResp)mCache.getAsObject("userIndexResp");
        if(userIndex != null){

            accountNameView.setText(userIndex.list.company.user_name);
            trueNameView.setText(userIndex.list.company.true_name);
            nickNameView.setText(userIndex.list.company.nick_name);

            // A birthday that is empty or starts with "0000" counts as unset. The fixed default
            // shown instead is also what showBirthdayDialog parses to place the wheels.
            if(!TextUtils.isEmpty(userIndex.list.company.birthday) && !userIndex.list.company.birthday.startsWith("0000")){
                birthdayView.setText(userIndex.list.company.birthday);
            }else{
                birthdayView.setText("1990-06-15");
            }

            // An empty gender is displayed as female. Only the label changes; the cached object is
            // left as it is.
            if(TextUtils.isEmpty(userIndex.list.company.gender)){
                genderView.setText("女");
            }else{
                genderView.setText(userIndex.list.company.gender);
            }
            if(logoView != null){
                imageLoader.displayImage(userIndex.list.company.logo, logoView, displayOptions);
            }
        }

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.account_fragment);
    }

    @Override
    public void onResume(){
        super.onResume();
        // A non-empty stored background URL is loaded into the header image. Otherwise the view is
        // hidden so no empty frame takes up space.
        String bgUrl = SharedPreferenceUtil.getInfoString(this, "");
        if(!TextUtils.isEmpty(bgUrl)){
            imageLoader.displayImage(bgUrl, backgroundView);
            backgroundView.setVisibility(View.VISIBLE);
        }else{
            backgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        genderView = (TextView)findViewById(R.id.tvSex);
        birthdayView = (TextView)findViewById(R.id.tvBirthday);
        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);
        // The back arrow and the confirm button both just close the screen. Edits have already
        // been posted as they were made, so there is nothing to save on exit.
        backImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        titleView = (TextView) findViewById(R.id.tvTop);
        genderView = (TextView)findViewById(R.id.tvSex);
        accountNameView = (TextView)findViewById(R.id.tvAccountPhone);
        trueNameView = (TextView)findViewById(R.id.tvUserTrueName);
        nickNameView = (TextView)findViewById(R.id.tvUserNickName);
        logoView = (ImageView)findViewById(R.id.ivUserLogo);
        backgroundView = (ImageView)findViewById(R.id.ivUserBg);
        titleView.setText("账号");

        findViewById(R.id.rlSex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Request code 7 opens the editor with the current nickname. onActivityResult accepts the
        // edited text only with result code 101.
        findViewById(R.id.rlNickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userIndex != null){
                    Bundle b = new Bundle();
                    b.putString("from", "nick_name");
                    b.putString("title", "昵称");
                    b.putString("name", userIndex.list.company.nick_name);
                    openActivity(ChangeResumeTitleActivity.class, b, 7);
                }
            }
        });

        // Request code 6 is matched to result code 21 in onActivityResult. The extras use the same
        // keys as the nickname row, with "from" telling the editor which field is being edited.
        findViewById(R.id.rlTrueName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userIndex != null){
                    Bundle b = new Bundle();
                    b.putString("from", "true_name");
                    b.putString("title", "姓名");
                    b.putString("name", userIndex.list.company.true_name);
                    openActivity(ChangeResumeTitleActivity.class, b, 6);
                }
            }
        });

        // Request code 8 has no branch in onActivityResult. The new background is instead picked
        // up by onResume when this screen returns.
        findViewById(R.id.rlUserInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(UserBackgroundListActtivity.class, 8);
            }
        });

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });

        findViewById(R.id.rlBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayDialog();
            }
        });

    }

    /**
     * Builds a full-screen dialog with date wheels. Confirming shows the chosen date with a fade
     * and posts birthday and age only when the text differs from what was shown before.
     */
    private void showBirthdayDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.birthday_layout,null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ImageView back = (ImageView)layout.findViewById(R.id.ivDialogBack);
        back.setVisibility(View.GONE);
        TextView title = (TextView)layout.findViewById(R.id.tvTop);
        RelativeLayout topLayout =  (RelativeLayout)layout.findViewById(R.id.rlDialogTop);
        title.setText("生日");
        // Tapping the top bar dismisses the dialog without saving.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        final TextView timeView = (TextView)layout.findViewById(R.id.tvTimeBirthday);
        timeView.setTypeface(Common.getTypeFace(this));
        layout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int color = getResources().getColor(R.color.default_highlight_color);
                String old = birthdayView.getText().toString();
                // The label is updated even when nothing changed. The comparison below uses the
                // text read before this call, so an unchanged date sends no request.
                setTextWithFade(birthdayView,wheelPicker.getTime(),color);
                if(!old.equals(wheelPicker.getTime()) && userIndex != null ){
                    userIndex.list.company.birthday = wheelPicker.getTime();
                    userIndex.list.company.age = wheelPicker.getAge();
                    // map is inherited and is never cleared in this class. Keys put by earlier
                    // edits, such as gender, are sent again with every later update.
                    map.put("birthday", wheelPicker.getTime());
                    map.put("age", wheelPicker.getAge());
                    CommonController.getInstance().post("http://api.jobs.example/User/updateUserInfo", map, AcountActivity.this, updateHandler, BaseBean.class);
                }
                dialog.dismiss();
            }
        });


        // Each wheel change calls eventType, which mirrors the picked date into the preview text.
        // wheelPicker is reassigned on every dialog open, and the confirm listener reads whichever
        // picker is current.
        wheelPicker = new WheelMain(layout,new WheelMain.UpdateDateEvent() {
            @Override
            public void eventType() {
                timeView.setText(wheelPicker.getTime());
            }
        },this);

        String old = birthdayView.getText().toString();
        // The label must be in yyyy-MM-dd form. The wheels take offsets: a year index from 1960
        // and zero-based month and day. For example, "1990-06-15" gives 30, 5, 14.
        if(!TextUtils.isEmpty(old)&& !old.equals("生日")){
            String[] oldArray = old.split("-");
            timeView.setText(old);
            wheelPicker.initDateTimePicker(Integer.parseInt(oldArray[0])-1960, Integer.parseInt(oldArray[1])-1, Integer.parseInt(oldArray[2])-1);
        }else{
            timeView.setText("1989-07-15");
            // The fallback offsets match the preview text: 1960 + 29 = 1989, month index 6 is
            // July, and day index 14 is the 15th.
            wheelPicker.initDateTimePicker(29, 6, 14);
        }


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.FILL_PARENT;
        lp.height = LayoutParams.FILL_PARENT;
        // The size set on lp takes effect only through this call, before show.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Bottom-sheet style chooser for gender. A choice updates the label at once. It posts only
     * when the value differs from the cached one, and with no cached user it shows a network error
     * toast.
     */
    private void showGenderDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.account_gender_choose_dialog,null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(layout,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // y is set to the full display height, and the window is kept as wide as the screen. These
        // values apply only when onWindowAttributesChanged runs below.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = LayoutParams.FILL_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        layout.findViewById(R.id.btnGirl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderView.setText("女");
                map.put("gender", "女");
                dialog.cancel();
                // Comparing with the cached value avoids a request when the user picks the gender
                // that is already stored.
                if(userIndex != null ){
                    if(!"女".equals(userIndex.list.company.gender)){
                        userIndex.list.company.gender = "女";
                        map.put("gender", "女");
                        CommonController.getInstance().post("http://api.jobs.example/User/updateUserInfo", map, AcountActivity.this, updateHandler, BaseBean.class);
                    }
                }else{
                    MentionUtil.showToast(AcountActivity.this, "网络异常，稍后重试");
                }
            }
        });

        layout.findViewById(R.id.btnBoy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderView.setText("男");
                dialog.cancel();
                if(userIndex != null ){
                    if(!"男".equals(userIndex.list.company.gender)){
                        userIndex.list.company.gender = "男";
                        map.put("gender", "男");
                        CommonController.getInstance().post("http://api.jobs.example/User/updateUserInfo", map, AcountActivity.this, updateHandler, BaseBean.class);
                    }
                }else{
                    MentionUtil.showToast(AcountActivity.this, "网络异常，稍后重试");
                }
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Offers gallery or camera as the avatar source. Both buttons start an activity for a result,
     * and onActivityResult carries the picture on to the upload.
     */
    private void showPhotoDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.photo_choose_dialog,null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(layout,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = LayoutParams.FILL_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        layout.findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery;
                // Below API 19 a generic content chooser is used. From 19 on, the media store
                // image picker is used.
                if (Build.VERSION.SDK_INT < 19) {
                    intentFromGallery=new Intent(Intent.ACTION_GET_CONTENT,null);
                } else {
                    intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                intentFromGallery.setType("image/*"); // 设置文件类型
                // Requests a 1:1 crop scaled to 450×450. It is written as JPEG to cropUri, not
                // returned in the intent, which is why request code 5 reads the file at cropUri.
                intentFromGallery.putExtra("crop","true");
                intentFromGallery.putExtra("aspectX",1);
                intentFromGallery.putExtra("aspectY",1);
                intentFromGallery.putExtra("outputX",450);
                intentFromGallery.putExtra("outputY",450);
                intentFromGallery.putExtra("scale", true);
                intentFromGallery.putExtra("return-data",false);
                intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                intentFromGallery.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intentFromGallery.putExtra("noFaceDetection", false);
                startActivityForResult(intentFromGallery, 5);
                dialog.cancel();
            }
        });

        layout.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh timestamped name per capture keeps each photo from reusing an earlier
                // camera file.
                fileNamePrefix = createFileName();
                photoFileUri = "file://" + Environment.getExternalStorageDirectory()
                        + "/" + fileNamePrefix + "xiaoma.jpg";
                cameraUri = Uri.parse(photoFileUri);

                if (cameraUri == null) {
                    Log.e(logTag, "image uri can't be null");
                }
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                startActivityForResult(camera, 1);
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Decodes the image behind a content or file URI. It returns null when the stream cannot be
     * opened.
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Asks the system crop activity for a square crop at the given size. The output URI is the
     * input URI, so the crop replaces the original file, and the caller reads the result back from
     * that same URI.
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name editors answer with their own result codes, 101 and 21, not RESULT_OK. After
        // updating the label and the cached object, such results still reach the RESULT_OK check
        // below, are logged and return there.
        if(requestCode == 7){
            if(resultCode == 101){
                String nickName = data.getStringExtra("title");
                nickNameView.setText(nickName);
                if(userIndex != null ){
                   userIndex.list.company.nick_name= nickName;
                }
            }
        }else if(requestCode == 6){
            if(resultCode == 21){
                String trueName = data.getStringExtra("title");
                trueNameView.setText(trueName);
                if(userIndex != null ){
                   userIndex.list.company.true_name= trueName;
                }
            }
        }


        // Any cancelled or failed camera, crop or gallery step stops the avatar chain here without
        // an upload.
        if(resultCode != RESULT_OK) {
            Log.e(logTag,"requestCode = "+requestCode);
            Log.e(logTag,"resultCode = "+resultCode);
            Log.e(logTag,"data = "+data);
            return;
        }
        // The camera reports success with code 1, and the photo goes to a 450×450 crop under code
        // 3. The crop reply then triggers the upload.
        if(requestCode == 1){
            Log.d(logTag,"TAKE_BIG_PICTURE: data = "+data);
            cropImage(cameraUri, 450, 450, 3);
        }else if(requestCode == 3){
            Log.d(logTag,"CROP_BIG_PICTURE: data = "+data);
            if(cameraUri != null){
                photoBitmap = loadBitmap(cameraUri);
                photoPath = ImageDispose.saveMyBitmap(photoBitmap,"photo.jpg"); // save photo，get photo path
                uploadUserLogo();
            }
        } else if(requestCode == 5){
            Log.d(logTag,"CHOOSE_BIG_PICTURE: data = "+data);
            // Gallery results were already cropped by the picker, so they skip cropImage and are
            // loaded straight from the file the picker wrote.
            if(cameraUri != null){
                photoBitmap = loadBitmap(cropUri);
                photoPath = ImageDispose.saveMyBitmap(photoBitmap,"photo.jpg"); // save photo，get photo path
                uploadUserLogo();
            }
        }
    }

    /**
     * Used for the birthday label. It sets the text and the highlight colour, then plays the
     * shared fade animation.
     */
    private void setTextWithFade(TextView tv, String content, int color) {
        tv.setText(content);
        tv.setTextColor(color);
        tv.startAnimation(fadeAnimation);
    }

    /**
     * Sends the saved picture as a one-item list under the name "userLogo". The reply goes to
     * logoUploadHandler. photoPath must already be set by onActivityResult.
     */
    private void uploadUserLogo() {
        List<UploadImageInfo> bitmapList = new ArrayList<UploadImageInfo>();
        UploadImageInfo logo = new UploadImageInfo();
        logo.imageName = "userLogo";
        logo.imagePath = photoPath;
        bitmapList.add(logo);
        CommonController.getInstance().LiteHttp("http://api.jobs.example/User/uploadUserLogo", this, logoUploadHandler, bitmapList, BaseBean.class);
    }


    /**
     * Create the file name
     */
    private String createFileName() {
        // The name is "X", then a ten-digit month-day-hour-minute-second stamp, then a two-digit
        // random number, 13 characters in all. Math.random() * 89 + 10 lies in [10, 99), and the
        // int cast truncates it to 10 through 98.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        String date = dateFormat.format(new Date());
        String fileName = "X" + date;
        int x = (int)(Math.random() * 89 + 10);
        fileName = fileName + String.valueOf(x);
        return fileName;
    }

}
