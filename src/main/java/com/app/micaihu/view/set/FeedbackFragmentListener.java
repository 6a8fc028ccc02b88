/*
 * Holds a fragment and a transaction that the activity prepared. When call runs, it puts the
 * fragment into the feedback container and commits.
 */
package com.app.micaihu.view.set;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.app.micaihu.R;

import java.util.concurrent.Callable;

/**
 * Called by the feedback SDK when its page is ready: puts the SDK's fragment into the screen.
 */
class FeedbackFragmentListener implements Callable<Object> {
    final AliFeedBackActivity activity;
    final FragmentTransaction transaction;
    final Fragment fragment;

    FeedbackFragmentListener(AliFeedBackActivity activity, FragmentTransaction transaction, Fragment fragment) {
        this.activity = activity;
        this.transaction = transaction;
        this.fragment = fragment;
    }

    @Override
    public Object call() throws Exception {
        // Skipped when the fragment is null or the activity is finishing; commitAllowingStateLoss
        // lets the commit go through even after the activity's state has been saved.
        if (fragment != null && !activity.isFinishing()) {
            transaction.replace(R.id.feedback_container, fragment);
            transaction.commitAllowingStateLoss();
        }
        return null;
    }
}
