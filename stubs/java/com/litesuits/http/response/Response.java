/* Stand-in for LiteHttp's com.litesuits.http.response.Response (not served by any registry): the answer to one
 * request, i.e. its HTTP status, the body read as text and, when it failed, the reason. */
package com.litesuits.http.response;

import com.litesuits.http.exception.HttpException;

public class Response<T> {
    private final int httpStatus;
    private final T result;
    private final HttpException exception;

    public Response(int httpStatus, T result, HttpException exception) {
        this.httpStatus = httpStatus;
        this.result = result;
        this.exception = exception;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    /** The body of a successful answer, null when the request failed. */
    public T getResult() {
        return result;
    }

    public String getString() {
        return result == null ? null : result.toString();
    }

    public HttpException getException() {
        return exception;
    }
}
