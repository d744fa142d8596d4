package com.zenroro.xiaomei.service;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import dy.util.ACache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while the code screen is open and puts the verification code of the
 * newest message into the code field.
 */
public class SmsContent extends ContentObserver {
	/**
	 * This takes the first run of 4 to 6 digits that is not part of a longer number. In "code
	 * 123456, valid 5 min" it yields 123456; a 7-digit run yields nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private Activity activity;
	private EditText etCode;
	private ACache mCache;

	public SmsContent(Activity activity, Handler handler, EditText etCode, ACache mCache) {
		super(handler);
		this.activity = activity;
		this.etCode = etCode;
		this.mCache = mCache;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (body != null) {
					Matcher m = CODE.matcher(body);
					if (m.find()) {
						etCode.setText(m.group(1));
						// This puts the cursor after the filled-in code.
						etCode.setSelection(etCode.getText().length());
					}
				}
			}
		} catch (Exception e) {
			// No permission or no SMS provider: the code is typed by hand.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
