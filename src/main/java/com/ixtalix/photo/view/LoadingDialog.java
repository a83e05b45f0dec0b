/*
 * Dialog that shows an animated loading image, started shortly after show and stopped on dismiss.
 */
package com.ixtalix.photo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixtalix.photo.R;

public class LoadingDialog extends Dialog {

    ImageView loadingImage;
    AnimationDrawable animation;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        loadingImage = (ImageView) v.findViewById(R.id.img_loading);
        // show and dismiss both cast this drawable to AnimationDrawable.
        loadingImage.setImageResource(R.anim.anim_loading);
        setContentView(v);
    }

    @Override
    public void show() {
        super.show();
        // Starting waits 10 ms on a Handler bound to the calling thread, after super.show has put
        // up the window.
        new LoadingDelayHandler(this).postDelayed(new LoadingAnimationStarter(this), 10);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The drawable is read again instead of relying on animation, which stays null if dismiss
        // comes before the delayed start has run.
        animation = (AnimationDrawable) loadingImage.getDrawable();
        animation.stop();
    }
}
