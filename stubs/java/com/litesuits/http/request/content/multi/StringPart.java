/* Stand-in for LiteHttp's com.litesuits.http.request.content.multi.StringPart (not served by any registry): a text
 * field of a multipart/form-data body, sent as UTF-8. */
package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StringPart extends AbstractPart {
    private final String value;

    public StringPart(String name, String value) {
        super(name, "text/plain; charset=UTF-8");
        this.value = value;
    }

    @Override
    protected void writeContent(OutputStream out) throws IOException {
        out.write(value.getBytes(StandardCharsets.UTF_8));
    }
}
