/*
 * Runs a fingerprint scan while the dialog is resumed and reports the outcome to the host activity
 * through FingerprintCallback, looked up from getActivity on each use. onResume starts a scan with
 * a new CancellationSignal and onPause cancels it, so each resume begins a fresh scan. The
 * authenticated flag, set on success, is what onDismiss checks, so a dismissal after a match does
 * not also report fingerCheckDialogDismissed. Messages from failed, help and error callbacks are
 * written into userFingerMessage.
 */
package com.pelmerix.compass.ui.customDialogs.appsecurity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;

/**
 * Fingerprint prompt shown over the PIN prompt. A recognised finger calls the host activity's
 * onAuthenticationSuccessful; closing the prompt any other way calls fingerCheckDialogDismissed, so
 * the host can return to the PIN.
 */
public class FingerCheckDialog extends DialogFragment {

    /**
     * Implemented by the host activity.
     */
    public interface FingerprintCallback {
        void onAuthenticationSuccessful();

        void fingerCheckDialogDismissed();
    }

    private TextView userFingerMessage;
    private CancellationSignal cancellationSignal;
    private boolean authenticated;

    public FingerCheckDialog() {
    }

    /**
     * Gives null when the dialog is detached or the activity does not implement the interface, so
     * every caller checks before using it.
     */
    private FingerprintCallback getCallback() {
        return getActivity() instanceof FingerprintCallback ? (FingerprintCallback) getActivity() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finger_check, container, false);
        userFingerMessage = view.findViewById(R.id.userFingerMessage);
        // Cancel goes through dismiss, which reaches onDismiss with authenticated still false and
        // so reports the dismissal to the host.
        view.findViewById(R.id.cancelFingerAuthButton).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh signal is needed on each resume because the one from the last onPause has
        // already been cancelled.
        cancellationSignal = new CancellationSignal();
        FingerprintManagerCompat.from(requireContext()).authenticate(null, 0, cancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        // Set before the host is called, so a dismissal started from inside
                        // onAuthenticationSuccessful is not reported as a plain dismissal.
                        authenticated = true;
                        FingerprintCallback callback = getCallback();
                        if (callback != null) {
                            callback.onAuthenticationSuccessful();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger that is read but not matched leaves the scan running, so the
                        // user can try again without a restart.
                        userFingerMessage.setText("Fingerprint not recognised, try again");
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        userFingerMessage.setText(helpString);
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // An error ends this scan; nothing restarts it until the next onResume.
                        userFingerMessage.setText(errString);
                    }
                }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops listening for the sensor while the prompt is not in front.
        cancellationSignal.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FingerprintCallback callback = getCallback();
        if (!authenticated && callback != null) {
            callback.fingerCheckDialogDismissed();
        }
    }
}
