/*
 * Static helpers for runtime permission requests. They turn a permission's group into a readable
 * upper-case name, combine a caller's result callback with a custom permission listener into one
 * PermissionGrantedCallback, and show a dialog that sends the user to the app's settings page
 * after a permission has been permanently denied.
 */
package com.pelmerix.compass.util.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

/**
 * Class to help with permission requesting callbacks
 */

public class PermissionHelper {

    /**
     * Gets a user friendly version of the group name from a permission
     */
    public static String getUserFriendlyPermissionName(Activity activity, String permission) {

        // Looks up the group the permission belongs to and strips the platform prefix, so for
        // example "android.permission-group.CAMERA" becomes "CAMERA". An unknown permission is
        // logged and gives an empty string, and so does a permission with no group.
        String neededPermission = "";
        try {
            neededPermission = activity.getPackageManager().getPermissionInfo(permission,
                    PackageManager.GET_META_DATA).group;

            if (neededPermission == null)
                return "";

            neededPermission = neededPermission.replace("android.permission-group.", "");
            neededPermission = neededPermission.replace("android.permission.", "");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return neededPermission.toUpperCase();
    }

    /**
     * Returns null when there is no custom listener. Otherwise the returned callback hands each
     * request to the custom listener, and when it reports a result, the passed callback is told
     * first and then the callback given with that request; a null callback is skipped.
     */
    public static PermissionGrantedCallback mergeCustomAndPassedPermissionHandler(PermissionGrantedCallback customPermissionListener, RequestCallback passedPermissionResultCallback) {
        if (customPermissionListener != null) {
            return (permissions, permissionResultCallback) -> customPermissionListener.onPermissionRequested(permissions, new RequestCallback() {
                @Override
                public void onResult(boolean isGranted, List<String> criticalPerm, List<String> nonCriticalPerm) {
                    if (passedPermissionResultCallback != null)
                        passedPermissionResultCallback.onResult(isGranted, criticalPerm, nonCriticalPerm);

                    if (permissionResultCallback != null)
                        permissionResultCallback.onResult(isGranted, criticalPerm, nonCriticalPerm);
                }
            });
        }
        return null;
    }

    /**
     * Does nothing if either argument is null. "Settings" opens this package's application details
     * screen, and "Cancel" just closes the dialog.
     */
    public static void showPermissionDeniedForeverDialog(Activity activity, String neededPermissionName) {

        if (activity != null && neededPermissionName != null) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            String permission = PermissionHelper.getUserFriendlyPermissionName(activity, neededPermissionName);

            builder.setTitle("Permission Needed");
            builder.setMessage(Html.fromHtml(String.format("Compass needs the %s permission to proceed. Please open settings and grant the needed permission.", permission)));
            builder.setCancelable(true);
            builder.setPositiveButton("Settings", (dialogInterface, i) -> { // Open the application settings.
                dialogInterface.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            });
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());

            AlertDialog alert = builder.create();
            // The colour is set in the show listener because the dialog's buttons are only
            // available once it is shown.
            alert.setOnShowListener(dialog -> alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY));
            alert.show();
        }
    }

}
