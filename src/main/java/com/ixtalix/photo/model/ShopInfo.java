/*
 * Parses a shop-profile reply: BaseResponse takes the error fields, then the data object supplies
 * the owner's login values, personal details, address parts, business hours, status and identify
 * picture URLs. JSON errors are printed and leave the fields not yet read null. clone makes a
 * shallow copy through Object.clone, so the copy shares the identifyUrls array.
 */
package com.ixtalix.photo.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo extends BaseResponse implements Serializable,Cloneable {
	public String qid;
	public String qCode;
	public String token;
	public String nickname;
	public String sex;
	public String headPic;
	public String age;
	public String aCity;
	public String aArea;
	public String aCircle;
	public String aAddress;
	public String[] identifyUrls;
	public String skills;
	public String feel;
	public String shopType;
	public String phone;
	public String openDay;
	public String openTimeFrom;
	public String openTimeTo;
	public String shopStatus;
	
	/**
	 * Leaves every field null and errorCode at -1.
	 */
	public ShopInfo(){}
	
	public ShopInfo(JSONObject jo) {
		super(jo);
		try {
			// Throws when data is absent, so every field below stays null.
			JSONObject data=jo.getJSONObject("data");
			this.qid = data.optString("qid");
			this.qCode = data.optString("q");
			this.token = data.optString("t");
			this.nickname = data.optString("nickname");
			this.sex = data.optString("sex");
			this.headPic = data.optString("headpic");
			this.age = data.optString("age");
			this.aCity=data.optString("a_city");
			this.aArea=data.optString("a_area");
			this.aCircle=data.optString("a_circle");
			this.aAddress=data.optString("a_address");
			this.skills=data.optString("skills");
			this.feel=data.optString("feel");
			this.shopType=data.optString("shop_type");
			this.phone=data.optString("phone");
			this.openDay=data.optString("open_day");
			this.openTimeFrom=data.optString("open_time_from");
			this.openTimeTo=data.optString("open_time_to");
			this.shopStatus=data.optString("shopstatus");
			// Read last and strictly: a missing identify array leaves identifyUrls null but keeps
			// the values above.
			JSONArray identifies = data.getJSONArray("identify");
			identifyUrls = new String[identifies.length()];
			for (int i = 0; i < identifies.length(); i++) {
				JSONObject identify = (JSONObject) identifies.get(i);
				// An entry without a url key yields an empty string.
				identifyUrls[i] = identify.optString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public Object clone() {
		Object o = null;
		 try {
			 // Returns null if cloning fails, though implementing Cloneable lets Object.clone
			 // succeed.
			 o=super.clone();
		 }
		 catch (CloneNotSupportedException e) {} 
		 return o;
	}
}
