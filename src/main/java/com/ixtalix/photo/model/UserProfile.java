/*
 * Reads a user's qid, head picture, nickname, sex and identify picture URLs from JSON. The
 * identify array is required: without it, identifyUrls stays null while the earlier fields remain
 * set and the exception is printed.
 */
package com.ixtalix.photo.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
	public String qid;
	public String headPic;
	public String nickname;
	public String sex;
	public String[] identifyUrls;

	public UserProfile() {
	}

	public UserProfile(JSONObject data) {
		try {
			this.qid = data.optString("qid");
			this.headPic = data.optString("headpic");
			this.nickname = data.optString("nickname");
			this.sex = data.optString("sex");
			JSONArray identifies = data.getJSONArray("identify");
			identifyUrls = new String[identifies.length()];
			for (int i = 0; i < identifies.length(); i++) {
				JSONObject identify = (JSONObject) identifies.get(i);
				// Takes each entry's url key; an entry without one yields an empty string.
				identifyUrls[i] = identify.optString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
