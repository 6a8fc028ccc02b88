package com.app.micaihu.view.main.topic;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.b.a.c.a_2;

/**
 * Holds the sending screen and adds no members of its own.
 */
class PostSendResultHandler extends a_2<DataBean<PostItemBean>>
{
    final PostSendActivity activity;

    PostSendResultHandler(PostSendActivity activity)
    {
        this.activity = activity;
    }
}
