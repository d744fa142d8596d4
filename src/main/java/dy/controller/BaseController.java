/*
 * Carries background results back to the thread that built the controller. A worker calls
 * sendMessageHandler. It dismisses the loading dialog on the UI thread, then wraps the context,
 * result and caller's Handler in a MessageMedel and posts it. A null result goes to the error
 * handler, which shows a network-error toast; any other result goes to the result handler, which
 * forwards only the result to the caller's Handler.
 */
package dy.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.MessageMedel;

/**
 * Controller基类<br>
 * 实现向主线程发送消息的操作<br>
 */
public class BaseController {

	/**
	 * Built with the no-argument constructor, so both handlers run on the looper of the thread
	 * that constructs the controller.
	 */
	private Handler networkErrorHandler = new Handler() {

		public void handleMessage(Message msg) {
			MessageMedel data = (MessageMedel) msg.obj;
			LoadingViewManager
					.dimissProgressDialog(data.context);
			MentionUtil.showToast(data.context,
					"您的网络不给力，请检查后重试");
		};

	};

	private Handler resultHandler = new Handler() {

		public void handleMessage(Message msg) {
			MessageMedel data = (MessageMedel) msg.obj;
			LoadingViewManager
					.dimissProgressDialog(data.context);
			// A new Message is obtained because the incoming one is recycled once handleMessage
			// returns.
			Message message = Message.obtain();
			message.obj = data.o;
			data.handler.sendMessage(message);
		};

	};

	public BaseController() {
		if (networkErrorHandler == null) {
			networkErrorHandler = new Handler() {

				public void handleMessage(Message msg) {
					Activity activity = (Activity) msg.obj;
					activity.finish();
				};

			};
		}
	}

	/**
	 * 发送到主线程的结果消息
	 * 
	 * @param context
	 * @param o
	 * @param handler
	 */
	private void sendResultMessage(Context context, Object o, Handler handler) {
		MessageMedel data = new MessageMedel();
		data.handler = handler;
		data.o = o;
		data.context = context;
		Message msg = Message.obtain();
		msg.obj = data;
		resultHandler.sendMessage(msg);
	}

	/**
	 * 发送到主线程的出错消息
	 * 
	 * @param context
	 * @param handler
	 */
	private void sendErrorMessage(Context context, Handler handler) {
		MessageMedel data = new MessageMedel();
		data.handler = handler;
		data.context = context;
		Message msg = Message.obtain();
		msg.obj = data;
		networkErrorHandler.sendMessage(msg);
	}

	/**
	 * 销毁进度条弹出层
	 * 
	 * @param activity
	 */
	private static void dismissLoading(Context activity) {
		LoadingViewManager.dimissProgressDialog(activity);
	}

	/**
	 * 关闭进度条，并把结果返回给主线程<br>
	 * 结果为空时提示网络错误
	 * 
	 * @param o
	 * @param context
	 * @param handler
	 */
	protected void sendMessageHandler(final Object o, final Context context,
			final Handler handler) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoading(context);
			}
		});

		// Null stands for a request that failed or threw, and it is shown as a network error.
		if (o == null) {
			sendErrorMessage(context, networkErrorHandler);
		} else {
			sendResultMessage(context, o, handler);
		}
	}

}
