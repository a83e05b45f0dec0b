/*
 * Hooks that UpgradeDownloader calls from its own thread: progress percentages, then success or
 * failure.
 */
package com.ixtalix.photo.upgrade;

public interface DownloadCallback {
    public void onSuccess();
    public void onProgress(int progress);
    public void onFailure();
}
