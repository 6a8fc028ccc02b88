/*
 * Handles the response to a request for the recommended topic list and writes the result into the
 * owning TopicListFragment's shared state: items, adapter, lastIndex, lastGetTime and
 * lastRefreshTime. onStart puts the fragment in state 2, and if this is a refresh with mark 1 it
 * tells the listener the refresh has begun. onError tells the listener the refresh has ended and
 * shows the network error. onSuccess casts the result and passes it to handleResult, which merges
 * the new posts and ends by calling showState with a code and a message.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.text.Html;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.bean.topic.RecommendTopicList;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.view.main.topic.adapter.PostListAdapter;

import java.util.ArrayList;
import java.util.List;

class RecommendListCallback extends ResponseHandler {
   /**
    * Chooses how the new posts are merged. When true they replace or are prepended to the list;
    * when false they are appended.
    */
   final boolean refresh;

   final TopicListFragment owner;

   RecommendListCallback(TopicListFragment owner,boolean refresh) {
      this.owner = owner;
      this.refresh=refresh;

   }
   @Override
   public void onSuccess(Object resultObject) {
       handleResult((DataBean)resultObject);
   }



   @Override
   public void onStart() {
      owner.showState(  2,null);
       if(refresh&&owner.mark==1 && owner.listener != null){
           owner.listener.onRefreshStart();
       }
   }
   
   @Override
   public void onError(VolleyError error) {
       if(owner.listener != null){
           owner.listener.onRefreshEnd();
       }
      
        owner.showState(0,AppApplication.getInstance().getString(R.string.neterror));
   
   }
   public void handleResult(DataBean<RecommendTopicList> data) {
      if (  data != null &&data.noError()) {
         RecommendTopicList  recommendTopicList = data.getData();
          if (recommendTopicList != null) {
              // The header is refreshed from the topic info on every successful response, even
              // when the post list is empty.
              owner.addHeader(recommendTopicList.getTopicInfo());

              List<PostItemBean> list = recommendTopicList.getCmtList();
              if (list != null && list.size() >0) {
                  if (owner.items == null) {
                      owner.items = new ArrayList<PostItemBean>();
                  }
                 // Duplicates are filtered out of the incoming list before it is merged, so
                 // list.size() below counts only the posts that remain.
                 owner. removeDuplicates(list);
                  if (refresh) {
                      owner.lastGetTime = recommendTopicList.getLastGetTime();
                      owner.lastRefreshTime = (int) (System.currentTimeMillis() / 1000);
                      // With mark 0 a refresh replaces the whole list. Any other mark prepends the
                      // new posts above the old ones.
                      if (owner.mark == 0) {
                         owner.items.clear();
                         owner.items.addAll(list);
                         owner.isRefresh = false;
                      } else {
                          // Removes the marker row left by the previous prepend. The bounds check
                          // skips the removal when lastIndex is stale or unset.
                          if (owner.lastIndex >= 0 && owner.lastIndex < owner. items.size()) {
                            owner. items.remove(owner.lastIndex);
                          }

                          // A marker post with ctype "100" is added to the end of the new batch.
                          // This is why the checks below use size() > 1: a batch that holds only
                          // the marker has no real posts.
                          PostItemBean addLast = new PostItemBean();
                          addLast.setCtype("100");
                          list.add(addLast);

                          if (list.size() > 1) {
                              // Example: 3 new posts plus the marker give a size of 4, so
                              // lastIndex becomes 3. That is the marker's position once the batch
                              // is inserted at index 0.
                              owner.lastIndex = list.size() - 1;
                              try {
                                  owner. items.addAll(0, list);
                              } catch (Exception e)
                              {
                                  e.printStackTrace();
                              }

                          }
                      }
                  } else {
                     owner. items.addAll(list);
                  }

                  // The adapter is created on the first batch and reused afterwards. Later batches
                  // only notify it, because items is the same list object that the adapter was
                  // given.
                  if (owner.adapter == null) {
                     owner. adapter = new PostListAdapter( owner.items, owner.activity, false);
                      owner.listView.setAdapter(owner.adapter);
                  } else {
                     owner. adapter.notifyDataSetChanged();
                  }

                  if (refresh) {

                      if (list.size() > 1) {
                          if (owner.mark != 0) {
                              // The tip counts only the real posts, which is size() - 1 without
                              // the marker. Example: 4 entries gives "3" new items. The highlight
                              // colour depends on night mode.
                              String tip = NightModeHelper.isNightMode?
                                      "推荐引擎有<font color='#446923'>" + (list.size() - 1) +
                                              "</font>条新数据":
                                      "推荐引擎有<font color='#5a9722'>" + (list.size() - 1) +
                                              "</font>条新数据";
                              owner.showState(3, Html.fromHtml(tip));

                          } else {
                              owner.showState(3,"");

                          }
                      } else {
                          owner.showState(3,"");

                      }
                  } else {
                      owner.showState(3,"");
                  }
              } else {
                  // An empty batch with posts already on screen shows the no-more-data message.
                  // With nothing loaded at all it shows state 4.
                  if(owner.items!=null&&owner.items.size()!=0) {
                      owner.showState(3, owner.getString(R.string.pullup_nomore_data));
                  }else{
                      owner.showState(4,"");
                  }
              }
          } else {
              // A successful response with no data object falls back to the generic error message.
              owner.showState(1,  DataBean.getErrorMsg());


          }

      }else {
         // On a null bean the server message cannot be read, so the generic DataBean error text is
         // shown instead.
         owner.showState(1,data != null ? data.getMsg() : DataBean.getErrorMsg());
      }
   }
}
