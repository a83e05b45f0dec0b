/*
 * Sets up process-wide services when the application starts. It first stores itself as the static
 * context that getAppContext returns, and that method returns null before onCreate. It then
 * prepares cache directories, the image loader and common request parameters, in that order.
 */
package com.ixtalix.photo.application;

import image.loader.core.ImageLoader;
import image.loader.core.ImageLoaderConfigBuilder;
import image.loader.core.cache.disk.ImageLoaderConfig;

import android.app.Application;
import android.content.Context;

import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.storage.DirectoryManager;

public class LaipaiApplication extends Application {

	private static LaipaiApplication instance = null;

	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before initImageLoader, because the loader's disk cache path comes from
		// DirectoryManager, which needs the context stored by its init.
		initDirectories();
		initImageLoader();
		initConfig();
		placeholderInit();
	}

	private void placeholderInit() {
	}

	private void initImageLoader() {
		ImageLoaderConfig config = new ImageLoaderConfig(this);
		config.setDiskCacheDir(DirectoryManager.getInstance().getImageCacheDir());
		// 50 * 1024 * 1024 = 52,428,800 bytes, so the disk cache is 50 MB.
		config.setDiskCacheSize(50 * 1024 * 1024);
		ImageLoader.getInstance().init(new ImageLoaderConfigBuilder(this).config(config).build());
	}

	private void initDirectories() {
		DirectoryManager.getInstance().init(this);
	}

	private void initConfig() {
		CommonParams.getInstance().collect(this);
	}
}
