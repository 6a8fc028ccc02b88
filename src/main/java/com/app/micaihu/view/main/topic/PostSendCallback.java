/*
 * Handles the server reply to sending a post from PostSendActivity. onStart shows a progress
 * dialog, and onError or handleResponse dismisses it. A reply without error that carries a post
 * updates the activity's draft fields, broadcasts the post in a Bundle on the default EventBus and
 * closes the screen. Any other reply shows the activity's error dialog. The callback reads and
 * writes the activity's package-private fields directly.
 */
package com.app.micaihu.view.main.topic;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

import de.greenrobot.event.EventBus;

class PostSendCallback extends ResponseHandler
{
    final PostSendActivity activity;

    PostSendCallback(PostSendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o)
    {
        // The cast assumes the request was parsed into a DataBean of PostItemBean, and
        // handleResponse does all the work.
        handleResponse((DataBean<PostItemBean>)o);
    }

    @Override
    public void onStart()
    {
        // The dialog is hosted by the activity's own activity field and stays up until onError or
        // handleResponse dismisses it.
        DialogManager.getInstance().showDialog(activity.activity, "正在发表中...");
    }

    @Override
    public void onError(VolleyError requestError)
    {
        DialogManager.getInstance().dismissDialog();
        ToastUtil.showError(AppApplication.getInstance().getString(R.string.neterror));
    }

    public void handleResponse(DataBean<PostItemBean> responses)
    {
        DialogManager.getInstance().dismissDialog();
        if(responses.noError())
        {
            activity.hideInputPanels();
            PostItemBean bean = responses.getData();
            if(bean != null)
            {
                // The bean is stamped with ctype "3" before broadcast; in
                // PostListAdapter.getItemViewType a "3" maps to the empty row type.
                bean.setCtype("3");
                
                // These are set before onBackPressed so that the activity's exit handling already
                // sees the content text cleared.
                activity.saveDraft = true;
                activity.contentText = "";
                
                Bundle bundle = new Bundle();
                // Subscribers tell event bundles apart by the "type" int: 2 here, while
                // AttentionClickListener posts type 1.
                bundle.putInt("type", 2);
                bundle.putSerializable("post", bean);
                // postTitle is added only when it is true, so a receiver reading it with a false
                // default gets the same answer either way.
                if(activity.launchFromImage)
                {
                    bundle.putBoolean("postTitle", activity.launchFromImage);
                }
                EventBus.getDefault().post(bundle);
                
                activity.onBackPressed();
            }
            else
            {
                activity.showErrorDialog();
            }
        }
        else
        {
            activity.showErrorDialog();
        }
    }
    
}
