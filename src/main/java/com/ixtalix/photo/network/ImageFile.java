/*
 * A File for upload that carries a fixed image/jpeg MIME type and a form field name, which stays
 * null until setFormName is called.
 */
package com.ixtalix.photo.network;

import java.io.File;

/**
 * 上传图片文件
 */
public class ImageFile extends File {

	private String mimeType = "image/jpeg";
	private String formName;

	public ImageFile(String path) {
		super(path);
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getMimeType() {
		return mimeType;
	}

}
