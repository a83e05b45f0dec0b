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

		Button mButton = (Button) findViewById(R.id.start);
		ViewGroup.LayoutParams lParams = mButton.getLayoutParams();
		// The start button is forced to full width and 60 dp high, whatever the layout says.
		lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lParams.height = CommonUtil.dpToPx(this, 60.0F);
		mButton.setLayoutParams(lParams);
		mButton.setOnClickListener(new GuideClickListener(this));

		CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		List<View> imageList = new ArrayList<View>();

		// Two pages, in order guide_1 then guide_2, each stretched to fill the page with FIT_XY.
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.guide_1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageView imageView1 = new ImageView(this);
		imageView1.setImageResource(R.drawable.guide_2);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

		imageList.add(imageView);
		imageList.add(imageView1);

		GuidePagerAdapter adapter = new GuidePagerAdapter(imageList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// initViews needs the content view inflated first.
		initViews();
	}
}
