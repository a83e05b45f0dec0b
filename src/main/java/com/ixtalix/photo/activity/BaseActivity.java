/*
 * Gives each subclass a custom title bar with a left back view, a center title and a right area
 * that starts hidden. Either setContentView override requests the custom title feature, sets the
 * content, installs the title bar layout and then looks up the bar's views. The guarded setters
 * therefore do nothing before setContentView has run. Every right-side setter and addViewToRight
 * makes the right area visible again.
 */
package com.ixtalix.photo.activity;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;

/**
 * 定义了层级显示的title和左右按钮
 *
 */

public abstract class BaseActivity extends Activity {

	private TextView titleLeft;
	private TextView titleMid;
	private LinearLayout rightLayout;
	private TextView titleRight;

	// 标题栏layout
	private int titleBarLayout = R.layout.titlebar_default;

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {

		rightLayout = (LinearLayout) this
				.findViewById(R.id.title_bar_right_layout);
		titleLeft = (TextView) this.findViewById(R.id.title_bar_left);
		titleMid = (TextView) this.findViewById(R.id.title_bar_mid);
		titleRight = (TextView) this.findViewById(R.id.title_bar_right);

		// The right area starts hidden. Any later right-side call turns it back on, so a screen
		// that never uses it shows only the left view and the title.
		rightLayout.setVisibility(View.GONE);

		titleLeft.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * 设置标题值
	 */
	public void setTitleText(int title) {
		if (titleMid != null) {
			titleMid.setVisibility(View.VISIBLE);
			titleMid.setText(title);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// This routes the framework's setTitle into the custom bar as well. String.valueOf turns a
		// null title into the text "null" rather than failing.
		setTitleText(String.valueOf(title));
	}

	public void setRightClickListener(View.OnClickListener listener) {
		if (titleRight != null) {
			rightLayout.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题值
	 */
	public void setTitleText(String title) {
		if (titleMid != null) {
			titleMid.setVisibility(View.VISIBLE);
			titleMid.setText(title);
		}
	}

	public void addViewToRight(View view) {
		rightLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Index 0 places each added view before any child already in the right area, so the most
		// recently added view appears first.
		rightLayout.addView(view, 0, lp);
	}

	/**
	 * 设置右按钮要显示的文字
	 */
	public void setRightText(int id) {
		if (titleRight != null) {
			rightLayout.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setText(id);
		}
	}

	/**
	 * 设置右按钮要显示的文字
	 */
	public void setRightText(String str) {
		if (titleRight != null) {
			rightLayout.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setText(str);
		}
	}

	/**
	 * 设置右按钮的背景
	 */
	public void setRightBackground(int id) {
		if (titleRight != null) {
			rightLayout.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setBackgroundResource(id);
		}
	}

	public void setRightIcon(int id) {
		if (titleRight != null) {
			rightLayout.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
		}
	}

	/**
	 * 设置左按钮show hide gone
	 */
	public void setLeftVisibility(int visibility) {
		// There is no null check here, so this must be called after setContentView or it throws a
		// NullPointerException.
		titleLeft.setVisibility(visibility);
	}

	@Override
	public void setContentView(int layoutResID) {

		// The feature has to be requested before super.setContentView, because the framework
		// refuses window features once content is set. The order of these steps cannot change.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		super.setContentView(layoutResID);

		// The title layout is installed only after the content exists. initTitleBar must come last
		// because the title views cannot be found before this call.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleBarLayout);

		// 初始化按钮
		initTitleBar();
	}

	@Override
	public void setContentView(View view) {

		// This follows the same required order as the layout-id overload above.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		super.setContentView(view);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleBarLayout);

		// 初始化按钮
		initTitleBar();
	}
}
