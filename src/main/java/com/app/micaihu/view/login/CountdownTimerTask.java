/*
 * Timer task with the same per-run behaviour as CountdownTask: it decrements the shared static
 * countdownSeconds and sends message 0 to the activity's handler. It cancels itself when the count
 * reaches zero or below.
 */
package com.app.micaihu.view.login;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final PhoneResgiterCodeActivity activity;

    CountdownTimerTask(PhoneResgiterCodeActivity phoneResgiterCodeActivity) {
        activity = phoneResgiterCodeActivity;
    }

    @Override
    public void run() {
        PhoneResgiterCodeActivity.countdownSeconds--;
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(0);
        }
        // Uses <= rather than ==, so a count already forced to 0 elsewhere still stops the task on
        // its next run, at -1.
        if (PhoneResgiterCodeActivity.countdownSeconds <= 0) {
            cancel();
        }

    }
}
