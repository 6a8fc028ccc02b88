/*
 * On a view change, dismisses the share dialog, reloads the page and posts a list of "1" and false
 * on the default EventBus; the other state callbacks do nothing.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.callback.StateListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 视图切换监听
 */
final class ViewChangeListener implements StateListener {

    final CommodityDetailActivity activity;

    ViewChangeListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleStart(ArrayList<Object> datas) {
    }

    @Override
    public void handleFail(ArrayList<Object> datas) {
    }

    @Override
    public void handleSuccess(ArrayList<Object> datas) {
    }

    @Override
    public void changeView(ArrayList<Object> datas) {
        activity.moreShareHelper.dismissDialog();
        activity.reloadPage();
        // The event is a plain ArrayList<Object>, so subscribers have to match its entries by
        // position and type.
        ArrayList<Object> datass = new ArrayList<Object>();
        datass.add("1");
        datass.add(false);
        EventBus.getDefault().post(datass);
    }
}
