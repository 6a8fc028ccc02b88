/*
 * Runnable that finishes the fragment's pull-to-refresh on its list view. After that it calls
 * onRefreshEnd on the listener, but only when the listener is not null.
 */
package com.app.micaihu.view.main.topic.recommend;

class StopRefreshTaskTwo implements Runnable {
   final TopicListFragment owner;

   StopRefreshTaskTwo(TopicListFragment owner) {
      this.owner = owner;
   }
   @Override
   public void run() {
      owner.listView.onRefreshComplete();
      if(owner.listener!=null){
         owner.listener.onRefreshEnd();
      }
   }
}
