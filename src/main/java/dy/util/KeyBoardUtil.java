/*
 * Shows or hides the soft keyboard through the system InputMethodManager.
 */
package dy.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class KeyBoardUtil {

	private KeyBoardUtil() {
	}

	/**
	 * 隐藏当前界面的软键盘
	 */
	public static void hideKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs a window token, so a context that is not an Activity does nothing.
		if (imm == null || !(context instanceof Activity)) {
			return;
		}
		View view = ((Activity) context).getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view still supplies the window's token.
			view = ((Activity) context).getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘
	 */
	public static void showKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Toggling needs no focused view, and SHOW_FORCED keeps the keyboard up until it is
			// dismissed explicitly.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
}
