/*
 * Walks the settings screen, the feedback form and the test screen under Robolectric against the
 * stub API server. Settings is reached the way a user does, from MainActivity's settings entry,
 * and its links are checked through the intents they start. The feedback tests read what the stub
 * received. One of them makes the stub drop a connection, to show that the send is retried.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalix.photo.activity.FeedbackActivity;
import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.SettingActivity;
import com.ixtalix.photo.activity.TestActivity;
import com.ixtalix.photo.activity.WebViewActivity;
import com.ixtalix.photo.storage.DirectoryManager;
import com.ixtalix.photo.util.PreferenceUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.StubApiServer;

/** J18 settings, J19 feedback, J28 test screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The shared stub from AppTestSupport; the feedback tests read its recorded list.
	 */
	private final StubApiServer stub = AppTestSupport.server();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Opens settings from the main screen's entry; startNext answers the activity that main just
	 * started.
	 */
	private static SettingActivity openSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llt_setting).performClick();
		return startNext(main);
	}

	@Test
	public void settingsShowVersionAndOpenFeedbackAndAbout() {
		SettingActivity settings = openSettings();
		assertEquals("设置", text(settings, R.id.title_bar_mid));
		assertEquals("V1.0", text(settings, R.id.txt_version));
		settings.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.about).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		// About opens the web screen with from 0 and the about-us page url.
		assertEquals(0, about.getIntExtra("from", -1));
		assertEquals("http://www.studio.example/agreement/aboutuswap", about.getStringExtra("url"));
	}

	@Test
	public void clearCacheEmptiesPreferencesAndImageCacheOrSaysItCannot() throws Exception {
		SettingActivity settings = openSettings();
		// A stored preference and two cached images give clearing something to remove.
		PreferenceUtil.putPreference(settings, "key_laipai_guide", "true");
		File cache = new File(DirectoryManager.getInstance().getImageCacheDir());
		assertTrue(new File(cache, "a.png").createNewFile() && new File(cache, "b.png").createNewFile());
		settings.findViewById(R.id.clearcache).performClick();
		// The progress dialog shows at once, but clearing ends later, so the test then waits for
		// the toast.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在清除缓存…", shadowOf(progress).getMessage().toString());
		assertTrue(progress.isShowing());
		idleUntil(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertEquals(0, cache.list().length);
		assertNull(PreferenceUtil.getPreference(settings, "key_laipai_guide"));

		// a plain file where the cache folder should be: nothing can be cleared
		assertTrue(cache.delete() && cache.createNewFile());
		settings.findViewById(R.id.clearcache).performClick();
		idleUntil(() -> "清除缓存失败".equals(ShadowToast.getTextOfLatestToast()));
		// progress is the dialog from the first clear, and it must not be showing after the failed
		// clear.
		assertFalse(progress.isShowing());
	}

	@Test
	public void feedbackIsSentWithItsText() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.feedback).performClick();
		FeedbackActivity feedback = startNext(settings);
		assertEquals("意见反馈", text(feedback, R.id.title_bar_mid));
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望增加夜景分类，谢谢");
		feedback.findViewById(R.id.title_bar_right).performClick();
		// Sending runs in the background, and the form finishes only after success.
		idleUntil(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<String> sent = stub.feedbacks();
		assertEquals("希望增加夜景分类，谢谢", sent.get(sent.size() - 1));
	}

	@Test
	public void feedbackIsRetriedAfterADroppedConnection() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("第二次才送到");
		// The stub drops the next connection, so the text still arriving shows that the form sent
		// it again.
		stub.dropNext(1);
		feedback.findViewById(R.id.title_bar_right).performClick();
		idleUntil(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<String> sent = stub.feedbacks();
		assertEquals("第二次才送到", sent.get(sent.size() - 1));
	}

	@Test
	public void emptyFeedbackIsNotSentAndRefusedFeedbackFails() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Counted first, so the end can show that neither attempt was stored.
		int before = stub.feedbacks().size();
		View submit = feedback.findViewById(R.id.title_bar_right);
		submit.performClick();
		// Empty text is refused on the screen before anything is sent.
		assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
		// only spaces: sent as typed, the server finds nothing in it
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("   ");
		submit.performClick();
		idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.isFinishing());
		assertEquals(before, stub.feedbacks().size());
	}

	@Test
	public void testScreenShowsItsLayout() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The layout's root is the first child of android.R.id.content.
		ViewGroup content = (ViewGroup) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("测试", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
