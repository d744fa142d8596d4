/*
 * Builds a paged list of resumes that the server returns for status 0, for display inside an
 * Activity. getview inflates the layout, binds the fields and sends the request for page 1. The
 * handler receives each response and either shows the empty layout or passes the page to
 * handleListResponse. handleListResponse appends the page to pendingList, which backs the adapter,
 * and adds a placeholder item with a null apply_id while more pages remain. When the adapter binds
 * that placeholder it calls requestList for the next page. pageId, pageCount and requestedPageId
 * are shared by these steps, and refreshView resets them to start again from page 1.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import dy.bean.ResumeListNewListResp;
import dy.bean.ResumeListResp;
import dy.controller.CommonController;
import dy.dz.DzCandidateDetailActivity_2;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AwaitDisposeView {

    /**
     * Must be an Activity, because both getview and the adapter cast it to Activity to get a
     * layout inflater.
     */
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ListView listView;
    private RelativeLayout emptyLayout;
    private TextView tipText;
    private DisposeAdapter adapter;

    /**
     * resumeList holds only the latest page. pendingList is the list the adapter shows: every
     * loaded page in order, plus at most one trailing placeholder whose apply_id is null.
     */
    private List<ResumeListItem> resumeList;
    private List<ResumeListItem> pendingList;
    /**
     * The same map is used for every request, so a key put once, such as status, is sent again
     * with later requests.
     */
    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    /**
     * The next page to request. It starts at 1 and goes up by one each time a page is appended.
     */
    private int pageId = 1;
    /**
     * Zero means the page count is not yet known; it is set from the first page that reports a
     * non-zero count, and refreshView clears it.
     */
    private int pageCount = 0;
    /**
     * The pageId whose request was last started from the placeholder row; getView compares against
     * it so that one placeholder sends one request.
     */
    private int requestedPageId = 0;
    /**
     * Handles the response to each request and casts msg.obj to ResumeListNewListResp, so every
     * message it receives must carry that type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResumeListNewListResp resp = (ResumeListNewListResp) msg.obj;
            // Any failure, a missing list, or an empty page hides the list and shows the empty
            // layout, unless earlier pages are already loaded.
            if (resp.success == 1) {
                if (resp.list != null) {
                    if (resp.list.list != null && resp.list.list.size() > 0) {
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

    /**
     * Only stores the context; nothing is inflated or requested until getview is called.
     */
    public AwaitDisposeView(Context context) {
        this.context = context;
    }

    /**
     * Requests the current pageId with status 0 and passes both handler and pageId to
     * CommonController. It is called once from getview, and then from getView each time the
     * placeholder row is bound for a new pageId.
     */
    private void requestList() {
        params.put("page_id","" + pageId);
        params.put("status","0");
        String url = "http://api.recruit.example/Company/company_resume_list";
        CommonController.getInstance().post(url, params, context, pageId, handler, ResumeListNewListResp.class);
    }

    /**
     * Each call inflates a new view, rebinds the fields to it and requests pageId as it currently
     * stands.
     */
    public View getview() {
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.view_alternative, null);
        bindViews(view);
        requestList();
        return view;
    }

    private void bindViews(View argView) {
        listView = (ListView) argView.findViewById(R.id.lvNewEnlist);
        emptyLayout = (RelativeLayout) argView.findViewById(R.id.rlDefault);
        //动态设置 显示的默认空页面
        argView.findViewById(R.id.btnDefaultMention).setVisibility(View.GONE);

        tipText = (TextView)argView.findViewById(R.id.tvDefaultMention);
        tipText.setText("暂时没有待处理简历");

        // Keeps the empty layout hidden until the first response decides between it and the list.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Appends one non-empty page to the adapter's list and decides whether a placeholder for the
     * next page is needed.
     */
    private void handleListResponse(ResumeListNewListResp resp) {
        if (resumeList == null) {
            resumeList = new ArrayList<ResumeListItem>();
        }
        if (pendingList == null) {
            pendingList = new ArrayList<ResumeListItem>();
        }
        // The count is computed once, assuming ten items per page. For example, total 25 gives (25
        // - 1) / 10 + 1 = 3 pages, and total 10 gives 1.
        if (pageCount == 0 && resp.list.page.pageCount != 0) {
            pageCount = (resp.list.page.total- 1) / 10 + 1;
        }
        // Clearing the previous page's list does not affect pendingList, which received its
        // elements through addAll.
        resumeList.clear();
        resumeList = resp.list.list;
        // The adapter is created on the first non-empty page and wraps pendingList itself, so
        // later changes to pendingList are what the list shows.
        if (adapter == null) {
            adapter = new DisposeAdapter(context, R.layout.new_enlist_list_item_dispose, pendingList);
            View view = LayoutInflater.from(context).inflate(R.layout.jpheader,null);//头部视图
            listView.addHeaderView(view);//添加头部，须在setAdapter之前
            listView.setAdapter(adapter);
        }
        // While pageCount is still 0, the page is not appended and the adapter is left unchanged.
        if (pageCount != 0) {
            // Every page after the first begins by removing the placeholder that the previous page
            // left at the end.
            if (pageId != 1) {
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            pendingList.addAll(resumeList);
            // The comparison is made before the increment. With pageCount 3: page 1 gives 3 > 1
            // and adds a placeholder; page 2 gives 3 > 2 and adds one; page 3 gives 3 > 3, which
            // is false, so the list ends without one and pageId becomes 4.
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
     * 从第一页重新请求简历列表
     */
    public void refreshView() {
        // Resetting requestedPageId to 0 lets the page-2 placeholder start a request again after
        // the reload.
        pageId = 1;
        pageCount = 0;
        requestedPageId = 0;
        if (adapter != null) {
            // The adapter holds pendingList itself, so clearing the adapter empties that list too,
            // and the handler then treats the reload as having nothing loaded.
            adapter.clear();
        }
        // status is not set here; it keeps whatever value an earlier requestList put in params.
        params.put("page_id", "" + pageId);
        String url = "http://api.recruit.example/Company/company_resume_list";
        CommonController.getInstance().post(url, params, context, pageId, handler, ResumeListNewListResp.class);
    }

    /**
     * Renders pendingList. A row whose item has a null apply_id is the loading placeholder, and
     * binding it starts the request for the next page.
     */
    class DisposeAdapter extends ArrayAdapter<ResumeListItem> {
        LayoutInflater inflater;
        int layoutRes;

        public DisposeAdapter(Context context, int layoutResource, List<ResumeListItem> objects) {
            super(context, layoutResource, objects);
            layoutRes = layoutResource;
            // Takes the inflater from the outer object's context rather than the constructor
            // argument, so that context must be an Activity.
            inflater = ((Activity)AwaitDisposeView.this.context).getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ResumeListItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            TextView tvMoney = ViewHolder.get(convertView, R.id.tvMoney);
            TextView tvUserFullName = ViewHolder.get(convertView, R.id.tvUserFullName);
            ImageView ivUserSex = ViewHolder.get(convertView, R.id.ivUserSex);
            TextView tvUserAge = ViewHolder.get(convertView, R.id.tvUserAge);
            TextView tvUserHeight = ViewHolder.get(convertView, R.id.tvUserHeight);
            TextView tvUserWeight = ViewHolder.get(convertView, R.id.tvUserWeight);
            TextView tvAword = ViewHolder.get(convertView, R.id.tvAword);
            TextView tvApplyTime = ViewHolder.get(convertView,R.id.tvApplyTime);

            View v = ViewHolder.get(convertView, R.id.view_line_one);
            // setLayerType exists only from API 11 (Honeycomb), which is why it sits behind the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            ImageView ivInterviewerPhoto = ViewHolder.get(convertView,R.id.ivInterviewerPhoto);
            if (item.apply_id == null) {// 该项填充了ProgressBar视图
                // Binding the placeholder row starts the next page request, once per pageId; a
                // rebind before the response replaces the row sends nothing.
                if (requestedPageId != pageId) {
                    requestedPageId = pageId;
                    requestList();// 加载数据
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            } else {
                // Each branch sets the visibility of both sections, because a recycled view may
                // last have shown the other kind of row.
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);

                imageLoader.displayImage(item.logo, ivInterviewerPhoto, displayOptions);


                //判断性别
                if ("女".equals(item.gender))
                {
                    ivUserSex.setImageDrawable(context.getResources().getDrawable(R.drawable.female));
                } else
                {
                    ivUserSex.setImageDrawable(context.getResources().getDrawable(R.drawable.male));
                }

                // Prefixing with "" always yields a String, so a null field shows as the text
                // null.
                tvUserFullName.setText("" + item.full_name);
                tvUserAge.setText("" + item.age);
                tvUserHeight.setText(item.city_name);
                tvUserWeight.setText(item.work_exp_show);
                tvApplyTime.setText(item.apply_time);
                tvAword.setText("" + item.aword);


                // A new listener is set on every bind and replaces the one a recycled view had, so
                // the click always uses the item bound here.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DzCandidateDetailActivity_2.class);
                        intent.putExtra("userId", item.user_id);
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
