/*
 * Deselects an image when its thumbnail in the selected strip is tapped. It unchecks the matching
 * grid checkbox, removes the tapped thumbnail, recounts the label from the strip's remaining
 * children, and removes the path from selectedFiles.
 */
package com.ixtalix.photo.choisepic;

import android.view.View;
import android.widget.CheckBox;

class SelectedThumbClickListener implements View.OnClickListener {

	final ImageFileChoiseActivity activity;
	CheckBox checkBox;
	String imagePath;

	public SelectedThumbClickListener(ImageFileChoiseActivity activity,
			String imagePath, CheckBox checkBox) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(false);
		activity.selectedLayout.removeView(v);
		activity.selectedCountText.setText("已选  "
				+ activity.selectedLayout.getChildCount() + " 张");
		activity.selectedFiles.remove(imagePath);
	}
}
