/*
 * Requests a login captcha for a phone number from the API path "jt". getParams adds the phone and
 * a signature to the base request parameters. The response body is parsed into a BaseResponse.
 * Empty or unparsable JSON yields null, which LoginDataListener-style result handlers treat as a
 * server error.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.util.CommonUtil;

public class CaptchaTask extends ApiRequestTask {
	private String phone;

	public CaptchaTask(Context context, String phone) {
		// Passes the title and message of the progress shown while the request runs.
		super(context, "请求中", "请稍后");
		this.phone = phone;
	}

	@Override
	public Object parseResponse(String response) {
		return parseCaptcha(response);
	}

	public BaseResponse parseCaptcha(String response) {
		BaseResponse result = null;
		// An empty or null body returns null without attempting to parse.
		if (TextUtils.isEmpty(response)) {
			return result;
		}
		JSONObject jsonObject = null;
		try {
			// A JSONException is only logged, leaving jsonObject null so the method returns null.
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject != null) {
			result = new BaseResponse(jsonObject);
		}
		return result;
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("p", phone);
		// The signature c is the 32-character md5 of params d and r, a fixed string and the phone,
		// with an empty phone giving "". The base class must have put d and r, since a missing
		// value would join as the text "null".
		params.put("c", CommonUtil.md5Hash((String) params.get("d") + (String) params.get("r") + "SIGN_SECRET_PLACEHOLDER" + (TextUtils.isEmpty(phone) ? "" : phone), 32));
		return params;
	}

	@Override
	public String getApiPath() {
		return "jt";
	}
}
