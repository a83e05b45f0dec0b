/*
 * Keeps ImageBrowserActivity's page counter text in step with the ViewPager; only page selection
 * is handled, and both scroll callbacks are empty.
 */
package com.ixtalix.photo.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;

import java.util.ArrayList;

class ImageBrowserPageListener implements OnPageChangeListener{
	final ImageBrowserActivity activity;
	final ArrayList images;
	
	ImageBrowserPageListener(ImageBrowserActivity activity, ArrayList images){
		this.activity = activity;
		this.images = images;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		String indexHtml = "<font color='#ffffff'>";
		// The zero-based position is shown one-based: selecting position 2 of 5 images renders "3"
		// in white, a slash, then "5" in grey.
		indexHtml += (position+1);
		indexHtml += "</font>";
		
		String countHtml = "<font color='#999999'>";
		countHtml += images.size();
		countHtml += "</font>";
		
		activity.pageNumText.setText(Html.fromHtml(indexHtml+"/"+countHtml));
	}

}/* end of ImageBrowserPageListener */
