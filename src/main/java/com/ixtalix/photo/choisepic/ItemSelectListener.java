package com.ixtalix.photo.choisepic;

import android.view.View;
import android.widget.CheckBox;

/**
 * Callback for a tap on a grid cell. It receives the tapped view, the cell's position and that
 * cell's checkbox.
 */
public interface ItemSelectListener {

	public void onItemSelected(View v, int position, CheckBox checkBox);
}
