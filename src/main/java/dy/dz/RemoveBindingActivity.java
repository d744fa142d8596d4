/*
 * Shows the unbind-account screen: a title, an HTML-styled explanation that includes the phone
 * number passed in the launching intent, and a back icon. Tapping the explanation opens the phone
 * dialer with the support number already filled in. ToSBC is a standalone helper that converts
 * half-width characters to full-width ones.
 */
package dy.dz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.ScreenManager;

/**
 * 解绑账号
 */
public class RemoveBindingActivity extends BaseActivity {
	private TextView tvTop, tvContent;// 标题，解绑说明
	private ImageView ivBack;// 返回键图标
	private String Mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	/**
	 * 初始化View界面
	 */
	@Override
	public void init() {
		// Read before the HTML below is built, because the number goes into the grey span.
		Mobile = getIntent().getStringExtra("user_phone");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("解绑账号");
		tvContent = (TextView) findViewById(R.id.tvContent);
		String content = "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp 由于解绑后，服务器上属于您的账号";
		String content1 = "将会被删除。为保障您的账号安全，请联系星禾客服";
		String html = content + "<font color=\"#aeaca8\">" + Mobile
				+ "</font><font color=\"#666163\">" + content1
				+ "</font> <font color=\"#ff598f\">" + "400-000-0000"
				+ "</font> <font color=\"#666163\">" + "进行解绑";
		// Html.fromHtml turns the font tags into colored spans, and the &nbsp entities indent the
		// first line.
		tvContent.setText(Html.fromHtml(html));
		tvContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 用intent启动拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + "4000000000"));
				// ACTION_DIAL only fills in the dialer and places no call, so no CALL_PHONE
				// permission is needed.
				startActivity(intent);
			}
		});
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	// 半角字符转全角字符
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// A space (32) maps to the full-width ideographic space, which the fixed offset below
			// would not reach.
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			// Other codes below 127 move up by 65248, so 'A' (65) becomes 65313, the full-width A.
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.relieve_binding_activity);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
