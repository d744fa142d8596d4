/*
 * Lets the user pick a store from a paged, searchable list, or go on to create one. loadMerchants
 * posts the next page and any keyword; responseHandler passes successful pages to showMerchants,
 * which appends them to merchantItems, the list behind MerchantListAdapter. While pages remain, a
 * row with a null merchant_id is appended, and drawing it in getView requests the next page, so
 * scrolling drives paging. Typing a search resets paging to page 1. The "from" extra decides
 * whether a choice returns to the caller or goes to CreatMerchantActivity.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.DzMerchantItem;
import dy.bean.DzNearMerchantData;
import dy.bean.DzNearMerchantResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClaimMerchantActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private BootstrapButton confirmButton;
    private ListView listView;
    private EditText searchEdit;

    private MerchantListAdapter adapter;
    /**
     * Rows shown by the adapter, including the trailing placeholder; created together with the
     * adapter when the first non-empty page arrives.
     */
    private List<DzMerchantItem> merchantItems;
    /**
     * Items of the most recently received page.
     */
    private List<DzMerchantItem> merchants;
    /**
     * Next page to request; showMerchants increments it after each page it appends.
     */
    private int pageNum = 1;
    /**
     * Total page count, 0 while unknown. It is computed once from the first page's total and reset
     * by a new search.
     */
    private int pageCount = 0;
    /**
     * Page whose fetch the placeholder row last started. getView can draw the placeholder many
     * times, and this keeps each redraw from sending another request for the same page.
     */
    private int requestedPage = 0;
    private RelativeLayout emptyLayout;
    private String keyword;
    private DisplayImageOptions imageOptions;

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        backButton = (ImageView) findViewById(R.id.ivBack);
        confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
        searchEdit = (EditText) findViewById(R.id.et_search);

        listView = (ListView) findViewById(R.id.lvPin);
        // The footer is attached in init, before any adapter is set on the list.
        View foot = getLayoutInflater().inflate(R.layout.jpfoot, null);
        listView.addFooterView(foot);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        titleView.setText("选择门店");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClaimMerchantActivity.this.finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClaimMerchantActivity.this, CreatMerchantActivity.class);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                }
                startActivity(intent);
                // When opened from login, this screen closes after starting creation; otherwise it
                // stays open behind the new screen.
                if (TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
                    finish();
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or whitespace-only query returns early, so clearing the box leaves the
                // current rows and paging state untouched.
                keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                // merchantItems is the adapter's backing list, and showMerchants creates both in
                // the same call, so whenever the list exists the adapter does too.
                if (merchantItems != null) {
                    merchantItems.clear();
                    adapter.notifyDataSetChanged();
                }
                // Resetting all three counters makes the next response recount the pages and lets
                // the new placeholder trigger page 2.
                pageCount = 0;
                pageNum = 1;
                requestedPage = 0;
                loadMerchants();
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks.
                KeyBoardUtil.hideKeyBoard(ClaimMerchantActivity.this);
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
        // The first request goes out for page 1 with no keyword, before any search text exists.
        loadMerchants();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg_400)
                .showImageForEmptyUri(R.drawable.default_bg_400)
                .showImageOnFail(R.drawable.default_bg_400).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    private void loadMerchants() {
        // page_id carries the page number as a string. name is added only for a non-empty keyword.
        map.put("page_id", "" + pageNum);
        if (!TextUtils.isEmpty(keyword)) {
            map.put("name", keyword);
        }
        CommonController.getInstance().postWithAK("http://jp.service.example/jp/app/v1/public/nearByMerchant", map,
                this,
                pageNum, responseHandler, DzNearMerchantResp.class);
    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DzNearMerchantResp bean = (DzNearMerchantResp) msg.obj;
            if (bean.code == 1) {
                // An empty page hides the list only when no rows are loaded from earlier pages.
                // This assumes bean.data is not null when code is 1.
                if (bean.data.mechartlist != null && bean.data.mechartlist.size() > 0) {
                    showMerchants(bean.data);
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else if (merchantItems == null || merchantItems.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // On failure requestedPage returns to 0. The next time the placeholder is drawn,
                // it then differs from pageNum and the same page is requested again.
                requestedPage = 0;
                MentionUtil.showToast(ClaimMerchantActivity.this, bean.msg);
            }
        };
    };

    private void showMerchants(DzNearMerchantData data) {
        if (merchants == null) {
            merchants = new ArrayList<DzMerchantItem>();
        }
        if (merchantItems == null) {
            merchantItems = new ArrayList<DzMerchantItem>();
        }
        if (pageCount == 0) {
            // Worked example: a total of 25 gives 24/10+1 = 3 pages, and a total of 10 gives 1
            // page. When page.num is 0 the count stays 0.
            if (data.page.num != 0) {
                // 10 items per page
                pageCount = (data.page.total - 1) / 10 + 1;
            }
        }
        merchants.clear();
        merchants = data.mechartlist;
        // The adapter is created once and wraps merchantItems, so later pages only need
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new MerchantListAdapter(this, R.layout.dz_merchant_item, merchantItems);
            listView.setAdapter(adapter);
        }

        // While pageCount is 0 nothing is appended, so a page whose count could not be set adds no
        // rows.
        if (pageCount != 0) {
            if (pageNum != 1) {
                // drop the "load more" placeholder of the previous page
                DzMerchantItem removed = adapter.getItem(adapter.getCount() - 1);
                adapter.remove(removed);
            }
            merchantItems.addAll(merchants);
            // Trace with 3 pages: after page 1, pageNum becomes 2 and a placeholder is added. Page
            // 2 removes it, appends its items, and pageNum becomes 3 with a new placeholder. Page
            // 3 removes that, appends, and since 3 > 3 fails no placeholder follows, while pageNum
            // still moves to 4.
            if (pageCount > pageNum++) {
                // a null merchant_id marks the trailing "load more" row
                DzMerchantItem add = new DzMerchantItem();
                add.merchant_id = null;
                merchantItems.add(add);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_claim_merchant);
    }

    /**
     * Draws either a merchant row or, for the placeholder with a null merchant_id, the loading
     * view.
     */
    class MerchantListAdapter extends ArrayAdapter<DzMerchantItem> {

        int layoutId;
        LayoutInflater inflater;

        public MerchantListAdapter(Context context, int textViewResourceId,
                List<DzMerchantItem> objects) {
            super(context, textViewResourceId, objects);
            layoutId = textViewResourceId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DzMerchantItem bean = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            TextView title = ViewHolder.get(convertView, R.id.tvTitle);
            TextView subTitle = ViewHolder.get(convertView, R.id.tvSubTitle);
            TextView distTitle = ViewHolder.get(convertView, R.id.tvDist);
            ImageView logoView = ViewHolder.get(convertView, R.id.iv_company);
            if (bean.merchant_id == null) {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                convertView.setOnClickListener(null);
                // Drawing the placeholder row triggers the fetch of the next page. It returns before
                // the click listener is set, so a reused row's listener is cleared first.
                if (requestedPage != pageNum) {
                    requestedPage = pageNum;
                    loadMerchants();
                }
                return convertView;
            } else {
                // Content rows show the full name, address and distance, and load the logo through
                // imageLoader with this activity's image options.
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                title.setText(bean.full_name);
                subTitle.setText(bean.address);
                distTitle.setText(bean.dist);
                imageLoader.displayImage(bean.logo, logoView,
                        imageOptions);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // From login, the chosen merchant_id, the group id as "id" and the full name
                    // as "title" go back with result code 0x00, and the screen closes.
                    if (TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
                        Intent intent=new Intent();
                        intent.putExtra("merchant_id", bean.merchant_id);
                        intent.putExtra("id", bean.group_id);
                        intent.putExtra("title", bean.full_name);
                        Log.i("aab", "bean.full_name = "+bean.full_name);
                        setResult(0x00,intent);
                        finish();
                    } else {

                        // Otherwise CreatMerchantActivity opens prefilled with the merchant's
                        // brand, titles, group, address and coordinates, and "from" is forwarded
                        // when present.
                        Intent intent = new Intent(ClaimMerchantActivity.this,
                                CreatMerchantActivity.class);
                        intent.putExtra("brand_title", bean.brand_title);
                        intent.putExtra("merchantTitle", bean.mechart_title);
                        intent.putExtra("id", bean.group_id);
                        intent.putExtra("group_title", bean.group_title);
                        intent.putExtra("address", bean.address);
                        intent.putExtra("currentlat", bean.lat);
                        intent.putExtra("currentlng", bean.lng);
                        intent.putExtra("merchant_id", bean.merchant_id);
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                            intent.putExtra("from", getIntent().getStringExtra("from"));
                        }
                        startActivity(intent);

                    }
                    // For any origin other than login the screen also closes after starting
                    // creation; the login branch has already finished above.
                    if (!TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
                        finish();
                    }
                }
            });
            return convertView;
        }

    }

}
