/*
 * Shares to the WeChat timeline scene when the network is available, and otherwise only shows a
 * retry toast.
 */
package com.ixtalix.photo.view;

import android.view.View;

import com.ixtalix.photo.util.NetworkUtil;
import com.ixtalix.photo.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class PyShareClickListener implements View.OnClickListener {

    /**
     * The owner.
     */
    final ShareDialog owner;

    /**
     * Instantiates a new py share click listener.
     *
     * @param shareDialog the share dialog
     */
    PyShareClickListener(ShareDialog shareDialog) {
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
            // The target is recorded on the dialog before sharing; WxShareClickListener does the
            // same with TYPE_WX and the session scene, while this listener uses the timeline
            // scene.
            owner.shareTarget = ShareType.TYPE_PY;
            owner.shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        }
    }

}
