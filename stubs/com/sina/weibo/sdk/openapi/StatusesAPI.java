// Stand-in for the Weibo SDK's StatusesAPI (the SDK is not available): upload() answers success
// for a valid token, otherwise a WeiboException; the listener is called on the main looper.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
    final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void upload(final String content, Bitmap bitmap, String lat, String lon,
            final RequestListener listener) {
        final boolean valid = token != null && token.isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onComplete("{\"id\":1,\"text\":" + org.json.JSONObject.quote(content) + "}");
                } else {
                    listener.onWeiboException(new WeiboException("invalid or expired access token"));
                }
            }
        });
    }
}
