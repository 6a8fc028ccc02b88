/*
 * Hides the owner fragment's notifyView when run; visibility 8 is View.GONE.
 */
package com.app.micaihu.view.main.home;

class HideViewRunnable implements Runnable {
    final NewsListFragment3 owner;

    HideViewRunnable(NewsListFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyView.setVisibility(8);
    }
}
