/*
 * Lists recruiting jobs near the device position. onCreate posts the application's current
 * latitude and longitude. responseHandler then either fills the list through a new JobListAdapter
 * and shows the result count, or shows the empty layout and the error text. Tapping a row opens
 * JobDetailActivity for that job. setupViews reads jobListView, so init must have found the views
 * first.
 */
package dy.dz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.activity.MyApplication;
import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

public class NearJobListNewActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backIcon;
    private TextView warningView;

    private ListView jobListView;
    /**
     * The activity itself, used to inflate rows and start the detail screen.
     */
    private Context context;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private BootstrapButton emptyButton;
    private DisplayImageOptions imageOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Supplies curLat and curLng for the request.
     */
    private MyApplication app;
    private JobListAdapter adapter;

    /**
     * Each successful response replaces the adapter instead of appending, so the list shows only
     * the latest result.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JobListResp resp = (JobListResp) msg.obj;
            if (resp.success == 1) {
                jobListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                int count = resp.list.size();

                // The warning shows how many jobs came back; for example, 8 items give
                // 您目前只能看到附近8家.
                warningView.setText("您目前只能看到附近" + count + "家");
                adapter = new JobListAdapter(context, R.layout.job_list_item, resp.list);
                jobListView.setAdapter(adapter);
            } else {
                // On failure the list is hidden, the empty layout appears, and the server error is
                // shown as a toast.
                jobListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                MentionUtil.showToast(NearJobListNewActivity.this, resp.error);
            }
        }
    };

    private void setupViews() {
        jobListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list has no header, so the position indexes the adapter directly; the extras
                // carry the job id, merchant id and merchant title.
                JobListItem item = (JobListItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, JobDetailActivity.class);
                intent.putExtra("jobId", item.job_id);
                intent.putExtra("merchant_id", item.merchant_id);
                intent.putExtra("merchantTitle", item.merchant_title);
                context.startActivity(intent);
            }
        });
        // The empty layout shows a fixed no-jobs message and hides its button.
        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        emptyText = (TextView) findViewById(R.id.tvDefaultMention);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        emptyText.setText("暂无相关招聘");
        emptyButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Job logos fall back to default_job_photo while loading, for empty URIs and on failure,
        // and are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_job_photo)
                .showImageForEmptyUri(R.drawable.default_job_photo)
                .showImageOnFail(R.drawable.default_job_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // context and app must be set before the request below, which reads the coordinates from
        // app.
        context = NearJobListNewActivity.this;
        app = (MyApplication) ((Activity) context).getApplication();
        setupViews();
        LinkedHashMap<String, String> entityMap = new LinkedHashMap<String, String>();
        // Coordinates are sent as strings built by concatenation.
        entityMap.put("user_lat", "" + app.curLat);
        entityMap.put("user_lng", "" + app.curLng);


        CommonController
                .getInstance()
                .post("https://api.jobapp.example/company/getExampleJobList",
                        entityMap, context, responseHandler, JobListResp.class);
    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("附近招聘");
        warningView = (TextView) findViewById(R.id.tv_warning);
        backIcon = (ImageView) findViewById(R.id.ivBack);
        backIcon.setVisibility(View.VISIBLE);
        jobListView = (ListView) findViewById(R.id.lvJob);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.near_job_list_activity_new);
    }


    class JobListAdapter extends ArrayAdapter<JobListItem> {
        int layoutRes;
        LayoutInflater inflater;

        public JobListAdapter(Context context, int resource, List<JobListItem> objects) {
            super(context, resource, objects);
            layoutRes = resource;
            // The inflater comes from the activity held in context.
            inflater = ((Activity) NearJobListNewActivity.this.context).getLayoutInflater();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            JobListItem item = getItem(position);
            View rowView = view;
            // Reuses the row passed in when there is one; only new rows are inflated.
            if (view == null) {
                rowView = inflater.inflate(layoutRes, parent, false);
            }
            final TextView tvSubtitle = ViewHolder.get(rowView, R.id.tvSubtitle);
            final TextView tvSalaryUnit = ViewHolder.get(rowView, R.id.tvSalaryUnit);
            TextView tvCompanyName = ViewHolder.get(rowView, R.id.tvCompanyName);
            TextView tvPositionName = ViewHolder.get(rowView, R.id.tvPositionName);
            TextView tvHeadCount = ViewHolder.get(rowView, R.id.tvHeadCount);
            TextView tvDist = ViewHolder.get(rowView, R.id.tvDist);
            ImageView ivBonus = ViewHolder.get(rowView, R.id.ivBonus);
            ImageView ivDoubleRest = ViewHolder.get(rowView, R.id.ivDoubleRest);
            ImageView ivEat = ViewHolder.get(rowView, R.id.ivEat);
            ImageView ivLive = ViewHolder.get(rowView, R.id.ivLive);
            ImageView ivFresh = ViewHolder.get(rowView, R.id.ivFresh);
            ImageView ivInsure = ViewHolder.get(rowView, R.id.ivInsure);
            final ImageView ivPositionPhoto = ViewHolder.get(rowView, R.id.ivPositionPhoto);
            // Each benefit badge is in color when its field is non-empty and grey when it is
            // empty; without an icons object the badges keep whatever images the row already had.
            if (item.icons != null) {
                if (TextUtils.isEmpty(item.icons.is_bonus)) {
                    ivBonus.setImageResource(R.drawable.s_bonus_grey);
                } else {
                    ivBonus.setImageResource(R.drawable.s_bonus);
                }

                if (TextUtils.isEmpty(item.icons.res_time)) {
                    ivDoubleRest.setImageResource(R.drawable.s_double_rest_grey);
                } else {
                    ivDoubleRest.setImageResource(R.drawable.s_double_rest);
                }

                if (TextUtils.isEmpty(item.icons.meals)) {
                    ivEat.setImageResource(R.drawable.s_eat_grey);
                } else {
                    ivEat.setImageResource(R.drawable.s_eat);
                }

                if (TextUtils.isEmpty(item.icons.is_accommodation)) {
                    ivLive.setImageResource(R.drawable.s_live_grey);
                } else {
                    ivLive.setImageResource(R.drawable.s_live);
                }

                if (TextUtils.isEmpty(item.icons.work_experience_type)) {
                    ivFresh.setImageResource(R.drawable.s_fresh_grey);
                } else {
                    ivFresh.setImageResource(R.drawable.s_fresh);
                }
                if (TextUtils.isEmpty(item.icons.insurance)) {
                    ivInsure.setImageResource(R.drawable.s_insure_grey);
                } else {
                    ivInsure.setImageResource(R.drawable.s_insure);
                }
            }
            tvPositionName.setText(item.job_title);
            tvCompanyName.setText(item.title);
            tvSalaryUnit.setText(item.base_treatment_unit);

            if (!TextUtils.isEmpty(item.sub_title)) {
                tvSubtitle.setText(item.sub_title);
            }
            // The head count gets the 名 suffix; for example, 5 shows as 5名.
            String headCountStr = "" + item.head_count + "名";

            tvHeadCount.setText(headCountStr);
            // Empty, 暂无数据 or "0" distances are shown as they are, with no unit; other values get
            // dist_unit appended, so 1.2 with km gives 1.2km.
            if (TextUtils.isEmpty(item.dist) || item.dist.equals("暂无数据") || item.dist.equals("0")) {
                tvDist.setText(item.dist);
            } else {
                tvDist.setText(item.dist + item.dist_unit);
            }
            // Loads the logo asynchronously with imageOptions, which supply the default photo.
            imageLoader.displayImage(item.logo,
                    ivPositionPhoto,
                    imageOptions);

            return rowView;
        }
    }

}
