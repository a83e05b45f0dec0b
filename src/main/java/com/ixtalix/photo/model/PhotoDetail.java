/*
 * Builds one photo's detail from a JSON object, copying its scalar fields and turning the allpic
 * and taglist arrays into a String array and TagItem objects. Any exception while parsing is
 * printed and stops the remaining assignments, so later fields stay null or zero.
 */
package com.ixtalix.photo.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoDetail {
	public String id;
	public String qid;
	public String title;
	public String pic;
	public String[] allPicUrls;
	public String descs;
	public TagItem[] tags;
	public String headPic;
	public int praiseFlag;
	public boolean praised;
	public String praise;
	public String skills;
	public String nickname;
	public String h5Url;

	public PhotoDetail(JSONObject data) {
		try {
			this.id = data.optString("id");
			this.qid = data.optString("qid");
			this.title = data.optString("title");
			JSONArray picUrls = data.optJSONArray("allpic");
			// allPicUrls stays null, not empty, when the array is missing or has no items.
			if (picUrls != null && picUrls.length() > 0) {
				allPicUrls = new String[picUrls.length()];
				for (int i = 0; i < picUrls.length(); i++) {
					// The cast throws if an entry is not a string, which ends parsing here.
					allPicUrls[i] = (String) picUrls.get(i);
				}
			}
			this.pic = data.optString("pic");
			this.descs = data.optString("descs");
			JSONArray tags = data.optJSONArray("taglist");
			// Like allPicUrls, tags stays null when taglist is missing or empty.
			if (tags != null && tags.length() > 0) {
				this.tags = new TagItem[tags.length()];
				for (int i = 0; i < tags.length(); i++) {
					// A tag entry that is not an object throws here and is caught below.
					JSONObject tag = (JSONObject) tags.get(i);
					this.tags[i] = new TagItem(tag);
				}
			}
			this.headPic = data.optString("headpic");
			nickname = data.optString("nickname");
			this.praiseFlag = data.optInt("ispraise");
			// 0-未赞；1-已赞
			this.praised = praiseFlag == 1;
			this.praise = data.optString("praise");
			this.skills = data.optString("skills");
			h5Url = data.optString("h5url");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
