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
	public ServiceLaw[] laws;
	public ServiceLawGroup[] lawGroups;
	public String serviceType;
	public String[] allPicUrls;

	/**
	 * Both law lists are parsed before allpic. If "allpic" is absent, its null array throws, which
	 * leaves allPicUrls null but keeps laws and lawGroups.
	 */
	public ServiceDetail(JSONObject detail) {
		try {
			this.id = detail.optString("id");
			this.title = detail.optString("title");
			this.price = detail.optString("price");
			this.per = detail.optString("per");
			this.desc = detail.optString("desc");
			this.serviceType = detail.optString("servicetype");
			parseLaws(detail);
			parseLawGroups(detail);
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
	 * laws stays null when "law1" is absent or its array is empty, so callers check for null, not
	 * zero length.
	 */
	private void parseLaws(JSONObject detail) {
		if (detail.has("law1")) {
			JSONArray array = detail.optJSONArray("law1");
			int length = array.length();
			if (length != 0) {
				laws = new ServiceLaw[length];
				for (int i = 0; i < length; i++) {
					// A non-object element passes null, and that ServiceLaw then holds only the
					// back reference.
					laws[i] = new ServiceLaw(this, array.optJSONObject(i));
				}
			}
		}
	}

	private void parseLawGroups(JSONObject detail) {
		if (detail.has("law2")) {
			JSONArray array = detail.optJSONArray("law2");
			int length = array.length();
			if (length != 0) {
				lawGroups = new ServiceLawGroup[length];
				for (int i = 0; i < length; i++) {
					lawGroups[i] = new ServiceLawGroup(this, array.optJSONObject(i));
				}
			}
		}
	}
}
