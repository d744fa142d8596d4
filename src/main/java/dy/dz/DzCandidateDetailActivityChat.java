/*
 * Shows one candidate's résumé, fetched by user id, in a scrolling detail screen with a photo
 * grid. init reads the "userId" extra and binds every view, then onCreate builds the image
 * options, sizes the grid cells and posts the request. The response comes back through
 * responseHandler, which either shows the error panel or calls showResume to fill the text fields,
 * rebuild the education and work rows and feed the photos to MyGridAdapter. Grid cells open a
 * full-screen viewer over every loaded photo.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AdimageListItem;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.ResumePhotoListItem;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.HeaderGridView;

import java.util.ArrayList;

public class DzCandidateDetailActivityChat extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private TextView noticeView;
    private TextView titleLabel;
    private TextView nameView;
    private TextView salaryView;
    private ImageView photoView;
    private ImageView genderView;
    private TextView profileView;
    private HeaderGridView photoGrid;
    /**
     * Created only on the first response that carries photos, then kept; it reads from photoList,
     * so later additions to that list show up through the same adapter.
     */
    private MyGridAdapter photoAdapter;
    private ScrollView contentScroll;
    private RelativeLayout defaultLayout;
    private TextView defaultMentionView;
    private BootstrapButton mentionButton;

    private TextView workEmptyView;
    private TextView educationEmptyView;
    private TextView photoEmptyView;
    private LinearLayout workContainer;
    private LinearLayout educationContainer;

    /**
     * Taken from the launching intent's "userId" extra and sent to the server as the "user_id"
     * request parameter.
     */
    private String userId;
    private DisplayImageOptions displayOptions;

    //个人信息
    private TextView baseInfoView;//个人基本信息
    private TextView intentView;//意向区域
    private TextView positionView;//长期意向
    private TextView welfareView;//福利待遇

    /**
     * Width and height in pixels of each square photo cell, set once in onCreate.
     */
    private int itemSize;

    /**
     * Shared by the grid adapter and the click handler that builds the full-screen photo list.
     */
    private ArrayList<ResumePhotoListItem> photoList = new ArrayList<ResumePhotoListItem>();
    private ArrayList<ResumePhotoListItem> backupPhotoList = new ArrayList<ResumePhotoListItem>();

    /**
     * Keeps the most recent response handed over by responseHandler.
     */
    private MyResumePreviewInfoResp resumeResp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One default drawable covers loading, an empty URI and a failed load, and images are
        // cached in memory and on disk; the candidate photo and the grid cells both use these
        // options.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_resume_logo)
                .showImageForEmptyUri(R.drawable.default_resume_logo)
                .showImageOnFail(R.drawable.default_resume_logo)
                .cacheInMemory(true).cacheOnDisc(true).build();

        // three photos per grid row
        itemSize = ScreenInfo.getScreenInfo(this).widthPixels / 3;

        // The request carries only the user id; the answer is parsed as MyResumePreviewInfoResp
        // and delivered to responseHandler.
        map.put("user_id",userId);

        CommonController.getInstance().postWithAK(
                "https://api.jobs.example/User/getResumePreviewInfoV3",map,
                this, responseHandler,
                MyResumePreviewInfoResp.class);

    }

    @Override
    public void init() {
        // A null result here is passed on unchanged as the request parameter.
        userId = getIntent().getStringExtra("userId");

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("简历详情");
        backView = (ImageView) findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoGrid = (HeaderGridView) findViewById(R.id.headerGridView);

        titleLabel = (TextView) findViewById(R.id.tvTitle);
        nameView = (TextView) findViewById(R.id.tvUserFullName);
        noticeView = (TextView) findViewById(R.id.tvUserAge);
        salaryView = (TextView)findViewById(R.id.tvAword);
        genderView = (ImageView)findViewById(R.id.ivUserSex);
        photoView = (ImageView)findViewById(R.id.ivInterviewerPhoto);
        profileView = (TextView)findViewById(R.id.tv_selfIntroduce);
        contentScroll = (ScrollView)findViewById(R.id.sv);
        defaultLayout = (RelativeLayout)findViewById(R.id.rlDefault);
        mentionButton = (BootstrapButton)findViewById(R.id.btnDefaultMention);
        // The default layout acts as the error panel, so its button stays hidden and its text is
        // fixed to the network error message before any response arrives.
        mentionButton.setVisibility(View.GONE);
        defaultMentionView = (TextView)findViewById(R.id.tvDefaultMention);
        defaultMentionView.setText("网络异常，请稍后再试");

        workEmptyView = (TextView)findViewById(R.id.tvWorkExperienceItem);
        educationEmptyView = (TextView)findViewById(R.id.tvEducationItem);
        photoEmptyView  = (TextView)findViewById(R.id.tvPicItem);

        intentView = (TextView)findViewById(R.id.tvIntent);
        positionView = (TextView)findViewById(R.id.tvPosition);
        welfareView = (TextView)findViewById(R.id.tvOther);

        baseInfoView = (TextView)findViewById(R.id.tvInfo);
        workContainer = (LinearLayout)findViewById(R.id.llWorkExperienceRoot);
        educationContainer = (LinearLayout)findViewById(R.id.llEducationRoot);

    }

    private void showResume(MyResumePreviewInfoResp info){

        // Both values are 5dp converted to pixels and are used as the padding of the generated
        // education and work rows.
        int scale = Utility.dip2px(this, 5);
        int topPadding = Utility.dip2px(this, 5);
        if(info.list.resumeInfo!=null){


            // The candidate photo is only requested when a URL is present; otherwise the view
            // keeps what the layout gives it.
            if(!TextUtils.isEmpty(info.list.resumeInfo.logo_1)) {
                imageLoader.displayImage(info.list.resumeInfo.logo_1, photoView, displayOptions);
            }

            // Only the exact string "女" selects the female icon; an empty, null or any other
            // gender value shows the male icon.
            if(!TextUtils.isEmpty(info.list.resumeInfo.gender)&&info.list.resumeInfo.gender.equals("女")){
                genderView.setImageDrawable(getResources().getDrawable(R.drawable.female));
            }else{
                genderView.setImageDrawable(getResources().getDrawable(R.drawable.male));
            }

            // Every successful load overwrites these two stored values with this candidate's
            // gender and full name.
            SharedPreferenceUtil.putInfoString(this,"user_gender",info.list.resumeInfo.gender);
            SharedPreferenceUtil.putInfoString(this,"user_name",info.list.resumeInfo.full_name);




            // Clearing first keeps rows from piling up if showResume runs more than once.
            educationContainer.removeAllViews();
            if(info.list.educationList!=null&&info.list.educationList.size()>0){

                // Each entry adds two rows, name with title and then start time with duration, so
                // two schools give four TextViews; the empty-label view is hidden inside the loop.
                for(int j=0;j<info.list.educationList.size();j++){
                    TextView textView = new TextView(this);
                    textView.setText(info.list.educationList.get(j).school_name+"("+info.list.educationList.get(j).title+")"
                    );
                    textView.setPadding(topPadding,topPadding,scale,0);
                    textView.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                    textView.setTextSize(12);
                    educationContainer.addView(textView);


                    TextView textView2 = new TextView(this);
                    textView2.setText(info.list.educationList.get(j).start_time+"("+info.list.educationList.get(j).in_school_date+")"
                    );
                    textView2.setPadding(topPadding,0,0,topPadding);
                    textView2.setTextColor(getResources().getColor(R.color.dz_tags_two_text_color));
                    textView2.setTextSize(12);
                    educationContainer.addView(textView2);
                    educationEmptyView.setVisibility(View.GONE);

                }


            }else{
                // With no entries, a single blank row keeps the spacing and the empty-label view
                // is shown instead.
                TextView textView = new TextView(this);
                textView.setText("");
                textView.setTextColor(getResources().getColor(R.color.input_tips_font_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                textView.setPadding(topPadding, 5, 0, 5);
                educationContainer.addView(textView);
                educationEmptyView.setVisibility(View.VISIBLE);
            }

            // Work history follows the same pattern as education: clear, two rows per entry, or
            // one blank row plus the empty label.
            workContainer.removeAllViews();
            if(info.list.workList!=null&&info.list.workList.size()>0){


                for(int j=0;j<info.list.workList.size();j++){
                    TextView textView = new TextView(this);
                    textView.setText(info.list.workList.get(j).company_name+"("+info.list.workList.get(j).title+")"
                    );
                    textView.setPadding(topPadding,topPadding,scale,0);
                    textView.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                    textView.setTextSize(12);
                    workContainer.addView(textView);


                    TextView textView2 = new TextView(this);
                    textView2.setText(info.list.workList.get(j).start_time+"("+info.list.workList.get(j).in_company_date+")"
                    );
                    textView2.setPadding(topPadding,0,0,topPadding);
                    textView2.setTextColor(getResources().getColor(R.color.dz_tags_two_text_color));
                    textView2.setTextSize(12);
                    workContainer.addView(textView2);
                    workEmptyView.setVisibility(View.GONE);

                }


            }else{
                TextView textView = new TextView(this);
                textView.setText("");
                textView.setTextColor(getResources().getColor(R.color.input_tips_font_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                textView.setPadding(topPadding, 5, 0, 5);
                workContainer.addView(textView);
                workEmptyView.setVisibility(View.VISIBLE);
            }



            // Each text field is only replaced when the server value is non-empty, so missing
            // values leave the layout's own text in place.
            if(!TextUtils.isEmpty(info.list.resumeInfo.full_name)){
                nameView.setText(info.list.resumeInfo.full_name);
            }

            // The range is shown only when both ends exist; min "3000" and max "5000" give
            // "期望薪资：3000~5000元/月".
            if(!TextUtils.isEmpty(info.list.resumeInfo.expected_treatment_min)&&!TextUtils.isEmpty(info.list.resumeInfo.expected_treatment_max)) {
                salaryView.setText("期望薪资：" + info.list.resumeInfo.expected_treatment_min+"~"+info.list.resumeInfo.expected_treatment_max+"元/月");
            }

            if(!TextUtils.isEmpty(info.list.resumeInfo.profile)){
                profileView.setText(info.list.resumeInfo.profile);
            }

            if(!TextUtils.isEmpty(info.list.resumeInfo.notice)){
                noticeView.setText(info.list.resumeInfo.notice);
            }

            if(!TextUtils.isEmpty(info.list.resumeInfo.baseInfo)){
                baseInfoView.setText(info.list.resumeInfo.baseInfo);
            }
            if(!TextUtils.isEmpty(info.list.resumeInfo.expected_job_address)){
                intentView.setText(info.list.resumeInfo.expected_job_address);
            }
            if(!TextUtils.isEmpty(info.list.resumeInfo.expected_job_position)){
                positionView.setText(info.list.resumeInfo.expected_job_position);
            }
            if(!TextUtils.isEmpty(info.list.resumeInfo.expected_job_welfare_tags)){
                welfareView.setText(info.list.resumeInfo.expected_job_welfare_tags);
            }
            // The title label is hidden whenever résumé info was present.
            titleLabel.setVisibility(View.GONE);

        }
        // Photos are appended to photoList rather than replacing it; with none, the empty-photo
        // label is shown and the grid stays as it was.
        if (info.list.resumeInfo!=null&&info.list.resumeInfo.photoList!=null&&info.list.resumeInfo.photoList.size()>0){
            photoList.addAll(info.list.resumeInfo.photoList);
            if(photoAdapter==null){
                photoAdapter = new MyGridAdapter(photoList);
                photoGrid.setAdapter(photoAdapter);
            }
        }else{
            photoEmptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs on the main thread and casts msg.obj straight to the response type, so every message
     * here must carry a MyResumePreviewInfoResp.
     */
    private Handler responseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumeResp = (MyResumePreviewInfoResp) msg.obj;
            // A success value of 1 hides the error panel before filling the content; any other
            // value keeps the scroll view visible and also shows the error panel.
            if (resumeResp.success == 1) {
                contentScroll.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);

                showResume(resumeResp);

            } else {
                contentScroll.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.VISIBLE);
            }
        }

    };

    @Override
    public void loadViewLayout() {

        // The layout must contain every id looked up in init, including the header grid.
        setContentView(R.layout.candidate_detail_activity_2);

    }

    /**
     * Adapter over the résumé photos that binds each photo into a square cell and opens the
     * full-screen viewer on tap.
     */
    class MyGridAdapter extends BaseAdapter {


        public ArrayList<ResumePhotoListItem> items;
        public MyGridAdapter(ArrayList<ResumePhotoListItem> items){
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Recycled cells reuse the holder stored in their tag, so the inflate and lookup only
            // happen for new cells.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.friendinfo_photo_item, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_main);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Images are read from photoList, which is the same list passed to the constructor as
            // items.
            imageLoader.displayImage(photoList.get(position).content, viewHolder.imageView, displayOptions);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // Drawing any cell hides the empty-photo label, so the label only stays visible while
            // the grid has nothing to show.
            photoEmptyView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize,itemSize);
            // Column position picks the margins, adding 18 on the outer edge of the row; position
            // 4 gives 4 % 3 = 1, a middle cell with 5 on both sides.
            switch (position%3){
                case 0:
                    params.setMargins(18, 5, 5, 5);
                    break;
                case 1:
                    params.setMargins(5, 5, 5, 5);
                    break;
                case 2:
                    params.setMargins(5, 5, 18, 5);
                    break;
            }
            viewHolder.imageView.setLayoutParams(params);
            // Each tap rebuilds the full photo list as AdimageListItem objects, copying only the
            // image URL into ad_image.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DzCandidateDetailActivityChat.this, JobDetailBigPhotoActivity.class);
                    ArrayList<AdimageListItem> list  = new ArrayList<AdimageListItem>();
                    for (int i = 0; i < photoList.size(); i++) {
                        AdimageListItem item = new AdimageListItem();
                        item.ad_image = photoList.get(i).content;
                        list.add(item);
                    }
                    intent.putExtra("topiclist_photos",list);
                    // The viewer is always opened at index 0, whichever cell was tapped.
                    intent.putExtra("topiclist_photo_position",0);
                    startActivity(intent);
                    // Replaces the default activity animation with a fade for the photo viewer.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
                }
            });


            return convertView;
        }

        /**
         * Caches the cell's ImageView so recycled rows skip findViewById.
         */
        public class ViewHolder {
            ImageView imageView;

        }
    }

}
