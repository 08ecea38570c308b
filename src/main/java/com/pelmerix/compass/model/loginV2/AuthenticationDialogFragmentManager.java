/*
 * Single shared manager that keeps session dialogs from stacking up. showAuthenticationDialog
 * returns at once while isShowing is true, and each dialog it builds gets a dismiss callback that
 * clears the flag. Every call that passes that check logs a session_timeout analytics event, and
 * the calling activity decides which dialog appears.
 */
package com.pelmerix.compass.model.loginV2;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.fragments.AuthenticationDialogFragment;
import com.pelmerix.compass.ui.fragments.ReauthModalDialogFragment;

/**
 * Triggers the display of the AuthenticationDialogFragment, or of the ReauthModalDialogFragment
 * from AccountSwitchActivity, one at a time
 * */
public class  AuthenticationDialogFragmentManager {

    /**
     * Created lazily by getInstance on the first call and reused by every later call.
     */
    private static AuthenticationDialogFragmentManager instance;

    private boolean isShowing = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    public static AuthenticationDialogFragmentManager getInstance(){

        if(instance == null){

            instance = new AuthenticationDialogFragmentManager();

        }

        return instance;

    }


    /**
     * Factory method to get a new AuthenticationDialogFragment
     * */
    private AuthenticationDialogFragment getNewDialog(){

        AuthenticationDialogFragment authDialog = new AuthenticationDialogFragment();
        // Not cancelable, so a back press or an outside touch cannot close it; the dismiss
        // callback is what clears isShowing so a later call can show a dialog again.
        authDialog.setCancelable(false);
        authDialog.setCustomDismissCallback(() -> isShowing = false);
        return authDialog;

    }

    private ReauthModalDialogFragment getNewReauth(){

        ReauthModalDialogFragment authDialog = new ReauthModalDialogFragment();
        authDialog.setCancelable(false);
        authDialog.setCustomDismissCallback(() -> isShowing = false);
        return authDialog;
    }

    public void showAuthenticationDialog(Context context){

        if(isShowing){

            return;

        }

        isShowing = true;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("session_timeout", null);

        // The context must be an AppCompatActivity; any other Context makes this cast throw
        // ClassCastException.
        AppCompatActivity callingActivity = (AppCompatActivity) context;

        if(callingActivity == null){

            return;

        }

        FragmentManager fragmentManager = callingActivity.getSupportFragmentManager();

        if(fragmentManager == null){

            return;

        }

        // Inside AccountSwitchActivity the reauth modal is shown under the tag ReauthModal; in any
        // other activity the standard dialog is shown under the tag AuthDialog.
        if(context instanceof AccountSwitchActivity){

            getNewReauth().show(fragmentManager, "ReauthModal");

        }else{

            getNewDialog().show(fragmentManager, "AuthDialog");

        }


    }


}
