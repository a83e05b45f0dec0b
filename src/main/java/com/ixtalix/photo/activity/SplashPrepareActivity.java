/*
 * Shows the prepare-splash layout and, after 2000 ms, runs a SplashPrepareJumpRunnable built with
 * this activity on a Handler created in onCreate.
 */
package com.ixtalix.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.ixtalix.photo.R;

public class SplashPrepareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_prepare);
        Handler handler = new Handler();
        handler.postDelayed(new SplashPrepareJumpRunnable(this), 2000);
    }
}
