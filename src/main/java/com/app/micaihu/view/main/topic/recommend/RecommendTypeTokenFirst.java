/*
 * Gson TypeToken subclass that captures the full generic type DataBean<RecommendTopicList> for
 * parsing. The owner reference is stored but not read here.
 */
package com.app.micaihu.view.main.topic.recommend;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.RecommendTopicList;
import com.google.gson.reflect.TypeToken;

class RecommendTypeTokenFirst extends
    TypeToken<DataBean<RecommendTopicList>> {

   final TopicListFragment owner;
   RecommendTypeTokenFirst(TopicListFragment owner) {
      this.owner = owner;

   }
}
