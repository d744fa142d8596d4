/* Stand-in for the WeChat SDK's BaseResp (not served under this package by any registry): the WeChat app's
 * answer to a request. The stand-in never makes one, since the WeChat app is not installed here; a test may
 * subclass it to play an answer. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;

    public abstract int getType();
}
