/*
 * Creates one shared four-thread pool on first request and returns it to every later caller.
 */
package dy.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyExecutorService {

	public static ExecutorService _pool;

	public static ExecutorService getExecutorService() {
		if (_pool == null) {
			_pool = Executors.newFixedThreadPool(4);
		}
		return _pool;
	}
}
