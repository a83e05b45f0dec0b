/*
 * Fetches one page of a user's stories and turns the reply's data array into a PhotoDetail array.
 * The request adds uqid and page_no to the inherited page_size of 10.
 */
package com.ixtalix.photo.network;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixtalix.photo.model.PhotoDetail;

public class StoryListTask extends ApiRequestTask {

	private String uqid;
	private int pageNo;

	public StoryListTask(String uqid, int pageNo) {
		this.uqid = uqid;
		this.pageNo = pageNo;
	}

	@Override
	public Object parseResponse(String response) {
		return parseStoryList(response);
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		// Concatenating with "" turns a null uqid into the text "null".
		params.put("uqid", uqid + "");
		params.put("page_no", pageNo + "");
		return params;
	}

	@SuppressWarnings("unchecked")
	public PhotoDetail[] parseStoryList(String response) {
		PhotoDetail[] list = null;
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		JSONObject jsonObject = (JSONObject) super.parseResponse(response);

		if (jsonObject == null) {
			return null;
		}
		try {
			JSONArray storyListDatas = jsonObject.getJSONArray("data");
			// An empty array yields null rather than a zero-length array. A single element that is
			// not a JSON object throws ClassCastException, and the whole page becomes null.
			if (storyListDatas != null && storyListDatas.length() != 0) {
				list = new PhotoDetail[storyListDatas.length()];
				for (int i = 0; i < storyListDatas.length(); i++) {
					JSONObject object = (JSONObject) storyListDatas.get(i);
					PhotoDetail photoDetail = new PhotoDetail(object);
					list[i] = photoDetail;
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public String getApiPath() {
		return "story";
	}

}
