package com.ixtalix.photo.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceLawGroup {
	public int id;
	public String name;
	public String content;

	final ServiceDetail detail;

	/**
	 * Flattens vlist into one text block. An item with name N and text T adds "N\r\n  •  T\r\n". A
	 * null group leaves id 0 and the strings null.
	 */
	public ServiceLawGroup(ServiceDetail serviceDetail, JSONObject group) {
		this.detail = serviceDetail;
		if (group != null) {
			try {
				this.id = group.optInt("id");
				this.name = group.optString("name");
				JSONArray list = group.optJSONArray("vlist");
				int len = list.length();
				StringBuffer sb = new StringBuffer();
				JSONObject item;
				for (int i = 0; i < len; i++) {
					item = list.optJSONObject(i);
					sb.append(item.optString("name") + "\r\n  •  "
							+ item.optString("text") + "\r\n");
				}
				this.content = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
