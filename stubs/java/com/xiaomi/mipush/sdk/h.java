package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi MiPush's receiver base under the shrunk name the code uses (the SDK is not
 * served by any registry). It hands a broadcast's message (extra EXTRA_MESSAGE, an f or an e_2)
 * to the method for it: on RECEIVE_MESSAGE a pass-through message or a clicked notification, or a
 * command result; on MESSAGE_ARRIVED a shown notification. Nothing sends one by itself but d_2.a's
 * failed registration; the host (or a test) sends the others.
 */
public abstract class h extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof f) {
            f m = (f) message;
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, m);
            } else if (m.n() == 1) {
                onReceivePassThroughMessage(context, m);
            } else {
                onNotificationMessageClicked(context, m);
            }
        } else if (message instanceof e_2) {
            e_2 m = (e_2) message;
            if ("register".equals(m.a())) {
                onReceiveRegisterResult(context, m);
            } else {
                onCommandResult(context, m);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, f message) {
    }

    public void onNotificationMessageClicked(Context context, f message) {
    }

    public void onNotificationMessageArrived(Context context, f message) {
    }

    public void onReceiveRegisterResult(Context context, e_2 message) {
    }

    public void onCommandResult(Context context, e_2 message) {
    }
}
