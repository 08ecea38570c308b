/*
 * Binds the single SAML login web view into LoginSAMLActivity and nulls it on unbind, with a guard
 * that rejects a second unbind call.
 */
package com.pelmerix.compass.ui.activities.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LoginSAMLActivity_ViewBinding implements Unbinder {
  private LoginSAMLActivity target;

  public LoginSAMLActivity_ViewBinding(LoginSAMLActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginSAMLActivity_ViewBinding(LoginSAMLActivity target, View source) {
    this.target = target;

    // Throws at construction time if web_saml is missing or is not a WebView.
    target.samlWebView = Utils.findRequiredViewAsType(source, R.id.web_saml, "field 'samlWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    LoginSAMLActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.samlWebView = null;
  }
}
