/*
 * Sends a collect operation for one uqid with a signed parameter set and wraps the whole JSON
 * reply in a BaseResponse. getParams adds uqid and op, then hashes d, r, a fixed salt, qid, uqid
 * and op into the c parameter.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixtalix.photo.model.BaseResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.util.CommonUtil;

public class CollectRequest extends ApiRequestTask{
	private String uqid;
	private String operation = "0";
	public CollectRequest(Context context, String uqid, String operation) {
		super(context, "\u8bf7\u6c42\u4e2d", "\u8bf7\u7a0d\u540e");
		this.uqid = uqid;
		this.operation = operation;
	}

	@Override
	public Object parseResponse(String result) {
		return parseCollect(result);
	}
	
	/**
	 * Parses the full body rather than the parent's result, so a null body or unparsable JSON
	 * gives null.
	 */
	public BaseResponse parseCollect(String result){
		JSONObject obj = null;
		BaseResponse baseResp = null;
		if(result == null)
			return null;
		try {
			obj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(null != obj) {
			baseResp = new BaseResponse(obj);
		}
		return baseResp;
		
	}
	

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("uqid", uqid);
		params.put("op", operation);
		// An empty qid, uqid or operation adds nothing, so with d 5, r 7, no qid, uqid u1 and op 1
		// the hashed text is 57, then the salt, then u11. A missing d or r is appended as the text
		// null.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append(params.get("d"))
				.append(params.get("r"))
				.append("YOUR_SIGN_SALT")
				.append(
						TextUtils.isEmpty((String) params.get("qid")) ? ""
								: (String) params.get("qid").toString())
				.append(TextUtils.isEmpty(uqid) ? "" : uqid)
		        .append(TextUtils.isEmpty(operation) ? "" : operation);
		String c = CommonUtil.md5Hash(stringBuilder.toString(), 32);
		params.put("c", c);
		return params;
	}

	@Override
	public String getApiPath() {
		return "collect";
	}
	

}
