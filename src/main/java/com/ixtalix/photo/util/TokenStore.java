/*
 * Saves and restores a Sina Weibo Oauth2AccessToken in a private SharedPreferences file as three
 * values: uid, access token and expiry time. saveToken writes all three in one editor commit.
 * loadToken always builds a new token object and fills in defaults for anything missing.
 */
package com.ixtalix.photo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博Token的本地存储
 */
public class TokenStore {

    /**
     * Private preferences file holding only the three token keys below.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void saveToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        // commit writes synchronously, so a loadToken called right after sees the new values.
        editor.commit();
    }

    /**
     * 从不返回null：没有保存过时返回一个空的（无效的）Token
     */
    public static Oauth2AccessToken loadToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // Missing entries default to empty strings and an expiry time of 0, giving an empty token
        // rather than null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }
}
