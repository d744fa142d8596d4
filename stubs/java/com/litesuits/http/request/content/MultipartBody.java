/* Stand-in for LiteHttp 1.x's com.litesuits.http.request.content.MultipartBody (not served by any registry): the
 * same multipart/form-data body as the 3.x class it extends. */
package com.litesuits.http.request.content;

public class MultipartBody extends com.litesuits.http.request.content.multi.MultipartBody {
}
