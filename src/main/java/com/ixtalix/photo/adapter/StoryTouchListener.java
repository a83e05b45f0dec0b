/*
 * Blocks the praise checkbox for logged-out users: on a press it shows the not-logged-in toast and
 * consumes the touch. Other events, and presses by a logged-in user, pass through unchanged.
 */
package com.ixtalix.photo.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixtalix.photo.R;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.ToastUtil;

class StoryTouchListener implements View.OnTouchListener {
  final ItemListAdapter owner;
  
  StoryTouchListener(ItemListAdapter owner) {
    this.owner = owner;
  }
  
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      Log.i("StoryListAdapter", "onTouch");
      
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          Log.i("StoryListAdapter", "ACTION_DOWN");
          if (!AccountManager.getInstance().isLoggedIn(owner.context)) {
              ToastUtil.showShortResource(owner.context, R.string.toast_not_login);
              // Returning true consumes the event, so the CheckBox never receives it and cannot
              // toggle.
              return true;
          }
        }
        return false;
    }
}
