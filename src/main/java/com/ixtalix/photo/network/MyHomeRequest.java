/*
 * Fetches the user's own home data and builds a ShopInfo from the whole JSON body, without the
 * parent's parser and without adding parameters. Null or unparsable input gives null.
 */
package com.ixtalix.photo.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixtalix.photo.model.ShopInfo;

public class MyHomeRequest extends ApiRequestTask {

	@Override
	public Object parseResponse(String result) {
		return parseMyHome(result);
	}
	
	public ShopInfo parseMyHome(String result){
		JSONObject obj = null;
		ShopInfo shopInfo = null;
		if(result == null){
			return null;
		}
		try {
			obj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != obj) {
			shopInfo = new ShopInfo(obj);
		}
		return shopInfo;
	}
	

	@Override
	public String getApiPath() {
		return "myhome";
	}
}
