/*
 * Carries a Handler, a payload and a Context together.
 */
package dy.util;

import android.content.Context;
import android.os.Handler;

/**
 * 类描述 :自定义消息实体，保存相关消息
 * 
 */
public class MessageMedel {
	public Handler handler;
	public Object o;
	public Context context;
}
