// Stand-in for the Weibo SDK's Oauth2AccessToken (the SDK is not available): a token parsed from
// the auth Bundle (uid, access_token, expires_in seconds), valid while set and not expired.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.setUid(bundle.getString("uid"));
        t.setToken(bundle.getString("access_token"));
        t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in", "0")) * 1000L);
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    /** Absolute expiry time in milliseconds. */
    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
