/*
 * Shows one job posting fetched from the server, with an optional auto-rotating image banner above
 * the text fields. onCreate posts job_id and merchant_id, and the reply reaches detailHandler,
 * which either fills the views through initJobData, shows the "taken down" placeholder for code 3,
 * or toasts the server error. initJobData gathers up to three logo URLs; when any exist,
 * initBanner builds a ViewPager with dot indicators that autoScrollHandler advances on a timer.
 * Touch listeners on the banner images share the touching and pendingScroll flags with that
 * handler, pausing the rotation while a finger is down and restarting it on release.
 */
package dy.dz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AdimageListItem;
import dy.bean.CategoryItemBean;
import dy.bean.JobDetailResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.Utility;
import dy.view.MyScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘详情
 */
public class JobDetailActivity extends BaseActivity {

    /**
     * Read from the intent extras "jobId" and "merchant_id" in init(), then sent as request
     * parameters in onCreate.
     */
    private String jobId;
    private String merchantId;
    /**
     * Filled from the response's company_id once a success reply arrives.
     */
    private String companyId;
    private String merchantName;
    private TextView topTitle;
    private ScrollView scrollView;
    private TextView positionName;
    private TextView welfareText;
    private TextView requireText;
    private TextView awordText;
    private TextView addressText;
    private TextView merchantTitle;
    private ImageView backButton;
    private RelativeLayout defaultLayout;
    private TextView defaultMention;
    private BootstrapButton defaultButton;

    private ViewPager imagePager;
    private LinearLayout indicatorLayout;
    private int pageIndex = 0;
    private ArrayList<CategoryItemBean> categories = new ArrayList<>();
    /**
     * touching is true between a down/move and an up/cancel on a banner image; pendingScroll
     * records that a timer tick was skipped during that touch, so the tick chain must be restarted
     * on release.
     */
    private boolean touching, pendingScroll;
    private int screenWidth;
    /**
     * Default only; onCreate replaces it with a value derived from the screen width.
     */
    private int imageHeight = 400;
    private DisplayImageOptions imageOptions;
    /**
     * Index of the shown banner page, kept in 0..adItems.size()-1 by the modulo in
     * autoScrollHandler.
     */
    private int currentPage = 0;
    /**
     * adItems and adViews are parallel lists: adViews gets one ImageView per adItems entry, in the
     * same order.
     */
    private List<AdimageListItem> adItems = new ArrayList<>();
    private List<ImageView> adViews = new ArrayList<>();

    /**
     * Created during construction, so replies are handled on the main thread, where touching the
     * views is allowed; msg.obj must be a JobDetailResp.
     */
    private Handler detailHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            detailResp = (JobDetailResp) msg.obj;
            if (detailResp.success == 1) {
                companyId = detailResp.list.company_id;
                scrollView.setVisibility(View.VISIBLE);
                initJobData();

            } else if (detailResp.success == 3) {
                scrollView.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            } else {
                MentionUtil.showToast(JobDetailActivity.this, detailResp.error);
            }
        }
    };

    private JobDetailResp detailResp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
        // The same placeholder drawable covers loading, empty-URI and failed loads, and images are
        // cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_600_400) // resource before loading
                .showImageForEmptyUri(R.drawable.default_600_400) // resource for empty uri
                .showImageOnFail(R.drawable.default_600_400) // resource if loading failed
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        screenWidth = ScreenInfo.getScreenInfo(this).widthPixels;
        // Leaves a 10dp margin on each side at a 3:2 ratio; e.g. width 1080 with 20dp = 60px gives
        // (1080 - 60) * 2 / 3 = 680.
        imageHeight = (int) ((double) (screenWidth - Common.dip2px(this, 20)) * 2 / 3);

        // jobId and merchantId must already hold the intent values from init() when this runs, or
        // null parameters are sent.
        map.put("job_id", jobId);
        map.put("merchant_id", merchantId);
        // The reply is parsed into JobDetailResp and delivered to detailHandler, so every later UI
        // step starts there.
        CommonController.getInstance().
                post("http://api.jobs.example/company/getExampleJobInfo", map, this, detailHandler, JobDetailResp.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.job_detail_activity);
    }

    @Override
    public void init() {
        jobId = getIntent().getStringExtra("jobId");
        merchantId = getIntent().getStringExtra("merchant_id");
        topTitle = (TextView) findViewById(R.id.tvTop);
        scrollView = (ScrollView) findViewById(R.id.sv);
        positionName = (TextView) findViewById(R.id.tvPositionName);
        welfareText = (TextView) findViewById(R.id.tvWelfareBenefit);
        requireText = (TextView) findViewById(R.id.tvRequire);
        awordText = (TextView) findViewById(R.id.tvAword);
        addressText = (TextView) findViewById(R.id.tvAddress);
        merchantTitle = (TextView) findViewById(R.id.tvMerchantTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imagePager = (ViewPager) findViewById(R.id.vPagerImage);
        // 使用Scroller改变viewpager切换图片时的速度
        try {
            Field mField;
            // If the reflective lookup or assignment throws, the pager keeps its own scroller and
            // still works, only with default paging speed.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            MyScroller mScroller = new MyScroller(this, new AccelerateInterpolator());
            mField.set(imagePager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Full screen width at 3:2, e.g. 1080px wide gives a 720px tall pager.
        int height = (int) (ScreenInfo.getScreenInfo(this).widthPixels * 2.0 / 3.0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        imagePager.setLayoutParams(params);

        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        defaultMention = (TextView) findViewById(R.id.tvDefaultMention);
        defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        // Prepared up front so a code-3 reply only has to toggle visibility; the button is hidden
        // so just the message shows.
        defaultMention.setText("招聘已下架");
        defaultButton.setVisibility(View.GONE);
    }

    /**
     * Requires detailResp to hold a success reply; logo1, logo2 and logo3 are added only when
     * non-empty, so banner order follows that sequence.
     */
    protected void initJobData() {
        if (!TextUtils.isEmpty(detailResp.list.logo1)) {
            AdimageListItem item = new AdimageListItem();
            item.ad_image = detailResp.list.logo1;
            adItems.add(item);
        }
        if (!TextUtils.isEmpty(detailResp.list.logo2)) {
            AdimageListItem item = new AdimageListItem();
            item.ad_image = detailResp.list.logo2;
            adItems.add(item);
        }
        if (!TextUtils.isEmpty(detailResp.list.logo3)) {
            AdimageListItem item = new AdimageListItem();
            item.ad_image = detailResp.list.logo3;
            adItems.add(item);
        }

        // With no logos the banner area and its divider are hidden, and initBanner (which divides
        // by adItems.size()) is never reached.
        if (adItems.size() > 0) {
            initBanner();
        } else {
            findViewById(R.id.rltop).setVisibility(View.GONE);
            findViewById(R.id.viewLine).setVisibility(View.GONE);
        }
        merchantName = detailResp.list.merchant_title;
        topTitle.setText(detailResp.list.company_title);
        positionName.setText(detailResp.list.job_title);
        welfareText.setText(detailResp.list.welfareBenefit);
        requireText.setText(detailResp.list.require);
        awordText.setText(detailResp.list.aword);
        merchantTitle.setText(detailResp.list.title);
        addressText.setText(detailResp.list.address);

        int padding = Utility.dip2px(this, 10);
        if (!TextUtils.isEmpty(detailResp.list.responsibility_text)) {
            // String.split drops trailing empty pieces: "A/B/C" gives three rows, while "A/B/"
            // gives two.
            String[] responsibility = detailResp.list.responsibility_text.split("/");
            for (int i = 0; i < responsibility.length; i++) {
                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout1.setLayoutParams(linearParam);
                TextView textView = new TextView(this);
                textView.setText(responsibility[i]);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(getResources().getColor(R.color.default_content_font_color));
                textView.setTextSize(16);
                linearLayout1.addView(textView);
                // A 1px divider follows each row except the last, so dividers sit only between
                // items.
                if (i != responsibility.length - 1) {
                    View view = new View(this);
                    LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(lParam);
                    view.setBackgroundColor(getResources().getColor(R.color.table_inner_border_color));
                    linearLayout1.addView(view);
                }
                ((LinearLayout) findViewById(R.id.llResponsibility)).addView(linearLayout1);
            }
        }
        // The heading is hidden based on responsibility, a different field from
        // responsibility_text, which drives the rows above.
        if (TextUtils.isEmpty(detailResp.list.responsibility)) {
            findViewById(R.id.tvTempResponsibility).setVisibility(View.GONE);
        }
    }

    /**
     * 返回键盘物理事件
     */
    @Override
    public void onBackPressed() {
        // Pops this activity from ScreenManager's stack, matching the push in onCreate.
        super.onBackPressed();
        ScreenManager.getScreenManager().popActivity(JobDetailActivity.this);
    }

    @Override
    public void onDestroy() {
        // Drops pending auto-scroll ticks so the handler does not move the pager after the
        // activity is gone.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化顶部banner组件设置
     */
    private void initBanner() {
        // Needs a non-empty adItems; builds one FIT_XY ImageView per item and loads its URL
        // asynchronously with imageOptions.
        ImageView view;
        for (int i = 0; i < adItems.size(); i++) {
            view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(adItems.get(i).ad_image, view, imageOptions);
            // Returns false so the ViewPager still receives the touch and can be swiped while
            // rotation is paused.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            resumeAutoScroll();
                            break;

                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            pauseAutoScroll();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            adViews.add(view);
        }
        // First call, so this lazily creates the dots with page 0 highlighted.
        updateIndicator(currentPage);

        // Starts the only timer chain: the first tick comes after 3s; the resumeAutoScroll call
        // below sends nothing because pendingScroll starts false.
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
        imagePager.setAdapter(new ImagePagerAdapter());
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The adapter count equals adItems.size(), so arg0 is already in range and the
                // modulo leaves it unchanged.
                updateIndicator(arg0 % adItems.size());
                currentPage = arg0;
            }
        });
        imagePager.setCurrentItem(currentPage);
        resumeAutoScroll();
    }


    /**
     * Serves the prebuilt views in adViews with no wrap-around paging; a view is attached when
     * instantiated and detached when destroyed, then reused.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(adViews.get(position));
            // The returned view is the key isViewFromObject compares against.
            return adViews.get(position);
        }

        @Override
        public void destroyItem(View view, int position, Object arg2) {
            ((ViewPager) view).removeView((View) arg2);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so a restored pager starts again from its initial page.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
    }

    /**
     * 更新位于上方的小圆点
     */
    private void updateIndicator(int position) {
        // The first call builds one dot per item; later calls only swap drawables, which requires
        // the layout to still hold exactly adItems.size() dots.
        if (null == indicatorLayout) {
            indicatorLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
            for (int i = 0; i < adItems.size(); i++) {
                ImageView indicator = new ImageView(this);
                if (i == position) {
                    indicator.setImageResource(R.drawable.focus_slider_current);
                } else {
                    indicator.setImageResource(R.drawable.focus_slider_white_default);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = Common.dip2px(this, 2);
                params.rightMargin = Common.dip2px(this, 2);
                indicator.setLayoutParams(params);
                indicatorLayout.addView(indicator);
            }
        } else {
            for (int i = 0; i < adItems.size(); i++) {
                if (i == position) {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_current);
                } else {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_default);
                }
            }
        }
    }

    /**
     * 处理自动滚动效果
     */
    private Handler autoScrollHandler = new Handler() {
        // Each tick either advances and reschedules itself or stops the chain, so at most one tick
        // is pending at a time.
        public void handleMessage(Message msg) {
            try {
                if (false == touching) {
                    currentPage = currentPage + 1;
                    // Wraps to the first page, e.g. with 3 images page 2 becomes (2 + 1) % 3 = 0.
                    currentPage = currentPage % (adItems.size());
                    imagePager.setCurrentItem(currentPage);
                    autoScrollHandler.sendEmptyMessageDelayed(0, 2000);
                } else if (true == touching) {
                    // The chain is not rescheduled here; resumeAutoScroll restarts it when the
                    // touch ends.
                    pendingScroll = true;
                }
            } catch (Exception e) {
            }
        }
    };

    private void pauseAutoScroll() {
        touching = true;
    }

    private void resumeAutoScroll() {
        touching = false;
        if (pendingScroll) {
            pendingScroll = false;
            // Restarts the stopped chain 1s after release; if no tick was skipped, the
            // still-pending tick simply continues.
            autoScrollHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
