/*
 * Shows one story: a header with the author's avatar and name, the story page in a WebView, and
 * top and bottom action rows. onCreate reads story_id and wires the views to
 * StoryDetailClickListener and StoryDetailWebViewClient. loadContent then sends a
 * StoryDetailRequest, whose StoryDetailDataListener result fills story for bindStory and showShare
 * to display. openShop opens ShopHomeActivity2 with the story's qid under the extra that activity
 * reads.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.ShopCard;
import com.ixtalix.photo.network.StoryDetailRequest;
import com.ixtalix.photo.util.ToastUtil;
import com.ixtalix.photo.view.CallHotlineDialog;
import com.ixtalix.photo.view.RoundImageView;
import com.ixtalix.photo.view.ShareDialog;

import image.loader.core.ImageLoader;

public class StoryDetailActivity extends NetWokUnReachableActivity {

    private RoundImageView avatarView;
    private TextView nicknameView;
    private TextView homeView;
    private TextView phoneView;
    private TextView shareView;
    private WebView webView;
    private TextView homeBottomView;
    private TextView phoneBottomView;
    private TextView shareBottomView;

    ShareDialog shareDialog;
    CallHotlineDialog hotlineDialog;

    /**
     * Read from the story_id extra and sent as is, even when null.
     */
    private String storyId;
    /**
     * Filled from the request result; openShop, bindStory and showShare each check it for null
     * before using it.
     */
    ShopCard story;

    private void readStoryId() {
        Intent data = getIntent();
        if (data != null) {
            storyId = data.getStringExtra("story_id");
        }
    }

    /**
     * The avatar and both rows of home, phone and share views all share one click listener.
     */
    private void initViews() {
        setupViews();
        avatarView = (RoundImageView) findViewById(R.id.img_avatar_top);
        nicknameView = (TextView) findViewById(R.id.txt_nickname_top);
        homeView = (TextView) findViewById(R.id.txt_home);
        phoneView = (TextView) findViewById(R.id.txt_phone);
        shareView = (TextView) findViewById(R.id.txt_share);
        webView = (WebView) findViewById(R.id.wbv_storys);
        homeBottomView = (TextView) findViewById(R.id.txt_home_bottom);
        phoneBottomView = (TextView) findViewById(R.id.txt_phone_bottom);
        shareBottomView = (TextView) findViewById(R.id.txt_share_bottom);
        hotlineDialog = new CallHotlineDialog(this);

        avatarView.setOnClickListener(clickListener);
        homeView.setOnClickListener(clickListener);
        phoneView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        webView.setWebViewClient(webClient);
        homeBottomView.setOnClickListener(clickListener);
        phoneBottomView.setOnClickListener(clickListener);
        shareBottomView.setOnClickListener(clickListener);
    }

    /**
     * Empty; initViews calls it first.
     */
    private void setupViews() {
    }

    /**
     * Needs a loaded story with a non-empty qid; otherwise nothing opens.
     */
    final void openShop() {
        if (story != null && !TextUtils.isEmpty(story.qid)) {
            Intent intent = new Intent(this, ShopHomeActivity2.class);
            intent.putExtra("qid", story.qid);
            startActivity(intent);
        }
    }

    /**
     * Created when the fields are initialized, before onCreate, so initViews can attach it.
     */
    private View.OnClickListener clickListener = new StoryDetailClickListener(this);


    /**
     * Shows the loading state before sending the request, and makes no network check first.
     */
    private void loadStory() {
        showLoading();
        StoryDetailRequest task = new StoryDetailRequest(storyId);
        StoryDetailDataListener listener = new StoryDetailDataListener(this);
        task.setResultListener(listener);
        task.execute();
    }

    /**
     * Does nothing before story is set; after that it fills the header and loads story.url into
     * the WebView.
     */
    final void bindStory() {
        if (story != null) {
            setTitle(story.nickname);
            ImageLoader.getInstance().displayImage(avatarView, story.headPic, null, R.drawable.default_home_shop_profile_avatar, avatarView.getWidth(), avatarView.getHeight());
            nicknameView.setText(story.nickname);
            webView.loadUrl(story.url);
        }
    }

    /**
     * Makes both share buttons visible and builds the dialog from the story. The share URL appends
     * "&share=1" directly, so a URL ending in ?id=7 is shared as ?id=7&share=1.
     */
    final void showShare() {
        if (story != null) {
            shareView.setVisibility(View.VISIBLE);
            shareBottomView.setVisibility(View.VISIBLE);
            shareDialog = new ShareDialog(this, R.style.share_dialog);
            shareDialog.setShareText(story.descs);
            shareDialog.setShareImage(story.pic);
            shareDialog.setShareTitle(story.title);
            shareDialog.setShareUrl(story.url+"&share=1");
        }
    }

    /**
     * Like clickListener, it is built with the fields so that initViews can set it on the WebView.
     */
    private WebViewClient webClient = new StoryDetailWebViewClient(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareDialog stays null until showShare runs, so earlier results are not forwarded.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    final void showNetworkErrorWithToast() {
        // Shows the long toast first, then the network-error state.
        ToastUtil.showLongResource(this, R.string.toast_network_unavailable);
        showNetworkError();
    }

    @Override
    public void loadContent() {
        loadStory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // storyId is read before loadContent sends it, and views exist before the request.
        readStoryId();
        setContentView(R.layout.activity_story_detail);
        initViews();
        loadContent();
    }

}
