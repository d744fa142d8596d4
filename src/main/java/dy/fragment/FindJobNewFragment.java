/*
 * Builds the job-seeker home screen: a ListView whose header holds the title, city picker, search
 * entry, banner, a paged grid of industry icons and a grid of merchant categories, and whose rows
 * are a paged list of jobs. onActivityCreated posts two requests through CommonController: the
 * index request, handled by findJobHandler and bindFindJobData, and the first job page, handled by
 * jobListHandler and showJobList. Later pages are pulled when JobListAdapter renders a sentinel
 * row, with pageIndex, pageCount, displayedJobs and the shared map field tying these steps
 * together. Further Handler chains run the chat hand-off for a job row and the red pack dialog,
 * and a touch listener fades the top bar in as the header scrolls away.
 */
package dy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.activity.FindDayJobActivity;
import dy.autoviewpager.AutoScrollPoster;
import dy.bean.AdimageListItem;
import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.FindJobIconItem;
import dy.bean.FindJobResp;
import dy.bean.GetLuckyMoneyResp;
import dy.bean.GetRedPackResp;
import dy.bean.JobDetailResp;
import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.bean.MessageCountResp;
import dy.bean.RedPackItem;
import dy.bean.RedPackListResp;
import dy.bean.UnReadDYMessageEvent;
import dy.bean.UnReadLuckMoneyEvent;
import dy.bean.WorkIndexResp;
import dy.controller.CommonController;
import dy.dz.AllPositionAcitvity;
import dy.dz.DzCheckCodeLoginActivity;
import dy.huanxin.ui.ChatActivity;
import dy.job.CityActivity;
import dy.job.GetLuckyMoneyActivity;
import dy.job.GrabLuckyMoneyActivity;
import dy.job.JobDetailActivityNewFrist;
import dy.job.JobListActivity;
import dy.job.JobPerviewResumeActivity;
import dy.job.LuckyMoneyReceiverNewActivity;
import dy.job.MerchantActivityNew;
import dy.job.MerchantDetailActivityNew;
import dy.job.MerchantListActivity;
import dy.job.MoreMerchantActivity;
import dy.job.SearchJobActivity;
import dy.job.TopicDetailActivity;
import dy.job.UrlFragmentActivity;
import dy.job.UrlJobFragmentActivity;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyGridView;
import dy.view.MyLuckyMoneyDialog;
import dy.view.MyNoLuckyMoneyDialog;
import dy.view.VerticalSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindJobNewFragment extends SuperFragment {
    /**
     * Three image-loading presets built in onCreate. Each shows the same default drawable while
     * loading, for an empty URI and on failure, and caches in memory and on disk. bannerOptions
     * serves the banner and the icon grid cells, iconOptions the merchant category icons, and
     * roundedOptions adds a rounded-corner displayer with radius 10.
     */
    private DisplayImageOptions bannerOptions;
    private DisplayImageOptions iconOptions;
    private DisplayImageOptions roundedOptions;

    private TextView titleView = null;
    private TextView subtitleView = null;
    private TextView luckyMoneyView = null;
    private TextView headButtonView = null;
    private TextView footButtonView = null;

    private TextView recruitCountView = null;
    private TextView cityView = null;
    /**
     * Currently selected city. It is read from preferences with fixed fallbacks, replaced when the
     * city picker returns, and sent as city_id and city_name with the index and job list requests.
     */
    private String cityName;
    private String cityId;
    private LinearLayout searchLayout = null;
    private TextView infoView = null;
    private TextView infoTextView = null;
    private RelativeLayout infoLayout = null;
    private TextView infoHintView = null;
    private ImageView closeButton = null;
    private ImageView searchButton = null;
    private ImageView luckyMoneyIcon = null;
    private ListView merchantListView = null;
    private TextView topTitleView = null;
    private RelativeLayout mapLayout = null;
    private LinearLayout merchantRootLayout = null;
    private RelativeLayout merchantTitleLayout = null;
    private RelativeLayout rootTopLayout = null;
    private RelativeLayout topBelowLayout = null;
    private RelativeLayout oneKeyLayout = null;
    private View headView;
    private RelativeLayout footLayout;
    private View footView;

    private LayoutInflater layoutInflater = null;
    private ImageView bannerImage = null;

    /**
     * Items of the most recent job list response only; showJobList points it at resp.list, while
     * displayedJobs accumulates across pages.
     */
    private List<JobListItem> jobList;
    private ViewPager iconPager = null;
    private RelativeLayout topicBannerLayout = null;
    private AutoScrollPoster bannerPoster = null;
    private List<String> stringList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private JobListAdapter jobListAdapter;
    private RelativeLayout merchantTypeTitleLayout;

    // gridview的相关控件与变量
    private LinearLayout pageIndicatorLayout = null;

    /**
     * Backing list of jobListAdapter: every loaded job in page order, plus at most one trailing
     * sentinel row whose job_id is "-1" (more pages to load), or a single row with null job_id
     * when there is nothing to show.
     */
    private List<JobListItem> displayedJobs;
    /**
     * Next page number to request. It starts at 1, is reset to 1 by pull to refresh, and is
     * incremented in showJobList each time a page is appended while pageCount is known.
     */
    private int pageIndex = 1;
    /**
     * Total page count reported by the server; stays 0 until a response with a nonzero
     * pageInfo.num arrives and is then kept for later pages.
     */
    private int pageCount = 0;
    private int iconPageReset = 0;

    //用于保存最近浏览职位item 最近浏览记录
    private List<JobListItem> browsedJobs;
    /**
     * Adapter of the most recently built icon page; initIconPager creates one adapter per page and
     * overwrites this field each time.
     */
    private JobIconAdapter iconAdapter;
    private VerticalSwipeRefreshLayout refreshLayout;

    /**
     * Timer whose tasks end the pull-to-refresh spinner after a timeout; created in onCreateView
     * and cancelled in onDestroy.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Icon pager page last selected by the user; used to highlight the matching dot when the pager
     * is rebuilt from a new index response.
     */
    private int currentIconPage = 0;
    private RelativeLayout aboveContentLayout;
    private RedPackListResp redPackListResp;
    private FindJobResp findJobResp;

    /**
     * Index of the red pack being offered, set to 0 together with pendingRedPack when the first
     * waiting pack is shown.
     */
    private int pendingRedPackIndex = 0;
    /**
     * Red pack offered in the current dialog; luckyMoneyHandler reads its status, ids, titles and
     * logo after the grab request returns.
     */
    private RedPackItem pendingRedPack;
    /**
     * Whether the open button was pressed in the current red pack dialog; the dismiss listener
     * reports the pack as ignored only while this stays false.
     */
    private boolean luckyMoneyOpened = false;

    private MyLuckyMoneyDialog luckyMoneyDialog;//抢钱

    private MyNoLuckyMoneyDialog noLuckyMoneyDialog;//没钱


    /**
     * Receives the index response. On success 1 with a non-null list, the response replaces the
     * cached copy under its key and is bound to the header; success 8 marks the user logged out
     * and opens the code login screen; any other value shows the server error text as a toast.
     */
    private Handler findJobHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Assigned before the success check, so the banner and map click handlers always see
            // the latest reply, including a failed one.
            findJobResp = (FindJobResp) msg.obj;
            if (findJobResp.success == 1) {
                if (findJobResp.list != null) {
                    mCache.remove("findjobrespV7");
                    mCache.put("findjobrespV7", findJobResp, 21600);
                    bindFindJobData();
                }
            } else if (findJobResp.success == 8) {
                SharedPreferenceUtil.putInfoBoolean(getActivity(), "is_login", false);
                Intent intent = new Intent(getActivity(), DzCheckCodeLoginActivity.class);
                startActivity(intent);
            } else {
                MentionUtil.showToast(context, findJobResp.error);
            }
        }
    };
    /**
     * Number of industry icons per pager page; initIconPager and updatePageIndicator both derive
     * the page count from it.
     */
    private final int itemsPerPage = 8;

    /**
     * Fills the header from findJobResp: title, subtitle, info text, the icon pager and the banner
     * image. The merchant category section is filled and shown with its divider views after a 100
     * ms delay, or hidden when the category list is null or empty.
     */
    private void bindFindJobData() {
        titleView.setText(getResources().getString(R.string.app_name));
        subtitleView.setText(findJobResp.list.app_subtitle);
        infoView.setText(findJobResp.list.app_datamsg);

        initIconPager();

        // The banner always uses the first ad entry, so adimageList needs at least one element
        // here and in the banner click handler.
        imageLoader.displayImage(findJobResp.list.adimageList.get(0).ad_image, bannerImage, bannerOptions);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (findJobResp.list.merchantCategoryList != null && findJobResp.list.merchantCategoryList.size() > 0) {
                    bindMerchantTypes(findJobResp.list.merchantCategoryList);
                    merchantTypeTitleLayout.setVisibility(View.VISIBLE);
                    viewMerchantType.setVisibility(View.VISIBLE);
                    viewMerchantTop.setVisibility(View.VISIBLE);
                    viewMerchantTypeBottom.setVisibility(View.VISIBLE);
                    merchantRootLayout.setVisibility(View.VISIBLE);
                } else {
                    merchantTypeTitleLayout.setVisibility(View.GONE);
                    viewMerchantType.setVisibility(View.GONE);
                    viewMerchantTop.setVisibility(View.GONE);
                    viewMerchantTypeBottom.setVisibility(View.GONE);
                    merchantRootLayout.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    private String titleText;
    private View viewMerchantType;
    private View viewMerchantTop;
    private View viewMerchantTypeBottom;

    /**
     * Cancels the refresh timer and any pending timeout task, and unregisters from EventBus to
     * balance the register in onCreate. refreshTimer is created in onCreateView, so this relies on
     * the view having been created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshTimer.cancel();
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the UnReadLuckMoneyEvent subscriber
        // lives exactly as long as the fragment.
        EventBus.getDefault().register(this);
        CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 2);

        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true)
                .cacheOnDisc(true).build();

        bannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true)
                .cacheOnDisc(true).build();

        roundedOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .displayer(new RoundedBitmapDisplayer(10))
                .considerExifParams(true)
                .showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Inflates the layout and keeps the inflater before calling initViews, which uses it to
     * inflate the list header and footer. The refresh timer is created afterwards; it is first
     * used when the user pulls to refresh.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.find_job_fragment, container, false);
        this.layoutInflater = inflater;
        this.titleText = getString(R.string.app_name);
        initViews();
        refreshTimer = new Timer();
        return view;
    }

    /**
     * Handles the profile completeness check. When success is not 1 the info bar shows the server
     * message, unless the user closed it less than 24 hours ago; a success of 1 leaves the bar as
     * it is.
     */
    private Handler checkUserInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean bean = (BaseBean) msg.obj;
            if (bean.success != 1) {
                // The close button stores the close time as a millisecond string. The bar returns
                // once more than 86,400,000 ms have passed: closed 10 hours earlier, the interval
                // is 36,000,000 ms, so the bar stays hidden; with no stored time it is shown.
                String close_time = SharedPreferenceUtil.getInfoString(context, "dy_close_time");
                if (!TextUtils.isEmpty(close_time)) {
                    Long l = Long.valueOf(close_time);
                    long interval = System.currentTimeMillis() - l;
                    if (interval > 24 * 3600 * 1000l) {
                        infoLayout.setVisibility(View.VISIBLE);
                    } else {
                        infoLayout.setVisibility(View.GONE);
                    }
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                }
                infoHintView.setText(bean.error);
            }
        }
    };

    private int messageCount;

    /**
     * Combines the unread counts into one total and posts it as an UnReadDYMessageEvent for other
     * subscribers; nothing is posted when success is not 1.
     */
    private Handler messageCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageCountResp messageCountResp = (MessageCountResp) msg.obj;
            if (messageCountResp.success == 1) {
                // Example: 2 messages, 1 job and 3 visitors give a total of 6.
                messageCount = messageCountResp.list.message_count + messageCountResp.list.job_count + messageCountResp.list.visitor_count;
                UnReadDYMessageEvent event = new UnReadDYMessageEvent();
                event.dyMessageCount = messageCount;
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * Posts an empty form to the profile check endpoint without a progress dialog; the result goes
     * to checkUserInfoHandler. Called on every resume and on every pull to refresh.
     */
    private void checkUserInfo() {
        LinkedHashMap<String, String> map0 = new LinkedHashMap<>();
        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/checkUserInfoIsPerfect", map0, context, checkUserInfoHandler, BaseBean.class);
    }

    /**
     * Re-arms the chat flow by clearing chatChecked, re-checks the profile, initialises the map
     * SDK with the application context, and reloads the browsed job history from the cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        chatChecked = false;
        checkUserInfo();
        SDKInitializer.initialize(getActivity().getApplication());
        browsedJobs = (List<JobListItem>) mCache.getAsObject("jobListItems");
        // An empty history is started when nothing is cached, so the row click handler can add to
        // it without a null check.
        if (browsedJobs == null) {
            browsedJobs = new ArrayList<>();
        }
    }

    /**
     * Runs the first loads. City id and name fall back to fixed defaults and missing coordinates
     * to "0.0", then the index request and the first job list page are posted.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cityId = SharedPreferenceUtil.getInfoString(context, "selectCityId");
        cityName = SharedPreferenceUtil.getInfoString(context, "selectCityName");
        // The defaults here are only held in the fields; initViews has already written the same
        // defaults to preferences when they were missing.
        if (TextUtils.isEmpty(cityId)) {
            cityId = "10000";
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        cityView.setText(cityName);

        String curLat = SharedPreferenceUtil.getInfoString(context, "curLat");
        if (TextUtils.isEmpty(curLat)) {
            curLat = "0.0";
        }
        String curLng = SharedPreferenceUtil.getInfoString(context, "curLng");
        if (TextUtils.isEmpty(curLng)) {
            curLng = "0.0";
        }

        mCache.remove("findjobrespV7");
        findJobResp = (FindJobResp) mCache.getAsObject("findjobrespV7");
        if (findJobResp != null) {
            bindFindJobData();
        } else {
            // The shared map field is reused by every request in this class, so the city and
            // coordinate entries put here stay in it for later requests such as loadMoreJobs,
            // onActivityResult and the chat request.
            map.put("city_id", cityId);
            map.put("city_name", cityName);
            map.put("user_lat", curLat);
            map.put("user_lng", curLng);
            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/findJobIndex", map, context, findJobHandler, FindJobResp.class);
        }
        // The job list request is sent whichever branch ran above, with pageId taken from
        // pageIndex, which is 1 on first load.
        map.put("user_lat", curLat);
        map.put("user_lng", curLng);
        map.put("city_id", cityId);
        map.put("city_name", cityName);
        map.put("pageId", "" + pageIndex);
        CommonController.getInstance().post("http://api.recruit.example/UserV3/getJobListByESV3", map, context, jobListHandler, JobListResp.class);
    }

    private LocationClient locationClient = null;

    /**
     * Requests page pageIndex of the job list without a progress dialog, rereading the stored
     * coordinates each time with "0.0" fallbacks. Used both by pull to refresh, after pageIndex is
     * set to 1, and by the sentinel row in JobListAdapter; the reply goes to jobListHandler, which
     * then calls showJobList.
     */
    private void loadMoreJobs() {
        map.put("pageId", "" + pageIndex);
        String curLat = SharedPreferenceUtil.getInfoString(context, "curLat");
        if (TextUtils.isEmpty(curLat)) {
            curLat = "0.0";
        }
        String curLng = SharedPreferenceUtil.getInfoString(context, "curLng");
        if (TextUtils.isEmpty(curLng)) {
            curLng = "0.0";
        }
        map.put("user_lat", curLat);
        map.put("user_lng", curLng);
        map.put("city_id", cityId);
        map.put("city_name", cityName);
        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/UserV3/getJobListByESV3", map, context, jobListHandler, JobListResp.class);
    }

    /**
     * 展示job list
     *
     * @param resp
     */
    private void showJobList(JobListResp resp) {
        // skipNextJobList, when set, drops exactly one response and clears itself, so the call
        // after that is handled normally.
        if (skipNextJobList) {
            skipNextJobList = false;
            return;
        }

        if (jobList == null) {
            jobList = new ArrayList<>();
        }

        if (displayedJobs == null) {
            displayedJobs = new ArrayList<>();
        }

        // Only the first response with a nonzero item count sets pageCount; later responses,
        // including those after a refresh, leave it as it is.
        if (pageCount == 0 && resp.pageInfo.num != 0) {
            pageCount = resp.pageInfo.pageCount;
        }

        jobList.clear();
        jobList = resp.list;

        // The adapter and the list header are created together, once, so the header is added
        // before setAdapter and never twice.
        if (jobListAdapter == null) {
            jobListAdapter = new JobListAdapter(context, R.layout.fix_job_list_item_for_head, displayedJobs);
            merchantListView.addHeaderView(headView);
            merchantListView.setAdapter(jobListAdapter);
        }
        if (jobList != null) {
            if (pageCount != 0) {
                // On pages after the first, the last adapter item is the sentinel added by the
                // previous call, so it is removed before the new jobs are appended.
                if (pageIndex != 1) {
                    jobListAdapter.remove(jobListAdapter.getItem(jobListAdapter.getCount() - 1));
                }
                displayedJobs.addAll(jobList);
                // Trace with pageCount 3: page 1 appends its jobs plus a sentinel and pageIndex
                // becomes 2; page 2 swaps the sentinel for its jobs plus a new sentinel and
                // pageIndex becomes 3; on page 3 the comparison 3 > 3 fails, so the footer shows
                // and pageIndex ends at 4.
                if (pageCount > pageIndex++) {
                    JobListItem item = new JobListItem();
                    item.job_id = "-1";
                    displayedJobs.add(item);
                } else {
                    footLayout.setVisibility(View.VISIBLE);
                }
                jobListAdapter.notifyDataSetChanged();
            }
            merchantTitleLayout.setVisibility(View.VISIBLE);
        } else if (displayedJobs.isEmpty()) {
            JobListItem item = new JobListItem();
            item.job_id = null;
            displayedJobs.add(item);
            jobListAdapter.notifyDataSetChanged();
            merchantTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds all views, wires their listeners and sizes the banner. The city defaults are written
     * back to preferences here, so later reads such as the one in onActivityCreated find a stored
     * value.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        cityId = SharedPreferenceUtil.getInfoString(context, "selectCityId");
        cityName = SharedPreferenceUtil.getInfoString(context, "selectCityName");
        if (TextUtils.isEmpty(cityId)) {
            cityId = "10000";
            SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
            SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
        }

        merchantListView = (ListView) view
                .findViewById(R.id.lvMerchant);

        // The header is only inflated here; it is attached together with the adapter in
        // showJobList or jobListHandler, while the footer is attached immediately.
        headView = layoutInflater.inflate(R.layout.find_job_fragment_head, null);
        View footer = layoutInflater.inflate(R.layout.recruit_fragment_new_foot, null);

        footView = footer;
        merchantListView.addFooterView(footer);

        // Footer content made visible by showJobList once the last page has been appended.
        footLayout = (RelativeLayout) footView.findViewById(R.id.rl_foot);

        titleView = (TextView) headView.findViewById(R.id.tvTitle);
        titleView.getPaint().setFakeBoldText(true);

        rootTopLayout = (RelativeLayout) view.findViewById(R.id.rlRootTop);
        topBelowLayout = (RelativeLayout) view.findViewById(R.id.rl_top_below);
        topTitleView = (TextView) view.findViewById(R.id.tvTop);
        searchButton = (ImageView) view.findViewById(R.id.ivRight);
        luckyMoneyIcon = (ImageView) view.findViewById(R.id.ivLucky);
        searchButton.setImageResource(com.peldavik.base.R.drawable.icon_search);
        refreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.swipe);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.top_bg));
        // Pull to refresh re-checks the profile and reloads from page 1; jobListHandler empties
        // displayedJobs when a page-1 reply succeeds. A fresh 15-second task replaces any pending
        // one and stops the spinner through refreshEndHandler if no reply has arrived, because the
        // task itself runs on the timer's thread.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                checkUserInfo();

                pageIndex = 1;
                loadMoreJobs();

                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        refreshEndHandler.sendEmptyMessage(0);
                    }
                };
                refreshTimer.schedule(refreshTask, 15 * 1000);
            }
        });

        subtitleView = (TextView) headView.findViewById(R.id.tvSubtitle);
        luckyMoneyView = (TextView) headView.findViewById(R.id.tv_luckymoney);
        headButtonView = (TextView) headView.findViewById(R.id.tvButtonHead);
        footButtonView = (TextView) headView.findViewById(R.id.tvButtonFoot);
        recruitCountView = (TextView) headView.findViewById(R.id.tv_recruit_count);
        cityView = (TextView) headView.findViewById(R.id.tv_city);
        searchLayout = (LinearLayout) headView.findViewById(R.id.ll_search);
        infoView = (TextView) headView.findViewById(R.id.tvInfo);
        iconPager = (ViewPager) headView.findViewById(R.id.viewPagerForGridView);

        merchantTypeTitleLayout = (RelativeLayout) headView.findViewById(R.id.rlMerchantTypeTitle);
        viewMerchantType = headView.findViewById(R.id.viewMerchantType);
        viewMerchantTop = headView.findViewById(R.id.viewMerchantTop);
        viewMerchantTypeBottom = headView.findViewById(R.id.viewMerchantTypeBottom);

        oneKeyLayout = (RelativeLayout) headView.findViewById(R.id.rlOnekey);
        bannerImage = (ImageView) headView.findViewById(R.id.ivBanner);
        aboveContentLayout = (RelativeLayout) headView.findViewById(R.id.aboveLayout);
        mapLayout = (RelativeLayout) headView.findViewById(R.id.rlMap);
        merchantTitleLayout = (RelativeLayout) headView.findViewById(R.id.rlMerchantTitle);
        merchantRootLayout = (LinearLayout) headView.findViewById(R.id.llMerchantRoot);
        topicBannerLayout = (RelativeLayout) headView.findViewById(R.id.rlTopicBanner);
        bannerPoster = (AutoScrollPoster) headView.findViewById(R.id.viewPager);

        // The banner area is one third of the screen width tall; a 1080-pixel-wide screen gives a
        // 360-pixel banner. The container and the image both get this height.
        ScreenInfo screenInfo = ScreenInfo.getScreenInfo(activity);
        int screenWidth = screenInfo.widthPixels;
        int screenHeight = (int) (screenWidth * 1.0 / 3);
        LinearLayout.LayoutParams topicBannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        topicBannerLayout.setLayoutParams(topicBannerParams);
        LinearLayout.LayoutParams topicBannerImageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        bannerImage.setLayoutParams(topicBannerImageParams);
        // Opens the target of the first ad entry by its link_type: url and job_url open web pages,
        // topic a topic detail at position 0, job a job detail with other_id as merchant id,
        // company a brand page, merchant a merchant page with other_id as evaluate_point. An empty
        // or unknown link_type does nothing, and a click before index data is loaded is ignored.
        bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (findJobResp == null || findJobResp.list == null) {
                    return;
                }
                String link_type = findJobResp.list.adimageList.get(0).link_type;
                AdimageListItem adimageListItem = findJobResp.list.adimageList.get(0);
                if (TextUtils.isEmpty(link_type)) {
                    return;
                } else if (link_type.equals("url")) {
                    Intent intent = new Intent(activity, UrlFragmentActivity.class);
                    intent.putExtra("title", adimageListItem.title);
                    intent.putExtra("url_string", adimageListItem.link_url);
                    startActivity(intent);
                } else if (link_type.equals("topic")) {

                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topicId", adimageListItem.link_id);
                    intent.putExtra("currentPosition", 0);
                    startActivity(intent);
                } else if (link_type.equals("job")) {
                    Intent intent = new Intent(context, JobDetailActivityNewFrist.class);
                    intent.putExtra("jobId", adimageListItem.link_id);
                    intent.putExtra("merchant_id", adimageListItem.other_id);
                    startActivity(intent);
                } else if (link_type.equals("company")) {
                    Intent intent = new Intent(activity, MerchantActivityNew.class);
                    intent.putExtra("brandId", adimageListItem.link_id);
                    intent.putExtra("from_type", "banner");
                    startActivity(intent);
                } else if (link_type.equals("job_url")) {
                    Intent intent = new Intent(activity, UrlJobFragmentActivity.class);
                    intent.putExtra("title", adimageListItem.title);
                    startActivity(intent);
                } else if (link_type.equals("merchant")) {
                    Intent intent = new Intent(activity, MerchantDetailActivityNew.class);
                    intent.putExtra("merchant_id", adimageListItem.link_id);
                    intent.putExtra("evaluate_point", adimageListItem.other_id);
                    startActivity(intent);
                }
            }
        });

        oneKeyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FindDayJobActivity.class);
                startActivity(intent);
            }
        });
        // Opens the full job list for the current city using the first industry entry of the
        // loaded index response, so it reads findJobResp directly.
        mapLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FindJobIconItem item = findJobResp.list.industryList.get(0);
                Intent jobListIntent = new Intent(activity, JobListActivity.class);
                jobListIntent.putExtra("city_name", cityName);
                jobListIntent.putExtra("industryId", item.industry_id);
                jobListIntent.putExtra("positionid", item.position_id);
                jobListIntent.putExtra("title", "全部");
                startActivity(jobListIntent);
            }
        });

        // The search icon in the top bar and the search box in the header open the same search
        // screen with the current city name and id.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchJobActivity.class);
                intent.putExtra("city_name", cityName);
                intent.putExtra("city_id", cityId);
                startActivity(intent);
            }
        });

        luckyMoneyIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GrabLuckyMoneyActivity.class);
                startActivity(intent);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchJobActivity.class);
                intent.putExtra("city_name", cityName);
                intent.putExtra("city_id", cityId);
                startActivity(intent);
            }
        });

        // Opens the city picker with request code 21; onActivityResult then dispatches on the
        // result code it returns.
        cityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CityActivity.class);
                startActivityForResult(intent, 21);
            }
        });

        // The lucky money button in the header opens the lucky money screen; its text is set by
        // the UnReadLuckMoneyEvent subscriber and by refreshRedPackHandler.
        luckyMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GetLuckyMoneyActivity.class);
                startActivity(intent);
            }
        });

        // On API levels above 11 the top bar and the strip below it start fully transparent; the
        // touch listener raises their alpha as the header scrolls up.
        if (Build.VERSION.SDK_INT > 11) {
            rootTopLayout.setAlpha(0F);
            topBelowLayout.setAlpha(0F);
        }

        infoTextView = (TextView) headView.findViewById(R.id.tvInfoText);
        infoTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        infoTextView.getPaint().setAntiAlias(true);
        // The underlined info text leads to the resume preview for a logged-in user and to code
        // login otherwise.
        infoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(context, JobPerviewResumeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        infoLayout = (RelativeLayout) headView.findViewById(R.id.rlInfo);
        infoHintView = (TextView) headView.findViewById(R.id.tvInfoHint);

        closeButton = (ImageView) headView.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the close time as a millisecond string, which checkUserInfoHandler
                // compares against a 24-hour window.
                SharedPreferenceUtil.putInfoString(context, "dy_close_time", "" + System.currentTimeMillis());
                infoLayout.setVisibility(View.GONE);
            }
        });

        // Fetches the unread counts once per view creation; messageCountHandler turns them into an
        // event.
        LinkedHashMap<String, String> map0 = new LinkedHashMap<>();
        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getUnreadMsgCountDY", map0, getActivity(), messageCountHandler, MessageCountResp.class);

        // Fades the top bar in as the header moves up. Alpha is the header's absolute Y offset
        // divided by threshold, 142 dp in pixels, so a header scrolled up 71 dp gives 0.5. The
        // listener returns false, so the ListView still scrolls on the same events.
        merchantListView.setOnTouchListener(new View.OnTouchListener() {

            // Header offset seen by the previous poll; polling stops when both the previous and
            // the current poll see offset 0.
            private int lastOffset = 0;
            private int messageWhat = 0;
            // Counts reschedules after a finger lift; capped at 100, so polling runs at most about
            // 100 times, 5 ms apart, per gesture.
            private int retryCount = 0;
            private int threshold = Common.dip2px(context, 71 * 2);

            // Keeps updating the alpha after the finger lifts, while a fling may still move the
            // header. Each message recomputes alpha and, unless the header sat at offset 0 on this
            // and the previous poll, posts itself again 5 ms later and records the current offset.
            Handler touchHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View view = (View) msg.obj;
                    if (msg.what == messageWhat) {
                        // getY is negative while the header is scrolled up, so the absolute value
                        // is compared with the stored offset.
                        if (lastOffset == Math.abs(headView.getY()) && lastOffset == 0) {
                            if (isAdded()) {
                                rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                            }
                            topTitleView.setText(titleText);
                            searchButton.setVisibility(View.VISIBLE);
                            float absY = Math.abs(headView.getY());
                            float alpha = absY / threshold;
                            if (Build.VERSION.SDK_INT > 11) {
                                rootTopLayout.setAlpha(alpha);
                                topBelowLayout.setAlpha(alpha);
                                topTitleView.setAlpha(alpha);
                                searchButton.setAlpha(alpha);
                            }
                        } else {
                            if (isAdded()) {
                                rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                            }
                            topTitleView.setText(titleText);
                            searchButton.setVisibility(View.VISIBLE);
                            float absY = Math.abs(headView.getY());
                            float alpha = absY / threshold;
                            if (Build.VERSION.SDK_INT > 11) {
                                rootTopLayout.setAlpha(alpha);
                                topBelowLayout.setAlpha(alpha);
                                topTitleView.setAlpha(alpha);
                                searchButton.setAlpha(alpha);
                            }
                            if (retryCount++ < 100) {
                                Message m = touchHandler.obtainMessage(messageWhat, view);
                                touchHandler.sendMessageDelayed(m, 5);
                            }
                            lastOffset = (int) Math.abs(headView.getY());
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // While the finger moves, the bar's background and title are set and the alpha
                    // follows the header offset on every event.
                    case MotionEvent.ACTION_MOVE:
                        if (isAdded()) {
                            rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                        }
                        topTitleView.setText(titleText);
                        searchButton.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT > 11) {
                            float absY = Math.abs(headView.getY());
                            float alpha = absY / threshold;
                            if (Build.VERSION.SDK_INT > 11) {
                                rootTopLayout.setAlpha(alpha);
                                topBelowLayout.setAlpha(alpha);
                                topTitleView.setAlpha(alpha);
                                searchButton.setAlpha(alpha);
                            }
                        }
                        break;
                    // On lift the alpha is set once, the retry count is reset and polling starts
                    // with the header as the message object.
                    case MotionEvent.ACTION_UP:
                        if (isAdded()) {
                            rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                        }
                        float absY = Math.abs(headView.getY());
                        float alpha = absY / threshold;
                        topTitleView.setText(titleText);
                        searchButton.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT > 11) {
                            rootTopLayout.setAlpha(alpha);
                            topBelowLayout.setAlpha(alpha);
                            topTitleView.setAlpha(alpha);
                            searchButton.setAlpha(alpha);
                        }
                        retryCount = 0;
                        Message m = touchHandler.obtainMessage(messageWhat, headView);
                        touchHandler.sendMessageDelayed(m, 5);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the button title carried by an UnReadLuckMoneyEvent on the header's lucky money
     * button.
     */
    @Subscribe
    public void onEventMainThread(UnReadLuckMoneyEvent event) {
        luckyMoneyView.setText(event.button_title);
    }

    /**
     * Splits industryList into pages of itemsPerPage icons, each a grid in its own pager page. The
     * page count rounds up: 19 items give 3 pages of 8, 8 and 3, and 16 items give 2 pages of 8.
     * Nothing is built when the list is null or empty. After setting the adapter the dots are
     * drawn for currentIconPage, and page changes keep the dots and currentIconPage in step.
     */
    private void initIconPager() {
        if (findJobResp.list.industryList != null) {
            if (findJobResp.list.industryList.size() > 0) {
                List<FindJobIconItem> items = findJobResp.list.industryList;
                ArrayList<FindJobIconItem> allItems = (ArrayList<FindJobIconItem>) items;
                Log.i("aab", "allItems.size() = " + allItems.size());
                int pageNumber;
                if ((allItems.size() % itemsPerPage) == 0) {
                    pageNumber = allItems.size() / itemsPerPage;
                } else {
                    pageNumber = allItems.size() / itemsPerPage + 1;
                }
                Log.i("aab", "pageNumber = " + pageNumber);
                ArrayList<View> views = new ArrayList<>();

                for (int i = 0; i < pageNumber; i++) {
                    ArrayList<FindJobIconItem> singlePageItems = new ArrayList<>();
                    // Every page but the last takes exactly itemsPerPage items starting at i *
                    // itemsPerPage; the last takes the remainder, or a full page when the size
                    // divides evenly.
                    if (i != (pageNumber - 1)) {
                        for (int j = 0; j < itemsPerPage; j++) {
                            singlePageItems.add(allItems.get(i * itemsPerPage + j));
                        }
                    } else {
                        int translink = 0;
                        if ((allItems.size() % itemsPerPage) == 0) {
                            translink = itemsPerPage;
                        } else {
                            translink = allItems.size() % itemsPerPage;
                        }
                        for (int k = 0; k < translink; k++) {
                            singlePageItems.add(allItems.get(i * itemsPerPage + k));
                        }
                    }
                    // Each page gets its own inflated grid and adapter. The grid, not the inflated
                    // root, becomes the pager page, so it is still a child of that root until
                    // MyPagerAdapter detaches it on first display.
                    View view = layoutInflater.inflate(R.layout.find_job_fragment_position_item, null);
                    MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
                    iconAdapter = new JobIconAdapter(context, R.layout.job_fragment_grid_item, singlePageItems);
                    gridView.setAdapter(iconAdapter);
                    views.add(gridView);
                }
                Log.i("aab", "views.size() = " + views.size());
                MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
                iconPager.setAdapter(pagerAdapter);
                updatePageIndicator(currentIconPage);

                final int pageTotal = pageNumber;
                iconPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        updatePageIndicator(position % pageTotal);
                        currentIconPage = position;
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        }
    }

    /**
     * Draws one dot per icon page and highlights the one at position, recomputing the page count
     * from industryList the same way initIconPager does. The dot row is looked up and filled on
     * the first call; later calls rebuild it when the child count differs from the page count and
     * otherwise only swap images. With exactly one page the row is hidden. Each dot is 6 dp square
     * with 4 dp on both sides.
     */
    private void updatePageIndicator(int position) {
        List<FindJobIconItem> items = findJobResp.list.industryList;
        ArrayList<FindJobIconItem> allItems = (ArrayList<FindJobIconItem>) items;
        int pageNumber;
        if ((allItems.size() % itemsPerPage) == 0) {
            pageNumber = allItems.size() / itemsPerPage;
        } else {
            pageNumber = allItems.size() / itemsPerPage + 1;
        }
        if (pageIndicatorLayout == null) {
            pageIndicatorLayout = (LinearLayout) headView.findViewById(R.id.positionIndexLayout);

            if (pageNumber == 1) {
                pageIndicatorLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < pageNumber; i++) {
                    ImageView indicatorView = new ImageView(activity);
                    if (i == position) {
                        indicatorView.setImageResource(R.drawable.focus_slider_current_position);
                    } else {
                        indicatorView.setImageResource(R.drawable.focus_slider_white_default_position);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            Common.dip2px(context, 6), Common.dip2px(context, 6));
                    params.leftMargin = Common.dip2px(activity, 4);
                    params.rightMargin = Common.dip2px(activity, 4);
                    indicatorView.setLayoutParams(params);
                    pageIndicatorLayout.addView(indicatorView);
                }
            }
        } else {
            if (pageIndicatorLayout.getChildCount() != pageNumber) {
                pageIndicatorLayout.removeAllViews();
                if (pageNumber == 1) {
                    pageIndicatorLayout.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < pageNumber; i++) {
                        ImageView indicatorView = new ImageView(activity);
                        if (i == position) {
                            indicatorView.setImageResource(R.drawable.focus_slider_current_position);
                        } else {
                            indicatorView.setImageResource(R.drawable.focus_slider_white_default_position);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                Common.dip2px(context, 6), Common.dip2px(context, 6));
                        params.leftMargin = Common.dip2px(activity, 4);
                        params.rightMargin = Common.dip2px(activity, 4);
                        indicatorView.setLayoutParams(params);
                        pageIndicatorLayout.addView(indicatorView);
                    }
                }
            } else {
                if (pageNumber == 1) {
                    pageIndicatorLayout.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < pageNumber; i++) {
                        // The child count matches the page count here, so index i addresses the
                        // dot of page i.
                        if (i == position) {
                            ((ImageView) pageIndicatorLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_current_position);
                        } else {
                            ((ImageView) pageIndicatorLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_default_position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out merchant categories four per row, each cell weighted 1, starting a new horizontal
     * row whenever the index is a multiple of 4; rows after the first get a 10 dp top margin.
     * Previous content is removed first, so repeat calls replace rather than append. Example with
     * 6 items: row one holds items 0 to 3, row two holds items 4 and 5 plus two invisible
     * placeholders.
     */
    private void bindMerchantTypes(final List<FindJobIconItem> items) {
        merchantRootLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i % 4 == 0) {
                LinearLayout l = new LinearLayout(activity);
                l.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.topMargin = Common.dip2px(context, 10f);
                }
                l.setLayoutParams(params);
                merchantRootLayout.addView(l);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            View view = activity.getLayoutInflater().inflate(R.layout.industry_list_item, null);
            TextView nameTextView = (TextView) view.findViewById(R.id.tvIndustryName);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivIndustryIcon);
            nameTextView.setText(items.get(i).group_title);
            imageLoader.displayImage(items.get(i).url, imageView, iconOptions);
            view.setLayoutParams(params);
            ((LinearLayout) merchantRootLayout.getChildAt(merchantRootLayout.getChildCount() - 1)).addView(view);
            // fill the last row with invisible placeholders so every row has four cells
            if (i == items.size() - 1) {
                // A remainder of 1, 2 or 3 adds 3, 2 or 1 placeholders; a count that is a multiple
                // of four needs none.
                int remainder = items.size() % 4;
                if (remainder == 1) {
                    TextView t = new TextView(activity);
                    t.setLayoutParams(params);
                    t.setTag("more");
                    t.setVisibility(View.INVISIBLE);
                    TextView t2 = new TextView(activity);
                    t2.setLayoutParams(params);
                    t2.setTag("more");
                    t2.setVisibility(View.INVISIBLE);
                    TextView t3 = new TextView(activity);
                    t3.setLayoutParams(params);
                    t3.setTag("more");
                    t3.setVisibility(View.INVISIBLE);
                    ((LinearLayout) merchantRootLayout.getChildAt(merchantRootLayout.getChildCount() - 1)).addView(t);
                    ((LinearLayout) merchantRootLayout.getChildAt(merchantRootLayout.getChildCount() - 1)).addView(t2);
                    ((LinearLayout) merchantRootLayout.getChildAt(merchantRootLayout.getChildCount() - 1)).addView(t3);
                } else if (remainder == 2) {
                    TextView t = new TextView(activity);
                    t.setLayoutParams(params);
                    t.setTag("more");
                    t.setVisibility(View.INVISIBLE);
                    TextView t2 = new TextView(activity);
                    t2.setLayoutParams(params);
                    t2.setTag("more");
                    t2.setVisibility(View.INVISIBLE);
                    ((LinearLayout) merchantRootLayout.getChildAt(merchantRootLayout.getChildCount() - 1)).addView(t);
                    ((LinearLayout) merchantRootLayout.getChildAt(merchantRootLayout.getChildCount() - 1)).addView(t2);
                } else if (remainder == 3) {
                    TextView t = new TextView(activity);
                    t.setLayoutParams(params);
                    t.setTag("more");
                    t.setVisibility(View.INVISIBLE);
                    ((LinearLayout) merchantRootLayout.getChildAt(merchantRootLayout.getChildCount() - 1)).addView(t);
                }
            }
            final int position = i;
            final FindJobIconItem icon = items.get(i);
            // A click stores the current city in preferences, then opens the more-merchants screen
            // with the city id when the title is "更多", and otherwise the merchant list with that
            // category's group id, title and industry id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
                    SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
                    Intent intent = new Intent(activity, MerchantListActivity.class);
                    intent.putExtra("id", items.get(position).group_id);
                    intent.putExtra("title", items.get(position).group_title);
                    intent.putExtra("industryId", items.get(position).industry_id);
                    if ("更多".equals(icon.group_title)) {
                        Intent intent1 = new Intent(activity, MoreMerchantActivity.class);
                        intent1.putExtra("city_id", cityId);
                        startActivity(intent1);
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Dispatches on the result code. 21 repeats the index request with the current shared map. 22
     * carries a picked city: when its name is not empty, every "市" character is removed from it,
     * the city is saved to preferences, shown on the label and put into the map, and the index is
     * requested again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 21) {
            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/findJobIndex", map, context, findJobHandler, FindJobResp.class);
        } else if (resultCode == 22) {
            iconPageReset = 0;
            cityName = data.getStringExtra("selectCityName");
            cityId = data.getStringExtra("selectCityId");
            if (!TextUtils.isEmpty(cityName)) {
                cityName = cityName.replace("市", "");
                SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
                SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
                cityView.setText(cityName);
                map.put("city_id", cityId);
                map.put("city_name", cityName);
                CommonController.getInstance().post("http://api.recruit.example/FastRecruit/findJobIndex", map, context, findJobHandler, FindJobResp.class);
            }
        }
    }

    /**
     * Grid adapter for one icon page. Each cell shows the item's title when present and its icon
     * through bannerOptions; a click first saves the current city to preferences.
     */
    class JobIconAdapter extends ArrayAdapter<FindJobIconItem> {

        int layoutResId = 0;
        LayoutInflater inflater;

        public JobIconAdapter(Context context, int layoutResId, List<FindJobIconItem> objects) {
            super(context, layoutResId, objects);
            this.layoutResId = layoutResId;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final FindJobIconItem item = getItem(position);
            if (view == null) {
                view = inflater.inflate(layoutResId, parent, false);
            }
            TextView txtTitle = ViewHolder.get(view, R.id.tvTitle);
            ImageView logoImage = ViewHolder.get(view, R.id.ivLogo);
            if (!TextUtils.isEmpty(item.title)) {
                txtTitle.setText(item.title);
            }
            imageLoader.displayImage(item.icon, logoImage, bannerOptions);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
                    SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
                    // The title "全部" opens AllPositionAcitvity; any other title opens the job list
                    // for the city, industry and position, with "全部" passed as the title for the
                    // "附近" item.
                    if (!TextUtils.equals("全部", item.title)) {
                        Intent jobListIntent = new Intent(activity, JobListActivity.class);
                        jobListIntent.putExtra("city_name", cityName);
                        jobListIntent.putExtra("industryId", item.industry_id);
                        jobListIntent.putExtra("positionid", item.position_id);
                        if ("附近".equals(item.title)) {
                            jobListIntent.putExtra("title", "全部");
                        } else {
                            jobListIntent.putExtra("title", item.title);
                        }
                        startActivity(jobListIntent);
                    } else {
                        Intent intent = new Intent(activity, AllPositionAcitvity.class);
                        intent.putExtra("from", "findJob");
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }


    /**
     * Renders displayedJobs. job_id decides the row type: empty or null shows the no-data view,
     * "-1" shows the loading row, anything else shows the job content.
     */
    class JobListAdapter extends ArrayAdapter<JobListItem> {

        int layoutResId = 0;
        LayoutInflater inflater;

        public JobListAdapter(Context context, int layoutResId, List<JobListItem> objects) {
            super(context, layoutResId, objects);
            this.layoutResId = layoutResId;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final JobListItem item = getItem(position);
            if (view == null) {
                view = inflater.inflate(layoutResId, parent, false);
            }
            TextView txtTitle = ViewHolder.get(view, R.id.tvTitle);
            TextView dist = ViewHolder.get(view, R.id.tvDist);
            final TextView salary = ViewHolder.get(view, R.id.tvSalary);

            TextView jobAddressTV = ViewHolder.get(view, R.id.tvJobAddress);
            TextView experienceTV = ViewHolder.get(view, R.id.tvExperience);
            TextView companyNameTV = ViewHolder.get(view, R.id.tvCompanyName);
            TextView leaderName = ViewHolder.get(view, R.id.tvName);
            final TextView startChat = ViewHolder.get(view, R.id.tvChat);
            ImageView logoImage = ViewHolder.get(view, R.id.ivPositionPhoto);

            if (TextUtils.isEmpty(item.job_id)) {
                view.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(item.job_id, "-1")) {
                    view.findViewById(R.id.rlNoData).setVisibility(View.GONE);
                    view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                    // Rendering the loading row is what pulls the next page; loadingMore stays
                    // true until jobListHandler receives a reply, so repeated getView calls for
                    // that row send only one request.
                    if (!loadingMore) {
                        loadingMore = true;
                        loadMoreJobs();
                    }
                } else {
                    view.findViewById(R.id.rlNoData).setVisibility(View.GONE);
                    view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                    view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                }
            }

            // Content is filled only when company_info is present; otherwise the logo, all texts
            // and the chat listener are cleared, so a recycled row carries nothing from its
            // previous item.
            if (item.company_info != null) {
                Glide.with(getActivity()).load(item.company_info.logo)
                        .into(logoImage);
                txtTitle.setText(item.job_title);
                salary.setText(item.base_treatment);
                jobAddressTV.setText(item.sub_title);
                experienceTV.setText(item.experience);
                companyNameTV.setText(item.company_title);
                if (TextUtils.isEmpty(item.dist_unit)) {
                    // The unit is appended when one is given: dist "1.2" with unit "km" shows
                    // "1.2km".
                    dist.setText(item.dist);
                } else {
                    dist.setText(item.dist + item.dist_unit);
                }
                leaderName.setText(item.company_info.true_name);
                // First step of the chat flow: remembers the row's job, adds job_id and
                // merchant_id to the shared map and requests the job info; jobDetailHandler
                // continues from there.
                startChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedJob = item;
                        map.put("job_id", item.job_id);
                        map.put("merchant_id", item.merchant_id);
                        CommonController.getInstance().post("http://api.recruit.example/UserV3/getJobInfoForIM", map, getActivity(), jobDetailHandler, JobDetailResp.class);
                    }
                });
            } else {
                Glide.with(getActivity()).load((String) null).into(logoImage);
                txtTitle.setText("");
                salary.setText("");
                jobAddressTV.setText("");
                experienceTV.setText("");
                companyNameTV.setText("");
                dist.setText("");
                leaderName.setText("");
                startChat.setOnClickListener(null);
            }

            // Sentinel and no-data rows ignore clicks. Otherwise the job is added to the browsing
            // history when no entry has the same job_id, the history is written back to the cache
            // for onResume to restore, and the job detail opens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.job_id) || TextUtils.equals(item.job_id, "-1")) {
                        return;
                    }
                    // The local item re-reads displayedJobs at the bound position, shadowing the
                    // captured one.
                    JobListItem item = displayedJobs.get(position);
                    try {
                        if (browsedJobs == null || browsedJobs.isEmpty()) {
                            browsedJobs = new ArrayList<>();
                        }

                        boolean isExist = false;
                        // Null entries and entries without a job_id are passed over, so they never
                        // count as a match.
                        for (int i = 0; i < browsedJobs.size(); i++) {
                            if (browsedJobs.get(i) == null) {
                            } else {
                                if (!TextUtils.isEmpty(browsedJobs.get(i).job_id)) {
                                    if (browsedJobs.get(i).job_id.equals(item.job_id)) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isExist == false) {
                            browsedJobs.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCache.put("jobListItems", (Serializable) browsedJobs);
                    Intent intent = new Intent(context, JobDetailActivityNewFrist.class);
                    intent.putExtra("jobId", item.job_id);
                    intent.putExtra("merchant_id", item.merchant_id);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    // pageView Adapter
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages of the icon pager, built once by initIconPager. Each page object is the view
         * itself, so isViewFromObject compares by identity.
         */
        private ArrayList<View> pageViews;

        public MyPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;

        }

        @Override
        public Object instantiateItem(View view, int position) {
            // A view can have only one parent, so if the page is still attached somewhere, all
            // children of that parent are removed before it is added to the pager.
            ViewGroup parent = (ViewGroup) pageViews.get(position).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            ((ViewPager) view).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg1 == arg0;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }
    }


    /**
     * Job info from the last chat request; checkChatHandler passes its list to the chat screen.
     */
    private JobDetailResp jobDetailResp;

    /**
     * Second step of the chat flow. After a successful job info reply it asks the server whether
     * this user and the job's company have chatted about this job, but only while chatChecked is
     * false; the flag is set afterwards and cleared only in onResume.
     */
    private Handler jobDetailHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            jobDetailResp = (JobDetailResp) msg.obj;
            if (jobDetailResp.success == 1) {
                if (selectedJob == null) {
                    return;
                }
                if (!chatChecked) {

                    LinkedHashMap<String, String> checkMap = new LinkedHashMap<>();
                    // User ids are formed by prefixing "dy" to the stored user id and "dz" to the
                    // job's company id; checkChatHandler uses the same "dz" form for the chat
                    // partner.
                    String userId = "dy" + SharedPreferenceUtil.getInfoString(getActivity(), "userId");
                    checkMap.put("from_user_id", userId);
                    String toUserId = "dz" + selectedJob.company_id;
                    checkMap.put("to_user_id", toUserId);
                    checkMap.put("job_id", selectedJob.job_id);
                    // 访问服务器看是否之前聊过，重点是看能否发问候语
                    CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsgByUSER", checkMap,
                            getActivity(), checkChatHandler, CheckChatResp.class);
                }
                chatChecked = true;
            }
        }
    };

    /**
     * Last step of the chat flow: success 1 opens the chat with the greeting text from the reply,
     * success 2 opens it with the server error text instead, and any other value only shows the
     * error as a toast. Both chat intents carry the company user id, the contact's name and the
     * job info.
     */
    private Handler checkChatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckChatResp checkChatResp = (CheckChatResp) msg.obj;
            if (checkChatResp.success == 1) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", "dz" + selectedJob.company_id);
                String nickName = selectedJob.company_info.true_name;
                intent.putExtra("nickName", nickName);
                intent.putExtra("extra_say_hello", checkChatResp.list.hello_msg);
                intent.putExtra("exitra_job_info", jobDetailResp.list);
                startActivity(intent);
            } else if (checkChatResp.success == 2) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", "dz" + selectedJob.company_id);
                String nickName = selectedJob.company_info.true_name;
                intent.putExtra("nickName", nickName);
                intent.putExtra("exitra_job_info", jobDetailResp.list);
                intent.putExtra("error", checkChatResp.error);
                startActivity(intent);
            } else {
                MentionUtil.showToast(getActivity(), checkChatResp.error);
            }
        }
    };

    /**
     * When the red pack list and its wait_open list are both non-empty, the first waiting pack
     * becomes pendingRedPack and its dialog is shown.
     */
    private Handler redPackListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            redPackListResp = (RedPackListResp) msg.obj;
            if (redPackListResp.success == 1) {
                if (redPackListResp.list.redpack_list != null && redPackListResp.list.redpack_list.size() > 0) {
                    if (redPackListResp.list.wait_open != null && redPackListResp.list.wait_open.size() > 0) {
                        pendingRedPack = redPackListResp.list.wait_open.get(0);
                        pendingRedPackIndex = 0;
                        showRedPackDialog(redPackListResp.list.wait_open.get(0));
                    }
                }
            }
        }
    };

    /**
     * Handles the grab request sent from the red pack dialog. On success, a pack whose status is
     * "-1" gets the expired dialog; otherwise is_receive "1" opens the receiver screen with the
     * pack's user and id, and any other value gets the dialog saying the pack is gone. A failure
     * only shows the error toast.
     */
    private Handler luckyMoneyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            GetLuckyMoneyResp getLuckyMoneyResp = (GetLuckyMoneyResp) msg.obj;
            if (getLuckyMoneyResp.success == 1) {
                // 此时判断领红包结果
                if (TextUtils.equals("-1", pendingRedPack.status)) {
                    noLuckyMoneyDialog = new MyNoLuckyMoneyDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }

                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noLuckyMoneyDialog.dismiss();
                        }
                    }, pendingRedPack.headtitle, pendingRedPack.title, pendingRedPack.logo, "超过72小时，红包已过期！");
                    noLuckyMoneyDialog.show();
                } else {
                    if (TextUtils.equals("1", getLuckyMoneyResp.list.is_receive)) {
                        Intent intent = new Intent(context, LuckyMoneyReceiverNewActivity.class);
                        intent.putExtra("userId", pendingRedPack.to_user_id);
                        intent.putExtra("hb_id", pendingRedPack.hb_id);
                        startActivity(intent);
                    } else {
                        noLuckyMoneyDialog = new MyNoLuckyMoneyDialog(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noLuckyMoneyDialog.dismiss();
                            }
                        }, pendingRedPack.headtitle, pendingRedPack.title, pendingRedPack.logo, "手慢了，红包已抢完！下次早点来!");
                        noLuckyMoneyDialog.show();
                    }
                }
                // In every success case the header texts are refreshed afterwards, with the form
                // value ftype set to 2; refreshRedPackHandler applies the reply.
                LinkedHashMap<String, String> refreshMap = new LinkedHashMap<>();
                refreshMap.put("ftype", "2");
                CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/refreshRedPackV1", refreshMap, context, refreshRedPackHandler,
                        GetRedPackResp.class);
            } else {
                Toast.makeText(context, getLuckyMoneyResp.error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Copies the refreshed title, button title and subtitle into the head button, the lucky money
     * button and the foot button.
     */
    private Handler refreshRedPackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GetRedPackResp getRedPackResp = (GetRedPackResp) msg.obj;
            headButtonView.setText(getRedPackResp.list.title);
            luckyMoneyView.setText(getRedPackResp.list.button_title);
            footButtonView.setText(getRedPackResp.list.subtitle);

            if (!TextUtils.isEmpty(getRedPackResp.list.not_get)) {
                // the parsed count is not used further
                Integer.valueOf(getRedPackResp.list.not_get);
            }
        }
    };

    /**
     * Shows the grab dialog for one red pack. The close button only dismisses it; the open button
     * sends the grab request to luckyMoneyHandler and then dismisses.
     */
    private void showRedPackDialog(final RedPackItem redPackItem) {
        luckyMoneyOpened = false;
        Log.i("aab", "1");
        luckyMoneyDialog = new MyLuckyMoneyDialog(context, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before dismiss, because dismiss runs the dismiss listener, which
                // would otherwise report this pack as ignored.
                luckyMoneyOpened = true;
                LinkedHashMap<String, String> luckyMoneyMap = new LinkedHashMap<>();
                luckyMoneyMap.put("hb_id", redPackItem.hb_id);
                CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getRedPack", luckyMoneyMap, context, luckyMoneyHandler,
                        GetLuckyMoneyResp.class);
                luckyMoneyDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                luckyMoneyDialog.dismiss();
            }
        }, redPackItem.headtitle,
                redPackItem.title, redPackItem.logo);
        luckyMoneyDialog.show();
        luckyMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismiss without the open button reports the pack id as ignored; the reply
                // goes to a fresh Handler that does nothing with it.
                if (!luckyMoneyOpened) {
                    LinkedHashMap<String, String> ignoreMap = new LinkedHashMap<>();
                    ignoreMap.put("hb_id", redPackItem.hb_id);
                    CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/ignoreRedPack", ignoreMap, context,
                            new Handler(), BaseBean.class);
                }
            }
        });
    }

    /**
     * Set after the first successful job info reply and cleared on resume; while true, further
     * chat taps still fetch job info but do not re-run the chat check.
     */
    private boolean chatChecked = false;
    /**
     * Job whose chat button was tapped last; read by both chat handlers.
     */
    private JobListItem selectedJob;

    /**
     * Stops the spinner when the 15-second refresh timeout task fires.
     */
    private Handler refreshEndHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
        }
    };

    /**
     * When true, showJobList discards the next response and clears the flag.
     */
    private boolean skipNextJobList = false;

    /**
     * Guards the sentinel-triggered page load so only one request is in flight; cleared on every
     * job list reply.
     */
    private boolean loadingMore = false;

    /**
     * Receives every job list reply, from first load, refresh and paging, and always stops the
     * spinner and clears loadingMore. On success a page-1 reply replaces the cached list and
     * empties displayedJobs before showJobList appends it. On failure with nothing shown yet, a
     * single no-data row is added and the adapter and header are created if needed; a failure
     * while jobs are shown keeps them.
     */
    private Handler jobListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            loadingMore = false;
            JobListResp jobListResp = (JobListResp) msg.obj;
            if (jobListResp.success == 1) {
                if (pageIndex == 1) {
                    mCache.remove("findjoblistresp");
                    mCache.put("findjoblistresp", jobListResp, 21600);
                    if (displayedJobs != null) {
                        displayedJobs.clear();
                    }
                }
                showJobList(jobListResp);
            } else if (displayedJobs == null || displayedJobs.isEmpty()) {
                if (displayedJobs == null) {
                    displayedJobs = new ArrayList<>();
                }
                JobListItem item = new JobListItem();
                item.job_id = null;
                displayedJobs.add(item);
                if (jobListAdapter == null) {
                    jobListAdapter = new JobListAdapter(context, R.layout.fix_job_list_item_for_head, displayedJobs);
                    merchantListView.addHeaderView(headView);
                    merchantListView.setAdapter(jobListAdapter);
                }
                merchantTitleLayout.setVisibility(View.GONE);
            }
        }
    };

}
