/* Stand-in for LiteHttp 3.x's com.litesuits.http.request.param.HttpMethods (not served by any registry). */
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get, Post
}
