/*
 * Shows a titled screen with a back button and a list view, and on creation requests the city list
 * through the inherited map, with cityHandler as the receiver. cityHandler acts only on a failed
 * reply, showing its error as a toast; a successful reply changes nothing on screen.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.MentionUtil;

public class ChooseCityListActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private ListView cityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonController.getInstance().post("http://api.jobsite.example/User/getCityList", map, this,
				cityHandler, BaseBean.class);
	}

	/**
	 * Only forwards to the superclass; no request code is handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("选择城市");

		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		cityList = (ListView) findViewById(R.id.lvEducation);

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.choose_city_list_activity);
	}

	/**
	 * Created as a field on the main thread, so replies are handled on the UI thread; success
	 * equal to 1 counts as success and any other value is shown as an error.
	 */
	private Handler cityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success != 1) {
				MentionUtil.showToast(ChooseCityListActivity.this, resp.error);

			}
		}
	};

}
