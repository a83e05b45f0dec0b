// Stand-in for the Weibo SDK's WeiboException (the SDK is not available); only what the app uses.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
