/* Stand-in for the WeChat SDK's IWXAPI (not served under this package by any registry). */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean sendReq(BaseReq req);
}
