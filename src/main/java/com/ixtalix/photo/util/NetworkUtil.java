/*
 * Static helpers that read ConnectivityManager's active network and tell the user about
 * connectivity with toasts.
 */
package com.ixtalix.photo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixtalix.photo.R;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 无网络时提示用户
     */
    public static void checkNetwork(Context context) {
        if (!isNetworkAvailable(context)) {
            // Shows a toast only when offline, and returns nothing, so callers must check
            // isNetworkAvailable themselves to stop a request.
            Toast.makeText(context, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 网络恢复时提示用户
     */
    public static void notifyNetworkChanged(Context context) {
        // Checks nothing; callers decide when the network has come back.
        Toast.makeText(context, "网络已连接", Toast.LENGTH_SHORT).show();
    }
}
