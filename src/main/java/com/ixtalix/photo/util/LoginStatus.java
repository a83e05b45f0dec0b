/*
 * Lists why a logout happened, which decides the logout toast.
 */
package com.ixtalix.photo.util;

public enum LoginStatus {
    ACTIVE, // 主动登出
    AUTOMATIC, // 被踢掉，同一个账号，另一台设备登陆
    SUSPEND_LOGIN
}
