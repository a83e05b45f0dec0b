/*
 * Shows a horizontal strip of tag radio buttons above a pager with one StoryListView per tag.
 * onCreate, called from the constructor, starts IndexTagRequest; TagsLoadCallback stores the
 * returned tags, then fillTags and fillStoryPager build the buttons and pages. TabCheckListener
 * and TabPageListener keep the checked button and the current page in step, relying on each
 * button's id being its page index.
 */
package com.ixtalix.photo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.adapter.ViewPagerAdapter;
import com.ixtalix.photo.model.TagItem;
import com.ixtalix.photo.network.IndexTagRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeView extends BaseStoryView {

    HorizontalScrollView tagScroll;
    RadioGroup tagGroup;
    CustomViewPager storyPager;
    private ViewPagerAdapter pagerAdapter;

    /**
     * Null until TagsLoadCallback gets a non-null result; the fill methods and onPageSelected
     * return early while it is null or empty.
     */
    TagItem[] tags;
    /**
     * Passed to ViewPagerAdapter in initViews; fillStoryPager adds to it and then notifies the
     * adapter.
     */
    List pages = new ArrayList();

    private RadioGroup.OnCheckedChangeListener checkListener = new TabCheckListener(this);
    private ViewPager.OnPageChangeListener pageListener = new TabPageListener(this);
    Context context;

    public HomeView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_home, this);
        initViews();
        onCreate();
    }

    private void initViews() {
        tagScroll = (HorizontalScrollView) findViewById(R.id.hsv_tags);
        tagGroup = (RadioGroup) findViewById(R.id.rgp_tags);
        storyPager = (CustomViewPager) findViewById(R.id.vpg_story_tags);
        pagerAdapter = new ViewPagerAdapter(pages);
        storyPager.setAdapter(pagerAdapter);
        tagGroup.setOnCheckedChangeListener(checkListener);
        storyPager.setOnPageChangeListener(pageListener);
    }

    private void loadTags() {
        showLoading();
        IndexTagRequest request = new IndexTagRequest();
        request.setResultListener(new TagsLoadCallback(this));
        request.execute();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onCreate() {
        loadTags();
    }

    final void showNetworkError() {
        // This hideLoading matches the showLoading in loadTags.
        Toast.makeText(context, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
        hideLoading();
    }

    final void fillTags() {
        if (tags == null || tags.length == 0) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < tags.length; i++) {
            TagItem tag = tags[i];
            RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(
                    R.layout.radio_button_index_tag, null);
            // The id is the loop index, so the id that TabCheckListener receives is also a page
            // index; for example, the third tag gets id 2 and selects page 2.
            button.setId(i);
            button.setText(tag.name);
            // The first tag starts out checked, as page 0 is shown first.
            if (i == 0) {
                button.setChecked(true);
            }
            tagGroup.addView(button, params);
        }
    }

    final void fillStoryPager() {
        Log.i("HomeView", "fillStoryPager");
        if (tags == null || tags.length == 0) {
            return;
        }
        for (TagItem tag : tags) {
            StoryListView page = new StoryListView(context, tag.id);
            pages.add(page);
        }
        // Only the page at the pager's current item is refreshed now; the others are refreshed
        // when onPageSelected finds them still empty.
        pagerAdapter.notifyDataSetChanged();
        ((BaseStoryView) pages.get(storyPager.getCurrentItem())).onRefreshRequested();
    }
}
