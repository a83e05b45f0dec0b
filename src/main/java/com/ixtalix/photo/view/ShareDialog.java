/*
 * A share sheet anchored to the bottom of the screen, with one Weibo button and two WeChat
 * buttons. Callers set the title, text, URL and image before a button is tapped. Each share first
 * downloads a thumbnail of shareImage and finishes in a load listener. Weibo uses the stored token
 * while it is valid and otherwise starts SSO authorization, whose result must reach
 * onActivityResult.
 */
package com.ixtalix.photo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtalix.photo.R;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.TokenStore;
import com.ixtalix.photo.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import image.loader.core.ImageLoader;

public class ShareDialog extends Dialog {

	Oauth2AccessToken accessToken;
	private SsoHandler ssoHandler;
	private WeiboAuth weiboAuth;

	private LinearLayout shareView;
	private String shareImage;
	String shareTitle;
	String shareUrl;
	String shareText;

	/**
	 * onActivityResult passes results to ssoHandler only while this is TYPE_SINA.
	 */
	public ShareType shareTarget = ShareType.TYPE_SINA;
	Context context;

	/**
	 * The context must be an Activity, because its window manager supplies the screen height and
	 * SsoHandler takes it as an Activity.
	 */
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		shareView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_share, null);
		setContentView(shareView);
		setCanceledOnTouchOutside(true);
		this.context = context;

		Window window = this.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		// 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.share_anim);
		WindowManager.LayoutParams lp = window.getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		int screenHeight = dm.heightPixels;

		lp.x = 0; // 新位置X坐标
		// With TOP gravity, a y offset of the full screen height pushes the window down to the
		// bottom edge, and WRAP_CONTENT keeps it only as tall as its buttons.
		lp.y = screenHeight; // 新位置Y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		initShareButtons(lp);
	}

	final void shareToSina() {
		// The thumbnail path is built from shareImage with 90. Sharing carries on in
		// ShareImageLoadListener once the image loads.
		String thumbUrl = CommonUtil.buildThumbPath(shareImage,90);
		ImageLoader.getInstance().downloadImage(thumbUrl,new ShareImageLoadListener(this));
	}

	/**
	 * The installed-app check comes before the download, so no thumbnail is fetched when WeChat is
	 * missing. flag is passed on unchanged to WxShareListener.
	 */
	void shareToWeChat(int flag) {
		if (!CommonUtil.isPackageInstalled(context, "com.tencent.mm")) {
			ToastUtil.showShortText(context, "您的设备没有安装微信,请先安装微信");
			return;
		}

		String thumbUrl = CommonUtil.buildThumbPath(shareImage,90);

		ImageLoader.getInstance().downloadImage(thumbUrl, new WxShareListener(this, flag));
	}

	/**
	 * A valid stored token shares at once; otherwise SSO authorization starts, and
	 * SinaAuthListener carries on once it finishes.
	 */
	final void authorizeSina() {
		accessToken=TokenStore.loadToken(context);
		if (accessToken.isSessionValid()) {
			shareToSina();
		} else {
			weiboAuth = new WeiboAuth(
					context,
					"YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			ssoHandler = new SsoHandler((Activity) context, weiboAuth);
			ssoHandler.authorize(new SinaAuthListener(this));
		}
	}

	/**
	 * Appends the current time in milliseconds; for example, "abc" at 12345 ms gives "abc12345",
	 * and a null base gives just "12345".
	 */
	final String makeUniqueText(String base) {
		if (base == null)
			return String.valueOf(System.currentTimeMillis());

		return base + System.currentTimeMillis();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (shareTarget) {
		case TYPE_SINA:
			// ssoHandler is set only after authorization has started, so results that arrive
			// earlier are ignored.
			if (ssoHandler != null)
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	public void initShareButtons(WindowManager.LayoutParams lp) {
		ImageView weiboButton = (ImageView) shareView
				.findViewById(R.id.layout_share_sina);
		weiboButton.setOnClickListener(new SinaShareClickListener(this));
		ImageView wxButton = (ImageView) shareView
				.findViewById(R.id.layout_share_wx);
		wxButton.setOnClickListener(new WxShareClickListener(this));
		ImageView wxPengButton = (ImageView) shareView
				.findViewById(R.id.layout_share_wx_py);
		wxPengButton.setOnClickListener(new PyShareClickListener(this));
		Button close = (Button) shareView.findViewById(R.id.button1);
		close.setOnClickListener(new DismissClickListener(this));
	}

	public void setShareUrl(String url) {
		shareUrl = url;
	}

	public void setShareTitle(String title) {
		shareTitle = title;
	}

	public void setShareText(String text) {
		shareText = text;
	}

	public void setShareImage(String image) {
		shareImage = image;
	}


}
