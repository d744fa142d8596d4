package dy.util;

/**
 * 类描述 :自定义低优先级线程
 * 
 */
public class MyThread extends Thread {

	public MyThread() {
		// The priority of this thread only, not of the thread calling the constructor.
		setPriority(Thread.MIN_PRIORITY);
	}
}
