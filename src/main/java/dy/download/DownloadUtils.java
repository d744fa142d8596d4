/*
 * Builds a Downloader for a file and URL and starts its thread right away, returning it so the
 * caller can cancel it. The nested listener receives start, progress, finish and cancel.
 */
package dy.download;

import android.content.Context;

import java.io.File;

/**
 * 开始下载
 */
public class DownloadUtils {

	/**
	 * 下载的回调（在下载线程上）
	 */
	public interface DownloadListener {
		/** @param contentLength 文件长度，未知时为-1 */
		void onStart(int contentLength);

		/**
		 * @param downloaded 已下载的字节数
		 * @param percent    已下载的百分比（0~100）
		 */
		void onProgress(int downloaded, float percent);

		void onFinish();

		/** 取消或下载失败 */
		void onCancel();
	}

	private DownloadUtils() {
	}

	/**
	 * 把url下载到file，返回可取消的下载
	 */
	public static Downloader start(Context context, File file, String url, DownloadListener listener) {
		Downloader downloader = new Downloader(file, url, listener);
		downloader.start();
		return downloader;
	}
}
