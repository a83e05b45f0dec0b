/*
 * ApiRequestTask posts this to the main thread to show the reply's errmsg as a short toast through
 * the application context. A missing errmsg shows an empty toast.
 */
package com.ixtalix.photo.network;

import android.widget.Toast;

import com.ixtalix.photo.application.LaipaiApplication;

import org.json.JSONObject;

class ErrorToastRunnable implements Runnable {
	final ApiRequestTask task;
	final JSONObject json;

	ErrorToastRunnable(ApiRequestTask task, JSONObject json) {
		this.task = task;
		this.json = json;
	}

	@Override
	public void run() {
		String errorMsg = json.optString("errmsg");
		Toast.makeText(LaipaiApplication.getAppContext(), errorMsg, Toast.LENGTH_SHORT).show();
	}
}
