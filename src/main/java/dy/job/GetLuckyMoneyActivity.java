/*
 * Shows the user's red packs as a paged, pull-to-refresh list and lets them open, claim or inspect
 * each one. onCreate requests page 1, and refreshHandler feeds each page into updateList, which
 * appends it to displayItems and adds a placeholder row while more pages remain. Rendering that
 * placeholder in getView requests the next page. A swipe, the empty-state button or a later resume
 * first asks the server whether there is anything new, and a positive answer clears the list and
 * reloads from page 1. Opening a pack posts a claim whose reply, in receiveHandler, patches the
 * matching row by hb_id.
 */
package dy.job;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.FindLuckMoneyResp;
import dy.bean.GetLuckyMoneyResp;
import dy.bean.GetRedPackResp;
import dy.bean.RedPackItem;
import dy.bean.RedPackListResp;
import dy.bean.UnReadLuckMoneyEvent;
import dy.controller.CommonController;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.MyLuckyMoneyDialog;
import dy.view.MyNoLuckyMoneyDialog;
import dy.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetLuckyMoneyActivity extends BaseActivity {

    private TextView tvTop;
    private ImageView ivBack;
    private ListView lvPin;
    private RelativeLayout rlDefault;
    private TextView tvDefaultMention;
    private ImageView ivDefaultMention;
    private BootstrapButton btnDefaultMention;
    private TextView tvHead;
    /**
     * Number of the next page to request. It starts at 1, is incremented in updateList after each
     * page is appended, and is reset to 1 by findHandler.
     */
    private int pageId = 1;
    /**
     * Total number of pages. Zero means it has not been worked out yet, so updateList computes it
     * from the first reply that reports pages.
     */
    private int pageCount = 0;
    /**
     * Holds only the most recently received page. displayItems is the running list that the
     * adapter actually shows.
     */
    private ArrayList<RedPackItem> redPackItems = new ArrayList<RedPackItem>();
    /**
     * Backing list of the adapter, so adapter.remove and notifyDataSetChanged act on this same
     * list. Its last entry may be a placeholder whose hb_id is null.
     */
    private ArrayList<RedPackItem> displayItems = new ArrayList<RedPackItem>();
    private RedPackListResp listResp;
    private RedPackAdapter adapter;
    private DisplayImageOptions options;
    private MyLuckyMoneyDialog luckyMoneyDialog;
    private MyNoLuckyMoneyDialog noLuckyMoneyDialog;
    /**
     * Pack that the next claim reply applies to. It is set on a row tap or when a waiting pack is
     * opened automatically, and receiveHandler reads it.
     */
    private RedPackItem selectedItem;
    private View headView;
    /**
     * Sent with every list request. It is "2" after each resume and "1" after a swipe refresh.
     */
    private String ftype = "2";
    private int selectedPosition = 0;
    private VerticalSwipeRefreshLayout swipeRefresh;
    /**
     * Stays false through the first onResume, so that resume does not repeat the load that
     * onCreate already started.
     */
    private boolean resumed = false;
    /**
     * Tells the dismiss listener in showOpenDialog whether the dialog closed through the open
     * button or was simply closed.
     */
    private boolean opened = false;
    private boolean refreshing = false;
    /**
     * Guards the empty-state button against repeated taps. It goes false while a find or list
     * request is in flight and true again in the handlers.
     */
    private boolean idle = true;
    /**
     * Ensures the placeholder row triggers only one next-page request, even if getView draws it
     * several times before the reply arrives.
     */
    private boolean loadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_job_photo)
                        // resource or drawable
                .showImageForEmptyUri(R.drawable.default_job_photo)
                        // resource or drawable
                .showImageOnFail(R.drawable.default_job_photo)
                        // resource or drawable
                .cacheInMemory(true).cacheOnDisc(true).build();

        // Requests the first page. The same keys are overwritten with current values in
        // loadRedPackList.
        map.put("page_id", "" + pageId);
        map.put("ftype", ftype);
        CommonController.getInstance().post("http://api.jobs-app.example/FastRecruit/refreshRedPackListV2", map, this, refreshHandler, RedPackListResp.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        ftype = "2";
        if(resumed) {
            // Checks for new packs on return to this screen, and only reloads the list if the
            // server reports some.
            queryFindRedPack();
        }
        resumed = true;
    }

    private void queryFindRedPack(){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        CommonController.getInstance().postNoProgressDialog("http://api.jobs-app.example/FastRecruit/findRedPack", map, this, findHandler, FindLuckMoneyResp.class);
    }

    @Override
    public void init() {

        tvTop = (TextView) findViewById(R.id.tvTop);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        lvPin = (ListView) findViewById(R.id.lvPin);
        rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
        tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
        btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);

        swipeRefresh = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe path does not check idle; it marks the refresh so refreshHandler can
                // clear the flag. ftype "1" here is then used by the reload that findHandler may
                // start.
                refreshing = true;
                ftype = "1";
                queryFindRedPack();
            }
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.top_bg));

        btnDefaultMention.setVisibility(View.VISIBLE);
        ivDefaultMention = (ImageView) findViewById(R.id.ivDefaultMention);
        btnDefaultMention.setText("刷一下");
        btnDefaultMention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while an earlier request is still pending. refreshHandler or
                // findHandler sets idle back to true.
                if(idle) {
                    idle = false;
                    refreshing = true;
                    queryFindRedPack();
                }
            }
        });

        tvTop.setText("刷红包");

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Inflated once and reused. updateList adds it as the list header when it creates the
        // adapter, and findHandler removes it on a reset.
        headView = getLayoutInflater().inflate(R.layout.select_luckymoney_position_head, null);
        tvHead = (TextView) headView.findViewById(R.id.tvHead);
        tvDefaultMention.setText("暂无红包，稍后再试试吧");

    }

    /**
     * Tells the server the screen is being left and finishes at once. The reply arrives in
     * backHandler after finish has been called.
     */
    private void back(){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("ftype","2");
        CommonController.getInstance().postNoProgressDialog("http://api.jobs-app.example/FastRecruit/refreshRedPackV1", map, this, backHandler, GetRedPackResp.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through back() so the system back key sends the same request as the on-screen
        // back arrow.
        back();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_get_luckymoney);
    }

    /**
     * Renders each pack with colours and a label chosen by status. A tap on a row picks between
     * the open dialog, the receiver screen and a "no money" dialog.
     */
    class RedPackAdapter extends ArrayAdapter<RedPackItem> {

        int layoutId;
        LayoutInflater inflater;


        public RedPackAdapter(Context context, int resId, List<RedPackItem> objects) {
            super(context, resId, objects);
            layoutId = resId;
            // Uses the activity's inflater, not the one from the context passed in, for inflating
            // row layouts.
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final RedPackItem item = getItem(position);
            final View view;
            if(convertView == null){
                view = inflater.inflate(layoutId, parent, false);
            }else {
                view = convertView;
            }
            final TextView tvTitle = ViewHolder.get(view,
                    R.id.tvTitle);
            final TextView tvSubtitle = ViewHolder.get(view,
                    R.id.tvSubtitle);
            final TextView tvInfo = ViewHolder.get(
                    view, R.id.tvInfo);
            final TextView tvStatus = ViewHolder.get(
                    view, R.id.tvStatus);
            final TextView tvStatusGet = ViewHolder.get(view,
                    R.id.tvStatusGet);
            final CircleImageView ivHeadIcon = ViewHolder.get(view,
                    R.id.ivUserHeadIcon);
            // A null hb_id marks the placeholder that updateList appends while more pages exist.
            // Drawing it is what requests the next page, shown meanwhile as a loading row.
            if(item.hb_id == null){//已经到了列表最底部
                if(!loadingMore) {
                    loadingMore = true;
                    loadRedPackList();
                }
                // Recycled views may come from normal rows or from the placeholder, so both
                // sections are switched every time.
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                return view;
            }else{
                view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            }
            tvTitle.setText(item.headtitle);
            tvSubtitle.setText(item.title);
            tvInfo.setText(item.subtitle);
            // Status "0" shows the claim label on a red background. "1" shows received or missed,
            // depending on is_receive. "-1" shows expired.
            if (TextUtils.equals(item.status, "0")) {
                tvStatusGet.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                tvStatusGet.setText("领取");
                tvStatusGet.setTextColor(getResources().getColor(R.color.white));
                view.findViewById(R.id.llShowContent)
                        .setBackgroundColor(
                                getResources().getColor(
                                        R.color.red_pack_bg));
            } else if (TextUtils.equals(item.status, "1")) {
                if (TextUtils.equals(item.is_receive, "1")) {
                    tvStatusGet.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(getResources()
                            .getColor(R.color.luckymoney_success));
                    tvStatus.setText("已领取");
                } else {
                    tvStatusGet.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("未抢到");
                    tvStatus.setTextColor(getResources()
                            .getColor( R.color.text_hint_color));
                }
                view.findViewById(R.id.llShowContent)
                        .setBackgroundColor(
                                getResources().getColor(
                                        R.color.white));
            } else if (TextUtils.equals(item.status, "-1")) {
                tvStatus.setText("已过期");
                tvStatusGet.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(getResources()
                        .getColor(  R.color.text_hint_color));
                view.findViewById(R.id.llShowContent)
                        .setBackgroundColor(
                                getResources().getColor(
                                        R.color.white));
            }

            imageLoader.displayImage(item.logo, ivHeadIcon,
                    options);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItem = item;
                    selectedPosition = position;
                    // Same status split as the rendering above. An unclaimed pack opens the open
                    // dialog, and a received one opens the receiver screen with its user and pack
                    // ids.
                    if(TextUtils.equals(item.status, "0")){
                        showOpenDialog(item);
                    }else if (TextUtils.equals(item.status, "1")) {
                        if (TextUtils.equals(item.is_receive, "1")) {
                            Intent intent = new Intent(GetLuckyMoneyActivity.this,LuckyMoneyReceiverNewActivity.class );
                            intent.putExtra("userId", selectedItem.to_user_id);
                            intent.putExtra("hb_id", selectedItem.hb_id);
                            startActivity(intent);
                        }else{
                            noLuckyMoneyDialog = new MyNoLuckyMoneyDialog(GetLuckyMoneyActivity.this, new View.OnClickListener() {
                                // The first listener of this dialog does nothing; only the second
                                // one dismisses it.
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noLuckyMoneyDialog.dismiss();
                                }
                            }, selectedItem.headtitle, selectedItem.title, selectedItem.logo,"手慢了，红包已抢完！下次早点来!");
                            noLuckyMoneyDialog.show();
                        }
                    }else if (TextUtils.equals(item.status, "-1")) {
                        // An expired pack the user has not yet viewed still goes through the open
                        // dialog. The server reply then sets is_look to "1", so later taps go
                        // straight to the expired dialog.
                        if(TextUtils.equals("0", item.is_look)){//未看过过期
                            showOpenDialog(item);
                        }else{
                            noLuckyMoneyDialog = new MyNoLuckyMoneyDialog(GetLuckyMoneyActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noLuckyMoneyDialog.dismiss();
                                }
                            }, selectedItem.headtitle, selectedItem.title, selectedItem.logo,"超过72小时，红包已过期！");
                            noLuckyMoneyDialog.show();
                        }

                    }
                }
            });
            return view;
        }
    }

    /**
     * Fetches the page that pageId points to, using the current ftype. Called from the placeholder
     * row and after a reset in findHandler.
     */
    private void loadRedPackList(){
        map.put("page_id", "" + pageId);
        map.put("ftype", ftype);
        CommonController.getInstance().postNoProgressDialog("http://api.jobs-app.example/FastRecruit/refreshRedPackListV2", map, this, refreshHandler, RedPackListResp.class);
    }

    /**
     * Handles every list reply, first page or later, and clears all in-progress flags first,
     * whatever the outcome.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            idle = true;
            loadingMore = false;
            swipeRefresh.setRefreshing(false);
            listResp = (RedPackListResp) msg.obj;
            if (listResp.success == 1) {
                if(listResp.list.redpack_list != null && listResp.list.redpack_list.size() >0){
                    lvPin.setVisibility(View.VISIBLE);
                    rlDefault.setVisibility(View.GONE);
                    tvHead.setText(listResp.list.title);
                    // A pack waiting to be opened is shown at once, but only for page 1, so
                    // loading later pages never pops the dialog again.
                    if (listResp.list.wait_open != null
                            && listResp.list.wait_open.size() > 0 && pageId == 1) {
                        selectedItem = listResp.list.wait_open.get(0);
                        selectedPosition = 0;
                        showOpenDialog(listResp.list.wait_open.get(0));
                    }else if(refreshing){
                        refreshing = false;
                    }
                    // The list is updated even when the dialog is shown, so the rows behind it are
                    // filled in.
                    updateList(listResp);
                }else if(displayItems == null || displayItems.isEmpty()){
                    lvPin.setVisibility(View.GONE);
                    rlDefault.setVisibility(View.VISIBLE);
                }

            } else {
                if(refreshing){
                    refreshing = false;
                }
                // On failure, existing rows stay visible. The empty-state view is shown only if
                // there is nothing to fall back on.
                if(displayItems == null || displayItems.isEmpty()){
                    lvPin.setVisibility(View.GONE);
                    rlDefault.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Result of the "anything new?" check. Nothing happens unless is_find is "1", apart from
     * stopping the spinner and re-enabling the button.
     */
    private Handler findHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            FindLuckMoneyResp resp = (FindLuckMoneyResp)msg.obj;
            swipeRefresh.setRefreshing(false);
            idle = true;
            if(resp.success == 1){
                if(TextUtils.equals(resp.list.is_find, "1")){
                    displayItems.clear();
                    // Removing the header and dropping the adapter makes updateList build a fresh
                    // adapter and add the header again, so the header is never added twice.
                    if(lvPin.getHeaderViewsCount() > 0){
                        lvPin.removeHeaderView(headView);
                        adapter = null;
                    }
                    pageId = 1;
                    pageCount = 0;
                    // Keeps the empty-state button disabled until refreshHandler receives the
                    // reloaded first page.
                    idle = false;
                    loadRedPackList();
                }
            }
        }
    };

    /**
     * Reply to a claim on selectedItem. The matching row in displayItems is found by hb_id, not by
     * position, and is updated in place so the list shows the new state.
     */
    private Handler receiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GetLuckyMoneyResp resp = (GetLuckyMoneyResp) msg.obj;
            if (resp.success == 1) {
                // The claim was on an expired pack. Marking it as viewed changes what the next tap
                // on that row does.
                if (TextUtils.equals("-1", selectedItem.status)) {//过期
                    for (RedPackItem item : displayItems) {
                        if (TextUtils.equals(item.hb_id, selectedItem.hb_id)) {
                            item.is_look = "1";
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    noLuckyMoneyDialog = new MyNoLuckyMoneyDialog(GetLuckyMoneyActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noLuckyMoneyDialog.dismiss();
                        }
                    }, selectedItem.headtitle, selectedItem.title, selectedItem.logo, "超过72小时，红包已过期！");
                    noLuckyMoneyDialog.show();
                } else {
                    // is_receive "1" means the user got the money: the row becomes received and
                    // the receiver screen opens. Any other value marks the row as missed.
                    if (TextUtils.equals("1", resp.list.is_receive)) {
                        for (RedPackItem item : displayItems) {
                            if (TextUtils.equals(item.hb_id, selectedItem.hb_id)) {
                                item.status = "1";
                                item.is_receive = "1";
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(GetLuckyMoneyActivity.this,LuckyMoneyReceiverNewActivity.class );
                        intent.putExtra("userId", selectedItem.to_user_id);
                        intent.putExtra("hb_id", selectedItem.hb_id);
                        startActivity(intent);
                    }else{
                        for (RedPackItem item : displayItems) {
                            if (TextUtils.equals(item.hb_id, selectedItem.hb_id)) {
                                item.status = "1";
                                item.is_receive = "0";
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        noLuckyMoneyDialog = new MyNoLuckyMoneyDialog(GetLuckyMoneyActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noLuckyMoneyDialog.dismiss();
                            }
                        }, selectedItem.headtitle, selectedItem.title, selectedItem.logo, "手慢了，红包已抢完！下次早点来!");
                        noLuckyMoneyDialog.show();
                    }
                }
            } else {
                // On failure no row changes. Only the server's error text is shown.
                Toast.makeText(GetLuckyMoneyActivity.this, resp.error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reply to the leave request sent by back(). On success it broadcasts the button_title through
     * EventBus for any subscriber.
     */
    private Handler backHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            GetRedPackResp resp = (GetRedPackResp)msg.obj;
            if(resp.success == 1){
                UnReadLuckMoneyEvent event = new UnReadLuckMoneyEvent();
                event.button_title = resp.list.button_title;
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * Shows the open dialog for one pack. Opening posts a claim to receiveHandler. Closing the
     * dialog any other way reports the pack as ignored, and that reply is handled by an empty
     * Handler and discarded.
     */
    private void showOpenDialog(final RedPackItem item){
        // Reset for each dialog, so a value left over from an earlier dialog cannot suppress the
        // ignore report.
        opened = false;
        luckyMoneyDialog = new MyLuckyMoneyDialog(GetLuckyMoneyActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before dismiss(), because dismiss() runs the listener below, which would
                // otherwise also report the pack as ignored.
                opened = true;
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("hb_id", item.hb_id);
                CommonController.getInstance().postNoProgressDialog("http://api.jobs-app.example/FastRecruit/getRedPack", map, GetLuckyMoneyActivity.this, receiveHandler, GetLuckyMoneyResp.class);
                luckyMoneyDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                luckyMoneyDialog.dismiss();
            }
        }, item.headtitle, item.title, item.logo);
        luckyMoneyDialog.show();
        luckyMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closed without opening: report the red pack as ignored
                if(!opened) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    map.put("hb_id", item.hb_id);
                    CommonController.getInstance().postNoProgressDialog("http://api.jobs-app.example/FastRecruit/ignoreRedPack", map, GetLuckyMoneyActivity.this, new Handler(), BaseBean.class);
                }
            }
        });
    }

    /**
     * Appends one page to displayItems and keeps at most one placeholder row at the end. Only the
     * first call, or the first after a reset, creates the adapter.
     */
    private void updateList(RedPackListResp resp) {
        if (redPackItems == null)
            redPackItems = new ArrayList<RedPackItem>();
        if (displayItems == null)
            displayItems = new ArrayList<RedPackItem>();
        // Worked out once, assuming 10 items per page. For total = 25 it gives (24)/10 + 1 = 3,
        // and for total = 10 it gives 9/10 + 1 = 1.
        if(pageCount == 0 && resp.pageInfo.pageCount != 0){
            pageCount = (resp.pageInfo.total - 1)/10 +1;
        }
        redPackItems.clear();
        // The previous page's items were already copied into displayItems, so clearing that list
        // above leaves the displayed rows intact.
        redPackItems = (ArrayList<RedPackItem>) resp.list.redpack_list;

        if(adapter == null) {
            adapter = new RedPackAdapter(this,R.layout.get_luckymoney_message_list_item,displayItems );
            // The header is added before setAdapter, which older Android versions require.
            lvPin.addHeaderView(headView);
            lvPin.setAdapter(adapter);
        }
        // While pageCount is still 0, nothing is appended and the list is not refreshed.
        if(pageCount != 0){
            // Drop the trailing "loading" placeholder before appending the next page
            if(pageId != 1) {
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            displayItems.addAll(redPackItems);
            // Compares against the old pageId, then increments it. With pageCount 3, page 1 and
            // page 2 each get a placeholder (3 > 1, 3 > 2), but page 3 does not (3 > 3 is false).
            if(pageCount > pageId++){
                RedPackItem item = new RedPackItem();
                item.hb_id = null;
                displayItems.add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
