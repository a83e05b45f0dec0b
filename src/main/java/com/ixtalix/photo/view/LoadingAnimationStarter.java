/*
 * Runnable posted by LoadingDialog.show; it fetches the image's animation drawable, stores it on
 * the dialog, and starts it.
 */
package com.ixtalix.photo.view;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationStarter implements Runnable {

    final LoadingDialog owner;

    LoadingAnimationStarter(LoadingDialog loadingDialog) {
        owner = loadingDialog;
    }

    @Override
    public void run() {
        owner.animation = (AnimationDrawable) owner.loadingImage.getDrawable();
        owner.animation.start();
    }
}
