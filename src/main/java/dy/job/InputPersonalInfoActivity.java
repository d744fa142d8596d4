/*
 * Screen for viewing and editing the basic personal section of a resume and replacing its head
 * photo. onCreate requests the resume preview, and its reply fills the form and creates the
 * PersonalDetail record; that record stays null until then. Each row opens a dialog (choice list,
 * number wheel, date wheel, province-and-city list, or photo source) that writes both the row text
 * and the record. Finish checks the record and posts it to update the resume. A photo goes from
 * album or camera through the system crop screen to a saved file, an upload, and a resume update.
 * All requests share the inherited map, whose keys persist between calls.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peldavik.base.util.StringUtil;

import dy.adapter.AddressAdapter;
import dy.adapter.CategoryAdapter;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.CheckCodeResp;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PersonalDetail;
import dy.bean.PreviewResumeInfo;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.CircleImageView;
import dy.view.WheelMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Dialogs, activity results and reply handlers each run separately and pass values only through
 * fields. personalDetail, the inherited map, addressTarget and fileNamePrefix are the ones whose
 * values must survive between those steps.
 */
public class InputPersonalInfoActivity extends BaseActivity {

    private ImageView backView;

    private TextView titleView;
    private TextView headPhotoHint;
    private EditText realNameInput, weChatInput, qqInput;
    private TextView genderView, ageView, birthdayView, heightView, weightView,
            hometownView, presentAddressView, experienceView, educationView,
            dutyTimeView, livingView, jobSiteView, hopePositionView,
            salaryView;
    private EditText emailInput;
    private RelativeLayout headPhotoLayout;
    /**
     * Resume id taken from the preview reply; the Finish button sends it as resume_id. It is null
     * until that reply has been handled.
     */
    private String resumeId;

    private CircleImageView headPhotoView;
    /**
     * Server copy of the resume as received. The form is filled from it once and it is never
     * written back; edits go into personalDetail instead.
     */
    private PreviewResumeInfo resumeInfo;
    /**
     * Built in init. The default resume logo shows while loading, for an empty URI and on failure,
     * and images are cached in memory and on disk. It is used both for the server photo and for
     * the freshly cropped local file.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Drives the slide animations of the address dialog's province, city and area lists.
     */
    private AnimationController animationController = new AnimationController(
            this);

    /**
     * Last preview reply; it is only read inside resumeInfoHandler.
     */
    private MyResumePreviewInfoResp myResumePreview;

    // 照片文件的uri
    private Uri tempPhotoUri;

    // 照片保存的地址
    private String photoPath;

    private Uri tempUri;

    /**
     * Copy of the uploaded photo address that updateLogo last put into the map as logo_1.
     */
    private String logoUrl;
    private String cameraFileUrl = "";

    /**
     * Bitmap that the crop screen returns inline when its reply carries extras; it is saved to
     * photoPath.
     */
    private Bitmap photoBitmap;
    /**
     * URL-encoded data string from a successful photo upload. It is empty until then, and
     * updateLogo only adds logo_1 to the map when it is not empty.
     */
    private String uploadedLogoUrl = "";
    private List<UploadImageInfo> uploadImages = new ArrayList<UploadImageInfo>();

    /**
     * Loaded once in onCreate and shared by every setTextWithColor call.
     */
    private Animation fadeAnimation;
    /**
     * MediaStore entry that startPhotoZoom creates from the chosen image. The crop screen writes
     * into it, and handleCropResult decodes it when the crop reply has no extras.
     */
    private Uri cropSourceUri;
    private List<CategoryItemBean> languageList;
    /**
     * Edited copy of the personal fields: every dialog writes it, and Finish checks and sends it.
     * It is created only in initWorkEducationData, so it is null until the preview reply has been
     * applied.
     */
    private PersonalDetail personalDetail;

    /**
     * Time-based prefix from createFileName. The camera output file and the cleanup paths are
     * built from it, so it must not change between launching the camera and handling its result.
     */
    private String fileNamePrefix;
    private String pendingText = "";
    private String pendingText2 = "";

    /**
     * Province list copied from a successful address reply, reused by both address dialogs. While
     * it is empty, tapping an address row requests it again instead of opening a dialog.
     */
    private List<AddressItemBean> addressList;
    /**
     * provinceId and selectedProvince come from the province tapped, and selectedProvince becomes
     * the first half of the "province city" text. cityId is set only by the present-address city
     * list and is sent as city_id on Finish.
     */
    private String provinceId, cityId, selectedProvince;
    /**
     * Title of the last city tapped, appended after selectedProvince with one space.
     */
    private String selectedName;
    /**
     * Lists of the address dialog built most recently. Each dialog build rebinds them, so the city
     * handlers always fill the lists of the newest dialog.
     */
    private ListView categoryListView, detailListView, areaListView;
    /**
     * Address dialog built most recently; a city tap and its cancel button dismiss it.
     */
    private Dialog addressDialog;
    /**
     * Read by the back key listener and by dealSecond to choose between sliding back to the
     * province list and closing the dialog. Each address dialog build resets it to false.
     */
    private boolean secondLevelShown;

    /* 0:代表家乡，1:代表现住地 */
    private int addressTarget = 0;

    /**
     * Latest province reply; on failure its error text is shown as a toast.
     */
    private AddressResp addressResp;

    private boolean isLoaded = false;
    /**
     * These handlers use the no-argument constructor, so each one binds to the looper of the
     * thread that builds the activity; handleMessage runs there and may update views. This one
     * receives the photo upload reply and expects a BaseBean in msg.obj.
     */
    private Handler uploadLogoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            // On success the returned data string is URL-encoded and handed to updateLogo for the
            // resume update. Any other success value leaves the photo shown locally and sends no
            // update.
            if (resp.success == 1) {
                uploadedLogoUrl = Utility.toURLEncoded(resp.data);
                updateLogo();
            }
        }

    };

    private Handler updateLogoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean resp = (BaseBean) msg.obj;
            if (resp.success == 1) {
            }
        }

    };

    /**
     * Reply to the Finish update. The activity is closed whatever success value comes back, and no
     * message is shown for a failure.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean resp = (BaseBean) msg.obj;
            if (resp.success == 1) {
                InputPersonalInfoActivity.this.finish();
            } else {
                InputPersonalInfoActivity.this.finish();
            }
        }

    };

    /**
     * Reply to the preview request sent from onCreate, with a MyResumePreviewInfoResp in msg.obj.
     */
    private Handler resumeInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myResumePreview = (MyResumePreviewInfoResp) msg.obj;
            if (myResumePreview.success == 1 && myResumePreview.list != null) {
                // An exception while filling the form is only printed, so a partly filled form can
                // stay on screen.
                try {
                    initWorkEducationData(myResumePreview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any failure, or a success without a list, ends here with a network error toast
                // and leaves personalDetail null.
                MentionUtil.showToast(InputPersonalInfoActivity.this,
                        "网络错误，请稍后重试");
            }
        }
    };

    /**
     * Province reply. Each item is copied field by field into a new AddressItemBean. This handler
     * only fills addressList; the dialog opens on the user's next tap of an address row.
     */
    private Handler provinceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addressResp = (AddressResp) msg.obj;
            if (addressResp.success == 1) {
                // Created on the first reply and cleared on later ones, so repeated replies do not
                // stack duplicate provinces.
                if (addressList == null) {
                    addressList = new ArrayList<AddressItemBean>();
                } else {
                    addressList.clear();
                }
                for (int i = 0; i < addressResp.list.size(); i++) {
                    AddressItemBean addressItem = new AddressItemBean();
                    addressItem.province_id = addressResp.list.get(i).province_id;
                    addressItem.country_id = addressResp.list.get(i).country_id;
                    addressItem.title = addressResp.list.get(i).title;
                    addressItem.is_show = addressResp.list.get(i).is_show;
                    addressItem.order_index = addressResp.list.get(i).order_index;
                    addressItem.status = addressResp.list.get(i).status;
                    addressItem.addtime = addressResp.list.get(i).addtime;
                    addressItem.is_list = addressResp.list.get(i).is_list;
                    addressList.add(addressItem);
                }
            } else {
                MentionUtil
                        .showToast(InputPersonalInfoActivity.this, addressResp.error);
            }
        }
    };

    /**
     * City reply for the hometown dialog. It slides the province list out and the city list in,
     * then builds an adapter over copies of the items.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressResp addressResp = (AddressResp) msg.obj;
            if (addressResp.success == 1) {
                animationController.slideOut(categoryListView, 500, 0);
                animationController.slideIn(detailListView, 500, 0);
                List<AddressItemBean> city_addressList = new ArrayList<AddressItemBean>();
                for (int i = 0; i < addressResp.list.size(); i++) {
                    AddressItemBean addressItem = new AddressItemBean();
                    addressItem.city_id = addressResp.list.get(i).city_id;
                    addressItem.is_hot = addressResp.list.get(i).is_hot;
                    addressItem.province_id = addressResp.list.get(i).province_id;
                    addressItem.country_id = addressResp.list.get(i).country_id;
                    addressItem.title = addressResp.list.get(i).title;
                    addressItem.is_show = addressResp.list.get(i).is_show;
                    addressItem.order_index = addressResp.list.get(i).order_index;
                    addressItem.status = addressResp.list.get(i).status;
                    addressItem.addtime = addressResp.list.get(i).addtime;
                    addressItem.is_list = addressResp.list.get(i).is_list;
                    city_addressList.add(addressItem);
                }

                AddressAdapter adapter = new AddressAdapter(
                        InputPersonalInfoActivity.this, city_addressList,
                        new AddressAdapter.AddressItemClickEvent() {
                            @Override
                            public void eventType(AddressItemBean addressItem) {
                                // On a tap, province title P and city title C produce the text "P
                                // C" in both the row and the stored field.
                                selectedName = addressItem.title;
                                int resId = getResources().getColor(
                                        R.color.all_education_item);
                                // addressTarget was set by the row that opened the dialog, so one
                                // handler serves both rows. Any other value writes nothing but
                                // still closes the dialog.
                                if (addressTarget == 0) {
                                    setTextWithColor(hometownView,
                                            selectedProvince + " "
                                                    + selectedName, resId);
                                    personalDetail.house_hold = selectedProvince
                                            + " " + selectedName;
                                } else if (addressTarget == 1) {
                                    setTextWithColor(presentAddressView,
                                            selectedProvince + " "
                                                    + selectedName, resId);
                                    personalDetail.present_address = selectedProvince
                                            + " " + selectedName;
                                }
                                addressDialog.dismiss();
                            }
                        });
                detailListView.setAdapter(adapter);
            } else {
                MentionUtil
                        .showToast(InputPersonalInfoActivity.this, addressResp.error);
            }
        }
    };

    /**
     * Same as cityHandler, but used by the present-address dialog.
     */
    private Handler nowCityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressResp addressResp = (AddressResp) msg.obj;
            if (addressResp.success == 1) {
                animationController.slideOut(categoryListView, 500, 0);
                animationController.slideIn(detailListView, 500, 0);
                List<AddressItemBean> _addressList = new ArrayList<AddressItemBean>();
                for (int i = 0; i < addressResp.list.size(); i++) {
                    AddressItemBean addressItem = new AddressItemBean();
                    addressItem.city_id = addressResp.list.get(i).city_id;
                    addressItem.is_hot = addressResp.list.get(i).is_hot;
                    addressItem.province_id = addressResp.list.get(i).province_id;
                    addressItem.country_id = addressResp.list.get(i).country_id;
                    addressItem.title = addressResp.list.get(i).title;
                    addressItem.is_show = addressResp.list.get(i).is_show;
                    addressItem.order_index = addressResp.list.get(i).order_index;
                    addressItem.status = addressResp.list.get(i).status;
                    addressItem.addtime = addressResp.list.get(i).addtime;
                    addressItem.is_list = addressResp.list.get(i).is_list;
                    _addressList.add(addressItem);
                }

                AddressAdapter adapter = new AddressAdapter(
                        InputPersonalInfoActivity.this, _addressList,
                        new AddressAdapter.AddressItemClickEvent() {
                            @Override
                            public void eventType(AddressItemBean addressItem) {
                                // Only this path sets cityId, which Finish sends as city_id; the
                                // hometown list leaves it unchanged.
                                cityId = addressItem.city_id;
                                selectedName = addressItem.title;
                                int resId = getResources().getColor(
                                        R.color.all_education_item);
                                if (addressTarget == 0) {
                                    setTextWithColor(hometownView,
                                            selectedProvince + " "
                                                    + selectedName, resId);
                                    personalDetail.house_hold = selectedProvince
                                            + " " + selectedName;
                                } else if (addressTarget == 1) {
                                    setTextWithColor(presentAddressView,
                                            selectedProvince + " "
                                                    + selectedName, resId);
                                    personalDetail.present_address = selectedProvince
                                            + " " + selectedName;
                                }
                                addressDialog.dismiss();
                            }
                        });
                detailListView.setAdapter(adapter);
            } else {
                MentionUtil
                        .showToast(InputPersonalInfoActivity.this, addressResp.error);
            }
        }
    };

    private Handler areaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressResp addressResp = (AddressResp) msg.obj;
            if (addressResp.success == 1) {
                animationController.slideOut(categoryListView, 500, 0);
                animationController.slideOut(detailListView, 500, 0);
                animationController.slideIn(areaListView, 500, 0);
                List<AddressItemBean> area_addressList = new ArrayList<AddressItemBean>();
                for (int i = 0; i < addressResp.list.size(); i++) {
                    AddressItemBean addressItem = new AddressItemBean();
                    addressItem.city_id = addressResp.list.get(i).city_id;
                    addressItem.is_hot = addressResp.list.get(i).is_hot;
                    addressItem.province_id = addressResp.list.get(i).province_id;
                    addressItem.country_id = addressResp.list.get(i).country_id;
                    addressItem.title = addressResp.list.get(i).title;
                    addressItem.is_show = addressResp.list.get(i).is_show;
                    addressItem.order_index = addressResp.list.get(i).order_index;
                    addressItem.status = addressResp.list.get(i).status;
                    addressItem.addtime = addressResp.list.get(i).addtime;
                    addressItem.is_list = addressResp.list.get(i).is_list;
                    area_addressList.add(addressItem);
                }

                AddressAdapter adapter = new AddressAdapter(
                        InputPersonalInfoActivity.this, area_addressList,
                        new AddressAdapter.AddressItemClickEvent() {
                            @Override
                            public void eventType(AddressItemBean addressItem) {
                                selectedName = addressItem.title;
                                int resId = getResources().getColor(
                                        R.color.all_education_item);
                                if (addressTarget == 0) {
                                    setTextWithColor(hometownView,
                                            selectedProvince + " "
                                                    + selectedName, resId);
                                    personalDetail.house_hold = selectedProvince
                                            + " " + selectedName;
                                } else if (addressTarget == 1) {
                                    setTextWithColor(presentAddressView,
                                            selectedProvince + " "
                                                    + selectedName, resId);
                                    personalDetail.present_address = selectedProvince
                                            + " " + selectedName;
                                }
                                addressDialog.dismiss();
                            }
                        });
                areaListView.setAdapter(adapter);
            } else {
                MentionUtil
                        .showToast(InputPersonalInfoActivity.this, addressResp.error);
            }
        }
    };

    /**
     * Loads the fade animation, picks the first file prefix and sends the preview request. The
     * prefix is needed before any photo dialog, because its cleanup builds file names from it. The
     * request carries the inherited map as it stands when onCreate runs, and its reply goes to
     * resumeInfoHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fadeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_out_five_s);
        tempPhotoUri = Uri.parse("file:///sdcard/temp.jpg");
        this.fileNamePrefix = createFileName();
        cameraFileUrl = "file://" + Environment.getExternalStorageDirectory()
                + "/" + fileNamePrefix + "xiaoma.jpg";
        tempPhotoUri = Uri.parse(cameraFileUrl);
        tempUri = Uri.parse("file:///sdcard/temp.jpg");
        CommonController.getInstance().post(
                "https://api.jobs.example/User/getResumePreviewInfoV3",
                map, this, resumeInfoHandler, MyResumePreviewInfoResp.class);
    }

    /**
     * Fills the form from the preview and builds a new personalDetail from it, so any earlier
     * selections are discarded. A null resumeInfo shows a toast and closes the screen. Fields the
     * server left blank keep a placeholder, and the matching record field stays null; for required
     * fields, Finish then asks the user to fill them.
     */
    protected void initWorkEducationData(MyResumePreviewInfoResp resp) {
        resumeInfo = resp.list.resumeInfo;
        if (resumeInfo == null) {
            MentionUtil.showToast(this, "数据错误，稍后重试");
            this.finish();
            return;
        }
        resumeId = resumeInfo.resume_id;
        personalDetail = new PersonalDetail();
        // 设置真实姓名
        String my_resume_name = resumeInfo.full_name;
        // The record's name is overwritten from this input again when Finish is tapped, so edits
        // typed later are still picked up.
        realNameInput.setText(my_resume_name);
        personalDetail.full_name = my_resume_name;

        // 设置电话
        String mobileStr = SharedPreferenceUtil.getInfoString(this, "phone");
        // The phone number comes from stored preferences, not from the resume, with every space
        // removed: "12 34 56" becomes "123456".
        personalDetail.mobile_phone = mobileStr.replaceAll(" ", "");

        // 设置性别
        String gender = resumeInfo.gender;
        // An empty gender falls back to 女 in both the row and the record, so the Finish gender
        // check never fails right after loading.
        if (TextUtils.isEmpty(gender)) {
            genderView.setText("女");
            personalDetail.gender = "女";
        } else {
            genderView.setText(gender);
            personalDetail.gender = gender;
        }

        // 设置年龄
        String resume_age = resumeInfo.age;
        // Age is copied as given and shown with the 岁 suffix. The birthday step below may
        // overwrite this label.
        personalDetail.age = resume_age;
        ageView.setText(resume_age + "岁");

        // 设置身高
        if (!TextUtils.isEmpty(resumeInfo.height)
                && !resumeInfo.height.equals("0")) {
            // A height of "0" counts as unset, the same as an empty one, so the record's height
            // stays null and Finish asks for it.
            heightView.setText(resumeInfo.height + "cm");
            personalDetail.height = resumeInfo.height;
        } else {
            // The height click handler compares against this placeholder text to open the wheel at
            // its default of 160.
            heightView.setText("请选择");
        }

        // 设置体重
        if (!TextUtils.isEmpty(resumeInfo.weight)
                && !resumeInfo.weight.equals("0")) {
            // Weight follows the same rule: "0" or empty leaves the record null, and the
            // placeholder makes the weight wheel open at 40.
            weightView.setText(resumeInfo.weight + "kg");
            personalDetail.weight = resumeInfo.weight;
        } else {
            weightView.setText("请选择");
        }

        // 设置头像
        if ("".equals(resumeInfo.logo_1)) {
            // Only an exact empty string counts as no photo. Any other value, including null, is
            // passed to displayImage with imageOptions.
            MentionUtil.showToast(InputPersonalInfoActivity.this, "请上传头像");
            headPhotoHint.setHint("点击上传头像");
        } else {
            imageLoader.displayImage(resumeInfo.logo_1, headPhotoView,
                    imageOptions);
        }

        // 设置生日
        if (TextUtils.isEmpty(resumeInfo.birthday)
                || resumeInfo.birthday.startsWith("0000")) {
            // 尝试从个人资料中取出生日
            String user_birthday = SharedPreferenceUtil.getInfoString(this,
                    "user_birthday");
            // A birthday that is empty or starts with 0000 counts as unset. The stored
            // user_birthday is tried next with the same test, and the fixed date is the last
            // resort. Whichever value wins is stored in the record, so birthday is never empty
            // after loading.
            if (TextUtils.isEmpty(user_birthday) || user_birthday.startsWith("0000")) {
                birthdayView.setText("1990-05-02");
                ageView.setText("24岁");
                user_birthday = "1990-05-02";
            } else {
                birthdayView.setText(user_birthday);
            }
            personalDetail.birthday = user_birthday;
        } else {
            birthdayView.setText(resumeInfo.birthday);
            ageView.setText(resumeInfo.age + "岁");
            personalDetail.birthday = resumeInfo.birthday;
        }

        // 设置最高学历
        String education = resumeInfo.highest_degree;
        // highest_degree stays null when the server value is empty, so Finish asks for it.
        if (TextUtils.isEmpty(education)) {
            educationView.setHint("请选择");
        } else {
            educationView.setText(education);
            personalDetail.highest_degree = education;
        }

        // 设置家乡
        String hometown = resumeInfo.house_hold;
        // Hometown and present address are not required by Finish; an empty value just keeps the
        // hint.
        if (TextUtils.isEmpty(hometown)) {
            hometownView.setHint("请选择");
        } else {
            hometownView.setText(hometown);
            personalDetail.house_hold = hometown;
        }

        // QQ and WeChat are shown as received. They are read back from the inputs on Finish, not
        // through personalDetail.
        qqInput.setText(resumeInfo.qq);
        weChatInput.setText(resumeInfo.weixin);

        // The resume's own email is used first. When it is blank, the user_append copy is shown if
        // that object exists; otherwise the input is left as it is.
        if (StringUtil.isNotBlank(resumeInfo.email)) {
            emailInput.setText(resumeInfo.email);
        } else {
            if (resumeInfo.user_append != null) {
                emailInput.setText(resumeInfo.user_append.email);
            }
        }

        // 现住地
        String present_address = resumeInfo.present_address;
        if (TextUtils.isEmpty(present_address)) {
            presentAddressView.setHint("请选择");
        } else {
            presentAddressView.setText(present_address);
            personalDetail.present_address = present_address;
        }

        // 设置工作经验
        if (TextUtils.isEmpty(resumeInfo.work_experience_min)) {
            // Only the min value decides whether experience counts as set. When it is empty, all
            // three experience fields in the record stay null and Finish asks for experience.
            experienceView.setHint("请选择");
        } else {
            String work_experience_max = resumeInfo.work_experience_max;
            String work_experience_min = resumeInfo.work_experience_min;
            // The server values are read back as follows: both zero shows "无经验", and max zero with
            // a non-zero min, or max 10 with min zero, shows "10年以上". Any other pair shows min
            // followed by "年".
            if (work_experience_max.equals("0")
                    && work_experience_min.equals("0")) {
                experienceView.setText("无经验");
            } else if ((work_experience_max.equals("0")
                    && !work_experience_min.equals("0"))
                    || (work_experience_max.equals("10")
                    && work_experience_min.equals("0"))) {
                experienceView.setText("10年以上");
            } else {
                experienceView.setText(work_experience_min + "年");
            }
            // The raw server values are copied rather than the label, so an unchanged row is sent
            // back exactly as received.
            personalDetail.work_experience_max = resumeInfo.work_experience_max;
            personalDetail.work_experience_min = resumeInfo.work_experience_min;
            personalDetail.work_experience_type = resumeInfo.work_experience_type;
        }
    }

    /**
     * Binds the views, attaches a listener to every editable row and to Finish, then requests the
     * province list in the background.
     */
    @Override
    public void init() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_resume_logo)
                .showImageForEmptyUri(R.drawable.default_resume_logo)
                .showImageOnFail(R.drawable.default_resume_logo)
                .cacheInMemory(true).cacheOnDisc(true).build();
        headPhotoLayout = (RelativeLayout) findViewById(R.id.rlResumeHeadPhoto);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("基本资料");

        backView = (ImageView) findViewById(R.id.ivBack);

        headPhotoView = (CircleImageView) findViewById(R.id.ivResumeHeadPhoto);

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headPhotoHint = (TextView) findViewById(R.id.tvResumeHeadPhoto);
        realNameInput = (EditText) findViewById(R.id.etRealName);
        weChatInput = (EditText) findViewById(R.id.etWeChat);
        qqInput = (EditText) findViewById(R.id.etQQ);
        genderView = (TextView) findViewById(R.id.tvSex);
        ageView = (TextView) findViewById(R.id.tvAge);
        birthdayView = (TextView) findViewById(R.id.tvBirthday);
        heightView = (TextView) findViewById(R.id.tvBodyHeight);
        // Clearing the height and weight text makes their click handlers see an empty value, so
        // the wheels open at 160 and 40 until data arrives.
        heightView.setText("");
        weightView = (TextView) findViewById(R.id.tvBodyWeight);
        weightView.setText("");
        hometownView = (TextView) findViewById(R.id.tvKoseki);
        presentAddressView = (TextView) findViewById(R.id.tvNowPlace);
        experienceView = (TextView) findViewById(R.id.tvExperience);
        educationView = (TextView) findViewById(R.id.tvEducationLevel);
        dutyTimeView = (TextView) findViewById(R.id.tvDutyTime);
        livingView = (TextView) findViewById(R.id.tvLiving);
        jobSiteView = (TextView) findViewById(R.id.tvJobSite);
        hopePositionView = (TextView) findViewById(R.id.tvHopePosition);
        salaryView = (TextView) findViewById(R.id.tvSalaryExpectation);
        emailInput = (EditText) findViewById(R.id.et_mail);

        // 完成
        findViewById(R.id.btnFinish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // personalDetail is null until the preview reply has been applied, so before that
                // Finish only shows a warning.
                if (personalDetail == null) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "网络错误，请稍后重试");
                    return;
                }
                // The checks run in this order: name, birthday, gender, height, weight,
                // experience, education. The first empty one shows its toast and stops, so only
                // one message appears per tap.
                map.put("resume_id", resumeId);
                // The name is read from the input at this moment, because typing does not update
                // the record.
                personalDetail.full_name = realNameInput.getText().toString();
                if (TextUtils.isEmpty(personalDetail.full_name)) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(personalDetail.birthday)) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "请选择生日");
                    return;
                }
                if (TextUtils.isEmpty(personalDetail.gender)) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(personalDetail.height)) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "请选择身高");
                    return;
                }
                if (TextUtils.isEmpty(personalDetail.weight)) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "请选择体重");
                    return;
                }
                if (TextUtils.isEmpty(personalDetail.work_experience_min)) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "请选择工作经验");
                    return;
                }
                if (TextUtils.isEmpty(personalDetail.highest_degree)) {
                    MentionUtil.showToast(InputPersonalInfoActivity.this,
                            "请选择最高学历");
                    return;
                }

                map.put("resume_id", resumeId);
                map.put("full_name", personalDetail.full_name);
                map.put("birthday", personalDetail.birthday);
                map.put("gender", personalDetail.gender);
                map.put("age", personalDetail.age);
                map.put("height", personalDetail.height);
                map.put("weight", personalDetail.weight);
                map.put("marital_status", personalDetail.marital_status);
                map.put("house_hold", personalDetail.house_hold);
                // WeChat, QQ and email are trimmed and added only when non-empty. Otherwise the
                // map keeps whatever value, if any, it already held for that key.
                if (!TextUtils.isEmpty(weChatInput.getText().toString().trim())) {
                    map.put("weixin", weChatInput.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(qqInput.getText().toString().trim())) {
                    map.put("qq", qqInput.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                    map.put("email", emailInput.getText().toString().trim());
                }
                map.put("work_experience_type",
                        personalDetail.work_experience_type);
                map.put("work_experience_min",
                        personalDetail.work_experience_min);
                map.put("work_experience_max",
                        personalDetail.work_experience_max);
                map.put("highest_degree", personalDetail.highest_degree);
                map.put("language", personalDetail.language);
                map.put("languageIndex", personalDetail.languageIndex);
                map.put("present_address", personalDetail.present_address);
                // cityId is null unless a present-address city was tapped.
                map.put("city_id", cityId);
                // The reply goes to finishHandler, which closes the screen.
                CommonController.getInstance().post(
                        "https://api.jobs.example/User/updateResume", map,
                        InputPersonalInfoActivity.this, finishHandler,
                        BaseBean.class);
            }
        });

        headPhotoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooseDialog();
            }
        });

        // 性别
        findViewById(R.id.rlSex).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender choices use type code 0; showCategoryDialog stores only the name, not the
                // id.
                List<CategoryItemBean> categoryItemList = new ArrayList<CategoryItemBean>();
                CategoryItemBean categoryItem1 = new CategoryItemBean(0, "0",
                        "男");
                categoryItemList.add(categoryItem1);
                CategoryItemBean categoryItem2 = new CategoryItemBean(0, "1",
                        "女");
                categoryItemList.add(categoryItem2);
                showCategoryDialog(categoryItemList, "性别");
            }
        });

        // 生日
        findViewById(R.id.rlBirthday).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showBirthdayDialog();
            }
        });

        // 身高
        findViewById(R.id.rlBodyHeight).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A value such as "172cm" loses its last two characters and becomes 172,
                        // which is used as the wheel's start. Empty or placeholder text starts the
                        // wheel at 160. The range is 150 to 210, and type 4 marks height.
                        if (TextUtils.isEmpty(heightView.getText()) || "请选择".equals(heightView.getText())) {
                            showNumberDialog(4, 150, 210, 160, "身高");
                        } else {
                            String cm = (String) heightView.getText();
                            String height = cm.substring(0, cm.length() - 2);
                            int intHeight = Integer.valueOf(height);
                            showNumberDialog(4, 150, 210, intHeight, "身高");
                        }
                    }
                });

        // 体重
        findViewById(R.id.rlBodyWeight).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Weight works the same way: "55kg" becomes 55, and empty or placeholder
                        // text starts at 40. The range is 30 to 100, and type 5 marks weight.
                        if (TextUtils.isEmpty(weightView.getText()) || "请选择".equals(weightView.getText())) {
                            showNumberDialog(5, 30, 100, 40, "体重");
                        } else {
                            String weight = (String) weightView.getText();
                            String weight1 = weight.substring(0, weight.length() - 2);
                            int weight2 = Integer.valueOf(weight1);
                            showNumberDialog(5, 30, 100, weight2, "体重");
                        }
                    }
                });

        // 家乡
        findViewById(R.id.rlKoseki).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // addressTarget is set before either branch, so the shared city handlers know to
                // fill the hometown row.
                addressTarget = 0;
                if (addressList != null && addressList.size() > 0) {
                    showHomePlaceDialog();
                } else {
                    // When the province list is not loaded yet, this tap only requests it, and the
                    // user must tap again after provinceHandler has filled the list. The shared
                    // map is sent as it is, so its type key holds whatever the last address
                    // request left there.
                    CommonController
                            .getInstance()
                            .postNoProgressDialog(
                                    "https://api.jobs.example/User/getAddress",
                                    map,
                                    InputPersonalInfoActivity.this,
                                    provinceHandler,
                                    AddressResp.class);
                }
            }
        });

        // 现住地
        findViewById(R.id.rlNowPlace).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the hometown row, but with target 1 and the present-address dialog.
                addressTarget = 1;
                if (addressList != null && addressList.size() > 0) {
                    showNowPlaceDialog();
                } else {
                    CommonController
                            .getInstance()
                            .postNoProgressDialog(
                                    "https://api.jobs.example/User/getAddress",
                                    map,
                                    InputPersonalInfoActivity.this,
                                    provinceHandler,
                                    AddressResp.class);
                }
            }
        });

        // 工作经验
        findViewById(R.id.rlExperience).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Experience items use type 2. showCategoryDialog turns a name containing
                        // 无 into min and max 0, a name containing 以上 into max 10 and min 0, and
                        // any other name into min and max both equal to the id; for example, 3年
                        // gives 3 and 3.
                        List<CategoryItemBean> categoryItemList = new ArrayList<CategoryItemBean>();
                        CategoryItemBean categoryItem1 = new CategoryItemBean(2,
                                "0", "无经验");
                        categoryItemList.add(categoryItem1);
                        CategoryItemBean categoryItem2 = new CategoryItemBean(2,
                                "1", "1年");
                        categoryItemList.add(categoryItem2);
                        CategoryItemBean categoryItem3 = new CategoryItemBean(2,
                                "2", "2年");
                        categoryItemList.add(categoryItem3);
                        CategoryItemBean categoryItem4 = new CategoryItemBean(2,
                                "3", "3年");
                        categoryItemList.add(categoryItem4);
                        CategoryItemBean categoryItem5 = new CategoryItemBean(2,
                                "4", "4年");
                        categoryItemList.add(categoryItem5);
                        CategoryItemBean categoryItem6 = new CategoryItemBean(2,
                                "5", "5年");
                        categoryItemList.add(categoryItem6);
                        CategoryItemBean categoryItem7 = new CategoryItemBean(2,
                                "6", "6年");
                        categoryItemList.add(categoryItem7);
                        CategoryItemBean categoryItem8 = new CategoryItemBean(2,
                                "7", "7年");
                        categoryItemList.add(categoryItem8);
                        CategoryItemBean categoryItem9 = new CategoryItemBean(2,
                                "8", "8年");
                        categoryItemList.add(categoryItem9);
                        CategoryItemBean categoryItem10 = new CategoryItemBean(
                                2, "9", "9年");
                        categoryItemList.add(categoryItem10);
                        CategoryItemBean categoryItem11 = new CategoryItemBean(
                                2, "10", "10年");
                        categoryItemList.add(categoryItem11);
                        CategoryItemBean categoryItem12 = new CategoryItemBean(
                                2, "11", "10年以上");
                        categoryItemList.add(categoryItem12);
                        showCategoryDialog(categoryItemList, "工作经验");
                    }
                });

        // 学历
        findViewById(R.id.rlEducationLevel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<CategoryItemBean> categoryItemList = new ArrayList<CategoryItemBean>();
                        // Education items use type 8; only the name is stored, as highest_degree.
                        CategoryItemBean categoryItem1 = new CategoryItemBean(8,
                                "0", "小学");
                        categoryItemList.add(categoryItem1);
                        CategoryItemBean categoryItem2 = new CategoryItemBean(8,
                                "1", "初中");
                        categoryItemList.add(categoryItem2);
                        CategoryItemBean categoryItem3 = new CategoryItemBean(8,
                                "2", "高中");
                        categoryItemList.add(categoryItem3);
                        CategoryItemBean categoryItem4 = new CategoryItemBean(8,
                                "3", "技校");
                        categoryItemList.add(categoryItem4);
                        CategoryItemBean categoryItem5 = new CategoryItemBean(8,
                                "4", "专科");
                        categoryItemList.add(categoryItem5);
                        CategoryItemBean categoryItem6 = new CategoryItemBean(8,
                                "5", "本科");
                        categoryItemList.add(categoryItem6);
                        CategoryItemBean categoryItem7 = new CategoryItemBean(8,
                                "6", "其他");
                        categoryItemList.add(categoryItem7);
                        showCategoryDialog(categoryItemList, "最高学历");
                    }
                });

        initLanguages();
        // Sets type to province on the shared map and loads provinces without a progress dialog,
        // so the address rows can open their dialog on the first tap.
        map.put("type", "province");
        CommonController.getInstance().postNoProgressDialog(
                "https://api.jobs.example/User/getAddress", map, this, provinceHandler,
                AddressResp.class);
    }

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
     * Shows a full-screen list of choices. A tap writes the chosen name into the row and the
     * record field picked by the item's type code: 0 gender, 8 education, 6 city, 2 experience.
     * Any other type only closes the dialog.
     */
    private void showCategoryDialog(List<CategoryItemBean> categoryItemList,
                                    String title) {
        // 删除之前的文件
        if (this.photoPath != null) {
            File oldFile = new File(this.photoPath);
            if (oldFile.exists()) {
                Log.e("aab", "delete1");
                oldFile.delete();
            }
            File file1 = new File(Environment.getExternalStorageDirectory()
                    + "/" + fileNamePrefix + "xiaoma.jpg");
            if (file1.exists()) {
                Log.e("aab", "delete2");
                file1.delete();
            }

            File file2 = new File(Environment.getExternalStorageDirectory()
                    + "/" + fileNamePrefix + "xiaoma~2.jpg");
            if (file2.exists()) {
                Log.e("aab", "delete3");
                file2.delete();
            }
        }

        View layout = getLayoutInflater().inflate(
                R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);

        ListView listView = (ListView) layout
                .findViewById(R.id.lvAllCategory);
        ImageView backImageView = (ImageView) layout
                .findViewById(R.id.ivDialogBack);
        backImageView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) layout.findViewById(R.id.tvTop);
        titleView.setText(title);
        // Tapping the title bar, the cancel button or the area outside the dialog cancels it
        // without changing anything.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        CategoryAdapter adapter = new CategoryAdapter(
                InputPersonalInfoActivity.this, categoryItemList,
                new CategoryAdapter.ItemClickEvent() {
                    @Override
                    public void eventType(CategoryItemBean categoryItem) {
                        int resId = 0;
                        // An item named 不限 is shown in the tips colour and every other choice in
                        // the normal item colour. The value passed on is a resolved colour, not a
                        // resource id.
                        if (categoryItem.name.equals("不限")) {
                            resId = getResources().getColor(
                                    R.color.select_tips_font_color);
                        } else {
                            resId = getResources().getColor(
                                    R.color.all_education_item);
                        }

                        if (categoryItem.type == 0) {
                            setTextWithColor(genderView, categoryItem.name,
                                    resId);
                            personalDetail.gender = categoryItem.name;
                        } else if (categoryItem.type == 8) {
                            setTextWithColor(educationView, categoryItem.name,
                                    resId);
                            personalDetail.highest_degree = categoryItem.name;
                        } else if (categoryItem.type == 6) { // 城市
                            setTextWithColor(hometownView, categoryItem.name,
                                    resId);
                            personalDetail.city = categoryItem.name;
                        } else if (categoryItem.type == 2) { // 工作经验
                            setTextWithColor(experienceView, categoryItem.name,
                                    resId);
                            // work_experience_type is set to 1 for every choice from this list.
                            personalDetail.work_experience_type = "1";
                            if (categoryItem.name.contains("无")) { // 无经验
                                personalDetail.work_experience_max = "0";
                                personalDetail.work_experience_min = "0";
                            } else if (categoryItem.name.contains("以上")) {
                                personalDetail.work_experience_max = "10";
                                personalDetail.work_experience_min = "0";
                            } else {
                                personalDetail.work_experience_max = categoryItem.id;
                                personalDetail.work_experience_min = categoryItem.id;
                            }

                        }
                        dialog.cancel();
                    }

                });

        listView.setAdapter(adapter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every dialog here uses the same window setup: no title, full-size content, the menu
        // animation, and attributes reapplied through onWindowAttributesChanged before show.
        dialog.setContentView(layout, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.FILL_PARENT; // 宽度
        lp.height = LayoutParams.FILL_PARENT;
        layout.findViewById(R.id.btnCancel).setOnClickListener(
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
     * Sets the text and colour, then replays the shared fade animation so the change is visible.
     * Every dialog that writes a selection goes through this method.
     */
    private void setTextWithColor(TextView textView, String text, int resId) {
        textView.setText(text);
        textView.setTextColor(resId);
        textView.startAnimation(fadeAnimation);
    }

    private void addWheelListener(final WheelView wheel, final String label) {

        wheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * True while the wheel is being dragged. Change events are ignored during a drag, and the
     * value label is updated once when scrolling finishes.
     */
    private boolean wheelScrollingFlag = false;
    private boolean wheelChangingFlag = false;

    /**
     * Opens a wheel of integers from min to max, with a label showing the current value. Confirm
     * writes the label text to the row and record field picked by type: 1 age, 4 height in cm, 5
     * weight in kg. The wheel index and the value differ by min, so a height wheel from 150 that
     * starts at 172 opens at item 22.
     */
    private void showNumberDialog(final int type, int min, int max,
                                  int currentValue, String title) {
        View layout = getLayoutInflater().inflate(R.layout.time_layout, null);
        Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        TextView titleTv = (TextView) layout.findViewById(R.id.tvTop);
        titleTv.setText(title);
        TextView maxUnitTv = (TextView) layout.findViewById(R.id.tvMaxUnit);
        // Height and weight dialogs differ only in this unit suffix.
        if (type == 4) {
            maxUnitTv.setText("cm");
        } else if (type == 5) {
            maxUnitTv.setText("kg");
        }

        layout.findViewById(R.id.rlDialogTop).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        final TextView maxTextView = (TextView) layout.findViewById(R.id.tvMax);

        titleTv.setText(title);
        maxTextView.setTypeface(Common.getTypeFace(this));
        // The label starts at the given value, so tapping Confirm without moving the wheel keeps
        // it.
        maxTextView.setText(currentValue + "");

        layout.findViewById(R.id.btnConfirm).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label text is the bare number; the unit is appended only for the row
                        // display, and the record stores the number alone.
                        String text = maxTextView.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            MentionUtil.showToast(
                                    InputPersonalInfoActivity.this, "信息为空");
                        }
                        int resId = getResources().getColor(
                                R.color.all_education_item);
                        if (type == 1) {
                            setTextWithColor(ageView, text, resId);
                            personalDetail.age = text;
                        } else if (type == 4) {
                            setTextWithColor(heightView, text + "cm", resId);
                            personalDetail.height = text;
                        } else if (type == 5) {
                            setTextWithColor(weightView, text + "kg", resId);
                            personalDetail.weight = text;
                        }
                        dialog.cancel();
                    }
                });

        final WheelView mins = (WheelView) layout.findViewById(R.id.mins);
        // The %02d format pads one-digit numbers on the wheel only. The label uses plain numbers.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                this, min, max, "%02d");
        mins.setViewAdapter(numericWheelAdapter1);
        // The index is the value minus min: weight 40 with min 30 opens at item 10.
        mins.setCurrentItem(currentValue - min);
        addWheelListener(mins, "min");
        final int thisMin = min;
        mins.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Outside a drag, such as after a tap, the label follows each change at once as
                // the current item plus min.
                if (!wheelScrollingFlag) {
                    wheelChangingFlag = true;
                    wheelChangingFlag = false;
                    int currentItem = mins.getCurrentItem() + thisMin;
                    maxTextView.setText(currentItem + "");
                }
            }
        });

        mins.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // A tap scrolls the wheel to the tapped item with animation, which then fires the
                // change and scroll listeners.
                mins.setCurrentItem(itemIndex, true);
            }
        });
        mins.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel) {
                wheelScrollingFlag = true;
            }

            // At the end of a drag, the label takes the final item plus min.
            public void onScrollingFinished(WheelView wheel) {
                wheelScrollingFlag = false;
                wheelChangingFlag = true;
                wheelChangingFlag = false;

                int currentItem = mins.getCurrentItem() + thisMin;
                maxTextView.setText(currentItem + "");
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.FILL_PARENT; // 宽度
        lp.height = LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Date wheel dialog. The label follows the wheel through WheelMain's update callback. Confirm
     * stores WheelMain's age and date text in the record and in both rows. The start position is
     * passed as year minus 1960, month minus 1 and day minus 1, so 1990-05-02 becomes 30, 4, 1.
     */
    private void showBirthdayDialog() {
        View layout = getLayoutInflater().inflate(R.layout.birthday_layout,
                null);
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);

        TextView titleTv = (TextView) layout.findViewById(R.id.tvTop);
        titleTv.setText("设置生日");

        layout.findViewById(R.id.rlDialogTop).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        final TextView dateTextView = (TextView) layout
                .findViewById(R.id.tvTimeBirthday);
        dateTextView.setTypeface(Common.getTypeFace(this));

        layout.findViewById(R.id.btnConfirm).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int resId = getResources().getColor(
                                R.color.all_education_item);
                        // Age and birthday are both read from the wheel, so the two fields stay
                        // consistent.
                        personalDetail.age = wheelMain.getAge();
                        personalDetail.birthday = wheelMain.getTime();
                        setTextWithColor(ageView, wheelMain.getAge() + "岁", resId);
                        setTextWithColor(birthdayView, wheelMain.getTime(), resId);
                        dialog.dismiss();
                    }
                });

        wheelMain = new WheelMain(layout, new WheelMain.UpdateDateEvent() {
            @Override
            public void eventType() {
                dateTextView.setText(wheelMain.getTime());
            }
        }, this);

        String birthday = birthdayView.getText().toString();
        // The placeholder, or text that does not split on "-" into three non-empty parts, starts
        // the wheel at the fixed 1990-06-15, which is 30, 5, 14.
        if (birthday.equals("请选择")) {
            dateTextView.setText("1990-06-15");
            wheelMain.initDateTimePicker(30, 5, 14);
        } else {
            String[] split = birthday.split("-");
            if (split != null && split.length >= 3
                    && !TextUtils.isEmpty(split[0])
                    && !TextUtils.isEmpty(split[1])
                    && !TextUtils.isEmpty(split[2])) {
                dateTextView.setText(birthday);
                wheelMain.initDateTimePicker(Integer.parseInt(split[0]) - 1960,
                        Integer.parseInt(split[1]) - 1,
                        Integer.parseInt(split[2]) - 1);
            } else {
                dateTextView.setText("1990-06-15");
                wheelMain.initDateTimePicker(30, 5, 14);
            }
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.FILL_PARENT; // 宽度
        lp.height = LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Date wheel of the current birthday dialog. It is replaced each time the dialog opens and
     * read by that dialog's Confirm button.
     */
    private WheelMain wheelMain;

    /**
     * Sets the layout whose views init looks up with findViewById.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.input_personal_info_activity);
    }

    /**
     * Builds the two-level province and city picker for the hometown row. It rebinds the shared
     * list fields, resets secondLevelShown and fills the first list from the cached provinces. A
     * province tap stores the province's id and title and requests its cities; cityHandler shows
     * the reply in the second list.
     */
    private void showHomePlaceDialog() {
        View layout = getLayoutInflater().inflate(
                R.layout.home_place_choose_dialog, null);
        addressDialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        categoryListView = (ListView) layout
                .findViewById(R.id.lvAllCategory);
        detailListView = (ListView) layout
                .findViewById(R.id.lvCategoryDetail);
        areaListView = (ListView) layout.findViewById(R.id.lvCategoryArea);
        final ImageView backImage = (ImageView) layout
                .findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(R.drawable.icon_close);

        TextView title = (TextView) layout.findViewById(R.id.tvTop);
        RelativeLayout rlRoot = (RelativeLayout) layout
                .findViewById(R.id.rlRoot);
        title.setText("城市");

        secondLevelShown = false;

        // A tap on the root area goes through dealSecond: back to the province list when the
        // second level is flagged, otherwise the dialog closes.
        rlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backImage.setImageResource(R.drawable.icon_close);
                dealSecond(addressDialog, animationController,
                        categoryListView, detailListView);
            }
        });

        // If the cache is empty, the dialog still opens but its province list gets no adapter. The
        // row click handler fetches provinces first in that case.
        if (addressList != null && addressList.size() > 0) {

            AddressAdapter adapter = new AddressAdapter(
                    InputPersonalInfoActivity.this, addressList,
                    new AddressAdapter.AddressItemClickEvent() {
                        @Override
                        public void eventType(AddressItemBean addressItem) {
                            provinceId = addressItem.province_id;
                            selectedProvince = addressItem.title;
                            // 获取这个省的所有城市
                            map.put("type", "city");
                            // The shared map now has type set to city and id set to the province
                            // id. Both keys stay in the map for later requests, and this request
                            // uses the post that shows a progress dialog.
                            map.put("id", addressItem.province_id);
                            CommonController.getInstance().post(
                                    "https://api.jobs.example/User/getAddress", map,
                                    InputPersonalInfoActivity.this, cityHandler,
                                    AddressResp.class);
                        }
                    });
            categoryListView.setAdapter(adapter);
        }

        // The listener returns true for every key, so the dialog consumes all key events. For
        // back, it closes the dialog at the first level; otherwise it slides the province list
        // back in with duration 1000.
        addressDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!secondLevelShown) {
                        dialog.cancel();
                    } else {
                        animationController.slideLeftIn(categoryListView, 1000,
                                0);
                        animationController.slideRightOut(detailListView, 1000,
                                0);
                        secondLevelShown = false;
                    }
                }
                return true;
            }
        });

        addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addressDialog.setContentView(layout, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window dialogWindow = addressDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.FILL_PARENT; // 宽度
        lp.height = LayoutParams.FILL_PARENT;
        layout.findViewById(R.id.btnCancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressDialog.cancel();
                    }
                });
        addressDialog.onWindowAttributesChanged(lp);
        addressDialog.setCanceledOnTouchOutside(true);
        addressDialog.show();
    }

    /**
     * 选择现住地
     */
    private void showNowPlaceDialog() {
        View layout = getLayoutInflater().inflate(
                R.layout.home_place_choose_dialog, null);
        addressDialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        categoryListView = (ListView) layout
                .findViewById(R.id.lvAllCategory);
        detailListView = (ListView) layout
                .findViewById(R.id.lvCategoryDetail);
        areaListView = (ListView) layout.findViewById(R.id.lvCategoryArea);
        final ImageView backImage = (ImageView) layout
                .findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(R.drawable.icon_close);

        TextView title = (TextView) layout.findViewById(R.id.tvTop);
        RelativeLayout rlRoot = (RelativeLayout) layout
                .findViewById(R.id.rlRoot);
        title.setText("城市");

        secondLevelShown = false;
        rlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backImage.setImageResource(R.drawable.icon_close);
                dealSecond(addressDialog, animationController,
                        categoryListView, detailListView);
            }
        });

        if (addressList != null && addressList.size() > 0) {

            AddressAdapter adapter = new AddressAdapter(
                    InputPersonalInfoActivity.this, addressList,
                    new AddressAdapter.AddressItemClickEvent() {
                        @Override
                        public void eventType(AddressItemBean addressItem) {
                            provinceId = addressItem.province_id;
                            selectedProvince = addressItem.title;
                            // 获取这个省的所有城市
                            map.put("type", "city");
                            map.put("id", addressItem.province_id);
                            CommonController.getInstance().post(
                                    "https://api.jobs.example/User/getAddress", map,
                                    InputPersonalInfoActivity.this,
                                    nowCityHandler, AddressResp.class);
                        }
                    });
            categoryListView.setAdapter(adapter);
        }

        addressDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!secondLevelShown) {
                        dialog.cancel();
                    } else {
                        animationController.slideLeftIn(categoryListView, 1000,
                                0);
                        animationController.slideRightOut(detailListView, 1000,
                                0);
                        secondLevelShown = false;
                    }
                }
                return true;
            }
        });

        addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addressDialog.setContentView(layout, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window dialogWindow = addressDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.FILL_PARENT; // 宽度
        lp.height = LayoutParams.FILL_PARENT;
        layout.findViewById(R.id.btnCancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressDialog.cancel();
                    }
                });
        addressDialog.onWindowAttributesChanged(lp);
        addressDialog.setCanceledOnTouchOutside(true);
        addressDialog.show();
    }

    /**
     * Bottom sheet offering album, camera or cancel. Before it opens, a previous cropped photo and
     * the camera files for the current prefix are deleted. This cleanup runs only after a crop has
     * been saved at least once.
     */
    private void showPhotoChooseDialog() {
        // 删除之前的文件

        if (this.photoPath != null) {
            File oldFile = new File(this.photoPath);
            if (oldFile.exists()) {
                Log.e("aab", "delete1");
                oldFile.delete();
            }
            File file1 = new File(Environment.getExternalStorageDirectory()
                    + "/" + fileNamePrefix + "xiaoma.jpg");
            if (file1.exists()) {
                Log.e("aab", "delete2");
                file1.delete();
            }

            File file2 = new File(Environment.getExternalStorageDirectory()
                    + "/" + fileNamePrefix + "xiaoma~2.jpg");
            if (file2.exists()) {
                Log.e("aab", "delete3");
                file2.delete();
            }
        }

        View layout = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = LayoutParams.FILL_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT;
        layout.findViewById(R.id.btnCancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        layout.findViewById(R.id.btnAlbum).setOnClickListener(
                new OnClickListener() {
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
        layout.findViewById(R.id.btnCamera).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh prefix is chosen before the camera starts, after the cleanup
                        // above has used the old one. onActivityResult rebuilds the same path from
                        // it for request 2.
                        fileNamePrefix = createFileName();
                        Intent intent = new Intent(
                                "android.media.action.IMAGE_CAPTURE");
                        // 指定调用相机拍照后照片的储存路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                                new File(Environment
                                        .getExternalStorageDirectory(),
                                        fileNamePrefix + "xiaoma.jpg")));
                        startActivityForResult(intent, 2);
                        dialog.cancel();
                    }
                });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Routes results: request 1 (album pick) and request 2 (camera shot) both go to
     * startPhotoZoom, and request 3 is the crop result. Any result other than OK returns after the
     * result-code switch, so a cancelled picker or crop changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            switch (resultCode) {
                // Result codes 1000 to 1003 carry a title extra, which is written to the duty
                // time, living place, job site and hoped position rows and record fields.
                case 1000:
                    String the_duty_time = data.getStringExtra("title");
                    dutyTimeView.setText(the_duty_time);
                    personalDetail.the_duty_time = the_duty_time;
                    break;
                case 1001:
                    String city = data.getStringExtra("title");
                    livingView.setText(city);
                    personalDetail.present_address = city;
                    break;
                case 1002:
                    String cityJob = data.getStringExtra("title");
                    jobSiteView.setText(cityJob);
                    personalDetail.expected_job_place = cityJob;
                    break;
                case 1003:
                    String position = data.getStringExtra("title");
                    hopePositionView.setText(position);
                    personalDetail.expected_job_position = position;
                    break;
            }
            return;
        }
        switch (requestCode) {
            case 1:
                Uri currentPhotoUri = null;
                if (resultCode == 0) {
                    return;
                } else if (data != null) {
                    // The album result supplies the chosen image as the intent data; without it,
                    // no crop starts.
                    currentPhotoUri = data.getData();
                }

                if (currentPhotoUri != null) {
                    startPhotoZoom(currentPhotoUri);
                }
                break;
            // 如果是调用相机拍照时
            case 2:
                // The camera returns no data, so the file it was told to write is found again by
                // name from fileNamePrefix.
                Uri uri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory()
                        + "/"
                        + this.fileNamePrefix + "xiaoma.jpg"));
                startPhotoZoom(uri);
                break;
            // 裁剪照片
            case 3:
                // 获取裁剪后的图片
                if (data != null) {
                    // A crop reply without an intent is ignored.
                    handleCropResult(data);
                }
                break;
        }
    }

    /**
     * Starts the system crop screen for a square 140 by 140 PNG as request 3. It first loads the
     * image and inserts a copy into the MediaStore. When that yields a URI, the crop reads the
     * original and writes into the copy, which cropSourceUri remembers; otherwise the crop writes
     * back over the source URI itself.
     */
    @SuppressLint("NewApi")
    public void startPhotoZoom(Uri uri) {
        String path = "";
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                    this.getContentResolver(), uri);
            // 从相册选择的照片要加载这个全路径地址
            path = MediaStore.Images.Media.insertImage(
                    this.getContentResolver(), bitmap, "", "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // path stays empty after an IOException and is null when insertImage fails, so both cases
        // take this branch.
        if (TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(uri.toString())) {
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
                // return-data asks for the cropped bitmap in the data extra as well.
                // handleCropResult uses that first and reads the output URI only when the reply
                // has no extras.
                intent.putExtra("return-data", true);
                intent.putExtra("output", uri);
                // 文件的格式（这里设定为PNG）
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.PNG.toString());
                startActivityForResult(intent, 3);
            }
        } else {
            this.cropSourceUri = Uri.parse(path);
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
            intent.putExtra("output", this.cropSourceUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.PNG.toString());// 文件的格式（这里设定为PNG）
            startActivityForResult(intent, 3);
        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void handleCropResult(Intent picdata) {
        // Saves the crop result to a new photo file, shows it in the head view and uploads it. The
        // bitmap comes from the data extra when extras exist; otherwise it is decoded from
        // cropSourceUri. A missing file there is only printed, and photoPath keeps its earlier
        // value.
        Bundle extras = picdata.getExtras();
        if (null != extras) {
            Log.e("aab", "extras != null");
            this.photoBitmap = extras.getParcelable("data");
            // The file name is photo, then the current milliseconds, then .jpg, so each save
            // writes a new file.
            this.photoPath = ImageDispose.saveMyBitmap(photoBitmap, "photo"
                    + System.currentTimeMillis() + ".jpg");
            Log.e("aab", "file://" + this.photoPath);
            this.imageLoader.displayImage("file://" + this.photoPath,
                    this.headPhotoView, this.imageOptions);
            UploadImageInfo imageInfo = new UploadImageInfo();
            imageInfo.imageName = "logo";
            imageInfo.imagePath = this.photoPath;
            this.uploadImages.add(imageInfo);
        } else {
            try {
                this.photoPath = ImageDispose.saveMyBitmap(
                        BitmapFactory.decodeStream(getContentResolver()
                                .openInputStream(this.cropSourceUri)),
                        "photo" + System.currentTimeMillis() + ".jpg");
                Log.e("aab", "file://" + this.photoPath);
                this.imageLoader.displayImage("file://" + this.photoPath,
                        this.headPhotoView, this.imageOptions);
                UploadImageInfo imageInfo = new UploadImageInfo();
                imageInfo.imageName = "logo";
                imageInfo.imagePath = this.photoPath;
                this.uploadImages.add(imageInfo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // This local list shadows the field of the same name, so the upload carries exactly one
        // image, named logo_1 and pointing at photoPath.
        List<UploadImageInfo> uploadImages = new ArrayList<UploadImageInfo>();
        UploadImageInfo imageInfo = new UploadImageInfo();
        imageInfo.imageName = "logo_1";
        imageInfo.imagePath = this.photoPath;
        uploadImages.add(imageInfo);
        // The multipart post sends the shared map along with the file, and the reply reaches
        // uploadLogoHandler.
        CommonController.getInstance().postTopic("https://api.jobs.example/User/addResumePhoto", this,
                uploadLogoHandler, uploadImages, map, CheckCodeResp.class);
    }

    private void updateLogo() {
        // Puts the uploaded address into the map as logo_1 and sends the map to the resume update.
        // Because the map is shared, the request also carries every key earlier requests left in
        // it, and the reply goes to updateLogoHandler.
        if (!TextUtils.isEmpty(uploadedLogoUrl)) {
            logoUrl = uploadedLogoUrl;
            map.put("logo_1", logoUrl);
        }
        CommonController.getInstance().post("https://api.jobs.example/User/updateResume", map,
                this, updateLogoHandler, BaseBean.class);
    }

    /**
     * 用当前时间给取得的图片命名
     */
    @SuppressLint("SimpleDateFormat")
    private String createFileName() {
        // Builds X, then ten digits for month, day, hour, minute and second, then a number from 10
        // to 98. That number is Math.random() times 89 plus 10, cast down: a random value of 0.5
        // gives 54.5, so 54 is appended.
        String fileName = "X"
                + new SimpleDateFormat("MMddHHmmss").format(new Date());
        return fileName
                + String.valueOf((int) (Math.random() * (99 - 10) + 10));
    }

    public void dealSecond(Dialog dialog, AnimationController ac,
                           ListView lv1, ListView lv2) {
        // Back step for an address dialog. When secondLevelShown is set, lv1 slides in from the
        // left and lv2 out to the right with duration 500, and the flag is cleared; otherwise the
        // dialog is cancelled.
        if (secondLevelShown) {
            ac.slideLeftIn(lv1, 500, 0);
            ac.slideRightOut(lv2, 500, 0);
            secondLevelShown = false;
        } else {
            dialog.cancel();
        }
    }

}
