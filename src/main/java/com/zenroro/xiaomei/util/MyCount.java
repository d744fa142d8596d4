package com.zenroro.xiaomei.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 类描述 : 按钮倒数计时器
 * 
 * 
 */
public class MyCount extends CountDownTimer {

	public Button tt;

	/**
	 * 
	 * @param millisInFuture
	 *            总计时时间
	 * @param countDownInterval
	 *            倒数间隔时间
	 * @param tt
	 *            按钮
	 */
	public MyCount(long millisInFuture, long countDownInterval, Button tt) {
		super(millisInFuture, countDownInterval);
		this.tt = tt;
	}

	/**
	 * Re-enables the button and restores its label when the count ends.
	 */
	public void onFinish() {// 计时结束
		tt.setText("获取验证码");
		tt.setEnabled(true);
	}

	/**
	 * Disables the button while counting, e.g. 59000 ms left shows "59s后重新获取".
	 */
	public void onTick(long millisUntilFinished) {
		// 倒数，刷新
		tt.setText(millisUntilFinished / 1000 + "s后重新获取");
		tt.setEnabled(false);
	}

}
