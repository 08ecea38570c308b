/*
 * Fills a LoginHelpItemFragment's title, helpImage and helpText fields from views found by id
 * under a root view, and clears them again in unbind. No click handling is attached, so unbind
 * only resets fields.
 */
package com.pelmerix.compass.ui.fragments.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LoginHelpItemFragment_ViewBinding implements Unbinder {
  private LoginHelpItemFragment target;

  public LoginHelpItemFragment_ViewBinding(LoginHelpItemFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if text_title is missing or is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
    target.helpImage = Utils.findRequiredViewAsType(source, R.id.image_help, "field 'helpImage'", ImageView.class);
    target.helpText = Utils.findRequiredViewAsType(source, R.id.text_help, "field 'helpText'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginHelpItemFragment target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.helpImage = null;
    target.helpText = null;
  }
}
