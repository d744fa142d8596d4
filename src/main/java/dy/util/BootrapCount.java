/*
 * Runs the countdown on a BootstrapButton. Each tick disables the button and shows the remaining
 * whole seconds; finishing restores the text and re-enables it.
 */
package dy.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.beardedhen.androidbootstrap.BootstrapButton;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复"获取验证码"
 */
public class BootrapCount extends CountDownTimer {

	private BootstrapButton button;

	/**
	 * @param millisInFuture    总计时时间
	 * @param countDownInterval 倒数间隔时间
	 * @param button            获取验证码按钮
	 */
	public BootrapCount(Context context, long millisInFuture, long countDownInterval, BootstrapButton button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division drops the fraction, e.g. 59500 ms left shows "59s后重新获取".
		button.setText(millisUntilFinished / 1000 + "s后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("获取验证码");
		button.setEnabled(true);
	}
}
