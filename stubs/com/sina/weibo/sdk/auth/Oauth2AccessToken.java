// Stand-in for the Weibo SDK's Oauth2AccessToken (the SDK is not available): a token parsed from
// the auth Bundle (uid, access_token, expires_in seconds), valid while set and not expired.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (bundle != null) {
            t.setUid(bundle.getString("uid"));
            t.setToken(bundle.getString("access_token"));
            t.setRefreshToken(bundle.getString("refresh_token"));
            t.setExpiresIn(bundle.getString("expires_in"));
        }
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

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken == null ? "" : refreshToken;
    }

    /** Absolute expiry time in milliseconds. */
    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** Seconds from now; ignored when empty, zero or not a number. */
    public void setExpiresIn(String expiresIn) {
        try {
            long seconds = Long.parseLong(expiresIn);
            if (seconds != 0) {
                setExpiresTime(System.currentTimeMillis() + seconds * 1000L);
            }
        } catch (NumberFormatException e) {
            // left unset
        }
    }
}
