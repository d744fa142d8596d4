/* Stand-in for LiteHttp 1.x's com.litesuits.http.response.handler.HttpModelHandler (not served by any registry):
 * receives the answer of an HttpAsyncExecutor request; the body text is handed on as the data. */
package com.litesuits.http.response.handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class HttpModelHandler<T> {

    protected abstract void onSuccess(T data, Response res);

    protected abstract void onFailure(HttpException e, Response res);

    @SuppressWarnings("unchecked")
    public final void handleResponse(Response<String> res) {
        if (res.getException() == null) {
            onSuccess((T) res.getResult(), res);
        } else {
            onFailure(res.getException(), res);
        }
    }
}
