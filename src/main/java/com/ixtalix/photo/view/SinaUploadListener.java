/*
 * Turns the outcome of a Weibo upload into a toast on the ShareDialog reached through the
 * image-load listener that started the upload.
 */
package com.ixtalix.photo.view;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class SinaUploadListener implements RequestListener {
    final ShareImageLoadListener owner;

    SinaUploadListener(ShareImageLoadListener shareImageLoadListener) {
        this.owner = shareImageLoadListener;
    }

    @Override
    public void onComplete(String response) {
        Toast.makeText(owner.owner.context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        String errorMessage = "分享失败，请重试";
        try {
            // The exception message is parsed as JSON, and its error_code string replaces the
            // default text (optString yields an empty string when the key is absent). If parsing
            // fails, the default text stays.
            errorMessage = new JSONObject(e.getMessage()).optString("error_code");
            // Only this code is swapped for the fixed text below; any other code is shown as it
            // is.
            if (errorMessage.equals("20019")) {
                errorMessage = "同样内容，重复操作";
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        Toast.makeText(owner.owner.context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
