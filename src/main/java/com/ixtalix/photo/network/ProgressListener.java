/*
 * Receives the running count of bytes a task has uploaded so far.
 */
package com.ixtalix.photo.network;

public interface ProgressListener {
	public abstract void onProgress(BaseRequestTask task, int uploadedBytes);
}
