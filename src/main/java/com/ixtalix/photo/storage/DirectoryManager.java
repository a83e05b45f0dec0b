/*
 * Lazily created singleton that owns the app's cache tree: a Laipai folder inside the cache
 * directory, with imageCache and upgrade subfolders. init must run first to supply the context.
 * Each getter recreates its folder if it is missing and returns its path; getImageCacheDir and
 * getUpgradeDir also ensure the root through getRootDir.
 */
package com.ixtalix.photo.storage;

import android.content.Context;
import android.util.Log;

import com.ixtalix.photo.util.CommonUtil;

import java.io.File;

public class DirectoryManager {

	private Context context = null;
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private volatile static DirectoryManager instance = null;

	private DirectoryManager() {
	}

	public static DirectoryManager getInstance() {
		if (instance == null) {
			synchronized (DirectoryManager.class) {
				if (instance == null) {
					instance = new DirectoryManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		getRootDir();
		getImageCacheDir();
		getUpgradeDir();
	}

	public String getRootDir() {
		File cacheDir = CommonUtil.getCacheDirectory(context);
		File rootDir = new File(cacheDir.getPath() + File.separator + "Laipai");
		Log.i("AppLog", "rootDir" + rootDir.getPath());
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		return rootDir.getPath();
	}

	public String getImageCacheDir() {
		File imageCacheDir = new File(getRootDir() + File.separator + "imageCache");
		if (!imageCacheDir.exists()) {
			imageCacheDir.mkdirs();
		}
		return imageCacheDir.getPath();
	}

	public String getUpgradeDir() {
		File upgradeDir = new File(getRootDir() + File.separator + "upgrade");
		if (!upgradeDir.exists()) {
			upgradeDir.mkdirs();
		}
		return upgradeDir.getPath();
	}
}
