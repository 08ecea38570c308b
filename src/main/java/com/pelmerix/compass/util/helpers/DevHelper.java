/*
 * Shows toasts and snackbars only when SoftwareEnvironments reports dev mode. In any other mode,
 * each method returns without showing anything.
 */
package com.pelmerix.compass.util.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.pelmerix.compass.SoftwareEnvironments;

public class DevHelper {
    public static void ShowToastDevOnly(Context context, String message)
    {
        // A null context is ignored before the dev-mode check, so callers can pass a context that
        // may already be gone.
        if(context == null) { return; }
        if(!SoftwareEnvironments.isDevMode()) { return; }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowToastDevOnly(Activity activity, String message)
    {
        if(activity == null) { return; }
        if(!SoftwareEnvironments.isDevMode()) { return; }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowSnackDevOnly(View view, Context context, String message)
    {
        if(!SoftwareEnvironments.isDevMode()) { return; }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .show();
    }
}
