/* Stand-in for LiteHttp's com.litesuits.http.request.param.HttpParam (not served by any registry): marks a model
 * whose fields may be sent as request parameters. */
package com.litesuits.http.request.param;

public interface HttpParam {
}
