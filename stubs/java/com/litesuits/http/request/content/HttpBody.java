/* Stand-in for LiteHttp's com.litesuits.http.request.content.HttpBody (not served by any registry): what a POST
 * sends. */
package com.litesuits.http.request.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class HttpBody {

    public abstract String getContentType();

    public abstract void writeTo(OutputStream out) throws IOException;
}
