/*
 * Receives the PraiseTask result for a PraiseCheckedListener; onResult takes no action on the task
 * or the result.
 */
package com.ixtalix.photo.adapter;

import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class PraiseResultCallback implements ResultListener {
  final PraiseCheckedListener owner;
  
  PraiseResultCallback(PraiseCheckedListener owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(BaseRequestTask task, Object result) {
  }
}
