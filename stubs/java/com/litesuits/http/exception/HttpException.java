/* Stand-in for LiteHttp's com.litesuits.http.exception.HttpException (not served by any registry): why a request
 * failed (no connection, I/O error or an HTTP error status). */
package com.litesuits.http.exception;

public class HttpException extends Exception {
    private final int httpStatus;

    public HttpException(String message, int httpStatus) {
        super(message);
        this.httpStatus = httpStatus;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.httpStatus = 0;
    }

    /** The HTTP status the server answered, 0 when no answer came. */
    public int getHttpStatus() {
        return httpStatus;
    }
}
