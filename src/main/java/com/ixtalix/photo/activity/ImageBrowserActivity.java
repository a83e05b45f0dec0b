/*
 * Full-screen pager over the image URLs in the "image" extra. It opens at the "position" extra,
 * which defaults to 0, and shows a current/total counter.
 */
package com.ixtalix.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.ImagePagerAdapter;
import com.ixtalix.photo.view.CustomViewPager;

import java.util.ArrayList;

public class ImageBrowserActivity extends Activity {

	TextView pageNumText;
	private CustomViewPager pager;
	private ImagePagerAdapter adapter;

	private void initViews() {
		pageNumText = (TextView) this.findViewById(R.id.page_num);
		pager = (CustomViewPager) findViewById(R.id.viewPager);
		adapter = new ImagePagerAdapter(this);
		showImages();
	}

	private void showImages() {
		ArrayList<String> urls = getIntent().getStringArrayListExtra("image");
		int position = getIntent().getIntExtra("position", 0);
		// The counter is 1-based: position 2 of 5 images reads "3/5". The "image" extra must be
		// present, or urls.size() throws.
		pageNumText.setText((position + 1) + "/" + urls.size());
		adapter.images = urls;

		pager.setAdapter(adapter);
		// setCurrentItem comes after setAdapter, since the pager has no pages before then.
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(new ImageBrowserPageListener(this, urls));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("ImageBrowserActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebrowser);
		initViews();
	}
}
