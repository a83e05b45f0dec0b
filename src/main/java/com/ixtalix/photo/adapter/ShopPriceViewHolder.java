/*
 * Caches one price row's views, including the head area that only row 0 shows.
 */
package com.ixtalix.photo.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalix.photo.view.RoundImageView;

class ShopPriceViewHolder {
    RelativeLayout headLayout;
    TextView headView;
	/** 图片 */
    RoundImageView pic;
	/** 标题 */
	TextView titleView;
	/** 价格 */
	TextView priceView;
	TextView perView;
}
