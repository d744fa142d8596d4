/*
 * Replaces the body of every response with a placeholder after closing the real body. The
 * placeholder declares multipart/form-data, a length of 4000 and a null source.
 */
package dy.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * 重置返回body
 */
public class RequestBodyInterceptor implements Interceptor {
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Response originalResponse = chain.proceed(request);
		Response.Builder builder = originalResponse.newBuilder();
		// Closing first releases the original body's resources, and its content cannot be read
		// afterwards.
		originalResponse.body().close();
		builder.body(new ResponseBody() {

			@Override
			public MediaType contentType() {
				return MediaType.parse("multipart/form-data");
			}

			@Override
			public long contentLength() {
				return 2000 * 2;
			}

			@Override
			public BufferedSource source() {
				return null;
			}
		});

		return builder.build();
	}
}
