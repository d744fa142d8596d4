/*
 * Works the same as MyDialog, with the same layout and style, except that the caller also supplies
 * the cancel handler. A content view or plain text fills the container below the title. Neither
 * button closes the dialog by itself, so each listener must call dismiss when it should close. The
 * content view is added in onCreate, so it must not already belong to another parent.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class MyDialogV2 extends Dialog {

	Context context;
	String title;
	View contentView;
	View.OnClickListener confirmListener;
	View.OnClickListener cancelListener;
	
	public MyDialogV2(Context context, String title, View convertView,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.contentView = convertView;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	public MyDialogV2(Context context, String title, String convertViewText,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		super(context, R.style.MyDialog);
		
		// Plain text is wrapped in a TextView with the dialog title colour, 18sp size and fixed
		// padding.
		TextView textView = new TextView(context);
		textView.setText(convertViewText);
		textView.setTextColor(context.getResources().getColor(R.color.dialog_title));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setPadding(10, 20, 10, 20);
		
		this.context = context;
		this.title = title;
		this.contentView = textView;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		((TextView)findViewById(R.id.textv_title)).setText(title);
		((LinearLayout)findViewById(R.id.relayout_addview)).addView(contentView);
		findViewById(R.id.btnConfirm).setOnClickListener(confirmListener);
		// Unlike MyDialog, cancel does not dismiss automatically; a null listener leaves the
		// button doing nothing.
		findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
	}
}
