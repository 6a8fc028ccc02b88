/*
 * Shows toasts for the post title field: one when an emoji is blocked, and one when the length
 * limit is reported under the condition below.
 */
package com.app.micaihu.view.main.topic;

import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.custom.view.MaxByteLengthEditTextWithoutEmoji;
import com.app.utils.util.ToastUtil;

class TitleInputListener implements MaxByteLengthEditTextWithoutEmoji
        .OnLengthExceededListener {
    final PostSendActivity activity;

    TitleInputListener(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthLimit(CharSequence text, int max) {
        // The limit toast appears only when the reported text is empty and max is at least 60, so
        // max 60 with text "abc" shows nothing.
        if (TextUtils.isEmpty(text) && max >= 60) {
            ToastUtil.showShort(AppApplication
                    .getInstance().getString(R
                            .string.post_title_limit));
        }
    }

    @Override
    public void onEmojiBlocked() {
        ToastUtil.showShort(AppApplication.getInstance().getString(R.string
                .post_title_no_emoji));
    }
}
