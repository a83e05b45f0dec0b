/*
 * Shows a web page from the url extra, with a title chosen by the from extra (0 to 4, default 0).
 * For from 2 it also adds a share button to the title bar, which opens a ShareDialog set up with
 * fixed text, image and title plus the same url, and it forwards activity results to that dialog.
 * The WebView is cleared and given JavaScript and a StoryDetailWebViewClient before loadContent
 * shows loading and loads the url.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.view.ShareDialog;

public class WebViewActivity extends NetWokUnReachableActivity {

	WebView webView;

	private String url;

	private int from;

	/** 【分享用 对话框】 **/
	ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readExtras();
		setContentView(R.layout.activity_webview);

		// An unknown from value sets no title and adds no share button.
		switch (from) {
			case 0:
				setTitle("关于我们");
				break;
			case 1:
				setTitle("投票有奖");
				break;
			case 2:
				setTitle("邀请");
				setRightText("分享");
				setRightBackground(R.drawable.titlebar_btn_selector);
				shareDialog = new ShareDialog(this, R.style.share_dialog);
				shareDialog.setShareText("来拍是推荐独立摄影师的APP，欢迎NB的摄影师免费入驻");
				shareDialog.setShareImage("http://img.example/share.png");
				shareDialog.setShareTitle("推荐你报名「想拍」摄影师，开工作室当老板");
				shareDialog.setShareUrl(url);
				setRightClickListener(new WebViewMenuClickListener(this));
				break;
			case 3:
				setTitle("入驻使用协议");
				break;
			case 4:
				setTitle("保障和交易规则");
				break;

		}


		// The WebView must be bound before loadContent calls loadUrl on it.
		initWebView();
		loadContent();
	}

	private void readExtras() {
		Intent it = getIntent();
		if (it != null) {
			url = it.getStringExtra("url");
			from = it.getIntExtra("from", 0);
		}
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptEnabled(true);
		// Drops the searchBoxJavaBridge_ JavaScript interface if one was added to the view.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		// Cache, history and form data are cleared every time the view is set up, so each visit
		// starts with none of them.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();

		webView.setBackgroundColor(Color.WHITE);
		webView.setWebViewClient(new StoryDetailWebViewClient(this));
	}

	@Override
	public void loadContent() {
		showLoading();
		webView.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareDialog exists only when from was 2; for other pages, results are not forwarded.
		if (shareDialog != null) {
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
}
