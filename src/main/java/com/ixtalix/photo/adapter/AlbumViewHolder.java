/*
 * Holds one album row's views so getView can rebind them without lookups.
 */
package com.ixtalix.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	ImageView headPic;
	/** 标题 */
	TextView titleView;
	/** 图片 */
	ImageView picView;
}
