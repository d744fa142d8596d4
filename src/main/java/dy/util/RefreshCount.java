/*
 * Counts down while the refresh row is disabled and shows the remaining time as text. When the
 * count ends, it re-enables the row, restores the refresh image and hides the text.
 */
package dy.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

/**
 * 类描述 :自定义倒数计时器
 * 
 */
public class RefreshCount extends CountDownTimer {

	public TextView tt;
	public ImageView cIRefresh;
	public LinearLayout llRefresh;
	private Context context;
	
	/**
	 * 
	 * @param millisInFuture
	 *            总计时时间
	 * @param countDownInterval
	 *            倒数间隔时间
	 * @param tt
	 *            倒计时文本
	 */
	public RefreshCount(Context context,long millisInFuture, long countDownInterval, TextView tt,ImageView cIRefresh, LinearLayout llRefresh) {
		super(millisInFuture, countDownInterval);
		this.tt = tt;
		this.context = context;
		this.cIRefresh = cIRefresh;
		this.llRefresh = llRefresh;
	}

	public void onFinish() {// 计时结束
		llRefresh.setEnabled(true);
		cIRefresh.setImageResource(R.drawable.job_button_refresh);
		tt.setVisibility(View.GONE);
	}

	public void onTick(long millisUntilFinished) {
		// Splits the remaining milliseconds into hours, minutes and seconds, e.g. 3725000 ms gives
		// 1 h, 2 min and 5 s, shown as "01:02:05".
		long hour = (millisUntilFinished) / (60 * 60 * 1000);  
        long min = ((millisUntilFinished) / (60 * 1000)) - hour * 60;  
        long s = (millisUntilFinished / 1000) - hour * 60 * 60 - min * 60; 
        String minString = min < 10 ? "0"+min : min+"";
        String sString = s < 10 ? "0"+s : s+"";
		llRefresh.setEnabled(false);        
		tt.setText("0"+hour+":"+minString+":"+sString);
		// The text colour is set again on every tick from the context's white colour resource.
		tt.setTextColor(context.getResources().getColor(R.color.white));
	}

}
