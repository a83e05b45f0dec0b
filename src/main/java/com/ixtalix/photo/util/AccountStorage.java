/*
 * Keeps the signed-in account, shop type and login status in app preferences through
 * PreferenceUtil, under three fixed keys. An account is stored as the text of its toJson() and
 * read back through QihooAccount's JSON constructor. clearAccount removes all three keys together,
 * so a logout leaves none of them behind.
 */
package com.ixtalix.photo.util;

import android.content.Context;

import com.ixtalix.photo.model.QihooAccount;

import org.json.JSONObject;

/**
 * 账户信息的本地存储。账户以toJson()的JSON文本存入偏好设置。
 */
public class AccountStorage {

    private static final String KEY_ACCOUNT = "key_account";
    private static final String KEY_SHOP_TYPE = "key_shop_type";
    private static final String KEY_LOGIN_STATUS = "key_login_status";

    public static void saveAccount(Context context, QihooAccount account) {
        // account must not be null; its toJson() is called directly.
        PreferenceUtil.putPreference(context, KEY_ACCOUNT, account.toJson().toString());
    }

    /**
     * 没有保存的账户，或保存的内容无法解析时返回null
     */
    public static QihooAccount loadAccount(Context context) {
        String json = PreferenceUtil.getPreference(context, KEY_ACCOUNT);
        // A key that was never saved or was cleared reads as null, giving no account.
        if (json == null) {
            return null;
        }
        try {
            // Catching Exception covers malformed JSON as well as anything QihooAccount's
            // constructor throws on missing fields, and both cases return null.
            return new QihooAccount(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除账户、店铺类型和登录状态。写入null即删除该项。
     */
    public static void clearAccount(Context context) {
        PreferenceUtil.putPreference(context, KEY_ACCOUNT, null);
        PreferenceUtil.putPreference(context, KEY_SHOP_TYPE, null);
        PreferenceUtil.putPreference(context, KEY_LOGIN_STATUS, null);
    }

    /**
     * Stored as plain text; AccountTest reads it back as "1" for a seeded shop account.
     */
    public static void saveShopType(Context context, String shopType) {
        PreferenceUtil.putPreference(context, KEY_SHOP_TYPE, shopType);
    }

    /**
     * Read back as "1" while a new account is still choosing its nickname, and cleared by
     * clearAccount.
     */
    public static void saveLoginStatus(Context context, String status) {
        PreferenceUtil.putPreference(context, KEY_LOGIN_STATUS, status);
    }
}
