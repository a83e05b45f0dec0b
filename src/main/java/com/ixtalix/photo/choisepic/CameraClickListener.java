/*
 * Click listener that forwards every tap on its view to the image chooser activity's capturePhoto,
 * which starts a camera capture.
 */
package com.ixtalix.photo.choisepic;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final ImageFileChoiseActivity activity;

	CameraClickListener(ImageFileChoiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.capturePhoto();
	}
}
