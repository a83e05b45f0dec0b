/*
 * Reads the praise value from JSON as a string.
 */
package com.ixtalix.photo.model;

import org.json.JSONObject;

public class PraiseInfo {
	public String praise;
	
	public PraiseInfo(JSONObject jo){
		praise=jo.optString("praise");
	}
}
