/*
 * Re-signs in the user stored in preferences without leaving the dialog, moving through four
 * sections of one layout: username and password, choosing email or SMS for a two-factor access
 * code, entering that code, and setting a new password. A sign-in click calls LoginApi. A
 * two-factor reply stores a temporary token that both the access-code request and the code
 * confirmation later send back. Each successful sign-in writes the new session cookie onto the
 * matching saved account, then either opens HomeActivity or, for a local-mode account flagged for
 * password reset, shows the new-password section first. Sections change only through the four show
 * methods, each of which leaves exactly one section visible.
 */
package com.pelmerix.compass.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.ThinAuthUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.loginV2.AuthenticationDialogFragmentManager;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationResult;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.login.LoginForgotPasswordActivity;
import com.pelmerix.compass.ui.activities.login.LoginSAMLActivity;
import com.pelmerix.compass.util.customCallbacks.DismissListener;
import com.pelmerix.compass.util.enums.AccessCodeMode;
import com.pelmerix.compass.util.enums.AuthMode;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.InputHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LoginApi;
import com.pelmerix.compass.util.managers.api.ParentAccountApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * View fields are bound by initializeViews. The user, tempAuthToken and cookie fields carry state
 * from one network callback to the next step of the flow.
 */
public class AuthenticationDialogFragment extends BaseDialogFragment {

    TextView forgotPassword;
    TextView cancel;
    TextView login;
    EditText username;
    EditText password;
    ImageView samlButton;
    ImageView cancelButton;
    TextView sendViaEmail;
    TextView sendViaSms;
    TextView textConfirm;
    EditText accessCode;
    TextView textGoBackToLogin;
    TextView textGoBack;
    TextView twoFactor;
    TextView noDevices;
    EditText newPassword;
    EditText confirmNewPassword;
    TextView confirmPasswordButton;
    TextView passwordErrorMsg;
    LinearLayout loginSection;
    LinearLayout twoFactorSelectionSection;
    LinearLayout twoFactorSection;
    LinearLayout confirmPasswordSection;
    /**
     * Set only in onCreateView, and true when the stored user uses AuthMode.Local and has
     * passwordReset set. Both sign-in success callbacks read it to choose between going home and
     * showing the new-password section.
     */
    boolean passwordResetRequired;
    
    /**
     * Gates the mismatch rule in ValidatePasswords. Typing in the new-password field therefore
     * does not report a mismatch until the confirmation field changes or the submit button is
     * pressed.
     */
    private boolean passwordCheckStarted = false;
    /**
     * Created only once a stored user is found, which is why the start and stop methods check it
     * for null.
     */
    private ProgressDialog progressDialog;
    private DismissListener authDismissedListener;

    private PreferencesManager prefs;
    private User user;
    /**
     * Taken from the two-factor result in onAccountRequiresTwoFa. It is passed to both
     * chooseDeviceToReceiveAccessCode and doTwoFactorAuth, so it must be set before either runs.
     */
    private String tempAuthToken;
    /**
     * Holds the cookie from a sign-in that needs a password reset, so passwordChangeListener can
     * finish that sign-in once the new password is accepted.
     */
    private String cookie;

    /**
     * Returns to the login section, so the user must sign in again and receive a new temporary
     * token before retrying two-factor.
     */
    public void OnTwoFactorFailed() {
        showLoginSection();
        onShowErrorDialog("Two factor attempts exhausted", "You have exhausted your two factor attempts. \nPlease login and try again");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without a dialog, show the fragment as a plain view
        if (getDialog() == null)
            setShowsDialog(false);

        // Must run after setShowsDialog, because the base DialogFragment reads that flag in this
        // call to decide whether to place the view inside the dialog.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds a plain Dialog from its own inflated copy of the layout. Unlike onCreateView, it
     * leaves the username field editable, marks it for autofill, and calls neither updateUi nor
     * sets passwordResetRequired. If onCreateView also runs, initializeViews rebinds every view
     * field to that second layout.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // without a context, fall back to the default dialog
        if (getContext() == null)
            return super.onCreateDialog(savedInstanceState);

        Dialog d = new Dialog(getContext());

        // initialize the layout. Forbid it to be added to the root (the activity's main container)
        View v = View.inflate(getContext(), AppResources.layout.dialog_reauthenticate, null);

        d.setTitle(AppResources.string.session_expired);
        d.setContentView(v);

        // Must run before the listener setup below, which dereferences the bound views.
        initializeViews(v);

        if (getActivity() == null) {
            return d;
        }

        prefs = new PreferencesManager(getActivity());
        user = prefs.getUserFromPrefs();

        // Without a stored user there is nothing to re-authenticate, so the dialog is returned
        // with no click listeners apart from the SAML one set in initializeViews.
        if (user == null) {
            return d;
        }

        progressDialog = new ProgressDialog(getContext());
        login.setOnClickListener(loginClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        // These lambdas read the username field when clicked, not when created, so they use
        // whatever the user has typed.
        sendViaEmail.setOnClickListener(v1 -> onModePressed(username.getText().toString(), AccessCodeMode.Email));
        sendViaSms.setOnClickListener(v12 -> onModePressed(username.getText().toString(), AccessCodeMode.Sms));
        textConfirm.setOnClickListener(v13 -> onConfirmAccessCodePressed());
        textGoBackToLogin.setOnClickListener(v14 -> showLoginSection());
        textGoBack.setOnClickListener(v15 -> showTwoFactorSendAccessSection());
        forgotPassword.setOnClickListener(v16 -> showForgotPasswordView());
        // Reads prefs, which is assigned only a few lines above, so this call must stay after that
        // assignment.
        ShowHideSamlButton();
        showLoginSection();

        username.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        password.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        password.setAutofillHints("password");

        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.dialog_reauthenticate, container, false);
        initializeViews(view);

        getDialog().setTitle(AppResources.string.session_expired);

        if (getActivity() == null) {
            return view;
        }

        prefs = new PreferencesManager(getActivity());
        user = prefs.getUserFromPrefs();

        if (user == null) {
            return view;
        }

        progressDialog = new ProgressDialog(getContext());

        // Runs only once user is known, because it reads the stored email and mobile number.
        updateUi();

        // The username is filled from storage and locked, so the match check in loginClickListener
        // compares the stored name against itself after normalising.
        username.setText(user.getUsername());
        username.setTextColor(getResources().getColor(AppResources.color.dark_grey));
        username.setFocusable(false);
        login.setOnClickListener(loginClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        sendViaEmail.setOnClickListener(v -> onModePressed(username.getText().toString(), AccessCodeMode.Email));
        sendViaSms.setOnClickListener(v -> onModePressed(username.getText().toString(), AccessCodeMode.Sms));
        textConfirm.setOnClickListener(v -> onConfirmAccessCodePressed());
        textGoBackToLogin.setOnClickListener(v -> showLoginSection());
        textGoBack.setOnClickListener(v -> showTwoFactorSendAccessSection());
        forgotPassword.setOnClickListener(v -> showForgotPasswordView());
        ShowHideSamlButton();
        showLoginSection();
        // For any other auth mode this stays false, even when the passwordReset flag is set.
        passwordResetRequired = user.getAuthMode().equals(AuthMode.Local) && user.passwordReset;

        // The username is excluded from autofill because it comes from storage. Only the password
        // field is offered to autofill.
        username.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        password.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        password.setAutofillHints("password");

        return view;
    }

    // On dismissal, if we have a reference to a custom dismissal callback, then fire it
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // fire dismiss callback
        if (authDismissedListener != null) {
            authDismissedListener.onDismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows a separate alert on top of this dialog. Its Close button dismisses only that alert.
     */
    public void onShowErrorDialog(String title, String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("Close", (dialog, id) -> dialog.dismiss())
                .create();

        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // sets the dialog to the full width of the device
        if (getDialog() == null)
            return;

        Window win = getDialog().getWindow();
        if (win == null)
            return;

        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Does nothing when progressDialog was never created. Otherwise it reuses the one instance and
     * replaces its message on each call.
     */
    public void onStartProgressDialog(String message, boolean isCancellable) {
        if (progressDialog != null) {
            progressDialog.setCancelable(isCancellable);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void onStopProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Applies the rules in order and shows only the first one that fails. Only the final branch
     * clears the message and returns true. For example, "abcdefgh" passes the length and
     * lower-case rules and stops at the upper-case message. "Abcdefg1" with confirmation
     * "Abcdefg2" fails on mismatch only when passwordCheckStarted is true; otherwise it is valid.
     */
    private boolean ValidatePasswords() {
        String passwordValue = newPassword.getText().toString();
        boolean valid = false;
        // Checking for empty first gives an empty field its own message instead of the length
        // message.
        if(passwordValue.equals("")){
            passwordErrorMsg.setText("Password cannot be empty");
        }else if(passwordValue.length() < 8){
            passwordErrorMsg.setText(AppResources.string.pass_word_eight_digits);
        }else if(!Pattern.matches(".*[a-z]+.*",passwordValue)){
            passwordErrorMsg.setText(AppResources.string.password_must_contain_lower_case_letter);
        }else if(!Pattern.matches(".*[A-Z]+.*",passwordValue)){
            passwordErrorMsg.setText(AppResources.string.password_must_contain_upper_case_letter);
        }else if(!Pattern.matches(".*\\d+.*",passwordValue)){
            passwordErrorMsg.setText(AppResources.string.password_must_contain_one_number);
        }else if(!newPassword.getText().toString().equals(confirmNewPassword.getText().toString()) && passwordCheckStarted){
            passwordErrorMsg.setText("Passwords don't match");
        }else{
            passwordErrorMsg.setText("");
            valid = true;
        }
        return valid;
    }

    /**
     * When neither an email nor a mobile number is stored, the no-devices notice replaces the
     * two-factor prompt. Each send button is only made visible here, never hidden.
     */
    private void updateUi() {
        if (user == null)
            return;

        boolean emailMissing = StringHelper.IsNullOrWhitespace(user.getEmail());
        boolean mobileMissing = StringHelper.IsNullOrWhitespace(user.getMobileNumber());

        if (emailMissing && mobileMissing) {
            noDevices.setVisibility(View.VISIBLE);
            twoFactor.setVisibility(View.GONE);
        } else {
            noDevices.setVisibility(View.GONE);
            twoFactor.setVisibility(View.VISIBLE);
        }

        if (!emailMissing)
            sendViaEmail.setVisibility(View.VISIBLE);

        if (!mobileMissing)
            sendViaSms.setVisibility(View.VISIBLE);
    }
    /**
     * Compares against the empty string only, so a whitespace-only username or password counts as
     * filled.
     */
    private boolean fieldsAreNotEmpty() {
        return !username.getText().toString().equals("") && !password.getText().toString().equals("");
    }

    private void initializeViews(View v) {
        forgotPassword = v.findViewById(AppResources.id.text_forgot_password);
        login = v.findViewById(AppResources.id.text_login);
        username = v.findViewById(AppResources.id.edit_username);
        password = v.findViewById(AppResources.id.edit_password);
        // set click listener on the SAML button
        samlButton = v.findViewById(AppResources.id.image_saml);
        // The SAML listener is attached here rather than in the create methods, so it is set even
        // on their early-return paths.
        samlButton.setOnClickListener(v1 -> samlButtonClicked());
        cancelButton = v.findViewById(AppResources.id.image_cancel);
        sendViaEmail = v.findViewById(AppResources.id.sendViaEmail);
        sendViaSms = v.findViewById(AppResources.id.sendViaSms);
        textConfirm = v.findViewById(AppResources.id.textConfirm);
        accessCode = v.findViewById(AppResources.id.accessCode);
        textGoBackToLogin = v.findViewById(AppResources.id.textGoBackToLogin);
        textGoBack = v.findViewById(AppResources.id.textGoBack);
        twoFactor = v.findViewById(AppResources.id.twoFactor);
        noDevices = v.findViewById(AppResources.id.noDevices);
        newPassword = v.findViewById(AppResources.id.new_password);
        confirmNewPassword = v.findViewById(AppResources.id.confirm_new_password);
        confirmPasswordButton = v.findViewById(AppResources.id.confirm_password_button);
        passwordErrorMsg = v.findViewById(AppResources.id.password_errormsg);
        loginSection = v.findViewById(AppResources.id.loginSection);
        twoFactorSelectionSection = v.findViewById(AppResources.id.twoFactorSelectionSection);
        twoFactorSection = v.findViewById(AppResources.id.twoFactorSection);
        confirmPasswordSection = v.findViewById(AppResources.id.newPasswordSection);
    }

    /**
     * Shows the device-choice section and keeps the temporary token for the code request and the
     * confirmation that follow.
     */
    private void onAccountRequiresTwoFa(AuthenticationResult result) {
        showTwoFactorSendAccessSection();
        tempAuthToken = result.TFAProperties.TemporaryAuthToken;
    }

    /**
     * Finds the first saved account whose user id, username and school id all match the current
     * user. It sets the cookie on that entry, stores it as the current user, then saves the whole
     * list. If nothing matches, the list is saved unchanged and the current user is not updated.
     * Passing goHome as false keeps the dialog open for the password section.
     */
    private void onAccountSignInSuccess(String cookie, Boolean goHome) {
        SavedAccounts savedAccounts = prefs.getSavedAccountsFromPrefs();
        for(User user : savedAccounts.getUsers()){
            if(       this.user.getUserId() == user.getUserId()
                    && this.user.getUsername().equals(user.getUsername())
                    && this.user.getSchool().getSchoolId().equals(user.getSchool().getSchoolId())){
                user.setSessionCookie(cookie);
                prefs.saveUserToPrefs(user);
                break;
            }
        }
        // Saved after the loop so the cookie set on the list entry is written back with the list.
        prefs.saveSavedAccountsToPrefs(savedAccounts);
        if(goHome)
            sendToHome();
    }

    private void onConfirmAccessCodePressed() {
        // send to LoginApi to do two-FA
        LoginApi api = new LoginApi(getContext(), true);

        // The listener is set before doTwoFactorAuth below, so replies always have a handler.
        api.setTwoFactorAuthListener(new LoginApi.TwoFactorAuthListener() {
            @Override
            public void onCompassError(GenericMobileResponse response) {
                ErrorHelper.handleGenericMobileResponseError(getView(), response, "Authentication");
                onStopProgressDialog();
            }

            @Override
            public void onFailAllAttempts(String temporaryAuthToken) {
                onStopProgressDialog();
                OnTwoFactorFailed();
            }

            @Override
            public void onFailedAttempt(String message) {
                onStopProgressDialog();
                onShowErrorDialog("Two Factor Authentication", message);
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(getView(), retrofitError, "Authentication");
                onStopProgressDialog();
            }

            @Override
            public void onSuccess(String sessionCookie) {
                // In the reset path, the progress dialog is closed and the cookie is kept for
                // passwordChangeListener. The home path instead relies on sendToHome dismissing
                // the fragment.
                if(passwordResetRequired == true) {
                    onStopProgressDialog();
                    onAccountSignInSuccess(sessionCookie, false);
                    cookie = sessionCookie;
                    setupPasswordSection();
                    showNewPasswordSection();
                }
                else onAccountSignInSuccess(sessionCookie, true);
            }
        });

        School activeSchool = user.getSchool();

        onStartProgressDialog("Signing in...", false);
        // Sends the token from the earlier credential check, the school's fqdn, the typed username
        // and the access code exactly as typed.
        api.doTwoFactorAuth(tempAuthToken, activeSchool.getFqdn(), username.getText().toString(), accessCode.getText().toString());
    }

    /*
     Signs in again without leaving the dialog.
     */
    private final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rejects an empty username or password before any network call.
            if (!fieldsAreNotEmpty()) {
                Toast.makeText(getActivity(), AppResources.string.blank_username_password_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // The input is lower-cased and every occurrence of the literal prefix is removed
            // before a case-insensitive comparison with the stored username. For example, typed
            // "ABC" becomes "abc" and matches stored "Abc". A different account name is rejected
            // with a toast.
            if (!username.getText().toString().toLowerCase().replace("jdlf:", "").equalsIgnoreCase(user.getUsername())) {
                Toast.makeText(getActivity(), AppResources.string.username_match_error, Toast.LENGTH_SHORT).show();
                return;
            }

            LoginApi api = new LoginApi(getActivity(), false);
            // Sends the username as typed, not the normalised form, and reads the password before
            // the field is cleared below.
            api.obtainSessionCookie(user.getSchool().getSchoolId(), user.getSchool().getFqdn(), username.getText().toString(), password.getText().toString());

            // clear password field
            password.setText("");
            // hide virtual keyboard
            InputHelper.hideKeyboard(getActivity());
            // show user something is happening
            onStartProgressDialog("Signing in...", false);

            api.setCheckCredentialsListener(new LoginApi.CheckCredentialsListener() {
                @Override
                public void onCompassError(GenericMobileResponse response) {
                    onStopProgressDialog();
                    showErrorToast(response.getFriendlyMessage());
                }

                @Override
                public void onContextSwitchingRequired(AuthenticationResult authenticationResult, LoginApi.UserContextSwitchListener contextSwitchListener) {
                }

                @Override
                public void onRetrofitError(RetrofitError retrofitError) {
                    onStopProgressDialog();
                    // Uses the HTTP reason when a response exists. Otherwise it passes null, which
                    // showErrorToast turns into an empty message.
                    showErrorToast(retrofitError.getResponse() != null ? retrofitError.getResponse().getReason() : null);
                }

                @Override
                public void onSuccess(ThinAuthUser user, String cookie) {
                    if(passwordResetRequired == true) {
                        onStopProgressDialog();
                        onAccountSignInSuccess(cookie, false);
                        AuthenticationDialogFragment.this.cookie = cookie;
                        setupPasswordSection();
                        showNewPasswordSection();
                    }
                    else onAccountSignInSuccess(cookie, true);
                }

                @Override
                public void onSuccess2FaRequired(ThinAuthUser thinAuthUser, AuthenticationResult result) {
                    // The progress dialog is closed before switching sections, because the device
                    // choice waits for the user.
                    onStopProgressDialog();
                    onAccountRequiresTwoFa(result);
                }
            });
        }
    };
    /**
     * Handles the reply to changeParentPassword sent by LoginClickListener. Errors are shown in
     * the password error text rather than as toasts.
     */
    private ParentAccountApi.UpdateParentDetailListener passwordChangeListener = new ParentAccountApi.UpdateParentDetailListener() {
        @Override
        public void onCompassError(GenericMobileResponse response) {
            passwordErrorMsg.setText(response.getFriendlyMessage());
        }

        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            // This fallback message stays unless a JSON message is read from the response body.
            String body = "Please try again later";
            if (retrofitError.getResponse() == null || retrofitError.getResponse().getBody() == null) {
                passwordErrorMsg.setText(body);
                return;
            }
            try {
                InputStream stream = retrofitError.getResponse().getBody().in();
                new BufferedReader(new InputStreamReader(stream));
                JsonParser parser = new JsonParser();
                // Parses the body as a JSON object and reads its "Message" member. toString
                // returns it as JSON text with quotes, which the next line strips. For example,
                // {"Message":"Too short"} yields "\"Too short\"" and then Too short. On
                // IOException the fallback text is kept.
                body = ((JsonObject) parser.parse(new InputStreamReader(stream, "UTF-8"))).get("Message").toString();
                body = body.replace("\"", "");
            } catch (IOException e) {
            }
            passwordErrorMsg.setText(body);
        }

        @Override
        public void onSuccess(GenericMobileResponse<String> response) {
            onStopProgressDialog();
            if(response.isSuccess()){
                // Reuses the cookie saved when the reset path began, then goes home.
                onAccountSignInSuccess(cookie, true);
            } else {
                // When the server reports no success, the shared manager is asked to show an
                // authentication dialog again.
                AuthenticationDialogFragmentManager manager = AuthenticationDialogFragmentManager.getInstance();
                manager.showAuthenticationDialog(getContext());
            }
        }
    };
    private final View.OnClickListener cancelClickListener = (View v) -> {
        // if we are already in the AccountSwitchActivity just close the dialog
        if(getActivity() instanceof AccountSwitchActivity){
            dismiss();
            return;
        }

        // if we have closed it, send them back to the AccountSwitchActivity
        Intent intent = new Intent(getActivity(), AccountSwitchActivity.class);
        // REORDER_TO_FRONT brings an existing AccountSwitchActivity instance forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        dismiss();

        getActivity().finish();
        getActivity().startActivity(intent);
    };

    /**
     * Asks the server to send an access code through the chosen channel, using the temporary
     * token. Success moves to the code-entry section, and onFailed returns to the login section.
     * The cookie passed to onSuccess is not used.
     */
    private void onModePressed(String username, AccessCodeMode mode) {
        LoginApi api = new LoginApi(getContext(), true);
        api.setTwoFactorRequestCodeListener(new LoginApi.TwoFactorRequestAccessCodeListener() {
            @Override
            public void onCompassError(GenericMobileResponse response) {
                ErrorHelper.handleGenericMobileResponseError(getView(), response, "Authentication");
                onStopProgressDialog();
            }

            @Override
            public void onFailed() {
                onStopProgressDialog();
                showLoginSection();
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(getView(), retrofitError, "Authentication");
                onStopProgressDialog();
            }

            @Override
            public void onSuccess(String sessionCookie) {
                onStopProgressDialog();
                showTwoFactorEnterAccessSection();
            }
        });

        School activeSchool = user.getSchool();

        onStartProgressDialog("Signing in...", false);
        // Argument order is username, school fqdn, temporary token, then delivery mode.
        api.chooseDeviceToReceiveAccessCode(username, activeSchool.getFqdn(), tempAuthToken, mode);

    }

    /**
     * Protected so a subclass can change it. It opens the SAML sign-in activity and closes this
     * dialog.
     */
    protected void samlButtonClicked() {
        Intent intent = new Intent(getActivity(), LoginSAMLActivity.class);
        startActivity(intent);
        this.dismiss();
    }

    /**
     * Dismisses the dialog, finishes the current activity, and brings HomeActivity to the front.
     * It is reached only when onAccountSignInSuccess gets goHome as true.
     */
    private void sendToHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        dismiss();

        getActivity().finish();
        getActivity().startActivity(intent);
    }

    /**
     * Wires the new-password section each time a reset-path sign-in succeeds. The new-password
     * watcher validates on every change. The confirmation watcher first sets passwordCheckStarted,
     * so mismatches are reported from then on.
     */
    private void setupPasswordSection(){
        confirmPasswordButton.setOnClickListener(LoginClickListener);
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ValidatePasswords();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                passwordCheckStarted = true;
                ValidatePasswords();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Submits the password change, not a sign-in. It sets passwordCheckStarted so a mismatch fails
     * even if the confirmation field was never edited. It reloads the user from preferences, which
     * onAccountSignInSuccess has just updated with the new cookie when a saved account matched.
     */
    private View.OnClickListener LoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            passwordCheckStarted = true;
            if (ValidatePasswords() == false) return;
            User user = prefs.getUserFromPrefs();
            ParentAccountApi api = new ParentAccountApi(getContext(), user);
            api.setUpdateParentDetailListener(passwordChangeListener);
            api.changeParentPassword(newPassword.getText().toString());
        }
    };

    /**
     * Shows the SAML button only when prefs, a stored user, its school, the school's attributes
     * and samlEnabled are all present. Every other case hides it.
     */
    private void ShowHideSamlButton() {
        if (samlButton == null)
            return;

        if (prefs == null) {
            samlButton.setVisibility(View.GONE);
            return;
        }

        User user = prefs.getUserFromPrefs();
        if (user == null) {
            samlButton.setVisibility(View.GONE);
            return;
        }

        School school = user.getSchool();
        if (school == null || school.getAttributes() == null || !school.getAttributes().samlEnabled) {
            samlButton.setVisibility(View.GONE);
        }
        else {
            samlButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The four show methods set all four sections each time, so the result does not depend on
     * which section was visible before.
     */
    private void showTwoFactorSendAccessSection(){
        loginSection.setVisibility(View.GONE);
        twoFactorSelectionSection.setVisibility(View.VISIBLE);
        twoFactorSection.setVisibility(View.GONE);
        confirmPasswordSection.setVisibility(View.GONE);
    }

    private void showTwoFactorEnterAccessSection(){
        loginSection.setVisibility(View.GONE);
        twoFactorSelectionSection.setVisibility(View.GONE);
        twoFactorSection.setVisibility(View.VISIBLE);
        confirmPasswordSection.setVisibility(View.GONE);
    }

    private void showNewPasswordSection(){
        loginSection.setVisibility(View.GONE);
        twoFactorSelectionSection.setVisibility(View.GONE);
        twoFactorSection.setVisibility(View.GONE);
        confirmPasswordSection.setVisibility(View.VISIBLE);
    }

    private void showLoginSection(){
        loginSection.setVisibility(View.VISIBLE);
        twoFactorSelectionSection.setVisibility(View.GONE);
        twoFactorSection.setVisibility(View.GONE);
        confirmPasswordSection.setVisibility(View.GONE);
    }

    /**
     * Passes the current user's school under the "currentLoginSchool" extra. This dialog stays
     * open underneath the new activity.
     */
    private void showForgotPasswordView() {
        Intent intent = new Intent(getContext(), LoginForgotPasswordActivity.class);
        intent.putExtra("currentLoginSchool",user.getSchool());
        startActivity(intent);
    }

    /**
     * A null error becomes an empty string, so a toast is still shown, just with no text.
     */
    private void showErrorToast(String error){
        if(error == null ) error = "";
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces any earlier callback. onDismiss fires it after the base dismissal runs.
     */
    public void setCustomDismissCallback(DismissListener authDismissedListener) {
        this.authDismissedListener = authDismissedListener;
    }
}
