/*
 * Gson type token for DataBean<List<ServiceDeliveryData>>. fetchUserActivities hands it to
 * RequestSigner.send so the reply is parsed into the type UserActivityCallback casts to.
 */
package com.app.micaihu.manager;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.ServiceDeliveryData;

import java.util.List;

class UserActivityListType extends com.google.gson.reflect.TypeToken<DataBean<List<ServiceDeliveryData>>> {
    final ActivityPopupManager owner;

    /**
     * Creates the response type for the user activity endpoint.
     *
     * @param activityPopupManager the {@link ActivityPopupManager} consuming the response
     */
    UserActivityListType(ActivityPopupManager activityPopupManager) {
        owner = activityPopupManager;
    }
}
