/*
 * Two-button dialog that puts a caller-supplied view, or a styled TextView built from a message,
 * under a title. Both constructors fill the same fields. onCreate inflates my_dialog, sets the
 * title, adds the content view to the relayout_addview container and wires the confirm and cancel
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

public class SplashMyDialog extends Dialog{
	
	
	Context context;
	String title;
	View.OnClickListener confirmListener,cancelListener;
	View content;
	
	public SplashMyDialog(Context ctx,String title,View view, View.OnClickListener confirmListener, View.OnClickListener cancelListener){
		super(ctx,R.style.MyDialog);
		this.context = ctx;
		this.title = title;
		this.content = view;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}
	
	public SplashMyDialog(Context ctx,String title,String message, View.OnClickListener confirmListener, View.OnClickListener cancelListener){
		super(ctx,R.style.MyDialog);
		// The message becomes 17sp text in the dialog_title color, with padding of 10 px at the
		// sides and 20 px at top and bottom, since setPadding takes pixels.
		TextView textView = new TextView(ctx);
		textView.setText(message);
		textView.setTextColor(ctx.getResources().getColor(R.color.dialog_title));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setPadding(10, 20, 10, 20);
		View view = textView;
		this.context = ctx;
		this.title = title;
		this.content = view;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		TextView textv = (TextView) findViewById(R.id.textv_title);
		textv.setText(title);
		
		
		LinearLayout content = (LinearLayout) findViewById(R.id.relayout_addview);
		// A view can have only one parent, so the view passed to the first constructor must not
		// already be attached elsewhere.
		content.addView(this.content);
		View btConfirm = findViewById(R.id.btnConfirm);
		btConfirm.setOnClickListener(confirmListener);
		View btCancle = findViewById(R.id.btnCancel );
		btCancle .setOnClickListener(cancelListener);
		
	}

}
