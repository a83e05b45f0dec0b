/*
 * Routes clicks on a story row: the top part opens the story's shop and the middle-and-bottom part
 * opens the story detail, both through StoryListAdapter.
 */
package com.ixtalix.photo.adapter;

import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.PhotoDetail;

class StoryClickListener implements View.OnClickListener {
  final StoryListAdapter owner;
  
  private PhotoDetail story;
  
  public StoryClickListener(StoryListAdapter owner, PhotoDetail story) {
    this.owner = owner;
    this.story = story;
  }

  @Override
  public void onClick(View v) {
    // Clicks from any other view id do nothing.
    switch (v.getId()) {
        case R.id.rlt_top_part:
          owner.openShop(story);
            break;
        case R.id.llt_middle_bottom_part:
            // 打开故事详情
            owner.openStoryDetail(story);
            break;
    }
  }
}
