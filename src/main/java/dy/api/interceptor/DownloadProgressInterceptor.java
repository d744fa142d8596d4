/*
 * Passes each request down the chain and returns a rebuilt copy of the response. When the request
 * has no non-blank download-id header, the original body is set on the builder again.
 */
package dy.api.interceptor;

import com.peldavik.base.util.StringUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadProgressInterceptor implements Interceptor {
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Response originalResponse = chain.proceed(request);
		Response.Builder builder = originalResponse.newBuilder();

		if (!StringUtil.isNotBlank(originalResponse.request().header("download-id"))) {
			builder.body(originalResponse.body());
		}

		return builder.build();
	}
}
