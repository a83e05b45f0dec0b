/*
 * Fetches the index picture and returns the url field from the data object of the parent's parsed
 * reply.
 */
package com.ixtalix.photo.network;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexPicRequest extends ApiRequestTask{

	@Override
	public Object parseResponse(String result) {
		return parseIndexPic(result);
	}


	public String parseIndexPic(String result) {
		if (result == null) {
			return null;
		}
		String pic = null;
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return null;
		}

		// optString gives an empty string when url is absent. A missing data object throws
		// instead, which leaves the result null.
		try {
			JSONObject dataObj = json.getJSONObject("data");
			pic = dataObj == null ? null : dataObj.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pic;
	}

	@Override
	public String getApiPath() {
		return "indexpic";
	}

}
