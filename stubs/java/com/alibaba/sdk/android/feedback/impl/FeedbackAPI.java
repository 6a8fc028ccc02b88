package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * Stand-in for Alibaba's feedback SDK (not served by any registry). Its fragment only says that
 * feedback can't be sent here; the app's open callback is called so that the screen shows it.
 */
public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    public static Activity activity;
    private static Fragment fragment;

    public static void init(Application application, String appKey) {
        Log.d(TAG, "init");
    }

    public static Fragment getFeedbackFragment() {
        if (fragment == null) {
            fragment = new UnavailableFragment();
        }
        return fragment;
    }

    /**
     * failCallback is never called, and openCallback runs at once on the calling thread, while the
     * feedback SDK calls one or the other after preparing its page.
     */
    public static void setFeedbackFragment(Callable<?> openCallback, Callable<?> failCallback) {
        try {
            if (openCallback != null) {
                openCallback.call();
            }
        } catch (Exception e) {
            Log.w(TAG, "open callback failed", e);
        }
    }

    public static void setAppExtInfo(JSONObject info) {
        Log.d(TAG, "setAppExtInfo " + info);
    }

    public static void cleanFeedbackFragment() {
        fragment = null;
    }

    public static void cleanActivity() {
        activity = null;
    }

    public static class UnavailableFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("Feedback can't be sent from this build.");
            return text;
        }
    }
}
