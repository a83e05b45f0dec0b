/*
 * After the share image has loaded, builds a WeChat webpage message from the ShareDialog's URL,
 * title and text, with the loaded bitmap as PNG thumbnail. It registers the app with the WeChat
 * API and sends the request to the scene given at construction.
 */
package com.ixtalix.photo.view;

import android.graphics.Bitmap;
import android.view.View;

import com.ixtalix.photo.util.BitmapUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class WxShareListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    /**
     * The owner.
     */
    final ShareDialog owner;

    /**
     * The scene.
     */
    final int scene;

    /**
     * Instantiates a new wx share listener.
     *
     * @param shareDialog the share dialog
     * @param scene       the scene
     */
    WxShareListener(ShareDialog shareDialog, int scene) {
        super();
        this.owner = shareDialog;
        // The scene is fixed per listener and copied into each request's scene field.
        this.scene = scene;
    }

    /*
     * (non-Javadoc)
     *
     * @see SimpleImageLoadingListener#onLoadingComplete(java.lang.String, android.view.View,
     * android.graphics.Bitmap)
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // 将该app注册到微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(owner.context,
                "YOUR_WECHAT_APP_ID", true);
        // The same app id string is used to create the API object and to register it before
        // sendReq.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = owner.shareUrl;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = owner.shareTitle;
        msg.description = owner.shareText;
        // The thumbnail is the PNG bytes of the bitmap handed in by the image loader.
        msg.thumbData = BitmapUtil.bitmapToPngBytes(bitmap, false);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // owner.makeUniqueText("webpage") supplies the transaction text for this request.
        req.transaction = owner.makeUniqueText("webpage");
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

}
