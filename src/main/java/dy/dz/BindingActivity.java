/*
 * Shows whether the user has a phone number bound, using the "user_phone" and "is_binding" intent
 * extras, and sends the user on to change, bind or unbind it. init reads both extras, picks one of
 * two layouts from the flag, and wires the buttons. The change button reuses the same flag to
 * choose between the change screen and the new-binding screen. The activity registers itself with
 * ScreenManager when created.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.ScreenManager;

public class BindingActivity extends BaseActivity {
	private TextView phoneItemView;
	private TextView phoneView;
	private TextView hintView;
	private TextView titleView;
	private ImageView backButton;
	private BootstrapButton changeButton;
	private BootstrapButton untieButton;
	/**
	 * Only the exact string "1" counts as bound; any other value gets the unbound layout, and the
	 * extra must be present because equals is called on it.
	 */
	private String isBinding;
	private String userPhone;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.binding_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
	}
	
	@Override
	public void init() {
		userPhone = getIntent().getStringExtra("user_phone");
		isBinding = getIntent().getStringExtra("is_binding");
		hintView = (TextView)findViewById(R.id.textView1);
		changeButton = (BootstrapButton)findViewById(R.id.btnChange);
		untieButton = (BootstrapButton)findViewById(R.id.btnUntie);
		phoneView = (TextView)findViewById(R.id.tvPhone);
		phoneItemView = (TextView)findViewById(R.id.tvPhoneItem);
		titleView = (TextView)findViewById(R.id.tvTop);
		titleView.setText("绑定手机号");
		backButton = (ImageView)findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		if(isBinding.equals("1")){
			changeButton.setVisibility(View.VISIBLE);
			untieButton.setVisibility(View.VISIBLE);
			phoneItemView.setVisibility(View.VISIBLE);
			phoneView.setText(userPhone);
		}else{
			phoneView.setText("您还没有绑定手机号");
			hintView.setVisibility(View.VISIBLE);
			changeButton.setVisibility(View.VISIBLE);
			changeButton.setText("绑定手机号");
			phoneItemView.setVisibility(View.GONE);
			untieButton.setVisibility(View.GONE);
		}
		
		changeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both targets finish this screen, so Back from them does not return here.
				if(isBinding.equals("1")){
					Intent intent = new Intent(BindingActivity.this, ChangeBindingActivity.class);
					intent.putExtra("user_phone", userPhone);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(BindingActivity.this, NewBindingActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		untieButton.setOnClickListener(new View.OnClickListener() {
			// Unlike the change button, this does not finish, so Back from the removal screen
			// returns to this one.
			public void onClick(View v) {
				Intent intent = new Intent(BindingActivity.this, RemoveBindingActivity.class);
				intent.putExtra("user_phone", userPhone);
				startActivity(intent);
			}
		});
	}
}
