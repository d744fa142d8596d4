/*
 * Shows a list of nearby recommended jobs. onCreate sends the user's stored latitude and longitude
 * to a job-list endpoint and gives it the handler. When the handler gets a JobListResp, it either
 * binds its list to the ListView through DataAdapter or shows the empty-state panel. Tapping a row
 * opens JobDetailActivity for that job. DataAdapter fills each row with text, benefit icons and a
 * logo loaded through the shared ImageLoader, using the options built in onCreate.
 */
package com.zenroro.xiaomei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.util.ScreenInfo;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import dy.job.BaseActivity;
import dy.activity.MyApplication;

/**
 * 附近职位列表（推荐职位）
 */
public class NearJobListNewActivity extends BaseActivity {
    private TextView tvTop;
    private ImageView ivBack;
    private ListView lvJob;
    /**
     * Set to this activity in onCreate. It is used to start activities, to reach the application
     * object and to get the row inflater.
     */
    private Context _context;
    private DataAdapter dataAdapter;
    private ImageView ivFlag;
    private int bmpW;// 页卡标头长度
    private int offset;// 偏移量
    private int two;// 单个水平平移量
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private MyApplication uilApplication;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

    private RelativeLayout rlDefault;
    private TextView tvDefaultMention;
    private BootstrapButton btnDefaultMention;
    /**
     * Receives the list response as msg.obj and switches the screen between the job list and the
     * empty-state panel. It reads lvJob and rlDefault, so both views must already be looked up
     * when a message arrives.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            JobListResp result = (JobListResp) msg.obj;
            // Only a success value of exactly 1 shows the list. Any other value hides the list and
            // shows the "no related jobs" panel.
            if (result.success == 1) {
                lvJob.setVisibility(View.VISIBLE);
                rlDefault.setVisibility(View.GONE);
                // Every successful response builds a new adapter and replaces the old one instead
                // of updating it.
                dataAdapter = new DataAdapter(_context, R.layout.job_list_item, result.list);
                lvJob.setAdapter(dataAdapter);

            } else {
                lvJob.setVisibility(View.GONE);
                rlDefault.setVisibility(View.VISIBLE);
            }
        }

        ;
    };

    /**
     * Expects lvJob to have been assigned in init() before it runs, because the click listener is
     * attached to it right away.
     */
    private void initView() {
        lvJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Reads the clicked item from the adapter instead of from a kept copy of the list,
                // so it always matches the adapter currently set.
                JobListItem jobListItem = (JobListItem) arg0.getAdapter().getItem(position);
                Intent intent = new Intent(_context, JobDetailActivity.class);
                intent.putExtra("jobID", jobListItem.job_id);
                intent.putExtra("merchant_id", jobListItem.merchant_id);
                intent.putExtra("merchantTitle", jobListItem.merchant_title);
                _context.startActivity(intent);
            }
        });

        rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
        tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
        btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        // The empty-state panel shows fixed text and hides its action button, so the user has
        // nothing to retry from it.
        tvDefaultMention.setText("暂无相关招聘");
        btnDefaultMention.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One placeholder drawable covers the loading, empty-URI and failed-decode cases. Images
        // are cached in memory and on disk, and getView reuses these options for every row logo.
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.default_job_photo)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_job_photo)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.default_job_photo)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .build();

        _context = this;
        // The application object holds curLat and curLng, the last known position sent with the
        // request.
        uilApplication = (MyApplication) ((Activity) _context).getApplication();
        initView();

        // The coordinates are turned into strings by appending "". LinkedHashMap keeps the
        // parameters in insertion order, latitude first.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("user_lat", uilApplication.curLat + "");
        map.put("user_lng", uilApplication.curLng + "");
        // The result comes back asynchronously through handler, which is handed to the controller
        // together with JobListResp.class for parsing.
        CommonController.getInstance().post("http://api.jobapp.example/company/getExampleJobList", map, this, handler, JobListResp.class);
    }

    //初始化标题头
    private void initImageView() {
        ivFlag = (ImageView) findViewById(R.id.projectChangeFlag);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar).getWidth();// 获取图片宽度
        DisplayMetrics dm = ScreenInfo.getScreenInfo(this);// 获取分辨率
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the indicator inside half the screen width. For example, with a screen 1080 px
        // wide and a bitmap 100 px wide, offset = (540 - 100) / 2 = 220.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivFlag.setImageMatrix(matrix);// 设置动画初始位置
        // The distance from one tab position to the next. Using the same numbers, two = 220 * 2 +
        // 100 = 540, which is exactly half the screen width.
        two = offset * 2 + bmpW;
    }

    /**
     * Looks up the title bar, back button and list, and sets up the back button. lvJob must be
     * assigned here because both initView and the handler use it.
     */
    @Override
    public void init() {
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("附近招聘");

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);


        lvJob = (ListView) findViewById(R.id.lvJob);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow simply closes this activity.
                finish();
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.near_job_list_activity_new);
    }

    /**
     * Binds JobListItem objects to rows built from the resource id passed in, which the handler
     * sets to the job_list_item layout.
     */
    class DataAdapter extends ArrayAdapter<JobListItem> {
        int resourceId;
        LayoutInflater inflater;

        public DataAdapter(Context context, int textViewResourceId, List<JobListItem> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
            // The inflater comes from the outer activity's _context, not from the context passed
            // to the constructor.
            inflater = ((Activity) _context).getLayoutInflater();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobListItem bean = getItem(position);

            // Inflates a row only when there is no recycled view to reuse. A reused row keeps
            // whatever the previous item set until it is overwritten below.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, parent, false);
            }


            TextView tvSubtitle = ViewHolder.get(convertView, R.id.tvSubtitle);
            TextView tvSalaryUnit = ViewHolder.get(convertView, R.id.tvSalaryUnit);
            TextView tvCompanyName = ViewHolder.get(convertView, R.id.tvCompanyName);
            TextView tvPositionName = ViewHolder.get(convertView, R.id.tvPositionName);
            TextView tvHeadCount = ViewHolder.get(convertView, R.id.tvHeadCount);
            TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalaryNew);
            TextView tvDist = ViewHolder.get(convertView, R.id.tvDist);
            ImageView ivBonus = ViewHolder.get(convertView,R.id.ivBonus);
            ImageView ivDoubleRest = ViewHolder.get(convertView,R.id.ivDoubleRest);
            ImageView ivEat = ViewHolder.get(convertView,R.id.ivEat);
            ImageView ivLive = ViewHolder.get(convertView,R.id.ivLive);
            ImageView ivFresh = ViewHolder.get(convertView,R.id.ivFresh);
            ImageView ivInsure = ViewHolder.get(convertView,R.id.ivInsure);

            ImageView ivPositionPhoto = ViewHolder.get(convertView, R.id.ivPositionPhoto);

            // Each benefit flag chooses between a coloured and a grey icon. A null or empty string
            // gives the grey icon, and any non-empty value gives the coloured one. When icons
            // itself is null, all six icons are left untouched.
            if(bean.icons != null){
                if(TextUtils.isEmpty(bean.icons.is_bonus)){
                    ivBonus.setImageResource(R.drawable.s_bonus_grey);
                }else{
                    ivBonus.setImageResource(R.drawable.s_bonus);
                }

                if(TextUtils.isEmpty(bean.icons.res_time)){
                    ivDoubleRest.setImageResource(R.drawable.s_double_rest_grey);
                }else{
                    ivDoubleRest.setImageResource(R.drawable.s_double_rest);
                }

                if(TextUtils.isEmpty(bean.icons.meals)){
                    ivEat.setImageResource(R.drawable.s_eat_grey);
                }else{
                    ivEat.setImageResource(R.drawable.s_eat);
                }

                if(TextUtils.isEmpty(bean.icons.is_accommodation)){
                    ivLive.setImageResource(R.drawable.s_live_grey);
                }else{
                    ivLive.setImageResource(R.drawable.s_live);
                }

                if(TextUtils.isEmpty(bean.icons.work_experience_type)){
                    ivFresh.setImageResource(R.drawable.s_fresh_grey);
                }else{
                    ivFresh.setImageResource(R.drawable.s_fresh);
                }

                if(TextUtils.isEmpty(bean.icons.insurance)){
                    ivInsure.setImageResource(R.drawable.s_insure_grey);
                }else{
                    ivInsure.setImageResource(R.drawable.s_insure);
                }
            }


            tvPositionName.setText(bean.job_title);
            tvCompanyName.setText(bean.title);
            tvSalary.setText(bean.base_treatment);
            tvSalaryUnit.setText(bean.base_treatment_unit);
            tvSubtitle.setText(bean.sub_title);
            // Appends the counter unit to the head count, so 5 is shown as "5名".
            tvHeadCount.setText(bean.head_count + "名");
            // The distance and its unit are joined with no space, so "1.2" and "km" become
            // "1.2km".
            tvDist.setText(bean.dist + bean.dist_unit);
            // Loads the logo asynchronously into the reused image view, showing the placeholder
            // while loading or on failure.
            imageLoader.displayImage(bean.logo, ivPositionPhoto, options);

            return convertView;
        }

    }


}
