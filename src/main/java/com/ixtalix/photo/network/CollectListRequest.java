/*
 * Requests one page of the collect list and turns the reply into an array of UserProfile objects.
 * getParams adds the page number as page_no to the parent's parameter map. parseResponse hands the
 * body to the parent's parser and then reads data.shoplist.
 */
package com.ixtalix.photo.network;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.UserProfile;

public class CollectListRequest extends ApiRequestTask {
	private int page;
    public CollectListRequest(int curPage) {
		this.page = curPage;
	}

	@Override
	public Object parseResponse(String result) {
		return parseShopList(result);
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("page_no", "" + this.page);
		return params;
	}
	/**
	 * Returns null when the body or the parent's parsed object is null. A JSONException keeps the
	 * array built so far, so the slots from the failing entry onward stay null.
	 */
	public UserProfile[] parseShopList(String result) {
		if (result == null) {
			return null;
		}
		UserProfile[] profile = null;
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return null;
		}
		JSONArray array = null;
		try {
			array = json.getJSONObject("data").getJSONArray("shoplist");
			profile = new UserProfile[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				UserProfile pi = new UserProfile(obj);
				profile[i] = pi;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return profile;

	}
	@Override
	public String getApiPath() {
		return "collectlist";
	}

}
