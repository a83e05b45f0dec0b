/*
 * Shows the splash screen with the image saved under the key_splash preference, when there is one,
 * and moves on after three seconds through SplashJumpRunnable. Meanwhile IndexPicRequest fetches
 * the splash configuration and passes it to a SplashCallback built with this activity. loadSplash
 * downloads the image at the path CommonUtil.buildThumbPath builds for 1280, but only when that
 * path differs from the saved one. SplashImageListener receives the new path.
 */
package com.ixtalix.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.network.IndexPicRequest;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.PreferenceUtil;
import com.sdk.core.SdkInitializer;

import image.loader.core.ImageLoader;

/**
 * Splash Activity
 *
 */
public class SplashActivity extends Activity {

    private ImageView splashImage;

    private void initViews() {
        splashImage = (ImageView) findViewById(R.id.imageView1);
        // Without a saved URL the layout's own image stays in place; the animation plays in either
        // case.
        String url = PreferenceUtil.getPreference(this, "key_splash");
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(splashImage, url, null, -1, splashImage.getWidth(), splashImage.getHeight());
        }
        playAnimation();
    }

    /**
     * The download is skipped when the thumbnail URL equals the saved value, so an unchanged
     * splash image is not fetched again. The listener receives thumbUrl, the same value that is
     * compared with key_splash.
     */
    final void loadSplash(String url) {
        String thumbUrl = CommonUtil.buildThumbPath(url, 1280);
        String savedUrl = PreferenceUtil.getPreference(this, "key_splash");
        if (!thumbUrl.equals(savedUrl)) {
            ImageLoader.getInstance().downloadImage(thumbUrl, new SplashImageListener(this, thumbUrl));
        }
    }

    private void playAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        splashImage.startAnimation(animation);
    }

    private void loadConfig() {
        IndexPicRequest indexPicRequest = new IndexPicRequest();
        SplashCallback splashCallback = new SplashCallback(this);
        indexPicRequest.setResultListener(splashCallback);
        indexPicRequest.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The SDK is initialized before the views are set up and before the configuration request
        // is sent.
        SdkInitializer.init(this);
        initViews();
        Handler handler = new Handler();
        // The jump is scheduled before loadConfig, so the 3000 ms delay runs whether or not the
        // request returns.
        handler.postDelayed(new SplashJumpRunnable(this), 3000);
        loadConfig();
    }
}
