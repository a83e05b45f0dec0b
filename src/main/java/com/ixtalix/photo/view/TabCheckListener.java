/*
 * Turns a checked tag button into a page change: the checked id is used directly as the pager
 * index, since fillTags assigns ids that way.
 */
package com.ixtalix.photo.view;

import android.util.Log;
import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final HomeView owner;

    TabCheckListener(HomeView homeView) {
        owner = homeView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.i("HomeView", "current checked tab: " + checkedId);
        owner.storyPager.setCurrentItem(checkedId);
    }
}
