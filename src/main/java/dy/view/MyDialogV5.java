/*
 * Shows a two-button dialog whose button labels come from the caller. It uses its own layout: a
 * title, a content area filled with a view or a styled TextView built from text, and confirm and
 * cancel buttons. onCreate applies the title, appends the content, sets each label and attaches
 * each caller listener. Neither button closes the dialog unless its listener calls dismiss.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

public class MyDialogV5 extends Dialog {

	Context context;
	String title;
	String confirmText;
	String cancelText;
	View contentView;
	View.OnClickListener confirmListener;
	View.OnClickListener cancelListener;

	public MyDialogV5(Context context, String title, String confirmText, String cancelText, View convertView, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.contentView = convertView;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}
	
	public MyDialogV5(Context context, String title, String confirmText, String cancelText, String convertViewText, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		super(context, R.style.MyDialog);

		// Text content gets the dialog title colour, 18sp size and fixed padding.
		TextView textView = new TextView(context);
		textView.setText(convertViewText);
		textView.setTextColor(context.getResources().getColor(R.color.dialog_title));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setPadding(10, 20, 10, 20);

		this.context = context;
		this.title = title;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.contentView = textView;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog_v5);
		((TextView)findViewById(R.id.textv_title)).setText(title);
		((LinearLayout)findViewById(R.id.relayout_addview)).addView(contentView);
		
		// The layout's btnConfirm and btnCancel must be BootstrapButton instances, or these casts
		// throw ClassCastException.
		BootstrapButton confirmBtn = (BootstrapButton) findViewById(R.id.btnConfirm);
		confirmBtn.setText(confirmText);
		confirmBtn.setOnClickListener(confirmListener);
		
		BootstrapButton cancelBtn = (BootstrapButton) findViewById(R.id.btnCancel);
		cancelBtn.setText(cancelText);
		// A null cancelListener leaves cancel with no effect, because nothing here dismisses the
		// dialog.
		cancelBtn.setOnClickListener(cancelListener);
	}
}
