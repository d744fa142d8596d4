/*
 * Notice dialog that cannot be cancelled. The constructor keeps the count text and the confirm
 * listener, and onCreate builds the sentence around the count and wires the single button to that
 * listener.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

/**
 * 红包发出后的弹窗：告诉招聘方红包已推送给多少位求职者。
 * Back does not close it: it is left only through its button, whose action the caller gives.
 */
public class SendPeopleDialog extends Dialog {

	String count;
	View.OnClickListener confirmClickListener;

	public SendPeopleDialog(Context context, String count, View.OnClickListener confirmClickListener) {
		super(context, R.style.MyLuckMoneyDialog);
		this.count = count;
		this.confirmClickListener = confirmClickListener;
		// With cancel turned off, neither Back nor a touch outside closes the dialog, so the
		// confirm listener has to dismiss it itself.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_people_dialog);
		((TextView) this.findViewById(R.id.tvContent)).setText("红包已推送给" + count + "位求职者");
		TextView confirmView = (TextView) this.findViewById(R.id.tvConfirm);
		confirmView.setText("我知道了");
		confirmView.setOnClickListener(confirmClickListener);
	}
}
