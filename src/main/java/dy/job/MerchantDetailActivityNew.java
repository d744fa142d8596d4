/*
 * Shows one store's details. onCreate posts the store id and the saved city id and name to the
 * merchant-info endpoint, and merchantInfoHandler takes the parsed response. On success it fills
 * the page through addData; otherwise it shows the default layout. addData puts up to three photos
 * into an auto-scrolling ViewPager banner, fills the counts, the latest comment and the logos, and
 * builds a two-column grid of job cards. autoScrollHandler and the photo touch listeners share
 * currentPage, paused and pendingResume, so touching a photo halts the rotation and releasing it
 * restarts it. addData depends on the views that init looks up.
 */
package dy.job;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AdimageListItem;
import dy.bean.JobListItem;
import dy.bean.MerchantInfoDetailItem;
import dy.bean.MerchantInfoResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.view.MyScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MerchantDetailActivityNew extends BaseActivity {
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 滚动图片
     */
    private ViewPager imagePager;
    /**
     * 图片展示
     */
    private DisplayImageOptions imageOptions;
    /**
     * Banner entries built from the store photos; cleared at the start of each addData call and
     * filled with at most three items.
     */
    private List<AdimageListItem> adImages = new ArrayList<AdimageListItem>();
    /**
     * Index of the banner page shown now; the page listener and autoScrollHandler both write it,
     * and the next auto step counts on from it.
     */
    private int currentPage = 0;
    /**
     * One ImageView per banner entry, built in setupBanner; ImagePagerAdapter adds and removes
     * these same views rather than making new ones.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private boolean initialized = false;
    private boolean started = false;
    /**
     * Row of indicator dots; stays null until the first updateIndicator call finds and fills it.
     */
    private LinearLayout indexLayout;

    /**
     * Set while a finger is on a banner photo; autoScrollHandler checks it before advancing.
     */
    private boolean paused;
    /**
     * Records that a scroll message arrived while paused and ended the message chain, so
     * resumeAutoScroll knows it must post a new one.
     */
    private boolean pendingResume;
    /**
     * 公司logo
     */
    private ImageView userLogo;
    private ImageView userHeadIcon;
    private TextView companyTitle;
    private TextView merchantTitle;
    private TextView positionCount;
    private TextView evaluateCount;
    private TextView evaluatePoint;
    private TextView userName;
    private TextView postTime;
    private TextView topicContent;
    private TextView evaluateMore;
    private TextView merchantMore;
    private TextView defaultMention;
    private ImageView photo1;
    private ImageView photo2;
    private ImageView photo3;
    private ImageView photo4;
    private LinearLayout positionContainer;
    private BootstrapButton defaultMentionButton;
    private String merchantId;
    private RelativeLayout wholeEvaluateLayout;
    private MerchantInfoResp merchantInfo;
    private String companyName;
    private String merchantName;
    private RelativeLayout merchantMoreLayout;
    private RelativeLayout positionLayout;
    private RelativeLayout defaultLayout;
    private ScrollView scrollView;
    private List<JobListItem> defaultJobList;
    private List<JobListItem> jobList;
    private ImageView personImage1;
    private ImageView personImage2;
    private ImageView personImage3;
    private ImageView personImage4;
    private ImageView personImage5;

    /**
     * Receives the merchant-info response; msg.obj is cast straight to MerchantInfoResp, so the
     * controller must deliver that type.
     */
    private Handler merchantInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            merchantInfo = (MerchantInfoResp) msg.obj;
            // Only success == 1 counts as a loaded store; any other value hides the scroll view
            // and shows defaultLayout, whose text init sets to the store-taken-down notice.
            if (merchantInfo.success == 1) {
                addData(merchantInfo);
                scrollView.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default job photo covers loading, empty URLs and failed loads, and images are cached
        // in memory and on disk; only the banner uses these options.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_job_photo)
                .showImageForEmptyUri(R.drawable.default_job_photo).showImageOnFail(R.drawable.default_job_photo)
                .cacheInMemory(true).cacheOnDisc(true).build();

        // The store id arrives in the launching intent under "merchant_id"; it is sent to the
        // server and reused when opening the evaluation list.
        merchantId = getIntent().getStringExtra("merchant_id");
        String cityId = SharedPreferenceUtil.getInfoString(this, "selectCityId");
        String cityName = SharedPreferenceUtil.getInfoString(this, "selectCityName");
        // The shared request map receives the city saved in preferences, so the result depends on
        // the city picked elsewhere in the app.
        map.put("city_id", cityId);
        map.put("city_name", cityName);
        map.put("merchant_id", merchantId);
        CommonController.getInstance().post("http://api.store-app.example/User/getMerchantInfoV2", map, this,
                merchantInfoHandler, MerchantInfoResp.class);
    }

    /**
     * Called from merchantInfoHandler only on success; assumes merchantInfo.list and its
     * new_job_comment are present, because their fields are read without null checks.
     */
    protected void addData(MerchantInfoResp merchantInfo) {
        MerchantInfoDetailItem merchantInfoDetailItem = merchantInfo.list;
        adImages.clear();
        // Only indexes 0 to 2 are read, so a fourth or later photo never reaches the banner.
        if (merchantInfoDetailItem.photo != null) {

            // A URL must be non-empty and longer than ten characters to be used; for example, a
            // blank or a short relative path is skipped.
            if (merchantInfoDetailItem.photo.size() >= 1 && !TextUtils.isEmpty(merchantInfoDetailItem.photo.get(0).url)
                    && merchantInfoDetailItem.photo.get(0).url.length() > 10) {
                AdimageListItem adimageListItem = new AdimageListItem();
                adimageListItem.ad_image = merchantInfoDetailItem.photo.get(0).url;
                adImages.add(adimageListItem);
            }
            if (merchantInfoDetailItem.photo.size() >= 2 && !TextUtils.isEmpty(merchantInfoDetailItem.photo.get(1).url)
                    && merchantInfoDetailItem.photo.get(1).url.length() > 10) {
                AdimageListItem adimageListItem = new AdimageListItem();
                adimageListItem.ad_image = merchantInfoDetailItem.photo.get(1).url;
                adImages.add(adimageListItem);
            }
            if (merchantInfoDetailItem.photo.size() >= 3 && !TextUtils.isEmpty(merchantInfoDetailItem.photo.get(2).url)
                    && merchantInfoDetailItem.photo.get(2).url.length() > 10) {
                AdimageListItem adimageListItem = new AdimageListItem();
                adimageListItem.ad_image = merchantInfoDetailItem.photo.get(2).url;
                adImages.add(adimageListItem);
            }

            // The banner is built only when at least one photo passed the checks; with none, the
            // pager keeps no adapter and no dots are made.
            if (adImages.size() > 0) {
                setupBanner();
            }
        }
        try {
            if (!TextUtils.isEmpty(merchantInfoDetailItem.title)) {
                companyTitle.setText(merchantInfoDetailItem.title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The count string must parse as a decimal integer; for example, "12" shows "(12)" and a
        // "view all 12 evaluations" link, while "0" or empty hides the whole evaluation block.
        if (!TextUtils.isEmpty(merchantInfoDetailItem.job_comment_count)
                && Integer.valueOf(merchantInfoDetailItem.job_comment_count) > 0) {
            int countInt = Integer.valueOf(merchantInfoDetailItem.job_comment_count);
            evaluateCount.setText("(" + countInt + ")");
            evaluateMore.setText("查看全部" + countInt + "条评价");
            wholeEvaluateLayout.setVisibility(View.VISIBLE);
        } else {
            wholeEvaluateLayout.setVisibility(View.GONE);
        }
        // The latest-comment views are filled even when the evaluation block is hidden.
        postTime.setText(merchantInfoDetailItem.new_job_comment.add_time);
        userName.setText(merchantInfoDetailItem.new_job_comment.true_name);
        imageLoader.displayImage(merchantInfoDetailItem.new_job_comment.logo, userHeadIcon);
        imageLoader.displayImage(merchantInfoDetailItem.brandLogo, userLogo);
        topicContent.setText(merchantInfoDetailItem.new_job_comment.content);

        // The store count uses the same rule; for example, "5" renders grey text, the 5 in pink,
        // and the store unit in grey, via Html.fromHtml.
        if (!TextUtils.isEmpty(merchantInfoDetailItem.merchant_count)
                && Integer.valueOf(merchantInfoDetailItem.merchant_count) > 0) {
            String companyStr = "<font color=\"#555555\">查看全部 </font><font color=\"#FC3863\">"
                    + merchantInfoDetailItem.merchant_count + "</font><font color=\"#555555\"> 家门店";
            merchantMore.setText(Html.fromHtml(companyStr));
            merchantMoreLayout.setVisibility(View.VISIBLE);
        } else {
            merchantMoreLayout.setVisibility(View.GONE);
        }

        // Both lists are created empty on first use, so jobList is never null when a card's click
        // listener reads it.
        if (jobList == null) {
            jobList = new ArrayList<JobListItem>();
        }
        if (defaultJobList == null) {
            defaultJobList = new ArrayList<JobListItem>();
        }
        // When the response has no jobs, positionLayout keeps its layout visibility and the
        // container keeps whatever it held before.
        if (merchantInfo.list != null && merchantInfo.list.JobList != null
                && merchantInfo.list.JobList.size() > 0) {
            positionLayout.setVisibility(View.VISIBLE);
            jobList = merchantInfo.list.JobList;
            positionCount.setText("(" + jobList.size() + ")");
            // Clearing the container first keeps a repeated call from stacking a second grid under
            // the first.
            positionContainer.removeAllViews();
            // 添加真实的职位
            for (int i = 0; i < jobList.size(); i++) {
                // Each even index opens a new horizontal row, so cards fall in pairs: with 3 jobs,
                // items 0 and 1 share row one and item 2 starts row two.
                if (i % 2 == 0) {
                    LinearLayout ll = new LinearLayout(MerchantDetailActivityNew.this);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    positionContainer.addView(ll);
                }
                final int position = i;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Weight 1 on every card in a row splits the row width evenly between two cells.
                linearParams.weight = 1;
                View view = MerchantDetailActivityNew.this.getLayoutInflater().inflate(
                        R.layout.merchant_list_item_new_item, null);
                TextView positionName = (TextView) view.findViewById(R.id.tvRecruitPositionName);
                TextView positionPrice = (TextView) view.findViewById(R.id.tvPrice);
                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rlNormal);
                RelativeLayout rlMore = (RelativeLayout) view.findViewById(R.id.rlMore);
                ImageView jpImage = (ImageView) view.findViewById(R.id.ivJp);
                // Inside the inflated card, only the normal block is shown; the more block stays
                // invisible so it still takes up space.
                jpImage.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                rlMore.setVisibility(View.INVISIBLE);

                positionName.setText(jobList.get(i).job_title);
                positionPrice.setText(jobList.get(i).base_treatment_min + "~" + jobList.get(i).base_treatment_max);
                // The price font is loaded from assets again for each card.
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF");
                positionPrice.setTypeface(typeFace);
                view.setLayoutParams(linearParams);
                ((LinearLayout) (positionContainer.getChildAt(positionContainer.getChildCount() - 1))).addView(view);
                if (jobList.size() == (i + 1)) {
                    // With an odd total, an invisible weighted placeholder fills the second cell
                    // of the last row, so the lone card stays half width instead of stretching
                    // across.
                    if (jobList.size() % 2 == 1) {
                        TextView textEmpty = new TextView(this);
                        textEmpty.setLayoutParams(linearParams);
                        textEmpty.setTag("more");
                        textEmpty.setVisibility(View.INVISIBLE);
                        ((LinearLayout) (positionContainer.getChildAt(positionContainer.getChildCount() - 1)))
                                .addView(textEmpty);
                    }
                }

                // position is a final copy of i, so each listener opens the job it was built for.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MerchantDetailActivityNew.this, JobDetailActivityNewFrist.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jobId", jobList.get(position).job_id);
                        bundle.putString("merchant_id", jobList.get(position).merchant_id);
                        bundle.putString("merchantTitle", jobList.get(position).merchant_title);
                        // position_id is parsed with Integer.valueOf, so it must be an integer
                        // string, or the click throws before the activity starts.
                        bundle.putInt("positionid", Integer.valueOf(jobList.get(position).position_id));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        }

        // The listener is set on each addData call, and the click reads company_id from the latest
        // merchantInfo.
        merchantMoreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantDetailActivityNew.this, AllMerchantActivity.class);
                intent.putExtra("companyid", MerchantDetailActivityNew.this.merchantInfo.list.company_id);
                startActivity(intent);
            }
        });

    }

    @Override
    public void init() {
        titleText = (TextView) findViewById(R.id.tvTop);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("门店");
        imagePager = (ViewPager) findViewById(R.id.vPagerImage);
        // Reflection replaces the pager's private mScroller with a MyScroller using an
        // accelerating interpolator; if the field cannot be found or set, the error is only
        // printed and the pager keeps its own scroller.
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            // 创建自己定义的Scroller对象，把实例对象通过set赋值设置到viewPager中
            MyScroller mScroller = new MyScroller(this, new AccelerateInterpolator());
            mField.set(imagePager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner height is two thirds of the screen width; for example, a 1080-pixel-wide
        // screen gives 720.
        int imageWidth = ScreenInfo.getScreenInfo(this).widthPixels;
        imagePager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) ((double) imageWidth * 2 / 3)));
        userLogo = (ImageView) findViewById(R.id.ivUserLogo);
        userHeadIcon = (ImageView) findViewById(R.id.ivUserHeadIcon);
        photo1 = (ImageView) findViewById(R.id.iv_photo1);
        photo2 = (ImageView) findViewById(R.id.iv_photo2);
        photo3 = (ImageView) findViewById(R.id.iv_photo3);
        photo4 = (ImageView) findViewById(R.id.iv_photo4);
        companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        merchantTitle = (TextView) findViewById(R.id.tv_merchantTitle);
        positionCount = (TextView) findViewById(R.id.tv_position_count);
        evaluateCount = (TextView) findViewById(R.id.tv_evaluate_count2);
        evaluatePoint = (TextView) findViewById(R.id.tv_evaluate_point);
        userName = (TextView) findViewById(R.id.tvUserName);
        postTime = (TextView) findViewById(R.id.tvPostTime);
        topicContent = (TextView) findViewById(R.id.tvTopicContent);
        evaluateMore = (TextView) findViewById(R.id.tv_evaluate_more);
        merchantMore = (TextView) findViewById(R.id.tv_merchant_more);
        defaultMention = (TextView) findViewById(R.id.tvDefaultMention);

        defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        defaultMentionButton.setVisibility(View.GONE);
        defaultMention.setText("该门店已下架");
        positionContainer = (LinearLayout) findViewById(R.id.llPosition);
        wholeEvaluateLayout = (RelativeLayout) findViewById(R.id.rl_whole_evaluate);
        // Opens the evaluation list for this store, passing the store id together with the
        // companyName and merchantName fields as they stand.
        wholeEvaluateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantDetailActivityNew.this, EvaluateListFromMerchantActivity.class);
                intent.putExtra("merchant_id", merchantId); // 门店id
                intent.putExtra("company_title", companyName); // 门店所属公司
                intent.putExtra("merchantTitle", merchantName); // 门店名称
                startActivity(intent);
            }
        });

        personImage1 = (ImageView) findViewById(R.id.iv_person_general2_1);
        personImage2 = (ImageView) findViewById(R.id.iv_person_general2_2);
        personImage3 = (ImageView) findViewById(R.id.iv_person_general2_3);
        personImage4 = (ImageView) findViewById(R.id.iv_person_general2_4);
        personImage5 = (ImageView) findViewById(R.id.iv_person_general2_5);

        merchantMoreLayout = (RelativeLayout) findViewById(R.id.rl_merchant_more);
        positionLayout = (RelativeLayout) findViewById(R.id.rl_position);
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        scrollView = (ScrollView) findViewById(R.id.sv);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.merchant_detail_activity_new);
    }

    /**
     * Builds one view per banner entry, sets up the dots, starts the first auto-scroll step after
     * three seconds, then attaches the adapter and page listener.
     */
    private void setupBanner() {
        for (int i = 0; i < adImages.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageLoader.displayImage(adImages.get(i).ad_image, imageView, imageOptions);
            imageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    // Down or move pauses the rotation and up or cancel resumes it; returning
                    // false leaves the event unconsumed so the pager can still handle swipes.
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        pauseAutoScroll();
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        resumeAutoScroll();
                    }
                    return false;
                }
            });
            imageViews.add(imageView);

        }
        // This first call also creates the dot row, so indexLayout is non-null by the single-image
        // check below.
        updateIndicator(currentPage);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3 * 1000);
        imagePager.setAdapter(new ImagePagerAdapter());
        imagePager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and auto steps both land here, keeping the dots and currentPage in step
                // with the page shown.
                updateIndicator(position % adImages.size());
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imagePager.setCurrentItem(currentPage);
        // pendingResume is still false here, so this only clears paused and posts no extra
        // message.
        resumeAutoScroll();
        // With a single photo there is nothing to rotate, so the dot row is hidden.
        if (adImages.size() == 1) {
            indexLayout.setVisibility(View.GONE);

        }
    }

    /**
     * A chain of delayed messages: each unpaused step advances one page and posts the next one two
     * seconds later.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!paused) {
                    // Wraps around the photo count; with 3 photos, page 2 moves to 0.
                    currentPage = (currentPage + 1) % adImages.size();
                    imagePager.setCurrentItem(currentPage);
                    autoScrollHandler.sendEmptyMessageDelayed(0, 2 * 1000);
                } else if (paused) {
                    pendingResume = true;
                    return;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Serves the prebuilt banner views by index; the count is the number of views in imageViews.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * On the first call, creates one dot per banner entry with 2dp side margins and marks index as
     * current; later calls only swap drawables, so the number of children must still equal
     * adImages.size().
     */
    private void updateIndicator(int index) {
        if (indexLayout == null) {
            indexLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
            for (int i = 0; i < adImages.size(); i++) {
                ImageView imageView = new ImageView(this);
                if (i == index) {
                    imageView.setImageResource(R.drawable.focus_slider_current);
                } else {
                    imageView.setImageResource(R.drawable.focus_slider_white_default);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = Common.dip2px(this, 2f);
                params.rightMargin = Common.dip2px(this, 2f);
                imageView.setLayoutParams(params);
                indexLayout.addView(imageView);
            }
        } else {
            for (int i = 0; i < adImages.size(); i++) {
                if (i == index) {
                    ((ImageView) indexLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_current);
                } else {
                    ((ImageView) indexLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_default);
                }

            }
        }
    }

    /**
     * Only sets the flag; a message already waiting still fires, sees the flag and ends the chain.
     */
    private void pauseAutoScroll() {
        paused = true;
    }

    /**
     * Posts a new step one second later only if a message stopped while paused, so a quick release
     * before the next step leaves the existing chain running and never starts a second one.
     */
    private void resumeAutoScroll() {
        paused = false;
        if (pendingResume) {
            pendingResume = false;
            autoScrollHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages keeps autoScrollHandler from moving the pager after the
        // activity is destroyed.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
