package com.ixtalix.photo.view;

import android.view.View;

import com.ixtalix.photo.util.NetworkUtil;
import com.ixtalix.photo.util.ToastUtil;

/**
 * Starts a Weibo share from the share dialog, but only while the network is connected.
 */
class SinaShareClickListener implements View.OnClickListener {

    /**
     * The owner.
     */
    final ShareDialog owner;

    /**
     * Instantiates a new sina share click listener.
     *
     * @param shareDialog the share dialog
     */
    SinaShareClickListener(ShareDialog shareDialog) {
        this.owner = shareDialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(owner.context)) {
            ToastUtil.showShortText(owner.context, "抱歉！网络连接异常，请稍后重试！");
        } else {
            // This is set before authorizing, so later steps know this share targets Weibo.
            owner.shareTarget = ShareType.TYPE_SINA;
            owner.authorizeSina();
        }

    }

}
