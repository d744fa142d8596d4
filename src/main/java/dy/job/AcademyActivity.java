/*
 * Shows the academy screen: a banner of ad images that pages itself automatically, with a list of
 * courses below it. onCreate takes the school index response from mCache. On a miss it posts a
 * request, and the reply arrives in schoolHandler. Both paths lead to showSchoolIndex, which fills
 * the banner and the course list. The banner shares currentPage, isTouching and pendingScroll
 * between the touch listeners, the page-change listener and autoScrollHandler. Taps on a banner
 * image or a course row open other activities, passing ids taken from the response.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.bean.AdimageListItem;
import dy.bean.CourseListItem;
import dy.bean.SchoolIndexResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.MyScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses mCache, imageLoader and map inherited from BaseActivity; loadViewLayout and init override
 * its hooks.
 */
public class AcademyActivity extends BaseActivity
{

    private TextView titleView;
    private ImageView backButton;

    private ListView courseList;
    /**
     * Banner image options: default_bg_400 while loading, for an empty URI and on failure, cached
     * in memory and on disc.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Course icon options: the same fallbacks with user_logo_default_big, and corners rounded by 5
     * dp.
     */
    private DisplayImageOptions logoOptions;

    /*广告轮播*/
    private List<AdimageListItem> adImages;
    private ViewPager adPager;

    /**
     * Index of the banner page shown; seeded from the stored "currentItem" preference, advanced by
     * autoScrollHandler and overwritten by onPageSelected.
     */
    private int currentPage = 0;
    /**
     * One ImageView per ad, built in setupAdPager; BannerPagerAdapter adds and removes these same
     * instances rather than creating new page views.
     */
    private List<ImageView> adViews = new ArrayList<ImageView>();
    /**
     * Stays null until the first updateIndicator call, which uses the null to decide whether to
     * build the dots.
     */
    private LinearLayout indexLayout;
    /**
     * True between a down or move touch and the matching up or cancel on the banner;
     * autoScrollHandler skips its step while it is set.
     */
    private boolean isTouching;
    /**
     * Set when autoScrollHandler fires during a touch and so ends its chain; resumeAutoScroll uses
     * it to know a new step must be scheduled.
     */
    private boolean pendingScroll;

    private Handler schoolHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            try
            {
                SchoolIndexResp resp = (SchoolIndexResp) msg.obj;
                // Code 1 caches the reply under the key onCreate reads and then shows it, 8 goes
                // to Utility.cleanUserData, and any other code shows resp.error as a toast.
                if (resp.success == 1)
                {
                    mCache.put("schoolIndexResp", resp, 3600);
                    showSchoolIndex(resp);
                } else if (resp.success == 8)
                {
                    Utility.cleanUserData(AcademyActivity.this, imageLoader,
                            mCache);
                } else
                {
                    MentionUtil.showToast(AcademyActivity.this, resp.error);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        };
    };

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //初始化课堂首页
        try
        {
            // A cached response is shown at once; only a miss sends the request, whose reply
            // reaches schoolHandler.
            SchoolIndexResp resp = (SchoolIndexResp) mCache
                    .getAsObject("schoolIndexResp");
            if (resp != null)
            {
                showSchoolIndex(resp);
            } else
            {
                CommonController
                        .getInstance()
                        .post("http://api.recruit.example/User/getSchoolIndex",
                                map, this, schoolHandler, SchoolIndexResp.class);
            }
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg_400)
                .showImageForEmptyUri(R.drawable.default_bg_400).showImageOnFail(R.drawable.default_bg_400)
                .cacheInMemory(true).cacheOnDisc(true).build();
        logoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(Common.dip2px(this, 5)))
                .build();
    }

    /**
     * Expects courseList and adPager to have been assigned in init before it runs.
     */
    private void showSchoolIndex(SchoolIndexResp resp)
    {
        // The page is stored as a string: an empty or missing value means page 0, and a
        // non-numeric one makes parseInt throw, which both callers catch and log.
        String currentPageString = SharedPreferenceUtil.getInfoString(this,
                "currentItem");
        if (TextUtils.isEmpty(currentPageString))
        {
            currentPage = 0;
        } else
        {
            currentPage = Integer.parseInt(currentPageString);
        }
        adImages = resp.list.adimageList;
        // A null ad list leaves the banner with no adapter and no auto-scroll.
        if (adImages != null)
        {
            setupAdPager();
        }

        courseList.setFocusable(false);
        if (resp.list.courseList != null)
        {
            CourseListAdapter adapter = new CourseListAdapter(this,
                    R.layout.academy_list_item, resp.list.courseList);
            courseList.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(courseList);
        }
    }

    /**
     * Builds one page view per ad, draws the indicator, attaches the adapter and listeners, jumps
     * to currentPage and starts the auto-scroll chain.
     */
    private void setupAdPager()
    {
        for (int i = 0; i < adImages.size(); i++)
        {
            ImageView imgView = new ImageView(this);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(adImages.get(i).ad_image, imgView,
                    displayOptions);
            // The page views receive the touches themselves, so each one reports them too;
            // returning false still lets the pager swipe and the click listener fire.
            imgView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            pauseAutoScroll();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            resumeAutoScroll();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            adViews.add(imgView);
        }

        // Runs before the adapter is set; this first call creates the dots with currentPage
        // highlighted.
        updateIndicator(currentPage);

        // The first step fires after 3 s; each later step reschedules itself 2 s out.
        autoScrollHandler.sendEmptyMessageDelayed(0, 3 * DateUtils.SECOND_IN_MILLIS);

        adPager.setAdapter(new BannerPagerAdapter());
        adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {
                // The modulo maps the pager position onto the ad list; because getCount equals the
                // number of ads it equals arg0, e.g. 2 % 3 = 2.
                updateIndicator(arg0 % adImages.size());
                // Keeping currentPage in step with swipes makes the next automatic step continue
                // from the page the user left.
                currentPage = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });
        // Restores the stored page after the listener is attached, so onPageSelected can update
        // currentPage and the dots.
        adPager.setCurrentItem(currentPage);
        adPager.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        pauseAutoScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        resumeAutoScroll();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Clears isTouching; pendingScroll is still false here, so no step is queued beyond the
        // one sent above.
        resumeAutoScroll();
    }

    /**
     * Highlights the dot at position and resets all others: for 3 ads and position 1, dot 1 gets
     * focus_slider_current and dots 0 and 2 get focus_slider_white_default.
     */
    private void updateIndicator(int position)
    {
        // On the first call only, fetches the layout and adds one dot per ad with 2 dp margins on
        // each side; later calls reuse those children by index.
        if (indexLayout == null)
        {
            indexLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
            for (int i = 0; i < adImages.size(); i++)
            {
                ImageView imageView = new ImageView(this);
                if (i == position)
                {
                    imageView.setImageResource(R.drawable.focus_slider_current);
                } else
                {
                    imageView.setImageResource(R.drawable.focus_slider_white_default);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = Common.dip2px(this, 2);
                layoutParams.rightMargin = Common.dip2px(this, 2);
                imageView.setLayoutParams(layoutParams);
                indexLayout.addView(imageView);
            }
        } else
        {
            for (int i = 0; i < adImages.size(); i++)
            {
                if (i == position)
                {
                    ((ImageView) indexLayout.getChildAt(i))
                            .setImageResource(R.drawable.focus_slider_current);
                } else
                {
                    ((ImageView) indexLayout.getChildAt(i))
                            .setImageResource(R.drawable.focus_slider_white_default);
                }
            }
        }
    }

    /**
     * Each message moves the banner one page forward and schedules the next, so a single message
     * chain drives the auto-scroll.
     */
    private Handler autoScrollHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Exceptions from a step, such as the division by zero when the ad list is empty, are
            // swallowed and end the chain, because no next message is sent.
            try
            {
                // While the banner is touched, the step is dropped and not rescheduled;
                // pendingScroll records that the chain has stopped.
                if (!isTouching)
                {
                    // Wraps after the last ad: with 3 ads, page 2 becomes (2 + 1) % 3 = 0.
                    currentPage = (currentPage + 1) % adImages.size();
                    adPager.setCurrentItem(currentPage);
                    autoScrollHandler.sendEmptyMessageDelayed(0, 2 * DateUtils.SECOND_IN_MILLIS);
                } else if (isTouching)
                {
                    pendingScroll = true;
                }
            } catch (Exception e)
            {
            }
        }
    };

    /**
     * Only sets the flag; the queued message still arrives, and autoScrollHandler turns it into
     * pendingScroll.
     */
    private void pauseAutoScroll()
    {
        isTouching = true;
    }

    /**
     * Restarts the chain one second after release, but only if a step was dropped during the
     * touch; otherwise the message already queued carries on.
     */
    private void resumeAutoScroll()
    {
        isTouching = false;
        if (pendingScroll)
        {
            pendingScroll = false;
            autoScrollHandler.sendEmptyMessageDelayed(0, DateUtils.SECOND_IN_MILLIS);
        }
    }

    /**
     * instantiateItem returns the view itself as the page key, which is why isViewFromObject
     * compares by identity.
     */
    class BannerPagerAdapter extends PagerAdapter
    {
        /**
         * Removes the same instance that instantiateItem added, so it can be added again when the
         * page comes back.
         */
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }

        public int getCount()
        {
            return adViews.size();
        }

        public Object instantiateItem(View container, final int position)
        {
            ((ViewPager) container).addView(adViews.get(position));
            // The listener is set again each time the page is instantiated; position indexes
            // adImages, which lines up because adViews was built in the same order.
            adViews.get(position).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 广告点击事件处理
                    String link_type = adImages.get(position).link_type;
                    AdimageListItem item = adImages.get(position);
                    // url opens a web page with title and link_url, topic and company pass
                    // link_id, and job passes link_id and other_id; any other value does nothing.
                    if (link_type.equals("url"))
                    {

                        Intent intent = new Intent(AcademyActivity.this,
                                UrlFragmentActivity.class);
                        intent.putExtra("title", item.title);
                        intent.putExtra("url_string", item.link_url);
                        startActivity(intent);
                    } else if (link_type.equals("topic"))
                    {
                        Intent intent = new Intent(
                                AcademyActivity.this,
                                TopicDetailActivity.class);
                        intent.putExtra("topicId", item.link_id);
                        intent.putExtra("currentPosition", 0);
                        startActivity(intent);
                    } else if(link_type.equals("job")){
                        Intent intent = new Intent(
                                AcademyActivity.this,
                                JobDetailActivityNewFrist.class);
                        intent.putExtra("jobId", item.link_id);
                        intent.putExtra("merchant_id", item.other_id);
                        startActivity(intent);
                    } else if(link_type.equals("company")){
                        Intent intent = new Intent(
                                AcademyActivity.this,
                                MerchantActivityNew.class);
                        intent.putExtra("brandId", item.link_id);
                        startActivity(intent);
                    }
                }
            });
            return adViews.get(position);
        }

        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        public Parcelable saveState()
        {
            return null;
        }

        public void startUpdate(View container)
        {
        }

        @Override
        public void finishUpdate(View arg0)
        {

        }
    }

    @Override
    public void init()
    {
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("课堂");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AcademyActivity.this.finish();
            }
        });

        // courseList and adPager must be assigned here before showSchoolIndex uses them.
        adPager = (ViewPager) findViewById(R.id.vPagerImage);
        try
        {
            // Swaps ViewPager's private mScroller by reflection for a MyScroller with an
            // AccelerateInterpolator; if the field is missing or inaccessible, the default
            // scroller stays.
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            MyScroller mScroller = new MyScroller(this, new AccelerateInterpolator());
            mField.set(adPager, mScroller);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        courseList = (ListView) findViewById(R.id.lvAcademyContent);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id)
            {
                // The row's CourseListItem supplies the course_id and title passed to the topic
                // list screen.
                CourseListItem item = (CourseListItem) adapterView.getAdapter()
                        .getItem(position);

                Intent intent = new Intent(AcademyActivity.this,
                        TopicListActtivity.class);
                intent.putExtra("courseId", item.course_id);
                intent.putExtra("title", item.title);
                startActivity(intent);
            }
        });

        ScreenInfo screenInfo = ScreenInfo.getScreenInfo(this);
        int width = screenInfo.widthPixels;
        // The banner height is half the screen width, e.g. 1080 px wide gives 540 px.
        int height = (int) (width * 1.0 / 2);

        adPager.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void loadViewLayout()
    {
        // Supplies academy_fragment, the layout holding the views that init looks up by id.
        setContentView(R.layout.academy_fragment);
    }

    @Override
    public void onDestroy()
    {
        // Drops any queued scroll step so the chain does not keep running after the activity is
        // destroyed.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Course rows show a title, a description and a rounded logo loaded with logoOptions.
     */
    class CourseListAdapter extends ArrayAdapter<CourseListItem>
    {
        LayoutInflater inflater;
        int layoutRes;

        public CourseListAdapter(Context context, int resourceId,
                                 List<CourseListItem> objects)
        {
            super(context, resourceId, objects);
            layoutRes = resourceId;
            inflater = getLayoutInflater();
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            CourseListItem item = getItem(position);
            // Recycled rows are reused as they are; only a missing convertView is inflated,
            // without attaching it to parent.
            if (convertView == null)
            {
                convertView = inflater.inflate(layoutRes, parent, false);
            }

            // Child views are fetched from the row by id through ViewHolder.get.
            TextView titleView = ViewHolder.get(convertView,
                    R.id.tvAcademyTitle);
            TextView desView = ViewHolder.get(convertView, R.id.tvAcademyDes);
            ImageView iconView = ViewHolder.get(convertView,
                    R.id.ivAcademyContentIcon);

            titleView.setText(item.title);
            desView.setText(item.description);

            // Uses the same imageLoader as the banner; a missing or failed logo shows
            // user_logo_default_big.
            imageLoader.displayImage(item.logo, iconView, logoOptions);
            return convertView;
        }
    }

}
