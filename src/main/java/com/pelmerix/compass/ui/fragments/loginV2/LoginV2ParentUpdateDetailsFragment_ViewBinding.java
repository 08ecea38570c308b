/*
 * Attaches the parent-details form views of a LoginV2ParentUpdateDetailsFragment: two email
 * inputs, two mobile inputs, one TextInputLayout for mobile A, TextViews for updateDetails,
 * noDetails, whyAreMyDetailsNeeded and two parent names, plus the inner LinearLayout. Every view
 * is looked up by id under source and checked against its declared class, and unbind sets all
 * eleven fields back to null. No listeners are registered, so there is nothing to detach.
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

public class LoginV2ParentUpdateDetailsFragment_ViewBinding implements Unbinder {
  private LoginV2ParentUpdateDetailsFragment target;

  public LoginV2ParentUpdateDetailsFragment_ViewBinding(LoginV2ParentUpdateDetailsFragment target,
      View source) {
    this.target = target;

    // Uses the same linear_fragment_layout id as the credentials and update-password bindings but
    // stores it in fragmentLayoutInner. Each binding only searches the source view it is given.
    target.fragmentLayoutInner = Utils.findRequiredViewAsType(source, R.id.linear_fragment_layout, "field 'fragmentLayoutInner'", LinearLayout.class);
    target.emailA = Utils.findRequiredViewAsType(source, R.id.edit_email_a, "field 'emailA'", EditText.class);
    target.emailB = Utils.findRequiredViewAsType(source, R.id.edit_email_b, "field 'emailB'", EditText.class);
    // Only mobile A has its TextInputLayout bound, while mobileB and both emails are bound as
    // plain EditTexts.
    target.mobileTilA = Utils.findRequiredViewAsType(source, R.id.til_mobile_a, "field 'mobileTilA'", TextInputLayout.class);
    target.mobileA = Utils.findRequiredViewAsType(source, R.id.edit_mobile_a, "field 'mobileA'", EditText.class);
    target.mobileB = Utils.findRequiredViewAsType(source, R.id.edit_mobile_b, "field 'mobileB'", EditText.class);
    target.updateDetails = Utils.findRequiredViewAsType(source, R.id.text_update_details, "field 'updateDetails'", TextView.class);
    target.noDetails = Utils.findRequiredViewAsType(source, R.id.text_i_dont_have_details, "field 'noDetails'", TextView.class);
    target.whyAreMyDetailsNeeded = Utils.findRequiredViewAsType(source, R.id.why_are_my_details_needed, "field 'whyAreMyDetailsNeeded'", TextView.class);
    target.parentNameATextView = Utils.findRequiredViewAsType(source, R.id.parent_name_a, "field 'parentNameATextView'", TextView.class);
    target.parentNameBTextView = Utils.findRequiredViewAsType(source, R.id.parent_name_b, "field 'parentNameBTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginV2ParentUpdateDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes any second unbind throw at the check above.
    this.target = null;

    target.fragmentLayoutInner = null;
    target.emailA = null;
    target.emailB = null;
    target.mobileTilA = null;
    target.mobileA = null;
    target.mobileB = null;
    target.updateDetails = null;
    target.noDetails = null;
    target.whyAreMyDetailsNeeded = null;
    target.parentNameATextView = null;
    target.parentNameBTextView = null;
  }
}
