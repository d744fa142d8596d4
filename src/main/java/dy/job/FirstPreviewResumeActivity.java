/*
 * Shows a preview of the user's resume and links each section to its edit screen. Each onResume
 * posts a request, and resultHandler stores the parsed MyResumePreviewInfoResp in previewInfo and
 * calls bindResume. bindResume fills the text views, loads the portrait, rebuilds the education
 * and work rows, and passes photos to bindPhotos. The click listeners set up in init read the same
 * previewInfo field to pass resume data or the resume id to the editor they open, and those that
 * use it check it first, so they do nothing until a successful response has arrived. Both the back
 * icon and the finish button open MainActivity, while the system back key returns result code 21.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.Utility;

/**
 *@Title 简历预览
 */
public class FirstPreviewResumeActivity extends BaseActivity {
    private TextView awordView;
    private TextView baseInfoView;
    private TextView nameView;
    private TextView ageView;
    private TextView expectInfoView;
    private TextView selfIntroView;
    private TextView heightView;
    private TextView weightView;
    private TextView lifePicHint;
    private ImageView photoImage;
    private ScrollView scrollView;
    private LinearLayout workContainer;
    private LinearLayout educationContainer;
    private LinearLayout photoContainer;
    /**
     * Latest response from resultHandler; it stays null until the first response arrives, and the
     * section click listeners check it before reading resumeInfo.
     */
    private MyResumePreviewInfoResp previewInfo;
    private ImageView backImage;
    private TextView titleView;
    /**
     * Portrait options: the default resume logo covers loading, an empty URI and failure, and
     * loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions logoOptions;
    /**
     * Same scheme for the life photos in bindPhotos, with default_bg_400 as the fallback image.
     */
    private DisplayImageOptions backgroundOptions;

    /**
     * Created while the activity is constructed on the main thread, so this no-argument Handler
     * runs handleMessage on that thread's looper, where views may be changed.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stored before success is checked, so the listeners see even a failed response; they
            // still test list for null before using it.
            previewInfo = (MyResumePreviewInfoResp) msg.obj;
            // Binding runs only when success is 1 and list is present; otherwise the content is
            // hidden and a network error toast is shown.
            if (previewInfo.success == 1 && previewInfo.list != null) {
                // Any exception during binding, such as a non-numeric height, is printed and
                // swallowed, so fields bound before it keep their new values, later ones keep
                // their old ones, and the scroll view is still made visible.
                try {
                    bindResume(previewInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scrollView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.GONE);
                MentionUtil.showToast(FirstPreviewResumeActivity.this, "网络错误，请稍后重试");
            }
        }
    };

    /**
     * 绑定信息数据
     */
    private void bindResume(MyResumePreviewInfoResp mResumePreviewInfoResp) {
        // Converted from dp once for the rows below: 10 dp for outer padding, 5 dp below each work
        // entry, and a 15 dp left indent for list items.
        int paddingLeft = Utility.dip2px(FirstPreviewResumeActivity.this, 10);
        int paddingBottom = Utility.dip2px(FirstPreviewResumeActivity.this, 5);
        int paddingLeftP = Utility.dip2px(FirstPreviewResumeActivity.this, 15);

        // With a resume and a photo list, the photos show and the upload hint hides; with a null
        // list the hint shows instead. An empty but non-null list still takes the first branch and
        // leaves an empty photo area.
        if (previewInfo.list.resumeInfo != null
                && previewInfo.list.resumeInfo.photoList != null) {
            photoContainer.setVisibility(View.VISIBLE);
            bindPhotos(previewInfo.list.resumeInfo);
            lifePicHint.setVisibility(View.GONE);
        } else {
            lifePicHint.setVisibility(View.VISIBLE);
            photoContainer.setVisibility(View.GONE);
        }

        // Reads through the parameter while the block above reads the previewInfo field; when
        // called from resultHandler both are the same object.
        awordView.setText(mResumePreviewInfoResp.list.resumeInfo.aword);
        baseInfoView.setText(mResumePreviewInfoResp.list.resumeInfo.baseInfo);// 基本信息
        nameView.setText(mResumePreviewInfoResp.list.resumeInfo.full_name);
        ageView.setText(mResumePreviewInfoResp.list.resumeInfo.age);
        expectInfoView.setText(mResumePreviewInfoResp.list.resumeInfo.expectedInfo);

        // An empty or null profile shows a prompt to introduce oneself instead.
        if (!TextUtils.isEmpty(mResumePreviewInfoResp.list.resumeInfo.profile))
            selfIntroView.setText(mResumePreviewInfoResp.list.resumeInfo.profile);
        else
            selfIntroView.setText("介绍一下自己");

        // A null or empty logo_1 makes the loader show default_resume_logo through logoOptions.
        imageLoader.displayImage(mResumePreviewInfoResp.list.resumeInfo.logo_1,
                photoImage, logoOptions);

        // The height string is divided by 100 and shown as a float: "165" becomes 1.65 and
        // displays as "1.65"; an empty height leaves 0 and displays "0.0".
        float height = 0;
        if (!TextUtils.isEmpty(mResumePreviewInfoResp.list.resumeInfo.height)) {
            height = Float.parseFloat(mResumePreviewInfoResp.list.resumeInfo.height) / 100.0F;
        }
        heightView.setText(height + "");
        weightView.setText(mResumePreviewInfoResp.list.resumeInfo.weight);
        // Only the exact value 女 picks the female icon; any other value, including an empty
        // string, gets the male icon, drawn to the right of the name.
        if (mResumePreviewInfoResp.list.resumeInfo.gender.equals("女"))
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.female), null);
        else
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.male), null);

        // Cleared first because onResume refetches on every return to this screen, and without
        // this each bind would append another copy of the rows.
        educationContainer.removeAllViews();
        if (mResumePreviewInfoResp.list.educationList != null
                && mResumePreviewInfoResp.list.educationList.size() > 0) {
            // Each education entry adds two rows: "school_name(title)" with 10 px top padding,
            // then "start_time(in_school_date)" with 10 px bottom padding. These 10s are raw
            // pixels, not dp, unlike the indents.
            for (int i = 0; i < mResumePreviewInfoResp.list.educationList.size(); i++) {
                TextView textViewEdu1 = new TextView(this);
                textViewEdu1
                        .setText(mResumePreviewInfoResp.list.educationList.get(i).school_name
                                + "("
                                + mResumePreviewInfoResp.list.educationList.get(i).title
                                + ")");
                textViewEdu1.setPadding(paddingLeftP, 10, paddingLeft, 0);
                textViewEdu1.setTextColor(getResources().getColor(
                        R.color.default_content_font_color));
                textViewEdu1.setTextSize(16);
                educationContainer.addView(textViewEdu1);

                TextView textViewEdu2 = new TextView(this);
                textViewEdu2
                        .setText(mResumePreviewInfoResp.list.educationList.get(i).start_time
                                + "("
                                + mResumePreviewInfoResp.list.educationList.get(i).in_school_date
                                + ")");
                textViewEdu2.setPadding(paddingLeftP, 0, 0, 10);
                textViewEdu2.setTextColor(getResources().getColor(
                        R.color.default_content_font_color));
                textViewEdu2.setTextSize(16);
                educationContainer.addView(textViewEdu2);
            }
        } else {
            // With no entries, a single prompt row for adding education is shown, padded 10 dp on
            // every side.
            TextView textView = new TextView(this);
            textView.setText("添加教育经历");
            textView.setPadding(paddingLeft, paddingLeft,
                    paddingLeft, paddingLeft);
            textView.setTextColor(getResources().getColor(
                    R.color.default_content_font_color));
            textView.setTextSize(16);
            educationContainer.addView(textView);
        }

        // Same rebuild as for education, applied to the work entries.
        workContainer.removeAllViews();
        if (mResumePreviewInfoResp.list.workList != null
                && mResumePreviewInfoResp.list.workList.size() > 0) {
            // Two rows per job, "company_name(title)" and "start_time(in_company_date)"; the
            // second row's bottom gap is 5 dp rather than the raw 10 px used for education.
            for (int i = 0; i < mResumePreviewInfoResp.list.workList.size(); i++) {
                TextView textViewWork1 = new TextView(this);
                textViewWork1
                        .setText(mResumePreviewInfoResp.list.workList.get(i).company_name
                                + "("
                                + mResumePreviewInfoResp.list.workList.get(i).title
                                + ")");
                textViewWork1.setPadding(paddingLeftP, 10, paddingLeft, 0);
                textViewWork1.setTextColor(getResources().getColor(
                        R.color.default_content_font_color));
                textViewWork1.setTextSize(16);
                workContainer.addView(textViewWork1);

                TextView textViewWork2 = new TextView(this);
                textViewWork2
                        .setText(mResumePreviewInfoResp.list.workList.get(i).start_time
                                + "("
                                + mResumePreviewInfoResp.list.workList.get(i).in_company_date
                                + ")");
                textViewWork2
                        .setPadding(paddingLeftP, 0, 0, paddingBottom);
                textViewWork2.setTextColor(getResources().getColor(
                        R.color.default_content_font_color));
                textViewWork2.setTextSize(16);
                workContainer.addView(textViewWork2);
            }
        } else {
            // An empty or null work list shows a single prompt row for adding work experience.
            TextView textView = new TextView(this);
            textView.setText("添加工作经历");
            textView.setPadding(paddingLeft, paddingLeft,
                    paddingLeft, paddingLeft);
            textView.setTextColor(getResources().getColor(
                    R.color.default_content_font_color));
            textView.setTextSize(16);
            workContainer.addView(textView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate; bindResume and bindPhotos, which use these options, run only
        // once a response reaches resultHandler.
        logoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_resume_logo)
                .showImageForEmptyUri(R.drawable.default_resume_logo)
                .showImageOnFail(R.drawable.default_resume_logo)
                .cacheInMemory(true).cacheOnDisc(true).build();

        backgroundOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg_400)
                .showImageForEmptyUri(R.drawable.default_bg_400)
                .showImageOnFail(R.drawable.default_bg_400).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so edits made in the screens opened from here show
        // up when the user comes back; resultHandler expects the response as a
        // MyResumePreviewInfoResp in msg.obj.
        CommonController.getInstance().post("http://api.resume-service.example/User/getResumePreviewInfoV3",
                map, this, resultHandler, MyResumePreviewInfoResp.class);
    }

    @Override
    public void init() {
        // Needs the content view from loadViewLayout to be set already, otherwise findViewById
        // returns null for every view.
        educationContainer = (LinearLayout) findViewById(R.id.llEducationRoot);
        workContainer = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
        photoContainer = (LinearLayout) findViewById(R.id.llRoot);
        nameView = (TextView) findViewById(R.id.tvUserName);
        ageView = (TextView) findViewById(R.id.tvUserAge);
        heightView = (TextView) findViewById(R.id.tvUserHeight);
        weightView = (TextView) findViewById(R.id.tvUserWeight);
        awordView = (TextView) findViewById(R.id.tvAword);
        expectInfoView = (TextView) findViewById(R.id.tvExpectInfo);
        selfIntroView = (TextView) findViewById(R.id.tv_self_introduce);
        baseInfoView = (TextView) findViewById(R.id.tvBaseInfo);
        lifePicHint = (TextView) findViewById(R.id.tvSelectLifePic);
        scrollView = (ScrollView) findViewById(R.id.sv);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("简历详情");
        photoImage = (ImageView) findViewById(R.id.ivInterviewerPhoto);
        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);

        // 返回
        backImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens MainActivity without finishing this activity or setting a result, unlike
                // the system back key in onBackPressed.
                Intent intent = new Intent(FirstPreviewResumeActivity.this,
                        MainActivity.class);
                startActivity(intent);
            }
        });

        //基本信息
        findViewById(R.id.rlBaseInfo).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The guard keeps taps before the first successful load from reading a
                        // null response; the whole resumeInfo object is passed serialized under
                        // the key resumeInfo.
                        if (previewInfo != null && previewInfo.list != null) {
                            Bundle intent = new Bundle();
                            intent.putSerializable("resumeInfo",
                                    previewInfo.list.resumeInfo);
                            openActivity(InputPersonalInfoActivity.class,
                                    intent);
                        }
                    }
                });
        //工作经历
        findViewById(R.id.llWorkExperience).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the resume id is passed, together with a from marker naming this
                        // screen.
                        if (previewInfo != null && previewInfo.list != null) {
                            Bundle intent = new Bundle();
                            intent.putString("from", "previewresumeactivity");
                            intent.putString("resumeid",
                                    previewInfo.list.resumeInfo.resume_id);
                            openActivity(ExperienceListActivity.class, intent);
                        }
                    }
                });
        //教育经历
        findViewById(R.id.llEducation).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same arguments as the work section, but opening the education list.
                        if (previewInfo != null && previewInfo.list != null) {
                            Bundle intent = new Bundle();
                            intent.putString("from", "previewresumeactivity");
                            intent.putString("resumeid",
                                    previewInfo.list.resumeInfo.resume_id);
                            openActivity(EducationListActivity.class, intent);
                        }
                    }
                });
        //上传照片
        findViewById(R.id.llLifePic).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Not guarded by previewInfo, so the upload screen can open before any
                        // response has loaded.
                        openActivity(ResumeUploadPicActivity.class);
                    }
                });
        //求职意向
        findViewById(R.id.rlExpectInfo).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the same serialized resumeInfo as the base-info section, this
                        // time to PersonalIntensionActivity.
                        if (previewInfo != null && previewInfo.list != null) {
                            Bundle intent = new Bundle();
                            intent.putSerializable("resumeInfo",
                                    previewInfo.list.resumeInfo);
                            openActivity(PersonalIntensionActivity.class,
                                    intent);
                        }
                    }
                });

        // 介绍自己
        findViewById(R.id.rl_self_introduce).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Passes the current profile text, which may be null or empty, under
                        // selfIntroduce.
                        if (previewInfo != null && previewInfo.list != null) {
                            Bundle intent = new Bundle();
                            intent.putString("from", "previewresumeactivity");
                            intent.putString("selfIntroduce",
                                    previewInfo.list.resumeInfo.profile);
                            openActivity(ChangeSelfActivity.class, intent);
                        }
                    }
                });

        //完成简历
        findViewById(R.id.btnFinish).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the back icon: opens MainActivity without calling finish.
                Intent intent = new Intent(FirstPreviewResumeActivity.this,
                        MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.first_preview_resume_activity);
    }

    @Override
    public void onBackPressed() {
        // Result code 21 is set before finish, so a caller that started this screen for a result
        // receives it.
        setResult(21);
        finish();
    }

    /**
     * 绑定照片
     */
    @SuppressWarnings("deprecation")
    private void bindPhotos(PreviewResumeInfo resumeInfo) {
        // Lays photos out in rows of four: the container is emptied, a new horizontal row is added
        // whenever i is a multiple of 4, and each image goes into the last row.
        photoContainer.removeAllViews();
        for (int i = 0; i < resumeInfo.photoList.size(); i++) {
            if (i % 4 == 0) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                photoContainer.addView(linearLayout);
            }

            ImageView imageView = new ImageView(this);
            // Each cell is 60 dp square with 5 dp left, right and top margins; the same lp object
            // is reused by the placeholders below.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    Utility.dip2px(FirstPreviewResumeActivity.this, 60),
                    Utility.dip2px(FirstPreviewResumeActivity.this, 60));
            lp.rightMargin = Utility.dip2px(
                    FirstPreviewResumeActivity.this, 5);
            lp.leftMargin = Utility.dip2px(
                    FirstPreviewResumeActivity.this, 5);
            lp.topMargin = Utility.dip2px(FirstPreviewResumeActivity.this,
                    5);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setLayoutParams(lp);
            // Uses backgroundOptions, so an empty content URL or a failed load shows
            // default_bg_400.
            imageLoader.displayImage(resumeInfo.photoList.get(i).content,
                    imageView, backgroundOptions);
            ((LinearLayout) photoContainer
                    .getChildAt(photoContainer.getChildCount() - 1))
                    .addView(imageView);
            // After the last photo, the final row is padded with invisible placeholders tagged
            // more, which still take up layout space. With 5 photos the second row holds 1 image
            // (remainder 1) and gets two placeholders; with 6 it gets one; remainders 3 and 0 add
            // none, so a short last row always reaches three cells.
            if (resumeInfo.photoList.size() == i + 1) {
                int remainder = resumeInfo.photoList.size() % 4;
                if (remainder == 1) {
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(lp);
                    textView.setTag("more");
                    textView.setVisibility(View.INVISIBLE);

                    TextView textView1 = new TextView(this);
                    textView1.setLayoutParams(lp);
                    textView1.setTag("more");
                    textView1.setVisibility(View.INVISIBLE);

                    ((LinearLayout) photoContainer
                            .getChildAt(photoContainer.getChildCount() - 1))
                            .addView(textView);
                    ((LinearLayout) photoContainer
                            .getChildAt(photoContainer.getChildCount() - 1))
                            .addView(textView1);
                }

                if (remainder == 2) {
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(lp);
                    textView.setTag("more");
                    textView.setVisibility(View.INVISIBLE);

                    ((LinearLayout)photoContainer.getChildAt(photoContainer.getChildCount() - 1))
                            .addView(textView);
                }
            }
        }
    }
}
