/*
 * Keeps the tag strip in step with the pager: scrolling centres the current tag, and selecting a
 * page checks its button and loads the page if it is empty.
 */
package com.ixtalix.photo.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

class TabPageListener implements ViewPager.OnPageChangeListener {

    final HomeView owner;

    TabPageListener(HomeView homeView) {
        owner = homeView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View childView = owner.tagGroup.getChildAt(position);
        if (childView != null) {
            int scrollViewWidth = owner.tagScroll.getWidth();
            int childViewWidth = childView.getWidth();
            int left = childView.getLeft();
            // Centres the child in the scroll view: with a scroll width of 720, a child 120 wide
            // at left 600 gives 600 - 300 = 300.
            int scrollX = left - (scrollViewWidth - childViewWidth) / 2;
            owner.tagScroll.smoothScrollTo(scrollX, 0);
        } else {
            // With no button at this position, as before the tags load, the strip is moved by the
            // pixel offset instead.
            owner.tagScroll.smoothScrollBy(positionOffsetPixels, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (owner.tags == null || owner.tags.length == 0) {
            return;
        }
        RadioButton tagButton = (RadioButton) owner.tagGroup.findViewById(position);
        if (tagButton != null) {
            tagButton.setChecked(true);
        }
        if (owner.pages == null || owner.pages.size() == 0) {
            return;
        }
        if (position < owner.pages.size()) {
            StoryListView page = (StoryListView) owner.pages.get(position);
            // Pages load lazily: a page is refreshed only when it is selected while still empty.
            if (page != null && page.isEmpty()) {
                page.onRefreshRequested();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
