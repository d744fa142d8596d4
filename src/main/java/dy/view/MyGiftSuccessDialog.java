/*
 * Shows a success dialog with a title and an amount string, plus a single confirm button wired to
 * the caller's listener. The amount uses a font loaded from the app assets each time onCreate
 * runs.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class MyGiftSuccessDialog extends Dialog {

	Context context;
	String title;
	String money;
	View.OnClickListener confirmListener;

	public MyGiftSuccessDialog(Context context, String title, String money, View.OnClickListener confirmListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.money = money;
		this.confirmListener = confirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gift_success_dialog);

		TextView tvTitle = ((TextView) findViewById(R.id.textv_title));
		TextView tvMoney = ((TextView) findViewById(R.id.tvMoney));
		// createFromAsset throws if fonts/DIN-REGULAR.TTF is missing from assets, so this file
		// must ship with the app.
		tvMoney.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN-REGULAR.TTF"));

		tvTitle.setText(title);
		tvMoney.setText(money);
		// There is no cancel button, so the confirm listener must dismiss the dialog.
		findViewById(R.id.btnConfirm).setOnClickListener(confirmListener);
	}

}
