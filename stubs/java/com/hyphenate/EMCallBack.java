/* Stand-in for the Hyphenate (Easemob) chat SDK (no served build has the API this app calls): the callback of an operation. */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
