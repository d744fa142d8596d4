/*
 * Lets the user pick a new map position for a merchant and submit it. Tapping the location row
 * opens MapControlDemo with request 40, and a result code of 21 fills lat and lng and shows them.
 * Confirm posts merchant_id, the coordinates and map type "baidu" through CommonController.
 * updateHandler then closes the screen on success or shows the server's error text.
 */
package dy.job;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.MentionUtil;

/**
 * 商家位置纠错：在地图上重新选取商家位置（MapControlDemo，返回 21 及 currentlat/currentlng），
 * 提交后更新该商家的地图位置。传入 merchant_id、merchantStreet。
 */
public class ResettingMerchantLocation extends BaseActivity {
	private TextView streetText;
	private TextView locationText;
	private String merchantId;
	/**
	 * lat and lng both zero mean "nothing picked", so confirm refuses until a map result has set
	 * them. A pick of exactly 0,0 is treated the same way.
	 */
	private double lat;
	private double lng;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.resetting_merchant_location);
	}

	@Override
	public void init() {
		merchantId = getIntent().getStringExtra("merchant_id");
		((TextView) findViewById(R.id.tvTop)).setText("位置纠错");
		ImageView backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		streetText = (TextView) findViewById(R.id.tvStreet);
		streetText.setText(getIntent().getStringExtra("merchantStreet"));
		locationText = (TextView) findViewById(R.id.tvLocation);
		findViewById(R.id.rlLocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ResettingMerchantLocation.this, MapControlDemo.class), 40);
			}
		});
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lat == 0 && lng == 0) {
					MentionUtil.showToast(ResettingMerchantLocation.this, "请选择位置");
					return;
				}
				// Fills the request map inherited from BaseActivity; each confirm overwrites the
				// same four keys.
				map.put("merchant_id", merchantId);
				// String concatenation writes the double in decimal form, e.g. 39.9 becomes
				// "39.9".
				map.put("lat", "" + lat);
				map.put("lng", "" + lng);
				map.put("mapType", "baidu");
				CommonController.getInstance().post("https://api.recruit.example/User/updateMap", map,
						ResettingMerchantLocation.this, updateHandler, BaseBean.class);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, or a pick that returns anything but 21, leave the previous
		// coordinates untouched. data is read only in the matching case.
		if (requestCode == 40 && resultCode == 21) {
			lat = data.getDoubleExtra("currentlat", 0);
			lng = data.getDoubleExtra("currentlng", 0);
			locationText.setText(lat + "," + lng);
		}
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean result = (BaseBean) msg.obj;
			// Only success == 1 counts as done. Any other value keeps the screen open so the user
			// can retry.
			if (result.success == 1) {
				MentionUtil.showToast(ResettingMerchantLocation.this, "纠错成功");
				finish();
			} else {
				MentionUtil.showToast(ResettingMerchantLocation.this, result.error);
			}
		}
	};
}
