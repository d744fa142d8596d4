/* Stand-in for LiteHttp 3.x's com.litesuits.http.request.StringRequest (not served by any registry): a request whose
 * answer is read as text. */
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;

public class StringRequest {
    private final String uri;
    private HttpMethods method = HttpMethods.Get;
    private HttpBody httpBody;
    private HttpListener<String> httpListener;

    public StringRequest(String uri) {
        this.uri = uri;
    }

    public StringRequest setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public StringRequest setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public StringRequest setHttpListener(HttpListener<String> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public HttpListener<String> getHttpListener() {
        return httpListener;
    }
}
