/* Stand-in for LiteHttp 1.x's com.litesuits.http.request.param.HttpMethod (not served by any registry). */
package com.litesuits.http.request.param;

public enum HttpMethod {
    Get, Post
}
