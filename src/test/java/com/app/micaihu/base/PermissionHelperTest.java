/*
 * Checks that PermissionHelper, an activity, passes a mixed permission answer to the callback's
 * denial side, and goes straight to onGranted when everything is already granted.
 */
package com.app.micaihu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Records which callback ran; denied stays null unless onDenied was called.
     */
    static class Answer implements PermissionHelper.PermissionCallback {
        boolean granted;
        List<String> denied;

        @Override
        public void onGranted() {
            granted = true;
        }

        @Override
        public void onDenied(ArrayList<String> deniedPermissions) {
            denied = deniedPermissions;
        }
    }

    @Test
    public void aDenialReachesTheDenialSide() {
        PermissionHelper activity = Robolectric.buildActivity(PermissionHelper.class).setup().get();
        Answer answer = new Answer();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermission(asked, answer);

        // The shadow keeps the last request, so the test replays its own code and permissions into
        // onRequestPermissionsResult as the system would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(answer.granted);
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), answer.denied);

        // Already granted: no question, straight to onGranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Answer again = new Answer();
        // No result is fed back this time, so granted must already be true when requestPermission
        // returns.
        activity.requestPermission(asked, again);
        assertTrue(again.granted);
    }
}
