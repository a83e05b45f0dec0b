/*
 * Fetches one page of services for a uqid and builds one ServiceItem for each object in the data
 * array of the parent's parsed reply. getParams adds uqid and page_no to the parent's parameters.
 */
package com.ixtalix.photo.network;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixtalix.photo.model.ServiceItem;

public class ServiceListRequest extends ApiRequestTask {
	private String uqid;
	/**
	 * 页码
	 */
	private int pageNo = 0;

	public ServiceListRequest(String uqid, int pageNo) {
		this.uqid = uqid;
		this.pageNo = pageNo;
	}

	@Override
	public Object parseResponse(String result) {
		return parseServices(result);
	}

	public ServiceItem[] parseServices(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		ServiceItem[] services = null;
		JSONObject jsonObj = (JSONObject) super.parseResponse(result);
		if (jsonObj == null) {
			return null;
		}
		try {
			JSONArray array = jsonObj.getJSONArray("data");
			// An empty array and any exception both return null, so the result is either null or
			// fully filled.
			if (array == null || array.length() == 0) {
				return null;
			}
			services = new ServiceItem[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				ServiceItem service = new ServiceItem(obj);
				services[i] = service;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return services;
	}

	@Override
	public String getApiPath() {
		return "service";
	}

	@Override
	public Map getParams() {
		Map params = super.getParams();
		// The string concatenation sends a null uqid as the text null.
		params.put("uqid", "" + this.uqid);
		params.put("page_no", "" + this.pageNo);
		return params;
	}

}
