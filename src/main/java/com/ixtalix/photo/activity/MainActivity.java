/*
 * Hosts three tab views (home, user, contact) in a pager linked to a radio group, so swiping
 * checks the matching button and tapping a button moves the pager. onPageSelected also asks the
 * newly shown tab to refresh and sets the title. The activity listens for logout, rebuilding the
 * user tab when it happens, and stays registered with OrderObserver until onDestroy. A "tabTag"
 * extra picks the start page, and two back presses within two seconds close the activity.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.ViewPagerAdapter;
import com.ixtalix.photo.upgrade.UpgradeManager;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.EmptyMarker;
import com.ixtalix.photo.util.LogoutListener;
import com.ixtalix.photo.util.NetworkUtil;
import com.ixtalix.photo.util.OrderObserver;
import com.ixtalix.photo.view.BaseStoryView;
import com.ixtalix.photo.view.ContactView;
import com.ixtalix.photo.view.CustomViewPager;
import com.ixtalix.photo.view.HomeUserView;
import com.ixtalix.photo.view.HomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主标签：home，my，contact
 * 
 */
public class MainActivity extends NetWokUnReachableActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
		EmptyMarker, LogoutListener {

	private RadioGroup tabGroup;
	private HomeView homeTab;
	private HomeUserView myTab;
	private ContactView contactTab;
	private CustomViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private List tabViews;
	/**
	 * Holds the time of the last back press that showed the exit toast. It starts at 0, so the
	 * first press always shows the toast.
	 */
	private long lastBackPressTime;
	
	private void selectTabFromIntent() {
		MainTab tabTag = (MainTab) getIntent().getSerializableExtra("tabTag");
		if (tabTag != null) {
			switch (tabTag) {
			// TAB_ORDER and TAB_USER both open page 1, the user tab. Page 2 cannot be chosen this
			// way.
			case TAB_SUBSCRIBE:
				viewPager.setCurrentItem(0);
				break;
			case TAB_ORDER:
				viewPager.setCurrentItem(1);
				break;
			case TAB_USER:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	}

	private void initViews() {
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		if (tabGroup != null) {
			tabGroup.setOnCheckedChangeListener(this);
		}
		
		viewPager = (CustomViewPager) findViewById(R.id.customViewPager1);
		// The list order fixes the page indexes: 0 home, 1 user, 2 contact. These must match the
		// radio buttons by child position and the titles in onPageSelected.
		tabViews = new ArrayList();
		homeTab = new HomeView(this);
		myTab = new HomeUserView(this);
		contactTab = new ContactView(this);
		
		tabViews.add(homeTab);
		tabViews.add(myTab);
		tabViews.add(contactTab);

		pagerAdapter = new ViewPagerAdapter(tabViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void loadContent() {
	}
	
	
	@Override
	public void onLogout() {
		// Runs the user tab's onCreate again so it is rebuilt after logout.
		myTab.onCreate();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		setLeftVisibility(View.GONE);
		setTitleText(R.string.title_home);

		// The logout listener and the order observer added here are removed in onDestroy.
		AccountManager.getInstance().addLogoutListener(this);
		OrderObserver.getInstance().register(this);
		
		initViews();
		// This must follow initViews because it uses viewPager.
		selectTabFromIntent();
		UpgradeManager.getInstance().checkUpdate(this,true);
		NetworkUtil.checkNetwork(this);
	}

	@Override
	protected void onDestroy() {
		com.a.a.a.a();
		AccountManager.getInstance().removeLogoutListener(this);
		OrderObserver.getInstance().unregister(this);
		
		if(homeTab!=null){
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				long now = System.currentTimeMillis();
				// For example, presses at 0 ms and 1500 ms: the second one finishes the activity.
				// A second press at 2500 ms would instead show the toast again and restart the
				// two-second window.
				if (now - lastBackPressTime < 2000) {
					finish();
				} else {
					// The first press is passed to the home tab and then returned without calling
					// super, so default back handling does not run.
					homeTab.onKeyDown(event.getKeyCode(), event);
					Toast.makeText(this, R.string.exit_more_pressed,
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = now;
					return false;
				}
				// After finish, the event still falls through to the superclass call below.
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The bounds check skips any pager position that has no matching radio button. Checking
		// the button fires onCheckedChanged, which finds the pager already on that item and leaves
		// it.
		if (tabGroup.getChildCount() > position) {
			((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
			BaseStoryView tab = (BaseStoryView) tabViews.get(position);
			tab.onRefreshRequested();
			switch (position) {
			case 0:
				setTitleText(R.string.title_home);
				break;
			case 1:
				setTitleText(R.string.title_my);
				break;
			case 2:
				setTitleText(R.string.title_contact);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			RadioButton radioButton = (RadioButton) group.getChildAt(i);
			if (radioButton.getId() == checkedId) {
				// The pager moves only when the page differs. When onPageSelected checks a button,
				// the pager is already there, so the two listeners do not bounce back and forth.
				if (viewPager.getCurrentItem() != i) {
					viewPager.setCurrentItem(i, true);
				}
			}
		}
	}
}// end class
