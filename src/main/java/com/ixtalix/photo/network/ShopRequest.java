/*
 * Fetches one shop by uqid and builds a WorkerProfile from the data object of the parent's parsed
 * reply.
 */
package com.ixtalix.photo.network;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.WorkerProfile;

public class ShopRequest extends ApiRequestTask {
	private String uqid;

	public ShopRequest(String uqid) {
		this.uqid = uqid;
	}

	@Override
	public Object parseResponse(String result) {
		return parseShop(result);
	}

	public WorkerProfile parseShop(String result) {
		WorkerProfile info = null;
		if (result == null) {
			return null;
		}
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return null;
		}
		// A missing data object throws JSONException, which is logged and leaves the result null.
		try {
			JSONObject obj = json.getJSONObject("data");
			info = new WorkerProfile(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		// Concatenation sends a null uqid as the text null.
		params.put("uqid", "" + uqid);
		return params;
	}

	@Override
	public String getApiPath() {
		return "shop";
	}
}
