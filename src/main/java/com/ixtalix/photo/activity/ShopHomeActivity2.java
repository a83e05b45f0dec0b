/*
 * Shows one shop's profile header above a pull-to-refresh list that holds either its stories or
 * its services. onCreate reads the qid extra and builds the list with its inflated header.
 * loadContent then sends a ShopRequest, whose ShopDetailCallback result fills profile for
 * bindProfile and showShare to display. tabIndex chooses which paged list loadTab loads, and both
 * loaders share one page counter, so a non-clear load continues from whichever list was loaded
 * last. Favourite changes, item clicks, refresh, load-more and tab changes are handled by separate
 * listener classes, each built with this activity.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.ShopPriceAdapter;
import com.ixtalix.photo.adapter.StoryItemAdapter;
import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.model.StatusResponse;
import com.ixtalix.photo.model.WorkerProfile;
import com.ixtalix.photo.network.CollectRequest;
import com.ixtalix.photo.network.ServiceListRequest;
import com.ixtalix.photo.network.ShopRequest;
import com.ixtalix.photo.network.StoryListTask;
import com.ixtalix.photo.util.ModelCallback;
import com.ixtalix.photo.view.CallHotlineDialog;
import com.ixtalix.photo.view.RoundImageView;
import com.ixtalix.photo.view.ShareDialog;

import image.loader.core.ImageLoader;

public class ShopHomeActivity2 extends NetWokUnReachableActivity implements RadioGroup.OnCheckedChangeListener, ModelCallback {

    private RoundImageView avatarView;
    private TextView nicknameView;
    private ImageView sexView;
    private TextView contactView;
    private TextView cityView;
    CheckBox attentionBox;

    private TextView descView;
    private RadioGroup tabGroup;
    private RadioButton storyTab;
    private RadioButton serviceTab;
    PullToRefreshListView listView;
    StoryItemAdapter storyAdapter;
    ShopPriceAdapter serviceAdapter;
    private View headerView;
    private RelativeLayout emptyStoryView;
    private RelativeLayout emptyServiceView;
    ShareDialog shareDialog;
    CallHotlineDialog hotlineDialog;

    /**
     * loadProfile, loadStories and loadServices all skip their requests when this is null or
     * empty.
     */
    String qid;
    WorkerProfile profile;
    /**
     * Page index shared by the story list and the service list.
     */
    int page;
    // 0=首页作品，1=服务列表
    int tabIndex = 0;


    /**
     * Null details are ignored. Otherwise StoryDetailActivity opens with the id under story_id,
     * the extra that activity reads.
     */
    void openStory(final PhotoDetail detail) {
        if (detail != null) {
            Intent intent = new Intent(this, StoryDetailActivity.class);
            intent.putExtra("story_id", detail.id);
            startActivity(intent);
        }
    }

    /**
     * Passes clear through unchanged: 0 loads stories, 1 loads services, and any other value loads
     * nothing.
     */
    void loadTab(boolean clear) {
        switch (tabIndex) {
            case 0:
                loadStories(clear);
                break;
            case 1:
                loadServices(clear);
                break;
            default:
                break;
        }
    }

    private void readQid() {
        Intent data = getIntent();
        if (data != null) {
            qid = data.getStringExtra("qid");
        }
    }

    /**
     * With loading set, the loading state is shown first. An empty qid hides the network views
     * instead of sending a request, so the header is never bound.
     */
    private void loadProfile(boolean loading) {
        if (loading) {
            showLoading();
        }
        if (TextUtils.isEmpty(qid)) {
            hideNetworkViews();
        } else {
            ShopRequest task = new ShopRequest(qid);
            ShopDetailCallback dataListener = new ShopDetailCallback(this);
            task.setResultListener(dataListener);
            task.execute();
        }
    }

    /**
     * The same operation string goes to CollectRequest and to FavoriteCallback. Unlike the
     * loaders, this method does not check qid.
     */
    void changeFavorite(String operation) {
        CollectRequest task = new CollectRequest(this, qid, operation);
        FavoriteCallback callback = new FavoriteCallback(this, operation);
        task.setResultListener(callback);
        task.execute();
    }

    /**
     * A clear load resets page to 0; otherwise page advances by one before the request, so a
     * refresh followed by two load-mores asks for pages 0, 1 and 2. With an empty qid the counter
     * is left unchanged.
     */
    void loadStories(boolean clear) {
        if (!TextUtils.isEmpty(qid)) {
            if (clear) {
                page = 0;
            } else {
                page++;
            }
            StoryListTask task = new StoryListTask(qid, page);
            StoryListCallback callback = new StoryListCallback(this, clear);
            task.setResultListener(callback);
            task.execute();
        }
    }

    /**
     * Pages the same way as loadStories. Because page is shared, a non-clear call made right after
     * story pages 0 and 1 asks for service page 2.
     */
    void loadServices(boolean clear) {
        if (!TextUtils.isEmpty(qid)) {
            if (clear) {
                page = 0;
            } else {
                page++;
            }
            ServiceListRequest task = new ServiceListRequest(qid, page);
            ServiceListCallback callback = new ServiceListCallback(this, clear);
            task.setResultListener(callback);
            task.execute();
        }
    }


    /**
     * The story adapter is set first, matching the initial tabIndex of 0. The header holds the
     * profile widgets and the tabs and is added to the inner ListView, so it scrolls with the
     * items. The empty-state views are looked up in the activity layout, not in the header.
     */
    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listview_shop_home);
        storyAdapter = new StoryItemAdapter(this);
        serviceAdapter = new ShopPriceAdapter(this);
        listView.setAdapter(storyAdapter);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_shop_profile2, null);
        listView.getRefreshableView().addHeaderView(headerView);
        avatarView = (RoundImageView) headerView.findViewById(R.id.img_avatar);
        nicknameView = (TextView) headerView.findViewById(R.id.txt_nickname);
        sexView = (ImageView) headerView.findViewById(R.id.img_sex);
        contactView = (TextView) headerView.findViewById(R.id.txt_contact);
        cityView = (TextView) headerView.findViewById(R.id.txt_city);
        attentionBox = (CheckBox) headerView.findViewById(R.id.cbx_attention);
        descView = (TextView) headerView.findViewById(R.id.txt_desc);
        tabGroup = (RadioGroup) headerView.findViewById(R.id.rgp_tabs);
        storyTab = (RadioButton) headerView.findViewById(R.id.rbtn_story);
        serviceTab = (RadioButton) headerView.findViewById(R.id.rbtn_service);
        emptyStoryView = (RelativeLayout) findViewById(R.id.rlt_empty_story);
        emptyServiceView = (RelativeLayout) findViewById(R.id.rlt_empty_service);
        hotlineDialog = new CallHotlineDialog(this);

        listView.setOnRefreshListener(new ShopRefreshListener(this));
        listView.setOnLastItemVisibleListener(new ShopLoadMoreListener(this));
        listView.setOnItemClickListener(itemClickListener);

        contactView.setOnClickListener(clickListener);
        tabGroup.setOnCheckedChangeListener(checkedListener);

    }

    /**
     * Does nothing until profile is set. sex 0 hides the icon, 1 and 2 show the boy or girl
     * drawable, and any other value leaves the icon as it was. Only an isCollect of "1" checks the
     * attention box. On the first call the listeners are attached after setChecked, so the initial
     * state does not reach AttentionCheckListener. An empty desc leaves the existing text in
     * place.
     */
    final void bindProfile() {
        if (profile != null) {
            setTitle(profile.nickname);
            ImageLoader.getInstance().displayImage(avatarView, profile.headPic, null, R.drawable.default_home_shop_profile_avatar, avatarView.getWidth(), avatarView.getHeight());
            nicknameView.setText(profile.nickname);
            switch (profile.sex) {
                case 0:
                    sexView.setVisibility(View.GONE);
                    break;
                case 1:
                    sexView.setVisibility(View.VISIBLE);
                    sexView.setImageResource(R.drawable.sex_boy);
                    break;
                case 2:
                    sexView.setVisibility(View.VISIBLE);
                    sexView.setImageResource(R.drawable.sex_girl);
                    break;
            }
            cityView.setText(profile.workCity);
            // 是否收藏过
            boolean collected = profile.isCollect.equals("1");
            attentionBox.setChecked(collected);
            attentionBox.setText(collected ? R.string.cbx_has_attention : R.string.cbx_not_attention);
            attentionBox.setOnTouchListener(new FavoriteTouchListener(this));
            attentionBox.setOnCheckedChangeListener(new AttentionCheckListener(this));
            if (!TextUtils.isEmpty(profile.desc)) {
                descView.setText(profile.desc);
            }
            // Each tab label is a format string from resources, filled with the story or service
            // count.
            storyTab.setText(String.format(getString(R.string.tab_story), profile.storyNum));
            serviceTab.setText(String.format(getString(R.string.tab_service), profile.serviceNum));
        }
    }

    /**
     * Runs only once a profile is loaded. It shows the share icon and builds a new ShareDialog
     * whose title is the nickname followed by a suffix string, with the avatar as image and the
     * shop URL as link.
     */
    final void showShare() {
        if (profile != null) {
            setRightIcon(R.drawable.icon_share_new);
            shareDialog = new ShareDialog(this, R.style.share_dialog);
            shareDialog.setShareText(getResources().getString(R.string.share_content));
            shareDialog.setShareImage(profile.headPic);
            shareDialog.setShareTitle(profile.nickname + getResources().getString(R.string.share_title_suffix));
            shareDialog.setShareUrl(profile.shopUrl);

            setRightClickListener(new ShopDialogClickListener(this));
        }
    }

    /**
     * Empty; tab changes are handled by ShopTabCheckListener, the listener set on tabGroup in
     * initViews.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    final void showNetworkErrorWithToast() {
        Toast.makeText(this, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
        showNetworkError();
    }

    /**
     * Only the current tab's empty view can be visible, and only when that tab's adapter has no
     * items; the other tab's view is hidden. A tabIndex other than 0 or 1 changes nothing.
     */
    final void updateEmptyViews() {
        if (tabIndex == 0) {
            emptyServiceView.setVisibility(View.GONE);
            if (storyAdapter != null && storyAdapter.getItems().size() > 0) {
                emptyStoryView.setVisibility(View.GONE);
            } else {
                emptyStoryView.setVisibility(View.VISIBLE);
            }
        } else if (tabIndex == 1) {
            emptyStoryView.setVisibility(View.GONE);
            if (serviceAdapter != null && serviceAdapter.getItems().size() > 0) {
                emptyServiceView.setVisibility(View.GONE);
            } else {
                emptyServiceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so these listeners already exist when initViews
     * attaches them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ShopItemClickListener(this);

    private View.OnClickListener clickListener = new ContactClickListener(this);


    private RadioGroup.OnCheckedChangeListener checkedListener = new ShopTabCheckListener(this);

    @Override
    public void loadContent() {
        loadProfile(true);
    }

    @Override
    public void onResult(StatusResponse response) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareDialog exists only after showShare has run with a profile, so results that arrive
        // before then are dropped.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // qid is read before any load. initViews needs the layout set first, and loadContent
        // starts the profile load last.
        readQid();
        setContentView(R.layout.activity_shop_home2);
        initViews();
        loadContent();

    }




}
