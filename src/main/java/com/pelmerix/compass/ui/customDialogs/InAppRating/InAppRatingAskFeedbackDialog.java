/*
 * Shows a two-button prompt that reports true through the callback for the send-feedback button
 * and false for the maybe-later button. The constructor fills the inherited text and click fields
 * from string resources and hides the close button. show() opens the dialog on the activity's
 * support fragment manager under TAG.
 */
package com.pelmerix.compass.ui.customDialogs.InAppRating;

import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customDialogs.CustomDialog;
import com.pelmerix.compass.util.Interfaces.CallbackListener;

public class InAppRatingAskFeedbackDialog extends CustomDialog {

    public static String TAG = "InAppRatingAskFeedbackDialog";

    private FragmentActivity activity;
    private CallbackListener<Boolean> callbackListener;

    public InAppRatingAskFeedbackDialog(FragmentActivity context){
        this.activity = context;
        hideCloseButton = true;
        title = activity.getString(R.string.in_app_rating_ask_feedback_title);
        content = activity.getString(R.string.in_app_rating_ask_feedback_text);
        leftButtonText = activity.getString(R.string.in_app_rating_ask_feedback_send_feedback);
        // The listener field is read when a button is clicked, so setCallbackListener may come
        // after construction but must come before any press.
        leftButtonOnClickListener = () -> callbackListener.callBack(true);
        rightButtonText = activity.getString(R.string.in_app_rating_ask_feedback_maybe_later);
        rightButtonOnClickListener = () -> callbackListener.callBack(false);
    }

    public void setCallbackListener(CallbackListener<Boolean> listener){
        this.callbackListener = listener;
    }

    public void show(){
        show(activity.getSupportFragmentManager(), TAG);
    }

}
