/*
 * List adapter for the folder picker. Each item is a HashMap holding a cover image path, a folder
 * name and a count label under pathKey, nameKey and countKey. Rows are recycled through a
 * FolderViewHolder stored in the view tag. Each bind sets both texts and loads the cover through
 * ImageLoader, with a placeholder drawable.
 */
package com.ixtalix.photo.choisepic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalix.photo.R;

import image.loader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {
	List items;
	Context context;

	/**
	 * These keys must match the ones ImageFolderChoiseActivity writes into each row map; a
	 * mismatch makes get return null for that field.
	 */
	String pathKey = "imgpath";
	String nameKey = "filename";
	String countKey = "filecount";

	public ImageFolderAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		if (convertView == null) {
			holder = new FolderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_image_folder, null);
			holder.thumb = (ImageView) convertView
					.findViewById(R.id.image);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.filename);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so the count must be stored as text, which the activity
		// does by appending a suffix to the number.
		holder.nameView.setText((String) ((HashMap) items.get(position))
				.get(nameKey));
		holder.countView.setText((String) ((HashMap) items.get(position))
				.get(countKey));
		ImageLoader.getInstance().display(holder.thumb,
				(String) ((HashMap) items.get(position)).get(pathKey),
				R.drawable.icon_service, false);
		return convertView;
	}
}
