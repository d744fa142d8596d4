/* Stand-in for LiteHttp 1.x's com.litesuits.http.request.Request (not served by any registry): a URL, a method and a
 * body, sent by LiteHttpClient. */
package com.litesuits.http.request;

import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethod;

public class Request {
    private final String url;
    private HttpMethod method = HttpMethod.Get;
    private HttpBody httpBody;

    public Request(String url) {
        this.url = url;
    }

    public Request setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public Request setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }
}
