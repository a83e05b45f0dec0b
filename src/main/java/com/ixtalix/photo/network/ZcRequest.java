/*
 * Submits a phone number and captcha, sent as p and s, and wraps the JSON reply in a BaseResponse.
 * getParams signs d, r, a fixed salt, phone and captcha into c; qid is not included.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.util.CommonUtil;

public class ZcRequest extends ApiRequestTask{
	private String phone;
	private String captcha;
	public ZcRequest(Context context, String phone, String captcha) {
		super(context, "\u8bf7\u6c42\u4e2d", "\u8bf7\u7a0d\u540e");
		this.phone = phone;
		this.captcha = captcha;

	}

	@Override
	public Object parseResponse(String result) {
		return parseZc(result);
	}
	
	/**
	 * A null or empty body, or JSON that fails to parse, gives null.
	 */
	public BaseResponse parseZc(String result){
		JSONObject obj = null;
		BaseResponse baseResp = null;
		if(!TextUtils.isEmpty(result)){
		    try {
				obj = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    if(null != obj){
			    baseResp = new BaseResponse(obj);
		    }
		}
		return baseResp;
		
	}
	

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("p", phone);
		params.put("s", captcha);
		// An empty phone or captcha adds nothing, so phone 555 with an empty captcha hashes only
		// d, r, the salt and 555.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append(params.get("d"))
				.append(params.get("r"))
				.append("YOUR_SIGN_SALT")
				.append(
						TextUtils.isEmpty((String) phone) ? ""
								: (String) phone.toString())
				.append(TextUtils.isEmpty(captcha) ? "" : captcha);
		String c = CommonUtil.md5Hash(stringBuilder.toString(), 32);
		params.put("c", c);
		return params;
	}

	@Override
	public String getApiPath() {
		return "zc";
	}
	

}
