/*
 * Holds the thumbnail, name and count views of one folder row, so ImageFolderAdapter can rebind a
 * recycled row without looking the views up again.
 */
package com.ixtalix.photo.choisepic;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {

	final ImageFolderAdapter adapter;
	public ImageView thumb;
	public TextView nameView;
	public TextView countView;

	FolderViewHolder(ImageFolderAdapter adapter) {
		this.adapter = adapter;
	}
}
