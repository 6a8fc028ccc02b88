package com.app.micaihu.view.login;

/** What the account screens' tests share. */
final class Screens {
    private Screens() {
    }

    /**
     * The code screens keep their countdown in static fields, which outlive a screen as they would
     * in a running app; each test starts as a fresh process, with no countdown running.
     */
    static void freshProcess() {
        if (PhoneResgiterCodeActivity.countdownTask != null) {
            PhoneResgiterCodeActivity.countdownTask.cancel();
        }
        PhoneResgiterCodeActivity.countdownSeconds = 0;
        PhoneResgiterCodeActivity.canResend = false;
        if (ResetPwdActivity.countdownTask != null) {
            ResetPwdActivity.countdownTask.cancel();
        }
        ResetPwdActivity.countdownSeconds = 0;
        ResetPwdActivity.codeSent = false;
    }
}
