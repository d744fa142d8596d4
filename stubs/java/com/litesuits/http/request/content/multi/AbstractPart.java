/* Stand-in for LiteHttp's com.litesuits.http.request.content.multi.AbstractPart (not served by any registry): one
 * field of a multipart/form-data body. */
package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractPart {
    protected final String name;
    protected final String mimeType;

    protected AbstractPart(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    /** The Content-Disposition value of this part. */
    protected String getDisposition() {
        return "form-data; name=\"" + name + "\"";
    }

    protected abstract void writeContent(OutputStream out) throws IOException;
}
