/*
 * Binds the role text, role image and enclosing ConstraintLayout of a LoginV2ContextSwitchButton
 * to the views with those ids under source, and unbind nulls the three fields. Lookups run in
 * order, so a source view lacking one of the ids throws at that lookup and leaves the later fields
 * unset.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LoginV2ContextSwitchButton_ViewBinding implements Unbinder {
  private LoginV2ContextSwitchButton target;

  public LoginV2ContextSwitchButton_ViewBinding(LoginV2ContextSwitchButton target, View source) {
    this.target = target;

    target.roleText = Utils.findRequiredViewAsType(source, R.id.role_text, "field 'roleText'", TextView.class);
    target.roleImage = Utils.findRequiredViewAsType(source, R.id.role_imageView, "field 'roleImage'", ImageView.class);
    // role_layout must be a ConstraintLayout or a subclass, otherwise the type check fails.
    target.roleLayout = Utils.findRequiredViewAsType(source, R.id.role_layout, "field 'roleLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LoginV2ContextSwitchButton target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roleText = null;
    target.roleImage = null;
    target.roleLayout = null;
  }
}
