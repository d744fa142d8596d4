/*
 * Shows the work-experience entries of one resume, taken from the "resumeid" extra, under a header
 * of desired job-position labels. onCreate posts a list request whose reply reaches loadHandler,
 * which calls refreshList to build a WorkExperienceAdapter and the header labels. An empty or
 * failed reply is replaced by a single placeholder item with a null work_id, so the list still
 * shows an add prompt. Row, footer and add taps open ExperienceDetailActivity for a result, and
 * the header opens MorePositionAcitvity. onActivityResult either saves the picked positions or, on
 * result code 51, reloads the list. A long press deletes an entry, and deleteHandler then edits
 * resp.list in place.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.WorkExperienceListItem;
import dy.bean.WorkExperienceListResp;
import dy.controller.CommonController;
import dy.dz.MorePositionAcitvity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.LabelViewJob;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExperienceListActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private LinearLayout labelLayout;
    private RelativeLayout defaultLayout;
    private BootstrapButton addButton;
    private TextView defaultMentionText;
    private ListView listView;
    private View headView;
    private View footView;
    private RelativeLayout positionLayout;

    /**
     * Current position selection: a comma-separated title string plus its id strings. It is filled
     * from the list reply or from the picker, and all three are sent together when the picker
     * returns.
     */
    private String positionTitle;
    private String positionIndexId;
    private String positionId;

    /**
     * Last list reply. deleteHandler removes entries from resp.list directly, and the adapter sees
     * that only while it was built on this same list.
     */
    private WorkExperienceListResp resp;
    private WorkExperienceAdapter adapter;

    //屏幕宽,输出标签时使用
    private int screenWidth;

    /**
     * Adapter position of the entry whose delete request was last confirmed. It is set in the
     * dialog's confirm handler and read by deleteHandler.
     */
    private int deletePosition;

    /**
     * Records whether footView is attached. ListView keeps footer views across setAdapter calls,
     * so this flag guards against adding it twice or removing it when it is absent.
     */
    private boolean hasFooter = false;

    private String resumeId;

    private String resumeIdExtra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenWidth = Utility.getScreenWidth(this);
        resumeId = getIntent().getStringExtra("resumeid");
        // The inherited request map carries resume_id to the list request. onActivityResult puts
        // the same key again before reloading.
        map.put("resume_id", resumeId);
        resumeIdExtra = getIntent().getStringExtra("resumeid");
        // The parsed WorkExperienceListResp comes back to loadHandler as msg.obj. Both handlers
        // touch listView and footView, so init must already have set them.
        CommonController.getInstance().post("http://api.jobs.example/User/getWorkExperienceInfoList", map, this, loadHandler, WorkExperienceListResp.class);
    }


    /**
     * Handles every list reply, from the first load and from each reload on result code 51.
     * success == 1 goes to refreshList, and any other value shows the placeholder row.
     */
    private Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            resp = (WorkExperienceListResp) msg.obj;
            if(resp.success == 1){
                refreshList();
            }else{
                // Failure path: the single item's null work_id makes getView show the no-data row
                // with its add link. The footer is detached because that row already offers
                // adding.
                List<WorkExperienceListItem> list = new ArrayList<WorkExperienceListItem>();
                WorkExperienceListItem item = new WorkExperienceListItem();
                item.work_id = null;
                list.add(item);
                adapter = new WorkExperienceAdapter(ExperienceListActivity.this, R.layout.work_resume_item_new, list);
                listView.setAdapter(adapter);
                if(hasFooter){
                    hasFooter = false;
                    listView.removeFooterView(footView);
                }
            }
        }
    };

    /**
     * Rebuilds the list from resp. Real entries get the footer add control, and no entries get the
     * placeholder row. In both cases the header labels are then updated from resp.position_list.
     */
    private void refreshList() {
        if(resp.list != null && resp.list.size() > 0){
            adapter = new WorkExperienceAdapter(ExperienceListActivity.this, R.layout.work_resume_item_new, resp.list);
            listView.setAdapter(adapter);

            // The footer may have been hidden or detached by an earlier empty state, so it is made
            // visible and attached only if hasFooter says it is missing.
            footView.setVisibility(View.VISIBLE);
            if(!hasFooter){
                hasFooter = true;
                listView.addFooterView(footView);
            }
        }else{
            List<WorkExperienceListItem> list = new ArrayList<WorkExperienceListItem>();
            WorkExperienceListItem item = new WorkExperienceListItem();
            item.work_id = null;
            list.add(item);
            adapter = new WorkExperienceAdapter(ExperienceListActivity.this, R.layout.work_resume_item_new, list);
            listView.setAdapter(adapter);
            if(hasFooter){
                hasFooter = false;
                listView.removeFooterView(footView);
            }
        }

        // Labels are redrawn only when the reply carries a non-empty position title. Otherwise the
        // header keeps whatever it showed before.
        if(!TextUtils.isEmpty(resp.position_list.work_job_position)){
            positionTitle = resp.position_list.work_job_position;
            positionIndexId = resp.position_list.work_job_position_index_id;
            positionId = resp.position_list.work_job_position_id;

            // Full-width commas are turned into ASCII ones, so a title like "A，B,C" splits into
            // three labels, not two.
            positionTitle = positionTitle.replaceAll("，",",");
            showJobLabels(positionTitle.split(","));
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 23 is the position picker. The picked title and ids replace the current ones and
        // redraw the header labels.
        if(requestCode == 23 && data != null){
            positionId = data.getStringExtra("positionid");
            positionTitle = data.getStringExtra("title");
            positionIndexId = data.getStringExtra("index_id");

            positionTitle = positionTitle.replaceAll("，",",");
            showJobLabels(positionTitle.split(","));

            // A fresh local map holds only the three position fields. The reply goes to an empty
            // Handler, so its outcome is never read.
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("work_job_position", positionTitle);
            map.put("work_job_position_id", positionId);
            map.put("work_job_position_index_id", positionIndexId);
            CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/User/updateMyWorkExperience", map, this, new Handler(), BaseBean.class);
        }
        // Checked by result code alone, whatever the request code. Result 51 re-posts the list
        // request through loadHandler.
        if(51==resultCode){
            map.put("resume_id", resumeId);
            CommonController.getInstance().post("http://api.jobs.example/User/getWorkExperienceInfoList", map, this, loadHandler, WorkExperienceListResp.class);

        }

    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("工作经历");

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lvWorkExperience);
        // Both views are inflated once and reused. The header is attached here for good, while the
        // footer is attached and detached by refreshList and the handlers as entries appear or
        // vanish.
        headView = getLayoutInflater().inflate(R.layout.experience_list_head, null);
        footView = getLayoutInflater().inflate(R.layout.experience_list_foot, null);
        listView.addHeaderView(headView);

        positionLayout = (RelativeLayout) headView.findViewById(R.id.rlWorkExperience);
        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExperienceListActivity.this, MorePositionAcitvity.class);
                intent.putExtra("index_id", positionIndexId);
                // The picker receives the current index id, which is null until a reply or an
                // earlier pick sets it.
                startActivityForResult(intent, 23);
            }
        });

        // The footer starts a new entry for this resume with request code 50. The add button and
        // each row's tvAdd do the same.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExperienceListActivity.this,ExperienceDetailActivity.class);
                intent.putExtra("resumeid",resumeId);
                startActivityForResult(intent,50);
            }
        });


        labelLayout = (LinearLayout) headView.findViewById(R.id.ll_label);

        // The default empty-state views are set up, but addButton starts hidden.
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
        addButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        addButton.setVisibility(View.GONE);
        defaultMentionText.setText("还没有添加工作经历");
        addButton.setText("添加");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExperienceListActivity.this,ExperienceDetailActivity.class);
                intent.putExtra("resumeid",resumeId);
                startActivityForResult(intent, 50);
            }
        });
    }

    /**
     * Lays labels out in rows that fit screenWidth. Each row starts at width Common.dip2px(2.0f),
     * and each label is measured unconstrained and added to that width. When the width plus
     * Common.dip2px(1.0f) would pass screenWidth, the row ends. Example: screenWidth 1080, start
     * 6, slack 3, three labels of 400. The first row reaches 406 and then 806. The third label
     * gives 1206 + 3 > 1080, so i steps back and that label opens the second row. The old header
     * content is replaced with the new rows.
     */
    private void showJobLabels(String[] labels) {
        LinearLayout linearLayout= (LinearLayout)getLayoutInflater()
                .inflate(R.layout.jobd_content_layout, null);
        linearLayout.setLayoutParams(new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout lLayout;
        for(int i=0;i<labels.length;i++){
            lLayout=new LinearLayout(ExperienceListActivity.this);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams.setMargins(Common.dip2px(ExperienceListActivity.this,1.0f),Common.dip2px(ExperienceListActivity.this,0.0f),Common.dip2px(ExperienceListActivity.this,1.0f), 0);

            lLayout.setLayoutParams(lParams);
            int width = Common.dip2px(ExperienceListActivity.this, 2.0f);
            // i also moves forward inside this loop. When the inner loop ends because i reaches
            // labels.length, the outer i++ pushes i past the end and stops the outer loop.
            while(width < screenWidth && i<labels.length){
                LinearLayout linearLayoutText= (LinearLayout)getLayoutInflater()
                        .inflate(R.layout.jobdirection_text, null);
                LabelViewJob mTitle=(LabelViewJob)linearLayoutText.findViewById(R.id.ItemText);
                mTitle.setLeftText(labels[i]);
                linearLayoutText.setTag(i);
                linearLayoutText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayoutText.requestLayout();
                linearLayoutText.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED));
                width += linearLayoutText.getMeasuredWidth();
                // A label that does not fit is still added when the row is empty, so an over-wide
                // label gets its own row and no row is ever empty. Otherwise i-- undoes the outer
                // loop's coming i++, so the same label starts the next row.
                if((width + Common.dip2px(ExperienceListActivity.this, 1.0f)) > screenWidth){
                    if(lLayout.getChildCount()==0){
                        lLayout.addView(linearLayoutText);
                    }else{
                        i--;
                    }
                    break;
                }

                i++;
                lLayout.addView(linearLayoutText);
            }
            linearLayout.addView(lLayout);
        }
        // All earlier rows are cleared, so repeated calls replace the labels and do not stack
        // them.
        labelLayout.removeAllViewsInLayout();
        labelLayout.addView(linearLayout);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.experience_list_activity);
    }

    /**
     * Inflates rows from layoutRes. An item with an empty work_id shows the add prompt, and any
     * other item shows its details and title labels.
     */
    class WorkExperienceAdapter extends ArrayAdapter<WorkExperienceListItem>{

        int layoutRes;
        LayoutInflater inflater;

        public WorkExperienceAdapter(Context context, int resource, List<WorkExperienceListItem> objects) {
            super(context, resource, objects);
            this.layoutRes = resource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final WorkExperienceListItem item = getItem(position);
            View v = null;
            if(convertView == null){
                v = inflater.inflate(layoutRes, parent, false);
            }else{
                v = convertView;
            }

            TextView tvTitle = ViewHolder.get(v, R.id.tvTitle);
            TextView tvSubTitle = ViewHolder.get(v, R.id.tvSubTitle);
            TextView tvAdd = ViewHolder.get(v, R.id.tvAdd);
            TextView tvDetail = ViewHolder.get(v,R.id.tvDetail);
            TextView outDetail=ViewHolder.get(v,R.id.out_detail);
            LinearLayout linearLayout= ViewHolder.get(v, R.id.ll_label);

            // A null or empty work_id marks the placeholder item. That row shows only rlNoData,
            // whose tvAdd opens a new entry.
            if(TextUtils.isEmpty(item.work_id)){
                v.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
                v.findViewById(R.id.rlInfo).setVisibility(View.GONE);
            }else{
                v.findViewById(R.id.rlNoData).setVisibility(View.GONE);
                v.findViewById(R.id.rlInfo).setVisibility(View.VISIBLE);
                tvTitle.setText(item.company_name);
                tvSubTitle.setText(item.start_time+"~"+item.end_time);
                tvDetail.setText(item.content);
                outDetail.setText(item.leaving_reason);

                // The item's own title is overwritten with the comma-normalised form before
                // splitting. This assumes every real entry has a non-null title.
                item.title = item.title.replaceAll("，", ",");
                String[] titles = item.title.split(",");
                LinearLayout linearLayout1= (LinearLayout)getLayoutInflater()
                        .inflate(R.layout.jobd_content_layout, null);
                linearLayout1.setLayoutParams(new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout lLayout;
                // Same row-wrapping as showJobLabels, with the same width start, slack and i
                // stepping, built for this entry's titles.
                for(int i=0;i<titles.length;i++){
                    lLayout=new LinearLayout(ExperienceListActivity.this);
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lParams.setMargins(Common.dip2px(ExperienceListActivity.this,1.0f),Common.dip2px(ExperienceListActivity.this,0.0f),Common.dip2px(ExperienceListActivity.this,1.0f), 0);

                    lLayout.setLayoutParams(lParams);
                    int width = Common.dip2px(ExperienceListActivity.this, 2.0f);
                    while(width < screenWidth && i<titles.length){
                        LinearLayout linearLayoutText= (LinearLayout)getLayoutInflater()
                                .inflate(R.layout.jobdirection_text, null);
                        LabelViewJob mTitle=(LabelViewJob)linearLayoutText.findViewById(R.id.ItemText);
                        mTitle.setLeftText(titles[i]);
                        linearLayoutText.setTag(i);
                        linearLayoutText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        linearLayoutText.requestLayout();
                        linearLayoutText.measure(View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                                0, View.MeasureSpec.UNSPECIFIED));
                        width += linearLayoutText.getMeasuredWidth();
                        if((width + Common.dip2px(ExperienceListActivity.this, 1.0f)) > screenWidth){
                            if(lLayout.getChildCount()==0){
                                lLayout.addView(linearLayoutText);
                            }else{
                                i--;
                            }
                            break;
                        }

                        i++;
                        lLayout.addView(linearLayoutText);
                    }
                    linearLayout1.addView(lLayout);
                }
                // Recycled rows may still hold labels from another item, so they are cleared
                // before the new rows are added.
                linearLayout.removeAllViewsInLayout();
                linearLayout.addView(linearLayout1);
            }

            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ExperienceListActivity.this,ExperienceDetailActivity.class);
                    intent.putExtra("resumeid",resumeId);
                    startActivityForResult(intent, 50);
                }
            });

            // Tapping a real row opens the editor with request code 20, passing the item as a
            // Serializable inside a "bundle" extra. The placeholder row gets this listener too.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ExperienceListActivity.this,ExperienceDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("workExperienceListItem",item);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 20);
                }
            });

            // A long press asks for confirmation. Only the confirm button records the position and
            // posts delete with this item's work_id. Returning true consumes the press, so the
            // click listener does not also fire.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TextView textView=new TextView(ExperienceListActivity.this);
                    textView.setText("确认删除？");
                    textView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
                    myDialog=new MyDialog(ExperienceListActivity.this,"提示","确认删除？",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePosition = position;

                            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                            map.put("work_id", item.work_id);
                            CommonController.getInstance().post("http://api.jobs.example/User/delWorkExperience", map, ExperienceListActivity.this, deleteHandler, BaseBean.class);
                            myDialog.dismiss();
                        }
                    });
                    myDialog.show();
                    return true;
                }
            });
            return v;
        }
    }

    /**
     * On success the entry at deletePosition is removed from resp.list and the adapter is told the
     * data changed. When that empties the list, the placeholder row takes over and the footer is
     * detached.
     */
    private Handler deleteHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean bean = (BaseBean) msg.obj;
            if(bean.success == 1){
                MentionUtil.showToast(ExperienceListActivity.this, "删除成功");
                // This assumes resp.list is still the list that built the adapter, so
                // deletePosition matches an index in it.
                resp.list.remove(deletePosition);
                adapter.notifyDataSetChanged();

                // Deleting the last entry swaps in the same placeholder adapter used for empty
                // replies, so the add prompt comes back.
                if(resp.list.size() <= 0){
                    List<WorkExperienceListItem> list = new ArrayList<WorkExperienceListItem>();
                    WorkExperienceListItem item = new WorkExperienceListItem();
                    item.work_id = null;
                    list.add(item);
                    adapter = new WorkExperienceAdapter(ExperienceListActivity.this, R.layout.work_resume_item_new, list);
                    listView.setAdapter(adapter);
                    if(hasFooter){
                        hasFooter = false;
                        listView.removeFooterView(footView);
                    }
                }
            }else{
                MentionUtil.showToast(ExperienceListActivity.this, "删除失败，请稍后重试");
            }
        }
    };
}
