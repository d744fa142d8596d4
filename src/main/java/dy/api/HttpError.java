/*
 * Carries one server or network error: a string code, a message, the raw response content and the
 * HTTP status. These are filled either by fastjson parsing an error body or by NetErrorAction's
 * fallbacks.
 */
package dy.api;

import java.io.Serializable;

/**
 * 服务器接口错误信息
 */
public class HttpError implements Serializable{
    //token 失效
    public static final String TOKEN_INVALID = "api.invalid_session";
    //token 过期
    public static final String TOKEN_TIME_OUT = "api.timeout_session";

    private String code;
    private String message;
    private String responseContent;
    /**
     * Stays 0 unless set, so errors not built from an HTTP response keep 0.
     */
    private int responseCode;

    public HttpError() {
    }

    public HttpError(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseContent() {
        // A null value is returned as an empty string, so callers can use it without a null check.
        return responseContent == null ? "" : responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }
}
