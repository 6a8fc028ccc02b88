/*
 * Re-enables the activity's swipe when the finger lifts. For any other action, it disables swipe
 * while pendingIndex, the last horizontal scroll x, is nonzero.
 */
package com.app.micaihu.view.user.usertask;

import android.view.MotionEvent;
import android.view.View;

class TaskTouchListener implements View.OnTouchListener {
    TaskTouchListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.swipeEnabled = true;
        } else {
            if (activity.pendingIndex != 0) {
                activity.swipeEnabled = false;
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still scrolls normally.
        return false;
    }
}
