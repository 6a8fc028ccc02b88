/*
 * A follow button bound to whatever IAttUser is set as its tag. setTag redraws the label and
 * selected state from that user's type. onClick checks that there is a target user and that
 * someone is logged in, then sends a signed follow or unfollow request; onFollowResult writes the
 * server's status back into the user. Because rows reuse the view, the view is redrawn only while
 * the same user is still its tag.
 */
package com.app.micaihu.custom.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;
import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Follow button for the user held in the view's tag (an IAttUser). The user's attention type is
 * shown: "0" not followed, "1" followed, "2" followed both ways. A click asks the server to follow
 * or unfollow; the answer becomes the user's new type and is handed to the listener.
 */
public class AttentionView extends TextView implements View.OnClickListener {

    public interface OnAttentionListener {
        void onAttentionClick(IAttUser user);
    }

    public interface AttentionListener extends OnAttentionListener {
    }

    /**
     * Optional; told after each successful change, with the updated user.
     */
    private OnAttentionListener attentionListener;

    /**
     * Set in onStart and cleared on both outcomes; while it is true, clicks are ignored, so only
     * one request runs at a time.
     */
    private boolean requesting;

    public AttentionView(Context context) {
        this(context, null);
    }

    public AttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.attentionview_bg);
        setTextColor(getResources().getColorStateList(R.color.attentionview_text));
        setOnClickListener(this);
        // Shows the not-followed look until a tag is set.
        showState(null);
    }

    public void setAttentionListener(OnAttentionListener listener) {
        attentionListener = listener;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // A tag that is null or not an IAttUser shows the not-followed state.
        showState(tag instanceof IAttUser ? ((IAttUser) tag).getIAttType() : null);
    }

    /**
     * Any type other than "1" or "2", null included, counts as not followed; the selected flag
     * picks the look from the background and text colour state lists.
     */
    void showState(String type) {
        if (TextUtils.equals(type, "1")) {
            setText(R.string.attention_done);
            setSelected(true);
        } else if (TextUtils.equals(type, "2")) {
            setText(R.string.attention_mutual);
            setSelected(true);
        } else {
            setText(R.string.attention_add);
            setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (!(getTag() instanceof IAttUser) || requesting) {
            return;
        }
        final IAttUser user = (IAttUser) getTag();
        // With no target uid there is nobody to follow, so the click does nothing.
        if (TextUtils.isEmpty(user.getIToUid())) {
            return;
        }
        // A logged-out user is sent to login if the context is an Activity; otherwise the click is
        // dropped.
        if (!UserInfoManager.getInstance().isLogin()) {
            if (getContext() instanceof Activity) {
                UserInfoManager.getInstance().openLogin((Activity) getContext());
            }
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.put("toUid", user.getIToUid());
        // 未关注时发 1（关注），否则发 2（取消关注）
        params.put("type", TextUtils.equals(user.getIAttType(), "1") || TextUtils.equals(user.getIAttType(), "2") ? "2" : "1");
        // The user is captured as a final local, so the callback updates the object that was
        // clicked even if the tag changes meanwhile.
        RequestSigner.request(ApiConfig.FOLLOW_URL, new TypeToken<DataBean<AttentionStautsBean>>() {
        }.getType(), null, params, new ResponseHandler<DataBean<AttentionStautsBean>>() {
            @Override
            public void onStart() {
                requesting = true;
            }

            @Override
            public void onSuccess(DataBean<AttentionStautsBean> response) {
                requesting = false;
                onFollowResult(user, response);
            }

            @Override
            public void onError(VolleyError error) {
                requesting = false;
                // The user's type is left as it was, so the button keeps its old state.
                ToastUtil.show(getResources().getString(R.string.neterror_click));
            }
        });
    }

    /**
     * The server's status becomes the user's type; the view shows it while the user is still its
     * tag, and the listener hears of it.
     */
    void onFollowResult(IAttUser user, DataBean<AttentionStautsBean> response) {
        // A null response, a server error or missing data counts as failure and leaves the user
        // untouched.
        if (response == null || !response.noError() || response.getData() == null) {
            ToastUtil.show(getResources().getString(R.string.attention_failed));
            return;
        }
        user.setIAttType(response.getData().getStatus());
        // Identity check. For example, user A is clicked with type "0" and the server answers "1":
        // A becomes "1" either way, but the label changes only if A is still the tag.
        if (getTag() == user) {
            showState(user.getIAttType());
        }
        if (attentionListener != null) {
            attentionListener.onAttentionClick(user);
        }
    }
}
