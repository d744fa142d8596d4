/*
 * Lets the user edit a bank card number, bank name and account holder name, prefilled from the
 * "bankcard", "bankname" and "bankusername" extras. Confirm posts the three trimmed values to the
 * UpdateBankCard endpoint through CommonController, and the reply arrives as a BaseBean in
 * updateHandler. On success the card number is returned to the caller and the activity finishes.
 * Otherwise the server's error text is shown as a toast.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;

public class SelectBankActivity extends BaseActivity {

	private EditText cardNumberInput, bankNameInput, bankUserNameInput;
	private String bankName, cardNumber, bankUserName;
	private ImageView backButton;
	private TextView titleView;
	private Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				Intent intent = new Intent();
				// The returned number is read from the field again when the reply arrives, not
				// taken from what was posted.
				intent.putExtra("bankcard", cardNumberInput.getText()
						.toString().trim());
				// The caller must check for result code 21 in its activity result handling to pick
				// up the "bankcard" extra.
				setResult(21, intent);
				SelectBankActivity.this.finish();
				KeyBoardUtil.showKeyBoard(SelectBankActivity.this);
			} else {
				MentionUtil.showToast(SelectBankActivity.this, resp.error);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void init() {
		cardNumber = getIntent().getStringExtra("bankcard");
		bankName = getIntent().getStringExtra("bankname");
		bankUserName = getIntent().getStringExtra("bankusername");
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("修改卡号");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectBankActivity.this.finish();
			}
		});
		cardNumberInput = (EditText) findViewById(R.id.etCardNumber);
		bankNameInput = (EditText) findViewById(R.id.etBank);
		bankUserNameInput = (EditText) findViewById(R.id.etBankUserName);
		cardNumberInput.setText(cardNumber);
		// Places the cursor after the prefilled number, and focuses the field with the keyboard
		// shown, so the user can edit at once.
		cardNumberInput.setSelection(cardNumberInput.length());
		cardNumberInput.requestFocus();
		bankUserNameInput.setText(bankUserName);
		bankNameInput.setText(bankName);
		KeyBoardUtil.showKeyBoard(this);
		findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String bankname = bankNameInput.getText().toString()
								.trim();
						String bankusername = bankUserNameInput.getText()
								.toString().trim();
						String bankcard = cardNumberInput.getText().toString()
								.trim();
						// These keys are the field names the update request sends. They are added
						// to the inherited map before each post.
						map.put("bank_name", bankname);
						map.put("bank_user_name", bankusername);
						map.put("bank_card", bankcard);
						CommonController.getInstance().post(
								"http://api.recruit.example/User/UpdateBankCard", map, SelectBankActivity.this,
								updateHandler, BaseBean.class);
					}
				});

	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.select_bank_activity);
	}

}
