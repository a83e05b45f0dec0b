/*
 * Parses a real-name verification reply: BaseResponse reads the error fields, then the data object
 * supplies identity, picture, time and status strings plus a msglist of NoticeMessage items. A
 * missing data object throws JSONException, which is printed, and every field here stays null.
 */
package com.ixtalix.photo.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuth extends BaseResponse {
	public String qid;
	public String idCard;
	public String realName;
	public String idPic;
	public String certPic;
	public String certType;
	public String createTime;
	public String checkTime;
	public String updateTime;
	public String status;
	public String refuseMessage;
	public NoticeMessage[] msgList;

	public RealNameAuth(JSONObject jo) {
		super(jo);
		try {
			JSONObject data=jo.getJSONObject("data");
			this.qid = data.optString("qid");
			this.idCard = data.optString("idcard");
			this.realName = data.optString("realname");
			this.idPic = data.optString("idpic");
			this.certPic = data.optString("certpic");
			this.certType = data.optString("certtype");
			this.createTime = data.optString("createtime");
			this.checkTime = data.optString("checktime");
			this.updateTime = data.optString("updatetime");
			this.status = data.optString("status");
			this.refuseMessage = data.optString("refusemsg");
		    // getJSONArray is strict: without msglist, msgList stays null though the fields above
		    // are already set.
		    JSONArray messages=data.getJSONArray("msglist");
		    msgList=new NoticeMessage[messages.length()];
		    for (int i=0;i<messages.length();i++){
		    	// Each element must be an object; a different type fails the cast.
		    	JSONObject msg=(JSONObject)messages.get(i);
		    	msgList[i]=new NoticeMessage(msg);
		    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
