/*
 * Sends a feeds string with a signature over d, r, a fixed salt and the feeds text; qid is not
 * part of this signature. The reply goes unchanged to the parent's parser, except that a null body
 * returns null directly.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import com.ixtalix.photo.util.CommonUtil;

public class FeedsRequest extends ApiRequestTask {
	private String feeds;

	public FeedsRequest(Context context, String feeds) {
		super(context, "\u8bf7\u6c42\u4e2d", "\u8bf7\u7a0d\u540e");
		this.feeds = feeds;
	}

	@Override
	public Object parseResponse(String result) {
		if(result == null){
			return null;
		}
		return super.parseResponse(result);
	}
	
	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("feeds", feeds);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append(params.get("d"))
				.append(params.get("r"))
				.append("YOUR_SIGN_SALT")
				.append(TextUtils.isEmpty(feeds) ? "" : feeds);
		String c = CommonUtil.md5Hash(stringBuilder.toString(), 32);
		params.put("c", c);
		return params;
	}

	@Override
	public String getApiPath() {
		return "feeds";
	}

}
