/*
 * Binds the forgot-password screen's web view and close icon into LoginForgotPasswordActivity and
 * clears both on unbind. No click handler is attached to closeWebView here, so any reaction to it
 * must be set up by the activity itself.
 */
package com.pelmerix.compass.ui.activities.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LoginForgotPasswordActivity_ViewBinding implements Unbinder {
  private LoginForgotPasswordActivity target;

  public LoginForgotPasswordActivity_ViewBinding(LoginForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginForgotPasswordActivity_ViewBinding(LoginForgotPasswordActivity target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web_view_forgot_password, "field 'web'", WebView.class);
    target.closeWebView = Utils.findRequiredViewAsType(source, R.id.closeWebView, "field 'closeWebView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw rather than clear the fields twice.
    this.target = null;

    target.web = null;
    target.closeWebView = null;
  }
}
