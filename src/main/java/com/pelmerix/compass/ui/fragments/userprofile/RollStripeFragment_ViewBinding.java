/*
 * Binds the stripe of a RollStripeFragment and its surrounding layout, typed LinearLayout and
 * RelativeLayout, to the fragment's fields. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.pelmerix.compass.ui.fragments.userprofile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class RollStripeFragment_ViewBinding implements Unbinder {
  private RollStripeFragment target;

  public RollStripeFragment_ViewBinding(RollStripeFragment target, View source) {
    this.target = target;

    // Fails with an IllegalStateException naming field 'stripe' if roll_stripe is missing or is
    // not a LinearLayout.
    target.stripe = Utils.findRequiredViewAsType(source, R.id.roll_stripe, "field 'stripe'", LinearLayout.class);
    target.rollStripeLayout = Utils.findRequiredViewAsType(source, R.id.roll_stripe_layout, "field 'rollStripeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RollStripeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripe = null;
    target.rollStripeLayout = null;
  }
}
