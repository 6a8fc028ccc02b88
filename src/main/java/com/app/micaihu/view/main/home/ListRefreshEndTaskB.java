/*
 * Stops the controller's pull-to-refresh animation and, when a callback is registered, reports
 * that the load has finished.
 */
package com.app.micaihu.view.main.home;

class ListRefreshEndTaskB implements Runnable {
    final NewsListFragment2 controller;

    ListRefreshEndTaskB(NewsListFragment2 controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.listView.onRefreshComplete();
        if (this.controller.callback != null) {
            this.controller.callback.onLoadFinish();
        }
    }
}
