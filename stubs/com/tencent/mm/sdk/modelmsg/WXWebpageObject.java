// Stand-in for the WeChat SDK's WXWebpageObject (the SDK is not available).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
