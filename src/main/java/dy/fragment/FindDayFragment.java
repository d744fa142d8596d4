/*
 * Lists fast-recruit jobs in a paged, refreshable list and lets the user open a job's detail or
 * start a chat with its company. The base fragment pages through getDataList, and the anonymous
 * adapter binds each row. The chat button starts a chain of two posts. The click stores the job
 * and requests its IM job info, jobDetailHandler then posts a chat check, and chatCheckHandler
 * opens the chat screen. The steps share selectedJob, jobDetail and hasPostCheckChat, so each
 * handler assumes the click has already set them.
 */
package dy.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.R;

import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;
import dy.api.Api;
import dy.bean.CheckChatResp;
import dy.bean.JobDetailResp;
import dy.bean.JobListItem;
import dy.bean.JobListResponse;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.JobDetailActivityNewFrist;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.LinkedHashMap;
import java.util.List;

public class FindDayFragment extends BaseRefreshFragment<JobListItem> {

    public static FindDayFragment newInstance() {
        return new FindDayFragment();
    }

    @Override
    protected BaseAdapter<JobListItem> getDataAdapter() {
        // Every row uses the same layout, which holds both a job content block and a bottom
        // loading block; the item decides which one shows.
        return new BaseAdapter<JobListItem>(getContext(), R.layout.fix_job_list_item_for_head) {
            @Override
            public void onBindData(BaseHolder holder, JobListItem data, int position) {
                bindJobItem(holder,data,position);
            }

            protected void bindJobItem(BaseHolder holder, JobListItem item,int position){
                TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
                TextView tvDist = (TextView) holder.getView(R.id.tvDist);
                TextView tvSalary = (TextView) holder.getView(R.id.tvSalary);
                TextView tvJobAddress = (TextView) holder.getView(R.id.tvJobAddress);
                TextView tvExperience = (TextView) holder.getView(R.id.tvExperience);
                TextView tvCompanyName = (TextView) holder.getView(R.id.tvCompanyName);
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                TextView tvChat = (TextView) holder.getView(R.id.tvChat);
                ImageView ivPositionPhoto = (ImageView) holder.getView(R.id.ivPositionPhoto);
                // An item with no job_id is treated as a loading row, so only the loading block is
                // visible for it.
                if (item.job_id != null) {
                    holder.getView(R.id.llShowContent).setVisibility(View.VISIBLE);
                    holder.getView(R.id.llBottomloading).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.llShowContent).setVisibility(View.GONE);
                    holder.getView(R.id.llBottomloading).setVisibility(View.VISIBLE);
                }
                // Rows are recycled, so the else branch below must blank every field and drop the
                // chat listener; otherwise a row without company_info would show the previous job
                // and start a chat for it.
                if (item.company_info != null) {
                    Glide.with(getActivity()).load(item.company_info.logo).into(ivPositionPhoto);

                    tvTitle.setText(item.job_title);
                    tvSalary.setText(item.base_treatment);
                    tvJobAddress.setText(item.sub_title);
                    tvExperience.setText(item.experience);
                    tvCompanyName.setText(item.company_title);
                    // When a unit is given it is appended to the distance, e.g. dist "1.2" and
                    // dist_unit "km" give "1.2km"; without a unit the bare dist is shown.
                    if(TextUtils.isEmpty(item.dist_unit))
                        tvDist.setText(item.dist);
                    else
                        tvDist.setText(item.dist+item.dist_unit);
                    tvName.setText(item.company_info.true_name);
                    tvChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedJob = item;
                            // Clearing the flag lets each click start one new chat check, while
                            // jobDetailHandler stops a second reply to the same click from posting
                            // again.
                            hasPostCheckChat = false;
                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                            map.put("job_id", item.job_id);
                            map.put("merchant_id", item.merchant_id);
                            CommonController.getInstance().post("http://api.recruit.example/UserV3/getJobInfoForIM", map, FindDayFragment.this.getContext(), jobDetailHandler, JobDetailResp.class);
                        }
                    });
                } else {
                    // Loading a null model makes Glide clear the image left in the recycled view.
                    Glide.with(getActivity()).load((String) null).into(ivPositionPhoto);
                    tvTitle.setText("");
                    tvSalary.setText("");
                    tvJobAddress.setText("");
                    tvExperience.setText("");
                    tvCompanyName.setText("");
                    tvDist.setText("");
                    tvName.setText("");
                    tvChat.setOnClickListener(null);
                }
            }
        };
    }
    /**
     * The job whose chat button was last pressed; both handlers read it, and it is null until the
     * first click.
     */
    private JobListItem selectedJob;
    private Handler jobDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            jobDetail = (JobDetailResp) msg.obj;
            // Only a reply with success 1 and a selected job goes on to the chat check; any other
            // reply ends the chain silently.
            if(jobDetail.success == 1 && null != selectedJob)
            {
                if(!hasPostCheckChat)
                {
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    // The local user id from preferences is prefixed with "dy" and the company
                    // with "dz", the same "dz" form the chat screen later receives as userId.
                    map.put("from_user_id", "dy" + SharedPreferenceUtil.getInfoString(getContext(), "userId"));
                    map.put("to_user_id", "dz" + selectedJob.company_id);
                    map.put("job_id", selectedJob.job_id);
                    CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsgByUSER", map, getContext(), chatCheckHandler, CheckChatResp.class);
                }
                hasPostCheckChat = true;
            }
        }
    };

    /**
     * True once the chat check for the current click has been posted; each chat button click
     * clears it.
     */
    private boolean hasPostCheckChat;
    protected void doEmptyAction(){

    }

    protected String getEmptyMsg(){
        return "没有职位";
    }

    protected String getEmptyHintMsg(){
        return null;
    }


    protected boolean canRefresh(){
        return true;
    }



    protected String getEmptyActionMsg(){
        return "刷新";
    }

    /**
     * Number of rows per page, reported to the base fragment.
     */
    @Override
    protected int getPageDataSize() {
        return 10;
    }

    private JobDetailResp jobDetail;
    /**
     * Last step of the chat chain; it fills the chat screen's extras from jobDetail and
     * selectedJob, both set by the earlier steps.
     */
    private Handler chatCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            CheckChatResp resp = (CheckChatResp) msg.obj;
            // success 1 opens the chat with the server's hello message, success 2 opens it with
            // the server's error text instead, and any other value only shows that error as a
            // toast.
            if (resp.success == 1)
            {
                intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("userId", "dz" + selectedJob.company_id);
                intent.putExtra("nickName", selectedJob.company_info.true_name);
                intent.putExtra("extra_say_hello", resp.list.hello_msg);
                intent.putExtra("exitra_job_info", jobDetail.list);
                startActivity(intent);
            }
            else if(resp.success == 2)
            {
                intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("userId", "dz" + selectedJob.company_id);
                intent.putExtra("nickName", selectedJob.company_info.true_name);
                intent.putExtra("exitra_job_info", jobDetail.list);
                intent.putExtra("error", resp.error);
                startActivity(intent);
            }
            else
                MentionUtil.showToast(getContext(), resp.error);
        }
    };

    @Override
    public void onClick(View parent, JobListItem data, int position) {
        // Tapping the row, rather than its chat button, opens the job detail screen for that job
        // and merchant.
        Intent intent = new Intent(getContext(), JobDetailActivityNewFrist.class);
        intent.putExtra("jobId", data.job_id);
        intent.putExtra("merchant_id", data.merchant_id);
        startActivity(intent);
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected Observable<List<JobListItem>> getDataList() {
        // Asks the API for the page after pageNo and turns each response into its job list.
        return Api.getInstance().getFastRecruitList(pageNo + 1).flatMap(FindDayFragment::toListSource);
    }

    /**
     * Wraps the response's list in a one-item Observable, so flatMap emits the list itself and not
     * the whole response.
     */
    private static ObservableSource toListSource(JobListResponse response) {
        return Observable.just(response.getList());
    }


}
