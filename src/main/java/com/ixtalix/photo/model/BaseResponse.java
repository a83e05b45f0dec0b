/*
 * Maps a JSON reply's errno, errmsg and data into public fields.
 */
package com.ixtalix.photo.model;

import org.json.JSONObject;

public class BaseResponse {
	/**
	 * Stays -1 only through the empty constructor; a missing errno gives 0.
	 */
	public int errorCode = -1;
	public String errorMessage;
	public Object data;

	public BaseResponse() {
	}

	public BaseResponse(JSONObject result) {
		this.errorCode = result.optInt("errno");
		this.errorMessage = result.optString("errmsg");
		this.data=result.opt("data");
	}
}
