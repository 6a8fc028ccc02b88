/*
 * Forwards tab clicks to HomeFragment.reportTabStat with the click prefix, so tab taps log
 * separately from swipes.
 */
package com.app.micaihu.view.main.home;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.reportTabStat("点击");

    }
}
