package com.ixtalix.photo.view;

import android.graphics.Bitmap;
import android.view.View;

import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * Once the share image bitmap arrives, uploads it to Weibo using the dialog's stored access token.
 */
class ShareImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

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
     * @see SimpleImageLoadingListener#onLoadingComplete(java.lang.String, android.view.View,
     * android.graphics.Bitmap)
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        StatusesAPI weiboApi = new StatusesAPI(owner.accessToken);
        // The status text is shareText followed by shareUrl. Result toasts come from
        // SinaUploadListener.
        weiboApi.upload(owner.shareText + owner.shareUrl, bitmap,
                "0", "0", new SinaUploadListener(this));
    }

}
