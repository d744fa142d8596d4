/*
 * Builds a dialog in the MyDialog style with a title, a content view, and confirm and cancel
 * buttons whose click listeners come from the caller. One constructor wraps a plain message in a
 * TextView, the other takes any view; both only store values, and onCreate later fills the
 * my_dialog layout with them.
 */
package com.zenroro.xiaomei.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class SplashMyDialog extends Dialog {
	Context context;
	View view;
	String title;
	View.OnClickListener onClickListener;
	View.OnClickListener onClickCancelListener;

	public SplashMyDialog(Context context, String title, String message,
			View.OnClickListener onClickListener, View.OnClickListener onClickCancelListener) {
		super(context, R.style.MyDialog);
		// Message text is 20 sp, with padding of 10 px left and right and 20 px top and bottom.
		TextView tv = new TextView(context);
		tv.setText(message);
		tv.setTextColor(context.getResources().getColor(R.color.alert_body_font_color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setPadding(10, 20, 10, 20);

		this.context = context;
		this.title = title;
		view = tv;
		this.onClickListener = onClickListener;
		this.onClickCancelListener = onClickCancelListener;
	}

	public SplashMyDialog(Context context, String title, View view,
			View.OnClickListener onClickListener, View.OnClickListener onClickCancelListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.view = view;
		this.onClickListener = onClickListener;
		this.onClickCancelListener = onClickCancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		TextView textv_title = (TextView) findViewById(R.id.textv_title);

		textv_title.setText(title);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);
		// The content view is attached here, so it must not already have a parent, or addView
		// throws IllegalStateException.
		mainLayout.addView(view);
		findViewById(R.id.btnConfirm).setOnClickListener(onClickListener);
		findViewById(R.id.btnCancel).setOnClickListener(onClickCancelListener);
	}
}
