/*
 * Runnable that empties the image cache directory and reports back through SettingActivity.handler
 * with message what 1 on success or 0 on failure.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.storage.DirectoryManager;
import com.ixtalix.photo.util.CommonUtil;

class SettingCacheClearTask implements Runnable{
	final SettingActivity activity;
	boolean success;
	
	SettingCacheClearTask(SettingActivity activity){
		this.activity = activity;
		this.success = false;
	}

	@Override
	public void run() {
		try {
			// An exception leaves success false, so the handler still receives 0.
			success = CommonUtil.clearDirectoryFiles(DirectoryManager.getInstance().getImageCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.obtainMessage( success ? 1 : 0).sendToTarget();
	}/* end of run() */
	
}/* end of SettingCacheClearTask */
