/*
 * Runs the sign-in page where a user types a username and password for a school, with side entries
 * for SAML, one-time-password and password-reset flows. updateUi reads a School from the fragment
 * arguments into the static school field, shows its name, and shows or hides the SAML and OTP
 * controls from its attributes. The sign-in tap or the keyboard Done action goes through
 * checkForBlankCredentials, which flags empty fields, and then through checkCredentials.
 * checkCredentials reloads the school from preferences and hands the credentials to
 * mainLoginActivity, or shows an error dialog when the school lacks an id or fqdn. The OTP path
 * launches LoginOTPActivity for a result and, on RESULT_OK, passes the returned "cookies" extra on
 * to the host.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.loginV2.LoginPageFragment;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.model.util.SchoolAttributes;
import com.pelmerix.compass.ui.activities.login.LoginForgotPasswordActivity;
import com.pelmerix.compass.ui.activities.login.LoginOTPActivity;
import com.pelmerix.compass.ui.activities.login.LoginSAMLActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.util.helpers.InputHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class LoginV2EnterCredentialsFragment extends LoginPageFragment
{
    LinearLayout fragmentLayout;
    EditText password;
    TextInputLayout usernameTil;
    EditText username;
    TextView schoolName;
    TextInputLayout passwordTil;
    Switch remember;
    TextView signIn;
    TextView forgotPassword;
    ImageView  googlePlusButton;
    ImageView  facebookButton;
    ImageView  imageSaml;
    private TextView signInWithOTP;

    /**
     * Because this field is static, every instance of this fragment class shares it and it
     * outlives view recreation. updateUi sets it from the arguments, and createSchoolObject
     * overwrites it from preferences before each credential check. It is passed to the
     * forgot-password and OTP activities as it stands at the time of the tap.
     */
    private static School school;
    /**
     * onActivityResult checks for the literal 0, which equals this value.
     */
    public  static final int REQUEST_CODE = 0;

    private PreferencesManager prefs;

    private AutofillManager autofillManager;

    /**
     * A single listener serves the three text buttons wired in setupClickListeners and dispatches
     * on the clicked view's id; ids other than these three are ignored.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();

            if (id == AppResources.id.text_sign_in)
            {
                checkForBlankCredentials();
            }
            else if (id == AppResources.id.forgot_password)
            {
                ResetUserPassword();
            }
            else if (id == AppResources.id.sign_in_OTP)
            {
                SignInWithOTP();
            }
        }
    };

    /**
     * This listener is attached to both fields but acts only for the password field, and it
     * ignores whether focus was gained or lost. For example, tapping into the password field while
     * the username is empty shows the username error, and leaving it after a username was typed
     * clears that error.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean b)
        {
            if (view.getId() == AppResources.id.edit_password)
            {
                if (username.getText().toString().isEmpty())
                    showUsernameError();
                else
                    hideUsernameError();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view =  inflater.inflate(AppResources.layout.fragment_login_enter_credentials, container, false);

        fragmentLayout = view.findViewById(AppResources.id.linear_fragment_layout);
        password = view.findViewById(AppResources.id.edit_password);
        usernameTil = view.findViewById(AppResources.id.til_username);
        username = view.findViewById(AppResources.id.edit_username);
        schoolName = view.findViewById(AppResources.id.text_school_name);
        imageSaml = view.findViewById(AppResources.id.image_saml);
        imageSaml.setOnClickListener(view1 -> samlButtonClicked());

        passwordTil = view.findViewById(AppResources.id.til_password);
        remember = view.findViewById(AppResources.id.switch_remember);
        signIn = view.findViewById(AppResources.id.text_sign_in);
        forgotPassword = view.findViewById(AppResources.id.forgot_password);
        googlePlusButton = view.findViewById(AppResources.id.image_google_plus);
        googlePlusButton.setOnClickListener(view12 -> googlePlusButtonClicked());
        facebookButton = view.findViewById(AppResources.id.image_facebook);
        facebookButton.setOnClickListener(view13 -> facebookButtonClicked());
        signInWithOTP = view.findViewById(AppResources.id.sign_in_OTP);

        // prefs is kept for createSchoolObject, which reads the pre-auth school from it on every
        // sign-in attempt.
        prefs = new PreferencesManager(getActivity());

        // The page opens with the cursor in the username field and the soft keyboard forced up.
        username.requestFocus();
        InputHelper.showKeyboardForced(getActivity());

        password.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkForBlankCredentials();
                }
                // Returning false leaves the editor's default handling of the action in place,
                // even after Done has started a sign-in.
                return false;
            }
        });


        // When the arguments bundle is null, updateUi does nothing and the SAML and OTP controls
        // keep their layout defaults.
        updateUi(getArguments());

        // autofillManager is used in checkCredentials to commit the autofill session after a
        // sign-in hand-off.
        autofillManager = getContext().getSystemService(AutofillManager.class);

        //Set IMPORTANT_FOR_AUTOFILL_YES
        username.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        password.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);

        username.setAutofillHints("username");
        password.setAutofillHints("password");

        setupFocusChangeListeners();
        setupClickListeners();

        return view;
    }

    protected void samlButtonClicked()
    {
        // Marks the SAML image as the selected option before opening the SAML activity.
        setImageButtonSelected(imageSaml);
        startActivity(new Intent(getActivity(), LoginSAMLActivity.class));
    }

    protected void googlePlusButtonClicked()
    {
        setImageButtonSelected(googlePlusButton);
    }

    private void ResetUserPassword() {
        Intent intent = new Intent(getContext(), LoginForgotPasswordActivity.class);
        // "currentLoginSchool" is the same key updateUi reads, so the target activity receives the
        // school in the same form.
        intent.putExtra("currentLoginSchool",school);
        startActivity(intent);
    }

    private void SignInWithOTP() {
        mainLoginActivity.onStartProgressDialog("Loading...",false);
        Intent intent = new Intent(getContext(), LoginOTPActivity.class);
        intent.putExtra("currentLoginSchool", school);
        // startActivityForResult returns at once, and the outcome arrives later in
        // onActivityResult.
        startActivityForResult(intent,REQUEST_CODE);
        mainLoginActivity.onStopProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code, and cancelled results, are ignored; on RESULT_OK
        // the "cookies" string extra is read from the returned intent.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            mainLoginActivity.onStartProgressDialog("Signing in",false);
            SignInWithOTPSuccess(data.getStringExtra("cookies"));
        }
    }

    private void SignInWithOTPSuccess(String cookie) {
        // Forwards the current static school and the returned cookie string, with true as the
        // third argument.
        mainLoginActivity.OnOTPVerified(school, cookie, true);
    }

    protected void facebookButtonClicked()
    {
        setImageButtonSelected(facebookButton);
    }

    /**
     * Keeps at most one of the three image buttons selected by clearing all three before selecting
     * the given one.
     */
    private void setImageButtonSelected(ImageView imageView)
    {
        googlePlusButton.setSelected(false);
        facebookButton.setSelected(false);
        imageSaml.setSelected(false);
        imageView.setSelected(true);
    }

    /**
     * The school is reloaded from preferences instead of using the one from the arguments, so the
     * checks below apply to the stored pre-auth school.
     */
    private void checkCredentials()
    {
        createSchoolObject();

        // Both the school id and the fqdn must be non-null; for example, a stored school whose
        // fqdn is null opens the error dialog and no sign-in is attempted.
        if (!(school.getSchoolId() == null || school.getFqdn() == null))
        {
            if (mainLoginActivity != null)
            {
                mainLoginActivity.OnSignInClicked(
                        school,
                        username.getText().toString(),
                        password.getText().toString(),
                        remember.isChecked());

            }

            mainLoginActivity.onStartProgressDialog(getString(AppResources.string.login_progress_message),false);
            // Committing while the password field still holds the typed value lets the autofill
            // service see the credentials; clearing the field first would hand it an empty
            // password.
            autofillManager.commit();
            password.setText("");
        }
        else {
            showSchoolDetailErrorDialog();
        }
    }

    private void checkForBlankCredentials()
    {
        // Because || short-circuits, a blank username means the password is never checked. When
        // both fields are empty, only the username error appears.
        if((isUsernameBlank() || isPasswordBlank()))
        {
            return;
        }
        else
        {
            // The keyboard is hidden before the sign-in is handed off.
            InputHelper.hideKeyboard(getActivity());
            checkCredentials();
        }
    }

    private void createSchoolObject()
    {
        school = prefs.getPreAuthSchoolFromPrefs();
    }

    private void hideUsernameError()
    {
       usernameTil.setErrorEnabled(false);
       usernameTil.setError("");
    }

    private boolean isPasswordBlank()
    {
        // Only an exactly empty string counts as blank, so a password made of spaces passes this
        // check.
        if (password.getText().toString().equals(""))
        {
            showPasswordError();
            return true;
        }
        return false;
    }

    private boolean isUsernameBlank()
    {
        if (username.getText().toString().equals(""))
        {
            showUsernameError();
            return true;
        }
        return false;
    }

    private void setupClickListeners()
    {
        signIn.setOnClickListener(onClickListener);
        forgotPassword.setOnClickListener(onClickListener);
        signInWithOTP.setOnClickListener(onClickListener);
    }

    private void setupFocusChangeListeners()
    {
        username.setOnFocusChangeListener(onFocusChangeListener);
        password.setOnFocusChangeListener(onFocusChangeListener);
    }

    private void showPasswordError()
    {
        passwordTil.setErrorEnabled(true);
        passwordTil.setError(getString(AppResources.string.password_error_string));
    }

    /**
     * This method is public, so it can be called again with a new bundle; each call replaces the
     * static school whenever the bundle holds one.
     */
    public void updateUi(Bundle bundle)
    {
        if(bundle!=null)
        {
            School passedSchool = bundle.getParcelable("currentLoginSchool");

            // Ensure the final school object isn't null, because then we have a big problem!
            if (passedSchool == null)
            {
                // When the parcelable is missing, the previously held school and the current UI
                // are left unchanged.
                return;
            }

            school = passedSchool;

            if (null != schoolName)
                schoolName.setText(passedSchool.getName());

            //Set what the user sees!
            final SchoolAttributes attributes = school.getAttributes();

            if (attributes != null)
            {
                // INVISIBLE keeps the SAML image's space in the layout, while the OTP entry below
                // uses GONE and drops out of the layout entirely.
                imageSaml.setVisibility( attributes.samlEnabled ? View.VISIBLE : View.INVISIBLE);

                signInWithOTP.setVisibility(!attributes.isOTPEnabled() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so OK is the only way to dismiss
     * it, and OK opens MainLoginPagerActivity.
     */
    private void showSchoolDetailErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getActivity().getString(AppResources.string.school_details_error))
                .setPositiveButton(AppResources.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), MainLoginPagerActivity.class);
                    startActivity(intent);
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void showUsernameError()
    {
        usernameTil.setErrorEnabled(true);
        usernameTil.setError(getString(AppResources.string.username_error_string));
    }
}
