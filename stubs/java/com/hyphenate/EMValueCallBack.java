/* Stand-in for the Hyphenate (Easemob) chat SDK: the callback of an operation that hands back a value. */
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
