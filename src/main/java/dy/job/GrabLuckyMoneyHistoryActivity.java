/*
 * Shows the user's grabbed red packets as an endlessly scrolling list, loaded one page at a time.
 * onCreate calls requestHistory, which posts the current page_id. resultHandler takes the reply
 * and either shows the list through showHistory or shows the empty layout. showHistory appends
 * each page to adapterItems and, while more pages remain, adds a placeholder item with a null
 * hb_id. When getView draws that placeholder it requests the next page, and loadingMore makes sure
 * only one request is in flight. Each row's button either asks the server whether a chat may
 * start, with chatHandler opening ChatActivity, or opens the job detail screen.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.CheckChatResp;
import dy.bean.GrabLuckyMoneyHistoryItem;
import dy.bean.GrabLuckyMoneyHistoryResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GrabLuckyMoneyHistoryActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private BootstrapButton mentionButton;
    /**
     * Page number sent as page_id. It starts at 1 and showHistory advances it after each page it
     * appends.
     */
    private int pageIndex = 1;
    /**
     * Zero means the total is not yet known. It is filled once from the first response whose
     * pageInfo.num is nonzero.
     */
    private int pageCount = 0;
    private  DisplayImageOptions displayOptions;
    private GrabLuckyMoneyHistoryResp historyResp;
    private List<GrabLuckyMoneyHistoryItem> historyItems;
    /**
     * Backing list of the adapter: every loaded page in order, plus at most one trailing
     * placeholder.
     */
    private List<GrabLuckyMoneyHistoryItem> adapterItems;
    private HistoryAdapter adapter;
    private boolean headerAdded = false;//是否已经添加headview
    private View headerView;
    private TextView headTitle;
    private String chatUserId;
    private String chatNickName;
    /**
     * Set when a placeholder row starts a request and cleared when any reply arrives, so redrawing
     * the placeholder while a page is loading does not post again.
     */
    private boolean loadingMore = false;
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Cleared first, even on failure, so the next time the placeholder is drawn it can
            // retry.
            loadingMore = false;
            historyResp = (GrabLuckyMoneyHistoryResp) msg.obj;
            // An empty or failed page switches to the empty layout only when nothing has been
            // loaded yet. Pages already shown stay visible.
            if (historyResp.success == 1) {
                if (historyResp.list.redpack_list != null && historyResp.list.redpack_list.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    showHistory(historyResp);
                    // The header title is taken from the latest page on every successful load.
                    headTitle.setText(historyResp.list.title);
                } else if (null == adapterItems || adapterItems.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if (null == adapterItems || adapterItems.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // success 1 opens the chat with the server's greeting, 2 opens it with the error text,
            // and any other value only shows a toast. The target user was stored by the row click
            // before the post.
            CheckChatResp resp = (CheckChatResp) msg.obj;
            if (resp.success == 1) {
                Intent intent = new Intent(GrabLuckyMoneyHistoryActivity.this, ChatActivity.class);
                intent.putExtra("userId", chatUserId);
                intent.putExtra("nickName", chatNickName);
                intent.putExtra("extra_say_hello", resp.list.hello_msg);
                startActivity(intent);
            } else if (resp.success == 2) {
                Intent intent = new Intent(GrabLuckyMoneyHistoryActivity.this, ChatActivity.class);
                intent.putExtra("userId", chatUserId);
                intent.putExtra("nickName", chatNickName);
                intent.putExtra("error", resp.error);
                startActivity(intent);
            } else {
                MentionUtil.showToast(GrabLuckyMoneyHistoryActivity.this, resp.error);
            }
        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_luckymoney_grab_history);
    }

    @Override
    public void init() {
        titleView = findViewById(R.id.tvTop);
        backButton = findViewById(R.id.ivBack);
        listView = findViewById(R.id.lvPeopleList);
        titleView.setText("抢到的红包");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyLayout = findViewById(R.id.rlDefault);
        mentionButton = findViewById(R.id.btnDefaultMention);
        emptyText = findViewById(R.id.tvDefaultMention);
        emptyText.setText("暂无红包");
        mentionButton.setVisibility(View.GONE);
        headerView = getLayoutInflater().inflate(R.layout.grab_lucky_money_history_head, null);
        headTitle =  headerView.findViewById(R.id.tvHead);
    }

    /**
     * Merges one response into the list: it records the page total, creates the adapter on the
     * first call, then swaps the previous placeholder for the new rows.
     */
    private void showHistory(GrabLuckyMoneyHistoryResp resp) {
        if (null == historyItems) {
            historyItems = new ArrayList<GrabLuckyMoneyHistoryItem>();
        }
        if (null == adapterItems) {
            adapterItems = new ArrayList<GrabLuckyMoneyHistoryItem>();
        }
        // pageCount is captured only once, so later responses cannot change how many pages are
        // fetched.
        if (pageCount == 0 && resp.pageInfo.num != 0) {
            pageCount = resp.pageInfo.pageCount;
        }
        historyItems.clear();
        // historyItems holds only the current page's rows, which are then appended to
        // adapterItems.
        historyItems = resp.list.redpack_list;

        // The adapter is created once and wraps adapterItems itself, so later additions only need
        // notifyDataSetChanged. The header is added before setAdapter, and headerAdded stops it
        // being added twice.
        if (adapter == null) {
            adapter = new HistoryAdapter(GrabLuckyMoneyHistoryActivity.this, R.layout.grab_history_activity_item,
                    adapterItems);

            if (!headerAdded) {
                headerAdded = true;
                listView.addHeaderView(headerView);
            }
            listView.setAdapter(adapter);
        }
        // Rows are appended only once pageCount is known.
        if (pageCount != 0) {
            // drop the trailing "loading" placeholder before appending the next page
            if (pageIndex != 1) {
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            adapterItems.addAll(historyItems);
            // With pageCount 3: page 1 appends and sees 3>1, so pageIndex becomes 2 and a
            // placeholder is added. Page 2 removes that placeholder, appends, sees 3>2, and moves
            // to 3. Page 3 sees 3>3 false, so no placeholder is added and paging stops.
            if (pageCount > pageIndex++) {
                GrabLuckyMoneyHistoryItem item = new GrabLuckyMoneyHistoryItem();
                // A null hb_id is the marker getView uses to tell the placeholder from a real
                // packet.
                item.hb_id = null;
                adapterItems.add(item);
            }
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestHistory();
    }

    private void requestHistory() {
        // map is the shared request map. Only page_id is set here, and pageIndex is also passed to
        // the post call.
        map.put("page_id", pageIndex+"");
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/refreshRedPackListV3", map, GrabLuckyMoneyHistoryActivity.this, pageIndex, resultHandler, GrabLuckyMoneyHistoryResp.class);
    }

    /**
     * Built on adapterItems, so adapter.remove in showHistory removes from that same list.
     */
    class HistoryAdapter extends ArrayAdapter<GrabLuckyMoneyHistoryItem> {
        int layoutRes;
        LayoutInflater inflater;

        public HistoryAdapter(Context context, int resource,
                              List<GrabLuckyMoneyHistoryItem> objects) {
            super(context, resource, objects);
            layoutRes = resource;
            // The context must be an Activity, or this cast fails.
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GrabLuckyMoneyHistoryItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            CircleImageView ivLogo = ViewHolder.get(convertView, R.id.ivLogo);
            TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
            TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalary);
            TextView tvSubTitle = ViewHolder.get(convertView, R.id.tvSubtitle);
            TextView tvMoney = ViewHolder.get(convertView, R.id.tvMoney);
            TextView tvInfo = ViewHolder.get(convertView, R.id.tvInfo);
            TextView tvTalk = ViewHolder.get(convertView, R.id.tvTalk);
            ViewHolder.get(convertView, R.id.view_line);
            // Real packets show their content. The placeholder shows the loading footer and
            // triggers the next page.
            if (null != item.hb_id) {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            } else {
                // placeholder item reached: load the next page
                if (!loadingMore) {
                    // The flag is set before the request so rebinding this row before the reply
                    // does not post again.
                    loadingMore = true;
                    requestHistory();
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }
            // The placeholder row also passes through this binding, with its fields unset.
            imageLoader.displayImage(item.user_logo, ivLogo, displayOptions);
            tvTitle.setText(item.title);
            if (!TextUtils.isEmpty(item.base_treatment)) {
                // A "元/月" suffix is stripped, so "5000元/月" shows as "5000". Other text is shown as
                // is, and an empty value clears the view.
                if (item.base_treatment.contains("元/月")) {
                    tvSalary.setText(item.base_treatment.replace("元/月", "") + "");
                } else {
                    tvSalary.setText(item.base_treatment);
                }
            } else {
                tvSalary.setText("");
            }
            // An is_user of "1" makes the button start a chat check. Any other value makes it open
            // the job detail.
            if (TextUtils.equals(item.is_user, "1")) {
                tvTalk.setText(item.button_msg);
                tvTalk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These are stored before posting because chatHandler reads them when the
                        // reply arrives. A later click on another row overwrites them.
                        chatUserId = item.talk_id;
                        chatNickName = item.company_true_name;
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        // The sender id is the userId saved in shared preferences with a fixed
                        // prefix. The receiver is the row's talk_id.
                        map.put("from_user_id", "dy" + SharedPreferenceUtil.getInfoString(GrabLuckyMoneyHistoryActivity.this, "userId"));
                        map.put("to_user_id", item.talk_id);
                        map.put("job_id", item.job_id);
                        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsgByUSER", map, GrabLuckyMoneyHistoryActivity.this, chatHandler, CheckChatResp.class);
                    }
                });
            } else {
                tvTalk.setText("查看职位");
                tvTalk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GrabLuckyMoneyHistoryActivity.this, JobDetailActivityNewFrist.class);
                        intent.putExtra("jobId", item.job_id);
                        startActivity(intent);
                    }
                });

            }

            tvMoney.setText(item.amount);
            tvSubTitle.setText(item.sub_title);
            tvInfo.setText(item.true_name);

            return convertView;
        }
    }

}
