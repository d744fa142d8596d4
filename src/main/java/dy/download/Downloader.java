/*
 * run streams the HTTP body into file in 8 KB chunks. It calls onStart with the content length,
 * onProgress after each chunk written, and then onFinish, or onCancel on cancellation or on any
 * IOException, including a status other than 200.
 */
package dy.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程里用HTTP下载一个文件并报告进度；可取消。回调都在下载线程上
 */
public class Downloader implements Runnable {

	private final File file;
	private final String url;
	private final DownloadUtils.DownloadListener listener;
	/**
	 * Written by cancel on the caller's thread and polled by the read loop on the download thread,
	 * hence volatile.
	 */
	private volatile boolean canceled;

	Downloader(File file, String url, DownloadUtils.DownloadListener listener) {
		this.file = file;
		this.url = url;
		this.listener = listener;
	}

	void start() {
		new Thread(this, "Downloader").start();
	}

	/**
	 * 取消下载，回调onCancel
	 */
	public void cancel() {
		canceled = true;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Any status other than 200 is thrown as an IOException and ends in onCancel.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			int length = conn.getContentLength();
			listener.onStart(length);
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int downloaded = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				// Checked only after a read returns, so the chunk just read is discarded, and a
				// blocked read can delay cancellation by up to the 20 s read timeout.
				if (canceled) {
					break;
				}
				out.write(buffer, 0, n);
				// With a length of 1,000,000 and 250,000 bytes written, percent is 25.0;
				// multiplying by 100f in float avoids int overflow.
				downloaded += n;
				// 长度未知时进度记为0
				listener.onProgress(downloaded, length > 0 ? downloaded * 100f / length : 0f);
			}
			// Closed before the callback so the file is complete when onFinish runs; setting it to
			// null keeps finally from closing it a second time.
			out.close();
			out = null;
			if (canceled) {
				listener.onCancel();
			} else {
				listener.onFinish();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 下载失败与取消一样处理（调用方删掉不完整的文件）
			listener.onCancel();
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
