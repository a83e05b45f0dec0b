/*
 * Reloads the logged-in account once the network comes back, and tells NetworkUtil about the
 * change right away when the app is in the foreground. The reload runs in NetCheckRunnable 15
 * seconds later, and it reads the context that onReceive stores here.
 */
package com.ixtalix.photo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.NetworkUtil;

public class NetChangeReceiver extends BroadcastReceiver {
    /**
     * This is set again on each broadcast, so the delayed NetCheckRunnable always uses the most
     * recent context.
     */
    Context context;
    private Handler handler=new Handler();
    private Runnable checkTask=new NetCheckRunnable(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (TextUtils.equals(intent.getAction(),
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // Reload the account a while after the connection is back
                handler.removeCallbacks(checkTask);
                // Any pending run was just removed, so a burst of broadcasts leaves a single
                // reload, due 15 s after the last broadcast.
                handler.postDelayed(checkTask, 15000);
                if (CommonUtil.isAppInForeground(context))
                    NetworkUtil.notifyNetworkChanged(context);
            }
        }
    }
}
