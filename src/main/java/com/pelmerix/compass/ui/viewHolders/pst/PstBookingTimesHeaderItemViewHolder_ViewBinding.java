/*
 * Binds a header row in the booking-times list: the date TextView and the top and bottom dividers,
 * added after the base times binding has set contextLayout. unbind clears these three before
 * calling the base unbind.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingTimesHeaderItemViewHolder_ViewBinding extends PstBookingTimesViewHolder_ViewBinding {
  private PstBookingTimesHeaderItemViewHolder target;

  public PstBookingTimesHeaderItemViewHolder_ViewBinding(PstBookingTimesHeaderItemViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.dateSlot = Utils.findRequiredViewAsType(source, R.id.dateSlot, "field 'dateSlot'", TextView.class);
    // findRequiredView returns an untyped View, so the dividers can be any view class; only their
    // presence is checked.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
    target.topDivider = Utils.findRequiredView(source, R.id.topDivider, "field 'topDivider'");
  }

  @Override
  public void unbind() {
    PstBookingTimesHeaderItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateSlot = null;
    target.bottomDivider = null;
    target.topDivider = null;

    // Delegating last keeps the parent's repeated-unbind check from running when this level has
    // already thrown.
    super.unbind();
  }
}
