package com.ixtalix.photo.model;

import java.io.Serializable;

/**
 * Adds status text and detail fields to the base reply; nothing here fills them.
 */
public class StatusResponse extends BaseResponse implements Serializable{
	public String statusInfo;
	public String statusDetail;
}
