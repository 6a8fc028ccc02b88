/*
 * Subclassing Gson's TypeToken keeps the generic type DataBean<PostItemBean>, so getType() on an
 * instance gives the full type for parsing the send answer.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.google.gson.reflect.TypeToken;

/**
 * Holds the sending screen and adds no members of its own.
 */
class PostSendResultTypeToken extends TypeToken<DataBean<PostItemBean>>
{
    final PostSendActivity activity;

    PostSendResultTypeToken(PostSendActivity activity)
    {
        this.activity = activity;
    }
}
