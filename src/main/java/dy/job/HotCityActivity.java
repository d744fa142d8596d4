/*
 * Fetches the hot-city list for the current user and lets them pick one city, returning it to the
 * caller. onCreate posts the request with the user id. The response comes back through handler,
 * which copies the cities into the shared cities list and binds a CityAdapter to the grid. Tapping
 * a cell packs that city's name and id into a result intent with code 22 and closes the screen.
 * init() and loadViewLayout() supply the views and layout that the handler and click listener rely
 * on.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.CityListItemDetail;
import dy.bean.HotCityListResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.ViewHolder;
import dy.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HotCityActivity extends BaseActivity {

    private ImageView backButton;

    private TextView titleView;

    private MyGridView gridView;

    /**
     * Backing list handed to CityAdapter; the handler only appends to it, so it grows with each
     * successful response.
     */
    private List<CityListItemDetail> cities = new ArrayList<CityListItemDetail>();

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity, which lets handleMessage touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to hold the response parsed as HotCityListResp, the class passed
            // to post in onCreate.
            HotCityListResp resp = (HotCityListResp) msg.obj;

            if (resp.success == 1) {
                for (int i = 0; i < resp.list.list.size(); i++) {
                    cities.add(resp.list.list.get(i));
                }

                CityAdapter adapter = new CityAdapter(HotCityActivity.this, R.layout.city_item_1, cities);
                gridView.setAdapter(adapter);
                // Enabling and focusing happen only after a successful load, together with setting
                // the adapter.
                gridView.setEnabled(true);
                gridView.setFocusable(true);
            } else {
                // On failure no adapter is set, so the grid stays empty and only the server's
                // error text is shown.
                MentionUtil.showToast(HotCityActivity.this, resp.error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
        // map comes from BaseActivity; the uid entry identifies the user to the hot-city endpoint.
        map.put("uid", Common.getUID(this));
        CommonController.getInstance().post("http://api.jobs.example/User/getHotCityList", map, this, handler, HotCityListResp.class);
    }

    @Override
    public void init() {

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("选择城市");

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = (MyGridView) findViewById(R.id.gvHot);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the item through the adapter, so position maps onto cities as bound in the
                // handler.
                CityListItemDetail item = (CityListItemDetail) parent.getAdapter().getItem(position);
                intent.putExtra("selectCityName", item.city);
                intent.putExtra("selectCityId", item.city_id);
                // Result code 22 with extras selectCityName and selectCityId is what the calling
                // screen receives; IntentAreaActivity reads the same key names from its intent.
                setResult(22, intent);
                finish();
            }
        });
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.hot_city_activity);
    }

    class CityAdapter extends ArrayAdapter<CityListItemDetail> {

        int layoutResId;

        LayoutInflater inflater;

        public CityAdapter(Context context, int layoutResource, List<CityListItemDetail> items) {
            super(context, layoutResource, items);
            layoutResId = layoutResource;
            // The inflater comes from the enclosing activity rather than from the context
            // argument.
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final CityListItemDetail item = getItem(pos);
            // Reused rows skip inflation and only the text is rebound below, so a recycled cell
            // still shows the current item's city.
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView mTitleView = ViewHolder.get(convertView, R.id.tvTitleHot);

            mTitleView.setText(item.city);

            return convertView;
        }
    }

}
