/*
 * Caches a grid cell's checkbox and thumbnail views, so ImageFileAdapter can rebind recycled cells
 * without repeated lookups.
 */
package com.ixtalix.photo.choisepic;

import android.widget.CheckBox;
import android.widget.ImageView;

class ImageFileViewHolder {

	final ImageFileAdapter adapter;
	CheckBox checkBox;
	ImageView thumb;

	ImageFileViewHolder(ImageFileAdapter adapter) {
		this.adapter = adapter;
	}
}
