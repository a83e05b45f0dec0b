/*
 * Copies a notice's date and msg strings from JSON; missing keys become empty strings.
 */
package com.ixtalix.photo.model;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticeMessage implements Serializable {
	public String date;
	public String message;

	public NoticeMessage(JSONObject jo) {
		this.date = jo.optString("date");
		this.message = jo.optString("msg");
	}
}
