/*
 * Receives a finished task and its parsed result, which may be null.
 */
package com.ixtalix.photo.network;

public interface ResultListener {

	public abstract void onResult(BaseRequestTask task, Object result);

}
