/*
 * Shows a paged, filterable list of job postings and lets the user open a posting or start a chat
 * about it. onCreate fills the shared request map with city and location and sends the list
 * request at once. After a short delay it also sends the industry-position and district requests,
 * whose replies build the adapters of the position and area popups. Every filter pick, sort pick
 * or pull-to-refresh goes through applyFilters, which closes the popups, resets paging and reloads
 * page one. Later pages load when the list draws its trailing placeholder row. Opening a job first
 * records it in a cached viewed-jobs list, and the chat button chains two requests before it opens
 * the chat screen.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.adapter.CategorySelectAdapterNew;
import dy.bean.CategoryBean;
import dy.bean.CheckChatResp;
import dy.bean.DzPositionResp;
import dy.bean.JobDetailResp;
import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.bean.PositionListData;
import dy.bean.PositionListItem;
import dy.controller.CommonController;
import dy.dao.CommonDao;
import dy.huanxin.ui.ChatActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Relies on BaseActivity for the shared request map, the mCache store and openActivity. The views
 * that onCreate and the handlers write to are bound in init(), so init() must have run before
 * onCreate's own body touches areaTextView.
 */
public class JobListActivity extends BaseActivity {
    private JobListAdapter jobAdapter;
    private PositionAdapter positionAdapter;
    private IndustryAdapter2 industryAdapter;
    private AreaAdapter areaAdapter;
    private CityDistrictAdapter districtAdapter;
    private ListView jobListView;
    private ListView industryListView;
    private ListView positionListView;
    private ListView areaLeftListView;
    private ListView areaRightListView;
    private View headView;
    private TextView mentionTextView;
    private TextView sortTextView;
    private TextView areaTextView;
    private TextView positionTextView;
    private TextView titleTextView;

    private String industryId;
    /**
     * Backing list of jobAdapter. Each loaded page is appended here, plus at most one trailing
     * placeholder item whose job_id is null while more pages remain to fetch.
     */
    private List<JobListItem> jobList;
    /**
     * Jobs the user has opened, kept unique by job_id and stored under the cache key
     * "jobListItems". onResume reloads it from that cache, so it outlives this screen.
     */
    private List<JobListItem> viewedJobs;
    private DzPositionResp positionResp;
    private JobListResp jobListResp;
    private JobDetailResp jobDetailResp;
    private CityDistrictListResp districtResp;
    private List<PositionListItem> positionItems;
    private List<AreaListItem> areaItems;
    private String headTitle;
    /**
     * Job whose chat button was tapped last. jobDetailHandler and chatHandler read its job,
     * company and contact fields.
     */
    private JobListItem selectedJob;
    /**
     * Set once the recommendation header is attached, so the adapter rebuilt after a refresh does
     * not add the header a second time.
     */
    private boolean headerAdded = false;

    private String defaultPositionLabel = "岗位";
    /**
     * Label shown on the area tab. applyFilters falls back to the literal default word whenever
     * this is empty.
     */
    private String areaName = "区域";
    private String positionName;
    private String sortLabel = "排序";
    private String orderType = "2";//排序：1默认 2离我最近 3薪酬最高
    private String cityName;
    private String cityId;
    private String districtName;//区县中文名称
    /**
     * Sent as district_id on every list request. It is null until the district list arrives, then
     * holds the first district's id unless the user taps another district.
     */
    private String districtId;

    /**
     * Sent as area_id. It becomes "0" when the first row of the district column is chosen.
     */
    private String areaId;
    private String positionId;//全部0
    private String keyword;//关键词
    private String latitude;//纬度
    private String longitude;//经度

    private PopupWindow areaPopup;
    private PopupWindow positionPopup;
    private PopupWindow sortPopup;
    private RelativeLayout areaFilterLayout;
    private RelativeLayout positionFilterLayout;
    private RelativeLayout sortFilterLayout;
    private View maskView;
    /**
     * Width of the most recently built popup. Each init*Popup overwrites it, and all three are
     * screenWidth wide, so the drop-down offset (screenWidth - popupWidth) / 2 works out to 0.
     */
    private int popupWidth;
    private int screenWidth;
    private ImageView toggleImageView;

    private int listOffset = 0;
    /**
     * These flags record which popup the tabs treat as open, so a second tap on the same tab
     * closes it instead of reopening it. Every close path resets all three together.
     */
    private boolean areaPopupShowing = false;
    private boolean positionPopupShowing = false;
    private boolean sortPopupShowing = false;
    /**
     * Stops the placeholder row from requesting the next page again while a page request is in
     * flight. getView sets it and jobsHandler clears it on each reply.
     */
    private boolean pageLoading = false;

    /**
     * Toggled by the right-hand header icon. It only switches the list divider height between 1
     * and 0.
     */
    private boolean compactMode = false;
    /**
     * When true, loadJobs posts without the progress dialog. Pull-to-refresh sets it because the
     * swipe spinner already shows progress, and jobsHandler clears it on every reply.
     */
    private boolean silentLoad = false;
    private List<JobListItem> pageJobs;
    /**
     * Next page number to request. resetPaging sets it to 1, and showJobs advances it each time it
     * appends a page.
     */
    private int pageId = 1;
    /**
     * Total page count, taken from the first reply after a reset whose num is non-zero. While it
     * is 0, showJobs appends nothing, which leaves the list empty.
     */
    private int pageCount = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by applyFilters so the next reply replaces the old rows and adapter instead of appending
     * to them. A second pull-to-refresh is ignored while it is set.
     */
    private boolean refreshing = false;

    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private BootstrapButton emptyButton;

    /**
     * onCreate overwrites this with the screen width minus 20dp. The value 640 only holds before
     * that.
     */
    private int imageWidth = 640;
    /**
     * onCreate overwrites this with one fifth of the screen width. Every footer image layout uses
     * it as its height.
     */
    private int footerHeight = 100;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private ImageView footerImageView;

    private ImageView backImageView;

    /**
     * Receives each job-list reply. The Handler is created during construction on the main thread,
     * so its callbacks may touch views.
     */
    private Handler jobsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            jobListResp = (JobListResp) msg.obj;
            pageLoading = false;
            Log.e("aab", "isRefresh = " + refreshing);

            // A refresh drops the adapter as well as the rows. showJobs then builds a fresh
            // adapter and decides about the header again.
            if (refreshing) {
                jobAdapter = null;
                if (jobList != null) {
                    jobList.clear();
                }
                refreshing = false;
            }

            // Every reply, success or not, clears silentLoad, so the next page load goes through
            // the normal post with its dialog.
            silentLoad = false;

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Any success value other than 1 hides the list and shows the "no results" layout,
            // unless rows are still on screen.
            if (jobListResp.success == 1) {
                showJobs(jobListResp);
            } else if (jobList == null || jobList.isEmpty()) {
                jobListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Builds the two-column position popup from the industry-position reply. It inserts a
     * synthetic first industry with an empty positions list, so row 0 on the left means all
     * positions and the right column starts out empty.
     */
    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            positionResp = (DzPositionResp) msg.obj;

            if (positionResp.success == 1) {
                if (positionResp.list != null) {

                    PositionListData fakeItem = new PositionListData();
                    fakeItem.title = "全部";
                    fakeItem.positions = new ArrayList<PositionListItem>();
                    positionResp.list.industries.add(0, fakeItem);

                    // Index 0 is the entry just inserted, so positionItems starts as its empty
                    // list until another industry is tapped.
                    positionItems = positionResp.list.industries.get(0).positions;
                    industryAdapter = new IndustryAdapter2(JobListActivity.this
                            , R.layout.order_breakfast_item_left, positionResp.list.industries);

                    industryAdapter.setSelectedIndex(0);
                    industryListView.setAdapter(industryAdapter);

                    positionAdapter = new PositionAdapter(JobListActivity.this, R.layout.order_breakfast_item_right, positionItems);
                    positionListView.setAdapter(positionAdapter);
                }
            }

        }
    };

    /**
     * Common end point of every filter, sort and refresh action. refreshing is set first so that
     * jobsHandler replaces rather than appends the rows. Dismissing the popups also fires their
     * dismiss listeners, which restore the tab look and hide the mask.
     */
    private void applyFilters() {
        refreshing = true;
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
        if (positionPopup != null) {
            positionPopup.dismiss();
        }
        if (areaPopup != null) {
            areaPopup.dismiss();
        }

        areaPopupShowing = false;
        positionPopupShowing = false;
        sortPopupShowing = false;

        // Example: tapping area row 0 before any district has been tapped sets areaName from a
        // null districtName, so the tab shows the default word.
        if (!TextUtils.isEmpty(areaName)) {
            areaTextView.setText(areaName);
        } else {
            areaTextView.setText("区域");
        }
        if (!TextUtils.isEmpty(positionName)) {
            positionTextView.setText(positionName);
        } else {
            positionTextView.setText("职位");
        }
        resetPaging();
    }

    /**
     * Starting again from page 1 with an unknown page count makes showJobs latch the count from
     * the coming reply and skip removing a placeholder.
     */
    private void resetPaging() {
        pageId = 1;
        pageCount = 0;
        loadJobs();
    }

    /**
     * Appends one reply's rows to jobList, keeps or drops the load-more placeholder, and shows the
     * footer image after the last page. Adapter and header setup happens only when jobAdapter is
     * null, that is on the first reply and after each refresh.
     */
    private void showJobs(final JobListResp jobListResp) {
        if (jobList == null) {
            jobList = new ArrayList<JobListItem>();
        }

        if (pageJobs == null) {
            pageJobs = new ArrayList<JobListItem>();
        }

        // The count is latched only once per reset. A reply with num 0 leaves it at 0, so the
        // branch below is skipped and nothing is appended.
        if (pageCount == 0 && jobListResp.pageInfo.num != 0) {
            pageCount = jobListResp.pageInfo.pageCount;
        }

        pageJobs.clear();
        pageJobs = jobListResp.list;


        // The header is attached only when a head_title extra was passed. It is added before
        // setAdapter, so the list wraps the adapter together with it.
        if (jobAdapter == null) {
            jobAdapter = new JobListAdapter(this, R.layout.fix_job_list_item_for_head, jobList);
            if (!TextUtils.isEmpty(headTitle)) {
                // After a refresh the header is already attached and headerAdded is true, so the
                // else branch runs and removes it from the list.
                if (jobListView.getHeaderViewsCount() == 0 && !headerAdded) {
                    headerAdded = true;
                    jobListView.addHeaderView(headView);
                } else {
                    jobListView.removeHeaderView(headView);
                }
            }
            jobListView.setAdapter(jobAdapter);
        }

        // Trace with pageCount 3. Reply 1 (pageId 1) appends its rows, and since 3 > 1 it adds a
        // placeholder and pageId becomes 2. Reply 2 removes that placeholder, appends, adds
        // another, and pageId becomes 3. Reply 3 removes it and appends; 3 > 3 is false, so pageId
        // becomes 4 and the footer loads.
        if (pageCount != 0) {
            // From page 2 on, the last row is the placeholder added by the previous reply.
            // Removing it keeps the placeholder from ending up in the middle of the list.
            if (pageId != 1) {
                //remove loading
                jobAdapter.remove(jobAdapter.getItem(jobAdapter.getCount() - 1));
            }

            jobList.addAll(pageJobs);

            // The post-increment compares against the old pageId and then advances it. That leaves
            // pageId at the next page to request when the placeholder triggers loadJobs.
            if (pageCount > pageId++) {
                // A null job_id is what getView and both click paths use to recognise the
                // load-more row.
                JobListItem fakeItem = new JobListItem();
                fakeItem.job_id = null;
                jobList.add(fakeItem);
            } else {
                //show footer
                if (jobListResp.footerInfo != null) {
                    // The footer image is sized to full width by footerHeight. If loading fails,
                    // the footer view is hidden instead.
                    imageLoader.displayImage(jobListResp.footerInfo.image_url, footerImageView, new ImageLoadingListener() {
                        // A new list is created for each listener, so the fade-in plays on the
                        // first completion of each displayImage call.
                        final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

                        @Override

                        public void onLoadingStarted(String imageUri, View view) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight);
                            footerImageView.setLayoutParams(params);
                            footerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight);
                            footerImageView.setLayoutParams(params);
                            footerImageView.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                int targetWidth = imageWidth;
                                double destRatio = loadedImage.getHeight() * 1.0 / loadedImage.getWidth();

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight);
                                footerImageView.setLayoutParams(params);
                                footerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                                ImageView imageView = (ImageView) view;
                                if (!loadedUrls.contains(jobListResp.footerInfo.image_url)) {
                                    FadeInBitmapDisplayer.animate(imageView, 500);
                                    loadedUrls.add(jobListResp.footerInfo.image_url);
                                }
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                }
            }
            jobAdapter.notifyDataSetChanged();
        }

        // The choice uses all accumulated rows, placeholder included, so an empty later page still
        // keeps earlier rows visible.
        if (jobList.size() > 0) {
            jobListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            jobListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves city, city id and coordinates from intent extras or saved preferences, seeds the
     * shared request map, sends the first list request and schedules the popup data requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
        imageWidth = ScreenInfo.getScreenInfo(this).widthPixels - Common.dip2px(this, 20);
        // Example: a 1080px-wide screen gives a footer height of 1080 / 5 = 216px.
        footerHeight = (int) (ScreenInfo.getScreenInfo(this).widthPixels * 1.0 / 5);

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_job_photo)
                .showImageForEmptyUri(R.drawable.default_job_photo)
                .showImageOnFail(R.drawable.default_job_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // A non-empty intent extra wins over the last city saved in preferences. A missing or
        // empty extra falls back to the saved city.
        if (TextUtils.isEmpty(getIntent().getStringExtra("city_name"))) {
            cityName = SharedPreferenceUtil.getInfoString(this, "selectCityName");
        } else {
            cityName = getIntent().getStringExtra("city_name");
        }
        areaTextView.setText(cityName);
        areaName = cityName;

        if (TextUtils.isEmpty(getIntent().getStringExtra("city_id"))) {
            cityId = SharedPreferenceUtil.getInfoString(this, "selectCityId");
        } else {
            // A city_id extra of "0" is sent as an empty string rather than as "0".
            if (TextUtils.equals(getIntent().getStringExtra("city_id"), "0")) {
                cityId = "";
            } else {
                cityId = getIntent().getStringExtra("city_id");
            }
        }


        // Coordinates follow the same rule: intent extras first, then the last saved location.
        if (TextUtils.isEmpty(getIntent().getStringExtra("latitude"))) {
            latitude = SharedPreferenceUtil.getInfoString(this, "curLat");
        } else {
            latitude = getIntent().getStringExtra("latitude");
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra("longitude"))) {
            longitude = SharedPreferenceUtil.getInfoString(this, "curLng");
        } else {
            longitude = getIntent().getStringExtra("longitude");
        }

        Log.i("aab", "cityName = " + cityName);
        // map is the request map shared by calls in this class. Keys put here stay in it, so every
        // later list request sends the same city and location.
        map.put("city_id", cityId);
        map.put("city_name", cityName);
        map.put("user_lat", latitude);
        map.put("user_lng", longitude);
        // industryId comes from the intent in init(). The key is left out entirely when it is
        // empty.
        if (!TextUtils.isEmpty(industryId)) {
            map.put("industry_id", industryId);
        }
        // These two requests go out 50 ms later on the main thread, while loadJobs below runs at
        // once. The first list request therefore leaves first, and the position request also
        // carries the paging and filter keys that loadJobs has already put into map.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //职位列表
                CommonController.getInstance().post("http://api.recruit.example/System/get_industry_position", map, JobListActivity.this, positionHandler, DzPositionResp.class);

                //商圈列表
                LinkedHashMap<String, String> cityMap = new LinkedHashMap<String, String>();
                // The district request uses its own map, so it carries only the city and location
                // keys and none of the list filters.
                cityMap.put("city_id", cityId);
                cityMap.put("city_name", cityName);
                cityMap.put("user_lat", latitude);
                cityMap.put("user_lng", longitude);

                // Once the district list arrives, the first district is chosen by default. Its
                // areas fill the right column and its id becomes districtId, which later list
                // requests send; the first list request has already left without it.
                CommonController.getInstance().postAsync("http://api.recruit.example/User/getCityDistrictList", cityMap, JobListActivity.this, CityDistrictListResp.class, new CommonDao.AsyncEvent() {
                    @Override
                    public void eventType(Object object) {
                        districtResp = (CityDistrictListResp) object;
                        if (districtResp != null){
                            if (districtResp.success == 1){
                                if (districtResp.list != null){
                                    areaItems = districtResp.list.get(0).areaList;
                                    districtAdapter = new CityDistrictAdapter(JobListActivity.this
                                            , R.layout.order_breakfast_item_left, districtResp.list);

                                    districtAdapter.setSelectedIndex(0);
                                    districtId = districtResp.list.get(0).district_id;

                                    areaLeftListView.setAdapter(districtAdapter);

                                    areaAdapter = new AreaAdapter(JobListActivity.this, R.layout.order_breakfast_item_right, areaItems);
                                    areaRightListView.setAdapter(areaAdapter);
                                }
                            }
                        }
                    }
                });

            }
        }, 50);


        loadJobs();
    }

    /**
     * Copies the current paging, filter and sort state into map and posts the list request, whose
     * reply goes to jobsHandler. pageId must be set beforehand: resetPaging sets it to 1, and the
     * placeholder row relies on showJobs having advanced it.
     */
    private void loadJobs() {
        map.put("pageId", pageId + "");
        map.put("area_id", areaId);
        map.put("district_id", districtId);
        map.put("position_id", positionId);
        map.put("keyword", keyword);
        map.put("order_type", orderType);
        map.put("data_type", "v2");

        // Pull-to-refresh takes the path without the dialog. Every other load uses the normal
        // post, which also receives pageId.
        if (silentLoad) {
            CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getJobListV2", map, JobListActivity.this, jobsHandler, JobListResp.class);
        } else {
            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getJobListV2", map, JobListActivity.this, pageId, jobsHandler, JobListResp.class);
        }
    }

    /**
     * Each tab closes the other two popups, then toggles its own based on its flag rather than
     * isShowing. Opening a popup points its tab arrow up, highlights its label and shows the mask.
     * The popups are built after this method runs, which works because the listeners only read
     * them when a tab is tapped.
     */
    private void bindFilterClicks() {
        areaFilterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                positionPopupShowing = false;
                sortPopupShowing = false;
                if (positionPopup != null) {
                    positionPopup.dismiss();
                }
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
                if (areaPopupShowing) {
                    areaPopup.dismiss();
                    areaPopupShowing = false;
                } else {
                    // Example: with popupWidth and screenWidth both 1080, the x offset is 0, so
                    // the popup drops down aligned with the tapped tab's left edge.
                    areaPopup.showAsDropDown(v, (screenWidth - popupWidth) / 2, 0);
                    areaTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_new, 0);
                    positionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                    sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                    areaTextView.setTextColor(getResources().getColor(R.color.default_highlight_color));
                    positionTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                    sortTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                    areaPopupShowing = true;
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        });

        positionFilterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                areaPopupShowing = false;
                sortPopupShowing = false;
                if (areaPopup != null) {
                    areaPopup.dismiss();
                }
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
                if (positionPopupShowing) {
                    positionPopup.dismiss();
                    positionPopupShowing = false;
                } else {
                    positionPopup.showAsDropDown(v, (screenWidth - popupWidth) / 2, 0);
                    areaTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                    positionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_new, 0);
                    sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                    areaTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                    positionTextView.setTextColor(getResources().getColor(R.color.default_highlight_color));
                    sortTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                    positionPopupShowing = true;
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        });
        sortFilterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                positionPopupShowing = false;
                areaPopupShowing = false;
                if (areaPopup != null) {
                    areaPopup.dismiss();
                }
                if (positionPopup != null) {
                    positionPopup.dismiss();
                }
                if (sortPopupShowing) {
                    sortPopup.dismiss();
                    sortPopupShowing = false;
                } else {
                    sortPopup.showAsDropDown(v, (screenWidth - popupWidth) / 2, 0);
                    areaTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                    positionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                    sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_new, 0);
                    areaTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                    positionTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                    sortTextView.setTextColor(getResources().getColor(R.color.default_highlight_color));
                    sortPopupShowing = true;
                    maskView.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    /**
     * Builds the area popup: districts in the left list and areas in the right list, both filled
     * later by the district callback in onCreate. It is non-focusable and screenWidth square.
     */
    private void initAreaPopup() {
        View view = getLayoutInflater().inflate(R.layout.show_category_dialog_style, null, false);
        areaLeftListView = (ListView) view.findViewById(R.id.lvLeft);
        areaRightListView = (ListView) view.findViewById(R.id.lvRight);

        areaPopup = new PopupWindow(view, screenWidth, screenWidth, false);
        areaPopup.setBackgroundDrawable(new BitmapDrawable());
        areaPopup.setAnimationStyle(R.anim.slide_in_top);
        popupWidth = areaPopup.getWidth();
        // Runs on every dismiss, whether it comes from a tab, the mask, back or a selection, so
        // the tab always returns to its idle arrow and colour and the mask goes away.
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                areaTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                areaTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                maskView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the position popup with the same layout as the area popup. Industries go on the left
     * and positions on the right, and positionHandler fills them.
     */
    private void initPositionPopup() {
        View view = getLayoutInflater().inflate(R.layout.show_category_dialog_style, null, false);
        industryListView = (ListView) view.findViewById(R.id.lvLeft);
        positionListView = (ListView) view.findViewById(R.id.lvRight);

        positionPopup = new PopupWindow(view, screenWidth, screenWidth, false);
        positionPopup.setBackgroundDrawable(new BitmapDrawable());
        positionPopup.setAnimationStyle(R.anim.slide_in_top);
        popupWidth = positionPopup.getWidth();
        positionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                positionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                positionTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                maskView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The three entry ids are the order_type values that loadJobs sends. Choosing one stores its
     * id and label, then reloads through applyFilters.
     */
    private void initSortPopup() {
        View view = getLayoutInflater().inflate(R.layout.show_sort_dialog_style, null, false);
        ListView categoriesLv = (ListView) view.findViewById(R.id.lvAllCategory);
        List<CategoryBean> categories = new ArrayList<CategoryBean>();
        categories.add( new CategoryBean("1", "默认"));
        categories.add( new CategoryBean("2", "附近"));
        categories.add( new CategoryBean("3", "薪酬"));
        categoriesLv.setAdapter(new CategorySelectAdapterNew(this, categories, new CategorySelectAdapterNew.ItemClickEvent() {
            @Override
            public void eventType(CategoryBean bean) {
                orderType = bean.id;
                sortLabel = bean.name;
                applyFilters();
            }
        }));

        // Unlike the square area and position popups, this one's height wraps its short list.
        sortPopup = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setAnimationStyle(R.anim.slide_in_top);
        popupWidth = sortPopup.getWidth();
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                // The sort tab's label is refreshed only here, so it changes when the popup
                // closes, which applyFilters triggers right after a choice.
                sortTextView.setText(sortLabel);
                sortTextView.setTextColor(getResources().getColor(R.color.lucky_money_text));
                maskView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * While any popup is open, back closes all three and keeps this screen. Otherwise the default
     * back behaviour runs. The isShowing calls assume init has already built all three popups.
     */
    @Override
    public void onBackPressed() {
        ScreenManager.getScreenManager().popActivity(this);
        if (areaPopup.isShowing() || sortPopup.isShowing() || positionPopup.isShowing()) {
            if (sortPopup != null) {
                sortPopup.dismiss();
                sortPopupShowing = false;
            }
            if (positionPopup != null) {
                positionPopup.dismiss();
                positionPopupShowing = false;
            }
            if (areaPopup != null) {
                areaPopup.dismiss();
                areaPopupShowing = false;
            }

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Binds views, reads intent extras and wires every listener. Fields set here, such as
     * areaTextView, keyword and industryId, are used later by onCreate and loadJobs.
     */
    @Override
    public void init() {

        toggleImageView = (ImageView) findViewById(R.id.ivRight);
        // The size toggle starts hidden. Its listener only takes effect if something makes the
        // icon visible.
        toggleImageView.setVisibility(View.GONE);
        toggleImageView.setImageResource(R.drawable.big);
        toggleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compact mode removes the list dividers and normal mode restores a 1px divider.
                // The redraw lets the rows pick up the change.
                if (compactMode) {
                    compactMode = false;
                    toggleImageView.setImageResource(R.drawable.big);
                    jobListView.setDividerHeight(1);
                } else {
                    compactMode = true;
                    toggleImageView.setImageResource(R.drawable.little);
                    jobListView.setDividerHeight(0);
                }
                jobAdapter.notifyDataSetChanged();
            }
        });

        headView = getLayoutInflater().inflate(R.layout.head_job_list, null);
        headTitle = getIntent().getStringExtra("head_title");
        TextView headTextView = (TextView) headView.findViewById(R.id.tvHint);
        if (!TextUtils.isEmpty(headTitle)) {
            // The header names the job the recommendations relate to. It is only attached in
            // showJobs when this title is non-empty.
            headTextView.setText("为您推荐与“" + headTitle + "”相关的其他职位");
        }

        positionTextView = (TextView) findViewById(R.id.tvPosition);

        // getExtras() is dereferenced directly, so this screen must be started with extras. A
        // title extra presets both the position filter's label and its id.
        if (getIntent().getExtras().containsKey("title")) {
            positionName = getIntent().getStringExtra("title");
            positionId = getIntent().getStringExtra("positionid");
            positionTextView.setText(positionName);
        }

        keyword = getIntent().getStringExtra("text");
        industryId = getIntent().getStringExtra("industryId");

        // The popups and their drop-down offsets are all sized from this width.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        jobListView = (ListView) findViewById(R.id.lvMerchant);
        backImageView = (ImageView) findViewById(R.id.ivBack);
        titleTextView = (TextView) findViewById(R.id.tvTop);
        maskView = findViewById(R.id.viewBg);
        // Returning true consumes every touch on the dimmed area. A tap there only closes the
        // popups and never reaches the list below.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sortPopup != null) {
                    sortPopup.dismiss();
                    sortPopupShowing = false;
                }
                if (positionPopup != null) {
                    positionPopup.dismiss();
                    positionPopupShowing = false;
                }
                if (areaPopup != null) {
                    areaPopup.dismiss();
                    areaPopupShowing = false;
                }

                return true;
            }
        });

        backImageView.setVisibility(View.VISIBLE);
        areaFilterLayout = (RelativeLayout) findViewById(R.id.rlAllMerchant);
        positionFilterLayout = (RelativeLayout) findViewById(R.id.rlPaizi);
        sortFilterLayout = (RelativeLayout) findViewById(R.id.rlSortOrder);

        areaTextView = (TextView) findViewById(R.id.tvArea);
        sortTextView = (TextView) findViewById(R.id.tvSortOrder);
        mentionTextView = (TextView) findViewById(R.id.tvMention);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.top_bg));
        // A pull refreshes with the current coordinates and without a progress dialog. If a
        // refresh is already waiting for its reply, this pull starts nothing new.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                map.put("user_lat", latitude);
                map.put("user_lng", longitude);
                silentLoad = true;
                if (!refreshing) {
                    applyFilters();
                }
            }
        });
        // The tab listeners are bound before the popups exist. That works because the popups are
        // read only when a tab is tapped, after all three init calls have run.
        bindFilterClicks();
        initAreaPopup();
        initSortPopup();
        initPositionPopup();
        // These positions are ListView positions, which count the header row when one is attached.
        jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == jobList.size()){
                    return;
                }

                // The item is taken from the ListView's own adapter, which includes the header.
                // The header row yields null and is ignored.
                final JobListItem item = (JobListItem) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }

                try {
                    // Viewed jobs are kept unique by job_id, so opening the same job twice leaves
                    // one entry. Entries with an empty job_id never count as a match.
                    if (viewedJobs == null || viewedJobs.isEmpty()) {
                        viewedJobs = new ArrayList<JobListItem>();
                    }
                    boolean exists = false;
                    for (int i = 0; i < viewedJobs.size(); i++) {
                        if (viewedJobs.get(i) != null &&
                                !TextUtils.isEmpty(viewedJobs.get(i).job_id) &&
                                viewedJobs.get(i).job_id.equals(item.job_id)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        viewedJobs.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is saved after every tap so that it survives leaving the screen.
                // onResume reads it back.
                mCache.put("jobListItems", (Serializable) viewedJobs);

                Bundle bundle = new Bundle();
                bundle.putString("jobId", item.job_id);
                bundle.putString("merchant_id", item.merchant_id);
                bundle.putString("merchantTitle", item.merchant_title);
                // The list position goes to the detail screen under "positionid". onActivityResult
                // later uses it to mark that row as applied.
                bundle.putInt("positionid", position);
                openActivity(JobDetailActivityNewFrist.class, bundle, 20);

            }
        });

        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        emptyText = (TextView) findViewById(R.id.tvDefaultMention);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        emptyText.setText("暂无相关招聘");
        emptyButton.setVisibility(View.GONE);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.job_list_activity);
    }

    private LocationClient locationClient = null;

    /**
     * Re-arms the one-shot chat check and reloads the viewed jobs from the cache, starting with an
     * empty list when none were stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        chatChecked = false;

        viewedJobs = (List<JobListItem>) mCache.getAsObject("jobListItems");
        if (viewedJobs == null) {
            viewedJobs = new ArrayList<JobListItem>();
        }
    }

    /**
     * Result code 21 from the detail screen marks the row at the returned position with is_apply =
     * 1 and redraws the list. A null intent or an out-of-range position throws, and the catch
     * below prints the exception instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 21) {
            try {
                int itemPosition = data.getIntExtra("positionid", 0);
                if (jobList != null && jobList.size() > 0) {
                    jobList.get(itemPosition).is_apply = 1;
                }

                if (jobAdapter != null) {
                    jobAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Right column of the position popup. Tapping a row sets positionId and the tab label, then
     * reloads at once through applyFilters.
     */
    class PositionAdapter extends ArrayAdapter<PositionListItem> {
        LayoutInflater inflater;
        int layoutResId;
        private int selectedIndex = -1;

        public PositionAdapter(Context context, int layoutResId, List<PositionListItem> objects) {
            super(context, layoutResId, objects);

            this.layoutResId = layoutResId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PositionListItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView categoryName = ViewHolder.get(convertView, R.id.tvCategory);
            RelativeLayout rootLayout = ViewHolder.get(convertView, R.id.rlOrderRoot);
            categoryName.setText(item.title);

            if (position == selectedIndex) {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
                categoryName.setTextColor(getResources().getColor(R.color.default_highlight_color));
            } else {
                categoryName.setTextColor(getResources().getColor(R.color.rank_name_text));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positionId = item.position_id;
                    positionName = item.title;
                    applyFilters();
                }
            });
            return convertView;
        }
    }

    /**
     * Right column of the area popup. Tapping any row sends its own area_id and reloads.
     */
    class AreaAdapter extends ArrayAdapter<AreaListItem> {
        LayoutInflater inflater;
        int layoutResId;
        private int selectedIndex = -1;

        public AreaAdapter(Context context, int layoutResId, List<AreaListItem> objects) {
            super(context, layoutResId, objects);

            this.layoutResId = layoutResId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AreaListItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView categoryName = ViewHolder.get(convertView, R.id.tvCategory);
            RelativeLayout rootLayout = ViewHolder.get(convertView, R.id.rlOrderRoot);
            categoryName.setText(item.title);

            if (position == selectedIndex) {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
                categoryName.setTextColor(getResources().getColor(R.color.default_highlight_color));
            } else {
                categoryName.setTextColor(getResources().getColor(R.color.rank_name_text));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 takes the current district's name as the tab label, while the other
                    // rows use their own title.
                    if (position == 0) {
                        areaName = districtName;
                    } else {
                        areaName = item.title;
                    }
                    areaId = item.area_id;
                    applyFilters();
                }
            });
            return convertView;
        }
    }

    /**
     * Left column of the position popup. Its rows come from positionResp's industries, with the
     * synthetic all-positions entry at index 0.
     */
    class IndustryAdapter2 extends ArrayAdapter<PositionListData> {
        LayoutInflater inflater;
        int layoutResId;
        private int selectedIndex = -1;

        public IndustryAdapter2(Context context, int layoutResId, List<PositionListData> objects) {
            super(context, layoutResId, objects);

            this.layoutResId = layoutResId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PositionListData industry = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView categoryName = ViewHolder.get(convertView, R.id.tvCategory);
            RelativeLayout rootLayout = ViewHolder.get(convertView, R.id.rlOrderRoot);
            categoryName.setText(industry.title);

            if (position == selectedIndex) {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
                categoryName.setTextColor(getResources().getColor(R.color.default_highlight_color));
            } else {
                categoryName.setTextColor(getResources().getColor(R.color.rank_name_text));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_default_color));
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 applies a position_id of "0" at once. Any other row only highlights
                    // itself and swaps the right column to that industry's positions without
                    // sending a request, so the reload waits for a position tap.
                    if (position == 0) {
                        positionId = "0";
                        industryAdapter.setSelectedIndex(0);
                        positionName = industry.title;

                        applyFilters();
                    } else {
                        industryAdapter.setSelectedIndex(position);
                        industryAdapter.notifyDataSetChanged();

                        positionItems = positionResp.list.industries.get(position).positions;
                        positionAdapter = new PositionAdapter(JobListActivity.this, R.layout.order_breakfast_item_right, positionItems);
                        positionListView.setAdapter(positionAdapter);
                    }
                }
            });
            return convertView;
        }

        public void setSelectedIndex(int position) {
            selectedIndex = position;
        }
    }

    /**
     * Left column of the area popup, listing the districts from districtResp. Every tap records
     * the district's id and name before branching.
     */
    class CityDistrictAdapter extends ArrayAdapter<CityDistrictListItem> {
        LayoutInflater inflater;
        int layoutResId;
        private int selectedIndex = -1;

        public CityDistrictAdapter(Context context, int layoutResId, List<CityDistrictListItem> objects) {
            super(context, layoutResId, objects);

            this.layoutResId = layoutResId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CityDistrictListItem district = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView categoryName = ViewHolder.get(convertView, R.id.tvCategory);
            RelativeLayout rootLayout = ViewHolder.get(convertView, R.id.rlOrderRoot);
            categoryName.setText(district.title);

            if (position == selectedIndex) {
                categoryName.setTextColor(getResources().getColor(R.color.default_highlight_color));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                categoryName.setTextColor(getResources().getColor(R.color.rank_name_text));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_default_color));
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    districtId = district.district_id;
                    districtName = district.title;

                    // Row 0 resets area_id to "0" and reloads at once. Other rows only highlight
                    // themselves and switch the right column to their areas, so the reload waits
                    // for an area tap.
                    if (position == 0) {
                        areaId = "0";
                        areaName = district.title;
                        applyFilters();
                    } else {
                        districtAdapter.setSelectedIndex(position);
                        districtAdapter.notifyDataSetChanged();

                        areaItems = districtResp.list.get(position).areaList;
                        areaAdapter = new AreaAdapter(JobListActivity.this, R.layout.order_breakfast_item_right, areaItems);
                        areaRightListView.setAdapter(areaAdapter);
                    }
                }
            });
            return convertView;
        }

        public void setSelectedIndex(int position) {
            selectedIndex = position;
        }
    }

    /**
     * Renders jobList rows. The placeholder row also serves as the trigger that fetches the next
     * page when it is drawn.
     */
    class JobListAdapter extends ArrayAdapter<JobListItem> {
        LayoutInflater inflater;
        int layoutResId;

        public JobListAdapter(Context context, int layoutResId, List<JobListItem> objects) {
            super(context, layoutResId, objects);

            this.layoutResId = layoutResId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final JobListItem jobItem = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView titleTextView = ViewHolder.get(convertView, R.id.tvTitle);
            TextView distTextView = ViewHolder.get(convertView, R.id.tvDist);
            TextView salaryTextView = ViewHolder.get(convertView, R.id.tvSalary);
            TextView addressTextView = ViewHolder.get(convertView, R.id.tvJobAddress);
            TextView experienceTextView = ViewHolder.get(convertView, R.id.tvExperience);
            TextView merchantTitleTextView = ViewHolder.get(convertView, R.id.tvCompanyName);
            TextView nameTextView = ViewHolder.get(convertView, R.id.tvName);
            TextView chatTextView = ViewHolder.get(convertView, R.id.tvChat);
            ImageView photoImageView = ViewHolder.get(convertView, R.id.ivPositionPhoto);

            // A row with a null job_id is the placeholder. Drawing it starts the next page load
            // once, guarded by pageLoading, and shows only the loading view.
            if (jobItem.job_id != null) {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            } else {
                if (!pageLoading) {
                    pageLoading = true;
                    loadJobs();
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }

            // Rows without company_info have their recycled text, image and chat handler cleared.
            if (jobItem.company_info != null) {
                Glide.with(JobListActivity.this).load(jobItem.company_info.logo).into(photoImageView);
                titleTextView.setText(jobItem.job_title);
                salaryTextView.setText(jobItem.base_treatment);
                addressTextView.setText(jobItem.sub_title);
                experienceTextView.setText(jobItem.experience);
                merchantTitleTextView.setText(jobItem.company_title);
                // Example: dist "1.2" with dist_unit "km" shows "1.2km". Without a unit, dist is
                // shown alone.
                if (TextUtils.isEmpty(jobItem.dist_unit)) {
                    distTextView.setText(jobItem.dist);
                } else {
                    distTextView.setText(jobItem.dist + jobItem.dist_unit);
                }
                nameTextView.setText(jobItem.company_info.true_name);

                // The chat flow starts here. selectedJob is remembered, and the job-info request
                // goes through the shared map, so job_id and merchant_id stay in map for later
                // requests too.
                chatTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedJob = jobItem;
                        map.put("job_id", jobItem.job_id);
                        map.put("merchant_id", jobItem.merchant_id);
                        CommonController.getInstance().post("http://api.recruit.example/UserV3/getJobInfoForIM", map, JobListActivity.this, jobDetailHandler, JobDetailResp.class);
                    }
                });
            } else {
                Glide.with(JobListActivity.this).load((String) null).into(photoImageView);
                titleTextView.setText("");
                salaryTextView.setText("");
                addressTextView.setText("");
                experienceTextView.setText("");
                merchantTitleTextView.setText("");
                distTextView.setText("");
                nameTextView.setText("");
                chatTextView.setOnClickListener(null);
            }

            // The row click indexes jobList by the adapter's own position, which does not count
            // the ListView header.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the placeholder row, which has no job_id, does nothing.
                    if(jobList.get(position).job_id == null){
                        return;
                    }
                    final JobListItem item = jobList.get(position);

                    try {
                        if (viewedJobs == null || viewedJobs.isEmpty()) {
                            viewedJobs = new ArrayList<JobListItem>();
                        }
                        boolean exists = false;
                        for (int i = 0; i < viewedJobs.size(); i++) {
                            if (viewedJobs.get(i) != null &&
                                    !TextUtils.isEmpty(viewedJobs.get(i).job_id) &&
                                    viewedJobs.get(i).job_id.equals(item.job_id)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            viewedJobs.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCache.put("jobListItems", (Serializable) viewedJobs);

                    // Unlike the list's item listener, this path opens the detail screen without a
                    // request code, so no result comes back to onActivityResult.
                    Intent intent = new Intent(JobListActivity.this, JobDetailActivityNewFrist.class);
                    intent.putExtra("jobId", item.job_id);
                    intent.putExtra("merchant_id", item.merchant_id);
                    JobListActivity.this.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * One-shot flag. Once the chat check has been posted it stays true until onResume, so further
     * chat taps in between fetch the job info but post no second check.
     */
    private boolean chatChecked = false;
    /**
     * Second step of the chat flow. A successful job-info reply leads to the chat check, whose ids
     * get fixed prefixes; for example, userId 57 and company_id 9 give "dy57" and "dz9".
     */
    private Handler jobDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            jobDetailResp = (JobDetailResp) msg.obj;
            if (jobDetailResp.success == 1) {
                if (selectedJob != null) {
                    if (!chatChecked) {
                        // A local map is used here, so the check request carries none of the list
                        // filters held in the shared map.
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("from_user_id", "dy" + SharedPreferenceUtil.getInfoString(JobListActivity.this, "userId"));
                        map.put("to_user_id", "dz" + selectedJob.company_id);
                        map.put("job_id", selectedJob.job_id);
                        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsgByUSER", map, JobListActivity.this, chatHandler, CheckChatResp.class);
                    }
                    chatChecked = true;
                }
            }
        }
    };

    /**
     * Last step of the chat flow. It reads selectedJob and jobDetailResp from the earlier steps,
     * so both must still hold the job the user tapped when this reply arrives.
     */
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CheckChatResp resp = (CheckChatResp) msg.obj;

            // success 1 opens the chat with the greeting from the reply, success 2 opens it
            // carrying the error text, and any other value only shows the error as a toast. The
            // extra keys must match those the chat screen reads.
            if (resp.success == 1) {
                Intent intent = new Intent(JobListActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + selectedJob.company_id);
                intent.putExtra("nickName", selectedJob.company_info.true_name);
                intent.putExtra("extra_say_hello", resp.list.hello_msg);
                intent.putExtra("exitra_job_info", jobDetailResp.list);
                JobListActivity.this.startActivity(intent);
            } else if (resp.success == 2) {
                Intent intent = new Intent(JobListActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + selectedJob.company_id);
                intent.putExtra("nickName", selectedJob.company_info.true_name);
                intent.putExtra("exitra_job_info", jobDetailResp.list);
                intent.putExtra("error", resp.error);
                JobListActivity.this.startActivity(intent);
            } else {
                MentionUtil.showToast(JobListActivity.this, resp.error);
            }
        }
    };

}
