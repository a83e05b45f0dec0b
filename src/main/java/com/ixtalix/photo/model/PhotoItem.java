/*
 * Holds one photo list entry's id, head picture, title and picture; absent JSON keys give empty
 * strings.
 */
package com.ixtalix.photo.model;

import org.json.JSONObject;

public class PhotoItem {
	public String id;
	public String headPic;
	public String title;
	public String pic;
	
	public PhotoItem(){}

	public PhotoItem(JSONObject jo) {
		this.id = jo.optString("id");
		this.headPic = jo.optString("headpic");
		this.title = jo.optString("title");
		this.pic = jo.optString("pic");
	}
}
