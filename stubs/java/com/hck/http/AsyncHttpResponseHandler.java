/* Stand-in for the com.hck.http response handler (an android-async-http clone, not served by any registry): told on
 * the main thread how an AsyncHttpClient request ended. */
package com.hck.http;

import org.apache.http.Header;

public abstract class AsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /** statusCode is 0 when no answer came; does nothing unless overridden. */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
