/*
 * Base fragment that starts activities with the app's slide-in transition.
 */
package com.app.micaihu.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.app.micaihu.R;

public class BaseFragment extends Fragment {

    protected static final int FLAG_DEFAULT = 1;

    @Override
    public void startActivity(Intent intent) {
        // Any exception while starting, such as getActivity() returning null after detach, is
        // caught and printed, so a failed launch does not crash and applies no transition.
        try {
            super.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
