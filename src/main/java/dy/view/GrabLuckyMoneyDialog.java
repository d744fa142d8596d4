/*
 * Shows the result of a successful grab in a dialog styled with MyLuckMoneyDialog. The constructor
 * only stores the texts and the detail listener, and onCreate inflates the layout and applies
 * them. The close area dismisses the dialog, while the detail button only runs the caller's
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
 * 抢到红包的弹窗：红包标题、副标题，"查看详情"按钮交给调用方处理，关闭按钮关掉弹窗
 */
public class GrabLuckyMoneyDialog extends Dialog {

	View.OnClickListener detailClickListener;
	String title;
	String subtitle;

	public GrabLuckyMoneyDialog(Context context, View.OnClickListener detailClickListener, String title,
			String subtitle) {
		super(context, R.style.MyLuckMoneyDialog);
		this.detailClickListener = detailClickListener;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after setContentView, so the texts are applied here and not in the
		// constructor.
		setContentView(R.layout.grab_lucky_money_dialog);
		((TextView) this.findViewById(R.id.tvTitle)).setText(title);
		((TextView) this.findViewById(R.id.tvSubtitle)).setText(subtitle);
		TextView detailView = (TextView) this.findViewById(R.id.tvDetail);
		detailView.setText("查看详情");
		// Nothing here dismisses the dialog on a detail tap, so the caller's listener must do that
		// if needed.
		detailView.setOnClickListener(detailClickListener);
		this.findViewById(R.id.rlClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
