/*
 * Lets a user set a new password on one page of a login pager. The password and its confirmation
 * are checked for length, lowercase, uppercase and digit rules before the password is handed to
 * the hosting activity. onCreateView inflates the layout, binds views and listeners through
 * createLayout, then stores the user and cookie from the arguments through updateUi. Typing
 * recolours the requirement labels, leaving a field shows inline errors, and tapping save runs
 * every check before starting a progress dialog and calling OnUserPasswordUpdate.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.loginV2.LoginPageFragment;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;

import java.util.regex.Pattern;

public class LoginV2UpdatePasswordFragment extends LoginPageFragment {

    LinearLayout fragmentLayout;
    TextInputLayout newPasswordTil;
    TextInputLayout confirmPasswordTil;
    EditText newPassword;
    EditText confirmNewPassword;
    TextView passwordLengthTextView;
    TextView passwordContainsLowerCaseTextView;
    TextView passwordContainsUpperCaseTextView;
    TextView passwordContainsNumbersTextView;
    TextView save;

    private String passedCookie;
    private User passedUser;

    /**
     * Each check is stored in a local before combining, so all three run and set their errors even
     * when an earlier one fails. A direct && chain would stop at the first false and leave later
     * fields without messages.
     */
    private boolean allDetailsOk() {

        boolean doPasswordsMatch = doPasswordsMatch();
        boolean fieldsAreNotEmpty = fieldsNotEmpty();
        boolean eachRequirementOK = eachRequirementHasBeenMet();

        return doPasswordsMatch && fieldsAreNotEmpty && eachRequirementOK;
    }

    /**
     * mainLoginActivity comes from LoginPageFragment; if it is null the keyboard is still hidden
     * but no dialog or update happens. The password is read again here, so it is the text at the
     * moment of the tap.
     */
    private void checkDetailsAllCorrect() {
        if (allDetailsOk()) {
            hideKeyboard();
            MainLoginPagerActivity mainLoginActivity = this.mainLoginActivity;
            if (mainLoginActivity != null) {
                mainLoginActivity.onStartProgressDialog(getString(R.string.login_progress_message), false);
                mainLoginActivity.OnUserPasswordUpdate(passedUser, newPassword.getText().toString(), passedCookie);
            }
        }
    }

    /**
     * Rules are tried in order and only the first failure is shown. For example, "abcdefgh" passes
     * length and lowercase, then fails on uppercase, while "Abcdefg1" passes all and returns true.
     * A passing string does not disable an earlier error; that happens only in resetError when the
     * field regains focus.
     */
    private boolean checkForErrors(TextInputLayout textInputLayout, String string) {
        if (string.equals("")) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(getString(R.string.field_cannot_be_empty));
            return false;
        } else if (string.length() < 8) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(getString(R.string.pass_word_eight_digits));
            return false;
        } else if (!Pattern.matches(".*[a-z]+.*", string)) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(getString(R.string.password_must_contain_lower_case_letter));
            return false;
        } else if (!Pattern.matches(".*[A-Z]+.*", string)) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(getString(R.string.password_must_contain_upper_case_letter));
            return false;
        } else if (!Pattern.matches(".*\\d+.*", string)) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(getString(R.string.password_must_contain_one_number));
            return false;
        }
        return true;
    }

    /**
     * The comparison is exact and case-sensitive, and two empty strings count as a match. A
     * mismatch error is always put on the confirmation field, whichever field lost focus.
     */
    private boolean doPasswordsMatch() {
        String inputtedPassword = newPassword.getText().toString();
        String confirmedPassword = confirmNewPassword.getText().toString();
        if (!inputtedPassword.equals(confirmedPassword)) {
            confirmPasswordTil.setErrorEnabled(true);
            confirmPasswordTil.setError(getString(R.string.passwordS_not_match));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both fields are validated separately so each can show its own message in the same pass.
     */
    private boolean eachRequirementHasBeenMet() {
        boolean newPasswordRequirementsMet = checkForErrors(newPasswordTil, newPassword.getText().toString());
        boolean confirmPasswordRequirementsMet = checkForErrors(confirmPasswordTil, confirmNewPassword.getText().toString());
        return newPasswordRequirementsMet && confirmPasswordRequirementsMet;
    }

    /**
     * Sets no error message; an empty field's message comes from checkForErrors instead.
     */
    private boolean fieldsNotEmpty() {
        String password = newPassword.getText().toString();
        String confirmPassword = confirmNewPassword.getText().toString();
        return !password.equals("") && !confirmPassword.equals("");
    }

    /**
     * Only the save view is handled; clicks from any other id fall through and do nothing.
     */
    private final View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.text_save:
                checkDetailsAllCorrect();
                break;
        }
    };

    private void hideKeyboard() {
         // getActivity() is used without a check, so this relies on the fragment being attached
         // when save is tapped.
         InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputManager == null) {
            return;
        }
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(newPassword.getWindowToken(), 0);
        }
    }

    private void resetError(TextInputLayout textInputLayout){
        textInputLayout.setErrorEnabled(false);
    }

    /**
     * Shared by both fields and told apart by view id. Losing focus validates that field and
     * rechecks the match; gaining focus clears only that field's error, not the other's.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int id = view.getId();
            if (id == R.id.edit_new_password) {
                if (!hasFocus) {
                    checkForErrors(newPasswordTil, newPassword.getText().toString());
                    doPasswordsMatch();
                } else {
                    resetError(newPasswordTil);
                }

            } else if (id == R.id.edit_confirm_new_password) {
                if (!hasFocus) {
                    checkForErrors(confirmPasswordTil, confirmNewPassword.getText().toString());
                    doPasswordsMatch();
                } else {
                    resetError(confirmPasswordTil);
                }
            }
        }
    };

    /**
     * Attached only to the new password field, so the labels reflect that field and never the
     * confirmation. For example, typing "abc1" turns the lowercase and number labels green and
     * leaves the length and uppercase labels white.
     */
    private final TextWatcher onTextChangeListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The threshold mirrors the length < 8 rule in checkForErrors, so a green label
            // matches a passing length check.
            if (s.length() >= 8) {
                passwordLengthTextView.setTextColor(getResources().getColor(R.color.attendance_green));
            } else {
                passwordLengthTextView.setTextColor(getResources().getColor(R.color.text_white));
            }

            if (Pattern.matches(".*[a-z]+.*", s)) {
                passwordContainsLowerCaseTextView.setTextColor(getResources().getColor(R.color.attendance_green));
            } else {
                passwordContainsLowerCaseTextView.setTextColor(getResources().getColor(R.color.text_white));
            }

            if (Pattern.matches(".*[A-Z]+.*", s)) {
                passwordContainsUpperCaseTextView.setTextColor(getResources().getColor(R.color.attendance_green));
            } else {
                passwordContainsUpperCaseTextView.setTextColor(getResources().getColor(R.color.text_white));
            }

            if (Pattern.matches(".*\\d+.*", s)) {
                passwordContainsNumbersTextView.setTextColor(getResources().getColor(R.color.attendance_green));
            } else {
                passwordContainsNumbersTextView.setTextColor(getResources().getColor(R.color.text_white));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // createLayout must run before updateUi and before any listener fires, because every check
        // reads the view fields it assigns.
        View view = inflater.inflate(R.layout.fragment_login_parent_update_password, container, false);
        createLayout(view);
        updateUi(getArguments());
        return view;
    }

    private void createLayout(View view) {
        fragmentLayout = view.findViewById(R.id.linear_fragment_layout);
        newPasswordTil = view.findViewById(R.id.til_new_password);
        newPassword = view.findViewById(R.id.edit_new_password);
        confirmPasswordTil = view.findViewById(R.id.til_confirm_new_password);
        confirmNewPassword = view.findViewById(R.id.edit_confirm_new_password);
        passwordLengthTextView = view.findViewById(R.id.password_length_text_view);
        passwordContainsLowerCaseTextView = view.findViewById(R.id.password_contains_lower_case_text_view);
        passwordContainsUpperCaseTextView = view.findViewById(R.id.password_contains_upper_case_text_view);
        passwordContainsNumbersTextView = view.findViewById(R.id.password_contains_numbers_text_view);
        save = view.findViewById(R.id.text_save);

        newPassword.setOnFocusChangeListener(onFocusChangeListener);
        newPassword.addTextChangedListener(onTextChangeListener);
        confirmNewPassword.setOnFocusChangeListener(onFocusChangeListener);
        save.setOnClickListener(onClickListener);

    }

    /**
     * A null bundle leaves the stored user and cookie unchanged. Missing keys give null values,
     * which are still passed on when the user saves.
     */
    public void updateUi(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        this.passedUser = arguments.getParcelable("parentPassed");
        this.passedCookie = arguments.getString("passedCookie");
    }
}
