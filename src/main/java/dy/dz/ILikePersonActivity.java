/*
 * Shows the company's paged list of liked people and a full-screen resume popup from which the
 * company can start a chat. onCreate requests page 1, and likeListHandler passes each non-empty
 * reply to refreshList. refreshList appends the rows to loadedPersons, the list behind the
 * adapter, and adds an empty-id placeholder row while more pages remain. Binding that placeholder
 * in LikePersonAdapter.getView requests the next page, guarded by isLoadingMore. The popup is
 * filled by showResumePreview; its chat button runs a chain of requests: positionHandler, then
 * checkChatHandler, then ChatActivity.
 */
package dy.dz;

import android.annotation.TargetApi;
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
import dy.bean.LikePersonData;
import dy.bean.LikePersonResp;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ILikePersonActivity extends BaseActivity{
    private RelativeLayout defaultLayout;
    private TextView defaultMentionText;
    private BootstrapButton defaultMentionButton;
    private TextView titleView;
    private ImageView backButton;
    private ListView listView;
    private RelativeLayout aboveLayout;
    private LikePersonAdapter adapter;
    private String userId;
    private String nickName;

    private TextView nameText;
    private TextView ageText;
    private TextView locationText;
    private TextView experienceText;

    private CircleImageView photoView;
    private ImageView headBgView;
    private TextView infoText;
    private LinearLayout photoRoot;

    private LinearLayout labelLayout;
    private TextView selfIntroduceText;
    private TextView intentText;
    private TextView positionText;
    private TextView otherText;
    private TextView salaryText;
    private TextView submitChatText;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Scroll offset recorded at the last ACTION_UP in the popup's ScrollView; the pull-down test
     * in initPopup compares the new offset against it.
     */
    private int lastScrollY = 0;
    /**
     * Offset the ScrollView must fall below, together with a decrease since the last release, for
     * a release to close the popup.
     */
    private int scrollThreshold = -200; //阀值

    private int screenWidth;
    private LinearLayout workRoot;

    private LinearLayout educationRoot;
    private TextView educationHintText;
    private TextView workHintText;
    private TextView selectLifePicText;

    /**
     * Last resume reply, stored by resumeHandler whether or not it succeeded.
     */
    private MyResumePreviewInfoResp resumeResp;

    /**
     * Rows of the most recent page only; refreshList points it at each reply's list.
     */
    private List<LikePersonData> likePersons = new ArrayList<LikePersonData>();
    /**
     * Backing list of the adapter: every page loaded so far, plus one trailing placeholder with a
     * null id while more pages remain.
     */
    private List<LikePersonData> loadedPersons = new ArrayList<LikePersonData>();
    /**
     * Next page to request; starts at 1 and is incremented inside refreshList's page-count
     * comparison.
     */
    private int pageIndex = 1;
    /**
     * Total page count, taken once from the first reply that reports a non-zero value; while it
     * stays 0, refreshList adds no rows.
     */
    private int pageCount = 0;
    /**
     * Set by the adapter before it requests another page and cleared by likeListHandler on every
     * reply, successful or not. This keeps repeated binds of the placeholder from sending
     * duplicate requests.
     */
    private boolean isLoadingMore = false;

    /**
     * Options shared by every image load here: the default avatar is shown while loading, for an
     * empty URI and on failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Receives the resume preview reply and fills the popup only when success is 1.
     */
    private Handler resumeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumeResp = (MyResumePreviewInfoResp)msg.obj;
            if (resumeResp.success == 1) {
                showResumePreview(resumeResp);
            }
        }
    };

    /**
     * Decides how to start a chat from the company's published jobs. With more than one job, the
     * user picks one in SelectTalkPositionActivity. With exactly one, that job's id goes straight
     * to the chat check. With none, or a failed reply, a toast asks the company to publish a
     * position first.
     */
    private Handler positionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AllPositionList allPositionList = (AllPositionList) msg.obj;
            if(allPositionList.success == 1){
                if (allPositionList.list != null && allPositionList.list.size() > 0) {
                    if(allPositionList.list.size() > 1){
                        Intent intent = new Intent(ILikePersonActivity.this,SelectTalkPositionActivity.class);
                        intent.putExtra("userId",userId);
                        startActivity(intent);
                        dismissPopup();
                    } else{
                        //只有一个职位
                        LinkedHashMap<String,String> paraMap = new LinkedHashMap<String, String>();
                        // The sender id is the stored company id with a "dz" prefix and the
                        // receiver is userId with a "dy" prefix; checkChatHandler uses the same
                        // "dy" form when it opens ChatActivity.
                        paraMap.put("from_user_id","dz"+SharedPreferenceUtil.getInfoString(ILikePersonActivity.this, "companyid"));
                        paraMap.put("to_user_id","dy"+userId);
                        paraMap.put("job_id",allPositionList.list.get(0).job_id);
                        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", paraMap, ILikePersonActivity.this, checkChatHandler, CheckChatResp.class);
                    }
                } else {
                    Toast.makeText(ILikePersonActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
                }

            } else{
                Toast.makeText(ILikePersonActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Handler checkChatHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // success 1 opens the chat with the server's greeting and an empty error. Success 2
            // opens it carrying the server's error text. Any other value only shows that error as
            // a toast. Both chat paths close the popup.
            CheckChatResp result = (CheckChatResp)msg.obj;
            if(result.success == 1){
                //可以环信聊天，使用默认的环信
                Intent intent = new Intent(ILikePersonActivity.this, ChatActivity.class);
                intent.putExtra("userId","dy"+userId);
                intent.putExtra("nickName",nickName);
                intent.putExtra("extra_say_hello",result.list.hello_msg);
                intent.putExtra("error", "");
                startActivity(intent);
                dismissPopup();
            } else if(result.success == 2){
                //带着返回的错误信息进入聊天
                Intent intent = new Intent(ILikePersonActivity.this, ChatActivity.class);
                intent.putExtra("userId","dy"+userId);
                intent.putExtra("nickName",nickName);
                intent.putExtra("error", result.error);
                startActivity(intent);
                dismissPopup();
            } else {
                MentionUtil.showToast(ILikePersonActivity.this, result.error);
            }
        }
    };

    /**
     * Appends one page to the adapter's list. On page 2 and later it first drops the previous
     * placeholder, and it appends a new placeholder if pages remain. Example with pageCount 3:
     * after page 1 the check is 3 > 1, so pageIndex becomes 2 and a placeholder follows. After
     * page 3 the check is 3 > 3, false, so pageIndex becomes 4 and no placeholder is added.
     */
    private void refreshList(LikePersonResp likePersonResp) {
        if(likePersons == null){
            likePersons = new ArrayList<LikePersonData>();
        }

        if(loadedPersons == null){
            loadedPersons = new ArrayList<LikePersonData>();
        }
        // Only the first non-zero page count is kept, so later replies cannot change the total.
        if(pageCount == 0 && likePersonResp.pageInfo.pageCount != 0){
            pageCount = likePersonResp.pageInfo.pageCount;
        }

        // Clears the previous page's list before replacing it; its rows were already copied into
        // loadedPersons by addAll, so the adapter keeps them.
        likePersons.clear();
        likePersons = likePersonResp.list;
        // The adapter is created once, on the first successful page, and wraps loadedPersons
        // directly, so later additions to that list show after notifyDataSetChanged.
        if(adapter == null){
            adapter = new LikePersonAdapter(ILikePersonActivity.this,R.layout.near_people_info_item,loadedPersons);
            listView.setAdapter(adapter);
        }
        if(pageCount != 0){
            // 移除上一页末尾的"加载更多"占位项
            if(pageIndex != 1) {
                // ArrayAdapter.remove also removes the item from loadedPersons, so the placeholder
                // does not remain in the middle of the list.
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            loadedPersons.addAll(likePersons);

            // The post-increment compares pageCount with the page just loaded and then advances
            // pageIndex to the next page to request.
            if(pageCount > pageIndex ++){
                LikePersonData data = new LikePersonData();
                data.id = null;
                loadedPersons.add(data);
            }
            // Needed because rows were added to loadedPersons directly rather than through the
            // adapter.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always clears isLoadingMore so a later bind of the placeholder can retry. Replies that fail
     * or carry an empty list change nothing else, so pageIndex stays the same and the same page is
     * asked for again.
     */
    private Handler likeListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LikePersonResp likePersonResp = (LikePersonResp)msg.obj;
            isLoadingMore = false;
            if(likePersonResp.success == 1 && likePersonResp.list != null && likePersonResp.list.size() > 0){
                refreshList(likePersonResp);
            }
        }
    };

    private void loadLikeList(){
        map.put("company_id",SharedPreferenceUtil.getInfoString(this,"companyid"));
        // The page number comes from pageIndex, which refreshList advances only after a
        // successful, non-empty page.
        map.put("pageId",pageIndex+"");
        CommonController.getInstance().post("http://api.recruit.example/company/getLikeList", map, this, pageIndex,likeListHandler, LikePersonResp.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the first request so that any image load triggered by later list binds
        // already has its options.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)    //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)  //设置图片Uri为空或是错误的时候显示的图片
                .considerExifParams(true)                                //是否考虑图片的EXIF参数
                .showImageOnFail(R.drawable.user_logo_default_big)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                                     //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                       //设置下载的图片是否缓存在SD卡中
                .build();
        // Screen width in pixels, used to size photo cells and to wrap tag rows in the popup.
        screenWidth = Utility.getScreenWidth(ILikePersonActivity.this);
        // pageIndex is still 1 here, so this fetches the first page.
        loadLikeList();
    }

    @Override
    public void init() {
        titleView = (TextView)findViewById(R.id.tvTop);
        backButton = (ImageView)findViewById(R.id.ivBack);
        listView = (ListView)findViewById(R.id.lvLikePerson);
        titleView.setText("喜欢的人");
        backButton.setVisibility(View.VISIBLE);
        // The back arrow is made visible here and just closes this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        defaultLayout = (RelativeLayout)findViewById(R.id.rlDefault);
        defaultMentionText= (TextView)findViewById(R.id.tvDefaultMention);
        defaultMentionButton= (BootstrapButton)findViewById(R.id.btnDefaultMention);
        // Empty-state text for the list; its action button is hidden because this screen offers no
        // action there.
        defaultMentionText.setText("暂无喜欢的人");
        defaultMentionButton.setVisibility(View.GONE);
        aboveLayout = (RelativeLayout)findViewById(R.id.aboveLayout);
        // Builds the popup and looks up all its views once; showResumePreview then only fills
        // them.
        initPopup();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.i_like_person_activity);
    }

    /**
     * Creates the resume popup and caches references to its views. Tapping the header closes it,
     * and so does releasing a pull-down in the ScrollView.
     */
    private void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
        // -1 for both sizes is MATCH_PARENT, so the popup covers the screen; false makes it
        // non-focusable.
        popupWindow = new PopupWindow(popupView, -1, -1, false);
        // Semi-transparent black background over the activity behind the popup.
        ColorDrawable backgroundDrawable = new ColorDrawable(0xBB000000);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        RelativeLayout headLayout = (RelativeLayout) popupView.findViewById(R.id.rlHead);
        photoRoot = (LinearLayout) popupView.findViewById(R.id.llRoot);

        selectLifePicText = (TextView) popupView.findViewById(R.id.tvSelectLifePic);

        educationRoot = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
        educationHintText = (TextView) popupView.findViewById(R.id.tvEducationHint);


        workRoot = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
        workHintText = (TextView) popupView.findViewById(R.id.tvWorkHint);

        nameText = (TextView) popupView.findViewById(R.id.tvName);
        ageText = (TextView) popupView.findViewById(R.id.tvAge);
        locationText = (TextView) popupView.findViewById(R.id.tvLocation);
        experienceText = (TextView) popupView.findViewById(R.id.tvExperience);

        infoText = (TextView) popupView.findViewById(R.id.tvInfo);
        labelLayout = (LinearLayout) popupView.findViewById(R.id.ll_label);

        selfIntroduceText = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
        intentText = (TextView) popupView.findViewById(R.id.tvIntent);
        positionText = (TextView) popupView.findViewById(R.id.tvPosition);
        otherText = (TextView) popupView.findViewById(R.id.tvOther);
        salaryText = (TextView) popupView.findViewById(R.id.tvSalary);
        submitChatText = (TextView) popupView.findViewById(R.id.tvSubmitChat);

        photoView = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
        headBgView = (ImageView) popupView.findViewById(R.id.ivHeadBg);

        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
//ScrollView向下拉过阈值并松手时关闭popupWindow
        ScrollView sv = (ScrollView) popupView.findViewById(R.id.sv);
        // Only ACTION_UP is examined, so the check runs once per release rather than on every
        // move.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Both conditions must hold: the offset went down since the last release,
                        // and it is below scrollThreshold (-200).
                        if (v.getScrollY() < lastScrollY && v.getScrollY() < scrollThreshold) {
                            dismissPopup();
                        }
                        // Recorded on every release, whether or not the popup closed, so the next
                        // release is compared with this one.
                        lastScrollY = v.getScrollY();
                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });

        headBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The isShowing guard lets the chat handlers and the touch listeners call this at any time
     * without dismissing a popup that is already hidden.
     */
    private void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Fills the popup from a resume reply: photos, basic facts, self-introduction, job intent,
     * salary, education, tags and work history. It also wires the chat button. The education and
     * work containers are emptied before refilling, so showing another resume does not stack old
     * entries.
     */
    private void showResumePreview(MyResumePreviewInfoResp resumeResp) {
        // A non-null photo list shows the photo grid; otherwise a hint replaces it.
        if (resumeResp.list.resumeInfo != null && resumeResp.list.resumeInfo.photoList != null) {
            // 个人照片
            photoRoot.setVisibility(View.VISIBLE);
            showPhotos(resumeResp.list.resumeInfo);
            selectLifePicText.setVisibility(View.GONE);
        } else {
            selectLifePicText.setVisibility(View.VISIBLE);
            photoRoot.setVisibility(View.GONE);
        }

        imageLoader.displayImage(resumeResp.list.resumeInfo.logo_1, photoView, displayOptions);
        nameText.setText(resumeResp.list.resumeInfo.full_name);
        ageText.setText(resumeResp.list.resumeInfo.age + "岁");
        locationText.setText("现居" + resumeResp.list.resumeInfo.present_city);
        // A maximum experience of exactly "0" shows the beginner label instead of a year count.
        if (!TextUtils.equals(resumeResp.list.resumeInfo.work_experience_max, "0")) {
            experienceText.setText(resumeResp.list.resumeInfo.work_experience_max + "年工作经验");
        } else {
            experienceText.setText("新手");
        }
        // The self-introduction is wrapped in quotation marks and hidden when empty.
        if (!TextUtils.isEmpty(resumeResp.list.resumeInfo.profile)) {
            selfIntroduceText.setText("“" + resumeResp.list.resumeInfo.profile + "”");
            selfIntroduceText.setVisibility(View.VISIBLE);
        } else {
            selfIntroduceText.setVisibility(View.GONE);
        }
        infoText.setText(resumeResp.list.resumeInfo.baseInfo);

        intentText.setText(resumeResp.list.resumeInfo.expected_job_address);
        positionText.setText(resumeResp.list.resumeInfo.expected_job_position);

        otherText.setText(resumeResp.list.resumeInfo.expected_job_welfare_tags);
        // The salary text is set only when the maximum is non-empty and not "0"; otherwise the
        // text view keeps whatever it held before.
        if (!TextUtils.isEmpty(resumeResp.list.resumeInfo.expected_treatment_max) && !TextUtils.equals(resumeResp.list.resumeInfo.expected_treatment_max, "0")) {
            salaryText.setText(resumeResp.list.resumeInfo.expected_treatment_min + "~" + resumeResp.list.resumeInfo.expected_treatment_max + "元/月");
        }
        // The listener is replaced on every preview, so the chat button acts on the current
        // userId.
        submitChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the stored login userId with the shown person; a match only shows a
                // toast and sends no request.
                if (SharedPreferenceUtil.getInfoString(ILikePersonActivity.this, "userId").equals(userId)) {
                    Toast.makeText(ILikePersonActivity.this,"点击自己头像",Toast.LENGTH_SHORT).show();
                } else {
                    //调用getJobListByTalk接口，有已发布职位才可聊天，未发布职位则提示先发布。
                    LinkedHashMap<String,String> paraMap = new LinkedHashMap<String, String>();
                    // The reply goes to positionHandler, which picks the chat path from the number
                    // of published jobs.
                    CommonController.getInstance().post("http://api.recruit.example/company/getJobListByTalk", paraMap, ILikePersonActivity.this, positionHandler, AllPositionList.class);
                }
            }
        });
        // 教育经历
        educationRoot.removeAllViews();
        // Education and work sections are each hidden as a whole, title included, when their list
        // is null or empty.
        if (resumeResp.list.educationList != null && resumeResp.list.educationList.size() > 0) {
            popupView.findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
            educationRoot.setVisibility(View.VISIBLE);
            educationHintText.setVisibility(View.GONE);
            for (int i = 0; i < resumeResp.list.educationList.size(); i++) {
                RelativeLayout rLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);

                TextView titleText = (TextView) rLayout.findViewById(R.id.tvTitle);
                TextView subTitleText = (TextView) rLayout.findViewById(R.id.tvSubTitle);
                TextView detailText = (TextView) rLayout.findViewById(R.id.tvDetail);
                titleText.setText(resumeResp.list.educationList.get(i).school_name + "（" + resumeResp.list.educationList.get(i).title + "）");
                subTitleText.setText(resumeResp.list.educationList.get(i).start_time + "（" + resumeResp.list.educationList.get(i).in_school_date + "）");
                // Education rows use only a title and a subtitle, so the detail line is hidden.
                detailText.setVisibility(View.GONE);

                educationRoot.addView(rLayout);
            }
        } else {
            popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.GONE);
        }

        // 标签
        showWorkTags(resumeResp.list.work_experience_tags);

        // 工作经历
        workRoot.removeAllViews();
        if (resumeResp.list.workList != null && resumeResp.list.workList.size() > 0) {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
            workRoot.setVisibility(View.VISIBLE);
            workHintText.setVisibility(View.GONE);
            for (int i = 0; i < resumeResp.list.workList.size(); i++) {
                // Work entries use a separate popup item layout and set only a title and a
                // subtitle.
                RelativeLayout rLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item_popup, null);
                TextView titleText = (TextView) rLayout.findViewById(R.id.tvTitle);
                TextView subTitleText = (TextView) rLayout.findViewById(R.id.tvSubTitle);
                titleText.setText(resumeResp.list.workList.get(i).company_name);
                subTitleText.setText(resumeResp.list.workList.get(i).start_time + "（" + resumeResp.list.workList.get(i).in_company_date + "）");
                workRoot.addView(rLayout);
            }
        } else {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);
        }

    }

    /**
     * Lays photos out in rows of three. A new horizontal row starts at indexes 0, 3, 6 and so on,
     * and each photo goes into the last row. After the final photo, invisible TextViews pad a
     * short last row to three cells. Example with 5 photos: rows hold photos 0–2 and 3–4, and 5 %
     * 3 = 2 adds one invisible cell.
     */
    private void showPhotos(PreviewResumeInfo resumeInfo) {
        photoRoot.removeAllViews();
        for (int i = 0; i < resumeInfo.photoList.size(); i++) {
            // 每行三张照片
            if (i % 3 == 0) {
                LinearLayout lLayout = new LinearLayout(this);
                lLayout.setOrientation(LinearLayout.HORIZONTAL);
                lLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                photoRoot.addView(lLayout);
            }
            View view1 = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
            RelativeLayout rl = (RelativeLayout) view1.findViewById(R.id.rlMain);
            ImageView imageView = (ImageView) view1.findViewById(R.id.ivMain);
            // Each image is a square a quarter of the screen wide; with the cell margins, three
            // fit in a row.
            int width = screenWidth / 4;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = Utility.dip2px(this, 5);
            lp.leftMargin = Utility.dip2px(this, 5);
            lp.topMargin = Utility.dip2px(this, 10);
            rl.setLayoutParams(lp);
            // Inner margins of 1dp around the square image; the outer cell adds 5dp on each side
            // and 10dp on top.
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, width);
            lp2.rightMargin = Utility.dip2px(this, 1);
            lp2.leftMargin = Utility.dip2px(this, 1);
            lp2.topMargin = Utility.dip2px(this, 1);
            lp2.bottomMargin = Utility.dip2px(this, 1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(lp2);
            imageLoader.displayImage(resumeInfo.photoList.get(i).content, imageView, displayOptions);
            ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(view1);
            // 最后一行不足三张时用不可见的占位补齐
            if (resumeInfo.photoList.size() == i + 1) {
                // A remainder of 0 means the last row is already full, so nothing is added.
                int remainde = resumeInfo.photoList.size() % 3;
                if (remainde == 1) {
                    TextView textView1 = new TextView(this);
                    // The padding views reuse the photo cell's wrap-content margins and are
                    // INVISIBLE rather than GONE, so they still take part in layout.
                    textView1.setLayoutParams(lp);
                    textView1.setTag("more");
                    textView1.setVisibility(View.INVISIBLE);
                    TextView textView2 = new TextView(this);
                    textView2.setLayoutParams(lp);
                    textView2.setTag("more");
                    textView2.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(textView1);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(textView2);
                }
                if (remainde == 2) {
                    TextView textView1 = new TextView(this);
                    textView1.setLayoutParams(lp);
                    textView1.setTag("more");
                    textView1.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(textView1);
                }
            }
        }
    }

    /**
     * Wraps the tag labels into rows no wider than the screen. Each row is measured at its natural
     * width as tags are added, and a tag that would overflow goes back to start the next row. The
     * finished rows replace whatever labelLayout held before.
     */
    private void showWorkTags(List<WorkList> tagList) {
        LinearLayout ll_main = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        ll_main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 按屏幕宽度把标签排成多行
        for (int index = 0; index < tagList.size(); index++) {
            // One horizontal row per pass of the outer loop.
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = Common.dip2px(this, 1);
            lp.leftMargin = Common.dip2px(this, 1);
            lp.topMargin = Common.dip2px(this, 0);
            ll.setLayoutParams(lp);

            // The row width starts at 2dp before any tag is counted.
            int c_count = Common.dip2px(this, 2);
            // The inner loop shares index with the outer for loop and advances it itself for each
            // tag it places.
            while (c_count < screenWidth && index < tagList.size()) {
                LinearLayout ii = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
                LabelViewJob labeltext = (LabelViewJob) ii.findViewById(R.id.ItemText);
                labeltext.setLeftText(tagList.get(index).title);
                ii.setTag(index);
                ii.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ii.requestLayout();
                // UNSPECIFIED in both directions measures the label at its natural size, before it
                // is attached to any parent.
                ii.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                c_count += ii.getMeasuredWidth();
                // Example, taking 2dp as 6px and 1dp as 3px on a 1080px screen, with tags 400px
                // wide: the width goes 6, 406, 806, then 1206. Since 3 + 1206 > 1080, the third
                // tag breaks this row.
                if (Common.dip2px(this, 1) + c_count > screenWidth) {
                    // Steps back one, so the outer loop's own increment returns to this same tag
                    // and it starts the next row.
                    index--;
                    break;
                }
                index++;
                ll.addView(ii);
            }
            // Each row is added even when the loop broke early, so rows keep the order of the
            // tags.
            ll_main.addView(ll);
        }
        // Clears previous tags so showing another resume does not stack rows.
        labelLayout.removeAllViewsInLayout();
        labelLayout.addView(ll_main);
    }

    /**
     * Binds liked people from loadedPersons into list rows. A row whose id is empty is the
     * placeholder: it shows a loading footer and is not clickable.
     */
    class LikePersonAdapter extends ArrayAdapter<LikePersonData> {
        int itemLayoutRes;
        LayoutInflater layoutInflater;

        /**
         * The list passed in becomes the adapter's backing list, so refreshList's changes to
         * loadedPersons reach it directly.
         */
        public LikePersonAdapter(Context context, int itemLayoutRes, List<LikePersonData> listDates) {
            super(context, itemLayoutRes, listDates);
            this.itemLayoutRes = itemLayoutRes;
            layoutInflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the row's item before convertView is reused, so each row binds its own person.
            final LikePersonData person = getItem(position);
            // Recycled views are kept; only new rows are inflated, without attaching them to the
            // parent.
            if (convertView == null) {
                convertView = layoutInflater.inflate(itemLayoutRes,parent, false);
            }
            TextView nameText = ViewHolder.get(convertView, R.id.tvName);
            TextView subtitleText = ViewHolder.get(convertView, R.id.tvSubTitle);
            ImageView userHeadImage = ViewHolder.get(convertView, R.id.ivUserHeadIcon);

            // Binding the placeholder row starts the next page request. Binding it again before
            // the response arrives does not send another request.
            if(TextUtils.isEmpty(person.id)){
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);

                //悬浮加载更多
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadLikeList();
                }
            }else{
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
            }

            // The placeholder's name, subtitle and logo are null, so its avatar falls back to the
            // default image through displayOptions.
            nameText.setText(person.true_name);
            subtitleText.setText(person.position_title);
            imageLoader.displayImage(person.logo,userHeadImage, displayOptions);
            convertView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View v) {
                    // The loading placeholder row has no id and opens nothing.
                    if (TextUtils.isEmpty(person.id)) {
                        return;
                    }
                    // getX and getY give the row's position inside its parent and need API 11,
                    // which is why the listener carries the TargetApi annotation.
                    float finalX = v.getX();
                    float finalY = v.getY();
                    // Opens the person's detail screen with the avatar URL, name and user_id, plus
                    // the row position passed as px and py.
                    Intent intent = new Intent(ILikePersonActivity.this,DzPersonInfoActivity.class);
                    intent.putExtra("imgUrl",person.logo);
                    intent.putExtra("px",finalX);
                    intent.putExtra("py",finalY);
                    intent.putExtra("name",person.true_name);
                    intent.putExtra("userId",person.user_id);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
