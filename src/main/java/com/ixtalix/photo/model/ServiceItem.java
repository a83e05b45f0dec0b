/*
 * Copies a service list entry's sid, picture, title, price, per and description from JSON; missing
 * keys give empty strings.
 */
package com.ixtalix.photo.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ServiceItem implements Serializable {
	public String sid;
	public String pic;
	public String title;
	public String price;
	public String per;
	public String desc;

	public ServiceItem(JSONObject data) {
		this.sid = data.optString("sid");
		this.pic = data.optString("pic");
		this.title = data.optString("title");
		this.price = data.optString("price");
		this.per = data.optString("per");
		this.desc = data.optString("desc");
	}
}
