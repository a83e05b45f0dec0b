/*
 * Requests one page of the story praise list and builds one PhotoItem for each entry in
 * data.storylist of the parent's parsed reply. getParams adds the page number as page_no.
 */
package com.ixtalix.photo.network;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.PhotoItem;

public class StoryPraiseListRequest extends ApiRequestTask{
	private int page;
	public StoryPraiseListRequest(int curPage) {
		this.page = curPage;
	}

	@Override
	public Object parseResponse(String result) {
		return parseStoryList(result);
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("page_no", "" + this.page);
		return params;
	}
	public PhotoItem[] parseStoryList(String result) {
		if(result == null){
			return null;
		}
		PhotoItem[] items = null;
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return null;
		}
		JSONArray array = null;
		// If data or storylist is missing, the result stays null. A JSONException inside the loop
		// returns the already sized array with null entries from the failing index onward.
		try {
			array = json.getJSONObject("data").getJSONArray("storylist");
			items = new PhotoItem[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				PhotoItem item = new PhotoItem(obj);
				items[i] = item;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;

	}
	@Override
	public String getApiPath() {
		return "storypraiselist";
	}
}
