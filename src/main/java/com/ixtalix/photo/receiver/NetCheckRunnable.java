/*
 * Runs the delayed task that NetChangeReceiver posts: if the user is logged in, it fetches the
 * account again using the receiver's latest context.
 */
package com.ixtalix.photo.receiver;

import com.ixtalix.photo.util.AccountManager;

class NetCheckRunnable implements Runnable{
    final NetChangeReceiver receiver;

    NetCheckRunnable(NetChangeReceiver owner){
        receiver=owner;
    }

    @Override
    public void run() {
        if (AccountManager.getInstance().isLoggedIn(receiver.context))
            AccountManager.getInstance().getAccount(receiver.context);
    }
}
