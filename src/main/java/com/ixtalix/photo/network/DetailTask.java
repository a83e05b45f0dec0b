/*
 * Fetches one service detail by id and returns the reply's data object as a ServiceDetail. It
 * returns null when the reply is empty, fails the errno check or lacks data.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.ServiceDetail;

public class DetailTask extends ApiRequestTask {
	private String id;

	/**
	 * The context is not passed to super, so this task gets no loading dialog.
	 */
	public DetailTask(Context context, String id) {
		this.id = id;
	}

	@Override
	public Object parseResponse(String response) {
		return parseDetail(response);
	}

	public ServiceDetail parseDetail(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		JSONObject object = (JSONObject) super.parseResponse(response);
		if (object == null) {
			return null;
		}
		JSONObject json = null;
		try {
			// getJSONObject throws, rather than returning null, when data is missing or not an
			// object; the catch turns that into null.
			json = object.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json == null ? null : new ServiceDetail(json);
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("id", id);
		return params;
	}

	@Override
	public String getApiPath() {
		return "Svcdetail";
	}

}
