/*
 * Wires an authentication dialog's views: login fields, the image bound as samlButton, two-factor
 * delivery and code entry, password change fields and the four section layouts that hold them. The
 * constructor fills every target field from the source view and attaches one click listener.
 * Unbind nulls the same fields and detaches that listener, so both lists must stay in step when a
 * view is added or removed. Unbind may run only once.
 */
package com.pelmerix.compass.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class AuthenticationDialogFragment_ViewBinding implements Unbinder {
  private AuthenticationDialogFragment target;

  /**
   * Kept only so unbind can remove the click listener from the image view after the target's field
   * has been cleared.
   */
  private View viewImageSaml;

  public AuthenticationDialogFragment_ViewBinding(final AuthenticationDialogFragment target,
      View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'cancel'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'login'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'password'", EditText.class);
    View view;
    // Looked up as a plain View first because the same instance serves both the samlButton field
    // and the click handler; the description string names both, so a missing view reports each
    // use.
    view = Utils.findRequiredView(source, R.id.image_saml, "field 'samlButton' and method 'samlButtonClicked'");
    // castView checks that the found view is an ImageView and fails with the field name if it is
    // another type.
    target.samlButton = Utils.castView(view, R.id.image_saml, "field 'samlButton'", ImageView.class);
    viewImageSaml = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread has handled
    // the first, so a quick double tap calls samlButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.samlButtonClicked();
      }
    });
    target.sendViaEmail = Utils.findRequiredViewAsType(source, R.id.sendViaEmail, "field 'sendViaEmail'", TextView.class);
    target.sendViaSms = Utils.findRequiredViewAsType(source, R.id.sendViaSms, "field 'sendViaSms'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    target.accessCode = Utils.findRequiredViewAsType(source, R.id.accessCode, "field 'accessCode'", EditText.class);
    target.textGoBackToLogin = Utils.findRequiredViewAsType(source, R.id.textGoBackToLogin, "field 'textGoBackToLogin'", TextView.class);
    target.textGoBack = Utils.findRequiredViewAsType(source, R.id.textGoBack, "field 'textGoBack'", TextView.class);
    target.twoFactor = Utils.findRequiredViewAsType(source, R.id.twoFactor, "field 'twoFactor'", TextView.class);
    target.noDevices = Utils.findRequiredViewAsType(source, R.id.noDevices, "field 'noDevices'", TextView.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.confirmNewPassword = Utils.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'confirmNewPassword'", EditText.class);
    target.confirmPasswordButton = Utils.findRequiredViewAsType(source, R.id.confirm_password_button, "field 'confirmPasswordButton'", TextView.class);
    target.passwordErrorMsg = Utils.findRequiredViewAsType(source, R.id.password_errormsg, "field 'passwordErrorMsg'", TextView.class);
    target.loginSection = Utils.findRequiredViewAsType(source, R.id.loginSection, "field 'loginSection'", LinearLayout.class);
    target.twoFactorSelectionSection = Utils.findRequiredViewAsType(source, R.id.twoFactorSelectionSection, "field 'twoFactorSelectionSection'", LinearLayout.class);
    target.twoFactorSection = Utils.findRequiredViewAsType(source, R.id.twoFactorSection, "field 'twoFactorSection'", LinearLayout.class);
    // The confirmPasswordSection field takes the view with id newPasswordSection; the field name
    // and the id differ, so search by id when changing this layout.
    target.confirmPasswordSection = Utils.findRequiredViewAsType(source, R.id.newPasswordSection, "field 'confirmPasswordSection'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuthenticationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.login = null;
    target.username = null;
    target.password = null;
    target.samlButton = null;
    target.sendViaEmail = null;
    target.sendViaSms = null;
    target.textConfirm = null;
    target.accessCode = null;
    target.textGoBackToLogin = null;
    target.textGoBack = null;
    target.twoFactor = null;
    target.noDevices = null;
    target.newPassword = null;
    target.confirmNewPassword = null;
    target.confirmPasswordButton = null;
    target.passwordErrorMsg = null;
    target.loginSection = null;
    target.twoFactorSelectionSection = null;
    target.twoFactorSection = null;
    target.confirmPasswordSection = null;

    // Detaching the listener means a click after unbind cannot call samlButtonClicked on the
    // unbound fragment.
    viewImageSaml.setOnClickListener(null);
    viewImageSaml = null;
  }
}
