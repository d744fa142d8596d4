/*
 * Shows three swipeable pages of recommended people with a sliding tab cursor, and opens a
 * full-screen resume popup when a PeopleInfoEvent arrives. The event stores the chosen person,
 * requests the resume preview and shows the popup at once; resumeHandler fills it when the reply
 * comes. The popup's chat button chains three requests through handlers: job list, then a chat
 * check, then opening ChatActivity. A location callback set up in onCreate saves the first
 * positive coordinates, rebuilds the three pages and reports the position with the push
 * registration ID. userId, nickName, friendInfo and eventType are shared between the click handler
 * and the response handlers.
 */
package dy.dz;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.MyApplication;
import dy.bean.AllPositionList;
import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.FriendInfo;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PeopleInfoEvent;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;
import dy.view.MyDialog;
import dy.view.RemarkablePeopleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RemarkablePeopleActivity extends BaseActivity {

    /**
     * Left offset in pixels of the cursor under the second tab, computed in initTabCursor; it is
     * also the width of one tab slot.
     */
    private int secondTabX;

    /**
     * Left offset in pixels of the cursor under the third tab, computed in initTabCursor.
     */
    private int thirdTabX;

    /**
     * Screen width in pixels, read late in onCreate; addLabels wraps label lines against it and
     * addPhotos makes each thumbnail a quarter of it.
     */
    private int screenWidth;

    private ImageView headBg;

    private RelativeLayout aboveLayout;

    /**
     * Scroll offset of the popup's ScrollView at the previous finger lift; showPopup resets it to
     * 0 and the touch listener compares against it.
     */
    private int lastScrollY = 0;

    /**
     * Pixel offset the popup's scroll position must drop below, while moving upward, before a
     * finger lift closes the popup.
     */
    private int scrollThreshold = -200;

    private ImageView tabCursor;

    /**
     * Intrinsic width in pixels of the slide bar drawable used as the tab cursor.
     */
    private int cursorWidth;

    /**
     * Cursor offset that centres it in the first third of the screen; it is also the gap on each
     * side of the cursor inside a tab slot.
     */
    private int cursorStart;

    /**
     * Page shown before the latest onPageSelected, used to tell which way the cursor should slide.
     */
    private int currentPage;

    private ViewPager pager;

    /**
     * Page roots in page order; the adapter hands out index 0 to 2 directly, so this list must
     * hold exactly three views.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Holders that built pageViews, in the same order; the location callback asks each of them to
     * add its data.
     */
    private ArrayList<RemarkablePeopleView> pageViewHolders = new ArrayList<RemarkablePeopleView>();

    private ResumePagerAdapter adapter;

    /**
     * Person from the latest PeopleInfoEvent; the chat button reads it at click time, so it always
     * refers to the most recent event.
     */
    private FriendInfo friendInfo;

    private MyResumePreviewInfoResp resumeResp;

    /**
     * Event type from the latest PeopleInfoEvent; "Recommend" picks full_name as the chat
     * nickname, any other value picks true_name.
     */
    private String eventType;

    private View popupView;

    private PopupWindow popup;

    /**
     * Page to open first, taken from the launching intent's "pageIndex" extra, 0 when absent.
     */
    private int pageIndex;

    private ImageView backButton;

    private TextView titleText;

    /**
     * Avatar options: the same default drawable while loading, for an empty URI and on failure,
     * cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Built with the same settings as imageOptions.
     */
    private DisplayImageOptions altImageOptions;

    private LinearLayout photoRoot;

    private TextView educationHint;

    private TextView workHint;

    private LinearLayout labelRoot;

    private LinearLayout educationRoot;

    private LinearLayout workRoot;

    private TextView selectLifePicHint;
    private TextView name;
    private TextView age;
    private TextView location;
    private TextView experience;
    private CircleImageView photo;
    private TextView info;
    private TextView selfIntroduce;

    private TextView intent;

    private TextView position;

    private TextView salary;

    private TextView submitChat;

    private TextView other;

    /**
     * Passed to every page view built in onCreate.
     */
    private String peopleId;
    private LocationClient locationClient = null;
    private MyApplication app;
    /**
     * Built on the first missing-location callback and reused on later ones, so repeated callbacks
     * do not stack dialogs.
     */
    private MyDialog dialog;

    /**
     * Looks up the title bar, pager and anchor layout and reads the starting page from the intent;
     * onCreate uses pager and aboveLayout right after super.onCreate, so this must have run before
     * that point.
     */
    @Override
    public void init() {
        titleText = (TextView) this.findViewById(R.id.tvTop);
        backButton = (ImageView) this.findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("推荐的人");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = (ViewPager) this.findViewById(R.id.pagerDetail);
        aboveLayout = (RelativeLayout) this.findViewById(R.id.aboveLayout);
        pageIndex = this.getIntent().getIntExtra("pageIndex", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy; until then every posted PeopleInfoEvent reaches
        // this activity.
        EventBus.getDefault().register(this);
        // The popup and its child views must exist before any event arrives, because the event
        // handler shows the popup straight away.
        initPopup();
        initTabCursor();
        initTabClicks();
        // With three pages and a limit of 3, every page stays attached, so swiping never destroys
        // one.
        pager.setOffscreenPageLimit(3);
        updateTabColors(0);
        // Slides the cursor from the previous tab to the new one, using currentPage to tell the
        // direction, then recolours the tab titles.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    switch (position) {
                        case 0:
                            animateCursor(secondTabX, 0);
                            updateTabColors(0);
                            break;
                        case 1:
                            // Arriving at page 1 from page 0 starts the slide at the first-tab
                            // offset; arriving from page 2 starts it at the third-tab offset.
                            if (currentPage < position) {
                                animateCursor(cursorStart, secondTabX);
                            } else {
                                animateCursor(thirdTabX, secondTabX);
                            }
                            updateTabColors(1);
                            break;
                        case 2:
                            if (currentPage < position) {
                                animateCursor(secondTabX, thirdTabX);
                            }
                            updateTabColors(2);
                            break;
                        default:
                            break;
                    }
                    // Recorded only after the animation, because the branches above need the
                    // previous page to pick a direction.
                    currentPage = position;
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the three page views once; the adapter re-adds these same instances instead of
        // inflating new ones.
        for (int i = 0; i < 3; i++) {
            RemarkablePeopleView v = new RemarkablePeopleView();
            View view = v.getView(getLayoutInflater(), i, peopleId, this, imageLoader);
            pageViewHolders.add(v);
            pageViews.add(view);
        }
        adapter = new ResumePagerAdapter();
        pager.setAdapter(adapter);
        // Selecting the page from the intent fires onPageSelected, which moves the cursor and tab
        // colours to match it.
        pager.setCurrentItem(pageIndex);
        // Starts location updates; the first positive fix rebuilds the pages through adapter, so
        // adapter must be set before this call.
        initLocation();

        // Read after the pages are built, so screenWidth is still 0 while the page views are being
        // created.
        screenWidth = Utility.getScreenWidth(this);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big) // resource
                .showImageForEmptyUri(R.drawable.user_logo_default_big) // resource
                .showImageOnFail(R.drawable.user_logo_default_big) // resource
                .cacheInMemory(true).cacheOnDisc(true).build();
        altImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big) // resource
                .showImageForEmptyUri(R.drawable.user_logo_default_big) // resource
                .showImageOnFail(R.drawable.user_logo_default_big) // resource
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Configures the shared location client for high accuracy, gcj02 coordinates, address lookup
     * and a 5000 ms interval, then starts it and sets the callback that handles each fix.
     */
    private void initLocation() {
        // 开启定位
        app = (MyApplication) getApplication();
        // The client belongs to the application object, so onDestroy stops it but this activity
        // never creates or releases it.
        locationClient = app.mLocationClient;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 返回国测局经纬度坐标系 ：gcj02
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
        // The callback is registered on the application, so it is given to MyApplication rather
        // than to the client.
        app.setOnGetGpsData(new MyApplication.OnGetGpsData() {
            @Override
            public void onGetData(BDLocation location) {
                // A null location, or a coordinate equal to Double.MIN_VALUE, counts as no fix and
                // opens the prompt to turn on location.
                if (location == null || location.getLatitude() == Double.MIN_VALUE
                        || location.getLongitude() == Double.MIN_VALUE) {
                    Log.i("aab", "app.curLat = null");
                    Log.i("aab", "app.curLng = null");
                    showLocationDialog();
                } else {
                    // Stored on the application even when the checks below fail, so negative
                    // coordinates are kept but trigger nothing else.
                    app.curLat = location.getLatitude();
                    app.curLng = location.getLongitude();
                    // Only a fix with both latitude and longitude above zero stops updates; any
                    // other fix leaves the client running so later fixes at the interval can still
                    // arrive.
                    if (app.curLat > 0 && app.curLng > 0) {
                        // The stop happens inside the callback after the first accepted fix, so
                        // later fixes do not repeat the save, refresh and upload below.
                        if ((locationClient != null) && (locationClient.isStarted())) {
                            locationClient.stop();
                        }
                        //////////////保存经纬度
                        SharedPreferenceUtil.putInfoString(RemarkablePeopleActivity.this, "curLat", app.curLat + "");
                        // Both coordinates are saved as strings through the double's string form.
                        SharedPreferenceUtil.putInfoString(RemarkablePeopleActivity.this, "curLng", app.curLng + "");
                        Log.i("aab", "app.curLat = " + app.curLat);
                        Log.i("aab", "app.curLng = " + app.curLng);

                        // Each holder adds its data now that a position exists; the views are the
                        // same objects the adapter shows.
                        for (int i = 0; i < pageViewHolders.size(); i++) {
                            pageViewHolders.get(i).addInfo();
                        }
                        // getItemPosition returns POSITION_NONE, so this makes the pager remove
                        // and re-add all three pages.
                        adapter.notifyDataSetChanged();
                        //////////////推送经纬度相关
                        String registrationID = JPushInterface.getRegistrationID(RemarkablePeopleActivity.this);
                        // Form fields for the push info update: registration ID, platform, both
                        // coordinates and the saved "dz_uid".
                        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
                        maps.put("push_id", registrationID);
                        maps.put("platform", "android");
                        maps.put("lat", app.curLat + "");
                        maps.put("lng", app.curLng + "");
                        maps.put("uid", SharedPreferenceUtil.getInfoString(RemarkablePeopleActivity.this, "dz_uid"));
                        // Sent without a progress dialog to a fresh Handler that overrides
                        // nothing, so the reply is not acted on.
                        CommonController.getInstance().postNoProgressDialog(
                                "http://api.recruit.example/FastRecruit/updatePushInfo", maps,
                                RemarkablePeopleActivity.this, new Handler(), BaseBean.class);
                        // The address string is saved only when the fix carries one; earlier saved
                        // addresses are otherwise kept.
                        if (location.getAddrStr() != null) {
                            SharedPreferenceUtil.putInfoString(RemarkablePeopleActivity.this, "address",
                                    location.getAddrStr() + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Supplies the activity layout; init's findViewById calls depend on this layout being set
     * first.
     */
    @Override
    public void loadViewLayout() {
        this.setContentView(R.layout.activity_remarkablepeople);
    }

    /**
     * Places the cursor centred under the first of three equal tabs and derives the offsets for
     * the other two.
     */
    private void initTabCursor() {
        tabCursor = (ImageView) findViewById(R.id.projectChangeFlag);
        // The bitmap is decoded only to read its width.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar).getWidth();
        // Centres the cursor in one third of the screen; for a 1080 px screen and a 60 px
        // drawable, (360 - 60) / 2 = 150.
        cursorStart = (ScreenInfo.getScreenInfo(this).widthPixels / 3 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorStart, 0);
        tabCursor.setImageMatrix(matrix);
        // One tab slot: gap, cursor and gap; with the numbers above, 150 * 2 + 60 = 360, the left
        // edge of the second third.
        secondTabX = cursorStart * 2 + cursorWidth;//二
        // One more slot; with the numbers above, 360 + 360 = 720, the left edge of the last third.
        thirdTabX = cursorStart * 2 + cursorWidth + secondTabX;//三
    }

    /**
     * Slides the cursor horizontally over 200 ms and keeps it at the end point, because the
     * animation moves only the drawing, not the view's layout position.
     */
    private void animateCursor(float fromX, int toX) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(200);
        // Without fill-after the cursor would jump back to its start when the animation ends.
        anim.setFillAfter(true);
        tabCursor.startAnimation(anim);
    }

    /**
     * Makes each tab title select its page; the page change listener also recolours, so the colour
     * update here runs a second time.
     */
    private void initTabClicks() {
        (findViewById(R.id.tvRecommend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0, true);
                updateTabColors(0);
            }
        });
        (findViewById(R.id.tvNearby)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1, true);
                updateTabColors(1);
            }
        });
        (findViewById(R.id.tvNew)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2, true);
                updateTabColors(2);
            }
        });
    }

    /**
     * Highlights the title of the given page index and dims the other two; an index outside 0 to 2
     * changes nothing.
     */
    private void updateTabColors(int pager) {
        switch (pager) {
            case 0:
                ((TextView) findViewById(R.id.tvRecommend)).setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
                ((TextView) findViewById(R.id.tvNearby)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                ((TextView) findViewById(R.id.tvNew)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                break;
            case 1:
                ((TextView) findViewById(R.id.tvRecommend)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                ((TextView) findViewById(R.id.tvNearby)).setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
                ((TextView) findViewById(R.id.tvNew)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                break;
            case 2:
                ((TextView) findViewById(R.id.tvRecommend)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                ((TextView) findViewById(R.id.tvNearby)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                ((TextView) findViewById(R.id.tvNew)).setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(PeopleInfoEvent event) {
        // Stored before the request, because the chat button and the response handlers read these
        // fields later.
        friendInfo = event.info;
        eventType = event.type;
        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("user_id", friendInfo.user_id);
        // Response arrives on resumeHandler, which fills the popup when the call succeeds.
        CommonController.getInstance().post("http://api.recruit.example/User/getResumePreviewInfoV3", maps, this,
                resumeHandler, MyResumePreviewInfoResp.class);
        // Shown before the reply arrives, so until fillResume runs it shows whatever was filled
        // for the previous person.
        showPopup();
    }

    /**
     * 预览信息
     */
    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cast without a null check; only success == 1 fills the popup, and any other result
            // leaves it as it was.
            resumeResp = (MyResumePreviewInfoResp) msg.obj;
            if (resumeResp.success == 1) {
                fillResume(resumeResp);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The client belongs to the application, so it is stopped here if still running in case no
        // positive fix ever arrived.
        if ((locationClient != null) && (locationClient.isStarted())) {
            locationClient.stop();
        }
    }

    /**
     * Shows the resume popup full screen from the bottom of aboveLayout and resets the scroll
     * tracking so an earlier session's offset does not count toward closing.
     */
    private void showPopup() {
        // Without this reset, an offset left by the last popup could close the new one after its
        // first upward scroll.
        lastScrollY = 0;
        popup.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
        popup.setOutsideTouchable(false);
    }

    /**
     * Closes the popup only if it is showing, so the tap, scroll and chat paths can all call it
     * freely.
     */
    private void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Back closes an open popup first and leaves the activity only when no popup is showing.
     */
    @Override
    public void onBackPressed() {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Inflates the resume popup once and caches its child views; fillResume fills these same views
     * for every person.
     */
    private void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
        // Full-screen and not focusable; closing is done by the header tap, the scroll gesture,
        // the back key or opening another screen.
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Fills the area around the popup content with translucent black.
        ColorDrawable c = new ColorDrawable(0xBB000000);
        popup.setBackgroundDrawable(c);
        RelativeLayout headLayout = (RelativeLayout) popupView.findViewById(R.id.rlHead);
        photoRoot = (LinearLayout) popupView.findViewById(R.id.llRoot);
        selectLifePicHint = (TextView) popupView.findViewById(R.id.tvSelectLifePic);
        educationRoot = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
        educationHint = (TextView) popupView.findViewById(R.id.tvEducationHint);
        workRoot = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
        workHint = (TextView) popupView.findViewById(R.id.tvWorkHint);

        name = (TextView) popupView.findViewById(R.id.tvName);
        age = (TextView) popupView.findViewById(R.id.tvAge);
        location = (TextView) popupView.findViewById(R.id.tvLocation);
        experience = (TextView) popupView.findViewById(R.id.tvExperience);
        info = (TextView) popupView.findViewById(R.id.tvInfo);
        selfIntroduce = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
        labelRoot = (LinearLayout) popupView.findViewById(R.id.ll_label);
        intent = (TextView) popupView.findViewById(R.id.tvIntent);
        position = (TextView) popupView.findViewById(R.id.tvPosition);
        other = (TextView) popupView.findViewById(R.id.tvOther);
        salary = (TextView) popupView.findViewById(R.id.tvSalary);
        submitChat = (TextView) popupView.findViewById(R.id.tvSubmitChat);
        photo = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
        headBg = (ImageView) popupView.findViewById(R.id.ivHeadBg);
        // Tapping the header area closes the popup.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        // Closes the popup when a finger lifts after an upward scroll that leaves the offset below
        // scrollThreshold.
        ScrollView sv = (ScrollView) popupView.findViewById(R.id.sv);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger lifts are checked, so the offset is compared once per gesture rather
                // than on every move.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Log.i("aab", "lastY = " + lastScrollY);
                        Log.i("aab", "v.getScrollY() = " + v.getScrollY());
                        // Both tests must hold: the offset fell since the last lift and it is now
                        // below -200; for example a lift at -250 after one at 0 closes the popup.
                        if (v.getScrollY() < lastScrollY) {
                            if (v.getScrollY() < scrollThreshold) {
                                dismissPopup();
                            }
                        }
                        // Saved on every lift, whether or not the popup closed.
                        lastScrollY = v.getScrollY();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the ScrollView to handle the touch itself, so scrolling
                // still works.
                return false;
            }
        });
        // An empty listener makes the header image take taps itself, so they do not reach the head
        // layout and close the popup.
        headBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Pager adapter over the three prebuilt page views, adding and removing the same instances
     * rather than creating new ones.
     */
    class ResumePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at three to match pageViews and the three tabs.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the view only; it stays in pageViews and is added again by instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Adds the page's prebuilt view to the pager and returns it as the key that
         * isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any exception, such as adding a view that already has a parent, is printed and null
            // is returned.
            try {
                switch (position) {
                    case 0:
                        container.addView(pageViews.get(0));
                        return pageViews.get(0);
                    case 1:
                        container.addView(pageViews.get(1));
                        return pageViews.get(1);
                    case 2:
                        container.addView(pageViews.get(2));
                        return pageViews.get(2);
                    default:
                        return null;
                }
            } catch (Exception ex) {
                System.out.println("ex" + ex);
            }
            return null;
        }

        /**
         * No state is saved or restored; the pages are rebuilt in onCreate.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * Tells the pager that every page is stale, so notifyDataSetChanged removes and re-adds
         * all three with their updated content.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Fills the popup from a resume preview reply: photos, basic details, expected job and salary,
     * education rows, skill labels and work rows, then wires the chat button.
     */
    private void fillResume(MyResumePreviewInfoResp resp) {
        // The photo grid shows only when a photo list exists; an empty list still takes this
        // branch and shows an empty grid.
        if (resp.list.resumeInfo != null && resp.list.resumeInfo.photoList != null) {
            photoRoot.setVisibility(View.VISIBLE);
            addPhotos(resp.list.resumeInfo);
            selectLifePicHint.setVisibility(View.GONE);
        } else {
            selectLifePicHint.setVisibility(View.VISIBLE);
            photoRoot.setVisibility(View.GONE);
        }
        // Basic details are set only when resumeInfo exists; otherwise the previous person's
        // values stay in these views.
        if (resp.list.resumeInfo != null) {
            imageLoader.displayImage(resp.list.resumeInfo.logo_1, photo, imageOptions);
            name.setText(resp.list.resumeInfo.full_name);
            age.setText(resp.list.resumeInfo.age + "岁");
            location.setText("现居" + resp.list.resumeInfo.present_city);
            // A maximum experience of "0" shows the beginner label instead of a year count.
            if (!TextUtils.equals(resp.list.resumeInfo.work_experience_max, "0")) {
                experience.setText(resp.list.resumeInfo.work_experience_max + "年工作经验");
            } else {
                experience.setText("新手");
            }
            // The self-introduction is wrapped in quotation marks and hidden when empty.
            if (!TextUtils.isEmpty(resp.list.resumeInfo.profile)) {
                selfIntroduce.setText("“" + resp.list.resumeInfo.profile + "”");
                selfIntroduce.setVisibility(View.VISIBLE);
            } else {
                selfIntroduce.setVisibility(View.GONE);
            }
            info.setText(resp.list.resumeInfo.baseInfo);
            intent.setText(resp.list.resumeInfo.expected_job_address);
            position.setText(resp.list.resumeInfo.expected_job_position);
            other.setText(resp.list.resumeInfo.expected_job_welfare_tags);
            // The salary range is written only when the maximum is non-empty and not "0";
            // otherwise the view keeps its earlier text.
            if (!TextUtils.isEmpty(resp.list.resumeInfo.expected_treatment_max)
                    && !TextUtils.equals(resp.list.resumeInfo.expected_treatment_max, "0")) {
                salary.setText(resp.list.resumeInfo.expected_treatment_min + "~"
                        + resp.list.resumeInfo.expected_treatment_max + "元/月");
            }
        }
        // A new listener is set on every fill; it reads friendInfo when clicked, so it uses
        // whoever the latest event chose.
        submitChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping chat on your own profile only shows a toast.
                if (SharedPreferenceUtil.getInfoString(RemarkablePeopleActivity.this, "userId").equals(friendInfo.user_id)) {
                    Toast.makeText(RemarkablePeopleActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
                } else {
                    userId = friendInfo.user_id;
                    // The nickname passed to the chat screen depends on which kind of event opened
                    // the popup.
                    if ("Recommend".equals(eventType)) {
                        nickName = friendInfo.full_name;
                    } else {
                        nickName = friendInfo.true_name;
                    }
                    // The job list request carries no fields, and its reply goes to
                    // positionHandler, which reads userId and nickName set just above.
                    LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
                    CommonController.getInstance().post("http://api.recruit.example/company/getJobListByTalk", maps,
                            RemarkablePeopleActivity.this, positionHandler, AllPositionList.class);
                }
            }
        });

        //教育信息
        educationRoot.removeAllViews();
        // Old rows were cleared first, so a new person never inherits the last person's education;
        // the section titles are hidden when the list is empty.
        if (resp.list.educationList != null && resp.list.educationList.size() > 0) {
            popupView.findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
            educationRoot.setVisibility(View.VISIBLE);
            educationHint.setVisibility(View.GONE);
            // Each row shows "school (title)" and "start time (duration)", with the detail line
            // hidden.
            for (int i = 0; i < resp.list.educationList.size(); i++) {
                RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.perview_resume_item, null);
                TextView title = (TextView) itemLayout.findViewById(R.id.tvTitle);
                TextView subTitle = (TextView) itemLayout.findViewById(R.id.tvSubTitle);
                TextView detail = (TextView) itemLayout.findViewById(R.id.tvDetail);
                // The parentheses are the full-width characters used elsewhere in the text.
                title.setText(resp.list.educationList.get(i).school_name + "（" + resp.list.educationList.get(i).title
                        + "）");
                subTitle.setText(resp.list.educationList.get(i).start_time + "（"
                        + resp.list.educationList.get(i).in_school_date + "）");
                detail.setVisibility(View.GONE);
                educationRoot.addView(itemLayout);
            }
        } else {
            popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.GONE);
        }
        //擅长方向/职位
        addLabels(resp.list.work_experience_tags);
        //工作经历
        workRoot.removeAllViews();
        // Same pattern as education: the rows were cleared, then one row per job showing company
        // and "start time (duration)".
        if (resp.list.workList != null && resp.list.workList.size() > 0) {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
            workRoot.setVisibility(View.VISIBLE);
            workHint.setVisibility(View.GONE);
            for (int i = 0; i < resp.list.workList.size(); i++) {
                RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.perview_resume_item_popup, null);
                TextView title = (TextView) itemLayout.findViewById(R.id.tvTitle);
                TextView subTitle = (TextView) itemLayout.findViewById(R.id.tvSubTitle);
                title.setText(resp.list.workList.get(i).company_name);
                subTitle.setText(resp.list.workList.get(i).start_time + "（"
                        + resp.list.workList.get(i).in_company_date + "）");
                workRoot.addView(itemLayout);
            }
        } else {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);
        }
    }

    /**
     * Set by the chat button and read by positionHandler and chatHandler to build the chat request
     * and intent.
     */
    private String userId;
    private String nickName;

    /**
     * Wraps skill labels into horizontal lines no wider than the screen and replaces whatever
     * labelRoot held before.
     */
    private void addLabels(List<WorkList> work_experience_tags) {
        // Every label line goes into one new container, so refilling never adds onto earlier
        // labels.
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParam);
        // The inner loop advances i itself; the outer i++ after each line moves past the last
        // label placed, so each line starts at the next label.
        for (int i = 0; i < work_experience_tags.size(); i++) {
            LinearLayout line = new LinearLayout(this);
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each line gets 1 dp side margins and no top margin.
            lineParam.rightMargin = Common.dip2px(this, 1);
            lineParam.leftMargin = Common.dip2px(this, 1);
            lineParam.topMargin = Common.dip2px(this, 0);
            line.setLayoutParams(lineParam);
            // Each line's running width starts at 2 dp; 1 dp more is added in the overflow check.
            int textLength = Common.dip2px(this, 2);
            // Keeps adding labels while the running width is below the screen width.
            while (textLength < screenWidth) {
                // Stops when every label is placed; the outer i++ then ends the outer loop too.
                if (i >= work_experience_tags.size()) {
                    break;
                }
                LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
                LabelViewJob labelview = (LabelViewJob) item.findViewById(R.id.ItemText);
                labelview.setLeftText(work_experience_tags.get(i).title);
                item.setTag(i);
                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(itemParam);
                item.requestLayout();
                // Measured with no constraint so its natural width can be added to the running
                // total before it is placed.
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Example at 3 px per dp on a 1080 px screen with 400 px labels: 6 + 400 = 406 and
                // 406 + 400 = 806 fit, but 1206 + 3 overflows.
                textLength += item.getMeasuredWidth();
                // the label that does not fit is retried on the next line
                if (Common.dip2px(this, 1) + textLength > screenWidth) {
                    // A label wider than the screen on its own is still placed alone on a line, so
                    // the loop always makes progress.
                    if (line.getChildCount() == 0) {
                        line.addView(item);
                    } else {
                        // Undoes the outer i++ that follows, so the same label starts the next
                        // line.
                        i--;
                    }
                    break;
                }
                // i moves forward before the add, so the loop's size check sees the next label.
                i++;
                line.addView(item);
            }
            // Each line, even a short last one, is added to the container.
            root.addView(line);
        }
        // Old labels are cleared without requesting a layout pass; the addView that follows
        // requests one.
        labelRoot.removeAllViewsInLayout();
        labelRoot.addView(root);
    }

    /**
     * Handles the job list reply: no jobs, or a failed call, asks you to post a job; several jobs
     * opens a screen to pick one; exactly one goes straight to the chat check.
     */
    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cast without a null check; success must be 1 before the list is read.
            AllPositionList allPositionList = (AllPositionList) msg.obj;
            if (allPositionList.success == 1) {
                if (allPositionList.list == null || allPositionList.list.size() <= 0) {
                    Toast.makeText(RemarkablePeopleActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
                } else {
                    // With more than one job only userId is passed on, and the popup is closed
                    // because another screen opens.
                    if (allPositionList.list.size() > 1) {
                        Intent intent = new Intent(RemarkablePeopleActivity.this, SelectTalkPositionActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                        dismissPopup();
                    } else {
                        // 判断是否可以聊天
                        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
                        // Sender and receiver IDs get fixed prefixes on the saved company ID and
                        // the person's userId; chatHandler uses the same prefix for the receiver.
                        maps.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(RemarkablePeopleActivity.this, "companyid"));
                        maps.put("to_user_id", "dy" + userId);
                        // With exactly one job, its job_id is the only one there is to send.
                        maps.put("job_id", allPositionList.list.get(0).job_id);
                        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", maps,
                                RemarkablePeopleActivity.this, chatHandler, CheckChatResp.class);
                    }
                }
            } else {
                Toast.makeText(RemarkablePeopleActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Handles the chat check: success 1 opens chat with the reply's greeting, 2 opens chat with
     * the reply's error text, and anything else only shows that error in a toast.
     */
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CheckChatResp info = (CheckChatResp) msg.obj;
            // Opening a chat also closes the popup, so returning here shows the pager.
            if (info.success == 1) {
                Intent intent = new Intent(RemarkablePeopleActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dy" + userId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("extra_say_hello", info.list.hello_msg);
                intent.putExtra("error", "");
                startActivity(intent);
                dismissPopup();
            } else if (info.success == 2) {
                Intent intent = new Intent(RemarkablePeopleActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dy" + userId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("error", info.error);
                startActivity(intent);
                dismissPopup();
            } else {
                // Leaves the popup open so the user stays on the resume.
                MentionUtil.showToast(RemarkablePeopleActivity.this, info.error);
            }
        }
    };

    /**
     * Lays photos out in rows of three square thumbnails and pads the last row with invisible
     * cells so it keeps the same spacing as full rows.
     */
    private void addPhotos(PreviewResumeInfo resumeInfo) {
        // Cleared first so that refilling for another person does not add onto older rows.
        photoRoot.removeAllViews();
        // i advances inside the body, after each thumbnail is added.
        for (int i = 0; i < resumeInfo.photoList.size(); ) {

            // A new horizontal row starts at photos 0, 3, 6 and so on; each thumbnail goes into
            // the last row added.
            if (i % 3 == 0) {
                LinearLayout item = new LinearLayout(this);
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                item.setOrientation(LinearLayout.HORIZONTAL);
                item.setLayoutParams(imageLayoutParams);
                photoRoot.addView(item);
            }
            // Each cell gets 5 dp side margins and a 10 dp top margin.
            View itemView = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
            RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            ImageView image = (ImageView) itemView.findViewById(R.id.ivMain);
            // Square thumbnails a quarter of the screen wide; for 1080 px that is 270 × 270 px.
            int width = screenWidth / 4;
            int height = width;
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.rightMargin = Utility.dip2px(this, 5);
            rllp.leftMargin = Utility.dip2px(this, 5);
            rllp.topMargin = Utility.dip2px(this, 10);
            rl.setLayoutParams(rllp);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.rightMargin = Utility.dip2px(this, 1);
            lp.leftMargin = Utility.dip2px(this, 1);
            lp.topMargin = Utility.dip2px(this, 1);
            lp.bottomMargin = Utility.dip2px(this, 1);
            // Centre crop fills the square without distortion and trims whatever overflows.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(lp);
            // Uses the avatar options, so a missing or failed photo shows the default user image.
            imageLoader.displayImage(resumeInfo.photoList.get(i).content, image, imageOptions);
            ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(itemView);
            // Increment comes after the add, so the check below sees how many photos have been
            // placed.
            i++;
            // After the last photo, the remainder of size divided by 3 tells how many cells the
            // final row is missing.
            if (resumeInfo.photoList.size() == i) {
                // For example 4 photos leave 1 in the last row, so two invisible cells are added;
                // 5 leave 2, so one is added; 6 leave 0, so none.
                int left = resumeInfo.photoList.size() % 3;
                if (left == 1) {
                    TextView et = new TextView(this);
                    et.setLayoutParams(rllp);
                    // Invisible, not gone, so the spacers keep their margins in the row.
                    et.setTag("more");
                    et.setVisibility(View.INVISIBLE);
                    TextView ee = new TextView(this);
                    ee.setLayoutParams(rllp);
                    ee.setTag("more");
                    ee.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(et);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(ee);
                }
                if (left == 2) {
                    TextView ee = new TextView(this);
                    ee.setLayoutParams(rllp);
                    ee.setTag("more");
                    ee.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(ee);
                }
            }
        }

    }

    /**
     * Shows a prompt to turn on location; its button opens the system Settings screen and closes
     * the dialog.
     */
    private void showLocationDialog() {
        // The dialog is built once; later calls show the same one again.
        if (dialog != null) {
            dialog.show();
            return;
        }
        dialog = new MyDialog(this, "提示", "您还没有开启定位，确定现在开启吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string given here is replaced two lines below, and the explicit
                // component decides which screen opens.
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings",
                        "com.android.settings.Settings");
                intent.setComponent(cm);
                intent.setAction("android.intent.action.VIEW");
                // Request code 0.
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
