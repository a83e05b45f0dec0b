package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.advance;
import static com.ixtalix.photo.AppTestSupport.startNext;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalix.photo.activity.SplashPrepareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not a test): runs the stub server and the app from its launcher under
 * Robolectric, lets the clock run through the splash (and taps through the first-run guide) to the
 * main screen, and prints each screen.
 * Run with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppTestSupport.server();
		Activity screen = Robolectric.buildActivity(SplashPrepareActivity.class).setup().get();
		print(screen);
		while (!screen.getClass().getSimpleName().equals("MainActivity")) {
			advance(500);
			sleep();
			if (screen.getClass().getSimpleName().equals("GuideActivity")) {
				System.out.println("-- tapping the guide's start button");
				screen.findViewById(R.id.start).performClick();
			}
			if (org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null) {
				screen = startNext(screen);
				print(screen);
			}
		}
		for (int i = 0; i < 20; i++) {
			advance(250);
			sleep();
		}
		print(screen);
	}

	private static void sleep() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " | title: " + activity.getTitle());
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println(texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
