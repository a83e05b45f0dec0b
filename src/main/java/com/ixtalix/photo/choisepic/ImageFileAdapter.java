/*
 * Grid adapter that shows one image path per cell, loading its thumbnail through ImageLoader and
 * showing a checkbox only when ImageFolderLoader.multiSelect is on. Cells are reused through an
 * ImageFileViewHolder kept in the view tag. Each bind attaches a GridItemClickListener for the
 * current position, which routes taps to the ItemSelectListener given to setSelectListener.
 */
package com.ixtalix.photo.choisepic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixtalix.photo.R;

import image.loader.core.ImageLoader;

import java.util.List;

public class ImageFileAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must hold String paths, because getView casts each element to String before loading it.
	 */
	public List items;
	/**
	 * While null, GridItemClickListener ignores taps.
	 */
	ItemSelectListener selectListener;

	public ImageFileAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectListener(ItemSelectListener selectListener) {
		this.selectListener = selectListener;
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
		ImageFileViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_image_file, null);
			viewHolder = new ImageFileViewHolder(this);
			viewHolder.thumb = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageFileViewHolder) convertView.getTag();
		}
		// Set on every bind, because a recycled cell keeps whatever visibility it was last given.
		if (ImageFolderLoader.multiSelect) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().display(viewHolder.thumb,
				(String) items.get(position),
				R.drawable.icon_service, false);
		// A new listener is made on each bind because a recycled view may now stand for a
		// different position; reusing the old one would report the wrong index.
		convertView.setOnClickListener(new GridItemClickListener(this,
				position, viewHolder));
		return convertView;
	}

}
