/* Stand-in for the WeChat SDK's BaseReq (not served under this package by any registry): a request to the
 * WeChat app. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
