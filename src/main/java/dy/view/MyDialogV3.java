/*
 * Asks the user to type a contact ID. contactType selects the hint, heading, icon and input type.
 * "weixin" and "mobile" accept ordinary text, and any other value is treated as QQ and gets a
 * phone-style keypad. onCreate takes the input field from the layout and keeps it in editText. The
 * confirm listener can read it through getBootstrapEditText, and cancel closes the dialog.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.zenroro.xiaomei.R;

public class MyDialogV3 extends Dialog {

	Context context;
	String title;
	View contentView;
	String contactType;
	View.OnClickListener confirmListener;
	/**
	 * Assigned only in onCreate, so it stays null until the dialog has been created.
	 */
	BootstrapEditText editText;
	
	public MyDialogV3(Context context, String title, View convertView,
			String contactType,
			View.OnClickListener confirmListener) {
		super(context, R.style.MyDialogRcloud);
		this.context = context;
		this.title = title;
		this.contentView = convertView;
		this.contactType = contactType;
		this.confirmListener = confirmListener;
	}

	public MyDialogV3(Context context, String title, String convertViewText,
			String contactType,
			View.OnClickListener confirmListener) {
		super(context, R.style.MyDialogRcloud);
		
		EditText materialEditText = new EditText(context);
		materialEditText.setText(convertViewText);
		materialEditText.setTextColor(context.getResources().getColor(R.color.dialog_title));
		materialEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		materialEditText.setPadding(10, 20, 10, 20);
		
		this.context = context;
		this.title = title;
		this.contentView = materialEditText;
		this.contactType = contactType;
		this.confirmListener = confirmListener;
	}

	/**
	 * Returns null if called before the dialog is shown, because onCreate has not yet looked up
	 * the field.
	 */
	public BootstrapEditText getBootstrapEditText() {
		return editText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog_v3);
		
		TextView editTitle = (TextView) findViewById(R.id.edit_title);
		ImageView ivIconExchageInfo = (ImageView) findViewById(R.id.ivIconExchageInfo);
		
		editText = (BootstrapEditText) findViewById(R.id.etUserContact);
		// contactType must be non-null, since equals is called on it directly.
		if (contactType.equals("weixin")) {
			editText.setHint("输入微信号");
			ivIconExchageInfo.setImageResource(R.drawable.icon_exchange_weixin);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editTitle.setText("输入微信号");
		} else if (contactType.equals("mobile")) {
			//另算，不在这里弄，就固定死输入普通字符
			editText.setHint("输入手机号");
			ivIconExchageInfo.setImageResource(R.drawable.icon_exchange_weixin);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editTitle.setText("输入手机号");
		} else {
			editText.setHint("输入QQ号");
			editTitle.setText("输入QQ号");
			ivIconExchageInfo.setImageResource(R.drawable.icon_exchange_qq);
			// TYPE_CLASS_PHONE brings up a numeric phone keypad instead of a full keyboard.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.relayout_addview);
		// The confirm listener has to read the typed value itself and call dismiss; this dialog
		// does not validate input.
		findViewById(R.id.btnConfirm).setOnClickListener(confirmListener);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
