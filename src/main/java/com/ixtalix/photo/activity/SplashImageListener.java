/*
 * Saves the splash address under key_splash once its image has finished loading.
 */
package com.ixtalix.photo.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.ixtalix.photo.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SplashImageListener extends SimpleImageLoadingListener {

	final SplashActivity activity;

	final String splashUrl;

	SplashImageListener(SplashActivity activity, String url) {
		this.activity = activity;
		this.splashUrl = url;
	}

	/**
	 * Only a completed load saves the address; failed or cancelled loads fall back to the
	 * library's empty handlers and leave the saved key unchanged.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		//保存splash key
		PreferenceUtil.putPreference(this.activity, "key_splash", this.splashUrl);
	}
}
