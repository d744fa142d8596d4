/*
 * Shows and edits the user's personal profile, starting with a request in onCreate whose reply
 * fills the form through personalInfoHandler when its success code is 1. The user edits fields
 * inline, in the birthday and gender dialogs, or in child activities whose results come back
 * through onActivityResult. The confirm button checks the required fields, then posts the form and
 * an optional avatar file; saveHandler either closes the screen or enables the button again. For
 * the avatar, the chooser dialog starts the album (request 1) or the camera (request 2),
 * startPhotoZoom starts a crop (request 3), and handleCropResult saves the crop and stores its
 * path in logoPath. logoPath, photoPrefix and cropUri carry state between these steps, and the
 * files they name are deleted when a new photo is chosen and in onDestroy.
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.bean.MyFragmentResp;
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
import dy.view.WheelMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑个人资料界面
 *
 */
public class ChangeInfoActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView, birthdayView, sexView, accountView;
    private TextView positionTextView, introduceView, merchantView;
    /**
     * phone comes from the launching intent's "phone" extra. positionId is the id sent as
     * position_id; it is set from the loaded profile or from the position picker's result.
     */
    private String phone, positionId;
    private EditText realNameEdit, inviteCodeEdit, qqEdit, weixinEdit;
    private BootstrapButton confirmButton;
    private CircleImageView userLogoView;
    
    /**
     * Kept as a field so the wheel's update callback and the dialog's confirm button both read the
     * picker that showBirthdayPicker built most recently.
     */
    private WheelMain wheelMain;
    private ScrollView scrollView;
    private RelativeLayout logoLayout;
    private Animation fadeAnimation;
	private ImageView introIcon,merchantIcon;
	//url地址用，作为path
	private String logoPath;
	/**
	 * logoBitmap is the bitmap returned in the crop result's "data" extra. cropUri is the
	 * MediaStore copy that the crop writes to when startPhotoZoom could make one. photoPrefix is
	 * the per-shot prefix of the camera file name, which onActivityResult and both cleanup
	 * routines reuse to rebuild that path.
	 */
	private Bitmap logoBitmap;
	private Uri cropUri;
	private String photoPrefix;

    // 头像显示的option
	private DisplayImageOptions imageOptions;
	/**
	 * Holds the last profile response; the self-introduction row passes its description to the
	 * next screen.
	 */
	private MyFragmentResp personalInfoResp;
	
	private Handler uiHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default circle icon is shown while the image loads, for an empty URI and on failure,
        // and the result is cached in memory and on disc.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.circle_default_icon)
                .showImageForEmptyUri(R.drawable.circle_default_icon)
                .showImageOnFail(R.drawable.circle_default_icon)
                .considerExifParams(true).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The uid is read from preferences under "dz_uid"; the reply reaches personalInfoHandler
        // as a MyFragmentResp.
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();
        requestParams.put("uid", SharedPreferenceUtil.getInfoString(this, "dz_uid"));
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getCompanyPersonalInfo",
                requestParams, this, personalInfoHandler,
                MyFragmentResp.class);
        ScreenManager.getScreenManager().pushActivity(this);
        // Loaded here so that setTextWithAnimation can reuse one animation for every fade.
        fadeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_out_five_s);
    }

    /**
     * Finds the views and attaches every click and touch listener of the form.
     */
    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);// 标题返回钮
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        titleView = (TextView) findViewById(R.id.tvTop);
        birthdayView = (TextView) findViewById(R.id.tvBirthday);// 生日
        sexView = (TextView) findViewById(R.id.tvSex);
        accountView = (TextView) findViewById(R.id.tvAcount);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        realNameEdit = (EditText) findViewById(R.id.etRealName);
        inviteCodeEdit = (EditText) findViewById(R.id.etInviteCode);
        qqEdit = (EditText) findViewById(R.id.etQQ);
        weixinEdit = (EditText) findViewById(R.id.etWeChat);
        titleView.setText("个人资料");
        confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
        userLogoView = (CircleImageView) findViewById(R.id.ivUserLogo);
        positionTextView = (TextView) findViewById(R.id.tvPosition);
        introIcon = (ImageView) findViewById(R.id.ivInfo);
        merchantIcon = (ImageView) findViewById(R.id.ivMerchant);
        scrollView = (ScrollView) findViewById(R.id.sv);
        positionTextView = (TextView) findViewById(R.id.tvPosition);

        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while each
        // touch hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 隐藏键盘
                KeyBoardUtil.hideKeyBoard(ChangeInfoActivity.this);
                return false;
            }
        });

        introduceView = (TextView) findViewById(R.id.tv_self_introduce);
        merchantView = (TextView) findViewById(R.id.tv_my_merchant);

        logoLayout = (RelativeLayout) findViewById(R.id.rlUserLogo);
        logoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoChooseDialog();//上传头像，生成本地图片地址作为Path
            }
        });
        // The first pass tints the hints of all empty required fields at once. The checks after it
        // stop at the first failure, in this order: name present, name length, name not only
        // symbols, birthday, sex, position.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String realName1 = realNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(realName1)) {
                    realNameEdit.setHintTextColor(getResources().getColor(
                            R.color.top_bg));
                }
                String birthday = birthdayView.getText().toString().trim();
                if (TextUtils.isEmpty(birthday) || birthday.equals("请选择")) {
                    birthdayView.setHintTextColor(getResources().getColor(
                            R.color.top_bg));
                }
                String sex = sexView.getText().toString().trim();
                if (TextUtils.isEmpty(sex) || sex.equals("请选择")) {
                    sexView.setHintTextColor(getResources().getColor(
                            R.color.top_bg));
                }
                if (TextUtils.isEmpty(realName1)) {
                    MentionUtil.showToast(ChangeInfoActivity.this, "请输入姓名");
                    realNameEdit.requestFocus();
                    return;
                }
                // The name's length, as measured by Common.calculateWeiboLength, must be at most
                // 8.
                long realNameWeiboLength = Common
                        .calculateWeiboLength(realName1);
                if (realNameWeiboLength > 8) {
                    MentionUtil.showToast(ChangeInfoActivity.this, "名字不能超过八个字哦");
                    return;
                }
                // The regex removes every Unicode punctuation (\p{P}) and symbol (\p{S})
                // character. For example "!!" becomes "" and is rejected, while "A!" becomes "A"
                // and passes.
                if (realName1.replaceAll("\\p{P}|\\p{S}", "").length() == 0) {// 移除中英文标点符号后为空
                    MentionUtil.showToast(ChangeInfoActivity.this, "名字不能全部为特殊符号");
                    return;
                }
                if (TextUtils.isEmpty(birthday) || birthday.equals("请选择")) {
                    MentionUtil.showToast(ChangeInfoActivity.this, "请选择生日");
                    return;
                }
                // The tag holds the age the birthday picker computed. It is null when the birthday
                // came from the server and was not picked again, and then no age is stored in
                // preferences and the map gets a null "age". The age is saved before the sex and
                // position checks, so it is kept even when a later check fails.
                String age = (String) birthdayView.getTag();
                if (!TextUtils.isEmpty(age)){
                	SharedPreferenceUtil.putInfoString(ChangeInfoActivity.this,"user_age",age);
                }
                if (TextUtils.isEmpty(sex) || sex.equals("请选择")) {
                    MentionUtil.showToast(ChangeInfoActivity.this, "请选择性别");
                    return;
                }

                if (TextUtils.isEmpty(positionId)) {
                    MentionUtil.showToast(ChangeInfoActivity.this, "请选择职位");
                    return;
                }
                // The button is disabled so a second tap cannot send the request again. A
                // successful response finishes the activity; a failure enables the button again.
                confirmButton.setEnabled(false);

                // The device id returned here is sent as "openudid".
                TelephonyManager tm = (TelephonyManager) ChangeInfoActivity.this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String udid = tm.getDeviceId();
                String os = Build.VERSION.RELEASE;
                map.put("os", os);
                map.put("version", Common.getVersionName(ChangeInfoActivity.this));
                map.put("true_name", realName1);
                map.put("birthday", birthday);
                
                map.put("age", age);
                // WeChat and QQ are added only when they are non-blank after trimming; otherwise
                // their keys are not put in this call.
                if (!TextUtils.isEmpty(weixinEdit.getText().toString()
                        .trim()))
                    map.put("weixin", weixinEdit.getText().toString().trim());
                if (!TextUtils.isEmpty(qqEdit.getText().toString()
                        .trim()))
                    map.put("qq", qqEdit.getText().toString().trim());
                map.put("position_id", positionId);
                map.put("client_type", "android");
                map.put("channel", Common.getChanel(ChangeInfoActivity.this));
                map.put("gender", sex);
                map.put("openudid", udid);

                // Location and address are read from preferences under "curLat", "curLng" and
                // "address" and sent unchanged, which can include null if they were never stored.
                String curLatitude = SharedPreferenceUtil.getInfoString(ChangeInfoActivity.this, "curLat");
                String curLongitude = SharedPreferenceUtil.getInfoString(ChangeInfoActivity.this, "curLng");
                String address = SharedPreferenceUtil.getInfoString(ChangeInfoActivity.this, "address");
                map.put("lat", curLatitude);
                map.put("lng", curLongitude);
                map.put("address", address);

                // A logo entry is attached only when a crop has produced logoPath; otherwise the
                // list is sent empty.
                List<UploadImageInfo> imageList = new ArrayList<UploadImageInfo>();
                if (!TextUtils.isEmpty(logoPath)) {// 图片
                    UploadImageInfo imageInfo = new UploadImageInfo();
                    imageInfo.imageName = "logo";
                    imageInfo.imagePath = logoPath;
                    imageList.add(imageInfo);
                }
                // The form map and the image list go out in one post, and the reply reaches
                // saveHandler.
                CommonController.getInstance().postTopic("http://api.recruit.example/FastRecruit/setPersonalInfo", ChangeInfoActivity.this, saveHandler, imageList,
                        map, CheckCodeResp.class);
            }

        });

    	// 出生日期选择
        findViewById(R.id.rlBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayPicker();
            }
        });

        findViewById(R.id.rlRealSex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderDialog();
            }
        });

        // Request code 4; case 4 in onActivityResult reads the "positionid" and "title" extras
        // from the result.
        findViewById(R.id.rlPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent positionIntent = new Intent(ChangeInfoActivity.this,
                        DzSelectPositionActivity.class);
                positionIntent.putExtra("from", "FinishInfo");
                startActivityForResult(positionIntent, 4);
            }
        });

        // Logged-in users go to the store-linking screen; other users go to the code login screen.
        findViewById(R.id.rl_my_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
	            	//已登录，跳转到关联门店界面
                if (SharedPreferenceUtil.isLogin(ChangeInfoActivity.this)) {
                    Intent relevantStore = new Intent(ChangeInfoActivity.this,
                            RelevanceStoreActivity.class);
                    startActivity(relevantStore);
                } else {//跳转到登入界面
                    Intent dzLogin = new Intent(ChangeInfoActivity.this,DzCheckCodeLoginActivity.class);
                    startActivity(dzLogin);
                }
            }
        });
        
        // Request code 5 passes the current description from personalInfoResp; case 5 handles the
        // returned "selfIntroduce".
        findViewById(R.id.rl_self_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selfIntroduce = new Intent(ChangeInfoActivity.this,
                        DzChangeSelfActivity.class).putExtra("selfIntroduce",
                        personalInfoResp.list.description);
                startActivityForResult(selfIntroduce, 5);
            }
        });

    }

    /**
     * Builds a full-screen dialog around WheelMain. The wheels update the preview text as they
     * move, and confirm copies the chosen date and age to the birthday row.
     */
    private void showBirthdayPicker(){
    	View timepickerview = getLayoutInflater().inflate(R.layout.birthday_layout, null);
    	final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
    	ImageView cancelButton = (ImageView)timepickerview.findViewById(R.id.ivDialogBack);
        cancelButton.setVisibility(View.VISIBLE);
    	TextView titleView = (TextView)timepickerview.findViewById(R.id.tvTop);
    	titleView.setText("设置生日");
    	// A tap on the title closes the dialog without changing the birthday.
    	titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    	
    	 final TextView tvTime = (TextView)timepickerview.findViewById(R.id.tvTimeBirthday);
         tvTime.setTypeface(Common.getTypeFace(this));
         
         View confirmBtn = timepickerview.findViewById(R.id.btnConfirm);
         confirmBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The date text is shown with a fade, and the age goes in the view's tag, where
                 // the confirm button reads it.
                 int color = getResources().getColor(R.color.input_value_font_color);
                 setTextWithAnimation(birthdayView, wheelMain.getTime(), color);
                 birthdayView.setTag(wheelMain.getAge());
                 dialog.dismiss();
             }
         });
         
         // 时间选择器
         wheelMain = new WheelMain(timepickerview,new WheelMain.UpdateDateEvent() {
 	        @Override
 	        public void eventType() {
 	            tvTime.setText(wheelMain.getTime());
 	        }}, this);
         
         // The wheels start at the birthday already shown, unless it is empty or still the "请选择"
         // placeholder.
         String date = birthdayView.getText().toString();
         if (!TextUtils.isEmpty(date) && !date.equals("请选择")) {
             String [] dates = date.split("-");
             tvTime.setText(date);
             // The wheels take offsets, not raw values: the year is counted from 1960 and month
             // and day are zero-based. For example, "1990-06-15" becomes 30, 5, 14, the same
             // values the default branch below uses. A date that is not in yyyy-MM-dd form makes
             // parseInt or the index into dates throw.
             wheelMain.initDateTimePicker(Integer.parseInt(dates[0])-1960,Integer.parseInt(dates[1])-1,Integer.parseInt(dates[2])-1);
         } else {
             tvTime.setText("1990-06-15");
             // This default matches the text on the line above: 1990 - 1960 = 30, June becomes 5
             // and the 15th becomes 14.
             wheelMain.initDateTimePicker(30,5,14);
         }
         // Window features must be requested before setContentView, so this call comes first.
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(timepickerview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
         Window window = dialog.getWindow();
         window.setWindowAnimations(R.style.main_menu_animstyle);
         // The window is widened to fill the screen, and a tap outside closes it.
         WindowManager.LayoutParams layoutParams = window.getAttributes();
         layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
         layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
         dialog.onWindowAttributesChanged(layoutParams);
         dialog.setCanceledOnTouchOutside(true);
         dialog.show();
         
    }
    
    // 设置动画文本
    private void setTextWithAnimation(final TextView textView, String sourceText, int color) {
        textView.setText(sourceText);
        textView.setTextColor(color);
        textView.startAnimation(fadeAnimation);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.change_info_activity);
    }

    // 获取个人资料
    private Handler personalInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            personalInfoResp = (MyFragmentResp) msg.obj;// 个人信息
            if (personalInfoResp.success == 1) {
                //设置基本信息
                realNameEdit.setText(personalInfoResp.list.true_name);
                sexView.setText(personalInfoResp.list.gender);
                birthdayView.setText(personalInfoResp.list.birthday);
                positionTextView.setText(personalInfoResp.list.position_title);
                accountView.setText(personalInfoResp.list.user_name);
                weixinEdit.setText(personalInfoResp.list.weixin);
                qqEdit.setText(personalInfoResp.list.qq);
                
                // 个人头像
                imageLoader.displayImage(personalInfoResp.list.logo, userLogoView, imageOptions);
                // Seeding positionId lets a save pass the position check without picking the
                // position again.
                positionId = personalInfoResp.list.position_id;
                
    			// An empty description shows the "请完善" prompt and its icon; a filled one hides
    			// both.
    			if (TextUtils.isEmpty(personalInfoResp.list.description)) {
    				introduceView.setText("请完善");
    				introIcon.setVisibility(View.VISIBLE);
    			} else {
    				introduceView.setText("");
    				introIcon.setVisibility(View.INVISIBLE);
    			}
    			//设置商家信息
    			if(TextUtils.equals(personalInfoResp.list.is_perfect, "0")){
    				merchantView.setText("请完善");
    				merchantIcon.setVisibility(View.VISIBLE);
    			}else{
    				merchantView.setText("");
    				merchantIcon.setVisibility(View.INVISIBLE);
    			}
            }

        }
    };

    //上传头像，生成本地图片路径，作为logoPath
    private void showPhotoChooseDialog() {
        if(logoPath != null){
            File file = new File(logoPath);
            if (file.exists()){
                Log.e("aab", "delete1");
                file.delete();
            }
            File file2 = new File(Environment.getExternalStorageDirectory() + "/" + photoPrefix +"xiaoma.jpg");
            if (file2.exists()){
                Log.e("aab", "delete2");
                file2.delete();
            }
            File file3 = new File(Environment.getExternalStorageDirectory() + "/" + photoPrefix +"xiaoma~2.jpg");
            if (file3.exists()){
                Log.e("aab", "delete3");
                file3.delete();
            }
            logoPath = null;
        }

        // Builds a bottom dialog with album, camera and cancel buttons, positioned through the
        // window attributes applied below.
        View timepickerview = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(ChangeInfoActivity.this,R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(timepickerview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        View cancelBtn = timepickerview.findViewById(R.id.btnCancel);
        View chooseAlbumBtn = timepickerview.findViewById(R.id.btnAlbum);
        View chooseCameraBtn = timepickerview.findViewById(R.id.btnCamera);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        chooseAlbumBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                }
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                dialog.cancel();
            }
        });
        chooseCameraBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A fresh prefix is made for each camera launch, so the camera writes to a new
                // file. Case 2 in onActivityResult rebuilds the same path from photoPrefix.
                photoPrefix = generateImageName();
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoPrefix +"xiaoma.jpg"));
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
                startActivityForResult(intentFromCapture, 2);
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 进行裁剪后的处理
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if(extras != null){
            logoBitmap = (Bitmap) extras.getParcelable("data");
             String path = "photo"+System.currentTimeMillis()+".jpg";
             logoPath = ImageDispose.saveMyBitmap(logoBitmap,path);
            Log.e("aab","file://"+logoPath);
            imageLoader.displayImage("file://" + logoPath, userLogoView, imageOptions);
        }else{
            Log.e("aab","extras == null");
            // With no extras and no cropUri there is nothing to read, so logoPath stays null and
            // no logo is sent.
            if (cropUri == null) {
                return;
            }
            // If cropUri cannot be opened, the exception is printed and logoPath keeps its
            // previous value.
            try {
                Bitmap temp = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                logoPath = ImageDispose.saveMyBitmap(temp,"photo"+System.currentTimeMillis()+".jpg");
                Log.e("aab","file://"+logoPath);
                imageLoader.displayImage("file://" + logoPath, userLogoView, imageOptions);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Returns "X", then the time as MMddHHmmss, then two random digits. Math.random()*89 lies in
     * [0,89); adding 10 gives [10,99), and the cast truncates to 10–98. For example, 06-15
     * 14:30:05 with 42 gives "X061514300542".
     */
    private String generateImageName(){
        SimpleDateFormat dateFormat=new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String str = "X" + dateFormat.format(date);
        int ranNum = (int)(Math.random() * 89 + 10);
        str = str + String.valueOf(ranNum);
        return str;
    }

    /**
     * 点击裁剪完成,开始调用裁剪函数
     */
    public void startPhotoZoom(Uri uri) {
        String url="";
        try {
         	Bitmap bm1 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        	url = MediaStore.Images.Media.insertImage(getContentResolver(),bm1,"","");
        } catch (IOException e2) {
        	e2.printStackTrace();
        }
    	if(TextUtils.isEmpty(url)){
    		if(!TextUtils.isEmpty(uri.toString())){
    			 Intent intent = new Intent("com.android.camera.action.CROP");
    			 intent.setDataAndType(uri, "image/*");
    			 intent.putExtra("crop", "true");
    			 intent.putExtra("aspectX", 1);
    			 intent.putExtra("aspectY", 1);
    			 intent.putExtra("outputX", 140);
    			 intent.putExtra("outputY", 140);
    			 intent.putExtra("return-data", true);
    			 intent.putExtra("output", uri);
    			 intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());// 返回数据格式
    			 startActivityForResult(intent, 3);
    		}
    	}else{
    		cropUri = Uri.parse(url);
    		Intent intent = new Intent("com.android.camera.action.CROP");
    		intent.setDataAndType(uri, "image/*");
    		// 设置裁剪
    		intent.putExtra("crop", "true");
    		// aspectX aspectY 是宽高的比例
    		intent.putExtra("aspectX", 1);
    		intent.putExtra("aspectY", 1);
    		// outputX outputY 是裁剪图片宽高
    		intent.putExtra("outputX", 140);
    		intent.putExtra("outputY", 140);
    		intent.putExtra("return-data", true);
    		intent.putExtra("output", cropUri);
    		intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());// 返回数据格式
    		startActivityForResult(intent, 3);
    	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case checks only for the data it needs before it acts.
        switch (requestCode) {
            case 1: // 相册返回的数据
                if (data != null && data.getData() != null) {
                    Uri photoUri = data.getData();
                    startPhotoZoom(photoUri);
                }
                break;
            case 2:
                // The camera was given EXTRA_OUTPUT, so the photo is read from that file, rebuilt
                // from photoPrefix, and not from the returned intent.
                startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/"+photoPrefix+"xiaoma.jpg")));
                break;
            case 3:
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            case 4:
                if (data != null) {
                    // Both the id and the title come from the position picker; the id replaces the
                    // one loaded with the profile.
                    positionId = data.getStringExtra("positionid");
                    HttpLog.e("positionid="+positionId);
                    positionTextView.setText(data.getStringExtra("title"));
                }
                break;
            case 5:
            	// A non-empty returned introduction clears the "请完善" text; the icon's visibility
            	// is not changed here.
            	if(data != null) {
        			if(!TextUtils.isEmpty(data.getStringExtra("selfIntroduce"))) {
        				introduceView.setText("");
        			}
        		}
            	break;
            case 26:
                // Decodes the "crop_bitmap" byte array and shows it in the avatar view when
                // decoding succeeds.
                if (data != null){
                    String mPath = Environment.getExternalStorageDirectory()+"/diandian/photo.jpg";
                    Log.e("aab","mPath = "+mPath);
                    byte[] mCroppedImage = data.getByteArrayExtra("crop_bitmap");
                    Bitmap big = BitmapFactory.decodeByteArray(mCroppedImage, 0, mCroppedImage.length);
                    if (big != null) {
                        userLogoView.setImageBitmap(big);
                    }
                    UploadImageInfo imageInfo = new UploadImageInfo();
                    imageInfo.imageName = "logo";
                    imageInfo.imagePath = mPath;
                      }
            default:
                break;
        }
        // The superclass gets the result after the cases here are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //个人资料保存
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean persoInfoResp = (BaseBean) msg.obj;// 个人信息
            if (persoInfoResp.success == 1) {
                Toast.makeText(ChangeInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else{
                Toast.makeText(ChangeInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                confirmButton.setEnabled(true);
            }
        }
    };

    /**
     * Unregisters from the default EventBus. It then deletes the same temporary files as
     * showPhotoChooseDialog, but only when logoPath is set, so camera files stay if no crop was
     * ever saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(logoPath != null){
            Log.e("aab", "pathString = " + logoPath);
            File file = new File(logoPath);
            if (file.exists()){
                Log.e("aab", "delete1");
                file.delete();
            }
            File file2 = new File(Environment.getExternalStorageDirectory() + "/" + photoPrefix + "xiaoma.jpg");
            if (file2.exists()){
                Log.e("aab", "delete2");
                file2.delete();
            }
            File file3 = new File(Environment.getExternalStorageDirectory() + "/" + photoPrefix + "xiaoma~2.jpg");
            if (file3.exists()){
                Log.e("aab", "delete3");
                file3.delete();
            }
        }
    }

    /**
     * A bottom dialog whose two buttons write "男" or "女" into sexView; the confirm button sends
     * that text as gender. Cancel and a tap outside leave the current value unchanged.
     */
    private void showGenderDialog(){
        View timepickerview = getLayoutInflater().inflate(
                R.layout.account_gender_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(timepickerview, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

        View btnCancel = timepickerview.findViewById(R.id.btnCancel);
        View boyRb = timepickerview
                .findViewById(R.id.btnBoy);
        View girlRb = timepickerview
                .findViewById(R.id.btnGirl);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        girlRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setText("女");
                dialog.cancel();
            }
        });
        boyRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setText("男");
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
