package com.ixtalix.photo.model;

import org.json.JSONObject;

/**
 * Reads a tag's numeric id and name; missing keys give 0 and an empty string.
 */
public class TagItem {
	public int id;
	public String name;

	public TagItem(JSONObject data) {
		this.id = data.optInt("id");
		this.name = data.optString("name");
	}
}
