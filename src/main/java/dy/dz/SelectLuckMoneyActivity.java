/*
 * Fetches a list of goods from the server, shows them as single-choice rows, and opens
 * PayDetailActivity with the chosen goods_id and the jobId this screen was started with. onCreate
 * subscribes to EventBus, builds the image options and sends the request. The reply arrives on the
 * handler, which either fills the list through GoodsAdapter or shows the empty-state layout. A row
 * click records the choice in mSelectedItem and updates the summary and footer hint. tvConfirm
 * needs a choice first, and a LuckyMoneySuccessEvent closes the screen.
 */
package dy.dz;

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
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.PayDetailActivity;
import dy.bean.LuckyMoneySuccessEvent;
import dy.bean.applyResume.QueryGoodsItem;
import dy.bean.applyResume.QueryGoodsResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择红包加急套餐页面
 *
 */
public class SelectLuckMoneyActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    private View footView;
    private ListView lv;
    private RelativeLayout rlDefault;
    private BootstrapButton btnDefaultMention;
    private TextView tvDefaultMention;
    private TextView tvInfo;
    private TextView tvConfirm;
    private TextView tvHint;
    private DisplayImageOptions imageOptions;
    /**
     * Stays null until a row is clicked, and tvConfirm checks for null before starting the payment
     * screen.
     */
    private QueryGoodsItem mSelectedItem;
    /**
     * Holds the last response; row clicks walk its data list to clear the old selection.
     */
    private QueryGoodsResp mResp;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.select_luck_money_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState
        );
        // Paired with the unregister in onDestroy so the bus does not keep this finished activity
        // as a subscriber.
        EventBus.getDefault().register(this);
        // Uses one default drawable for loading, empty URI and failure, and caches each logo in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.user_logo_default_big)
        .showImageForEmptyUri(R.drawable.user_logo_default_big)
        .considerExifParams(true)
        .showImageOnFail(R.drawable.user_logo_default_big)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
        loadGoodsList();
    }

    /**
     *
     * describe: 网络请求商品列表
     *
     * @return void
     */
    private void loadGoodsList() {
        CommonController controller = CommonController.getInstance();
        controller.postWithAK(
        "http://api.example/jp/app/v2/store/queryGoodsList", map, this, handler, QueryGoodsResp.class);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The list is shown only when code is 1 and data holds at least one item; any other
            // reply, including an empty list, shows rlDefault ("暂无数据") instead. This uses lv and
            // rlDefault, so init must have bound them before the reply arrives.
            mResp = (QueryGoodsResp) msg.obj;
            if (mResp.code == 1) {
                if (mResp.data != null && mResp.data != null
                && mResp.data.size() > 0) {
                    lv.setVisibility(View.VISIBLE);
                    rlDefault.setVisibility(View.GONE);
                    showGoods(mResp);
                }
                else {
                    lv.setVisibility(View.GONE);
                    rlDefault.setVisibility(View.VISIBLE);
                }
            }
            else {
                lv.setVisibility(View.GONE);
                rlDefault.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     *
     * describe: 显示商品列表
     *
     * @param resp
     *            商品数据
     * @return void
     */
    private void showGoods(QueryGoodsResp resp) {
        // ArrayAdapter keeps the list it is given, so the items the adapter draws are the same
        // objects as mResp.data, and isSelect changes made through mResp show up on redraw.
        GoodsAdapter adapter = new GoodsAdapter(this, R.layout.luck_money_item,
        resp.data);
        lv.setAdapter(adapter);
    }

    class GoodsAdapter extends ArrayAdapter<QueryGoodsItem> {

        LayoutInflater inflater;
        int layoutResId;

        public GoodsAdapter(Context context, int resource,
        List<QueryGoodsItem> data) {
            super(context, resource, data);
            this.layoutResId = resource;
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QueryGoodsItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater
                .inflate(layoutResId, parent, false);
            }
            ImageView ivLogo = ViewHolder.get(convertView, R.id.ivMain);
            ImageView ivCheck = ViewHolder.get(convertView, R.id.ivSelecetedIcon);
            TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
            TextView tvPrice = ViewHolder.get(convertView, R.id.tvPrice);
            TextView tvOriprice = ViewHolder.get(convertView, R.id.tvOriginalPrice);
            TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);

            imageLoader.displayImage(item.logo,
            ivLogo, imageOptions);
            // The check icon is set on both branches because recycled row views keep the icon from
            // their previous item.
            if (item.isSelect) {
                ivCheck.setImageResource(R.drawable.icon_pay_press);
            }
            else {
                ivCheck.setImageResource(R.drawable.icon_pay_nomarl);
            }
            tvTitle.setText(item.classify);
            // prices are given in cents
            final Double ck2 = Integer.valueOf(item.current_price)
            * 0.01;
            // The pattern always gives at least one integer digit and exactly two decimals: 1990
            // cents becomes 19.9 and shows as "¥19.90", and 50 cents shows as "¥0.50".
            final DecimalFormat formatter = new DecimalFormat("######0.00");
            tvPrice.setText("¥" + formatter.format(ck2));

            tvCount.setText(item.title);
            // The original price goes through the same cents conversion, so 2990 shows as
            // "原价：¥29.90".
            Double oripriceDouble = Integer.valueOf(item.original_price) * 0.01;
            DecimalFormat formatter2 = new DecimalFormat(
            "######0.00");
            tvOriprice.setText("原价：" + "¥" + formatter2.format(oripriceDouble));
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSelectedItem = item;
                    // Clears every item before marking the clicked one, which keeps at most one
                    // item selected. notifyDataSetChanged then redraws all the check icons.
                    for (int i = 0; i < mResp.data.size(); i++) {
                        mResp.data.get(i).isSelect = false;
                    }
                    item.isSelect = true;
                    GoodsAdapter.this.notifyDataSetChanged();
                    tvInfo.setText("已选择" + item.classify + " " + "¥"
                    + formatter.format(ck2));

                    // With an empty description the footer keeps the hint from the previously
                    // chosen item.
                    if (!TextUtils.isEmpty(item.description)) {
                        tvHint.setText(item.description);
                    }
                }
            });
            return convertView;
        }
    }


    @Subscribe()
    public void onEventMainThread(LuckyMoneySuccessEvent event) {
        // A successful payment elsewhere closes this screen, so the user does not come back to the
        // package list.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        tvTitle = (TextView) findViewById(R.id.tvTop);
        tvTitle.setText("选择红包加急套餐");
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        lv = (ListView) findViewById(R.id.lv);
        rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
        btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
        tvDefaultMention.setText("暂无数据");
        btnDefaultMention.setVisibility(View.GONE);

        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSelectedItem != null) {
                    Intent intent = new Intent(
                    SelectLuckMoneyActivity.this, PayDetailActivity.class);
                    // Forwards the jobId extra from the intent that opened this screen; it is null
                    // if the caller did not supply one.
                    intent.putExtra("jobId", getIntent().getStringExtra("jobId"));
                    intent.putExtra("goods_id", mSelectedItem.goods_id);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(SelectLuckMoneyActivity.this, "请选择一个套餐",
                    Toast.LENGTH_SHORT)
                    .show();
                    return;

                }
            }
        });

        // The footer is added here, before showGoods calls setAdapter; on older Android versions
        // addFooterView throws if an adapter is already set. tvHint lives inside this footer, so
        // it scrolls with the list rather than being part of the activity layout.
        footView = getLayoutInflater().inflate(R.layout.select_luck_money_foot, null);
        lv.addFooterView(footView);
        tvHint = (TextView) footView.findViewById(R.id.tvHint);

    }
}
