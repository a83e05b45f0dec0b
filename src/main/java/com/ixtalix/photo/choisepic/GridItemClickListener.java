/*
 * Per-cell click listener that ImageFileAdapter creates on each bind with the cell's position and
 * holder. On a tap it passes the view, that position and the cell's checkbox to the adapter's
 * select listener, and does nothing while the adapter has no items list or no listener.
 */
package com.ixtalix.photo.choisepic;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {

	final ImageFileAdapter adapter;
	final int position;
	final ImageFileViewHolder holder;

	GridItemClickListener(ImageFileAdapter adapter, int position,
			ImageFileViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.items != null) {
			if (adapter.selectListener != null) {
				adapter.selectListener.onItemSelected(v, position,
						holder.checkBox);
			}
		}
	}
}
