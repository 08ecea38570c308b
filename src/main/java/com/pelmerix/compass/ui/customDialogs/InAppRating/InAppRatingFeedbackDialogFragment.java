/*
 * Collects free-text feedback, submits it through FeedbackApi and reports the outcome to an
 * optional callback. The constructor captures the device id from preferences and the app version.
 * createFeedback later combines these with the module, the module activity and the typed text.
 * Submit validates the text, disables the button and shows progress until the API callback
 * forwards its result and closes the dialog. The close button reports false instead. Because the
 * dialog is made non-cancelable, back presses and outside taps do not end it.
 */
package com.pelmerix.compass.ui.customDialogs.InAppRating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.appfeedback.AppFeedback;
import com.pelmerix.compass.util.Interfaces.CallbackListener;
import com.pelmerix.compass.util.enums.InAppRatingActivity;
import com.pelmerix.compass.util.enums.InAppRatingModule;
import com.pelmerix.compass.util.helpers.DeviceSpecificHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.FeedbackApi;

public class InAppRatingFeedbackDialogFragment extends DialogFragment {

    public static String TAG = "InAppRatingFeedbackDialog";

    private Activity activity;
    private User loggedInUser;
    private InAppRatingModule module;
    private InAppRatingActivity moduleActivity;
    private CallbackListener<Boolean> callbackListener;
    private String appVersion = "";
    private String deviceIdentifier = "";

    public ImageButton closeButton;

    public Button submitButton;

    ProgressBar progressBar;

    public EditText feedbackInput;

    public TextView feedbackRequired;

    public InAppRatingFeedbackDialogFragment(Activity context, User user, InAppRatingModule module, InAppRatingActivity moduleActivity){
        this.activity = context;
        this.loggedInUser = user;
        this.module = module;
        this.moduleActivity = moduleActivity;
        PreferencesManager prefManager = new PreferencesManager(activity);
        this.deviceIdentifier = prefManager.getDeviceIdFromPrefs();
        appVersion = DeviceSpecificHelper.getVersionName(activity);
    }

    public void setCallbackListener(CallbackListener<Boolean> listener){
        this.callbackListener = listener;
    }

    private void cancelFeedback(){
        // The callback is optional, so both the cancel and submit paths check it before use.
        if (callbackListener != null){
            callbackListener.callBack(false);
        }
        close();
    }

    private void close(){
        // Hides the soft keyboard and clears focus from the input before dismissing, so the
        // keyboard does not stay open over the activity.
        InputMethodManager manager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null){
            if (feedbackInput != null){
                manager.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
                feedbackInput.clearFocus();
            }
        }
        dismiss();
    }

    private AppFeedback createFeedback(){
        String input = feedbackInput.getText().toString();
        // The typed text is sent as entered; trimming happens only in the validity check. The
        // module and module activity are sent as their toString values.
        return new AppFeedback(false, appVersion, deviceIdentifier, module.toString(), moduleActivity.toString(), input);
    }

    private void submitFeedback(){
        if (!validInput()){
            return;
        }
        // Disabled before the request so repeated taps cannot send the feedback again while it
        // runs. The callback closes the dialog rather than re-enabling the button.
        submitButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        AppFeedback feedback = createFeedback();
        FeedbackApi api = new FeedbackApi(getContext(), loggedInUser);
        // Whatever result the API reports is passed on, and the dialog closes in either case.
        api.setCallbackListener((CallbackListener<Boolean>) result -> {
            if (callbackListener != null){
                callbackListener.callBack(result);
            }
            close();
        });
        api.submitFeedback(feedback);
    }

    private boolean validInput(){
        // Text made only of spaces counts as empty: "   " trims to "" and shows the required
        // message, while " ok " passes.
        if (StringHelper.IsNullOrWhitespace(feedbackInput.getText().toString().trim())){
            feedbackRequired.setVisibility(View.VISIBLE);
            return false;
        }
        // Hides a message left visible by an earlier failed attempt.
        feedbackRequired.setVisibility(View.GONE);
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A color of 0 is fully transparent, so the layout's own background shows instead of the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_app_rating_feedback_dialog, container, false);

        closeButton = view.findViewById(R.id.in_app_feedback_close_button);
        submitButton = view.findViewById(R.id.in_app_feedback_submit_button);
        progressBar = view.findViewById(R.id.in_app_feedback_progressbar);
        feedbackInput = view.findViewById(R.id.in_app_feedback_edittext);
        feedbackRequired = view.findViewById(R.id.in_app_feedback_required);

        // The user ends the dialog through the close or submit buttons, so the callback hears
        // either false or the API result.
        setCancelable(false);

        submitButton.setOnClickListener(v -> submitFeedback());

        closeButton.setOnClickListener(v-> cancelFeedback());

        return view;
    }

}
