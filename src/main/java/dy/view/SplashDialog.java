/*
 * Confirm dialog with a title, a message and two buttons, shown in the SplashDialog style. The
 * constructor only stores its arguments; onCreate inflates dialog_splash, fills the two text views
 * and gives each listener to its button.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class SplashDialog extends Dialog{
	
	
	Context context;
	String message,title;
	View.OnClickListener confirmListener,cancelListener;
	
	public SplashDialog(Context ctx,String title,String message,View.OnClickListener confirmListener,View.OnClickListener cancelListener){
		super(ctx,R.style.SplashDialog);
		this.context = ctx;
		this.title = title;
		this.message = message;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_splash);
		TextView textv = (TextView) findViewById(R.id.textv_title);
		textv.setText(title);
		
		
		TextView tv_title = (TextView) findViewById(R.id.tvMain);
		tv_title.setText(message);
		
		View btConfirm = findViewById(R.id.btnConfirm );
		// Listeners are attached as given. Neither button dismisses the dialog here, so callers
		// decide that in their listeners.
		btConfirm .setOnClickListener(confirmListener);
		View btCancle = findViewById(R.id.btnCancel );
		btCancle .setOnClickListener(cancelListener);
	}

}
