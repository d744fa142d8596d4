/*
 * Shows a brand's name and description above a list of its stores, using one request posted from
 * onCreate. responseHandler fills the name and description. If the store list has entries, it
 * shows the store count, binds MerchantListAdapter and sizes the ListView to its rows. Otherwise
 * it hides both the list and the count, and on failure it also shows the server's error message as
 * a toast.
 */
package dy.job;

import android.content.Context;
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

import dy.bean.BrandIndexResp;
import dy.bean.MerchantListItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.util.List;

/**
 * 商家信息
 */
public class MerchantDetailActivity extends BaseActivity
{
    private MerchantListAdapter adapter;

    private TextView titleView;
    private TextView nameView;
    private TextView subDetailView;
    private TextView subCountView;
    private ImageView backButton;
    private ListView listView;

    private BrandIndexResp response;
    private DisplayImageOptions imageOptions;

    private String emptyText = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_job_photo)
                .showImageForEmptyUri(R.drawable.default_job_photo).showImageOnFail(R.drawable.default_job_photo)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // The brand id comes from the intent extra that MerchantActivityNew's header tap supplies.
        String brandId = getIntent().getStringExtra("brandId");
        map.put("brand_id", brandId);
        map.put("city_id", SharedPreferenceUtil.getInfoString(this, "selectCityId"));

        // Only one request is made, with no paging, and its reply goes to responseHandler.
        CommonController.getInstance().post("http://api.jobapp.example/User/getBrandDetail", map, this,

                responseHandler, BrandIndexResp.class);

    }

    @Override
    public void init()
    {
        titleView = (TextView) findViewById(R.id.tvTop);
        nameView = (TextView) findViewById(R.id.tvUserName);
        subDetailView = (TextView) findViewById(R.id.tvMerchantSubDetail);
        subCountView = (TextView) findViewById(R.id.tvMerchantSubCount);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();

            }
        });
        titleView.setText("品牌信息");
        listView = (ListView) findViewById(R.id.lvJob);
        SDKInitializer.initialize(getApplicationContext());

    }

    @Override
    public void loadViewLayout()
    {
        setContentView(R.layout.merchant_detail_activity);

    }

    private Handler responseHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // success == 1 means a usable list. Any other value takes the error branch.
            response = (BrandIndexResp) msg.obj;

            if (response.success == 1)
            {
                // 品牌

                nameView.setText(response.list.title);
                subDetailView.setText(response.list.description);
                // 门店

                if (response.list.merchantList != null && response.list.merchantList.size() > 0)
                {
                    listView.setVisibility(View.VISIBLE);
                    subCountView.setVisibility(View.VISIBLE);
                    // The shown count comes from response.list.count, not from the size of
                    // merchantList.
                    subCountView.setText("门店(" + response.list.count + "家)");
                    adapter = new MerchantListAdapter(MerchantDetailActivity.this, R.layout.merchant_sub_list_item,
                            response.list.merchantList);
                    listView.setAdapter(adapter);
                    // This runs after setAdapter so that the rows it measures are already bound.
                    Utility.setListViewHeightBasedOnChildren(listView);

                }
                else
                {
                    listView.setVisibility(View.GONE);
                    subCountView.setVisibility(View.GONE);
                }

            }
            else
            {

                listView.setVisibility(View.GONE);
                subCountView.setVisibility(View.GONE);
                // On failure the store section is hidden, and response.error is shown as a toast.
                MentionUtil.showToast(MerchantDetailActivity.this, response.error);

            }
        }

    };

    /**
     * Each store row shows only the store's title and street.
     */
    class MerchantListAdapter extends ArrayAdapter<MerchantListItem>
    {
        LayoutInflater inflater;
        int layoutResId;

        public MerchantListAdapter(Context context, int layoutResourceId, List<MerchantListItem> objects)
        {
            super(context, layoutResourceId, objects);
            layoutResId = layoutResourceId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            MerchantListItem detail = getItem(position);
            if (convertView == null)
            {
                convertView = inflater.inflate(layoutResId, parent, false);
            }
            TextView tvMechantName = ViewHolder.get(convertView, R.id.tvMerchantSubName);

            TextView tvSubAddress = ViewHolder.get(convertView, R.id.tvMerchantSubAddress);
            tvSubAddress.setText(detail.street);
            tvMechantName.setText(detail.title);

            return convertView;
        }
    }

}
