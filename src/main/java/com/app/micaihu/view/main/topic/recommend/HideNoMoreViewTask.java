/*
 * Runnable that, when run, hides the owning fragment's notifyView by setting its visibility to
 * GONE.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.view.View;

class HideNoMoreViewTask implements Runnable {
   final TopicListFragment owner;

   HideNoMoreViewTask(TopicListFragment owner) {
      this.owner = owner;
   }
   @Override
   public void run() {
      owner. notifyView.setVisibility(View.GONE);
   }
}
