/*
 * Wires the credentials screen of a LoginV2EnterCredentialsFragment. Twelve view fields are looked
 * up under source, and three image views for SAML, Google Plus and Facebook get debounced click
 * listeners that call the fragment's matching handler methods. Views such as signIn and
 * forgotPassword are only stored here, with no listener from this class. The three listener views
 * are also kept in this class so unbind can detach them after nulling the fragment's fields.
 * unbind must follow construction exactly once.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.pelmerix.compass.R;

public class LoginV2EnterCredentialsFragment_ViewBinding implements Unbinder {
  private LoginV2EnterCredentialsFragment target;

  /**
   * Same view as target.imageSaml, kept separately because unbind nulls the fragment field before
   * removing the listener.
   */
  private View samlView;

  private View googlePlusView;

  private View facebookView;

  /**
   * target is final because the anonymous listeners below capture it, and each listener keeps the
   * fragment reachable until unbind removes it.
   */
  public LoginV2EnterCredentialsFragment_ViewBinding(
      final LoginV2EnterCredentialsFragment target, View source) {
    this.target = target;

    View view;
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.linear_fragment_layout, "field 'fragmentLayout'", LinearLayout.class);
    // The lookups are independent of one another, so their order only decides which missing id is
    // reported first.
    target.password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'password'", EditText.class);
    target.usernameTil = Utils.findRequiredViewAsType(source, R.id.til_username, "field 'usernameTil'", TextInputLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'username'", EditText.class);
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.text_school_name, "field 'schoolName'", TextView.class);
    // One lookup serves both the field and the click handler, so if image_saml is absent the error
    // message names both.
    view = Utils.findRequiredView(source, R.id.image_saml, "field 'imageSaml' and method 'samlButtonClicked'");
    target.imageSaml = Utils.castView(view, R.id.image_saml, "field 'imageSaml'", ImageView.class);
    samlView = view;
    // The click is dropped if any debounced click already ran in the current frame. For example,
    // if SAML and Facebook are tapped together, only one of their handlers runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.samlButtonClicked();
      }
    });
    target.passwordTil = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'passwordTil'", TextInputLayout.class);
    // remember is checked against android.widget.Switch, so a view under switch_remember that is
    // not a Switch fails the type check here.
    target.remember = Utils.findRequiredViewAsType(source, R.id.switch_remember, "field 'remember'", Switch.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.text_sign_in, "field 'signIn'", TextView.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
    // Same pattern as the SAML image: one view fills googlePlusButton, is saved in googlePlusView
    // and gets a debounced handler.
    view = Utils.findRequiredView(source, R.id.image_google_plus, "field 'googlePlusButton' and method 'googlePlusButtonClicked'");
    target.googlePlusButton = Utils.castView(view, R.id.image_google_plus, "field 'googlePlusButton'", ImageView.class);
    googlePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.googlePlusButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_facebook, "field 'facebookButton' and method 'facebookButtonClicked'");
    target.facebookButton = Utils.castView(view, R.id.image_facebook, "field 'facebookButton'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginV2EnterCredentialsFragment target = this.target;
    // Nulling this.target first turns any repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentLayout = null;
    target.password = null;
    target.usernameTil = null;
    target.username = null;
    target.schoolName = null;
    target.imageSaml = null;
    target.passwordTil = null;
    target.remember = null;
    target.signIn = null;
    target.forgotPassword = null;
    target.googlePlusButton = null;
    target.facebookButton = null;

    // The saved view references let the listeners be removed after the fragment fields are already
    // null. Clearing the listeners also releases the captured fragment.
    samlView.setOnClickListener(null);
    samlView = null;
    googlePlusView.setOnClickListener(null);
    googlePlusView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
  }
}
