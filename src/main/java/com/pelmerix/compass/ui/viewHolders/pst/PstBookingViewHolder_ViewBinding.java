/*
 * Base binding for booking rows, extended by the parent/student and teacher bindings. It binds the
 * reason text, a RelativeLayout contextLayout and an untyped bottom divider, and nulls them on
 * unbind.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingViewHolder_ViewBinding implements Unbinder {
  private PstBookingViewHolder target;

  public PstBookingViewHolder_ViewBinding(PstBookingViewHolder target, View source) {
    this.target = target;

    target.bookingReason = Utils.findRequiredViewAsType(source, R.id.bookingReason, "field 'bookingReason'", TextView.class);
    // This contextLayout must be a RelativeLayout, which is stricter than the ViewGroup accepted
    // by the times bindings.
    target.contextLayout = Utils.findRequiredViewAsType(source, R.id.contextLayout, "field 'contextLayout'", RelativeLayout.class);
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
  }

  @Override
  public void unbind() {
    PstBookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This check guards against a repeated unbind after the subclass unbind has already run.
    this.target = null;

    target.bookingReason = null;
    target.contextLayout = null;
    target.bottomDivider = null;
  }
}
