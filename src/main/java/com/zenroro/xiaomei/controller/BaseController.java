/*
 * Delivers background request results to handlers on the controller's thread. sendMessageHandler
 * wraps the context, caller handler and result in a MessageMedel and posts it to one of two
 * private handlers. A non-null result goes to successHandler, which dismisses the loading dialog
 * and re-sends the result to the caller's handler. A null result goes to errorHandler, which
 * dismisses the dialog and shows a network-error toast.
 */
package com.zenroro.xiaomei.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenroro.xiaomei.util.LoadingViewManager;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.MessageMedel;

public class BaseController {
	/**
	 * Built with Handler's no-argument constructor, so both handlers run on the looper of the
	 * thread that creates the controller.
	 */
	private Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageMedel mm = (MessageMedel) msg.obj;
			Log.i("aab", "dismiss Dialog");
			LoadingViewManager.dimissProgressDialog(mm.context);
			MentionUtil.showToast(mm.context, "网络异常,请稍后重试");
		}
	};
	private Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageMedel mm = (MessageMedel) msg.obj;
			Log.i("aab", "dismiss Dialog");
			LoadingViewManager.dimissProgressDialog(mm.context);
			// The forwarded Message carries only the result in obj and no what code, so the
			// receiver must tell replies apart by type.
			Message message = Message.obtain();
			message.obj = mm.o;
			mm.handler.sendMessage(message);
		}
	};

	public BaseController() {
		if (errorHandler == null) {
			errorHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Activity contxt = (Activity) msg.obj;
					contxt.finish();
				}
			};
		}
	}

	private void sendMessage(Context context, Object o, Handler handler) {
		MessageMedel mm = new MessageMedel();
		mm.handler = handler;
		mm.o = o;
		mm.context = context;
		Message msg = Message.obtain();
		msg.obj = mm;
		successHandler.sendMessage(msg);
	}

	private void sendMessage(Context context, Handler handler) {
		MessageMedel mm = new MessageMedel();
		mm.handler = handler;
		mm.context = context;
		Message msg = Message.obtain();
		msg.obj = mm;
		errorHandler.sendMessage(msg);
	}

	protected void sendMessageHandler(Object obj, Context context,
			Handler handler) {
		// On null the caller's handler is never called; the caller gets no reply, only the toast.
		if (obj == null) {
			sendMessage(context, errorHandler);
		} else {
			sendMessage(context, obj, handler);
		}
	}
}
