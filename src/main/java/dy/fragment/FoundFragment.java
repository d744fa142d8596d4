/*
 * Shows a tab with a fixed header of shortcuts to other screens, above an article list that loads
 * page by page. onCreateView builds the header and onActivityCreated requests page one.
 * responseHandler hands each reply to showArticles, which appends it to allArticles, the list
 * behind the adapter. While pages remain, a placeholder item with a null id is kept at the end,
 * and drawing that item requests the next page. pageId, pageCount and loadingMore are the state
 * these steps share.
 */
package dy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.bean.ArticleListItem;
import dy.bean.ArticleResp;
import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.job.AcademyActivity;
import dy.job.FindJobByMapActivity;
import dy.job.OneKeyJobSearchActivity;
import dy.job.PinActivity;
import dy.job.UrlFragmentActivity;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends SuperFragment {

    private ListView listView;
    private View headerView;
    private List<ArticleListItem> articles;
    private List<ArticleListItem> allArticles;
    private TextView titleView;
    private DisplayImageOptions imageOptions;
    /**
     * Next page to request, starting at 1; showArticles increments it after each page it appends.
     */
    private int pageId = 0x01;
    /**
     * Number of article pages; it stays 0 until the first reply with a non-zero page count sets
     * it.
     */
    private int pageCount = 0x00;
    private ArticleAdapter adapter;
    /**
     * Set while a next-page request started by the placeholder row is pending, so redrawing that
     * row does not send it again; every reply clears it.
     */
    private boolean loadingMore = false;

    public static final String TAG = "mrp";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the fragment visible and stores a constant key and value before the superclass
        // saves, so the saved bundle always holds at least one entry.
        setUserVisibleHint(true);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes state 1 to the bottom-button helper for this tab.
        CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 1);
        // Article covers get corners rounded with radius 10 and the default logo while loading and
        // for empty or failed URLs, and they are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .displayer(new RoundedBitmapDisplayer(10))
                .considerExifParams(true)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.found_fragment, container, false);
        initHeader();   /*初始化头部资源*/
        return view;
    }

    @Override
    public void onResume() {
        // After the superclass call, the map SDK is initialised with the application context on
        // every resume, before the header's map shortcut can open the map screen.
        super.onResume();
        /***
         * 初始化地图sdk
         */
        SDKInitializer.initialize(getActivity().getApplication());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArticles();     /*加载资讯*/
    }

    private void initHeader() {
        // The city is read once, when the header is built, so one-key search keeps sending the
        // city chosen at that time until the view is recreated.
        final String cityId = SharedPreferenceUtil.getInfoString(context, "selectCityId");
        titleView = (TextView) view.findViewById(R.id.tvTop);
        titleView.setText("发现");
        listView = (ListView) view.findViewById(R.id.lvApp);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.found_fragment_head, null);
        // The header is added before any adapter is set, as ListView requires on older Android
        // versions; the adapter is attached only later, in showArticles.
        listView.addHeaderView(headerView);

        headerView.findViewById(R.id.rlPin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PinActivity.class);
                startActivity(intent);
            }

        });


        headerView.findViewById(R.id.rlClass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AcademyActivity.class);
                startActivity(intent);
            }
        });

        headerView.findViewById(R.id.rlOnekey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key search needs a logged-in user; otherwise the login screen opens instead.
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(activity, OneKeyJobSearchActivity.class);
                    intent.putExtra("city_id", cityId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        headerView.findViewById(R.id.rlMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FindJobByMapActivity.class);
                startActivity(intent);
            }
        });

    }


    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingMore = false;
            ArticleResp articleResp = (ArticleResp) msg.obj;
            // Any reply other than success 1 only shows its error as a toast; a placeholder row
            // stays in the list, so the next time it is drawn it requests the page again.
            if (articleResp.success == 1) {
                showArticles(articleResp);
            } else {
                MentionUtil.showToast(context, articleResp.error + "");
            }
        }
    };


    private void showArticles(ArticleResp articleResp) {
        if (articles == null)
            articles = new ArrayList<ArticleListItem>();
        if (allArticles == null)
            allArticles = new ArrayList<ArticleListItem>();
        if (pageCount == 0) {
            // pageCount is computed once, from the first reply whose page count is non-zero, as
            // the ceiling of total / 10. A total of 25 gives 24 / 10 + 1 = 3 pages, and a total of
            // 10 gives 1.
            if (articleResp.pageInfo.pageCount != 0) {
                pageCount = (articleResp.pageInfo.total - 1) / 10 + 1;
            }
        }
        // Clearing empties the previous page's list, whose items were already copied into
        // allArticles, before articles is pointed at the new page.
        articles.clear();
        articles = articleResp.list;
        // The adapter is created once and is backed by allArticles itself, so adding to or
        // removing from that list changes what is shown after notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ArticleAdapter(context, R.layout.article_list_item, allArticles);
            listView.setAdapter(adapter);
        }
        // While pageCount is still 0, nothing is added and the list stays empty.
        if (pageCount != 0) {
            if (pageId != 0x01) {
                // From page two on, the last item is the placeholder added after the previous
                // page, so it is removed before the new page is appended.
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            // The check below compares before pageId is incremented. With pageCount 3, pages 1 and
            // 2 each get a placeholder; after page 3 the test 3 > 3 fails, which leaves no
            // placeholder and pageId at 4.
            allArticles.addAll(articles);
            // a placeholder item with a null id marks the "load more" row
            if (pageCount > pageId++) {
                ArticleListItem articleListItem = new ArticleListItem();
                articleListItem.id = null;
                allArticles.add(articleListItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadArticles() {
        // Sends the current pageId; only showArticles advances it, after a successful reply.
        map.put("page_id", "" + pageId);
        CommonController.getInstance().post("http://api.recruit.example/Article/article_list", map, context, pageId, responseHandler, ArticleResp.class);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    class ArticleAdapter extends ArrayAdapter<ArticleListItem> {

        int layoutResId;
        LayoutInflater inflater;

        public ArticleAdapter(Context context, int resourceId, List<ArticleListItem> objects) {
            super(context, resourceId, objects);
            this.layoutResId = resourceId;
            this.inflater = getActivity().getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ArticleListItem item = this.getItem(position);

            if (convertView == null)
                convertView = inflater.inflate(layoutResId, parent, false);


            TextView tvArticle = ViewHolder.get(convertView, R.id.tvArticle);
            TextView tvAuthor = ViewHolder.get(convertView, R.id.tvAuthor);
            TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
            ImageView ivArticle = ViewHolder.get(convertView, R.id.ivArticle);

            tvArticle.setText(item.title);
            tvAuthor.setText(item.author);
            tvTime.setText(item.add_time);
            imageLoader.displayImage(item.cover_url, ivArticle, imageOptions);
            // Drawing the placeholder row is what loads the next page, so reaching the end of the
            // list sends one request, guarded by loadingMore.
            if (item.id == null) {
                if (!loadingMore) {
                    loadingMore = true;
                    loadArticles();
                }
                // Both blocks' visibility is set on every path because convertView may be a
                // recycled row of the other kind; the placeholder row also gets no click listener.
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                convertView.setOnClickListener(null);
                return convertView;
            }
            convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.put("id", item.id);
                    // The detail post's reply goes to a bare Handler and is never read; the
                    // article is shown from content_url in the screen opened next.
                    CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/Article/article_detail", map, getActivity(), new Handler(), BaseBean.class);
                    Intent intent = new Intent(getActivity(), UrlFragmentActivity.class);
                    intent.putExtra("title", item.title);
                    intent.putExtra("url_string", item.content_url);
                    intent.putExtra("type", "article");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
