/*
 * Runs the runtime-permission flow for screens built on this activity. The static
 * requestPermissions routes to the top screen of the activity stack; a PermissionHelper screen
 * stores the callback and asks the system, and onRequestPermissionsResult hands the answer to that
 * stored callback once. Permissions already granted skip the system dialog and call onGranted at
 * once. Only one callback is held per screen, so a second request before the answer replaces the
 * first.
 */
package com.app.micaihu.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.manager.ActivityStackManager;

import java.util.ArrayList;

/**
 * Base of the app's screens: asks for runtime permissions and reports the answer to a
 * PermissionCallback, onGranted when all were given, onDenied with those refused.
 */
public class PermissionHelper extends FragmentActivity {

    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x7a;

    private PermissionCallback permissionCallback;

    /**
     * A null array counts as granted; the check uses the application context, so no screen is
     * needed.
     */
    public static boolean hasPermissions(String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppApplication.getInstance(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkPermissions(String[] permissions) {
        return hasPermissions(permissions);
    }

    /**
     * Asks through the screen on top of the stack; what is already granted goes straight to
     * onGranted.
     */
    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        // When the top screen is not a PermissionHelper, missing permissions are still requested
        // on it but callback is not stored, so only the already-granted case reaches it; with no
        // screen on the stack nothing is asked.
        Activity top = ActivityStackManager.getInstance().topActivity();
        if (top instanceof PermissionHelper) {
            ((PermissionHelper) top).requestPermission(permissions, callback);
        } else if (hasPermissions(permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
        } else if (top != null) {
            ActivityCompat.requestPermissions(top, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    public void requestPermission(String[] permissions, PermissionCallback callback) {
        if (hasPermissions(permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // The callback is cleared before it is called, so a repeated result cannot call it twice.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults is counted as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty permissions array, which the system sends when the request is interrupted, goes
        // to onDenied with an empty list.
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(ArrayList<String> deniedPermissions);
    }
}
