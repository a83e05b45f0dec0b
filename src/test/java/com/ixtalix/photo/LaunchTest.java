package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.advance;
import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.ixtalix.photo.activity.GuideActivity;
import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.SplashActivity;
import com.ixtalix.photo.activity.SplashPrepareActivity;
import com.ixtalix.photo.application.LaipaiApplication;
import com.ixtalix.photo.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherReachesGuideThenMainWithThreeTabs() {
		AppTestSupport.server();
		assertTrue(RuntimeEnvironment.getApplication() instanceof LaipaiApplication);
		SplashPrepareActivity prepare = Robolectric.buildActivity(SplashPrepareActivity.class).setup().get();
		advance(2000);
		SplashActivity splash = startNext(prepare);
		idleUntil(() -> PreferenceUtil.getPreference(splash, "key_splash") != null);
		assertTrue(PreferenceUtil.getPreference(splash, "key_splash").contains("1280"));
		advance(3000);
		GuideActivity guide = startNext(splash);
		guide.findViewById(R.id.start).performClick();
		assertEquals("true", PreferenceUtil.getPreference(guide, "key_laipai_guide"));
		MainActivity main = startNext(guide);
		ViewPager pager = (ViewPager) main.findViewById(R.id.customViewPager1);
		assertNotNull(pager);
		assertEquals(3, pager.getAdapter().getCount());
	}
}
