/*
 * Reads the request-id header set on the outgoing request and, after the call, reconciles that id
 * with RequestManager. A non-401 response drops the id from the tracked set and is returned as is.
 * A 401 whose id is already on the invalid list goes to handleUnauthorized. Otherwise the error
 * body is parsed, and a session-timeout code removes the id and marks the request invalid before
 * calling handleUnauthorized.
 */
package dy.api.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.peldavik.base.util.StringUtil;

import dy.api.HttpError;
import dy.api.RequestManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {

		Request request = chain.request();
		String requestId = request.headers().get("request-id");
		Response response = chain.proceed(request);

		// A copy built from the response, used only to read the status code.
		Response result = response.newBuilder().build();
		// 401 是说这个用户没有登录或者登录权限问题
		if (result.code() == 401) {
			if (RequestManager.getInstance().getInvalidRequestIdList().contains(requestId)) {
				return handleUnauthorized(chain, request, response);
			} else {
				// The body is peeked, so the returned response can still be read by the caller.
				HttpError error = parseError(response);
				if (error != null && "api.timeout_session".equals(error.getCode())) {
					invalidateSession(requestId);
					return handleUnauthorized(chain, request, response);
				} else {
					Map<String, Object> props = new HashMap<String, Object>();
					props.put("error_code", error == null ? null : error.getCode());
				}
			}

		} else {
			// 不是失效的requestId，安全移出
			RequestManager.getInstance().removeRequestId(requestId);
			return response;
		}
		return response;
	}

	/**
	 * 移出过期的requestId， 并且完成请求头失效标识
	 */
	private void invalidateSession(String requestId) {
		RequestManager.getInstance().removeRequestId(requestId);
		RequestManager.getInstance().setRequestInvalid();
	}

	private HttpError parseError(Response response) throws IOException {
		try {
			// peekBody copies the body without consuming it. Malformed JSON yields null, while an
			// I/O failure propagates.
			return JSON.parseObject(response.peekBody(Long.MAX_VALUE).string(), HttpError.class);
		} catch (JSONException e) {
			return null;
		}
	}

	private Response handleUnauthorized(Chain chain, Request request, Response response) {
		StringUtil.getUUID();
		return null;
	}
}
