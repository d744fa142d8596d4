/*
 * Shows an employer a preview of one job posting and lets them edit it, mark it filled or reopen
 * it, open its linked stores, and share it. The job id arrives in the launch intent, and every
 * resume posts it to the job-info endpoint. dataHandler then fills the page from the response and
 * keeps that response in previewResp. The fill/reopen button, the share dialog and the store links
 * all read previewResp, so they only act once a response with a non-null list has arrived. Both
 * status-change calls reload the page on success, which keeps the button label in step with the
 * server's is_hcenough flag.
 */
package dy.dz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.hyphenate.easeui.model.MessageEvent;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AdimageListItem;
import dy.bean.JavaBaseBean;
import dy.bean.RecruitPreviewResp;
import dy.bean.ShareList;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 招聘预览
 */

public class RecruitPreviewActivity extends BaseActivity implements PlatformActionListener {
    private TextView titleView;
    private ImageView backImage;
    private ImageView shareImage;
    private ScrollView scrollView;
    private LinearLayout buttonLayout;
    private RelativeLayout defaultLayout;
    private GridView photoGrid;
    //基础信息
    private TextView priceText, workExpText, restTimeText, workTimeText, welfareText;
    private TextView descText, requireText;
    private TextView merchantCountText, merchantTitleText, addressText, merchantInfoText;
    private TextView locationText;
    private BootstrapButton enoughButton;

    private ImageView arrowImage;//箭头

    /**
     * Null until the first job-info reply is handled; the share, fill/reopen and store-edit click
     * handlers all check it before use.
     */
    private RecruitPreviewResp previewResp;

    /**
     * jobId and positionTitle come from intent extras in init; positionId is sent only with the
     * reopen (hcNotEnough) request.
     */
    private String jobId, positionId, positionTitle;
    /**
     * Rewritten by dataHandler on each preview response, together with the fill/reopen button's
     * text, following is_hcenough.
     */
    private String enoughLabel = "我已招满";
    private String deleteLabel = "删除职位";

    private DisplayImageOptions imageOptions;
    private FlowLayout welfareTagLayout;//福利标签
    private Dialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared by PhotoAdapter for every thumbnail: the same placeholder is shown while loading,
        // for an empty URI and on failure, and images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_600_400)
                .showImageForEmptyUri(R.drawable.default_600_400)
                .showImageOnFail(R.drawable.default_600_400)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public void onResume() {
        // The page is re-fetched on every resume, not only at creation, so changes made on the
        // edit screen show up on return. That screen is started with startActivityForResult, but
        // onActivityResult only delegates to super.
        getData();
        super.onResume();
    }

    public void getData() {
        // map is the request map from the base activity; job_id is written into it right before
        // each post.
        map.put("job_id", jobId);
        CommonController.getInstance().post("http://api.recruit.example/company/getJobInfo", map, this, dataHandler, RecruitPreviewResp.class);
    }

    /**
     * Receives the job-info reply as msg.obj. When success is 1, content and buttons are shown and
     * each section is filled from previewResp.list. Any other value hides them and shows the
     * default layout, whose text init sets to the data-error message. Fields that are empty leave
     * their TextView untouched.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            previewResp = (RecruitPreviewResp) msg.obj;
            if (previewResp.success == 1) {
                scrollView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);

                if (previewResp.list != null) {
                    //相册
                    if (previewResp.list.photos_list != null && previewResp.list.photos_list.size() > 0) {
                        int size = previewResp.list.photos_list.size();
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) (size * 154 * density),
                                LinearLayout.LayoutParams.FILL_PARENT);
                        photoGrid.setLayoutParams(para);
                        photoGrid.setColumnWidth((int) (150 * density));
                        photoGrid.setHorizontalSpacing(0);
                        photoGrid.setStretchMode(GridView.NO_STRETCH);
                        photoGrid.setNumColumns(size);
                        PhotoAdapter photoAdapter = new PhotoAdapter(RecruitPreviewActivity.this, previewResp.list.photos_list);
                        photoGrid.setAdapter(photoAdapter);
                    } else {
                        findViewById(R.id.rlOne).setVisibility(View.GONE);
                    }

                    // Salary shows the maximum plus a per-month unit, for example "5000" becomes
                    // "5000元/月". An empty value shows the negotiable label. Work experience works
                    // the same way, with an "any" label when empty.
                    if (!TextUtils.isEmpty(previewResp.list.base_treatment_max)) {
                        priceText.setText(previewResp.list.base_treatment_max + "元/月");
                    } else {
                        priceText.setText("面议");
                    }
                    if (!TextUtils.isEmpty(previewResp.list.work_experience_min)) {
                        workExpText.setText(previewResp.list.work_experience_min + "年");
                    } else {
                        workExpText.setText("不限");
                    }
                    if (!TextUtils.isEmpty(previewResp.list.res_time)) {
                        restTimeText.setText(previewResp.list.res_time);
                    }
                    if (!TextUtils.isEmpty(previewResp.list.work_time)) {
                        workTimeText.setText(previewResp.list.work_time);
                    }
                    if (!TextUtils.isEmpty(previewResp.list.welfareBenefit)) {
                        welfareText.setText(previewResp.list.welfareBenefit);
                    }
                    if (!TextUtils.isEmpty(previewResp.list.description)) {
                        descText.setText(previewResp.list.description);
                    }
                    if (!TextUtils.isEmpty(previewResp.list.require)) {
                        requireText.setText(previewResp.list.require);
                    }

                    // Only the first merchant in merchant_list is shown here. The store-edit click
                    // in init also uses the first merchant's id.
                    if (previewResp.list.merchant_list != null && previewResp.list.merchant_list.size() > 0) {
                        merchantTitleText.setText(previewResp.list.merchant_list.get(0).full_name);
                        merchantInfoText.setText(previewResp.list.merchant_list.get(0).sub_title);
                        addressText.setText("工作地址：" + previewResp.list.merchant_list.get(0).address);
                    }

                    // A positive merchant_count shows the "view all N companies" text and the
                    // arrow. Zero or less hides the arrow but leaves the count text as it was.
                    if (previewResp.list.merchant_count > 0) {
                        merchantCountText.setText("查看全部" + previewResp.list.merchant_count + "家企业");
                        arrowImage.setVisibility(View.VISIBLE);
                    } else {
                        arrowImage.setVisibility(View.GONE);
                    }

                    // Old tags are cleared first, because this handler runs again on every resume
                    // and after each status change. Otherwise tags would pile up.
                    welfareTagLayout.removeAllViews();
                    if (!TextUtils.isEmpty(previewResp.list.welfare_tags)) {
                        // ASCII commas are turned into full-width commas so that one split handles
                        // both. For example, "A,B，C" gives three tags: A, B and C.
                        String tagString = previewResp.list.welfare_tags.replaceAll(",", "，");
                        String[] items = tagString.split("，");
                        if (items != null && items.length > 0) {
                            for (int i = 0; i < items.length; i++) {
                                TextView textView = new TextView(RecruitPreviewActivity.this);
                                textView.setText(items[i]);
                                textView.setTextSize(13);
                                textView.setTextColor(getResources().getColor(R.color.resume_text));
                                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_detail));
                                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                welfareTagLayout.addView(textView, layoutParams);
                            }
                        }
                    } else {
                        welfareTagLayout.setVisibility(View.GONE);
                        requireText.setVisibility(View.VISIBLE);
                        requireText.setText("福利待遇面议");
                    }
                    // is_hcenough 0 means the job is still open, so the button offers to mark it
                    // filled in the primary style. Any other value offers to resume hiring in the
                    // default style. The button's click handler branches on the same flag to pick
                    // the endpoint.
                    if (previewResp.list.is_hcenough == 0) {
                        enoughButton.setText("我已招满");
                        enoughButton.setBootstrapType("primary");
                        enoughLabel = "我已招满";
                        deleteLabel = "删除职位";
                    } else {
                        enoughButton.setText("继续招聘");
                        enoughButton.setBootstrapType("default");
                        enoughLabel = "继续招人";
                        deleteLabel = "删除职位";
                    }

                }
            } else {
                scrollView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Reply to the mark-filled request: code 1 reloads the page so the button flips; any other
     * code shows the server's message.
     */
    private Handler enoughHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JavaBaseBean baseBean = (JavaBaseBean) msg.obj;
            if (baseBean.code == 1) {
                getData();
            } else {
                MentionUtil.showToast(RecruitPreviewActivity.this, baseBean.msg);
            }
        }
    };

    /**
     * Reply to the resume-hiring request: code 1 reloads the page, and code 3 shows the server's
     * message as a toast.
     */
    private Handler hcNotEnoughHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JavaBaseBean javaBaseBean = (JavaBaseBean) msg.obj;
            if (javaBaseBean.code == 1) {
                getData();
            } else if (javaBaseBean.code == 3) {
                MentionUtil.showToast(RecruitPreviewActivity.this, javaBaseBean.msg);
            }
        }
    };


    /**
     * On code 1, posts a MessageEvent tagged with this activity's name through the default
     * EventBus so that subscribers can react, then closes the page and the share dialog. Other
     * codes show the server's message.
     */
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JavaBaseBean baseBean = (JavaBaseBean) msg.obj;
            if (baseBean.code == 1) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.resultStatus = "RecruitPreviewActivity";
                EventBus.getDefault().post(messageEvent);
                finish();
                shareDialog.dismiss();
            } else {
                MentionUtil.showToast(RecruitPreviewActivity.this, baseBean.msg);
            }
        }
    };

    /**
     * Backs the one-row photo grid. Items come straight from previewResp.list.photos_list, so the
     * thumbnails and the click handler work on the same objects.
     */
    class PhotoAdapter extends BaseAdapter {
        List<AdimageListItem> photos;
        LayoutInflater inflater = LayoutInflater.from(RecruitPreviewActivity.this);

        public PhotoAdapter(Context context, List<AdimageListItem> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Recycles convertView when the grid offers one, so the image and click listener are
            // rebound for the new position each time.
            if (convertView == null) {
                view = inflater.inflate(R.layout.gallery_adapter_item, null);
            } else {
                view = convertView;
            }
            ImageView photo = (ImageView) view.findViewById(R.id.ivGallery);
            imageLoader.displayImage(photos.get(position).logo, photo, imageOptions);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before opening the full-screen viewer, each item's ad_image is set to the
                    // large-photo URL at the same index. That changes the list's own items in
                    // place. The viewer receives the list plus the tapped position, so it opens on
                    // the photo that was touched.
                    Intent intent = new Intent(RecruitPreviewActivity.this, JobDetailBigPhotoActivity.class);
                    ArrayList<AdimageListItem> bigPhotos = new ArrayList<AdimageListItem>();
                    for (int i = 0; i < previewResp.list.big_photos_list.size(); i++) {
                        photos.get(i).ad_image = previewResp.list.big_photos_list.get(i).logo;
                        bigPhotos.add(photos.get(i));
                    }
                    intent.putExtra("topiclist_photos", bigPhotos);
                    intent.putExtra("topiclist_photo_position", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
                }
            });

            return view;
        }

    }

    /**
     * Looks up views with findViewById, so loadViewLayout's setContentView must already have run.
     * The intent extra keys are case-sensitive: "jobId", "positionid" and "PositionTitle". The
     * title falls back to the default preview label when no position title is passed.
     */
    @Override
    public void init() {
        jobId = getIntent().getStringExtra("jobId");
        positionId = getIntent().getStringExtra("positionid");
        positionTitle = getIntent().getStringExtra("PositionTitle");
        titleView = (TextView) findViewById(R.id.tvTop);
        if (!TextUtils.isEmpty(positionTitle)) {
            titleView.setText(positionTitle);
        } else {
            titleView.setText("招聘预览");
        }
        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareImage = (ImageView) findViewById(R.id.ivRight);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setImageDrawable(getResources().getDrawable(R.drawable.share_whith));
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the shareList from a loaded preview. Before any response has
                // arrived, a network-problem toast is shown instead.
                if (previewResp != null && previewResp.list != null) {
                    showShareDialog(previewResp.list.shareList);
                } else {
                    Toast.makeText(RecruitPreviewActivity.this, "您的网络不给力，请检查后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.sv);
        buttonLayout = (LinearLayout) findViewById(R.id.llBtn);
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        TextView refreshText = (TextView) findViewById(R.id.tvDefaultMention);
        refreshText.setText("数据异常");
        findViewById(R.id.btnDefaultMention).setVisibility(View.GONE);

        photoGrid = (GridView) findViewById(R.id.mGridView);

        priceText = (TextView) findViewById(R.id.tvJobPrice);
        workExpText = (TextView) findViewById(R.id.tvJobWorkExp);
        restTimeText = (TextView) findViewById(R.id.tvJobRestTime);
        workTimeText = (TextView) findViewById(R.id.tvJobWork);
        welfareText = (TextView) findViewById(R.id.tvBasicContent);

        descText = (TextView) findViewById(R.id.tvPositionDesc);
        requireText = (TextView) findViewById(R.id.tvRequire);

        merchantCountText = (TextView) findViewById(R.id.tvMerchantCount);
        merchantTitleText = (TextView) findViewById(R.id.tvMerchantTitle);
        addressText = (TextView) findViewById(R.id.tvAddress);
        merchantInfoText = (TextView) findViewById(R.id.tvMerchantInfo);

        locationText = (TextView) findViewById(R.id.tvLoaction);
        arrowImage = (ImageView) findViewById(R.id.ivArrows);
        welfareTagLayout = (FlowLayout) findViewById(R.id.llFlowLayout);
        // Both store rows send a logged-out user to the check-code login screen. This one opens
        // the related-store list for the current job.
        findViewById(R.id.rlMerchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(RecruitPreviewActivity.this)) {
                    Intent intent = new Intent(RecruitPreviewActivity.this, RelevanceStoreActivity.class);
                    intent.putExtra("jobId", jobId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RecruitPreviewActivity.this, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.rlThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(RecruitPreviewActivity.this)) {
                    Intent intent = new Intent(RecruitPreviewActivity.this, EditMerchantActivity.class);
                    // Opens the edit screen for the first merchant's id. When the preview has no
                    // merchants, the tap does nothing.
                    if (previewResp != null && previewResp.list != null && previewResp.list.merchant_list != null && previewResp.list.merchant_list.size() > 0) {
                        intent.putExtra("merchant_id", previewResp.list.merchant_list.get(0).merchant_id);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(RecruitPreviewActivity.this, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecruitPreviewActivity.this, EditRecruitActivity.class);
                intent.putExtra("jobId", jobId);
                // Request code 100 is not handled in onActivityResult. The updated job is picked
                // up by the reload in onResume instead.
                startActivityForResult(intent, 100);
            }
        });
        enoughButton = (BootstrapButton) findViewById(R.id.btnEnough);
        enoughButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // job_id is set before branching so both endpoints receive it. The current
                // is_hcenough picks the call: 0 marks the job filled, and anything else resumes
                // hiring, which also sends position_id. Each call has its own reply handler.
                map.put("job_id", jobId);
                if (previewResp != null && previewResp.list != null) {
                    if (previewResp.list.is_hcenough == 0) {
                        CommonController.getInstance().postCompanyIdWithAk("http://jp.recruit.example/jp/app/v1/job/jobIsHcenough", map, RecruitPreviewActivity.this, enoughHandler, JavaBaseBean.class);
                    } else {
                        map.put("position_id", positionId);
                        CommonController.getInstance().postCompanyIdWithAk("http://jp.recruit.example/jp/app/v1/job/hcNotEnough", map, RecruitPreviewActivity.this, hcNotEnoughHandler, JavaBaseBean.class);
                    }
                } else {
                    Toast.makeText(RecruitPreviewActivity.this, "您的网络不给力，请检查后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.recruit_preview_activity);
    }

    /**
     * Builds a new bottom-sheet dialog on each call and keeps it in shareDialog so that the click
     * handlers can dismiss it. Each of the four options checks that the target client is installed
     * before sharing; otherwise it shows a "not installed" toast and leaves the dialog open. Share
     * callbacks go to this activity's listener methods.
     */
    private void showShareDialog(final ShareList shareList) {
        View mShareMenuView = getLayoutInflater().inflate(R.layout.share_choose_dialog, null);
        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyleSharePhoto);
        shareDialog.setContentView(mShareMenuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height together with MATCH_PARENT width places the panel
        // along the bottom edge. The attributes only take effect through
        // onWindowAttributesChanged, which is called just before show.
        wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mShareMenuView.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content);
                sp.setUrl(shareList.url);
                // The WeChat options share a web page card. The image URL is set only when it is
                // non-empty, so an empty imgUrl leaves the card without an image.
                if (!TextUtils.isEmpty(shareList.imgUrl)) {
                    sp.setImageUrl(shareList.imgUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoments = ShareSDK.getPlatform(RecruitPreviewActivity.this, WechatMoments.NAME);
                if (wechatMoments.isClientValid()) {
                    wechatMoments.setPlatformActionListener(RecruitPreviewActivity.this);
                    wechatMoments.share(sp);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(RecruitPreviewActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mShareMenuView.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content);
                sp.setUrl(shareList.url);
                if (!TextUtils.isEmpty(shareList.imgUrl)) {
                    sp.setImageUrl(shareList.imgUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(RecruitPreviewActivity.this, Wechat.NAME);
                if (wechat.isClientValid()) {
                    wechat.setPlatformActionListener(RecruitPreviewActivity.this);
                    wechat.share(sp);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(RecruitPreviewActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mShareMenuView.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content);
                sp.setUrl(shareList.url);
                // QZone gets the link as both its URL and its title URL, plus a fixed
                // recommendation comment. Unlike the WeChat options, the image URL is set even
                // when it is empty.
                sp.setTitleUrl(shareList.url);
                sp.setComment("推荐");
                sp.setImageUrl(shareList.imgUrl);
                Platform qzone = ShareSDK.getPlatform(RecruitPreviewActivity.this, QZone.NAME);
                if (qzone.isClientValid()) {
                    qzone.setPlatformActionListener(RecruitPreviewActivity.this);
                    qzone.share(sp);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(RecruitPreviewActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mShareMenuView.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setComment("推荐");
                sp.setTitle(shareList.title);
                sp.setText(shareList.content);
                sp.setUrl(shareList.url);
                sp.setTitleUrl(shareList.url);
                sp.setText(shareList.content);
                sp.setImageUrl(shareList.imgUrl);
                // Same parameters as QZone, sent to the QQ platform, which is likewise checked for
                // an installed client first.
                Platform qq = ShareSDK.getPlatform(RecruitPreviewActivity.this, QQ.NAME);
                if (qq.isClientValid()) {
                    qq.setPlatformActionListener(RecruitPreviewActivity.this);
                    qq.share(sp);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(RecruitPreviewActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Share results from the four platforms arrive here and in the two callbacks below. None of
     * them has a body, so success, failure and cancel give no feedback.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
