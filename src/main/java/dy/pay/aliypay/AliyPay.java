/*
 * Starts an Alipay payment off the calling thread and reports its outcome through EventBus. pay
 * runs the blocking PayTask.pay on a new thread and sends the raw result string to resultHandler
 * as a what=1 message. The handler parses it with PayResult and posts an AliyRespEvent carrying
 * its resultStatus.
 */
package dy.pay.aliypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import dy.event.AliyRespEvent;

import org.greenrobot.eventbus.EventBus;

public class AliyPay  {
   /**
    * Overwritten by each pay call; the what=2 branch is its only reader.
    */
   public Activity activity;
	public   void pay(final Activity payActivity,final  String payInfo){
		activity=payActivity;

       System.out.println("payInfo==="+payInfo);
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(payActivity);
				String result = payTask.pay(payInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				resultHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this AliyPay, so
	 * handleMessage runs there and not on the payment thread.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 同步获取结果
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				AliyRespEvent aliyRespEvent=new AliyRespEvent();
				aliyRespEvent.resultStatus=resultStatus;
				EventBus.getDefault().post(aliyRespEvent);

			}
				break;
			case 2: {
				Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		};
	};

}
