/*
 * Shows a modal asking the user to sign in again, either as a dialog or as a plain embedded view.
 * The close button dismisses only inside AccountSwitchActivity. The sign-in button opens
 * MainLoginPagerActivity, passing the stored user's school name when it is known. Every dismissal
 * is forwarded to an optional DismissListener. onStart stretches the dialog window to full width.
 */
package com.pelmerix.compass.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.util.customCallbacks.DismissListener;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class ReauthModalDialogFragment extends BaseDialogFragment {

    private DismissListener authDismissedListener;
    private User user;
    private PreferencesManager prefs;

    Button closeButton;
    Button signBackInButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showsDialog is turned off before the base class runs, so the inflated
        // view is used as an ordinary fragment view.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.dialog_reauth_modal, container, false);
        closeButton = (Button) v.findViewById(AppResources.id.reauth_close_button);
        signBackInButton = (Button) v.findViewById(AppResources.id.reauth_sign_back_in_button);

        // With no activity, the buttons get no listeners and user stays null.
        if (getActivity() == null) {
            return v;
        }

        // In any other host activity the close button does nothing.
        closeButton.setOnClickListener((View v1) -> {
            if (getActivity() instanceof AccountSwitchActivity) {
                this.dismiss();
            }
        });

        signBackInButton.setOnClickListener(v1 -> startLogin());

        prefs = new PreferencesManager(getActivity());
        // The user is read once here, and startLogin uses this snapshot.
        user = prefs.getUserFromPrefs();
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal on every dismiss, including those started by startLogin.
        if (this.authDismissedListener != null) {
            this.authDismissedListener.onDismiss();
        }
    }

    public void setCustomDismissCallback(DismissListener listener) {
        this.authDismissedListener = listener;

    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * With a stored user and school, the login screen receives "reauthSelectedSchool" and
     * "fromReauth", and the dialog closes only inside AccountSwitchActivity. Otherwise a plain
     * login starts and the dialog always closes. Both paths add FLAG_ACTIVITY_NEW_TASK.
     */
    protected void startLogin() {

        if (getActivity() == null) {
            return;
        }

        if (user != null && user.getSchool() != null) {
            String schoolName = user.getSchool().getName();
            Intent loginIntent = new Intent(getActivity(), MainLoginPagerActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.putExtra("reauthSelectedSchool", schoolName);
            loginIntent.putExtra("fromReauth", true);

            if (getActivity() instanceof AccountSwitchActivity) {
                this.dismiss();
            }

            getActivity().startActivity(loginIntent);
        } else {
            Intent loginIntent = new Intent(getActivity(), MainLoginPagerActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(loginIntent);
            this.dismiss();
        }
    }
}
