/*
 * Binds the two-factor sign-in screen of a LoginV2TwoFactorFragment. It covers the school name,
 * the access code and send-code layouts, a noDevices layout, five Buttons (app, email, SMS, go
 * back and signIn) and six KeyPressEditText boxes for the code. All fifteen fields are set in one
 * pass in the constructor and cleared in unbind. This class sets no click listeners, so unbind
 * only resets fields.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customviews.KeyPressEditText;

public class LoginV2TwoFactorFragment_ViewBinding implements Unbinder {
  private LoginV2TwoFactorFragment target;

  public LoginV2TwoFactorFragment_ViewBinding(LoginV2TwoFactorFragment target, View source) {
    this.target = target;

    // text_school_name is the same id that the credentials binding uses for its schoolName field.
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.text_school_name, "field 'schoolName'", TextView.class);
    target.accessCodeLayout = Utils.findRequiredViewAsType(source, R.id.accessCodeLayout, "field 'accessCodeLayout'", LinearLayout.class);
    target.sendAccessCodeLayout = Utils.findRequiredViewAsType(source, R.id.sendAccessCodeLayout, "field 'sendAccessCodeLayout'", LinearLayout.class);
    // The send buttons are bound as android.widget.Button, so a plain TextView under these ids
    // would fail the type check.
    target.sendAccessToApp = Utils.findRequiredViewAsType(source, R.id.sendAccessToApp, "field 'sendAccessToApp'", Button.class);
    target.sendAccessToEmail = Utils.findRequiredViewAsType(source, R.id.sendAccessToEmail, "field 'sendAccessToEmail'", Button.class);
    target.goBackButton = Utils.findRequiredViewAsType(source, R.id.goBackButton, "field 'goBackButton'", Button.class);
    target.noDevices = Utils.findRequiredViewAsType(source, R.id.noDevices, "field 'noDevices'", LinearLayout.class);
    target.sendAccessToSms = Utils.findRequiredViewAsType(source, R.id.sendAccessToSms, "field 'sendAccessToSms'", Button.class);
    // accessOne to accessSix map in order to ids access1 to access6. Each must be a
    // KeyPressEditText or a subclass, or construction throws.
    target.accessOne = Utils.findRequiredViewAsType(source, R.id.access1, "field 'accessOne'", KeyPressEditText.class);
    target.accessTwo = Utils.findRequiredViewAsType(source, R.id.access2, "field 'accessTwo'", KeyPressEditText.class);
    target.accessThree = Utils.findRequiredViewAsType(source, R.id.access3, "field 'accessThree'", KeyPressEditText.class);
    target.accessFour = Utils.findRequiredViewAsType(source, R.id.access4, "field 'accessFour'", KeyPressEditText.class);
    target.accessFive = Utils.findRequiredViewAsType(source, R.id.access5, "field 'accessFive'", KeyPressEditText.class);
    target.accessSix = Utils.findRequiredViewAsType(source, R.id.access6, "field 'accessSix'", KeyPressEditText.class);
    // signIn is a Button here, whereas the credentials binding binds its signIn as a TextView, and
    // each binding checks only its own layout.
    target.signIn = Utils.findRequiredViewAsType(source, R.id.signIn, "field 'signIn'", Button.class);
  }

  @Override
  public void unbind() {
    LoginV2TwoFactorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a repeated unbind throw.
    this.target = null;

    target.schoolName = null;
    target.accessCodeLayout = null;
    target.sendAccessCodeLayout = null;
    target.sendAccessToApp = null;
    target.sendAccessToEmail = null;
    target.goBackButton = null;
    target.noDevices = null;
    target.sendAccessToSms = null;
    // All six code boxes are cleared, so the fragment cannot read them after unbind.
    target.accessOne = null;
    target.accessTwo = null;
    target.accessThree = null;
    target.accessFour = null;
    target.accessFive = null;
    target.accessSix = null;
    target.signIn = null;
  }
}
