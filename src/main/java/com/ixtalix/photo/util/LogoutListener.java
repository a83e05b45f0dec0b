/*
 * Callback run on each registered listener when the account logs out.
 */
package com.ixtalix.photo.util;

public interface LogoutListener {

    public void onLogout();
}
