/*
 * Lazily creates one Handler bound to the main looper, so work posted through it runs on the UI
 * thread.
 */
package com.ixtalix.photo.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static Handler mainHandler = null;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
