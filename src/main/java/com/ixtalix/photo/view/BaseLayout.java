package com.ixtalix.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixtalix.photo.R;

/**
 * 页面基类：提供onCreate、refresh、reload三个钩子和加载对话框的显示与隐藏。
 */
public class BaseLayout extends FrameLayout {

	/**
	 * 第一次showLoading时创建
	 */
	private LoadingDialog loadingDialog;

	public BaseLayout(Context context) {
		super(context);
	}

	public BaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 页面创建后加载数据
	 */
	public void onCreate() {
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
	}

	/**
	 * 重新加载数据
	 */
	public void reload() {
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getContext(), R.style.custom_dialog);
		}
		loadingDialog.show();
	}

	/**
	 * LoadingDialog.dismiss needs the dialog to have been shown, so only a showing dialog is
	 * dismissed.
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 清除错误状态。错误只以toast提示，基类没有要清除的错误视图。
	 */
	public void clearError() {
	}
}
