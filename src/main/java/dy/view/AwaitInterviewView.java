/*
 * Builds a paged list of resumes that the server returns for status 2, fetched from a second
 * endpoint through CommonController.postWithAK. getview inflates the layout, binds the fields and
 * requests page 1. The handler checks code and data and hands non-empty pages to
 * handleListResponse. That method appends each page to pendingList, the adapter's backing list,
 * and adds a null-apply_id placeholder while more pages remain. Binding that placeholder in
 * getView requests the next page. pageId, pageCount, requestedPageId and the reused params map
 * carry state between calls, and refreshView resets the counters to reload from page 1.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.ResumeListItem;
import dy.bean.ResumeListNewResp;
import dy.controller.CommonController;
import dy.dz.DzCandidateDetailActivity_2;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AwaitInterviewView {

    /**
     * Must be an Activity, because getview and the adapter both cast it to Activity for a layout
     * inflater.
     */
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ListView listView;
    private RelativeLayout emptyLayout;
    private TextView tipText;
    private InterviewAdapter adapter;

    private List<ResumeListItem> resumeList;
    /**
     * Backs the adapter: all loaded pages in order, with at most one trailing placeholder item
     * whose apply_id is null.
     */
    private List<ResumeListItem> pendingList;
    /**
     * Reused across requests, so every key ever put here is sent again with each later request.
     */
    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    /**
     * The next page to request. It starts at 1 and is incremented in handleListResponse after a
     * page is appended.
     */
    private int pageId = 1;
    private int pageCount = 0;
    /**
     * Records the pageId last requested from the placeholder row, so binding the same placeholder
     * again sends nothing.
     */
    private int requestedPageId = 0;
    /**
     * Handles each response and casts msg.obj to ResumeListNewResp, so every message routed here
     * must carry that type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResumeListNewResp resp = (ResumeListNewResp) msg.obj;

            // Success is read from code == 1. Failure, a null data object, or an empty list all
            // swap to the empty layout, unless earlier pages are already loaded.
            if (resp.code == 1) {
                if (resp.data != null) {
                    if (resp.data.list != null && resp.data.list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        handleListResponse(resp);

                    } else if (pendingList == null || pendingList.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else if (pendingList == null || pendingList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                }

            } else if (pendingList == null || pendingList.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }


        }
    };

    /**
     * 图片显示选项
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_job_photo)
            .showImageForEmptyUri(R.drawable.default_job_photo)
            .showImageOnFail(R.drawable.default_job_photo)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public AwaitInterviewView(Context context) {
        this.context = context;
    }

    /**
     * Sends page pageId with status 2 through postWithAK and passes handler and pageId to
     * CommonController.
     */
    private void requestList() {
        params.put("page_id","" + pageId);
        params.put("status","2");
        String url = "http://jp.recruit.example/jp/app/v1/resume/resumeListv1";
        CommonController.getInstance().postWithAK(url, params, context, pageId, handler, ResumeListNewResp.class);
    }

    /**
     * Inflates a new view on each call, points the fields at it, and requests the current pageId.
     */
    public View getview() {
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.view_alternative, null);
        bindViews(view);
        requestList();

        return view;
    }

    /**
     * emptyLayout keeps whatever visibility the layout file gives it until the first response sets
     * it.
     */
    private void bindViews(View argView) {
        listView = (ListView) argView.findViewById(R.id.lvNewEnlist);
        emptyLayout = (RelativeLayout) argView.findViewById(R.id.rlDefault);

        argView.findViewById(R.id.btnDefaultMention).setVisibility(View.GONE);
        tipText = (TextView)argView.findViewById(R.id.tvDefaultMention);
        tipText.setText("暂时没有待面试简历");
    }

    /**
     * Appends one non-empty page. The adapter is set straight on the list, with no header view.
     */
    private void handleListResponse(ResumeListNewResp resp) {
        if (resumeList == null) {
            resumeList = new ArrayList<ResumeListItem>();
        }
        if (pendingList == null) {
            pendingList = new ArrayList<ResumeListItem>();
        }
        // The count is computed once, from total at ten items per page. For example, total 11
        // gives (11 - 1) / 10 + 1 = 2; total 20 gives 2; total 21 gives 3.
        if (pageCount == 0 && resp.data.page.pageCount != 0) {
            pageCount = (resp.data.page.total- 1) / 10 + 1;
        }
        // pendingList received the old page's elements through addAll, so clearing that old list
        // leaves the adapter's rows in place.
        resumeList.clear();
        resumeList = resp.data.list;
        if (adapter == null) {
            adapter = new InterviewAdapter(context, R.layout.new_enlist_list_item_wait_interview, pendingList);
            listView.setAdapter(adapter);
        }
        // If the count is still unknown (0), nothing is appended and the list does not change.
        if (pageCount != 0) {
            // From page 2 on, the placeholder that the previous page appended is the last item,
            // and it is removed first.
            if (pageId != 1) {
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            pendingList.addAll(resumeList);
            // With pageCount 2: page 1 checks 2 > 1, adds a placeholder and moves pageId to 2.
            // Page 2 checks 2 > 2, which is false, so no placeholder follows the last page.
            if (pageCount > pageId++) {
                // 添加空数据标志，以便在getView()中显示加载进度
                ResumeListItem firstItem = new ResumeListItem();
                firstItem.apply_id = null;
                pendingList.add(firstItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 从第一页重新请求待面试简历列表
     */
    public void refreshView() {
        // Resets paging so that the next response is treated as page 1. Setting requestedPageId to
        // 0 lets the page-2 placeholder trigger a request again.
        pageId = 1;
        pageCount = 0;
        requestedPageId = 0;
        // The adapter wraps pendingList, so clearing it empties that list and the handler sees
        // nothing loaded.
        if (adapter != null) {
            adapter.clear();
        }
        params.put("page_id", "" + pageId);
        // These keys, and status, go into the shared map, so every later requestList sends them as
        // well. When a key already exists, LinkedHashMap keeps it at its first position and only
        // replaces the value.
        params.put("W7", "66666");
        params.put("W6", "none");
        params.put("W5", "none");
        params.put("W4", "none");
        params.put("W2", "none");
        params.put("W1", "none");
        params.put("status","2");


        String url = "http://jp.recruit.example/jp/app/v1/resume/resumeListv1";
        CommonController.getInstance().postWithAK(url, params, context, pageId, handler, ResumeListNewResp.class);
    }

    /**
     * Renders pendingList. A null apply_id marks the loading placeholder, which starts the next
     * page request when it is bound.
     */
    class InterviewAdapter extends ArrayAdapter<ResumeListItem> {
        LayoutInflater inflater;
        int layoutRes;

        public InterviewAdapter(Context context, int layoutResource, List<ResumeListItem> objects) {
            super(context, layoutResource, objects);
            layoutRes = layoutResource;
            // Gets the inflater from the outer object's context, which must be an Activity.
            inflater = ((Activity)AwaitInterviewView.this.context).getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ResumeListItem item = getItem(position);
            // Recycled views keep their old state, so each branch below sets every visibility and
            // text it depends on.
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            TextView tvResumeTitle = ViewHolder.get(convertView, R.id.tvResumeTitle);
            TextView tvMoney = ViewHolder.get(convertView, R.id.tvMoney);
            TextView tvUserFullName = ViewHolder.get(convertView, R.id.tvUserFullName);
            ImageView ivUserSex = ViewHolder.get(convertView, R.id.ivUserSex);
            TextView tvUserAge = ViewHolder.get(convertView, R.id.tvUserAge);
            TextView tvUserHeight = ViewHolder.get(convertView, R.id.tvUserHeight);
            TextView tvUserWeight = ViewHolder.get(convertView, R.id.tvUserWeight);
            TextView tvAword = ViewHolder.get(convertView, R.id.tvAword);

            TextView tvInterview_state = ViewHolder.get(convertView, R.id.tvInterview_state);
            TextView tvInterview_Posttion = ViewHolder.get(convertView, R.id.tvInterview_Posttion);

            RelativeLayout rlHead =   (RelativeLayout)   ViewHolder.get(convertView, R.id.rlHead);
            View v = ViewHolder.get(convertView, R.id.view_line_one);
            // Guarded because setLayerType was added in API 11 (Honeycomb).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            ImageView ivInterviewerPhoto = ViewHolder.get(convertView,R.id.ivInterviewerPhoto);
            if (item.apply_id == null) {// 该项填充了ProgressBar视图
                // Showing the placeholder row triggers the next page load, once per pageId.
                if (requestedPageId != pageId) {
                    requestedPageId = pageId;
                    requestList();// 加载数据
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            } else {
                // Shows the content section and hides the loading section, undoing what a
                // placeholder bind may have left on this recycled view.
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);

                imageLoader.displayImage(item.logo, ivInterviewerPhoto, displayOptions);


                //判断性别
                if ("女".equals(item.gender))
                {
                    ivUserSex.setImageDrawable(context.getResources().getDrawable(R.drawable.female));
                } else
                {
                    ivUserSex.setImageDrawable(context.getResources().getDrawable(R.drawable.male));
                }

                tvUserFullName.setText(item.full_name);
                tvUserAge.setText(item.age);
                tvUserHeight.setText(item.city_name);
                tvUserWeight.setText(item.work_exp_show);

                //当前应聘岗位名称
                if (TextUtils.isEmpty(item.interview.title) && TextUtils.isEmpty(item.interview.status))
                {
                    rlHead.setVisibility(View.GONE);
                } else
                {
                    rlHead.setVisibility(View.VISIBLE);
                }


                if (!TextUtils.isEmpty(item.interview.status))
                {
                    tvInterview_state.setVisibility(View.VISIBLE);
                    // Only the exact status 待确认 gets the first colour; every other non-empty
                    // status gets the second.
                    if ("待确认".equals(item.interview.status)) {

                        tvInterview_state.setTextColor(Color.parseColor("#FC3863"));
                        tvInterview_state.setText(item.interview.status);
                    } else
                    {
                        tvInterview_state.setTextColor(Color.parseColor("#61be4b"));
                        tvInterview_state.setText(item.interview.status);
                    }
                } else
                {
                    tvInterview_state.setVisibility(View.GONE);
                }

                // The applied-for position line appears only when the interview has a non-empty
                // title.
                if (!TextUtils.isEmpty(item.interview.title)) {

                    tvInterview_Posttion.setVisibility(View.VISIBLE);
                    tvInterview_Posttion.setText("应聘职位：" + item.interview.title);
                } else
                {
                    tvInterview_Posttion.setVisibility(View.GONE);
                }

                tvAword.setText( item.aword);


                // Each bind sets a fresh listener, so a recycled view opens the detail screen for
                // the item bound now, passing apply_id, resume_id and the interview title.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DzCandidateDetailActivity_2.class);
                        intent.putExtra("apply_id", item.apply_id);
                        intent.putExtra("resume_id", item.resume_id);
                        intent.putExtra("title", item.interview.title);
                        context.startActivity(intent);
                    }
                });

            }
            return convertView;
        }
    }

}
