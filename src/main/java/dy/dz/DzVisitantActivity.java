/*
 * Lists the people who viewed one job posting, using the jobId passed in the Intent, and lets the
 * recruiter open a resume popup and start a chat from it. Pages of guests are requested one at a
 * time and collected into guestList2, which backs the ListView adapter. Each page except the last
 * ends with a placeholder row, and binding that row requests the next page. A full-screen
 * PopupWindow shows a resume and handles the chat button through a chain of requests. The chat
 * handlers read the shared fields selectedGuest and talkUserId, and init must build the views and
 * popup before any response handler runs.
 */
package dy.dz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AllPositionList;
import dy.bean.CheckChatResp;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PositionInfo;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
import dy.bean.applyResume.GuestInfolist;
import dy.bean.applyResume.GuestResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;
import dy.view.LabelViewPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DzVisitantActivity extends BaseActivity {
    /**
     * Avatar display settings: the default big user logo is shown while loading, for an empty URL
     * and on failure, with memory and disk caching. The list rows, the popup avatar and the life
     * photos all use it.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Screen width in pixels. It is the width budget for the label rows and the basis for the size
     * of each photo thumbnail.
     */
    private int screenWidth;
    /**
     * Holds only the most recent page returned by the server. It is replaced on every response.
     */
    private ArrayList<GuestInfolist> guestList;//客人列表
    /**
     * Backing list of the adapter. It collects every loaded page in order, plus at most one
     * trailing loading placeholder.
     */
    private ArrayList<GuestInfolist> guestList2;//客人列表
    /**
     * Next page number to request, starting at 1. It is incremented in appendGuests after each
     * page is added.
     */
    private int pageIndex = 1;
    /**
     * Last page that the placeholder row asked for. getView runs many times for the same row, and
     * this value keeps a page from being requested more than once.
     */
    private int requestedPage = 0;
    private GuestAdapter guestAdapter;
    private ListView guestListView;
    private RelativeLayout emptyLayout;
    private BootstrapButton emptyButton;
    private TextView emptyText;

    /**
     * Total page count, taken from the first response whose pageInfo.num is non-zero. While it is
     * 0, responses add no rows.
     */
    private int pageCount = 0;
    /**
     * Job id from the launching Intent, and it may be null. When it is present, the chat check
     * uses it directly. When it is null, the company's job list is fetched first.
     */
    private String jobId;

    private PopupWindow popupWindow;
    private View popupView;
    private ImageView backImage;
    private ImageView headBgImage;
    private LinearLayout photoRoot;
    private LinearLayout educationRoot;
    private LinearLayout workRoot;
    private TextView photoHint;
    private TextView educationHint;
    private TextView workHint;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView ageText;
    private TextView locationText;
    private RelativeLayout aboveLayout;
    private LinearLayout labelLayout;
    private TextView experienceText;
    private TextView infoText;
    private TextView intentText;
    private TextView positionText;
    private TextView otherText;
    private TextView salaryText;
    private TextView introText;
    private TextView submitChatText;
    /**
     * Scroll offset of the popup's ScrollView at the previous finger lift. It is compared with the
     * current offset to detect a further move toward negative offsets.
     */
    private int lastScrollY = 0;
    /**
     * The popup closes only when a lift leaves the scroll offset below this value, in pixels.
     */
    private int scrollThreshold = -200;
    private MyResumePreviewInfoResp resumePreview;
    /**
     * Guest the open resume popup belongs to. The chat button and chatCheckHandler read its
     * user_id and true_name at the time of the click or response, so it must be set before the
     * chat button is tapped.
     */
    private GuestInfolist selectedGuest;
    private View footerView;
    private RelativeLayout footerLayout;
    /**
     * Keeps the chosen guest's user id while the company job list request is in flight, so
     * positionListHandler can use it.
     */
    private String talkUserId;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big) // 加载图片期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big) // url爲空显示的图
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .showImageOnFail(R.drawable.user_logo_default_big) // image加载失败回调的图
                .cacheInMemory(true)  // 是否加载缓存在内存中
                .cacheOnDisk(true).build();
        screenWidth = Utility.getScreenWidth(this);
        jobId = getIntent().getStringExtra("jobId");
        // The first page is requested right away, with pageIndex still 1. The response arrives on
        // guestHandler.
        requestGuests();
    }

    private void requestGuests() {
        // map is a field inherited from BaseActivity, so these two keys are overwritten on every
        // page request.
        map.put("page_id", "" + pageIndex);
        map.put("job_id", jobId);
        // pageIndex is passed along with the request parameters, and the parsed GuestResp is
        // delivered to guestHandler.
        CommonController.getInstance().post("http://api.jobapp.example/FastRecruit/getGuestbyJob", map, this, pageIndex, guestHandler,
                GuestResp.class);
    }

    @Override
    public void init() {
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("访客记录");
        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DzVisitantActivity.this.finish();
            }
        });
        guestListView = (ListView) findViewById(R.id.lv);
        // The footer sits below every row and stays hidden until appendGuests finds that the last
        // page has arrived.
        footerView = getLayoutInflater().inflate(R.layout.recruit_fragment_new_foot, null);
        guestListView.addFooterView(footerView);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.rl_foot);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        emptyText = (TextView) findViewById(R.id.tvDefaultMention);
        emptyText.setText("暂无访客记录");
        emptyButton.setVisibility(View.GONE);
        // The popup is built only once, here. Later calls to showResume refill the same views.
        initPopup();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the activity only when no popup is showing.
        if (popupWindow.isShowing()) {
            dismissPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.dz_visitant_activity);
    }

    private Handler guestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each handler casts msg.obj directly to the response class it registered with its
            // request.
            GuestResp resp = (GuestResp) msg.obj;
            if (resp.success == 1) {
                // An empty or failed page hides the whole list and shows the empty layout, only
                // when no earlier pages were loaded.
                if (resp.list != null && resp.list.size() > 0) {
                    guestListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    appendGuests(resp);
                } else if (guestList2 == null || guestList2.isEmpty()) {
                    guestListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if (guestList2 == null || guestList2.isEmpty()) {
                guestListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private void appendGuests(GuestResp resp) {
        if (guestList == null) {
            guestList = new ArrayList<GuestInfolist>();
        }
        if (guestList2 == null) {
            guestList2 = new ArrayList<GuestInfolist>();
        }
        // pageCount is read only while it is still 0. Once it is known, later responses do not
        // change it.
        if (pageCount == 0) {
            if (resp.pageInfo.num != 0) {
                pageCount = resp.pageInfo.pageCount;
            }
        }

        // The previous page list is emptied and then replaced by this response's list. guestList2
        // keeps its own copies of the earlier references.
        guestList.clear();
        guestList = resp.list;
        // The adapter is created on the first page and wraps guestList2 itself. Later additions
        // become visible through notifyDataSetChanged.
        if (guestAdapter == null) {
            guestAdapter = new GuestAdapter(this, R.layout.dz_person_item, guestList2);
            guestListView.setAdapter(guestAdapter);
        }
        if (pageCount != 0) {
            if (pageIndex != 1) {
                // From page 2 on, the last row is the placeholder added by the previous page.
                // Removing it through the adapter also removes it from guestList2, because
                // ArrayAdapter works on the list it was given.
                guestAdapter.remove(guestAdapter.getItem(guestAdapter.getCount() - 1));//删除最后一个视图
            }
            guestList2.addAll(guestList);
            // This compares the old index and then increments it. With pageCount 3: page 1 gives
            // 3>1, so a placeholder is added and pageIndex becomes 2. Page 2 gives 3>2, so a
            // placeholder is added and pageIndex becomes 3. Page 3 gives 3>3, which is false, so
            // the footer is shown and pageIndex becomes 4.
            if (pageCount > pageIndex++) {
                // A loading row with no data. The adapter recognises it by its null user_id.
                GuestInfolist loadingItem = new GuestInfolist();
                loadingItem.company_id = null;
                guestList2.add(loadingItem);
            } else {
                footerLayout.setVisibility(View.VISIBLE);
            }
            guestAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        // Rows are redrawn when the activity comes back to the foreground.
        if (guestAdapter != null) {
            guestAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
        // The popup is not focusable, so the Back key still reaches the activity's onBackPressed,
        // which closes the popup.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A semi-transparent black background dims the list behind the popup.
        ColorDrawable cd = new ColorDrawable(0xbb000000);    //实例化一个ColorDrawable颜色为半透明
        popupWindow.setBackgroundDrawable(cd);
        RelativeLayout headLayout = (RelativeLayout) popupView.findViewById(R.id.rlHead);
        photoRoot = (LinearLayout) popupView.findViewById(R.id.llRoot);
        photoHint = (TextView) popupView.findViewById(R.id.tvSelectLifePic);
        educationRoot = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
        educationHint = (TextView) popupView.findViewById(R.id.tvEducationHint);
        workRoot = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
        workHint = (TextView) popupView.findViewById(R.id.tvWorkHint);
        nameText = (TextView) popupView.findViewById(R.id.tvName);
        ageText = (TextView) popupView.findViewById(R.id.tvAge);
        locationText = (TextView) popupView.findViewById(R.id.tvLocation);
        experienceText = (TextView) popupView.findViewById(R.id.tvExperience);
        infoText = (TextView) popupView.findViewById(R.id.tvInfo);
        introText = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
        labelLayout = (LinearLayout) popupView.findViewById(R.id.ll_label);
        intentText = (TextView) popupView.findViewById(R.id.tvIntent);
        positionText = (TextView) popupView.findViewById(R.id.tvPosition);
        otherText = (TextView) popupView.findViewById(R.id.tvOther);
        salaryText = (TextView) popupView.findViewById(R.id.tvSalary);
        submitChatText = (TextView) popupView.findViewById(R.id.tvSubmitChat);
        avatarImage = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
        headBgImage = (ImageView) popupView.findViewById(R.id.ivHeadBg);

        // Tapping the header area closes the popup.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        ScrollView sv = (ScrollView) popupView.findViewById(R.id.sv);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The popup closes on finger lift only when the offset has decreased since
                        // the previous lift and is below scrollThreshold. For example, a previous
                        // lift at -150 followed by one at -250 closes it.
                        if (v.getScrollY() < lastScrollY && v.getScrollY() < scrollThreshold) {
                            dismissPopup();
                        }
                        // The offset is recorded on every lift, whether or not the popup closed.
                        lastScrollY = v.getScrollY();
                        break;
                }
                // Returning false lets the ScrollView go on handling the touch and scroll
                // normally.
                return false;
            }
        });

        // Setting a listener makes the header image clickable, so taps on it are handled here and
        // do nothing.
        headBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showResume(MyResumePreviewInfoResp previewInfo) {
        // The photo grid is shown only when the resume has a photo list. Otherwise the hint text
        // takes its place.
        if (previewInfo.list.resumeInfo != null && previewInfo.list.resumeInfo.photoList != null) {
            photoRoot.setVisibility(View.VISIBLE);
            fillPhotos(previewInfo.list.resumeInfo);
            photoHint.setVisibility(View.GONE);
        } else {
            photoHint.setVisibility(View.VISIBLE);
            photoRoot.setVisibility(View.GONE);
        }

        if (previewInfo.list.resumeInfo != null) {
            imageLoader.displayImage(previewInfo.list.resumeInfo.logo_1, avatarImage, imageOptions);
            nameText.setText(previewInfo.list.resumeInfo.full_name);
            ageText.setText(previewInfo.list.resumeInfo.age + "岁");
            locationText.setText("现居" + previewInfo.list.resumeInfo.present_city);
            // A maximum experience of "0" is shown as the novice label. Any other value is shown
            // as that number of years of work experience.
            if (!TextUtils.equals(previewInfo.list.resumeInfo.work_experience_max, "0")) {
                experienceText.setText(previewInfo.list.resumeInfo.work_experience_max + "年工作经验");
            } else {
                experienceText.setText("新手");
            }
            // A non-empty self-introduction is shown inside quotation marks. An empty one hides
            // the view.
            if (!TextUtils.isEmpty(previewInfo.list.resumeInfo.profile)) {
                introText.setText("“" + previewInfo.list.resumeInfo.profile + "”");
                introText.setVisibility(View.VISIBLE);
            } else {
                introText.setVisibility(View.GONE);
            }
            infoText.setText(previewInfo.list.resumeInfo.baseInfo);
            intentText.setText(previewInfo.list.resumeInfo.expected_job_address);
            positionText.setText(previewInfo.list.resumeInfo.expected_job_position);
            otherText.setText(previewInfo.list.resumeInfo.expected_job_welfare_tags);
            // The salary range is shown only when a non-zero maximum is present; otherwise the text
            // is cleared.
            if (!TextUtils.isEmpty(previewInfo.list.resumeInfo.expected_treatment_max) && !TextUtils.equals(previewInfo.list.resumeInfo.expected_treatment_max, "0")) {
                salaryText.setText(previewInfo.list.resumeInfo.expected_treatment_min + "~" + previewInfo.list.resumeInfo.expected_treatment_max + "元/月");
            } else {
                salaryText.setText("");
            }
        }
        // The listener is set again on every showResume call and reads selectedGuest only when
        // clicked.
        submitChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest whose user_id matches the logged-in user's stored "userId" gets a toast
                // saying you clicked your own avatar, and no chat is started.
                if (SharedPreferenceUtil.getInfoString(DzVisitantActivity.this, "userId").equals(selectedGuest.user_id)) {
                    Toast.makeText(DzVisitantActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
                } else {
                    // With a jobId, the chat check is sent at once. The sender is "dz" plus the
                    // stored company id and the receiver is "dy" plus the guest's user id.
                    if (jobId != null) {
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzVisitantActivity.this, "companyid"));
                        map.put("to_user_id", "dy" + selectedGuest.user_id);
                        map.put("job_id", jobId);
                        CommonController.getInstance().post("http://api.jobapp.example/FastRecruit/checkEasemobMsg", map, DzVisitantActivity.this, chatCheckHandler,
                                CheckChatResp.class);
                    } else {
                        // Without a jobId, the company's job list is fetched first, and
                        // positionListHandler decides which job the chat is for.
                        talkUserId = selectedGuest.user_id;
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        CommonController.getInstance().post("http://api.jobapp.example/company/getJobListByTalk", map, DzVisitantActivity.this, positionListHandler,
                                AllPositionList.class);
                    }
                }
            }
        });
        // The popup is reused, so the rows left from the previous resume are removed before new
        // ones are added.
        educationRoot.removeAllViews();
        if (previewInfo.list.educationList != null && previewInfo.list.educationList.size() > 0) {
            popupView.findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
            educationRoot.setVisibility(View.VISIBLE);
            educationHint.setVisibility(View.GONE);
            for (int i = 0; i < previewInfo.list.educationList.size(); i++) {
                RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
                TextView titleText = (TextView) view.findViewById(R.id.tvTitle);
                TextView subTitleText = (TextView) view.findViewById(R.id.tvSubTitle);
                TextView detailText = (TextView) view.findViewById(R.id.tvDetail);
                // The title is the school name with the degree title in full-width parentheses.
                // The subtitle is the start time with the school period in parentheses.
                titleText.setText(previewInfo.list.educationList.get(i).school_name + "（" + previewInfo.list.educationList.get(i).title + "）");
                subTitleText.setText(previewInfo.list.educationList.get(i).start_time + "（" + previewInfo.list.educationList.get(i).in_school_date + "）");
                detailText.setVisibility(View.GONE);
                educationRoot.addView(view);
            }
        } else {
            popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.GONE);
        }

        // The work experience tags are laid out as wrapped label rows in labelLayout.
        fillJobLabels(previewInfo.list.work_experience_tags);

        // Work rows are cleared the same way. Each shows the company name and the start time with
        // the time spent at the company.
        workRoot.removeAllViews();
        if (previewInfo.list.workList != null && previewInfo.list.workList.size() > 0) {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
            workRoot.setVisibility(View.VISIBLE);
            workHint.setVisibility(View.GONE);
            for (int i = 0; i < previewInfo.list.workList.size(); i++) {
                RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item_popup, null);
                TextView titleText = (TextView) view.findViewById(R.id.tvTitle);
                TextView subTitleText = (TextView) view.findViewById(R.id.tvSubTitle);
                titleText.setText(previewInfo.list.workList.get(i).company_name);
                subTitleText.setText(previewInfo.list.workList.get(i).start_time + "（" + previewInfo.list.workList.get(i).in_company_date + "）");
                workRoot.addView(view);
            }
        } else {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);
        }

    }

    private void fillJobLabels(List<WorkList> data) {
        // Builds a fresh container of label rows, then swaps it into labelLayout, replacing the
        // previous labels.
        LinearLayout contentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each pass of the outer loop builds one horizontal row. The inner loop moves i forward as
        // it adds cards, so the outer i++ only moves past the point where the row ended.
        for (int i = 0; data != null && i < data.size(); i++) {
            LinearLayout lineLayout = new LinearLayout(this);
            LinearLayout.LayoutParams lineInfoLayoutLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lineInfoLayoutLayoutParams.rightMargin = Common.dip2px(this, 1);
            lineInfoLayoutLayoutParams.leftMargin = Common.dip2px(this, 1);
            lineInfoLayoutLayoutParams.topMargin = Common.dip2px(this, 0);
            lineLayout.setLayoutParams(lineInfoLayoutLayoutParams);
            int p = Common.dip2px(this, 2);
            // The row starts with 2dp of padding in its width count, and cards are added while the
            // running width stays within the screen.
            while (p < screenWidth && i < data.size()) {
                // 填充卡片
                LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.jobdirection_text, null);
                LabelViewJob it = (LabelViewJob) itemLayout.findViewById(R.id.ItemText);
                it.setLeftText(data.get(i).title);

                itemLayout.setTag(i);
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                itemLayout.requestLayout();
                itemLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                p += itemLayout.getMeasuredWidth();
                // When a card would overflow, i is stepped back so the outer loop's i++ starts the
                // next row on the same card that did not fit. For example, with a 720px screen and
                // p already at 700, a card 40px wide overflows and opens the next row. A card too
                // wide for an empty row is added alone to it.
                if (p + Common.dip2px(this, 1) > screenWidth) {
                    if (lineLayout.getChildCount() > 0) {
                        i--;
                    } else {
                        lineLayout.addView(itemLayout);
                    }
                    break;
                } else {
                    lineLayout.addView(itemLayout);
                    i++;
                }
            }
            contentLayout.addView(lineLayout);
        }
        labelLayout.removeAllViewsInLayout();
        labelLayout.addView(contentLayout);
    }

    /**
     * Lays out the resume photos as rows of three square thumbnails inside photoRoot, after
     * clearing any earlier rows.
     */
    private void fillPhotos(PreviewResumeInfo resumeInfo) {
        photoRoot.removeAllViews();
        int i = 0;
        while (i < resumeInfo.photoList.size()) {
            // A new horizontal row starts at photo indexes 0, 3, 6 and so on, and each photo goes
            // into the most recent row.
            if (i % 3 == 0) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                photoRoot.addView(linearLayout);
            }
            View image = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
            RelativeLayout rlayout = (RelativeLayout) image.findViewById(R.id.rlMain);
            ImageView mainImage = (ImageView) image.findViewById(R.id.ivMain);
            // Each thumbnail is a quarter of the screen width. On a 1080px screen, for example,
            // that is a 270px square.
            int imageSize = screenWidth / 4;
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParams.rightMargin = Utility.dip2px(DzVisitantActivity.this, 5);
            rlParams.leftMargin = Utility.dip2px(DzVisitantActivity.this, 5);
            rlParams.topMargin = Utility.dip2px(DzVisitantActivity.this, 10);
            rlayout.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
            params.rightMargin = Utility.dip2px(DzVisitantActivity.this, 1);
            params.leftMargin = Utility.dip2px(DzVisitantActivity.this, 1);
            params.topMargin = Utility.dip2px(DzVisitantActivity.this, 1);
            params.bottomMargin = Utility.dip2px(DzVisitantActivity.this, 1);
            mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mainImage.setLayoutParams(params);
            imageLoader.displayImage(resumeInfo.photoList.get(i).content, mainImage, imageOptions);
            ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(image);
            i++;
            // After the last photo, the final row is padded with invisible views up to three
            // cells. Four photos leave 4 % 3 = 1, so two spacers are added. Five leave 2, so one
            // spacer is added. Multiples of three need none.
            if (resumeInfo.photoList.size() == i) {
                int j = resumeInfo.photoList.size() % 3;
                if (j == 1) {
                    TextView emptyText = new TextView(DzVisitantActivity.this);
                    emptyText.setLayoutParams(rlParams);
                    emptyText.setTag("more");
                    emptyText.setVisibility(View.INVISIBLE);
                    TextView emptyText2 = new TextView(DzVisitantActivity.this);
                    emptyText2.setLayoutParams(rlParams);
                    emptyText2.setTag("more");
                    emptyText2.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(emptyText);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(emptyText2);
                }
                if (j == 2) {
                    TextView emptyText = new TextView(DzVisitantActivity.this);
                    emptyText.setLayoutParams(rlParams);
                    emptyText.setTag("more");
                    emptyText.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(emptyText);
                }
            }
        }
    }

    /**
     * Keeps the resume response in resumePreview and fills the popup only when success is 1. Any
     * other result leaves the popup unchanged.
     */
    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumePreview = (MyResumePreviewInfoResp) msg.obj;
            if (resumePreview.success == 1) {
                showResume(resumePreview);
            }
        }
    };

    private Handler positionListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the job list fetched when there was no jobId, and chooses how the chat is
            // started.
            AllPositionList resp = (AllPositionList) msg.obj;
            if (resp.success == 1) {
                if (resp.list != null && resp.list.size() > 0) {
                    // With more than one job, the recruiter picks one in
                    // SelectTalkPositionActivity, which receives the guest's user id, and the
                    // popup closes.
                    if (resp.list.size() > 1) {
                        Intent intent = new Intent(DzVisitantActivity.this, SelectTalkPositionActivity.class);
                        intent.putExtra("userId", talkUserId);
                        startActivity(intent);
                        dismissPopup();
                    } else {
                        // With exactly one job, the chat check is sent for that job, with the same
                        // "dz" and "dy" id prefixes as the direct path.
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzVisitantActivity.this, "companyid"));
                        map.put("to_user_id", "dy" + talkUserId);
                        map.put("job_id", resp.list.get(0).job_id);
                        CommonController.getInstance().post("http://api.jobapp.example/FastRecruit/checkEasemobMsg", map, DzVisitantActivity.this, chatCheckHandler,
                                CheckChatResp.class);
                    }
                } else {
                    // An empty list and a failed request both show a toast asking the user to
                    // publish a position first.
                    Toast.makeText(DzVisitantActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DzVisitantActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Handler chatCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // success 1 opens the chat with the server's greeting text and an empty error. success
            // 2 opens it carrying the server's error text. Any other value only shows that error
            // in a toast.
            CheckChatResp resp = (CheckChatResp) msg.obj;
            if (resp.success == 1) {
                Intent intent = new Intent(DzVisitantActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dy" + selectedGuest.user_id);
                intent.putExtra("nickName", selectedGuest.true_name);
                intent.putExtra("extra_say_hello", resp.list.hello_msg);
                intent.putExtra("error", "");
                startActivity(intent);
                dismissPopup();

            } else if (resp.success == 2) {
                Intent intent = new Intent(DzVisitantActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dy" + selectedGuest.user_id);
                intent.putExtra("nickName", selectedGuest.true_name);
                intent.putExtra("error", resp.error);
                startActivity(intent);
                dismissPopup();
            } else {
                MentionUtil.showToast(DzVisitantActivity.this, resp.error);
            }
        }
    };


    /**
     * Binds each GuestInfolist to a row. The placeholder row, which has no user_id, shows a
     * loading view and triggers the next page request.
     */
    class GuestAdapter extends ArrayAdapter<GuestInfolist> {
        int layoutRes;
        LayoutInflater inflater;

        public GuestAdapter(Context context, int resource, List<GuestInfolist> objects) {
            super(context, resource, objects);
            layoutRes = resource;
            // The context is cast to Activity to get its inflater, so this adapter must be created
            // with an Activity.
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GuestInfolist item = getItem(position);
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(layoutRes, parent, false);
            }

            CircleImageView imgUserHeadIcon = ViewHolder.get(view, R.id.ivUserHeadIcon);
            TextView tv_name = ViewHolder.get(view, R.id.tvName);
            ImageView iv_gender = ViewHolder.get(view, R.id.ivGender);
            TextView tv_time = ViewHolder.get(view, R.id.tvTime);
            TextView tv_address = ViewHolder.get(view, R.id.tvAddress);// 城市
            TextView tv_education = ViewHolder.get(view, R.id.tvEducation);// 学历
            TextView tv_experience = ViewHolder.get(view, R.id.tvExperience);// 经验
            
            TextView tv_expect_hint = ViewHolder.get(view, R.id.tvExpectHint);//求职意向标签提醒
            TextView tv_worked_hint = ViewHolder.get(view, R.id.tvWorkedHint);//工作经历标签提醒
            LinearLayout ll_expect_label = ViewHolder.get(view, R.id.ll_expect_label);
            LinearLayout ll_worked_label = ViewHolder.get(view, R.id.ll_worked_label);

            // Real guests show the content block. The placeholder shows only the bottom loading
            // block.
            if (item.user_id != null) {
                view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            } else {
                // Binding the placeholder row triggers the next page request, so the list pages as
                // the user scrolls to its end; each page is requested only once.
                if (requestedPage != pageIndex) {
                    requestedPage = pageIndex;
                    requestGuests();
                }
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }

            // The avatar is loaded before the null check below, using the shared imageOptions, so
            // an empty logo falls back to the default image.
            imageLoader.displayImage(item.logo, imgUserHeadIcon, imageOptions);
            if (item != null) {
                tv_name.setText(item.true_name);
                tv_time.setText(item.guest_time);
                tv_address.setText(item.city_title);
                tv_education.setText(item.highest_degree);
                tv_experience.setText(item.work_experience_max);

                // At most the first three expected positions are shown. A longer list is cut to a
                // new three-item list before the labels are built.
                if (item.expected_job_position != null && item.expected_job_position.size() > 0) {
                    if (item.expected_job_position.size() <= 3) {
                        fillPositionLabels((ArrayList<PositionInfo>) item.expected_job_position, ll_expect_label);
                    } else {
                        ArrayList<PositionInfo> positionList = new ArrayList<PositionInfo>();
                        positionList.add(item.expected_job_position.get(0));
                        positionList.add(item.expected_job_position.get(1));
                        positionList.add(item.expected_job_position.get(2));

                        fillPositionLabels(positionList, ll_expect_label);
                    }
                    tv_expect_hint.setVisibility(View.GONE);
                } else {
                    tv_expect_hint.setVisibility(View.VISIBLE);
                }

                // Past positions are cut to three in the same way. An empty or missing list shows
                // the hint instead.
                if (item.work_job_position != null && item.work_job_position.size() > 0) {
                    if (item.work_job_position.size() <= 3) {
                        fillPositionLabels((ArrayList<PositionInfo>) item.work_job_position, ll_worked_label);
                    } else {
                        ArrayList<PositionInfo> positionList = new ArrayList<PositionInfo>();
                        positionList.add(item.work_job_position.get(0));
                        positionList.add(item.work_job_position.get(1));
                        positionList.add(item.work_job_position.get(2));

                        fillPositionLabels(positionList, ll_worked_label);
                    }
                    tv_worked_hint.setVisibility(View.GONE);
                } else {
                    tv_worked_hint.setVisibility(View.VISIBLE);
                }

                // Only the value "男" shows the male icon. An empty gender and every other value
                // show the female icon.
                if (TextUtils.isEmpty(item.gender)) {
                    iv_gender.setImageResource(R.drawable.friendinfo_female);
                } else {
                    if (TextUtils.equals(item.gender, "男")) {
                        iv_gender.setImageResource(R.drawable.friendinfo_male);
                    } else {
                        iv_gender.setImageResource(R.drawable.friendinfo_female);
                    }

                }
            }
            // A click on a real guest opens DzPersonInfoActivity with the avatar URL, name, user
            // id, jobId and the row's position.
            view.setOnClickListener(new View.OnClickListener() {

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View v) {
                    // The loading placeholder row has no user_id and opens nothing.
                    if (item.user_id == null) {
                        return;
                    }
                    // The row's x and y within the list are passed as the px and py extras.
                    float px = v.getX();
                    float py = v.getY();

                    Intent intent = new Intent(DzVisitantActivity.this, DzPersonInfoActivity.class);
                    intent.putExtra("imgUrl", item.logo);
                    intent.putExtra("px", px);
                    intent.putExtra("py", py);
                    intent.putExtra("name", item.true_name);
                    intent.putExtra("userId", item.user_id);
                    intent.putExtra("jobId", jobId);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Builds a single row of position labels. Labels that do not fit are left out, not wrapped
         * onto another row.
         */
        private void fillPositionLabels(ArrayList<PositionInfo> data, LinearLayout llLabel) {
            LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.jobd_content_layout, null);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (data.size() > 0) {
                LinearLayout lineLayout = new LinearLayout(DzVisitantActivity.this);
                LinearLayout.LayoutParams lineInfoLayoutLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineInfoLayoutLayoutParams.rightMargin = Common.dip2px(DzVisitantActivity.this, 1);
                lineInfoLayoutLayoutParams.leftMargin = Common.dip2px(DzVisitantActivity.this, 1);
                lineInfoLayoutLayoutParams.topMargin = Common.dip2px(DzVisitantActivity.this, 0);
                lineLayout.setLayoutParams(lineInfoLayoutLayoutParams);
                int p = Common.dip2px(DzVisitantActivity.this, 2);
                int i = 0;
                // The width budget is the screen width minus 44dp, and the first 2dp of the row
                // count toward it.
                while (p < screenWidth - Common.dip2px(DzVisitantActivity.this, 44) && i < data.size()) {
                    // 填充职位标签
                    LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.position_text, null);
                    LabelViewPosition it = (LabelViewPosition) itemLayout.findViewById(R.id.ItemText);
                    it.setLeftText(data.get(i).position);
                    // A highlight value of "1" gives the label its highlighted background, and any
                    // other value gives the plain one.
                    if (TextUtils.equals(data.get(i).highlight, "1")) {
                        it.setLeftTextBg(true);
                    } else {
                        it.setLeftTextBg(false);
                    }

                    itemLayout.setTag(i);
                    itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    itemLayout.requestLayout();
                    itemLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    p += itemLayout.getMeasuredWidth();
                    // The first label that would pass the budget stops the loop, so it and every
                    // later label are dropped.
                    if (p + Common.dip2px(DzVisitantActivity.this, 1) > screenWidth - Common.dip2px(DzVisitantActivity.this, 44)) {
                        break;
                    } else {
                        i++;
                        lineLayout.addView(itemLayout);
                    }
                }
                contentLayout.addView(lineLayout);
            }
            // The previous labels in the reused row view are removed before the new container is
            // added.
            llLabel.removeAllViewsInLayout();
            llLabel.addView(contentLayout);
        }
    }
}
