/*
 * Shares to the WeChat session scene when the network is available, and otherwise only shows a
 * retry toast.
 */
package com.ixtalix.photo.view;

import android.view.View;

import com.ixtalix.photo.util.NetworkUtil;
import com.ixtalix.photo.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WxShareClickListener implements View.OnClickListener {

    /**
     * The owner.
     */
    final ShareDialog owner;

    /**
     * Instantiates a new wx share click listener.
     *
     * @param shareDialog the share dialog
     */
    WxShareClickListener(ShareDialog shareDialog) {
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
            // The target is recorded on the dialog before shareToWeChat runs; the timeline scene
            // is left to PyShareClickListener.
            owner.shareTarget = ShareType.TYPE_WX;
            owner.shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        }
    }

}
