/*
 * Receives the Weibo OAuth result for a ShareDialog. A valid token is saved through TokenStore and
 * sharing to Sina starts straight away. An invalid token, a cancel or an exception ends with a
 * toast only.
 */
package com.ixtalix.photo.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtalix.photo.util.TokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthListener implements WeiboAuthListener {

    /**
     * The owner.
     */
    final ShareDialog owner;

    /**
     * Instantiates a new sina auth listener.
     *
     * @param shareDialog the share dialog
     */
    SinaAuthListener(ShareDialog shareDialog) {
        this.owner = shareDialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sina.weibo.sdk.auth.WeiboAuthListener#onComplete(android.os
     * .Bundle)
     */
    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        owner.accessToken = Oauth2AccessToken.parseAccessToken(values);
        // The parsed token is stored on the dialog even when it is invalid; only a valid session
        // is saved and leads on to sharing.
        if (owner.accessToken.isSessionValid()) {
            // 保存 Token
            TokenStore.saveToken(owner.context,
                    owner.accessToken);
            Toast.makeText(owner.context, "授权成功", Toast.LENGTH_SHORT).show();
            // Sharing starts only after the token has been saved and set on the dialog.
            owner.shareToSina();

        } else {
            // If the Bundle carries a code, it is appended to the failure toast on a new line.
            String code = values.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();

        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.sina.weibo.sdk.auth.WeiboAuthListener#onCancel()
     */
    @Override
    public void onCancel() {
        Toast.makeText(owner.context, "取消", Toast.LENGTH_SHORT).show();

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.sina.weibo.sdk.auth.WeiboAuthListener#onWeiboException(com.sina
     * .weibo.sdk.exception.WeiboException)
     */
    @Override
    public void onWeiboException(WeiboException e) {
        // The exception's message is appended to the toast text.
        Toast.makeText(owner.context, "异常" + e.getMessage(), Toast.LENGTH_SHORT)
                .show();
    }

}
