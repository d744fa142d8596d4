/* Stand-in for the Hyphenate EaseUI kit: the "send my location" screen; shows the address the Baidu location client reports and hands it back. */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class EaseBaiduMapActivity extends Activity {

    private LocationClient locationClient;
    private BDLocation lastLocation;
    private TextView addressText;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView titleText = new TextView(this);
        titleText.setText("位置信息");
        titleText.setTextSize(18);
        root.addView(titleText);
        addressText = new TextView(this);
        addressText.setText("正在定位...");
        addressText.setPadding(0, padding, 0, padding);
        root.addView(addressText);
        sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("latitude", lastLocation.getLatitude());
                data.putExtra("longitude", lastLocation.getLongitude());
                data.putExtra("address", lastLocation.getAddrStr());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(sendButton);
        setContentView(root);

        // No map is drawn here, only the address text. The intent's extras are never read, so the
        // screen always locates the device and offers to send. The kit's screen, when given a
        // latitude, only shows that place on a map.
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                if (location == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lastLocation = location;
                        addressText.setText(location.getAddrStr());
                        sendButton.setEnabled(true);
                    }
                });
            }
        });
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }
}
