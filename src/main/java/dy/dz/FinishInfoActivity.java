/*
 * Registration step where a new store owner fills in a profile (photo, real name, birthday,
 * gender, position, store) and submits it in two chained requests. onCreate asks the server for
 * any existing company info and companyInfoHandler pre-fills the form from it. Pickers feed shared
 * fields: album or camera goes to a crop activity and then sets photoPath; the position and store
 * screens return through onActivityResult, and the store can also arrive through an EventBus
 * event. The confirm button validates the form and posts the store; saveMerchantHandler then
 * uploads store and job photos and posts the profile, and completeInfoHandler stores the returned
 * ids and opens the done screen.
 */
package dy.dz;

import android.app.Dialog;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.network.Network;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.ChangeActerActivity;
import dy.activity.SplashActivity;
import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.bean.CreatMerchantNewResp;
import dy.bean.CreatMerchantSuccessLoginEvent;
import dy.bean.FastCompanyInfoResp;
import dy.bean.UpdatePhoto;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ImageDispose;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.CircleImageView;
import dy.view.MyDialog;
import dy.view.WheelMain;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FinishInfoActivity extends BaseActivity {

    private EditText trueNameEdit;
    private EditText inviteCodeEdit;
    private TextView topTitleText;
    private TextView birthdayText;
    private TextView merchantText;
    private TextView genderText;
    private TextView positionText;
    private ImageView backButton;
    private String phone;
    private BootstrapButton confirmButton;
    private CircleImageView userLogoView;
    private RelativeLayout userLogoLayout;
    private TextView userLogoText;
    /**
     * Set only from the position picker result (request code 4); the confirm button refuses to
     * submit while it is empty, and it is sent as position_id.
     */
    private String positionId;
    private ScrollView scrollView;


    /**
     * Prefix for camera output files, regenerated for each camera shot; onActivityResult and the
     * cleanup code rebuild the same file names from it, so it must not change between taking the
     * picture and handling the result.
     */
    private String photoFileprefix;
    /**
     * Either a local file written after cropping or, after pre-fill, the remote logo URL from the
     * server; confirm needs it to be non-empty, and it is uploaded only when photoChanged is true.
     */
    private String photoPath;
    private String trueName;
    /**
     * Age in whole years as a string, set by the birthday dialog or computed from a pre-filled
     * birthday; stored in preferences on confirm and sent as age.
     */
    private String age;
    private Bitmap photoBitmap;
    private String gender;
    private String birthday;

    /**
     * Last profile-submit response, kept so its dz and dy parts can be written to preferences.
     */
    private CheckCodeResp checkCodeResp;

    private Handler handler = new Handler();

    /**
     * The merchant fields below are filled either by the store picker result (request code 5) or
     * by CreatMerchantSuccessLoginEvent, and all of them go into the save-merchant request.
     */
    private String tag;
    private String companyTitle;
    private String fullName;
    private String title;
    private String address;
    private String currentLng;
    private String currentLat;
    private String bdUid;
    private String industryTitle;

    /**
     * Comes from the position picker result or from the merchant event, whichever arrives last.
     */
    private String industryId;
    private String detailUrl;
    /**
     * Group ids and names are only supplied by the merchant event, never by the store picker
     * result.
     */
    private String groupIds;
    private String groupNames;
    private String eventLng;
    private String eventLat;
    /**
     * Content URI of the copy inserted into the media store by startPhotoZoom; handleCropResult
     * reads the cropped image from it when the crop activity returns no bitmap extra.
     */
    private Uri photoUri;

    //是否上传过logo标记
    private boolean photoChanged = false;

    /**
     * Replaced wholesale by the merchant event; after the store is saved, each item's logo path is
     * uploaded as one image, one list per photo type.
     */
    private ArrayList<UpdatePhoto> merchantPhotos = new ArrayList<UpdatePhoto>();
    private ArrayList<UpdatePhoto> jobPhotos = new ArrayList<UpdatePhoto>();
    /**
     * Recreated for every birthday dialog, so getTime and getAge always reflect the dialog
     * currently shown.
     */
    private WheelMain wheelMain;
    private DisplayImageOptions displayOptions;
    /**
     * Loaded in onCreate and shared by every setTextWithFade call, so the fade cannot run before
     * onCreate.
     */
    private Animation fadeOutAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive the merchant event; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.circle_default_icon)
                .showImageForEmptyUri(R.drawable.circle_default_icon)
                .showImageOnFail(R.drawable.circle_default_icon)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Tracked by ScreenManager so popAllActivityExceptOne in completeInfoHandler closes this
        // screen along with the rest of the stack.
        ScreenManager.getScreenManager().pushActivity(this);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
        // Drops a store title cached by an earlier flow so onResume does not show a stale store
        // name on this fresh form.
        mCache.remove("merchantTitle");
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        // The company is identified by the stored companyid; the reply goes to companyInfoHandler,
        // which pre-fills the form.
        map.put("company_id",SharedPreferenceUtil.getInfoString(this,"companyid"));
        CommonController.getInstance().post("https://api.recruit.example/FastRecruit/getFastCompanyInfo",map,this,companyInfoHandler,FastCompanyInfoResp.class);
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAbandonDialog();
            }
        });
        topTitleText = (TextView) findViewById(R.id.tvTop);
        birthdayText = (TextView) findViewById(R.id.tvBirthday);
        merchantText = (TextView)findViewById(R.id.tvMerchant);
        genderText = (TextView)findViewById(R.id.tvSex);
        phone = getIntent().getStringExtra("phone");
        trueNameEdit = (EditText)findViewById(R.id.etRealName);
        inviteCodeEdit = (EditText)findViewById(R.id.etInviteCode);
        topTitleText.setText("注册");
        confirmButton = (BootstrapButton)findViewById(R.id.btnConfirm);
        userLogoView = (CircleImageView)findViewById(R.id.ivUserLogo);
        positionText = (TextView) findViewById(R.id.tvPosition);
        scrollView = (ScrollView) findViewById(R.id.sv);
        userLogoText = (TextView)findViewById(R.id.tvUserLogo);
        positionText = (TextView) findViewById(R.id.tvPosition);

        // Any touch on the scroll area hides the soft keyboard; returning false leaves the touch
        // unconsumed so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyBoardUtil.hideKeyBoard(FinishInfoActivity.this);
                return false;
            }
        });

        userLogoLayout = (RelativeLayout) findViewById(R.id.rlUserLogo);
        userLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoChooseDialog();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo is checked first; a pre-filled remote logo URL counts as a photo, so
                // returning users pass without picking a new one.
                if (TextUtils.isEmpty(photoPath)){
                    MentionUtil.showToast(FinishInfoActivity.this,"请上传头像");
                    return;
                }

                trueName = trueNameEdit.getText().toString().trim();
                // All three hint colours are set before the toast chain, so every empty field is
                // highlighted at once while only the first problem is toasted.
                if (TextUtils.isEmpty(trueName))trueNameEdit.setHintTextColor(getResources().getColor(R.color.top_bg));
                birthday = birthdayText.getText().toString().trim();
                if (TextUtils.isEmpty(birthday)||birthday.equals("请选择"))birthdayText.setHintTextColor(getResources().getColor(R.color.top_bg));
                gender = genderText.getText().toString().trim();
                if (TextUtils.isEmpty(gender)||gender.equals("请选择"))genderText.setHintTextColor(getResources().getColor(R.color.top_bg));

                if (TextUtils.isEmpty(trueName)){
                    MentionUtil.showToast(FinishInfoActivity.this,"请输入姓名");
                    trueNameEdit.requestFocus();
                }else if (Common.calculateWeiboLength(trueName)>8){
                    MentionUtil.showToast(FinishInfoActivity.this, "名字不能超过八个字哦");
                }else if(trueName.replaceAll("\\p{P}|\\p{S}", "").length()==0){
                    MentionUtil.showToast(FinishInfoActivity.this,"名字不能全部为特殊符号");
                }else if (TextUtils.isEmpty(birthday)||birthday.equals("请选择")){
                    MentionUtil.showToast(FinishInfoActivity.this,"请选择生日");
                }else {
                    // Age is saved to preferences as soon as the birthday passes, even if a later
                    // gender, store or position check stops the submit.
                    if (!TextUtils.isEmpty(age)){
                        SharedPreferenceUtil.putInfoString(FinishInfoActivity.this, "user_age", age);
                    }
                    if (TextUtils.isEmpty(gender)||gender.equals("请选择")){
                        MentionUtil.showToast(FinishInfoActivity.this,"请选择性别");
                    }else {
                        // The store check reads the displayed text, which onResume can also fill
                        // from the cache, not the merchant fields sent below.
                        if (TextUtils.isEmpty(merchantText.getText().toString().trim())){
                            MentionUtil.showToast(FinishInfoActivity.this, "请选择店铺门店");
                        }else if (TextUtils.isEmpty(positionId)){
                            MentionUtil.showToast(FinishInfoActivity.this, "请选择职位");
                        }  else {
                            if (Network.isAvailable(FinishInfoActivity.this)) {
                                // Disabled before posting so repeated taps cannot create duplicate
                                // merchants. The timer or a failed request enables it again.
                                confirmButton.setEnabled(false);
                                // uid here is the stored companyid; every merchant value comes
                                // from the store picker result or the merchant event, whichever
                                // came last.
                                LinkedHashMap<String,String> map = new LinkedHashMap<>();
                                map.put("uid", SharedPreferenceUtil.getInfoString(FinishInfoActivity.this,"companyid"));
                                map.put("tag", tag);
                                map.put("company_title", companyTitle);
                                map.put("title", title);
                                map.put("address", address);
                                map.put("lng", currentLng);
                                map.put("lat", currentLat);
                                Log.i("aab","upCURRENTLAT = "+currentLat);
                                map.put("bd_uid",bdUid);
                                map.put("industry_id",industryId);
                                map.put("mgIds", groupIds);
                                map.put("mgNames", groupNames);
                                map.put("detail_url", detailUrl);
                                map.put("full_name", fullName);

                                // The profile itself is not sent here; saveMerchantHandler sends
                                // it only after the store is saved successfully.
                                CommonController.getInstance().post("https://api.recruit.example/FastRecruit/saveMerchant", map, FinishInfoActivity.this, saveMerchantHandler, CreatMerchantNewResp.class);

                            }else {
                                Toast.makeText(FinishInfoActivity.this, "您的网络不给力，请检查后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        findViewById(R.id.rlBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayDialog();
            }
        });
        findViewById(R.id.rlRealSex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderDialog();
            }
        });
        findViewById(R.id.rlPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns with request code 4 and supplies positionId together with the
                // industry title and id.
                Intent intent = new Intent(FinishInfoActivity.this, DzSelectPositionActivity.class);
                intent.putExtra("from", "FinishInfo");
                startActivityForResult(intent, 4);
            }
        });
        findViewById(R.id.rlMerchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes industryTitle taken from the position result, so it is null unless a
                // position was chosen first.
                Intent intent = new Intent(FinishInfoActivity.this, CreatMerchantByLocateActivity.class);
                intent.putExtra("from", "login");
                intent.putExtra("industry_title",industryTitle);
                startActivityForResult(intent, 5);
            }
        });
    }



    @Override
    public void onResume() {
        // Runs on every return to this screen, so a store title cached by another screen replaces
        // the displayed store name.
        String merchantTitle = mCache.getAsString("merchantTitle");
        if (!TextUtils.isEmpty(merchantTitle)){
            merchantText.setText(merchantTitle);
        }
        super.onResume();
    }

    /**
     * Show Birthday Dialog
     */
    private void showBirthdayDialog() {
        // Full-screen dialog; the picked date is written to birthdayText only when its confirm
        // button is pressed.
        View dialogContent = getLayoutInflater().inflate(R.layout.birthday_layout, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        ImageView backBtn = (ImageView) dialogContent.findViewById(R.id.ivDialogBack);
        backBtn.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) dialogContent.findViewById(R.id.tvTop);
        titleView.setText("设置生日");
        // Tapping the title closes the dialog without changing the birthday.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final TextView timeText = (TextView) dialogContent.findViewById(R.id.tvTimeBirthday);
        timeText.setTypeface(Common.getTypeFace(FinishInfoActivity.this));
        View verifyButton = dialogContent.findViewById(R.id.btnConfirm);
        // Copies the wheel's formatted date into birthdayText with the fade effect and takes the
        // age from the same wheel state.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int inputValueColor = getResources().getColor(R.color.input_value_font_color);
                setTextWithFade(birthdayText,wheelMain.getTime(),inputValueColor);
                age = wheelMain.getAge();
                dialog.dismiss();
            }
        });
        // The callback fires as the wheels move, keeping the preview text in step with the current
        // selection.
        wheelMain = new WheelMain(dialogContent, new WheelMain.UpdateDateEvent() {
            @Override
            public void eventType() {
                timeText.setText(wheelMain.getTime());
            }
        },this);
        String birString = birthdayText.getText().toString();
        // initDateTimePicker takes a year offset from 1960, a zero-based month and a zero-based
        // day; the default 1990-06-15 becomes (30, 5, 14).
        if (TextUtils.isEmpty(birString)||birString.equals("请选择")){
            timeText.setText("1990-06-15");
            wheelMain.initDateTimePicker(1990 - 1960, 5, 15 - 1);
        }else {
            // Expects yyyy-MM-dd, for example "1988-11-03" becomes (28, 10, 2); text in any other
            // shape makes parseInt or the array index throw.
            String[] split = birString.split("-");
            timeText.setText(birString);
            wheelMain.initDateTimePicker(Integer.parseInt(split[0]) - 1960, Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]) - 1);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sets the colour before starting the shared animation, so the final text appears in the
     * chosen colour.
     */
    private void setTextWithFade(TextView textViewToFade, String content, int color){
        textViewToFade.setText(content);
        textViewToFade.setTextColor(color);
        textViewToFade.startAnimation(fadeOutAnimation);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.finish_info_activity);
    }

    /**
     * Back does not simply close the form; it asks for confirmation the same way the top back
     * arrow does.
     */
    @Override
    public void onBackPressed() {
        showAbandonDialog();
    }

    private void showAbandonDialog(){
        TextView contentView = new TextView(this);
        contentView.setText("确认放弃完善资料吗?");
        contentView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
        // Confirming clears has_identity, opens ChangeActerActivity and finishes this screen;
        // dismissing leaves the form untouched.
        myDialog = new MyDialog(this,"提示","确认放弃完善资料吗?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceUtil.putInfoBoolean(FinishInfoActivity.this,"has_identity",false);
                openActivity(ChangeActerActivity.class);
                finish();
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }


    private void showPhotoChooseDialog() {
        // Clears files from an earlier pick before a new one: the cropped copy and the camera
        // outputs built from the current prefix. A remote logo URL has no local file, so it stays
        // in photoPath.
        if (photoPath!=null){
            File photoFileOne = new File(photoPath);
            if (photoFileOne.exists()){
                Log.e("aab", "delete1");
                photoFileOne.delete();
                // photoPath is reset only when its local file existed, so a pre-filled URL still
                // satisfies the confirm check if the new pick is cancelled.
                photoPath = null;
            }
            File photoFileTwo = new File(Environment.getExternalStorageDirectory()+"/"+photoFileprefix+"xiaoma.jpg");
            if (photoFileTwo.exists()){
                Log.e("aab", "delete2");
                photoFileTwo.delete();
            }
            File photoFileThree = new File(Environment.getExternalStorageDirectory()+"/"+photoFileprefix+"xiaoma~2.jpg");
            if (photoFileThree.exists()){
                Log.e("aab", "delete3");
                photoFileThree.delete();
            }
        }

        View dialogContent = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // The window's y offset is set to the full screen height, as in the gender dialog.
        int nMyScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        lp.y = nMyScreenHeight;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View cancelButton = dialogContent.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        View albumButton = dialogContent.findViewById(R.id.btnAlbum);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(
                            Intent.ACTION_GET_CONTENT, null);
                } else {
                    intent = new Intent(
                            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);
                dialog.cancel();
            }
        });
        View cameraButton = dialogContent.findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new prefix per shot gives a file name like "X" plus ten date digits plus two
                // random digits plus "xiaoma.jpg" on external storage; the full-size picture is
                // written there, not returned in the intent.
                photoFileprefix = generatePhotoFileName();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileprefix + "xiaoma.jpg")));
                startActivityForResult(intent, 2);
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            photoBitmap = extras.getParcelable("data");
            // The millisecond timestamp in the name keeps each crop in its own file.
            photoPath = ImageDispose.saveMyBitmap(photoBitmap,"photo"+System.currentTimeMillis()+".jpg");
            Log.e("aab", "file://"+photoPath);
            photoChanged = true;
            userLogoText.setText("点击修改照片");
            imageLoader.displayImage("file://"+photoPath,userLogoView,displayOptions);

        } else {
            Log.e("aab", "extras == null");
            try {
                photoChanged = true;
                // A FileNotFoundException from opening photoUri is only logged, so photoPath keeps
                // its previous value.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
                photoPath = ImageDispose.saveMyBitmap(bitmap,"photo"+System.currentTimeMillis()+".jpg");
                Log.e("aab","file://"+photoPath);
                userLogoText.setText("点击修改照片");
                imageLoader.displayImage("file://"+photoPath,userLogoView,displayOptions);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "X" + MMddHHmmss + a number from 10 to 98: Math.random()*89 lies in [0, 89), plus 10
     * gives [10, 99), and the int cast truncates, so the suffix is always two digits and the name
     * 13 characters.
     */
    private String generatePhotoFileName(){
        String action = "X";
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        String oldName = sdf.format(new Date());
        int randomValue = (int)(Math.random()*89 + 10);
        return action + oldName + String.valueOf(randomValue);
    }


    /**
     * First copies the picture into the media store; if that gives a URI the crop writes its
     * output there (and photoUri is set), otherwise it writes back over the source URI. The crop
     * is always square, 140 by 140, returns request code 3 and asks for the bitmap in the result.
     */
    public void startPhotoZoom(Uri uri){
        String path = "";
        try
        {
            Bitmap m = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            // insertImage returns null or a content URI string; a failure in either call is only
            // logged and leaves path empty, which selects the first branch below.
            path = MediaStore.Images.Media.insertImage(this.getContentResolver(), m, "", "");
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // With no media store copy and an empty source URI string, no crop is started and the
        // photo stays unset.
        if (TextUtils.isEmpty(path)){
            if (TextUtils.isEmpty(uri.toString())) {
                return;
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri,"image/*");
            intent.putExtra("crop",   "true");
            intent.putExtra("aspectX",   1);
            intent.putExtra("aspectY",   1);
            intent.putExtra("outputX",   140);
            intent.putExtra("outputY",   140);
            intent.putExtra("return-data",   true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());
            startActivityForResult(intent, 3);
        }else {
            photoUri = Uri.parse(path);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri,"image/*");
            intent.putExtra("crop",   "true");
            intent.putExtra("aspectX",   1);
            intent.putExtra("aspectY",   1);
            intent.putExtra("outputX",   140);
            intent.putExtra("outputY",   140);
            intent.putExtra("return-data",   true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Checks data rather than resultCode; a cancelled gallery pick normally returns
                // null data and is ignored.
                if (data != null && data.getData() != null)
                    startPhotoZoom(data.getData());
                break;
            case 2:
                // The camera result is checked by resultCode because the picture was written to a
                // file; its path is rebuilt from photoFileprefix, which must still hold the value
                // from the shot.
                if (resultCode==RESULT_OK){
                    startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/"+photoFileprefix + "xiaoma.jpg")));
                }
                break;
            case 3:
                // A cancelled crop can arrive without data; only a non-null intent is processed.
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            case 4:
                if (data!=null){
                    // The position screen also supplies the industry fields that the store picker
                    // and the save-merchant request use.
                    positionId = data.getStringExtra("positionid");
                    positionText.setText(data.getStringExtra("title"));
                    industryTitle = data.getStringExtra("industry_title");
                    industryId = data.getStringExtra("industry_id");
                    Log.i("aab", "industry_title = " + industryTitle);
                    Log.i("aab","industry_id = "+industryId);
                }
                break;
            case 5:
                if (data!=null){
                    Log.i("aab","data.getStringExtra(ArgsKeyList.NAME) = "+data.getStringExtra("name"));
                    // The returned name is both displayed and sent as full_name.
                    merchantText.setText(data.getStringExtra("name"));
                    fullName = data.getStringExtra("name");
                    tag = data.getStringExtra("tag");
                    companyTitle = data.getStringExtra("company_title");
                    title = data.getStringExtra("title");
                    address = data.getStringExtra("address");
                    currentLng = data.getStringExtra("currentlng");
                    currentLat = data.getStringExtra("currentlat");
                    Log.i("aab", "reCURRENTLAT = " + currentLat);
                    bdUid = data.getStringExtra("bd_uid");
                    detailUrl = data.getStringExtra("url");
                }
                break;
            case 26:
                if (data!=null){
                    //获取到Crop
                    String mPath = Environment.getExternalStorageDirectory() + "/dzjp/photo.jpg";
                    Log.e("aab", "mPath = " + mPath);
                    // Shows the bitmap decoded from the crop_bitmap byte extra in the logo view.
                    byte[] bis = data.getByteArrayExtra("crop_bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                    if (bitmap != null) {
                        userLogoView.setImageBitmap(bitmap);
                    }
                    UploadImageInfo info = new UploadImageInfo();
                    info.imageName = "logo";
                    info.imagePath = mPath;
                }
                break;
            default:
                break;
        }
        // Called after handling so the base class still sees every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(CreatMerchantSuccessLoginEvent event){
        tag = event.tag;
        address = event.address;
        currentLat = event.lat;
        currentLng = event.lng;
        bdUid = event.bd_uid;
        detailUrl = event.detail_url;
        companyTitle = event.company_title;
        industryId = event.industry_id;
        groupIds = event.group_id;
        groupNames = event.group_name;
        // The event carries no title, so an earlier picker title is cleared rather than sent with
        // the new store.
        title = "";
        fullName = event.full_name;
        merchantText.setText(event.full_name);
        // Both photo lists are taken from the event object as is; saveMerchantHandler uploads them
        // after the store is saved.
        merchantPhotos = event.merchantItems;
        jobPhotos = event.jobItems;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the event bus does not keep this finished
        // screen alive.
        EventBus.getDefault().unregister(this);
        // Same cleanup as before a new photo pick, here for the final photo and camera files; a
        // remote logo URL matches no local file.
        if (photoPath!=null){
            Log.e("aab", "pathString = " + photoPath);
            File photoFileOne = new File(photoPath);
            if (photoFileOne.exists()){
                Log.e("aab", "delete1");
                photoFileOne.delete();
            }
            File photoFileTwo = new File(Environment.getExternalStorageDirectory()+"/"+photoFileprefix+"xiaoma.jpg");
            if (photoFileTwo.exists()){
                Log.e("aab", "delete2");
                photoFileTwo.delete();
            }
            File photoFileThree = new File(Environment.getExternalStorageDirectory()+"/"+photoFileprefix+"xiaoma~2.jpg");
            if (photoFileThree.exists()){
                Log.e("aab", "delete3");
                photoFileThree.delete();
            }
        }
    }


    /*
    * 回填已有的商户资料
    */
    private Handler companyInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Fields are pre-filled only when success is 1 and list is present, and each one only
            // if the server value is non-empty.
            FastCompanyInfoResp resp = (FastCompanyInfoResp) msg.obj;
            if (resp.success == 1&&resp.list!=null){
                if (!TextUtils.isEmpty(resp.list.true_name)){
                    trueNameEdit.setText(resp.list.true_name);
                }
                if (!TextUtils.isEmpty(resp.list.gender)){
                    genderText.setText(resp.list.gender);
                }
                // Birthdays starting with "0000" are treated as unset and leave the picker at its
                // placeholder.
                if (!TextUtils.isEmpty(resp.list.birthday)&&!resp.list.birthday.startsWith("0000")){
                    birthdayText.setText(resp.list.birthday);
                    String[] str = resp.list.birthday.split("-");
                    if (str!=null&&str.length>=3){
                        if (!TextUtils.isEmpty(str[0])&&!TextUtils.isEmpty(str[1])&&!TextUtils.isEmpty(str[2])){
                            Calendar cal = Calendar.getInstance();
                            int year = cal.get(Calendar.YEAR);
                            // Age is current year minus birth year, e.g. birth year 1990 gives the
                            // current year minus 1990, not adjusted for whether the birthday has
                            // passed this year; a non-numeric year makes parseInt throw.
                            int userYear = Integer.parseInt(str[0]);
                            age = (year-userYear)+"";
                        }
                    }

                }
                // The server logo URL becomes photoPath so confirm accepts it, but photoChanged
                // stays false, so the profile is later sent without a file upload.
                if (!TextUtils.isEmpty(resp.list.logo)){
                    imageLoader.displayImage(resp.list.logo,userLogoView);
                    photoPath = resp.list.logo;
                }
            }
        }
    };

    private Handler saveMerchantHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // success 1 means the store was created and resp.list.merchant_id identifies it for
            // the photo uploads.
            CreatMerchantNewResp resp = (CreatMerchantNewResp) msg.obj;
            if (resp.success == 1){
                // Store photos go up as one multipart request with parts named logo0, logo1 and so
                // on; the throwaway Handler means the reply is ignored and does not block the
                // profile request.
                if (merchantPhotos!=null&&merchantPhotos.size()>0){
                    LinkedHashMap<String,String> maps = new LinkedHashMap<>();
                    maps.put("type","merchant");
                    maps.put("merchant_id",resp.list.merchant_id);
                    List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
                    for (int i = 0;i<merchantPhotos.size();i++){
                        UploadImageInfo info = new UploadImageInfo();
                        info.imageName = "logo"+i;
                        info.imagePath = merchantPhotos.get(i).logo;
                        uploadImageInfos.add(info);
                    }
                    Log.i("aab","uploadImageInfos.size() = "+uploadImageInfos.size());
                    CommonController.getInstance().postTopic("https://api.recruit.example/FastRecruit/addMerchantPhotos",FinishInfoActivity.this,new Handler(),uploadImageInfos,maps,BaseBean.class);
                }
                // Job photos use the same endpoint and part names, told apart only by type=job.
                if (jobPhotos!=null&&jobPhotos.size()>0){
                    LinkedHashMap<String,String> maps = new LinkedHashMap<>();
                    maps.put("type","job");
                    maps.put("merchant_id",resp.list.merchant_id);
                    List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
                    for (int i = 0;i<jobPhotos.size();i++){
                        UploadImageInfo info = new UploadImageInfo();
                        info.imageName = "logo"+i;
                        info.imagePath = jobPhotos.get(i).logo;
                        uploadImageInfos.add(info);
                    }
                    Log.i("aab","uploadImageInfos.size() = "+uploadImageInfos.size());
                    CommonController.getInstance().postTopic("https://api.recruit.example/FastRecruit/addMerchantPhotos",FinishInfoActivity.this,new Handler(),uploadImageInfos,maps,BaseBean.class);
                }



                // getDeviceId needs the READ_PHONE_STATE permission; the value is sent as
                // openudid.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                final String udid = tm.getDeviceId();
                String os = Build.VERSION.RELEASE;
                map.put("os", os);
                map.put("version", Common.getVersionName(FinishInfoActivity.this));
                map.put("true_name", trueName);
                map.put("birthday", birthday);
                map.put("age",age);
                map.put("position_id",positionId);
                map.put("client_type","android");
                map.put("channel", Common.getChanel(FinishInfoActivity.this));
                map.put("gender",gender);
                map.put("openudid",udid);
                // Location and address come from stored preferences, not from the store chosen on
                // this form.
                map.put("lat", SharedPreferenceUtil.getInfoString(FinishInfoActivity.this, "curLat"));
                map.put("lng", SharedPreferenceUtil.getInfoString(FinishInfoActivity.this, "curLng"));
                map.put("address", SharedPreferenceUtil.getInfoString(FinishInfoActivity.this, "address"));
                Log.i("aab","hasChange = "+photoChanged);
                Log.i("aab","pathString = "+photoPath);



                // A single part named logo pointing at photoPath; it is used only in the multipart
                // branch below.
                List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
                UploadImageInfo info = new UploadImageInfo();
                info.imageName = "logo";
                info.imagePath = photoPath;
                uploadImageInfos.add(info);
                // Ids are read from preferences at send time, so they are the values stored before
                // this submit.
                map.put("company_id", SharedPreferenceUtil.getInfoString(FinishInfoActivity.this,"companyid"));
                map.put("user_id",SharedPreferenceUtil.getInfoString(FinishInfoActivity.this,"userId"));
                map.put("uid", SharedPreferenceUtil.getInfoString(FinishInfoActivity.this,"dz_uid"));
               // A newly cropped photo is sent as a multipart upload; otherwise the same fields go
               // as a plain post, and both replies reach completeInfoHandler.
               if (photoChanged){
                   CommonController.getInstance().postTopic("https://api.recruit.example/FastRecruit/authenticationInfoCompany",
                           FinishInfoActivity.this,
                           completeInfoHandler,
                           uploadImageInfos,
                           map,
                           CheckCodeResp.class);
               }else {
                   CommonController.getInstance().post("https://api.recruit.example/FastRecruit/authenticationInfoCompany",
                           map,
                           FinishInfoActivity.this,
                           completeInfoHandler,
                           CheckCodeResp.class);
               }
                // Timer runs on a background thread, so it re-enables the button through
                // enableButtonHandler; the button comes back after 5000 ms whatever the profile
                // reply is.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        enableButtonHandler.sendEmptyMessage(0);
                    }
                },5000);
            }else {
                // On store-save failure the button is re-enabled at once and the server's error
                // text is shown.
                confirmButton.setEnabled(true);
                Toast.makeText(FinishInfoActivity.this, resp.error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Handler completeInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // success 1 means the profile was accepted, and the reply's dz and dy parts hold the
            // ids for the rest of the app.
            checkCodeResp = (CheckCodeResp) msg.obj;
            if (checkCodeResp.success==1){
                // Push is resumed only after a successful profile save.
                JPushInterface.resumePush(FinishInfoActivity.this);
                MentionUtil.showToast(FinishInfoActivity.this,"完善成功");
                SharedPreferenceUtil.putInfoString(FinishInfoActivity.this, "dz_uid",checkCodeResp.dz.uid);
                SharedPreferenceUtil.putInfoString(FinishInfoActivity.this, "user_name", checkCodeResp.dz.title);
                SharedPreferenceUtil.putInfoString(FinishInfoActivity.this, "companyid", checkCodeResp.dz.companyId);
                // checkcode is set to the fixed value "9" on success.
                SharedPreferenceUtil.putInfoString(FinishInfoActivity.this, "checkcode","9");
                SharedPreferenceUtil.putInfoString(FinishInfoActivity.this, "uid",checkCodeResp.dy.uid);
                SharedPreferenceUtil.putInfoString(FinishInfoActivity.this, "userId",checkCodeResp.dy.userId);
                SharedPreferenceUtil.putInfoBoolean(FinishInfoActivity.this,"hasMerchant",true);
                Common.loginHX(FinishInfoActivity.this);

                // Clears every tracked screen except SplashActivity, this one included, before
                // opening the done screen, so back cannot return to the form.
                ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                Intent intent = new Intent(FinishInfoActivity.this,FinishDoneActivity.class);
                startActivity(intent);
            }else {
                // On failure the button is re-enabled at once instead of waiting for the timer,
                // and the server's error is shown.
                confirmButton.setEnabled(true);
                MentionUtil.showToast(FinishInfoActivity.this,checkCodeResp.error);
            }

        }
    };


    /**
     * Bottom-style dialog with the same window setup as the photo chooser; picking a gender writes
     * its text straight into genderText, which confirm reads as the gender value.
     */
    private void showGenderDialog() {
        View dialogContent = getLayoutInflater().inflate(R.layout.account_gender_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        int nMyScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        lp.y = nMyScreenHeight;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View cancelButton = dialogContent.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        View girlButton = dialogContent.findViewById(R.id.btnGirl);
        girlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderText.setText("女");
                dialog.cancel();
            }
        });
        View boyButton = dialogContent.findViewById(R.id.btnBoy);
        boyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderText.setText("男");
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Created with the activity on the main thread, so its messages run there and it can safely
     * touch confirmButton when the timer fires.
     */
    private Handler enableButtonHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            confirmButton.setEnabled(true);
        }
    };
}
