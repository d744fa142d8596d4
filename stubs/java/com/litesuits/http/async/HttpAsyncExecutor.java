/* Stand-in for LiteHttp 1.x's com.litesuits.http.async.HttpAsyncExecutor (not served by any registry): runs a
 * LiteHttpClient request on a background thread and hands the answer to the handler on the main thread. */
package com.litesuits.http.async;

import com.litesuits.http.HttpTransport;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

public class HttpAsyncExecutor {
    private final LiteHttpClient client;

    private HttpAsyncExecutor(LiteHttpClient client) {
        this.client = client;
    }

    public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
        return new HttpAsyncExecutor(client);
    }

    public void execute(final Request request, final HttpModelHandler<?> handler) {
        HttpTransport.runAsync(new Runnable() {
            @Override
            public void run() {
                final Response<String> response = client.execute(request);
                HttpTransport.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleResponse(response);
                    }
                });
            }
        });
    }
}
