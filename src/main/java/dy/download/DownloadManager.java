/*
 * Keeps one static map from download URL to its Downloader, with every method synchronized on the
 * class. Each accessor calls init first, so callers need no separate setup call.
 */
package dy.download;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行中的下载，按下载地址记录
 */
public class DownloadManager {

	private static Map<String, Downloader> downloaders;

	private DownloadManager() {
	}

	/**
	 * 第一次调用时建立下载表；再次调用保留进行中的下载
	 */
	public static synchronized void init() {
		if (downloaders == null) {
			downloaders = new HashMap<String, Downloader>();
		}
	}

	public static synchronized void add(String url, Downloader downloader) {
		init();
		// A second add for the same URL replaces the earlier entry without cancelling it.
		downloaders.put(url, downloader);
	}

	public static synchronized void remove(String url) {
		init();
		downloaders.remove(url);
	}

	public static synchronized boolean exist(String url) {
		init();
		return downloaders.containsKey(url);
	}

	public static synchronized Downloader getDownloader(String url) {
		init();
		return downloaders.get(url);
	}
}
