/*
 * Base binding shared by the header, item and my-bookings bindings. It binds contextLayout as any
 * ViewGroup and clears it on unbind. Those subclasses call its constructor first and its unbind
 * last.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingTimesViewHolder_ViewBinding implements Unbinder {
  private PstBookingTimesViewHolder target;

  public PstBookingTimesViewHolder_ViewBinding(PstBookingTimesViewHolder target, View source) {
    this.target = target;

    // Typing the lookup as ViewGroup lets each row layout use whatever container class it has
    // under this id.
    target.contextLayout = Utils.findRequiredViewAsType(source, R.id.contextLayout, "field 'contextLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PstBookingTimesViewHolder target = this.target;
    // A second unbind on the same instance throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contextLayout = null;
  }
}
