/*
 * Handles the reply to a quotation request for UserTaskActivity, swapping the quotation text for a
 * progress indicator while the request runs. onStart hides the text and shows progress. onError
 * and handleResult both restore the text and hide progress, and a failure shows the adjutant_error
 * string. A successful reply stores the quote in the activity and writes the next position to
 * preferences.
 */
package com.app.micaihu.view.user.usertask;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AdjutantMsg;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;

class AdjutantCallback extends ResponseHandler{
    final UserTaskActivity activity;
    /**
     * Index of the item requested. On success, position + 1 is written to preferences.
     */
    final int position;

    AdjutantCallback(final UserTaskActivity activity,final int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data){
        handleResult((DataBean<AdjutantMsg>)data);
    }

    @Override
    public void onStart(){
        super.onStart();
        activity.adjutantQuotationText.setVisibility(View.GONE);
        activity.adjutantProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error){
        activity.adjutantQuotationText.setVisibility(View.VISIBLE);
        activity.adjutantProgress.setVisibility(View.GONE);
        activity.adjutantQuotationText.setText(AppApplication.getInstance().getResources().getString(R.string.adjutant_error));
    }

    public void handleResult(DataBean<AdjutantMsg> bean){
        // An error reply is shown the same way as a network failure in onError.
        if(!bean.noError()){
            activity.adjutantQuotationText.setVisibility(View.VISIBLE);
            activity.adjutantProgress.setVisibility(View.GONE);
            activity.adjutantQuotationText.setText(AppApplication.getInstance().getResources().getString(R.string.adjutant_error));
        }else{
            activity.adjutantQuotationText.setVisibility(View.VISIBLE);
            activity.adjutantProgress.setVisibility(View.GONE);
            AdjutantMsg msg = bean.getData();
            // A missing or empty quote leaves the text view showing whatever it held before, but
            // the position below is still advanced.
            if(msg != null && !TextUtils.isEmpty(msg.getQuoteInfo())){
                activity.adjutantText = msg.getQuoteInfo();
                activity.adjutantQuotationText.setText(activity.adjutantText);
            }
            // This is written on every successful reply, even one without a quote. For example,
            // position 4 stores 5 under adjutantTextKey.
            PreferenceHelper.getInstance().putInt(PrefKeys.adjutantTextKey,position + 1);
        }
    }
}
