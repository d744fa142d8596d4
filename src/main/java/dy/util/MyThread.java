package dy.util;

/**
 * 类描述 :自定义低优先级线程
 * 
 */
public class MyThread extends Thread {

	public MyThread() {
		// This runs on the thread calling the constructor, not on the new thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
	}
}
