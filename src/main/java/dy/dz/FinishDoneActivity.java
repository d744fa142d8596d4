/*
 * Shows the final screen of account activation, which has two exits. The confirm button opens
 * DzSelectPositionActivity tagged as coming from login, and the done button and the back key both
 * open DzMainActivity. Every exit finishes this activity, so it does not stay on the back stack.
 */
package dy.dz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;

public class FinishDoneActivity extends BaseActivity{

	private TextView titleView;
	private BootstrapButton confirmButton;
	private BootstrapButton doneButton;
	
	@Override
	public void init() {
		// The lookups here need the layout from loadViewLayout to be set already, or findViewById
		// returns null.
		titleView=(TextView) findViewById(R.id.tvTop);
		titleView.setText("账户激活");
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FinishDoneActivity.this,DzSelectPositionActivity.class);
				intent.putExtra("from", "login");
				startActivity(intent);
				finish();
			}
		});
		doneButton = (BootstrapButton) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FinishDoneActivity.this,DzMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back goes to the main screen instead of returning to the screen that started this one.
		Intent intent=new Intent(FinishDoneActivity.this,DzMainActivity.class);
		startActivity(intent);
		finish();
	}
	

	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.finish_done_activity);
	}

}
