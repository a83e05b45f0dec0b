/*
 * Shows two guide images in a swipeable pager with a start button. The button click and page
 * changes are handled by listeners bound to this activity.
 */
package com.ixtalix.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.GuidePagerAdapter;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private void initViews() {

		Button startButton = (Button) findViewById(R.id.start);
		// The button's existing layout params are changed and reapplied, so the params type chosen
		// by its XML parent is kept. The button spans the full width and is 60 dp high, converted
		// to pixels for this screen.
		ViewGroup.LayoutParams params = startButton.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = CommonUtil.dpToPx(this, 60.0F);
		startButton.setLayoutParams(params);
		startButton.setOnClickListener(new GuideClickListener(this));

		CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		List<View> imageList = new ArrayList<View>();

		ImageView firstPage = new ImageView(this);
		firstPage.setImageResource(R.drawable.guide_1);
		// FIT_XY stretches each image to fill its page and ignores aspect ratio.
		firstPage.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageView secondPage = new ImageView(this);
		secondPage.setImageResource(R.drawable.guide_2);
		secondPage.setScaleType(ImageView.ScaleType.FIT_XY);

		imageList.add(firstPage);
		imageList.add(secondPage);

		GuidePagerAdapter adapter = new GuidePagerAdapter(imageList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
	}
}
