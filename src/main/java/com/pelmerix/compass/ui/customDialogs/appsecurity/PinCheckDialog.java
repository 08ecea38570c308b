/*
 * Shows the PIN entry view with a label and a forgot-PIN link, and keeps the soft keyboard raised
 * on the PIN field. If the fingerprint preference is on, building the view also shows a
 * FingerCheckDialog through the parent fragment manager, so both dialogs share that manager. The
 * forgot-PIN link opens a yes/no dialog whose answer the host handles. After a wrong PIN the host
 * calls newPasscodeAttempt, which clears the entry and asks again.
 */
package com.pelmerix.compass.ui.customDialogs.appsecurity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customDialogs.TrueOrFalseDialog;
import com.pelmerix.compass.ui.customDialogs.TrueOrFalseDialogData;
import com.pelmerix.compass.ui.customviews.appsecurity.PincodeEntryView;
import com.pelmerix.compass.util.managers.PreferencesManager;

/**
 * App lock prompt. The PIN view reports the entered PIN to the host activity itself
 * (PincodeEntryView.PasscodeEntered), which checks it and calls newPasscodeAttempt on a wrong one.
 * When fingerprint security is chosen, the fingerprint prompt is shown over it.
 */
public class PinCheckDialog extends DialogFragment {

    private PincodeEntryView pincodeView;
    private TextView passcodeLabel;

    public PinCheckDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pin_check, container, false);
        pincodeView = view.findViewById(R.id.pincode_view);
        passcodeLabel = view.findViewById(R.id.passcode_label);
        passcodeLabel.setText(R.string.passcode);

        TextView forgotPin = view.findViewById(R.id.passcode_forgot_pin);
        forgotPin.setText(R.string.forgot_pin_txt);
        forgotPin.setOnClickListener(v -> showForgotPinDialog());

        // Checked each time the view is created, and the fingerprint prompt is added to the
        // parent's manager.
        if (new PreferencesManager(getContext()).getSecurityFinger()) {
            new FingerCheckDialog().show(getParentFragmentManager(), "FingerCheckDialog");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryAndShowKeyboard();
    }

    /**
     * The host's DialogResult looks this dialog up by the tag "ForgotPinFragment".
     */
    private void showForgotPinDialog() {
        Bundle args = new Bundle();
        // Title, message and detail text travel to the yes/no dialog as a Parcelable argument
        // under the key "dialogData".
        args.putParcelable("dialogData", new TrueOrFalseDialogData(getString(R.string.forgot_pin_txt),
                "Resetting your PIN signs you out of the app.",
                "You will need to log in again and set a new PIN."));
        TrueOrFalseDialog dialog = new TrueOrFalseDialog();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "ForgotPinFragment");
    }

    /**
     * Clears the wrong PIN and asks again.
     */
    public void newPasscodeAttempt() {
        pincodeView.resetPin();
        // The label keeps this text until the view is built again; nothing here sets it back to
        // the plain prompt.
        passcodeLabel.setText("Incorrect PIN, please try again");
        tryAndShowKeyboard();
    }

    public void tryAndShowKeyboard() {
        // Called from onResume and after a wrong PIN; it returns quietly when the view is not
        // built or the dialog is detached, since both the view and a context are needed.
        if (pincodeView == null || getContext() == null) {
            return;
        }
        // Focus comes first because the input method shows for the focused view; SHOW_IMPLICIT
        // lets the system decline to show the keyboard.
        pincodeView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pincodeView, InputMethodManager.SHOW_IMPLICIT);
    }
}
