/*
 * Collects a feedback or report entry: the user taps one of three option rows to choose a
 * category, types text, and the confirm button posts both to a remote feedback endpoint. An intent
 * extra switches the screen into report mode, which relabels the rows and shifts their category
 * codes. The row listeners and the submit listener share the selected category and offset fields.
 * The server's answer comes back through a Handler, which closes the screen on success.
 */
package dy.dz;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.job.BaseActivity;

import java.util.LinkedHashMap;

public class DzReportActivity extends BaseActivity {
	private ImageView backButton;
	private TextView topView;
	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;
	private EditText contentEdit;
	private BootstrapButton confirmButton;
	/**
	 * Stays 0 until a row is tapped, so submitting without choosing a row sends "0" as the
	 * category.
	 */
	private int contentType=0;
	
	/**
	 * Added to the row number, so rows yield codes 1–3 in default mode and 4–6 in report mode.
	 */
	private int typeOffset=0;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_dz_report);
	}

	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		topView = (TextView) findViewById(R.id.tvTop);
		icon1=(ImageView)findViewById(R.id.ivSelecetedIcon1);
		icon2=(ImageView)findViewById(R.id.ivSelecetedIcon2);
		icon3=(ImageView)findViewById(R.id.ivSelecetedIcon3);
		text1=(TextView)findViewById(R.id.tvSelecetedIcon1);
		text2=(TextView)findViewById(R.id.tvSelecetedIcon2);
		text3=(TextView)findViewById(R.id.tvSelecetedIcon3);
		contentEdit=(EditText)findViewById(R.id.et_main);
		confirmButton=(BootstrapButton)findViewById(R.id.btnConfirm);

		topView.setText("遇到问题");
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.rlSelect1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The offset is read at tap time, so a value set later in init still applies; for
				// example, report mode row 1 gives 1+3=4.
				contentType=1+typeOffset;
				// Each row handler marks its own icon pressed and resets the other two, so only
				// one row looks selected.
				icon1.setImageResource(R.drawable.icon_pay_press);
				icon2.setImageResource(R.drawable.icon_pay_nomarl);
				icon3.setImageResource(R.drawable.icon_pay_nomarl);
			}
		});
		findViewById(R.id.rlSelect2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contentType=2+typeOffset;
				icon1.setImageResource(R.drawable.icon_pay_nomarl);
				icon2.setImageResource(R.drawable.icon_pay_press);
				icon3.setImageResource(R.drawable.icon_pay_nomarl);
			}
		});
		findViewById(R.id.rlSelect3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contentType=3+typeOffset;
				icon1.setImageResource(R.drawable.icon_pay_nomarl);
				icon2.setImageResource(R.drawable.icon_pay_nomarl);
				icon3.setImageResource(R.drawable.icon_pay_press);
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empty text blocks submission; the category is not checked here.
				if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
					LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
					map.put("content_type", contentType+"");
					map.put("content", contentEdit.getText().toString());
					map.put("link_type", "problem");
					// The parsed BaseBean response is delivered to feedbackHandler below.
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/addfeedback", map, DzReportActivity.this, feedbackHandler, BaseBean.class);
				}else {
					Toast.makeText(DzReportActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// TextUtils.equals returns false when the extra is absent, leaving the default labels and
		// offset 0.
		if (TextUtils.equals(getIntent().getStringExtra("type"), "report")) {
			//举报
			topView.setText("举报有误");
			
			text1.setText("电话打不通");
			text2.setText("信息有误");
			text3.setText("沟通较差");
			contentEdit.setHint("其他想说的（所有信息将匿名告知对方）");
			typeOffset=3;
		}
	}

	private Handler feedbackHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			// Any success value other than 1 leaves the screen open with no message shown.
			if (resp.success == 1) {
				Toast.makeText(DzReportActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				finish();
			} 
		};
	};
}
