/*
 * Shows the in-app rating question as a two-button dialog. The left button reports false and the
 * right reports true, the reverse of the send-feedback prompt's order. Texts come from string
 * resources, the close button is hidden, and show() opens the dialog on the activity's support
 * fragment manager under TAG.
 */
package com.pelmerix.compass.ui.customDialogs.InAppRating;

import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customDialogs.CustomDialog;
import com.pelmerix.compass.util.Interfaces.CallbackListener;

public class InAppRatingDialog extends CustomDialog {

    public static String TAG = "InAppRatingDialog";

    private FragmentActivity activity;
    private CallbackListener<Boolean> callbackListener;

    public InAppRatingDialog(FragmentActivity context){
        this.activity = context;
        hideCloseButton = true;
        title = activity.getString(R.string.in_app_rating_dialog_title);
        content = activity.getString(R.string.in_app_rating_dialog_text);
        // Each button label is a fixed prefix, then two spaces, then the localized text.
        leftButtonText = "\uD83D\uDE41  " + activity.getString(R.string.in_app_rating_dialog_no_text);
        // Both lambdas read callbackListener at click time, so it must be set before either button
        // is pressed.
        leftButtonOnClickListener = () -> callbackListener.callBack(false);
        rightButtonText = "\uD83E\uDD17  " + activity.getString(R.string.in_app_rating_dialog_yes_text);
        rightButtonOnClickListener = () -> callbackListener.callBack(true);
    }

    public void setCallbackListener(CallbackListener<Boolean> listener){
        this.callbackListener = listener;
    }

    public void show(){
        show(activity.getSupportFragmentManager(), TAG);
    }

}
