/*
 * Wraps a response body so that each read from its source reports three things to a
 * ProgressListener: the running byte total, the wrapped body's content length and an end-of-stream
 * flag. Content type and length are passed through unchanged.
 */
package dy.api.interceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
	private final ResponseBody responseBody;
	private final ProgressListener progressListener;

	private BufferedSource bufferedSource;

	public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
		this.responseBody = responseBody;
		this.progressListener = progressListener;
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return responseBody.contentLength();
	}

	@Override
	public BufferedSource source() {
		// The source is built once and cached, so repeated source() calls share one stream and one
		// byte counter.
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
		}
		return bufferedSource;
	}

	private Source wrapSource(Source source) {
		return new ForwardingSource(source) {
			long bytesRead = 0L;

			@Override
			public long read(Buffer sink, long byteCount) throws IOException {
				long _bytesRead = super.read(sink, byteCount);
				// A read of -1 means end of stream and adds nothing. For example, reads of 8192,
				// 8192 and then -1 report totals of 8192, 16384, and 16384 with done true.
				bytesRead += (_bytesRead != -1) ? _bytesRead : 0;
				progressListener.update(bytesRead, responseBody.contentLength(), _bytesRead == -1);
				return _bytesRead;
			}
		};
	}

	public interface ProgressListener {
		void update(long bytesRead, long contentLength, boolean done);
	}
}
