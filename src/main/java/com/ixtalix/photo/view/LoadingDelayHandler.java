/*
 * Plain Handler on the creating thread's Looper; it stores the owning dialog but adds no
 * behaviour.
 */
package com.ixtalix.photo.view;

import android.os.Handler;

class LoadingDelayHandler extends Handler {
    final LoadingDialog owner;

    LoadingDelayHandler(LoadingDialog loadingDialog) {
        owner = loadingDialog;
    }
}
