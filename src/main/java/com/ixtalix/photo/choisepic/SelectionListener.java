/*
 * Handles grid taps for ImageFileChoiseActivity. In single-select mode the tapped path is returned
 * at once. In multi-select mode the cell's checkbox state decides whether the tap adds or removes,
 * and selectedFiles, selectedViews and the selected strip are updated together. New picks are
 * refused once maxSelect is reached.
 */
package com.ixtalix.photo.choisepic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

class SelectionListener implements ItemSelectListener {
	final ImageFileChoiseActivity activity;

	SelectionListener(ImageFileChoiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View view, int index, CheckBox checkBox) {
		String currentPath = (String) activity.imageFiles.get(index);
		if (!ImageFolderLoader.multiSelect) {
			activity.selectedFiles.add(currentPath);
			activity.returnSelection();
			return;
		}

		// At the cap a tap that would add one more shows the toast; unchecking still works.
		if (!checkBox.isChecked() && ImageFolderLoader.maxSelect > 0
				&& activity.selectedFiles.size() > ImageFolderLoader.maxSelect - 1) {
			Toast.makeText(activity,
					"最多只可选择" + ImageFolderLoader.maxSelect + "张",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The checkbox state, not selectedFiles, decides whether this tap removes or adds.
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			// The thumbnail to remove is found by grid position in selectedViews.
			activity.selectedLayout.removeView((View) activity.selectedViews
					.get(index));
			activity.selectedFiles.remove(currentPath);
			activity.selectedCountText.setText("已选  "
					+ activity.selectedLayout.getChildCount() + " 张");
			return;
		}

		checkBox.setChecked(true);
		ImageView imageView = activity.createSelectedThumb(currentPath,
				index, checkBox);
		// Stops before any list is changed, though the checkbox is already checked.
		if (imageView == null)
			return;
		activity.selectedViews.put(index, imageView);
		activity.selectedFiles.add(currentPath);
		activity.selectedLayout.addView(imageView);
		activity.selectedCountText.setText("已选  "
				+ activity.selectedLayout.getChildCount() + " 张");
	}
}
