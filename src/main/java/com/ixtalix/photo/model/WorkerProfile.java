/*
 * Reads a worker's profile from JSON: contact details, counters and flags, a workat list flattened
 * into one display string, and identify picture URLs. Both arrays are read with strict getters, so
 * a missing one ends parsing, and any exception is printed rather than thrown.
 */
package com.ixtalix.photo.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkerProfile {
	public String nickname;
	public String headPic;
	public int sex;
	public String phone;
	public String qq;
	public String weixin;
	public int contactType;
	public String workCity;
	public int praise;
	public int goodRates;
	public String serviceTime;
	public String bookTime;
	public int buyNum;
	public int book;
	public String desc;
	public String shopUrl;
	public String isCollect;
	public String isPraise;
	public int storyNum;
	public int serviceNum;
	public String workAt;
	public String[] identifyUrls;
	
	public WorkerProfile(JSONObject data){
		try {
			nickname=data.optString("nickname");
			headPic=data.optString("headpic");
			// Here sex is read as an int, so a missing key gives 0.
			sex=data.optInt("sex");
			phone=data.optString("phone");
			qq=data.optString("qq");
			weixin=data.optString("weixin");
			contactType=data.optInt("contact_type");
			workCity=data.optString("workcity");
			praise=data.optInt("praise");
			goodRates=data.optInt("good_rates");
			serviceTime=data.optString("svtime");
			bookTime=data.optString("booktime");
			buyNum=data.optInt("buynum");
			book=data.optInt("book");
			desc=data.optString("desc");
			shopUrl=data.optString("shopurl");
			isCollect=data.optString("iscollect");
			isPraise=data.optString("ispraise");
			storyNum=data.optInt("storynum");
			serviceNum=data.optInt("servicenum");
			
			JSONArray workats=data.getJSONArray("workat");
			// Starts empty so names can be appended; for example names A and B give " √ A   √ B
			// ".
			workAt=new String();
			for(int i=0;i<workats.length();i++)
			{
				JSONObject workat = (JSONObject) workats.get(i);
				workAt+=" √ "+workat.optString("name")+"  ";
			}
			
			// Reached only when workat exists; otherwise identifyUrls stays null.
			JSONArray identifies = data.getJSONArray("identify");
			identifyUrls = new String[identifies.length()];
			for (int i = 0; i < identifies.length(); i++) {
				JSONObject identify = (JSONObject) identifies.get(i);
				// An entry without a url key yields an empty string.
				identifyUrls[i] = identify.optString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
