/*
 * Shows a titled dialog with a content area, a confirm button and a cancel button. One constructor
 * takes a ready content view, and the other wraps plain text in a TextView styled here. onCreate
 * inflates the layout, sets the title, appends the content view to the container and wires both
 * buttons.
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

public class MyDialog extends Dialog {

	Context context;
	String title;
	View contentView;
	View.OnClickListener confirmListener;
	
	public MyDialog(Context context, String title, View convertView, View.OnClickListener confirmListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.contentView = convertView;
		this.confirmListener = confirmListener;
	}
	
	public MyDialog(Context context, String title, String convertViewText, View.OnClickListener confirmListener) {
		super(context, R.style.MyDialog);
		
		// The TextView is built before the fields are set, using the dialog title colour, 18sp
		// text and fixed padding.
		TextView textView = new TextView(context);
		textView.setText(convertViewText);
		textView.setTextColor(context.getResources().getColor(R.color.dialog_title));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setPadding(10, 20, 10, 20);
		
		this.context = context;
		this.title = title;
		this.contentView = textView;
		this.confirmListener = confirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		((TextView)findViewById(R.id.textv_title)).setText(title);
		((LinearLayout)findViewById(R.id.relayout_addview)).addView(contentView);
		// Confirm runs only the caller's listener and does not close the dialog. The listener must
		// call dismiss if it should close.
		findViewById(R.id.btnConfirm).setOnClickListener(confirmListener);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel always closes the dialog with no callback to the caller.
				dismiss();
			}
		});
	}
}
