/*
 * Shows a paged article feed below a fixed header that holds two shortcut rows. onActivityCreated
 * requests the first page only when no adapter exists yet. The reply arrives on responseHandler,
 * which clears the loading flag and passes successful responses to showArticles. showArticles
 * appends each page to listItems, the list behind ArticleAdapter, and adds a placeholder item with
 * a null id while more pages remain. When the adapter renders that placeholder it calls loadPage
 * again, so reaching the bottom of the list fetches the next page.
 */
package dy.dz.fragment;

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
import dy.dz.SelectPersonActivity;
import dy.fragment.SuperFragment;
import dy.job.AcademyActivity;
import dy.job.UrlFragmentActivity;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DZFoundFragment extends SuperFragment {
	public static final String TAG = "mrp";

    private ListView listView;
    private TextView titleView;
    private DisplayImageOptions imageOptions;
    private View headerView;
    /**
     * Holds only the most recent page, because showArticles replaces it with resp.list on every
     * response.
     */
    private List<ArticleListItem> pageItems;
    /**
     * Backing list of the adapter, so anything added here shows up after notifyDataSetChanged.
     */
    private List<ArticleListItem> listItems;
    /**
     * Number of the next page to request; showArticles advances it after each page it shows.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a response reports a nonzero pageInfo.pageCount, and while it is 0
     * showArticles adds nothing to the list.
     */
    private int pageCount = 0;
    private ArticleAdapter adapter;
    /**
     * Stops getView from sending a second request for the same page each time the placeholder row
     * is redrawn.
     */
    private boolean loading = false;
    private Handler responseHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // Cleared before the success check, so after a failed response the placeholder can
            // request the page again the next time it is drawn.
            loading = false;
            ArticleResp resp = (ArticleResp) msg.obj;

            // Only success == 1 is shown; any other value shows resp.error as a toast.
            if (resp.success == 1)
                showArticles(resp);
            else
                MentionUtil.showToast(context, "" + resp.error);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        setUserVisibleHint(true);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentBottomState_DY.changeBottomButtonsState_DY(this.activity, 1);

        // Options shared by every row: the default logo is shown while loading, for an empty URL
        // and on failure, corners are rounded with radius 10, and images are cached in memory and
        // on disk.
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
		initViews();
		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        SDKInitializer.initialize(getActivity().getApplication());
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reattaches an existing adapter when the view is recreated, so the first page
        // is fetched only once per fragment instance.
        if (adapter == null) loadPage();
    }

    class ArticleAdapter extends ArrayAdapter<ArticleListItem> {
        int layoutRes;
        LayoutInflater inflater;

        public ArticleAdapter(Context context, int layoutResourceId, List<ArticleListItem> items) {
            super(context, layoutResourceId, items);

            this.layoutRes = layoutResourceId;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ArticleListItem item = getItem(position);
            // A recycled row is reused, and a new one is inflated only when the list supplies
            // none.
            View convertView2 = null;

            if (convertView == null) {
                convertView2 = inflater.inflate(layoutRes, parent, false);
            } else {
                convertView2 = convertView;
            }

            TextView articleTextView=(TextView)ViewHolder.get(convertView2, R.id.tvArticle);
            TextView authorTextView=(TextView)ViewHolder.get(convertView2, R.id.tvAuthor);
            TextView articleTimeTextView=(TextView)ViewHolder.get(convertView2, R.id.tvTime);
            ImageView articleImageView=(ImageView)ViewHolder.get(convertView2, R.id.ivArticle);
            articleTextView.setText(item.title);
            authorTextView.setText(item.author);
            articleTimeTextView.setText(item.add_time);
            imageLoader.displayImage(item.cover_url, articleImageView, imageOptions);

            // an item without id is the footer placeholder that loads the next page
            if (item.id == null) {
                if (!loading) loadPage();
                convertView2.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView2.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                // The placeholder row must not open an article.
                convertView2.setOnClickListener(null);
            } else {
                convertView2.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView2.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                convertView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 通知服务器
                        map.put("id", item.id);
                        // The Handler passed here overrides nothing, so the reply to this request
                        // is not handled. The map is the same one loadPage fills, so page_id is
                        // sent along with id.
                        CommonController.getInstance().postNoProgressDialog("http://api.app.example/Article/article_detail", map, getActivity(), new Handler(), BaseBean.class);
                        // 转到web界面
                        Intent intent = new Intent(getActivity(), UrlFragmentActivity.class);
                        intent.putExtra("title", item.title);
                        intent.putExtra("url_string", item.content_url);
                        intent.putExtra("type", "article");
                        startActivity(intent);
                    }
                });
            }

            return convertView2;
        }
    }

    private void initViews(){
        titleView = (TextView)view.findViewById(R.id.tvTop);
        titleView.setText("发现");
        listView = (ListView)view.findViewById(R.id.lvApp);
        // The header is added before any adapter is set on the list, and the adapter is attached
        // only if showArticles already built it.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.dz_found_fragment_head, null);
        listView.addHeaderView(headerView);
        if (adapter != null) listView.setAdapter(adapter);
        headerView.findViewById(R.id.rlSelectPerson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectPersonActivity.class);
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
    }

    private void showArticles(ArticleResp resp) {
        if (pageItems == null) pageItems = new ArrayList<ArticleListItem>();
        if (listItems == null) listItems = new ArrayList<ArticleListItem>();
        // pageCount is computed once from total at 10 items per page: a total of 25 gives 24/10+1
        // = 3, and a total of 10 gives 1. The response's own pageCount only serves as a nonzero
        // test.
        if(pageCount==0&&resp.pageInfo.pageCount!=0)
            pageCount = (resp.pageInfo.total - 1) / 10 + 1;
        // Empties the previous response's list before the reference is replaced; listItems already
        // holds copies of those entries.
        pageItems.clear();
        pageItems = resp.list;
        if (adapter == null) {
            adapter = new ArticleAdapter(this.context, R.layout.article_list_item, listItems);
            listView.setAdapter(adapter);
        }
        if (pageCount != 0) {
            // From the second page on, the last item is the placeholder added for the previous
            // page, and removing it through the adapter also removes it from listItems.
            if (currentPage != 1) adapter.remove(adapter.getItem(adapter.getCount() - 1));
            listItems.addAll(pageItems);
            // The check uses the page just shown and then advances the counter. With pageCount 3,
            // page 1 gets a placeholder and the counter becomes 2, while page 3 gets none and the
            // counter becomes 4.
            if (pageCount > currentPage++) {
                ArticleListItem footItem = new ArticleListItem();
                footItem.id = null;
                listItems.add(footItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPage() {
        loading = true;
        // page_id goes into the shared map, so keys put there earlier, such as id from a click,
        // are sent with this request too.
        map.put("page_id", currentPage + "");
        CommonController.getInstance().post("http://api.app.example/Article/article_list", map, context
                , currentPage, responseHandler, ArticleResp.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
