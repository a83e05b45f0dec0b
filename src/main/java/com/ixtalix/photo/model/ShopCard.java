/*
 * Copies a shop card's owner qid, nickname, head picture, skills, link, title, picture and
 * descriptions from JSON. Missing keys become empty strings, never null.
 */
package com.ixtalix.photo.model;

import org.json.JSONObject;

public class ShopCard {
	public String qid;
	public String nickname;
	public String headPic;
	public String skills;
	public String url;
	public String title;
	public String pic;
	public String descs;
	
	public ShopCard(JSONObject data){
		this.qid=data.optString("qid");
		this.nickname=data.optString("nickname");
		this.headPic=data.optString("headpic");
		this.skills=data.optString("skills");
		this.url=data.optString("url");
		this.title=data.optString("title");
		this.pic=data.optString("pic");
		this.descs=data.optString("descs");
	}

}
