/*
 * Sends a signed qid and name to the nx endpoint while a loading dialog is shown. The raw reply is
 * wrapped in a BaseResponse without the inherited errno check, so an error reply posts neither a
 * toast nor a logout.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.util.CommonUtil;

public class NxTask extends ApiRequestTask {
	private String qid;
	private String name;

	public NxTask(Context context, String qid, String name) {
		super(context, "请求中", "请稍后");
		this.qid = qid;
		this.name = name;
	}

	@Override
	public Object parseResponse(String response) {
		BaseResponse result = null;
		if (TextUtils.isEmpty(response)) {
			return result;
		}
		JSONObject jsonObject = null;
		try {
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
		params.put("qid", qid);
		params.put("n", name);
		// The signed text joins d, r, a fixed literal, qid, name and t, with an empty or missing
		// value among the last three replaced by "". That text is MD5-hashed through CommonUtil. d
		// and r are read from this same map, so they match the values sent.
		String c = (String) params.get("d") + (String) params.get("r") + "SIGN_SECRET_PLACEHOLDER" + (TextUtils.isEmpty((String) params.get("qid")) ? "" : (String) params.get("qid")) + (TextUtils.isEmpty(name) ? "" : name) + (TextUtils.isEmpty((String) params.get("t")) ? "" : (String) params.get("t"));
		params.put("c", CommonUtil.md5Hash(c, 32));
		return params;
	}

	@Override
	public String getApiPath() {
		return "nx";
	}
}
