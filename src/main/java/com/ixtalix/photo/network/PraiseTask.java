/*
 * Sends a signed praise count for a story and returns the reply's data as PraiseInfo. It returns
 * null when the reply is empty, fails the errno check or lacks a data object.
 */
package com.ixtalix.photo.network;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import com.ixtalix.photo.model.PraiseInfo;
import com.ixtalix.photo.util.CommonUtil;

public class PraiseTask extends ApiRequestTask {

	private String storyId;
	private int praiseCount;

	public PraiseTask(String storyId, int praiseCount) {
		this.storyId = storyId;
		this.praiseCount = praiseCount;
	}

	@Override
	public Object parseResponse(String response) {
		return parsePraise(response);
	}

	public PraiseInfo parsePraise(String response) {
		PraiseInfo praiseInfo = null;
		if (TextUtils.isEmpty(response)) {
			return praiseInfo;
		}
		JSONObject jsonObject = (JSONObject) super.parseResponse(response);
		if (jsonObject == null) {
			return praiseInfo;
		}
		try {
			JSONObject data = jsonObject.getJSONObject("data");
			praiseInfo = data == null ? null : new PraiseInfo(data);
		} catch (Exception e) {
			e.printStackTrace();
			praiseInfo = null;
		}
		return praiseInfo;
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("id", storyId + "");
		params.put("praise", praiseCount + "");
		// The signed text joins d, r, a fixed literal, qid, storyId and praiseCount. Unlike
		// NxTask, null values are not replaced, so a missing qid adds the text "null". For storyId
		// "7" and praiseCount 2 the text ends in "72".
		params.put("c", CommonUtil.md5Hash(params.get("d") + (String) params.get("r") + "SIGN_SECRET_PLACEHOLDER" + (String) params.get("qid") + storyId + praiseCount, 32));
		return params;
	}

	@Override
	public String getApiPath() {
		return "storypraise";
	}
}
