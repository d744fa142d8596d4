/* Stand-in for the WeChat SDK's WXAPIFactory (not served under this package by any registry): the WeChat
 * app is not installed here, so every request fails to be sent (sendReq answers false) and no payment is
 * ever made. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", appId + ": WeChat is not installed, " + req.getClass().getSimpleName() + " not sent");
                return false;
            }
        };
    }
}
