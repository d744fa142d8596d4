/*
 * Adds headers to each outgoing request: a multipart/form-data Content-Type and a fresh UUID
 * request id. The id is registered with RequestManager before the request proceeds. A helper
 * builds a user-agent string from the app version, system version, device model and network type.
 */
package dy.api.interceptor;

import android.os.Build;

import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.NetworkUtils;
import com.peldavik.base.util.StringUtil;
import com.peldavik.base.util.Util;

import dy.api.RequestManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求header注入
 */
public class RequestHeaderInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		buildUserAgent();
		chain.request().headers();
		chain.request().body();

		Request.Builder requestBuilderSend = chain.request().newBuilder();
		// addHeader appends, so a Content-Type already on the request is kept alongside this one.
		requestBuilderSend.addHeader("Content-Type", "multipart/form-data");
		String requestId= StringUtil.getUUID();
		// A fresh id is registered per request and sent in the request-id header, which
		// ResponseInterceptor reads to remove it again.
		requestBuilderSend.addHeader("request-id", requestId);
		RequestManager.getInstance().addRequestId(requestId);
		return chain.proceed(requestBuilderSend.build());
	}

	/**
	 * On WiFi, for example, this yields "zhen22/<version> Android/<system> (<model>) NET/WIFI
	 * U/0". Any type other than WiFi, 2G, 3G or 4G falls back to NET/mobile.
	 */
	private String buildUserAgent() {
		StringBuilder ua = new StringBuilder();
		ua.append("zhen22/" + MobileUtil.getVersionName(Util.getContext()));
		ua.append(" Android/" + MobileUtil.getSystemVeriosn());
		ua.append(" (" + Build.MODEL + ")");
		NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
		if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
			ua.append(" NET/WIFI");
		} else if (type == NetworkUtils.NetworkType.NETWORK_2G) {
			ua.append(" NET/2G");
		} else if (type == NetworkUtils.NetworkType.NETWORK_3G) {
			ua.append(" NET/3G");
		} else if (type == NetworkUtils.NetworkType.NETWORK_4G) {
			ua.append(" NET/4G");
		} else {
			ua.append(" NET/mobile");
		}

		ua.append(" U/0");
		return ua.toString();
	}
}
