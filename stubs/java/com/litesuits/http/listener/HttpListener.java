/* Stand-in for LiteHttp 3.x's com.litesuits.http.listener.HttpListener (not served by any registry): told on the
 * main thread how an asynchronous request ended; both callbacks do nothing unless overridden. */
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class HttpListener<Data> {

    public void onSuccess(Data data, Response<Data> response) {
    }

    public void onFailure(HttpException e, Response<Data> response) {
    }
}
