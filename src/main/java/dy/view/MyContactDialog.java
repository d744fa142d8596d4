/*
 * Shows a dialog offering mobile, QQ and WeChat contact options. The constructor stores one
 * caller-supplied click handler per option, and onCreate attaches each to its view. The dialog
 * never dismisses itself, so a handler must call dismiss when it should close.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenroro.xiaomei.R;

public class MyContactDialog extends Dialog {

	Context context;
	View.OnClickListener mobileListener;
	View.OnClickListener qqListener;
	View.OnClickListener wechatListener;
	
	public MyContactDialog(Context context,
			View.OnClickListener mobileListener, View.OnClickListener qqListener,
			View.OnClickListener wechatListener) {
		super(context, R.style.MyContactDialog);
		this.context = context;
		this.mobileListener = mobileListener;
		this.qqListener = qqListener;
		this.wechatListener = wechatListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_contact_dialog);
		findViewById(R.id.tvMobile).setOnClickListener(mobileListener);
		findViewById(R.id.tvQQ).setOnClickListener(qqListener);
		findViewById(R.id.tvWeChat).setOnClickListener(wechatListener);
	}
}
