/*
 * Static helpers for views and session data: space-formatting of EditText input with a button that
 * follows its content, list height measurement, a stored device id, logout cleanup, click
 * throttling, and date and duration conversions. The public AddSpace methods only choose
 * parameters for addSpaceWatcher. Its TextWatcher reformats the text after each edit and then lets
 * ButtonState toggle the button. dip2px and toURLEncoded delegate to Common.
 */
package dy.util;

import android.content.Context;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * 界面工具：尺寸、输入框分隔空格、列表高度、设备标识、用户数据清理等
 */
public class Utility {

	/**
	 * Shared by every caller of isFastDoubleClick, so a click anywhere counts against the next
	 * check anywhere.
	 */
	private static long lastClickTime;

	private Utility() {
	}

	public static int dip2px(Context context, double dpValue) {
		return Common.dip2px(context, dpValue);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 手机号、银行卡号、验证码输入：最多len个字符（不算空格），在显示位置step1、step2、step3处插入空格；
	 * 输入框由空变为有内容时按钮可点，清空时按钮不可点
	 */
	public static void bankCardNumAddSpace(EditText editText, View button, Context context,
			int len, int step1, int step2, int step3) {
		// These overloads pass every as 0, so only the three fixed positions get spaces, and a
		// null message, so excess input is cut without a toast.
		addSpaceWatcher(editText, null, button, context, len, new int[] { step1, step2, step3 }, 0, null);
	}

	/**
	 * 同上，没有要控制的按钮
	 */
	public static void bankCardNumAddSpace(EditText editText, Context context,
			int len, int step1, int step2, int step3) {
		addSpaceWatcher(editText, null, null, context, len, new int[] { step1, step2, step3 }, 0, null);
	}

	/**
	 * 同上；otherEditText为另一个必填的输入框，两个都有内容时按钮才可点
	 */
	public static void bankCardNumAddSpace(EditText editText, EditText otherEditText, View button,
			Context context, int len, int step1, int step2, int step3) {
		addSpaceWatcher(editText, otherEditText, button, context, len, new int[] { step1, step2, step3 }, 0, null);
	}

	/**
	 * 联系电话、姓名等输入：最多len个字符（不算空格），超出时提示message
	 */
	public static void phoneNumAddSpace(EditText editText, Context context, int len,
			int step1, int step2, int step3, String message) {
		// Same fixed-position formatting without a button; the message is shown each time input is
		// cut back to len.
		addSpaceWatcher(editText, null, null, context, len, new int[] { step1, step2, step3 }, 0, message);
	}

	/**
	 * 密码输入：最多len个字符（不算空格），每step个字符后加一个空格，便于核对
	 */
	public static void passwordAddSpace(EditText editText, View button, Context context, int len, int step) {
		addSpaceWatcher(editText, null, button, context, len, null, step, null);
	}

	/**
	 * 银行卡号：最多19位，每4位一个空格
	 */
	public static void cardNumAddSpace(EditText editText, View button) {
		// With 19 characters and a space every 4, the longest text is 23 characters, such as 1234
		// 5678 9012 3456 789.
		addSpaceWatcher(editText, null, button, editText.getContext(), 19, null, 4, null);
	}

	/**
	 * 给输入框加分隔空格。spaces为插入空格的显示位置，或者every>0时每every个字符一个空格；
	 * 去掉空格后超过len个字符的输入被删掉（message不为空时提示）。
	 * button不为空时：输入框（和otherEditText）都有内容时可点，有一个为空时不可点；只在这一状态改变时设置，
	 * 因此倒计时中的获取验证码按钮不会因继续输入而变为可点。
	 */
	private static void addSpaceWatcher(final EditText editText, final EditText otherEditText, final View button,
			final Context context, final int len, final int[] spaces, final int every, final String message) {
		// Created before the watchers are attached, so the button starts disabled when the field
		// is already empty.
		final ButtonState buttonState = new ButtonState(button, editText, otherEditText);
		editText.addTextChangedListener(new TextWatcher() {
			// True while this watcher rewrites the text itself; s.replace calls afterTextChanged
			// again, and that nested call must not reformat.
			private boolean formatting;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				String text = s.toString();
				int cursor = editText.getSelectionEnd();
				// 光标前的有效字符数，重排后光标仍放在这些字符之后
				int charsBeforeCursor = 0;
				// Spaces are skipped so the count survives reformatting: cursor 5 in "138 4"
				// counts 4 characters.
				for (int i = 0; i < Math.min(cursor, text.length()); i++) {
					if (text.charAt(i) != ' ') {
						charsBeforeCursor++;
					}
				}
				String plain = text.replace(" ", "");
				// Excess characters are dropped from the end even when they were typed in the
				// middle, and the cursor count is capped to the kept text.
				if (plain.length() > len) {
					plain = plain.substring(0, len);
					charsBeforeCursor = Math.min(charsBeforeCursor, len);
					if (!TextUtils.isEmpty(message)) {
						MentionUtil.showToast(context, message);
					}
				}
				StringBuilder formatted = new StringBuilder();
				int newCursor = 0;
				for (int i = 0; i < plain.length(); i++) {
					// Positions are checked against the formatted length so far, so the space goes
					// before the character that would land there: spaces 3, 8, 13 turn 12345678901
					// into 123 4567 8901.
					if (isSpaceAt(formatted.length(), spaces, every)) {
						formatted.append(' ');
					}
					formatted.append(plain.charAt(i));
					// newCursor ends right after the last character that was before the cursor,
					// not after a space that follows it; with no characters before the cursor it
					// stays 0.
					if (i < charsBeforeCursor) {
						newCursor = formatted.length();
					}
				}
				// Rewriting only on a real change stops the nested call from reformatting again
				// and leaves the cursor alone when the text is already in the right form.
				if (!formatted.toString().equals(text)) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					editText.setSelection(Math.min(newCursor, s.length()));
					formatting = false;
				}
				buttonState.update();
			}
		});
		if (otherEditText != null) {
			otherEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					buttonState.update();
				}
			});
		}
	}

	/**
	 * 按钮随输入框有无内容而可点/不可点
	 */
	private static class ButtonState {
		private final View button;
		private final EditText editText;
		private final EditText otherEditText;
		/**
		 * The last state pushed to the button, so update acts only on changes.
		 */
		private boolean filled;

		ButtonState(View button, EditText editText, EditText otherEditText) {
			this.button = button;
			this.editText = editText;
			this.otherEditText = otherEditText;
			filled = isFilled();
			if (button != null && !filled) {
				button.setEnabled(false);
			}
		}

		private boolean isFilled() {
			// Trimmed, so a field holding only spaces counts as empty.
			return editText.getText().toString().trim().length() > 0
					&& (otherEditText == null || otherEditText.getText().toString().trim().length() > 0);
		}

		void update() {
			boolean nowFilled = isFilled();
			if (button != null && nowFilled != filled) {
				button.setEnabled(nowFilled);
			}
			filled = nowFilled;
		}
	}

	private static boolean isSpaceAt(int position, int[] spaces, int every) {
		if (spaces != null) {
			for (int space : spaces) {
				if (space == position) {
					return true;
				}
			}
			return false;
		}
		// Spaces go at positions every, 2*every+1 and so on; for every 4 that is 4, 9, 14, 19,
		// giving 1234 5678 9012. A null spaces with every 0 adds none.
		return every > 0 && position > 0 && (position + 1) % (every + 1) == 0;
	}

	/**
	 * 按全部子项的高度设置ListView的高度（ListView放在ScrollView里时用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each item is built fresh with no convert view and measured unconstrained, since a
		// MeasureSpec of 0 means UNSPECIFIED with size 0.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items: 3 items of 40 px with 1 px dividers give 122, and an
		// empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 设备标识：第一次取ANDROID_ID（取不到时随机生成），保存后一直用同一个
	 */
	public static String getDeviceId(Context context) {
		// A stored id wins, so once saved the value stays the same across calls and restarts.
		String deviceId = SharedPreferenceUtil.getInfoString(context, Constants.CONFIG_DEVICE_ID);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(deviceId)) {
				// A random UUID without dashes is 32 hex characters.
				deviceId = UUID.randomUUID().toString().replace("-", "");
			}
			SharedPreferenceUtil.putInfoString(context, Constants.CONFIG_DEVICE_ID, deviceId);
		}
		return deviceId;
	}

	/**
	 * 登录失效时清除本地的登录状态、用户标识、图片缓存和用户相关的缓存
	 */
	public static void cleanUserData(Context context, ImageLoader imageLoader, ACache cache) {
		SharedPreferenceUtil.putInfoBoolean(context, "is_login", false);
		SharedPreferenceUtil.putInfoBoolean(context, "hasMerchant", false);
		SharedPreferenceUtil.putInfoBoolean(context, "hasResume", false);
		SharedPreferenceUtil.putInfoBoolean(context, "has_identity", false);
		SharedPreferenceUtil.putInfoString(context, "userId", "");
		SharedPreferenceUtil.putInfoString(context, "companyid", "");
		SharedPreferenceUtil.putInfoString(context, "checkcode", "");
		// The isInited check skips both clears when the loader was never configured.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
		if (cache != null) {
			// Only these cache keys are removed; all other ACache entries stay.
			cache.remove("GetDidResp");
			cache.remove("RecruitBaseResp");
			cache.remove("findresp");
			cache.remove("userIndexResp");
			cache.remove("schoolIndexResp");
		}
	}

	public static String toURLEncoded(String value) {
		return Common.encode(value);
	}

	/**
	 * 两次点击相隔不到0.5秒时为true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A fast click does not move lastClickTime, so timing runs from the last accepted click:
		// after a long pause, calls at 0, 300 and 600 ms return false, true, false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"（或"yyyy-MM-dd"）转为毫秒时间戳，无法解析时为0
	 */
	public static long dateToStamp(String date) {
		if (TextUtils.isEmpty(date)) {
			return 0;
		}
		// The pattern is chosen by length: a trimmed 10-character string in yyyy-MM-dd form uses
		// the date-only pattern, and anything longer uses the full pattern. Parsing uses the
		// default time zone.
		String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 毫秒时长转为"时:分:秒"，如3725000为"01:02:05"
	 */
	public static String periodToTime(long millis) {
		long seconds = millis / 1000;
		// Hours are not wrapped at 24: 90000000 ms gives 25:00:00.
		long hour = seconds / 3600;
		long min = (seconds % 3600) / 60;
		long sec = seconds % 60;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, sec);
	}
}
