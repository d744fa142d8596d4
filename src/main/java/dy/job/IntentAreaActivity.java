/*
 * Shows the districts of a chosen city and forwards the picked district to
 * PersonalIntensionActivity. init() reads the city name and id from the launching intent. onCreate
 * posts an address request of type district for that city id, and handler binds the returned items
 * to the grid through AreaAdapter. Tapping a cell publishes a CityInfoListEvent on the default
 * EventBus and starts the next screen with the same city and district values, then closes this
 * one.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.AddressItem;
import dy.bean.AddressResp;
import dy.controller.CommonController;
import dy.event.CityInfoListEvent;
import dy.util.Common;
import dy.util.ScreenManager;
import dy.util.ViewHolder;
import dy.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IntentAreaActivity extends BaseActivity {
    private ImageView backButton;

    private TextView titleView;

    private MyGridView gridView;

    private List<AddressItem> areas = new ArrayList<AddressItem>();

    private AreaAdapter adapter;

    /**
     * Last parsed response, kept as a field; the adapter wraps its list directly.
     */
    private AddressResp response;

    /**
     * cityName and cityId come from the extras selectCityName and selectCityId, the keys
     * HotCityActivity puts in its result.
     */
    private String cityName;

    private String cityId;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            response = (AddressResp) msg.obj;

            // A failed response or an empty list leaves the grid without an adapter and shows
            // nothing to the user.
            if (response.success == 1) {
                if(response.list != null && response.list.size() > 0){
                    adapter = new AreaAdapter(IntentAreaActivity.this,R.layout.city_item_1,response.list);
                    gridView.setAdapter(adapter);
                }
            }
        }
    };

    @Override
    public void init() {
        cityName = getIntent().getStringExtra("selectCityName");
        cityId = getIntent().getStringExtra("selectCityId");

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("选择区域");

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = (MyGridView) findViewById(R.id.gvArea);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
        // type district with id set to the city id asks the address endpoint for that city's
        // districts.
        map.put("uid", Common.getUID(this));
        map.put("type", "district");
        // cityId is the field init() fills from the intent, so the id sent is whatever that field
        // holds when this line runs.
        map.put("id", cityId);
        CommonController.getInstance().post("http://api.jobs.example/User/getAddress", map, this, handler, AddressResp.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.intent_area_activity);
    }

    class AreaAdapter extends ArrayAdapter<AddressItem> {

        int layoutResId;

        LayoutInflater inflater;

        public AreaAdapter(Context context, int layoutResource, List<AddressItem> items) {
            super(context, layoutResource, items);
            layoutResId = layoutResource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final AddressItem item = getItem(pos);
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView mTitleView = ViewHolder.get(convertView, R.id.tvTitleHot);

            mTitleView.setText(item.title);
            // The listener is set on every getView call, so a recycled cell always points at the
            // item for its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(IntentAreaActivity.this, PersonalIntensionActivity.class);
                    intent.putExtra("city_name", cityName);
                    intent.putExtra("city_id", cityId);
                    // Extras use the key spellings distric_id and distric_name; the receiving
                    // screen must read them exactly as written.
                    intent.putExtra("distric_id", item.district_id);
                    intent.putExtra("distric_name", item.title);

                    // The event carries the same four values as the intent, for subscribers that
                    // are not started through it.
                    CityInfoListEvent event = new CityInfoListEvent();
                    event.cityId = cityId;
                    event.cityName = cityName;
                    event.areaId = item.district_id;
                    event.areaName = item.title;
                    EventBus.getDefault().post(event);
                    startActivity(intent);
                    // Finishing here removes the district picker from the back stack once the next
                    // screen starts.
                    finish();
                }
            });
            return convertView;
        }
    }
}
