package com.ixtalix.photo.view;

import android.graphics.Bitmap;
import android.view.View;

import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * Once the share image bitmap arrives, uploads it to Weibo using the dialog's stored access token.
 */
class ShareImageLoadListener extends a.a.a.a.a.e {

    /**
     * The owner.
     */
    final ShareDialog owner;

    /**
     * Instantiates a new share image load listener.
     *
     * @param shareDialog the share dialog
     */
    ShareImageLoadListener(ShareDialog shareDialog) {
        super();
        this.owner = shareDialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see a.a.a.a.a.e#a(java.lang.String, android.view.View,
     * android.graphics.Bitmap)
     */
    @Override
    public void a(String s, View view, Bitmap bitmap) {
        StatusesAPI mWeiboAPI = new StatusesAPI(owner.accessToken);
        // The status text is shareTitle followed by shareImage. Result toasts come from
        // SinaUploadListener.
        mWeiboAPI.upload(owner.shareTitle + owner.shareImage, bitmap,
                "0", "0", new SinaUploadListener(this));
    }

}
