/*
 * When the title field gains focus, hides the emoji button if it exists and closes the emoji
 * panel; losing focus changes nothing.
 */
package com.app.micaihu.view.main.topic;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener {
    final PostSendActivity activity;

    TitleFocusListener(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.emojiButton != null) {
                activity.emojiButton.setVisibility(View.GONE);
            }
            activity.hideEmojiPanel();
        }
    }
}
