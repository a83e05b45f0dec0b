/*
 * Reacts to a praise checkbox toggling: it plays the praise animation on checking, stores the new
 * state on the PhotoDetail at the row's position, and sends a PraiseTask with +1 or -1. The row
 * position comes from the checkbox tag, which the adapters set before attaching this listener.
 */
package com.ixtalix.photo.adapter;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.ixtalix.photo.R;
import com.ixtalix.photo.model.PhotoDetail;
import com.ixtalix.photo.network.PraiseTask;

class PraiseCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final ItemListAdapter owner;
  
  PraiseCheckedListener(ItemListAdapter owner) {
    this.owner = owner;
  }
  
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      Log.i("StoryListAdapter", "onCheckedChanged");
    	
      if (isChecked) {	// 如果选中，显示选中动画
          Animation anim = AnimationUtils.loadAnimation(
                  owner.context, R.anim.praise);
          buttonView.startAnimation(anim);
      }
      
      // The tag must hold the Integer row position; getView sets it on every bind before this
      // listener is attached.
      final int position = (Integer)buttonView.getTag();
      final PhotoDetail item = (PhotoDetail)owner.items.get(position);
      item.praised = isChecked;
      
      // For example, checking story 42 sends ("42", 1) and unchecking it sends ("42", -1).
      PraiseTask task = new PraiseTask(item.id + "",
              isChecked ? 1 : -1);
      task.setResultListener(new PraiseResultCallback(this));

      task.execute();
  	}
}
