/*
 * Abstract base for story pages on top of BaseLayout, where subclasses supply the pause, resume
 * and refresh hooks and both constructors reach BaseLayout's two-argument constructor.
 */
package com.ixtalix.photo.view;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseStoryView extends BaseLayout {

	public BaseStoryView(Context context) {
		this(context, null);
	}
	
	public BaseStoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 页面被遮盖时调用
	 */
	public abstract void onPause();

	/**
	 * 页面显示时调用
	 */
	public abstract void onResume();

	/**
	 * 刷新列表
	 */
	public abstract void onRefreshRequested();
}
