/*
 * Uploads edits to the user's profile from a ShopInfo, optionally with a new avatar image, and
 * parses the reply into a fresh ShopInfo. getParams copies six profile fields and signs d, r, a
 * fixed salt, qid, nickname and skills into c. Age, sex, feel and headpic are sent without being
 * signed. The avatar is attached only when setAvatarPath received a path before the upload files
 * are read.
 */
package com.ixtalix.photo.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.util.CommonUtil;

public class ModifyProfileRequest extends ApiRequestTask {
	private ShopInfo profile;
	private String avatarPath;

	public ModifyProfileRequest(Context context, ShopInfo profile) {
		super(context, "\u8bf7\u6c42\u4e2d", "\u8bf7\u7a0d\u540e");
		this.profile = profile;

	}

	@Override
	public Object parseResponse(String result) {
		return parseProfile(result);
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		params.put("age", profile.age);
		params.put("nickname", profile.nickname);
		params.put("headpic", profile.headPic);
		params.put("sex", profile.sex);
		params.put("feel", profile.feel);
		params.put("skills", profile.skills);

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append(params.get("d"))
				.append(params.get("r"))
				.append("YOUR_SIGN_SALT")
				.append(
						TextUtils.isEmpty((String) params.get("qid")) ? ""
								: (String) params.get("qid").toString())
				.append(TextUtils.isEmpty(profile.nickname) ? ""
						: profile.nickname)
				.append(TextUtils.isEmpty(profile.skills) ? "" : profile.skills);
		String c = CommonUtil.md5Hash(stringBuilder.toString(), 32);
		params.put("c", c);
		return params;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	/**
	 * Reads the whole body into a ShopInfo without the parent's parser, so null or unparsable
	 * input gives null.
	 */
	public ShopInfo parseProfile(String result) {
		JSONObject obj = null;
		ShopInfo myProfile = null;
		if (result == null) {
			return null;
		}
		try {
			obj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != obj) {
			myProfile = new ShopInfo(obj);
		}
		return myProfile;
	}

	@Override
	public ArrayList getUploadFiles() {
		ArrayList files = super.getUploadFiles();
		// At most one avatar file is added, under the form name newheadpic; a null path sends
		// none.
		if (avatarPath != null) {
			ImageFile file = new ImageFile(avatarPath);
			file.setFormName("newheadpic");// 上传头像
			files.add(file);
		}
		return files;
	}

	@Override
	public String getApiPath() {
		return "mymodify";
	}

}
