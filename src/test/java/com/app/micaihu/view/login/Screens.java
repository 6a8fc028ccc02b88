/*
 * Helpers the account-screen tests share. One resets the static countdown state of the two code
 * screens. The others drive ResetPwdActivity from a phone screen to a confirmed new password.
 * codeScreen and confirm are called in that order: the first returns the screen the second fills
 * in.
 */
package com.app.micaihu.view.login;

import android.app.Activity;
import android.content.Intent;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;

import static com.app.micaihu.AppHost.type;
import static org.junit.Assert.assertTrue;

/** What the account screens' tests share. */
final class Screens {
    private Screens() {
    }

    /**
     * The code screens keep their countdown in static fields, which outlive a screen as they would
     * in a running app; each test starts as a fresh process, with no countdown running.
     */
    static void freshProcess() {
        // The running task is cancelled before zeroing, so an earlier test's timer cannot tick
        // into this one.
        if (PhoneResgiterCodeActivity.countdownTask != null) {
            PhoneResgiterCodeActivity.countdownTask.cancel();
        }
        // Zero seconds and the cleared flag put the register code screen back in the state it has
        // before any code is requested.
        PhoneResgiterCodeActivity.countdownSeconds = 0;
        PhoneResgiterCodeActivity.canResend = false;
        if (ResetPwdActivity.countdownTask != null) {
            ResetPwdActivity.countdownTask.cancel();
        }
        // The reset-password screen uses codeSent rather than canResend, and it is cleared the
        // same way.
        ResetPwdActivity.countdownSeconds = 0;
        ResetPwdActivity.codeSent = false;
    }

    /** Types the phone on a phone screen and taps next: the code screen that opens, or null when none does. */
    static ResetPwdActivity codeScreen(Activity phoneScreen, String phone) throws Exception {
        type(phoneScreen, R.id.et_phonenum, phone);
        phoneScreen.findViewById(R.id.tv_next).performClick();
        Intent[] next = new Intent[1];
        // Polls for up to 10 seconds. A refused phone starts nothing, which is why null is a valid
        // result.
        AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 10000);
        // The explicit type argument makes launch return the screen as ResetPwdActivity.
        return next[0] == null ? null : AppHost.<ResetPwdActivity>launch(next[0]);
    }

    /** Enters the code the server texted to the phone and the new password, and confirms: true once the screen closes. */
    static boolean confirm(ResetPwdActivity screen, String phone, String password) throws Exception {
        // The code must exist before it is typed, so a missing code fails the test here instead of
        // making confirm return false.
        assertTrue(AppHost.runUntil(() -> AppHost.smsCode(phone) != null, 10000));
        type(screen, R.id.et_phonecode, AppHost.smsCode(phone));
        type(screen, R.id.et_password, password);
        screen.findViewById(R.id.tv_confirm).performClick();
        // Returns false when the screen has not closed within 10 seconds.
        return AppHost.runUntil(screen::isFinishing, 10000);
    }
}
