package com.ixtalix.photo.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDetail implements Serializable {
	public String id;
	public String title;
	public String price;
	public String per;
	public String desc;
	public ServiceLaw[] law1;
	public ServiceLawGroup[] law2;
	public String serviceType;
	public String[] allPicUrls;

	/**
	 * Both law lists are parsed before allpic. If "allpic" is absent, its null array throws, which
	 * leaves allPicUrls null but keeps law1 and law2.
	 */
	public ServiceDetail(JSONObject detail) {
		try {
			this.id = detail.optString("id");
			this.title = detail.optString("title");
			this.price = detail.optString("price");
			this.per = detail.optString("per");
			this.desc = detail.optString("desc");
			this.serviceType = detail.optString("servicetype");
			parseLaw1(detail);
			parseLaw2(detail);
			JSONArray allpic = detail.optJSONArray("allpic");
			int length = allpic.length();
			allPicUrls = new String[length];
			for (int i = 0; i < length; i++) {
				allPicUrls[i] = allpic.getString(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * law1 stays null when the key is absent or the array is empty, so callers check for null, not
	 * zero length.
	 */
	private void parseLaw1(JSONObject detail) {
		if (detail.has("law1")) {
			JSONArray array = detail.optJSONArray("law1");
			int length = array.length();
			if (length != 0) {
				law1 = new ServiceLaw[length];
				for (int i = 0; i < length; i++) {
					// A non-object element passes null, and that ServiceLaw then holds only the
					// back reference.
					law1[i] = new ServiceLaw(this, array.optJSONObject(i));
				}
			}
		}
	}

	private void parseLaw2(JSONObject detail) {
		if (detail.has("law2")) {
			JSONArray array = detail.optJSONArray("law2");
			int length = array.length();
			if (length != 0) {
				law2 = new ServiceLawGroup[length];
				for (int i = 0; i < length; i++) {
					law2[i] = new ServiceLawGroup(this, array.optJSONObject(i));
				}
			}
		}
	}
}
