/*
 * Shows a paged list of history records loaded from the server, growing one list as more pages
 * arrive. requestHistory posts the user id and page number through CommonController, and the
 * result comes back to the handler as a HistoryResp. The handler either calls showHistory or shows
 * the empty layout. showHistory adds the page's rows and, while more pages remain, adds a
 * placeholder item whose id is null. When the adapter draws that placeholder, it requests the next
 * page. pageId, pageCount, adapterItems and isLoading are shared by the handler, showHistory and
 * the adapter.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.HistoryItem;
import dy.bean.HistoryResp;
import dy.controller.CommonController;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    private ImageView backButton;

    private TextView titleView;

    private ListView listView;

    private RelativeLayout emptyLayout;

    private TextView emptyMessageView;

    private BootstrapButton emptyButton;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private List<HistoryItem> items;

    private List<HistoryItem> adapterItems;

    private HistoryResp response;

    /**
     * The next page to request. It starts at 1 and is advanced only in showHistory, after a page
     * has arrived.
     */
    private int pageId = 1;

    /**
     * The total number of pages. Zero means it is not known yet, and while it stays zero
     * showHistory adds no rows.
     */
    private int pageCount = 0;

    private HistoryAdapter adapter;

    /**
     * Set when the placeholder row asks for the next page and cleared when the response is
     * handled, so redrawing that row sends only one request.
     */
    private boolean isLoading = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            response = (HistoryResp) msg.obj;
            isLoading = false;
            if(response.success == 1){
                if(response.list != null && response.list.size() > 0){
                    showHistory();
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }else if(adapterItems == null || adapterItems.isEmpty()){
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }else if(adapterItems == null || adapterItems.isEmpty()){
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    } ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);

        requestHistory();
    }

    private void requestHistory() {
        // Each call overwrites uid and pageId in the inherited map before it is posted.
        map.put("uid", SharedPreferenceUtil.getInfoString(this, "userId"));
        map.put("pageId", "" + pageId);
        CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getOpenLazyModeHistory", map, this, pageId, handler, HistoryResp.class);
    }

    private void showHistory(){
        if (items == null) {
            items = new ArrayList<HistoryItem>();
        }
        if (adapterItems == null) {
            adapterItems = new ArrayList<HistoryItem>();
        }
        // The page count is read only once, from the first response that reports a nonzero num.
        if (pageCount == 0 && response.pageInfo.num != 0) {
            pageCount = response.pageInfo.pageCount;
        }
        items.clear();
        items = response.list;

        if (adapter == null) {
            // The adapter is built once over adapterItems. Later changes to that list appear after
            // notifyDataSetChanged.
            adapter = new HistoryActivity.HistoryAdapter(this, R.layout.history_list_item, adapterItems);
            listView.setAdapter(adapter);
        }
        if (pageCount != 0) {
            // On pages after the first, the last row is the placeholder from the previous page.
            // Removing it through the adapter also removes it from adapterItems.
            if (pageId != 1) {// 删除最后一项显示“正在加载”
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            adapterItems.addAll(items);
            // Example with pageCount 3. Page 1 adds a placeholder and pageId becomes 2. Page 2
            // swaps the placeholder and pageId becomes 3. Page 3 removes the placeholder and adds
            // none, since 3 > 3 is false, and pageId becomes 4.
            if (pageCount > pageId++) {
                HistoryItem item = new HistoryItem();
                item.id = null;
                adapterItems.add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    class HistoryAdapter extends ArrayAdapter<HistoryItem> {

        int layoutResId;

        LayoutInflater inflater;

        public HistoryAdapter(Context context, int layoutResource,
                              List<HistoryItem> items) {
            super(context, layoutResource, items);
            layoutResId = layoutResource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Declared final because the click listener below captures it.
            final HistoryItem item = getItem(pos);

            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView mTitleView = ViewHolder.get(
                    convertView, R.id.tvParticulars);
            TextView mInformView= ViewHolder.get(
                    convertView, R.id.tvInform);
            TextView mSalaryView = ViewHolder.get(convertView, R.id.tvSalary);

            // A null id marks the placeholder row. Drawing it starts the next page request,
            // guarded by isLoading, and shows the loading footer instead of the content.
            if (item.id != null) {// 显示实际内容
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            } else {
                if (!isLoading) {
                    isLoading = true;
                    requestHistory();
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                return convertView;
            }

            // Builds an HTML string that shows item.num in its own colour, and Html.fromHtml
            // renders it below.
            String num = "已收到  <font color=\"#FC3863\">" + item.num + "  </font>" + "<font color=\"#a9a9a9\">个职位推荐";

            mTitleView.setText(item.title);
            mInformView.setText(Html.fromHtml(num));
            // Collapses a doubled monthly salary unit into a single one. The item itself is
            // changed, so later redraws already have the cleaned text.
            if(item.money_title.contains("元/月元/月")){
                item.money_title = item.money_title.replace("元/月元/月","元/月");
            }
            mSalaryView.setText(item.money_title);

            RelativeLayout mLlLayout = ViewHolder.get(convertView, R.id.llShowContent);
            // A new listener is set on every bind, which replaces the one left on a recycled view,
            // so the click always opens the row currently shown.
            mLlLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(HistoryActivity.this,ChanceListActivity.class);
                    // The row's id is passed to ChanceListActivity under the key lazy_id.
                    intent.putExtra("lazy_id", item.id);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    @Override
    public void init() {

        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        emptyMessageView = (TextView) findViewById(R.id.tvDefaultMention);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        // The empty-state button stays hidden, so only the message is shown.
        emptyButton.setVisibility(View.GONE);
        emptyMessageView.setText("暂无历史记录");
        emptyButton.setText("添加");
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        listView = (ListView) findViewById(R.id.lvMerchant);

        backButton = (ImageView) findViewById(R.id.ivBack);

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("历史记录");

        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadViewLayout() {
        // The findViewById lookups in init depend on this layout being set first.
        setContentView(R.layout.history_list_activity);
    }

}
