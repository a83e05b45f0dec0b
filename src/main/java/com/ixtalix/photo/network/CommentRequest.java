/*
 * Posts a rating and text comment for one book, with optional picture uploads, and wraps the JSON
 * reply in a BaseResponse. getParams adds bookid, rate and content, then signs d, r, a fixed salt,
 * qid, bookId and rate into c. The content is sent but is not part of the signature.
 * getUploadFiles adds one ImageFile for each path given through setPics.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixtalix.photo.model.BaseResponse;
import com.ixtalix.photo.util.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequest extends ApiRequestTask {
	private String bookId;
	private int rate = 1;
	private String content;
	private ArrayList pics;
	public CommentRequest(Context context, String bid, int rate, String content) {
		super(context, "\u8bf7\u6c42\u4e2d", "\u8bf7\u7a0d\u540e");
		this.bookId = bid;
		this.rate = rate;
		this.content = content;
	}

	@Override
	public Object parseResponse(String result) {
		return parseComment(result);
	}

	public void setPics(ArrayList pics) {
		this.pics = pics;
	}

	/**
	 * A null or empty body, or JSON that fails to parse, gives null.
	 */
	public BaseResponse parseComment(String result) {
		BaseResponse baseResp = null;
		JSONObject obj = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				obj = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (null != obj) {
				baseResp = new BaseResponse(obj);
			}
		}
		return baseResp;
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("bookid", bookId);
		params.put("rate", rate + "");
		params.put("content",content);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append(params.get("d"))
				.append(params.get("r"))
				.append("YOUR_SIGN_SALT")
				.append(
						TextUtils.isEmpty((String) params.get("qid")) ? ""
								: (String) params.get("qid").toString())
				.append(TextUtils.isEmpty(bookId) ? "" : bookId)
				.append(rate);
		String c = CommonUtil.md5Hash(stringBuilder.toString(), 32);
		params.put("c", c);
		return params;
	}

	@Override
	public ArrayList getUploadFiles() {
		ArrayList files = super.getUploadFiles();
		if (pics != null) {
			// A single path is sent under the form name pic. Two or more paths are numbered from
			// zero, so three paths become pic0, pic1 and pic2, and an empty list adds nothing.
			if(pics.size() == 1){
				ImageFile file = new ImageFile((String)pics.get(0));
				file.setFormName("pic");
				files.add(file);
			}else if (pics.size() >= 1) {
				for (int i = 0; i < pics.size(); i++) {
					ImageFile file = new ImageFile((String)pics.get(i));
					file.setFormName("pic" + i);// i is index of pic
					files.add(file);
				}
			}
		}
		return files;
	}

	@Override
	public String getApiPath() {
		return "comment";
	}

}
