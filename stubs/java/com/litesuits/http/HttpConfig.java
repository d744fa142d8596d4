/* Stand-in for LiteHttp 3.x's com.litesuits.http.HttpConfig (not served by any registry): the settings a LiteHttp
 * is built with; here only the application context. */
package com.litesuits.http;

import android.content.Context;

public class HttpConfig {
    protected final Context context;

    public HttpConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
