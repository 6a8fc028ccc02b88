/*
 * Gson type token for ArrayList<ServiceDeliveryData>, used by setListener to parse the stored
 * pop-up list.
 */
package com.app.micaihu.manager;

import com.app.micaihu.bean.config.ServiceDeliveryData;

import java.util.ArrayList;

class SavedActivityListType extends com.google.gson.reflect.TypeToken<ArrayList<ServiceDeliveryData>> {
    final ActivityPopupManager owner;

    SavedActivityListType(ActivityPopupManager activityPopupManager) {
        owner = activityPopupManager;
    }
}
