/* Stand-in for LiteHttp 1.x's com.litesuits.http.LiteHttpClient (not served by any registry): sends a Request with
 * HttpURLConnection on the calling thread. */
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;

public class LiteHttpClient {
    private static LiteHttpClient instance;

    private LiteHttpClient() {
    }

    public static synchronized LiteHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new LiteHttpClient();
        }
        return instance;
    }

    /** Never throws: a failed request gives a Response whose getString() is null. */
    public Response<String> execute(Request request) {
        return HttpTransport.send(request.getUrl(), request.getMethod().name().toUpperCase(), request.getHttpBody());
    }
}
