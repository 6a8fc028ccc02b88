/*
 * Runs on the UI thread once a thumbnail has loaded. It puts the image into the view, shows the
 * dialog, and then marks the chosen entry as shown so later setListener and showNext calls skip
 * it. Finally it writes the updated list back to preferences.
 */
package com.app.micaihu.manager;

import android.text.TextUtils;

import com.app.micaihu.bean.config.ServiceDeliveryData;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.config.PrefKeys;
import com.app.utils.util.DateUtil;
import com.app.utils.util.image.ImageLoader;

class ShowDialogTask implements Runnable {
    final ThumbLoadCallback thumbCallback;

    /**
     * Creates a runnable that renders the dialog on the UI thread.
     *
     * @param thumbLoadCallback callback containing loaded image data
     */
    ShowDialogTask(ThumbLoadCallback thumbLoadCallback) {
        thumbCallback = thumbLoadCallback;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().display(thumbCallback.thumbView, thumbCallback.thumbUrl,
                new ImageAspectListener(thumbCallback.thumbView, 560));
        thumbCallback.owner.showDialog(thumbCallback.rootView);

        if (thumbCallback.owner.pendingActivity != null) {
            //Mark as shown so it is not shown again
            if (ActivityPopupManager.FREQ_EVERY_LAUNCH.equals(thumbCallback.owner.pendingActivity.getShowFrequency())) {
                // setListener checks this boolean, keyed by activity id, for FREQ_EVERY_LAUNCH
                // entries.
                PreferenceHelper.getInstance().putBoolean(thumbCallback.owner.pendingActivity.getActivityId(), true);
            } else if (ActivityPopupManager.FREQ_DAILY.equals(thumbCallback.owner.pendingActivity.getShowFrequency())) {
                //Daily Displays Logic to prevent showing again in the same day
                String today = DateUtil.formatNow("yyyy-MM-dd");
                // Storing today's date makes the comparison in setListener equal, so the entry is
                // not queued again until a later day.
                thumbCallback.owner.pendingActivity.setDate(today);
            }
            thumbCallback.owner.pendingActivity.setShowInThisLaunch(true);

            try {
                // After setListener reparses the JSON, the pending entry may be a different object
                // from the one in allActivities. The date and shown flag are therefore copied over
                // by matching id before the whole list is saved. If allActivities is null the loop
                // throws, the catch prints the error and nothing is saved.
                for (ServiceDeliveryData data : ActivityPopupManager.allActivities) {
                    if (TextUtils.equals(data.getActivityId(), thumbCallback.owner.pendingActivity.getActivityId())) {
                        data.setDate(thumbCallback.owner.pendingActivity.getDate());
                        data.setShowInThisLaunch(thumbCallback.owner.pendingActivity.isShowInThisLaunch());
                    }
                }
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String activityInfo = gson.toJson(ActivityPopupManager.allActivities);
                PreferenceHelper.getInstance().putString(PrefKeys.mainActivityKey, activityInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
