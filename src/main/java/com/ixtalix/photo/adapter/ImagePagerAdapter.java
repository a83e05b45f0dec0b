/*
 * Shows one image URL per page. A fresh FIT_CENTER ImageView is made for each page as it is
 * instantiated and filled through ImageLoader. It is removed when the pager destroys it. The page
 * count follows the images list directly.
 */
package com.ixtalix.photo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import image.loader.core.ImageLoader;

/**
 * 图片浏览：每页一张图片。images须在setAdapter之前设置。
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Holds the image paths as Strings, since instantiateItem casts each element to String before
	 * loading it.
	 */
	public ArrayList images;

	public ImagePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages rather than failing, so the pager can be attached before
		// images are set.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page views are not reused; each instantiation makes a new ImageView and destroyItem
		// discards it.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().display(imageView, (String) images.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
