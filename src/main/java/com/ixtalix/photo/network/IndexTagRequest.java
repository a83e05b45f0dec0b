/*
 * Fetches the index tags and builds one TagItem for each object in the data array of the parent's
 * parsed reply.
 */
package com.ixtalix.photo.network;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixtalix.photo.model.TagItem;

public class IndexTagRequest extends ApiRequestTask {
	
	@Override
	public Object parseResponse(String result) {
		return parseTags(result);
	}
	
	public TagItem[] parseTags(String result){
		if (result == null || TextUtils.isEmpty(result)) {
			return null;
		}
		TagItem[] tags = null;
		JSONObject jsonObj = (JSONObject) super.parseResponse(result);
		if (jsonObj == null) {
			return null;
		}
		try {
			JSONArray array = jsonObj.getJSONArray("data");
			// An empty array returns null rather than an empty array. Any exception, including a
			// non-object element, also gives null, so callers never get a partly filled array.
			if (array == null || array.length() == 0) {
				return null ;
			}
			tags = new TagItem[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				TagItem item = new TagItem(obj);
				tags[i] = item;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return tags;
	}

	@Override
	public String getApiPath() {
		return "indextag";
	}

}
