/*
 * API request for the "storylist" endpoint. It adds page_no and tagid to the base parameters and
 * parses the reply into PhotoDetail objects. parseStories uses the base class's parseResponse to
 * get a JSONObject, then builds one PhotoDetail per element of its "data" array. Empty content, a
 * null object or any exception while parsing gives null instead of a partly filled array.
 */
package com.ixtalix.photo.network;

import android.text.TextUtils;

import com.ixtalix.photo.model.PhotoDetail;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryListRequest extends ApiRequestTask {

	private int pageNo;
	private int tagId;
	
	public StoryListRequest(int pageNo, int tagId) {
		this.pageNo = pageNo;
		this.tagId = tagId;
	}

	@Override
	public Object parseResponse(String content) {
		return parseStories(content);
	}

	@Override
	public String getApiPath() {
		return "storylist";
	}

	@Override
	public Map getParams() {

		Map params = super.getParams();
		// Both ints are sent as decimal strings.
		params.put("page_no", "" + pageNo);
		params.put("tagid", "" + tagId);
		return params;
	}

	public PhotoDetail[] parseStories(String content) {

		if (TextUtils.isEmpty(content))
			return null;

		JSONObject jo = (JSONObject) super.parseResponse(content);

		if (jo == null)
			return null;

		PhotoDetail[] publicStories = null;

		try {

			// getJSONArray throws when "data" is missing or not an array; the catch below then
			// turns that into null.
			JSONArray dataArray = jo.getJSONArray("data");
			if (dataArray == null)
				return null;
			int count = dataArray.length();
			publicStories = new PhotoDetail[count];
			JSONObject detailObj;
			for (int i = 0; i < dataArray.length(); i++) {
				detailObj = (JSONObject) dataArray.get(i);
				publicStories[i] = new PhotoDetail(detailObj);
			}

		} catch (Exception e) {
			e.printStackTrace();
			publicStories = null;
		}

		return publicStories;
	}

}
