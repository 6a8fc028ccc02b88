/*
 * Receives the user activity reply. When the bean reports no error data, it saves the list through
 * updateActivityList and then rebuilds the pop-up queue.
 */
package com.app.micaihu.manager;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.ServiceDeliveryData;
import com.app.micaihu.callback.ResponseHandler;

import java.util.List;

class UserActivityCallback extends ResponseHandler {
    final ActivityPopupManager owner;

    /**
     * Registers the activity response handler for the parent popup manager.
     *
     * @param activityPopupManager the {@link ActivityPopupManager} managing activity popups
     */
    UserActivityCallback(ActivityPopupManager activityPopupManager) {
        this.owner = activityPopupManager;
    }

    @Override
    public void onSuccess(Object data) {
        handleBean((DataBean<List<ServiceDeliveryData>>) data);
    }

    /**
     * Network errors are ignored, so the stored pop-ups stay as they were.
     */
    @Override
    public void onError(VolleyError error) {

    }

    public void handleBean(DataBean<List<ServiceDeliveryData>> dto) {
        if (dto.noErrorData()) {
            // setListener is then called with the listener already held, so pendingActivities is
            // not cleared and only new entries join. If no listener has been set, nothing is
            // rebuilt.
            owner.updateActivityList(dto.getData());
            //Rebuild the pending list from the saved data
            owner.setListener(ActivityPopupManager.listener);
        }
    }
}
