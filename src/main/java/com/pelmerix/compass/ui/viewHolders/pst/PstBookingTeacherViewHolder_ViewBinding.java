/*
 * Extends the shared booking-row binding with one extra field, the booking-total TextView, for
 * teacher rows.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingTeacherViewHolder_ViewBinding extends PstBookingViewHolder_ViewBinding {
  private PstBookingTeacherViewHolder target;

  public PstBookingTeacherViewHolder_ViewBinding(PstBookingTeacherViewHolder target, View source) {
    super(target, source);

    // The field is set only after super returns, so if a parent lookup throws, this level never
    // holds the target.
    this.target = target;

    target.bookingTotal = Utils.findRequiredViewAsType(source, R.id.bookingTotal, "field 'bookingTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    PstBookingTeacherViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookingTotal = null;

    // This level's fields are nulled first, then the parent clears the shared ones.
    super.unbind();
  }
}
