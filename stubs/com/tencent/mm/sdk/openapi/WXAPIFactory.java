// Stand-in for the WeChat SDK's WXAPIFactory (the SDK is not available): the API accepts
// registration and keeps the last request sent (WXAPIFactory.lastReq) so its effect can be observed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static volatile SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                return true;
            }
        };
    }
}
