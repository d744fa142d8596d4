/*
 * Shows a paginated list of recommended people, and a slide-up resume preview for whichever person
 * is tapped. onCreate configures image options and starts the shared location client. Each usable
 * location fix calls requestPersonList, whose response reaches handler and then handlerPersonResp,
 * which appends the page to positionList behind PeopleAdapter. A trailing placeholder item with a
 * null full_name makes getView request the next page when it is drawn, and isLoading blocks
 * duplicate requests until the response clears it. Tapping a real row stores theUser, requests
 * that resume and shows the popup; resumeHandler fills the popup, and its greeting button checks
 * chat permission through chatHandler before opening ChatActivity.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.activity.MyApplication;
import dy.bean.CheckChatResp;
import dy.bean.FriendInfo;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.RecommendPersonResp;
import dy.bean.WorkList;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.Constants;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 推荐的人的列表
 *
 */
public class RecommendPeopleListActivity extends BaseActivity {
    /**
     * Next page number to request. It starts at 1 and is incremented inside handlerPersonResp each
     * time a page is appended, so it already points at the following page while that page is
     * pending.
     */
    private int pageIndex = 1;
    /**
     * Total page count, read from the first response whose page.num is non-zero; while it stays 0,
     * handlerPersonResp appends nothing.
     */
    private int pageSize = 0;
    /**
     * Set in getView when the placeholder row triggers a request, and cleared in handler for any
     * response, so repeated placeholder draws do not start another request while one is
     * outstanding.
     */
    private boolean isLoading = false;
    /**
     * Holds only the current response page; handlerPersonResp replaces it with each response's
     * data.list before copying it into positionList.
     */
    private ArrayList<FriendInfo> list;
    /**
     * Backing list of PeopleAdapter: every loaded person plus, while more pages remain, one
     * placeholder at the end. handler also checks it to decide whether the empty view is shown.
     */
    private ArrayList<FriendInfo> positionList;
    private ListView lv;
    private LinearLayout llMain;
    private RelativeLayout rlDefault;
    private TextView tvTop;
    private ImageView leftView;
    private PeopleAdapter adapter;
    private DisplayImageOptions options;
    private DisplayImageOptions headOptions;
    private MyApplication myApplication;
    /**
     * Taken from MyApplication, so the client is shared and is stopped here in the callback and in
     * onDestroy rather than left running.
     */
    public LocationClient mLocationClient = null;
    /**
     * Optional intent extra; it is sent as position_id only when non-empty.
     */
    private String positionid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Corner radius in pixels for the rounded photo thumbnails, converted from the dip value
        // in Constants.
        int roundedCornerSize = Common.dip2px(this, Constants.ROUNDERCORNERSIZE.doubleValue());
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user_logo_default_big)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片缓存在内存中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(roundedCornerSize))
                        /* 设置生成的Bitmap图像的圆角 */.cacheOnDisc(true)
                .build();
        // Plain options without rounding, used for avatars in the list and popup; headOptions,
        // with rounded corners, is used for resume photos in showPhotos.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user_logo_default_big)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片缓存在内存中
                .cacheOnDisc(true).build();// 构建完成
        // Cached here because fillWorkLabels wraps labels against this width.
        screenWidth = Utility.getScreenWidth(RecommendPeopleListActivity.this);
        myApplication = (MyApplication) getApplication();
        mLocationClient = myApplication.mLocationClient;// 声明LocationClient类
        // initLocation sets the options before start, so the first fix already uses high accuracy
        // and includes an address.
        initLocation();
        mLocationClient.start();
        // The location callback is what starts the first list request; without a valid fix the
        // list is never requested.
        myApplication.setOnGetGpsData(new MyApplication.OnGetGpsData() {

            @Override
            public void onGetData(BDLocation location) {
                // Double.MIN_VALUE in either coordinate is treated as no fix, and such callbacks
                // are ignored entirely.
                if (location != null && location.getLatitude() != Double.MIN_VALUE
                        && location.getLongitude() != Double.MIN_VALUE) {
                    myApplication.curLat = location.getLatitude();
                    myApplication.curLng = location.getLongitude();
                    // Only positive coordinates stop the client and are saved to preferences;
                    // otherwise the client keeps running on its 5000 ms scan span and each later
                    // valid fix reaches requestPersonList again.
                    if (myApplication.curLat > 0 && myApplication.curLng > 0) {
                        if (mLocationClient != null && mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                        SharedPreferenceUtil.putInfoString(RecommendPeopleListActivity.this, "curLat",
                                "" + myApplication.curLat);
                        SharedPreferenceUtil.putInfoString(RecommendPeopleListActivity.this, "curLng",
                                "" + myApplication.curLng);
                        if (location.getAddrStr() != null) {
                            SharedPreferenceUtil.putInfoString(RecommendPeopleListActivity.this, "address",
                                    "" + location.getAddrStr());
                        }
                    }
                    // Runs for every accepted fix, saved or not, using whatever pageIndex
                    // currently holds.
                    requestPersonList();
                }
            }
        });
    }

    /**
     * Receives list responses posted by CommonController; msg.obj is the parsed
     * RecommendPersonResp.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared before anything else so the next placeholder draw may request again even if
            // this response failed.
            isLoading = false;
            RecommendPersonResp personResp = (RecommendPersonResp) msg.obj;
            if (personResp.code == 1) {
                handlerPersonResp(personResp);
                if (!TextUtils.isEmpty(personResp.msg)) {
                    Toast.makeText(RecommendPeopleListActivity.this, personResp.msg, Toast.LENGTH_SHORT).show();
                }
            } else if (positionList == null || positionList.isEmpty()) {
                // A failed response switches to the empty view only when nothing has been loaded
                // yet; after the first page, a failure leaves the list as it is.
                rlDefault.setVisibility(View.VISIBLE);
                llMain.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Receives the resume preview for the tapped person. The popup is already visible by then, so
     * a response without success 1 leaves whatever the previous preview filled in.
     */
    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumeResp = (MyResumePreviewInfoResp) msg.obj;
            if (resumeResp.success == 1) {
                showResumePreview(resumeResp);
            }
        }

        ;
    };
    /**
     * Person whose row was last tapped; the greeting button and chatHandler both read it, so it is
     * set before either can run.
     */
    private FriendInfo theUser;
    private MyResumePreviewInfoResp resumeResp;
    private LinearLayout ll_label;
    private int screenWidth;
    /**
     * Handles the chat check sent from the greeting button. Success 1 opens ChatActivity with the
     * server's greeting text, 2 opens it with the returned error text, and any other value only
     * shows the error as a toast.
     */
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CheckChatResp resp = (CheckChatResp) msg.obj;
            if (resp.success == 1) {
                Intent intent = new Intent(RecommendPeopleListActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dy" + theUser.user_id);
                intent.putExtra("nickName", theUser.full_name);
                intent.putExtra("extra_say_hello", resp.list.hello_msg);
                intent.putExtra("error", "");
                startActivity(intent);
            } else if (resp.success == 2) {
                // Opens the same chat as success 1 but without extra_say_hello, and ChatActivity
                // gets the error string instead of an empty one.
                Intent intent = new Intent(RecommendPeopleListActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dy" + theUser.user_id);
                intent.putExtra("nickName", theUser.full_name);
                intent.putExtra("error", resp.error);
                startActivity(intent);
            } else {
                MentionUtil.showToast(RecommendPeopleListActivity.this, resp.error);
            }
        }
    };

    @Override
    public void init() {
        initViews();
    }

    /**
     * Configures the shared client: high accuracy mode, gcj02 coordinates, a fix every 5000 ms,
     * and reverse-geocoded addresses so getAddrStr can be saved.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("gcj02");// 设置返回的定位结果坐标系
        int span = 5000;
        option.setScanSpan(span);// 设置发起定位请求的间隔（毫秒）
        option.setIsNeedAddress(true);// 需要地址信息
        mLocationClient.setLocOption(option);
    }

    private void initViews() {
        // Read here, before any request, since requestPersonList only runs after a location fix
        // arrives.
        positionid = getIntent().getStringExtra("positionid");
        aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
        lv = (ListView) findViewById(R.id.lvFriendList);
        tvTop = (TextView) findViewById(R.id.tvTop);
        leftView = (ImageView) findViewById(R.id.ivBack);
        leftView.setVisibility(View.VISIBLE);
        tvTop.setText("推荐的人");
        llMain = (LinearLayout) findViewById(R.id.llMain);
        rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
        ((TextView) findViewById(R.id.tvDefaultMention)).setText("暂无推荐的人");
        // The empty view here is information only, so its action button is hidden.
        findViewById(R.id.btnDefaultMention).setVisibility(View.GONE);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The popup is built once here and reused for every tapped person.
        initPopup();
    }

    /**
     * 请求推荐的人的列表
     */
    private void requestPersonList() {
        // LinkedHashMap keeps the parameters in insertion order: page_id, then position_id when
        // present, then user_id.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("page_id", "" + pageIndex);
        if (!TextUtils.isEmpty(positionid)) {
            map.put("position_id", positionid);
        }
        map.put("user_id", SharedPreferenceUtil.getInfoString(this, "userId"));
        // pageIndex is also passed to the controller alongside the parameters; the parsed response
        // arrives in handler.
        CommonController.getInstance().postWithAK("http://jp.recruit.example/jp/app/v1/company/getUserByMechart",
                map, this, pageIndex, handler, RecommendPersonResp.class);
    }

    /**
     * Appends one response page to the adapter and manages the placeholder. Example with pageCount
     * 3: page 1 adds its people, 3 > 1 so a placeholder follows and pageIndex becomes 2. Page 2
     * removes that placeholder, adds people, 3 > 2 adds a new placeholder and pageIndex becomes 3.
     * Page 3 removes it and adds people; 3 > 3 is false, so no placeholder remains and loading
     * stops.
     */
    private void handlerPersonResp(RecommendPersonResp personResp) {
        if (list == null)
            list = new ArrayList<FriendInfo>();
        if (positionList == null)
            positionList = new ArrayList<FriendInfo>();
        // pageSize is fixed from the first response with a non-zero page.num and never updated
        // afterwards.
        if (pageSize == 0 && personResp.data.page.num != 0) {
            pageSize = personResp.data.page.pageCount;
        }
        list.clear();
        // list now refers to the response's own list; its items are copied into positionList
        // below, which is what the adapter shows.
        list = (ArrayList<FriendInfo>) personResp.data.list;
        // Created on the first response, so the adapter always wraps positionList, which lives for
        // the whole activity.
        if (adapter == null) {
            adapter = new PeopleAdapter(RecommendPeopleListActivity.this, R.layout.near_people_info_item, positionList);
            lv.setAdapter(adapter);
        }
        if (pageSize != 0) {
            // Every page after the first was requested by the placeholder, which is the last
            // adapter item and is removed before the new people are added.
            if (pageIndex != 1) {
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            positionList.addAll(list);
            // Compares before incrementing, so a placeholder is added only when pages after the
            // one just loaded exist.
            if (pageSize > pageIndex++) {
                FriendInfo noInfo = new FriendInfo();
                // A null full_name is how getView and the row click recognise the placeholder.
                noInfo.full_name = null;
                positionList.add(noInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_nearwork_peoplelist);
    }

    /**
     * 弹出简历
     */
    private void showPopup() {
        // Reset so the first swipe in a new preview is compared against zero rather than the
        // previous person's scroll position.
        lastY = 0;
        // Anchored to aboveLayout at the bottom; the popup was created full screen in initPopup.
        popupWindow.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * 隐藏弹出框
     */
    private void hidePopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Rows are bound from positionList. A row whose item has a null full_name shows the loading
     * footer instead of person content and triggers the next page load.
     */
    class PeopleAdapter extends ArrayAdapter<FriendInfo> {
        int res;
        LayoutInflater inflater;

        public PeopleAdapter(Context context, int resource, List<FriendInfo> objects) {
            super(context, resource, objects);
            res = resource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FriendInfo data = getItem(position);
            View view;
            // Recycled rows are reused, so every visibility and icon below is set on both branches
            // to avoid keeping state from a previous item.
            if (convertView == null) {
                view = inflater.inflate(res, parent, false);
            } else {
                view = convertView;
            }
            TextView tvSub = (TextView) ViewHolder.get(view, R.id.tvSubTitle);
            TextView tvName = (TextView) ViewHolder.get(view, R.id.tvName);
            TextView tvDist = (TextView) ViewHolder.get(view, R.id.tvTime);
            CircleImageView iv = (CircleImageView) ViewHolder.get(view, R.id.ivUserHeadIcon);
            ImageView ivVerify = (ImageView) ViewHolder.get(view, R.id.ivVerify);
            ImageView ivLevel = (ImageView) ViewHolder.get(view, R.id.ivLevel);
            final ImageView ivGender = (ImageView) ViewHolder.get(view, R.id.ivGender);
            // Person row: content visible, loading footer hidden.
            if (data.full_name != null) {
                view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            } else {
                // 占位的加载项被显示时请求下一页
                if (!isLoading) {
                    // The flag is set before the request so repeated draws of the placeholder
                    // during scrolling make only one request; handler clears it.
                    isLoading = true;
                    requestPersonList();
                }
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }
            // The placeholder also runs these bindings, with its null fields.
            imageLoader.displayImage(data.logo, iv, options);
            tvSub.setText(data.position);
            tvName.setText(data.full_name);
            tvDist.setText(data.dist);

            // Only the exact string "1" shows the verify icon.
            if ("1".equals(data.is_vip)) {
                ivVerify.setVisibility(View.VISIBLE);
            } else {
                ivVerify.setVisibility(View.GONE);
            }
            // Only the exact value 男 selects the male icon; an empty, null or any other gender
            // shows the female icon.
            if (!TextUtils.isEmpty(data.gender) && TextUtils.equals(data.gender, "男")) {
                ivGender.setImageResource(R.drawable.friendinfo_male);
            } else {
                ivGender.setImageResource(R.drawable.friendinfo_female);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 占位的加载项不可点击
                    if (data.full_name == null) {
                        return;
                    }
                    // Compares the logged-in user id from preferences with the row's user_id;
                    // tapping oneself only shows a toast.
                    if (SharedPreferenceUtil.getInfoString(RecommendPeopleListActivity.this, "userId")
                            .equals(data.user_id)) {
                        Toast.makeText(RecommendPeopleListActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
                    } else {
                        // Stored for the greeting button and chatHandler, which run later.
                        theUser = data;
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("user_id", data.user_id);
                        CommonController.getInstance().post("http://api.recruit.example/User/getResumePreviewInfoV3",
                                map, RecommendPeopleListActivity.this, resumeHandler, MyResumePreviewInfoResp.class);
                        // Shown immediately, before resumeHandler fills it, so until the response
                        // arrives the popup still holds whatever was shown last.
                        RecommendPeopleListActivity.this.showPopup();
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open resume popup, and finishes the activity only when none is
        // showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        // The client belongs to MyApplication, so it is stopped here in case no positive fix ever
        // stopped it.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    // *************************************简历**************************************************************
    private PopupWindow popupWindow;
    private View popupView;
    private LinearLayout llRoot;
    private TextView tvSelfNoPhoto, tvEducationNo, tvWorkNo;
    private LinearLayout llEducationRoot;
    private LinearLayout llWorkExperienceRoot;
    private CircleImageView ivPhoto;
    private ImageView ivHeadBg;
    private TextView tvName, tvAge, tvLocation, tvExperience, tvInfo, tvSayHello, tvIntent, tvPosition, tvOther,
            tv_selfIntroduce, tvSalary;
    private RelativeLayout aboveLayout;

    private void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
        // The last argument false makes the popup not focusable, so back presses still reach
        // onBackPressed, which dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Semi-transparent black backdrop behind the resume content.
        ColorDrawable dw = new ColorDrawable(0xbb000000);
        popupWindow.setBackgroundDrawable(dw);
        RelativeLayout rlHead = (RelativeLayout) popupView.findViewById(R.id.rlHead);
        llRoot = (LinearLayout) popupView.findViewById(R.id.llRoot);
        tvSelfNoPhoto = (TextView) popupView.findViewById(R.id.tvSelectLifePic);
        llEducationRoot = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
        tvEducationNo = (TextView) popupView.findViewById(R.id.tvEducationHint);
        llWorkExperienceRoot = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
        tvWorkNo = (TextView) popupView.findViewById(R.id.tvWorkHint);
        tvName = (TextView) popupView.findViewById(R.id.tvName);
        tvAge = (TextView) popupView.findViewById(R.id.tvAge);
        tvLocation = (TextView) popupView.findViewById(R.id.tvLocation);
        tvExperience = (TextView) popupView.findViewById(R.id.tvExperience);
        tvInfo = (TextView) popupView.findViewById(R.id.tvInfo);
        tv_selfIntroduce = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
        ll_label = (LinearLayout) popupView.findViewById(R.id.ll_label);
        tvIntent = (TextView) popupView.findViewById(R.id.tvIntent);
        tvPosition = (TextView) popupView.findViewById(R.id.tvPosition);
        tvOther = (TextView) popupView.findViewById(R.id.tvOther);
        tvSalary = (TextView) popupView.findViewById(R.id.tvSalary);
        tvSayHello = (TextView) popupView.findViewById(R.id.tvSubmitChat);
        ivPhoto = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
        ivHeadBg = (ImageView) popupView.findViewById(R.id.ivHeadBg);
        // Tapping the head area above the resume closes the popup.
        rlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });
        ScrollView sv = (ScrollView) popupView.findViewById(R.id.sv);
        // Swipe-down-to-close: on each finger release, the current scroll offset is compared with
        // the offset from the previous release.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("aab", "lastY = " + lastY);
                        Log.i("aab", "v.getScrollY() = " + v.getScrollY());
                        // Closes only if the view has scrolled back since the last release and its
                        // offset is below thresholdY; lastY is then updated for the next release.
                        if (v.getScrollY() < lastY && v.getScrollY() < thresholdY) {
                            hidePopup();
                        }
                        lastY = v.getScrollY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Returning false lets the ScrollView still handle the touch and scroll normally.
                return false;
            }
        });
        // An empty listener makes the background image clickable, so taps on it are consumed by
        // the image itself.
        ivHeadBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Scroll offset recorded at the previous finger release; showPopup resets it to 0.
     */
    private int lastY = 0;
    /**
     * Offset that a release must fall below for the swipe to close the popup.
     */
    private int thresholdY = -200;

    /**
     * Fills the reused popup from one resume response. Each list area is cleared before it is
     * refilled, while the text fields are left as they were when resumeInfo is null.
     */
    private void showResumePreview(MyResumePreviewInfoResp resp) {
        // A missing resumeInfo or photoList shows the no-photo hint and hides the photo grid.
        if (resp.list.resumeInfo == null || resp.list.resumeInfo.photoList == null) {
            tvSelfNoPhoto.setVisibility(View.VISIBLE);
            llRoot.setVisibility(View.GONE);
        } else {
            llRoot.setVisibility(View.VISIBLE);
            showPhotos(resp.list.resumeInfo);
            tvSelfNoPhoto.setVisibility(View.GONE);
        }
        if (resp.list.resumeInfo != null) {
            imageLoader.displayImage(resp.list.resumeInfo.logo_1, ivPhoto, options);
            tvName.setText(resp.list.resumeInfo.full_name);
            tvAge.setText(resp.list.resumeInfo.age + "岁");
            tvLocation.setText("现居" + resp.list.resumeInfo.present_city);
            tvExperience.setText(resp.list.resumeInfo.work_experience_max + "年工作经验");
            if (!TextUtils.isEmpty(resp.list.resumeInfo.profile)) {
                tv_selfIntroduce.setText("“" + resp.list.resumeInfo.profile + "”");
                tv_selfIntroduce.setVisibility(View.VISIBLE);
            } else {
                tv_selfIntroduce.setVisibility(View.GONE);
            }
            tvInfo.setText(resp.list.resumeInfo.baseInfo);
            tvIntent.setText(resp.list.resumeInfo.expected_job_address);
            tvPosition.setText(resp.list.resumeInfo.expected_job_position);
            tvOther.setText(resp.list.resumeInfo.expected_job_welfare_tags);
            tvSalary.setText("期望薪水：￥" + resp.list.resumeInfo.expected_treatment_min + "~"
                    + resp.list.resumeInfo.expected_treatment_max);
        }
        // Re-bound on every preview, but it reads theUser at click time, which is the person last
        // tapped.
        tvSayHello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.getInfoString(RecommendPeopleListActivity.this, "userId").equals(
                        theUser.user_id)) {
                    Toast.makeText(RecommendPeopleListActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
                } else {
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    // The request names both sides of the chat: the company id from preferences as
                    // sender and the tapped person as recipient, each with its own prefix.
                    map.put("from_user_id", "dz"
                            + SharedPreferenceUtil.getInfoString(RecommendPeopleListActivity.this, "companyid"));
                    map.put("to_user_id", "dy" + theUser.user_id);
                    CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", map,
                            RecommendPeopleListActivity.this, chatHandler, CheckChatResp.class);
                }
            }
        });
        // Cleared first so a second preview does not append to the previous person's entries.
        llEducationRoot.removeAllViews();
        // Null and empty lists both show the no-education hint.
        if (resp.list.educationList == null || resp.list.educationList.size() <= 0) {
            llEducationRoot.setVisibility(View.GONE);
            tvEducationNo.setVisibility(View.VISIBLE);
        } else {
            llEducationRoot.setVisibility(View.VISIBLE);
            tvEducationNo.setVisibility(View.GONE);
            for (int i = 0; i < resp.list.educationList.size(); i++) {
                RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
                TextView tvTitle = (TextView) rl.findViewById(R.id.tvTitle);
                TextView tvSubTitle = (TextView) rl.findViewById(R.id.tvSubTitle);
                // Each entry shows school_name(title) over start_time(in_school_date) in one
                // inflated row.
                tvTitle.setText(resp.list.educationList.get(i).school_name + "(" + resp.list.educationList.get(i).title + ")");
                tvSubTitle.setText(resp.list.educationList.get(i).start_time + "(" + resp.list.educationList.get(i).in_school_date
                        + ")");
                llEducationRoot.addView(rl);
            }
        }
        // Builds the label rows from the work entries' titles before the work list itself is
        // rebuilt.
        fillWorkLabels(resp.list.workList);
        llWorkExperienceRoot.removeAllViews();
        if (resp.list.workList == null || resp.list.workList.size() <= 0) {
            llWorkExperienceRoot.setVisibility(View.GONE);
            tvWorkNo.setVisibility(View.VISIBLE);
        } else {
            llWorkExperienceRoot.setVisibility(View.VISIBLE);
            tvWorkNo.setVisibility(View.GONE);
            for (int i = 0; i < resp.list.workList.size(); i++) {
                RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
                TextView tvTitle = (TextView) rl.findViewById(R.id.tvTitle);
                TextView tvSubTitle = (TextView) rl.findViewById(R.id.tvSubTitle);
                tvTitle.setText(resp.list.workList.get(i).company_name + "(" + resp.list.workList.get(i).title + ")");
                tvSubTitle.setText(resp.list.workList.get(i).start_time + "(" + resp.list.workList.get(i).in_company_date + ")");
                llWorkExperienceRoot.addView(rl);
            }
        }
    }

    /**
     * Lays out one label per work entry in rows that wrap at screenWidth, then replaces the
     * contents of ll_label.
     */
    private void fillWorkLabels(List<WorkList> labels) {
        LinearLayout llContent = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        LinearLayout.LayoutParams pMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llContent.setLayoutParams(pMain);
        LinearLayout line;
        LinearLayout.LayoutParams pl;
        // A null list yields no rows, but ll_label is still cleared and given the empty container.
        int count = labels == null ? 0 : labels.size();
        for (int i = 0; i < count; i++) {
            line = new LinearLayout(RecommendPeopleListActivity.this);
            pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            pl.rightMargin = Common.dip2px(this, 1);
            pl.leftMargin = Common.dip2px(this, 1);
            pl.topMargin = Common.dip2px(this, 0);
            line.setLayoutParams(pl);
            // Each row starts with 2dp already counted, matching the 1dp side margins on the row.
            int allLabelWidth = Common.dip2px(RecommendPeopleListActivity.this, 2);
            // 一行放满屏幕宽度后换行
            for (; allLabelWidth < screenWidth && i < count; i++) {
                LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
                LabelViewJob tvLabel = (LabelViewJob) v.findViewById(R.id.ItemText);
                tvLabel.setLeftText(labels.get(i).title);
                v.setTag(i);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                v.requestLayout();
                // Measured with unspecified specs so getMeasuredWidth gives the label's natural
                // width before it is attached.
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                allLabelWidth += v.getMeasuredWidth();
                // Example at 1080 px width and 3x density: the row starts at 6 px. Labels of 400
                // px bring it to 406 and then 806; a third brings it to 1206, and 1206 + 3 > 1080,
                // so that label moves to the next row.
                if (allLabelWidth + Common.dip2px(RecommendPeopleListActivity.this, 1) > screenWidth) {
                    if (line.getChildCount() > 0) {
                        // Steps back so the outer loop's i++ returns to this same label, which
                        // then starts the next row.
                        i--;
                    } else {
                        // A label wider than the screen still gets a row to itself instead of
                        // being retried forever; the outer i++ then moves past it.
                        line.addView(v);
                    }
                    break;
                }
                line.addView(v);
            }
            llContent.addView(line);
        }
        // Old label rows are dropped so each preview shows only the current person's labels.
        ll_label.removeAllViewsInLayout();
        ll_label.addView(llContent);
    }

    /**
     * Places resume photos in rows of four 60dp squares with 5dp margins, always adding to the
     * last row created.
     */
    private void showPhotos(PreviewResumeInfo resumeInfo) {
        llRoot.removeAllViews();
        for (int i = 0; i < resumeInfo.photoList.size(); i++) {
            // A new horizontal row begins at every fourth photo: indexes 0, 4, 8 and so on.
            if (i % 4 == 0) {
                LinearLayout ll = new LinearLayout(RecommendPeopleListActivity.this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(p);
                llRoot.addView(ll);
            }
            ImageView iv = new ImageView(RecommendPeopleListActivity.this);
            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                    Utility.dip2px(RecommendPeopleListActivity.this, 60),
                    Utility.dip2px(RecommendPeopleListActivity.this, 60));
            p1.rightMargin = Utility.dip2px(RecommendPeopleListActivity.this, 5);
            p1.leftMargin = Utility.dip2px(RecommendPeopleListActivity.this, 5);
            p1.topMargin = Utility.dip2px(RecommendPeopleListActivity.this, 5);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(p1);
            // Photos use headOptions, so they get rounded corners and the default avatar on load
            // failure.
            imageLoader.displayImage(resumeInfo.photoList.get(i).content, iv, headOptions);
            ((LinearLayout) (llRoot.getChildAt(llRoot.getChildCount() - 1))).addView(iv);
            // After the last photo, invisible fillers are added to the final row: a remainder of 1
            // adds two, 2 adds one, and 3 or 0 adds none. Example: 5 photos leave one in the
            // second row, which gets two fillers and so takes three cells.
            if (resumeInfo.photoList.size() == i + 1) {
                int reCount = resumeInfo.photoList.size() % 4;
                if (reCount == 1) {
                    TextView tv = new TextView(RecommendPeopleListActivity.this);
                    tv.setLayoutParams(p1);
                    tv.setTag("more");
                    tv.setVisibility(View.INVISIBLE);
                    TextView tv01 = new TextView(RecommendPeopleListActivity.this);
                    tv01.setLayoutParams(p1);
                    tv01.setTag("more");
                    tv01.setVisibility(View.INVISIBLE);
                    ((LinearLayout) (llRoot.getChildAt(llRoot.getChildCount() - 1))).addView(tv);
                    ((LinearLayout) (llRoot.getChildAt(llRoot.getChildCount() - 1))).addView(tv01);
                }
                if (reCount == 2) {
                    TextView tv = new TextView(RecommendPeopleListActivity.this);
                    tv.setLayoutParams(p1);
                    tv.setTag("more");
                    tv.setVisibility(View.INVISIBLE);
                    ((LinearLayout) (llRoot.getChildAt(llRoot.getChildCount() - 1))).addView(tv);
                }
            }
        }
    }
}
