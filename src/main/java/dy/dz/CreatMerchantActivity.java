/*
 * Collects the details needed to create a merchant (name, store type, address, storefront photos
 * and other photos) and either submits them to the server or hands them back as an event. onCreate
 * pre-fills fields from the launching intent and clears the two photo cache keys. onResume redraws
 * both photo strips from whatever is cached under those keys. The type and address pickers report
 * back through onActivityResult into shared fields. The confirm button reads those fields: when
 * the launch extra "from" is "login" it posts a CreatMerchantSuccessLoginEvent, otherwise it calls
 * saveMerchant and resultHandler uploads the photos against the returned merchant id.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.CreatMerchantNewResp;
import dy.bean.CreatMerchantSuccessEvent;
import dy.bean.CreatMerchantSuccessLoginEvent;
import dy.bean.UpdatePhoto;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.PhotoSelectActivity;
import dy.util.Common;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.CircleImageView;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreatMerchantActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backView;
    private RelativeLayout merchantTypeLayout;
    private RelativeLayout merchantAddressLayout;
    private BootstrapButton confirmButton;
    private EditText realNameEdit;
    private EditText merchantNameEdit;
    private TextView addressText;
    /**
     * Store type title; a non-empty value here is one of the checks the confirm button requires.
     */
    private TextView typeText;  //门店类型
    private TextView merchantPicHint;
    private CircleImageView merchantImage1;
    private CircleImageView merchantImage2;
    private CircleImageView merchantImage3;
    private RelativeLayout merchantPicLayout;

    private TextView jobEmptyHint;
    private CircleImageView jobImage1;
    private CircleImageView jobImage2;
    private CircleImageView jobImage3;
    private TextView jobMoreText;
    private RelativeLayout jobPicLayout;
    /**
     * Both photo lists are replaced in onResume by the cached lists, so they can be null; every
     * later use checks for null before reading the size.
     */
    private ArrayList<UpdatePhoto> merchantPhotos = new ArrayList<>();
    private ArrayList<UpdatePhoto> jobPhotos = new ArrayList<>();
    private MyDialog exitDialog;
    /**
     * Location fields from tag to detailUrl are set when the address picker (request code 0)
     * returns; address, lat and lng may also be seeded from the launch intent in onCreate.
     */
    private String tag;
    private String address;
    private String lng;
    private String lat;
    private String bdUid;
    private String detailUrl;
    /**
     * Set by the store-type picker (request code 1). groupId may also come from the launch extra
     * "id", and it is sent as mgIds.
     */
    private String industryId;
    private String groupId;
    private String groupName;
    private String groupTitle;  //类型名称
    private String merchantId;
    /**
     * Shared by every photo slot; the same default drawable covers loading, empty URI and failure,
     * with memory and disk caching on.
     */
    private DisplayImageOptions imageOptions;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_creat_merchant);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are used right after super.onCreate returns, so they must already be
        // bound by init() by this point, or the setText calls below throw.
        ScreenManager.getScreenManager().pushActivity(this);
        //配置图片加载及显示选项
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user_logo_default_big)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .build();
        // Each pre-fill is applied only when its extra is non-empty, so the layout's text stays
        // when the extra is missing.
        String brandTitle = getIntent().getStringExtra("brand_title");
        if (!TextUtils.isEmpty(brandTitle)) {
            realNameEdit.setText(brandTitle);
        }

        String merchantTitle = getIntent().getStringExtra("merchantTitle");
        if (!TextUtils.isEmpty(merchantTitle)) {
            merchantNameEdit.setText(merchantTitle);
        }

        address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        }

        groupTitle = getIntent().getStringExtra("group_title");
        if (!TextUtils.isEmpty(groupTitle)) {
            typeText.setText(groupTitle);
        }

        // lat and lng use the same extra keys that the address picker returns, so both entry paths
        // fill the same fields.
        groupId = getIntent().getStringExtra("id");
        merchantId = getIntent().getStringExtra("merchant_id");
        lat = getIntent().getStringExtra("currentlat");
        lng = getIntent().getStringExtra("currentlng");

        // Clears cached photo picks so that onResume, which runs next, starts with empty strips
        // instead of showing a previous session's photos.
        mCache.remove("merchantphoto");
        mCache.remove("jobphoto");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the photo picker or photo manager
        // closes, so the strips always show what is cached now. The cached object is cast to
        // ArrayList<UpdatePhoto>.
        merchantPhotos = (ArrayList<UpdatePhoto>) mCache.getAsObject("merchantphoto");
        if (merchantPhotos != null && merchantPhotos.size() > 0) {
            // With photos, the strip is 66dp tall to fit the thumbnails; with none, it shrinks to
            // 46dp and shows only the hint (see the else branch).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(CreatMerchantActivity.this, 66));
            merchantPicLayout.setLayoutParams(params);

            // Only sizes 1 to 3 have branches; the picker is opened with total_count 3 for this
            // list.
            if (merchantPhotos.size() == 1) {
                merchantPicHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(merchantPhotos.get(0).logo)) {
                    if (!TextUtils.isEmpty(merchantPhotos.get(0).photo_id)) {
                        imageLoader.displayImage(merchantPhotos.get(0).logo, merchantImage1, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + merchantPhotos.get(0).logo, merchantImage1, imageOptions);
                    }
                }
                merchantImage1.setVisibility(View.VISIBLE);
                merchantImage2.setVisibility(View.GONE);
                merchantImage3.setVisibility(View.GONE);
            } else if (merchantPhotos.size() == 2) {
                // Hint is INVISIBLE rather than GONE, so it keeps its space in the layout while
                // the thumbnails are shown.
                merchantPicHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(merchantPhotos.get(0).logo)) {
                    Log.i("aab", "merchantItems.get(0).logo = " + merchantPhotos.get(0).logo);
                    Log.i("aab", "merchantItems.get(0).photo_id = " + merchantPhotos.get(0).photo_id);
                    if (!TextUtils.isEmpty(merchantPhotos.get(0).photo_id)) {
                        imageLoader.displayImage(merchantPhotos.get(0).logo, merchantImage1, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + merchantPhotos.get(0).logo, merchantImage1, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(merchantPhotos.get(1).logo)) {
                    Log.i("aab", "merchantItems.get(1).logo = " + merchantPhotos.get(1).logo);
                    if (!TextUtils.isEmpty(merchantPhotos.get(1).photo_id)) {
                        imageLoader.displayImage(merchantPhotos.get(1).logo, merchantImage2, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + merchantPhotos.get(1).logo, merchantImage2, imageOptions);
                    }
                }

                merchantImage1.setVisibility(View.VISIBLE);
                merchantImage2.setVisibility(View.VISIBLE);
                merchantImage3.setVisibility(View.GONE);
            } else if (merchantPhotos.size() == 3) {
                merchantPicHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(merchantPhotos.get(0).logo)) {
                    if (!TextUtils.isEmpty(merchantPhotos.get(0).photo_id)) {
                        imageLoader.displayImage(merchantPhotos.get(0).logo, merchantImage1, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + merchantPhotos.get(0).logo, merchantImage1, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(merchantPhotos.get(1).logo)) {
                    if (!TextUtils.isEmpty(merchantPhotos.get(1).photo_id)) {
                        imageLoader.displayImage(merchantPhotos.get(1).logo, merchantImage2, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + merchantPhotos.get(1).logo, merchantImage2, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(merchantPhotos.get(2).logo)) {
                    if (!TextUtils.isEmpty(merchantPhotos.get(2).photo_id)) {
                        imageLoader.displayImage(merchantPhotos.get(2).logo, merchantImage3, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + merchantPhotos.get(2).logo, merchantImage3, imageOptions);
                    }
                }

                merchantImage1.setVisibility(View.VISIBLE);
                merchantImage2.setVisibility(View.VISIBLE);
                merchantImage3.setVisibility(View.VISIBLE);
            }
        } else {
            // No cached photos (null or empty): reset to the compact 46dp strip with all
            // thumbnails hidden, matching what the click listener treats as "nothing selected
            // yet".
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(CreatMerchantActivity.this, 46));
            merchantPicLayout.setLayoutParams(params);
            merchantPicHint.setVisibility(View.VISIBLE);
            merchantImage1.setVisibility(View.GONE);
            merchantImage2.setVisibility(View.GONE);
            merchantImage3.setVisibility(View.GONE);
        }

        // The other-photos strip follows the same rules as the storefront strip, but it also
        // handles more than three photos, since its picker allows up to 9.
        jobPhotos = (ArrayList<UpdatePhoto>) mCache.getAsObject("jobphoto");
        if (jobPhotos != null && jobPhotos.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(CreatMerchantActivity.this, 66));
            jobPicLayout.setLayoutParams(params);

            if (jobPhotos.size() == 1) {
                jobEmptyHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(jobPhotos.get(0).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(0).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(0).logo, jobImage1, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(0).logo, jobImage1, imageOptions);
                    }
                }
                jobImage1.setVisibility(View.VISIBLE);
                jobImage2.setVisibility(View.GONE);
                jobImage3.setVisibility(View.GONE);
                jobMoreText.setVisibility(View.GONE);
            } else if (jobPhotos.size() == 2) {
                jobEmptyHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(jobPhotos.get(0).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(0).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(0).logo, jobImage1, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(0).logo, jobImage1, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(jobPhotos.get(1).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(1).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(1).logo, jobImage2, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(1).logo, jobImage2, imageOptions);
                    }
                }
                jobImage1.setVisibility(View.VISIBLE);
                jobImage2.setVisibility(View.VISIBLE);
                jobImage3.setVisibility(View.GONE);
                jobMoreText.setVisibility(View.GONE);
            } else if (jobPhotos.size() == 3) {
                jobEmptyHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(jobPhotos.get(0).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(0).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(0).logo, jobImage1, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(0).logo, jobImage1, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(jobPhotos.get(1).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(1).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(1).logo, jobImage2, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(1).logo, jobImage2, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(jobPhotos.get(2).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(2).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(2).logo, jobImage3, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(2).logo, jobImage3, imageOptions);
                    }
                }
                jobImage1.setVisibility(View.VISIBLE);
                jobImage2.setVisibility(View.VISIBLE);
                jobImage3.setVisibility(View.VISIBLE);
                jobMoreText.setVisibility(View.GONE);
            } else if (jobPhotos.size() > 3) {
                jobEmptyHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(jobPhotos.get(0).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(0).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(0).logo, jobImage1, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(0).logo, jobImage1, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(jobPhotos.get(1).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(1).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(1).logo, jobImage2, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(1).logo, jobImage2, imageOptions);
                    }
                }
                if (!TextUtils.isEmpty(jobPhotos.get(2).logo)) {
                    if (!TextUtils.isEmpty(jobPhotos.get(2).photo_id)) {
                        imageLoader.displayImage(jobPhotos.get(2).logo, jobImage3, imageOptions);
                    } else {
                        imageLoader.displayImage("file://" + jobPhotos.get(2).logo, jobImage3, imageOptions);
                    }
                }
                jobImage1.setVisibility(View.VISIBLE);
                jobImage2.setVisibility(View.VISIBLE);
                jobImage3.setVisibility(View.VISIBLE);
                jobMoreText.setVisibility(View.VISIBLE);
                jobMoreText.setText("等" + jobPhotos.size() + "张");
            }
        } else {
            // Empty state for the other-photos strip, mirroring the storefront reset above and
            // also hiding the counter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(CreatMerchantActivity.this, 46));
            jobPicLayout.setLayoutParams(params);
            jobEmptyHint.setVisibility(View.VISIBLE);
            jobImage1.setVisibility(View.GONE);
            jobImage2.setVisibility(View.GONE);
            jobImage3.setVisibility(View.GONE);
            jobMoreText.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        // Binds every view and wires the listeners. onCreate depends on this having already run,
        // because it writes into the edit and text fields.
        titleText = (TextView) findViewById(R.id.tvTop);
        backView = (ImageView) findViewById(R.id.ivBack);
        merchantTypeLayout = (RelativeLayout) findViewById(R.id.rlMerchantType);
        merchantAddressLayout = (RelativeLayout) findViewById(R.id.rlMerchantAddress);
        confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
        merchantPicLayout = (RelativeLayout) findViewById(R.id.rlMerchantPic);
        jobPicLayout = (RelativeLayout) findViewById(R.id.rlMerchantEn);

        addressText = (TextView) findViewById(R.id.tvMerchantAddress);//门店地址
        typeText = (TextView) findViewById(R.id.tvMerchantType);//门店类型
        realNameEdit = (EditText) findViewById(R.id.etRealName);//商户名
        merchantNameEdit = (EditText) findViewById(R.id.etMerchant);//招聘企业
        merchantPicHint = (TextView) findViewById(R.id.tvMerchantPic);
        merchantImage1 = (CircleImageView) findViewById(R.id.ivMerchant1);
        merchantImage2 = (CircleImageView) findViewById(R.id.ivMerchant2);
        merchantImage3 = (CircleImageView) findViewById(R.id.ivMerchant3);
        jobEmptyHint = (TextView) findViewById(R.id.tvMerchantEn);
        jobImage1 = (CircleImageView) findViewById(R.id.ivJob1);
        jobImage2 = (CircleImageView) findViewById(R.id.ivJob2);
        jobImage3 = (CircleImageView) findViewById(R.id.ivJob3);
        jobMoreText = (TextView) findViewById(R.id.tvMore);

        titleText.setText("创建企业");
        backView.setVisibility(View.VISIBLE);
        // The back arrow and the system back key (onBackPressed) both go through the same
        // confirmation dialog.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        merchantTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 identifies the store-type picker in onActivityResult; the two
                // codes must stay in step.
                Intent intent = new Intent(CreatMerchantActivity.this, DzSelectedMerchantTypeActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        merchantAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 identifies the address picker in onActivityResult.
                Intent intent = new Intent(CreatMerchantActivity.this, SelectLocateActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        merchantPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If photos already exist, the tap opens the photo manager for this list;
                // otherwise it opens the picker, limited to 3 storefront photos. The "type" extra
                // tells either screen which list, and so which cache key, it works on.
                if (merchantPhotos != null && merchantPhotos.size() > 0) {
                    Intent intent = new Intent(CreatMerchantActivity.this, MerchantPhotoActivity.class);
                    intent.putExtra("type", "merchant");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CreatMerchantActivity.this, PhotoSelectActivity.class);
                    intent.putExtra("type", "merchant");
                    intent.putExtra("total_count", 3);
                    startActivity(intent);
                }
            }
        });

        jobPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing for the other-photos list, with a picker limit of 9.
                if (jobPhotos != null && jobPhotos.size() > 0) {
                    Intent intent = new Intent(CreatMerchantActivity.this, MerchantPhotoActivity.class);
                    intent.putExtra("type", "job");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CreatMerchantActivity.this, PhotoSelectActivity.class);
                    intent.putExtra("total_count", 9);
                    intent.putExtra("type", "job");
                    startActivity(intent);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (name, store type, address, at least one storefront
                // photo); the first failure shows a toast and stops, so only one message appears
                // per tap.
                String companyTitle = realNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(companyTitle)) {
                    Toast.makeText(CreatMerchantActivity.this, "商户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Type and address are checked through their displayed text, so a value pre-filled
                // from the intent passes even when the matching picker was never used.
                if (TextUtils.isEmpty(typeText.getText().toString().trim())) {
                    Toast.makeText(CreatMerchantActivity.this, "门店类型不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                    Toast.makeText(CreatMerchantActivity.this, "门店地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (merchantPhotos == null || merchantPhotos.size() <= 0) {
                    Toast.makeText(CreatMerchantActivity.this, "请至少上传一张前台图", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The "from" extra chooses the path: "login" skips the network and returns the
                // data by event; any other value, including a missing extra, saves to the server.
                String from = getIntent().getStringExtra("from");
                if (!TextUtils.equals(from, "login")) {
                    // LinkedHashMap keeps the parameters in insertion order. Fields never set by a
                    // picker or the intent are put in as null.
                    LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
                    // uid comes from the stored "companyid" preference, not from this screen.
                    paramsMap.put("uid", SharedPreferenceUtil.getInfoString(CreatMerchantActivity.this, "companyid"));
                    paramsMap.put("tag", tag);
                    paramsMap.put("company_title", companyTitle);
                    paramsMap.put("address", address);
                    paramsMap.put("lng", lng);
                    paramsMap.put("lat", lat);
                    paramsMap.put("bd_uid", bdUid);
                    paramsMap.put("detail_url", detailUrl);
                    paramsMap.put("industry_id", industryId);
                    paramsMap.put("mgIds", groupId);
                    paramsMap.put("mgNames", groupName);
                    // company_title and full_name both receive the same trimmed name.
                    paramsMap.put("full_name", companyTitle);
                    // The reply arrives in resultHandler as a CreatMerchantNewResp; the photos are
                    // only uploaded from there, once a merchant id exists.
                    CommonController.getInstance().post("http://api.recruit.example/FastRecruit/saveMerchant", paramsMap,
                            CreatMerchantActivity.this,
                            resultHandler, CreatMerchantNewResp.class);
                } else { //登录界面来的
                    // On the login path the photo lists themselves go into the event, nothing is
                    // uploaded here, and the screen closes right after posting.
                    CreatMerchantSuccessLoginEvent event = new CreatMerchantSuccessLoginEvent();
                    event.tag = tag;
                    event.address = address;
                    event.lat = lat;
                    event.lng = lng;
                    event.bd_uid = bdUid;
                    event.detail_url = detailUrl;
                    event.industry_id = industryId;
                    event.group_id = groupId;
                    event.group_name = groupName;
                    event.merchantItems = merchantPhotos;
                    event.jobItems = jobPhotos;
                    event.company_title = companyTitle;
                    event.full_name = companyTitle;
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a result counts whenever data is non-null, and a null data
        // (for example after backing out of the picker) leaves every field unchanged.
        if (requestCode == 0) {
            if (data != null) {
                // Replaces all location fields together, so a later pick fully overwrites an
                // earlier one, including with nulls for any keys the result lacks.
                tag = data.getStringExtra("tag");
                address = data.getStringExtra("address");
                lng = data.getStringExtra("currentlng");
                lat = data.getStringExtra("currentlat");
                bdUid = data.getStringExtra("bd_uid");
                detailUrl = data.getStringExtra("url");
                addressText.setText(address);
            }
        } else if (requestCode == 1) {
            if (data != null) {
                industryId = data.getStringExtra("industry_id");
                groupId = data.getStringExtra("id");
                // The "title" extra fills both groupName, which is sent as mgNames, and the
                // visible type text.
                groupName = data.getStringExtra("title");
                String title = data.getStringExtra("title");
                typeText.setText(title);
            }
        }
    }

    /**
     * Receives the saveMerchant reply and assumes msg.obj is a CreatMerchantNewResp. Success is
     * exactly success == 1; any other value shows the server's msg and keeps the screen open so
     * the user can retry.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CreatMerchantNewResp bean = (CreatMerchantNewResp) msg.obj;
            if (bean.success == 1) {//发送成功，并返回企业的信息
                //上传门店图片
                if (merchantPhotos != null && merchantPhotos.size() > 0) {
                    LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
                    paramsMap.put("type", "merchant");
                    paramsMap.put("merchant_id", bean.list.merchant_id);
                    List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
                    for (int i = 0; i < merchantPhotos.size(); i++) {
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        // Each file is named by its position, e.g. three photos become logo0,
                        // logo1 and logo2; the path sent is the entry's logo field whatever its
                        // origin.
                        uploadImageInfo.imageName = "logo" + i;
                        uploadImageInfo.imagePath = merchantPhotos.get(i).logo;
                        uploadImageInfos.add(uploadImageInfo);
                    }
                    Log.i("aab", "uploadImageInfos.size() = " + uploadImageInfos.size());
                    // A fresh Handler with no override is passed, so this class never looks at the
                    // upload replies.
                    CommonController.getInstance().postTopic("http://api.recruit.example/FastRecruit/addMerchantPhotos",
                            CreatMerchantActivity.this, new Handler(),
                            uploadImageInfos, paramsMap, BaseBean.class);
                }
                //上传照片
                if (jobPhotos != null && jobPhotos.size() > 0) {
                    LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
                    paramsMap.put("type", "job");
                    paramsMap.put("merchant_id", bean.list.merchant_id);
                    List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
                    for (int i = 0; i < jobPhotos.size(); i++) {
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        uploadImageInfo.imageName = "logo" + i;
                        uploadImageInfo.imagePath = jobPhotos.get(i).logo;
                        uploadImageInfos.add(uploadImageInfo);
                    }
                    Log.i("aab", "uploadImageInfos.size() = " + uploadImageInfos.size());
                    CommonController.getInstance().postTopic("http://api.recruit.example/FastRecruit/addMerchantPhotos",
                            CreatMerchantActivity.this, new Handler(),
                            uploadImageInfos, paramsMap, BaseBean.class);
                }
                // The success event is posted and the screen finishes right after the uploads are
                // started, without waiting for them to finish.
                CreatMerchantSuccessEvent event = new CreatMerchantSuccessEvent();
                EventBus.getDefault().post(event);
                String from = getIntent().getStringExtra("from");
                if (TextUtils.equals(from, "login")) {
                    // On the login path the trimmed merchant name is also cached under
                    // "merchantTitle" before closing; both branches finish.
                    mCache.put("merchantTitle", realNameEdit.getText().toString().trim());
                    finish();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(CreatMerchantActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Builds a new dialog on each call and keeps it in exitDialog so the click listener can
     * dismiss it. Confirming closes the screen and drops everything entered.
     */
    private void showExitDialog() {
        exitDialog = new MyDialog(CreatMerchantActivity.this, "提示", "确定要退出编辑吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        exitDialog.dismiss();
                    }
                });
        exitDialog.show();
    }
}
