/*
 * Shows the activity_test layout and nothing else; it has no state and no handlers.
 */
package com.ixtalix.photo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixtalix.photo.R;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

	}

}
