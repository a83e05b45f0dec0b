/*
 * Holds one entry of a service detail's law1 list plus a link to its owning ServiceDetail. A null
 * JSON object leaves the strings null and status 0.
 */
package com.ixtalix.photo.model;

import org.json.JSONObject;

public class ServiceLaw {

	public String name;
	public String text;
	public String pic;
	public int status;

	final ServiceDetail detail;

	public ServiceLaw(ServiceDetail serviceDetail, JSONObject law) {
		this.detail = serviceDetail;
		if (law != null) {
			try {
				this.name = law.optString("name");
				this.text = law.optString("text");
				this.pic = law.optString("pic");
				this.status = law.optInt("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
