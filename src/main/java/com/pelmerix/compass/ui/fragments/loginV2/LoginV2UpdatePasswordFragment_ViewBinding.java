/*
 * Binds the new-password form of a LoginV2UpdatePasswordFragment: the outer LinearLayout, the new
 * and confirm EditTexts with their TextInputLayouts, four TextViews named for password length,
 * lower case, upper case and numbers, and a save TextView. The constructor sets all ten fields
 * from views under source and throws IllegalStateException on the first id that is missing or of
 * the wrong class. unbind nulls the same ten fields, once.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.pelmerix.compass.R;

public class LoginV2UpdatePasswordFragment_ViewBinding implements Unbinder {
  private LoginV2UpdatePasswordFragment target;

  public LoginV2UpdatePasswordFragment_ViewBinding(LoginV2UpdatePasswordFragment target,
      View source) {
    this.target = target;

    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.linear_fragment_layout, "field 'fragmentLayout'", LinearLayout.class);
    // Each EditText is bound next to its TextInputLayout, so both til_new_password and
    // edit_new_password must exist in source.
    target.newPasswordTil = Utils.findRequiredViewAsType(source, R.id.til_new_password, "field 'newPasswordTil'", TextInputLayout.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'newPassword'", EditText.class);
    target.confirmPasswordTil = Utils.findRequiredViewAsType(source, R.id.til_confirm_new_password, "field 'confirmPasswordTil'", TextInputLayout.class);
    target.confirmNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_new_password, "field 'confirmNewPassword'", EditText.class);
    // The four rule TextViews are only looked up here, and this class attaches no listeners to
    // them.
    target.passwordLengthTextView = Utils.findRequiredViewAsType(source, R.id.password_length_text_view, "field 'passwordLengthTextView'", TextView.class);
    target.passwordContainsLowerCaseTextView = Utils.findRequiredViewAsType(source, R.id.password_contains_lower_case_text_view, "field 'passwordContainsLowerCaseTextView'", TextView.class);
    target.passwordContainsUpperCaseTextView = Utils.findRequiredViewAsType(source, R.id.password_contains_upper_case_text_view, "field 'passwordContainsUpperCaseTextView'", TextView.class);
    target.passwordContainsNumbersTextView = Utils.findRequiredViewAsType(source, R.id.password_contains_numbers_text_view, "field 'passwordContainsNumbersTextView'", TextView.class);
    // save is a TextView with no click listener from this binding.
    target.save = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'save'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginV2UpdatePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the fields, so a second call fails the check above.
    this.target = null;

    target.fragmentLayout = null;
    target.newPasswordTil = null;
    target.newPassword = null;
    target.confirmPasswordTil = null;
    target.confirmNewPassword = null;
    target.passwordLengthTextView = null;
    target.passwordContainsLowerCaseTextView = null;
    target.passwordContainsUpperCaseTextView = null;
    target.passwordContainsNumbersTextView = null;
    target.save = null;
  }
}
