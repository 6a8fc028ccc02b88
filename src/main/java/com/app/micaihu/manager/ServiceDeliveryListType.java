/*
 * Gson type token for ArrayList<ServiceDeliveryData>, used by updateActivityList to read the saved
 * list. The subclass keeps the generic argument, which Gson reads back through getType.
 */
package com.app.micaihu.manager;

import com.app.micaihu.bean.config.ServiceDeliveryData;

import java.util.ArrayList;

class ServiceDeliveryListType extends com.google.gson.reflect.TypeToken<ArrayList<ServiceDeliveryData>> {
    final ActivityPopupManager owner;

    /**
     * Creates a type token bound to the provided manager context.
     *
     * @param activityPopupManager the {@link ActivityPopupManager} used to scope this request
     */
    ServiceDeliveryListType(ActivityPopupManager activityPopupManager) {
        owner = activityPopupManager;
    }
}
