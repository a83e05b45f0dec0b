/*
 * Requests another user's home data by uqid and builds a ShopInfo from the whole reply, skipping
 * the errno check. No loading dialog is created.
 */
package com.ixtalix.photo.network;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.ShopInfo;

public class OtherHomeTask extends ApiRequestTask {

	private String uqid;

	public OtherHomeTask(String uqid) {
		this.uqid = uqid;
	}

	@Override
	public Object parseResponse(String response) {
		return parseOtherHome(response);
	}

	public ShopInfo parseOtherHome(String response) {
		ShopInfo shopInfo = null;
		// Only null is checked here. An empty or malformed reply fails in the JSONObject
		// constructor and also yields null.
		if (response == null) {
			return shopInfo;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject != null) {
			shopInfo = new ShopInfo(jsonObject);
		}
		return shopInfo;
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("uqid", uqid);
		return params;
	}

	@Override
	public String getApiPath() {
		return "otherhome";
	}
}
