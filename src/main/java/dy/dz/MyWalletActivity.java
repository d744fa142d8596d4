/*
 * Shows the wallet of the signed-in account: a header with cash, voucher and combined balances,
 * and a paged list of bill records under it. getData and onResume post page requests for either
 * the company or the user account. responseHandler fills the header, wires the withdraw button and
 * appends each page to billList, the list behind BillAdapter. Paging relies on a trailing
 * load_type 1 row: when BillAdapter draws it, it calls getData for the next page, and the next
 * response removes that row before adding its bills. These steps share page, totalPages, billList
 * and requestedSentinel.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.MyBill;
import dy.bean.MyWalletResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    private ImageView backIcon;
    private TextView titleView;
    private TextView getBalanceView;
    private TextView chargeView;
    private ListView listView;
    private TextView moneyView;
    private TextView cashView;
    private TextView ticketView;
    private View headerView;
    private View footerView;
    /**
     * Set false after the first onResume, so only later resumes reload page 1; the first load
     * comes from onCreate.
     */
    private boolean isFirstResume = true;
    private DisplayImageOptions imageOptions;
    private BillAdapter billAdapter;
    /**
     * Bills from the most recent response page, which are copied into billList.
     */
    private ArrayList<MyBill> bills;
    /**
     * Backing list of billAdapter, holding bill rows plus a trailing load_type 1 or load_type 2
     * row.
     */
    private ArrayList<MyBill> billList;
    /**
     * Next page to request, starting at 1; the handler raises it after each page it appends.
     */
    private int page = 1;
    /**
     * Page count taken from the first response that reports one; 0 means not yet known, and while
     * it is 0 no bills are appended.
     */
    private int totalPages = 0;
    /**
     * Loading sentinel whose next page request has already been sent.
     */
    private MyBill requestedSentinel;

    @Override
    public void init() {
        backIcon = (ImageView) findViewById(R.id.ivBack);
        backIcon.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("我的钱包");
        listView = (ListView) findViewById(R.id.lv_newtopic_framgment);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Holds the balances and buttons; it is added to the list only when a page 1 response
        // arrives, together with a new adapter.
        headerView = getLayoutInflater().inflate(R.layout.head_wallet, null);
        footerView = getLayoutInflater().inflate(R.layout.foot_wallet, null);
        moneyView = (TextView) headerView.findViewById(R.id.tvMoney);
        // The combined balance uses the bundled DIN font asset.
        Typeface tf = Typeface.createFromAsset(MyWalletActivity.this.getAssets(), "fonts/DIN-REGULAR.TTF");
        moneyView.setTypeface(tf);
        getBalanceView = (TextView) headerView.findViewById(R.id.tvGetBalance);
        chargeView = (TextView) headerView.findViewById(R.id.tvCharge);
        cashView = (TextView) headerView.findViewById(R.id.tvCashNumber);
        ticketView = (TextView) headerView.findViewById(R.id.tvTicketNumber);
        //充值
        chargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, ChargeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Avatar images fall back to the default logo while loading, for empty URIs and on
        // failure, and are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        SharedPreferenceUtil.putInfoBoolean(MyWalletActivity.this, "is_job_my_need_refresh", true);
        // First load of page 1; onResume skips its first call so this request is not sent twice.
        getData();
    }




    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, for example after returning from the charge or withdraw screens, rebuild
        // the balances and the bill list from page 1.
        if (!isFirstResume) {
            page = 1;
            totalPages = 0;
            if (billList == null) {
                billList = new ArrayList<MyBill>();
            }
            // The header is removed because the page 1 response adds it again; without this it
            // would appear twice.
            if(listView.getHeaderViewsCount()>0){
                listView.removeHeaderView(headerView);
            }

            // Cleared in place, because the current adapter still wraps this list until the page 1
            // response replaces it.
            billList.clear();

            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("page_id",page+"");
            if(SharedPreferenceUtil.getInfoBoolean(MyWalletActivity.this, "is_dz", false)){
                params.put("account_id", SharedPreferenceUtil.getInfoString(MyWalletActivity.this, "companyid"));
                params.put("account_type", "company");
            }else{
                params.put("account_id", SharedPreferenceUtil.getInfoString(MyWalletActivity.this, "userId"));
                params.put("account_type", "user");
            }

            // Same request body as getData for page 1, but sent through postWithAKNoDialog and
            // without the page argument.
            CommonController
                    .getInstance()
                    .postWithAKNoDialog("https://jp.jobapp.example/jp/v1/wallet/getPayDetailList",
                            params, MyWalletActivity.this, responseHandler, MyWalletResp.class);
        }

        isFirstResume = false;
    }
    /**
     * Posts a bill page request for the current page. When is_dz is set it sends companyid with
     * account_type company, otherwise userId with account_type user. The reply goes to
     * responseHandler, which advances page.
     */
    public void getData(){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("page_id",page+"");
        if(SharedPreferenceUtil.getInfoBoolean(MyWalletActivity.this, "is_dz", false)){
            params.put("account_id", SharedPreferenceUtil.getInfoString(MyWalletActivity.this, "companyid"));
            params.put("account_type", "company");
        }else{
            params.put("account_id", SharedPreferenceUtil.getInfoString(MyWalletActivity.this, "userId"));
            params.put("account_type", "user");
        }
        CommonController
                .getInstance()
                .postWithAK("https://jp.jobapp.example/jp/v1/wallet/getPayDetailList",
                        params, MyWalletActivity.this,page, responseHandler, MyWalletResp.class);
    }

    /**
     * Handles every wallet response, whether page 1 from onCreate or onResume or a later page
     * requested by the sentinel row.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final MyWalletResp resp = (MyWalletResp) msg.obj;
            if(resp.code == 1) {
                if(!TextUtils.isEmpty(resp.data.amount)) {
                    // Amounts are reformatted to two decimals: amount "12.5" becomes "12.50" and
                    // ticket_amount "3" becomes "3.00", so the total shows ¥15.50. The total adds
                    // the parsed values, not the rounded strings.
                    Double cashDou = Double.valueOf(resp.data.amount);
                    DecimalFormat df = new DecimalFormat("######0.00");
                    resp.data.amount = df.format(cashDou);
                    cashView.setText("¥" + resp.data.amount);
                    Double ticketDou = Double.valueOf(resp.data.ticket_amount);
                    resp.data.ticket_amount = df.format(ticketDou);
                    ticketView.setText("¥" + resp.data.ticket_amount);
                    Double totalDou = cashDou + ticketDou;
                    moneyView.setText("¥" + df.format(totalDou));
                    // Caches the formatted cash amount under current_money.
                    mCache.put("current_money", resp.data.amount);
                }

                // The listener is replaced on each successful response, so it reads
                // is_binding_bank from the latest one: "1" opens the withdraw screen, any other
                // value opens the no-card screen.
                getBalanceView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(TextUtils.equals(resp.data.is_binding_bank, "1")){
                            Intent intent = new Intent(MyWalletActivity.this,GetCashActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(MyWalletActivity.this,NoCardActivity.class);
                            startActivity(intent);
                        }

                    }
                });
                if(resp.data.list!=null&&resp.data.list.size()>0) {
                    if (bills == null) {
                        bills = new ArrayList<MyBill>();
                    }
                    if (billList == null) {
                        billList = new ArrayList<MyBill>();
                    }
                    // Only the first response with a nonzero page.num sets totalPages; later pages
                    // keep that value.
                    if (totalPages == 0 && resp.data.page.num != 0) {
                        totalPages = resp.data.page.pageCount;
                    }
                    bills.clear();
                    bills = resp.data.list;
                    // Page 1 builds a fresh adapter over billList and adds the header before
                    // setAdapter.
                    if(page==1){
                        billAdapter = new BillAdapter(MyWalletActivity.this, R.layout.wallet_info_item, billList);
                        listView.addHeaderView(headerView);
                        listView.setAdapter(billAdapter);
                    }
                    if(totalPages!=0) {
                        if (page != 1) {
                            // On later pages the last row is the load_type 1 sentinel added with
                            // the previous page; it is dropped through the adapter before the new
                            // bills are added.
                            billAdapter.remove(billAdapter.getItem(billAdapter.getCount() - 1));
                        }
                        billList.addAll(bills);
                        // Compares against the current page and then increments it. With
                        // totalPages 3, pages 1 and 2 add a sentinel, page 3 does not, and page
                        // ends at 4.
                        if (totalPages > page++) {
                            MyBill item = new MyBill();
                            item.load_type = 1;
                            billList.add(item);
                        }
                        billAdapter.notifyDataSetChanged();
                    }
                }else if(billList==null||billList.isEmpty()) {
                    if(billList==null) {
                        billList = new ArrayList<MyBill>();
                    }
                    // An empty result with no bills loaded adds a load_type 2 row that shows the
                    // no-records layout instead of bill content.
                    MyBill item = new MyBill();
                    item.load_type = 2;
                    billList.add(item);

                    // Only page 1 sets up the adapter and header; otherwise the existing adapter
                    // shows the new row.
                    if (page == 1) {
                        billAdapter = new BillAdapter(MyWalletActivity.this, R.layout.wallet_info_item, billList);
                        listView.addHeaderView(headerView);
                        listView.setAdapter(billAdapter);
                    }
                }
            }else {
                // Clearing the sentinel lets the same load_type 1 row request its page again the
                // next time it is drawn.
                requestedSentinel = null;
                Toast.makeText(MyWalletActivity.this,resp.msg,Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_my_wallet);
    }

    /**
     * Draws billList rows; a single row layout serves bills, the sentinel and the no-records row
     * by switching three sections on and off.
     */
    class BillAdapter extends ArrayAdapter<MyBill> {
        int layoutRes;
        LayoutInflater inflater;

        public BillAdapter(Context context, int resource, List<MyBill> objects) {
            super(context, resource, objects);
            layoutRes = resource;
            inflater = getLayoutInflater();
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Rows are recycled, so each branch below sets the visibility of all three sections.
            final MyBill item = getItem(position);
            if (view == null) {
                view = inflater.inflate(layoutRes, parent, false);
            }
            TextView tvType = ViewHolder.get(view, R.id.tvTitle);
            TextView tvOrderStatus = ViewHolder.get(view, R.id.tvSubTitle);
            TextView tvCount = ViewHolder.get(view, R.id.tvCount);
            TextView tvInfo = ViewHolder.get(view, R.id.tvInfo);
            // load_type 1 marks the loading sentinel. Drawing it requests the next page, once per
            // sentinel row.
            if(item.load_type==1){
                // Identity check, so redrawing the same sentinel while scrolling does not send a
                // second request.
                if (item != requestedSentinel) {
                    requestedSentinel = item;
                    getData();
                }
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                view.findViewById(R.id.rlNoInfo).setVisibility(View.GONE);
            }else if(item.load_type==2){
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                view.findViewById(R.id.rlNoInfo).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                view.findViewById(R.id.rlNoInfo).setVisibility(View.GONE);
            }
            tvType.setText(item.type);
            // A non-empty status is shown in the top_bg color; otherwise the time is shown in the
            // hint color. Text and color are both set every time because rows are recycled.
            if(!TextUtils.isEmpty(item.status)){
                tvOrderStatus.setText(item.status);
                tvOrderStatus.setTextColor(getResources().getColor(R.color.top_bg));
            }else{
                tvOrderStatus.setText(item.time);
                tvOrderStatus.setTextColor(getResources().getColor(R.color.text_hint_color));
            }
            tvCount.setText(item.account);
            if(!TextUtils.isEmpty(item.order_id)) {
                tvInfo.setVisibility(View.GONE);
            }else{
                tvInfo.setVisibility(View.GONE);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            return view;
        }
    }


}
