/* Stand-in for LiteHttp 3.x's com.litesuits.http.LiteHttp (not served by any registry): performs StringRequests with
 * HttpURLConnection, synchronously (perform) or on a background thread with the listener called on the main thread
 * (executeAsync). */
package com.litesuits.http;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

public class LiteHttp {
    protected final HttpConfig config;

    protected LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static LiteHttp newApacheHttpClient(HttpConfig config) {
        return new LiteHttp(config);
    }

    /** Sends the request on the calling thread; returns the body, or null when it failed. */
    public String perform(StringRequest request) {
        return execute(request).getResult();
    }

    public void executeAsync(final StringRequest request) {
        HttpTransport.runAsync(new Runnable() {
            @Override
            public void run() {
                final Response<String> response = execute(request);
                final HttpListener<String> listener = request.getHttpListener();
                if (listener == null) {
                    return;
                }
                HttpTransport.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getException() == null) {
                            listener.onSuccess(response.getResult(), response);
                        } else {
                            listener.onFailure(response.getException(), response);
                        }
                    }
                });
            }
        });
    }

    private Response<String> execute(StringRequest request) {
        return HttpTransport.send(request.getUri(), request.getMethod().name().toUpperCase(), request.getHttpBody());
    }
}
